/*
 * Background thread that spins while running, under its own lock, tracking how long the current
 * round has run and ticking Setup's game clocks once per second. startThread stamps currentMsc and
 * count and sets running, so it must be called before the thread is started or run exits at once;
 * endThread only clears calcTime, leaving the loop spinning idle until setRunning(false). Setup
 * mode 2 skips all counting.
 */
package com.zenvitra.calcuman2.TimeThread;

import com.zenvitra.calcuman2.Setup.Setup;

public class TimeThread extends Thread {
    long currentMsc = 0;
    long nextMsc = 0;
    long passedMsc = 0;
    long count;
    /**
     * Volatile because run reads it on this thread while setRunning is called from others.
     */
    private volatile boolean running;
    boolean calcTime;
    long secOnStartRound = 0;

    public TimeThread() {
    }

    /**
     * Running stays true here, so the loop keeps spinning but skips the timing block until
     * startThread sets calcTime again.
     */
    public void endThread() {
        secOnStartRound = 0;
        currentMsc = System.currentTimeMillis();
        count = System.currentTimeMillis();
        calcTime = false;
    }

    public long getCount() {
        return count;
    }

    public long getCurrentMsc() {
        return currentMsc;
    }

    public long getNextMsc() {
        return nextMsc;
    }

    public long getPassedMsc() {
        return passedMsc;
    }

    public long getSecOnStartRound() {
        return secOnStartRound;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        while (running) {
            synchronized (this) {
                // mode 2 does not count time
                if(calcTime && Setup.getMode() != 2) {

                    nextMsc = System.currentTimeMillis();
                    passedMsc = nextMsc - currentMsc;

                    // Integer division truncates, so 2500 ms passed gives 2 seconds.
                    secOnStartRound = passedMsc / 1000;


                    // The comparison is strict, so a tick needs at least 1001 ms since count;
                    // count is then reset to the current time, which starts the next second from
                    // this tick.
                    if (nextMsc - count > 1000) {
                        Setup.setAll_time_on_game(Setup.getAll_time_on_game_To_Int()-1);
                        count = System.currentTimeMillis();
                        Setup.decTime_per_round();
                    }
                }
            }
        }
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrentMsc(long currentMsc) {
        this.currentMsc = currentMsc;
    }

    public void setNextMsc(long nextMsc) {
        this.nextMsc = nextMsc;
    }

    public void setPassedMsc(long passedMsc) {
        this.passedMsc = passedMsc;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setSecOnStartRound(long secOnStartRound) {
        this.secOnStartRound = secOnStartRound;
    }

    public void startThread() {
        calcTime = true;
        count = System.currentTimeMillis();
        secOnStartRound = 0;
        setRunning(true);
        currentMsc = System.currentTimeMillis();
    }
}
