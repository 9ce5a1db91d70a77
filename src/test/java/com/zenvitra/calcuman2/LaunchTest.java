/*
 * Launches the game through the splash screen and checks the handover and the state at start, then
 * plays one round that is answered correctly.
 */
package com.zenvitra.calcuman2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.zenvitra.calcuman2.Setup.Setup;

import host.Host;

import org.junit.Test;

import unnamed.CustomizedExceptionHandler;

public class LaunchTest extends GameTest {

    @Test
    public void splashStartsTheGameAndFinishes() throws Exception {
        host = Host.start();
        // The splash screen puts one view in its content and finishes once it has started the game
        // activity.
        assertEquals(1, ((ViewGroup) host.splash.findViewById(android.R.id.content)).getChildCount());
        assertTrue(host.splash.isFinishing());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomizedExceptionHandler);
        assertEquals("menu; score 0, round 8 s, game 60 s", host.screen());
    }

    @Test
    public void rightAnswerWinsTheRound() throws Exception {
        host = Host.start();
        startTask();
        assertEquals("task; score 0, round 8 s, game 60 s", host.screen());
        // Answers with the result the game itself computed, so the round must count as right.
        answer(Integer.toString(gameScreen().getResult()));
        // Gives the game 1.5 s of frames to finish the round before the totals are read.
        host.play(1.5f);
        assertEquals(1, Setup.getAllPravilno());
        assertTrue(Setup.getScore_all() > 0);
    }
}
