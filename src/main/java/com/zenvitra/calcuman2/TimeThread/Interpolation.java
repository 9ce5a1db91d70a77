/*
 * Animates a float from start toward end at speed units per unit of delta, calling refreshScore on
 * the ActorRoundEnd each time the value reaches end and then looping back to start. start(...)
 * must be called to arm it, since act does nothing until runnable is true, and stop only pauses it
 * without resetting thisFrame.
 */
package com.zenvitra.calcuman2.TimeThread;

import com.zenvitra.calcuman2.Actors.ActorRoundEnd;

public class Interpolation {
    ActorRoundEnd actorRoundEnd;
    private boolean runnable;
    float thisFrame;
    float start;
    float end;
    float speed;

    public Interpolation(ActorRoundEnd actor){
        actorRoundEnd = actor;
        runnable = false;
        start = 0;
        end = 0;
        speed = 0;
    }

    public void act(float delta){
        if(!runnable) return;
        // The value can overshoot end and the refresh fires on the following call: with start 0,
        // end 1, speed 2 and delta 0.3, calls give 0.6, then 1.2, and the third call refreshes and
        // resets.
        if(thisFrame<end) thisFrame+=speed*delta;
        else {
            actorRoundEnd.refreshScore();
            thisFrame = start;
        }
    }

    public float getEnd() {
        return end;
    }
    public float getSpeed() {
        return speed;
    }
    public float getStart() {
        return start;
    }

    public boolean isRunnable() {
        return runnable;
    }

    /**
     * These int setters change bounds or speed without touching runnable or the current thisFrame.
     */
    public void setEnd(int end) {
        this.end = end;
    }

    public void setRunnable(boolean runnable) {
        this.runnable = runnable;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void start(float start, float end, float speed){
        runnable = true;
        this.start = start;
        this.end = end;
        this.speed = speed;
        thisFrame = start;
    }

    public void stop(){
        runnable = false;
    }
}
