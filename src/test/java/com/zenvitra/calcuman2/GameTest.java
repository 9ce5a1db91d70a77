package com.zenvitra.calcuman2;

import android.content.SharedPreferences;

import com.zenvitra.calcuman2.Actors.KeyBlackActor;
import com.zenvitra.calcuman2.GameScreen.GameScreen;

import host.Host;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the game through the real launch (Host); taps and drags in screen pixels.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected Host host;

    @After
    public void close() {
        if (host != null) host.close();
    }

    /** The game's preferences, as Android keeps them. */
    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AndroidLauncher.APP_ID, 0);
    }

    /** The full version as a test may have it: the store's restore call, then a new start. */
    protected void restorePurchaseAndRestart() throws Exception {
        host.launcher.onPurchaseHistoryRestored();
        host.close();
        host = Host.start();
    }

    protected GameScreen gameScreen() {
        return (GameScreen) host.game().getScreen();
    }

    /** Taps menu item id (0 new game ... 6 continue). */
    protected void tapMenu(int id) {
        host.tap(540, Host.HEIGHT - (1400 - id * 135 + 63));
    }

    /** From the menu at start: "Продолжить...", then a tap that closes the rules. */
    protected void startTask() {
        tapMenu(6);
        host.tap(540, 1000);
    }

    /** Keypad key at column, row (7 8 9 11 / 4 5 6 12 / 1 2 3 13 / 16 0 15 14). */
    protected void tapKey(int column, int row) {
        host.tap(290 + 170 * column, 1185 + 170 * row);
    }

    /** Drags the digits of answer, read left to right, into the shown answer cells. */
    protected void answer(String answer) {
        KeyBlackActor[] cells = gameScreen().getKeyBlackActor();
        String keys = "741#8520963#";
        for (int i = 0; i < answer.length(); i++) {
            int key = keys.indexOf(answer.charAt(answer.length() - 1 - i));
            host.drag(290 + 170 * (key / 4), 1185 + 170 * (key % 4), cells[i].getX() + 75, Host.HEIGHT - cells[i].getY() - 75);
        }
    }
}
