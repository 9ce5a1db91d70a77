/*
 * Plays rounds through taps and drags and checks what follows from them: round and game ends,
 * penalties, the keypad command keys, the modes, the score table and the in-game dialog. Helpers
 * read the game's log under the app id to recover the task, build a wrong answer digit by digit,
 * and end a game by shrinking its clock. Most tests start with startTask, which goes through the
 * menu and the rules panel into a first task; the score test also clears the server list before
 * posting.
 */
package com.zenvitra.calcuman2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;
import com.zenvitra.calcuman2.Actors.KeyBlackActor;
import com.zenvitra.calcuman2.GameScreen.GameScreen;
import com.zenvitra.calcuman2.Interface.Dialog;
import com.zenvitra.calcuman2.Setup.Setup;

import host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import scores.ScoreServer;

public class PlayTest extends GameTest {
    private static final String DEMO = "Эта опция не поддерживается в демо-версии.";

    /**
     * Stores mode and oldMode with the same value before the start, then continues into a task.
     */
    private void startInMode(int mode) throws Exception {
        prefs().edit().putInt("mode", mode).putInt("oldMode", mode).commit();
        host = Host.start();
        startTask();
    }

    /**
     * Runs frames until done holds or the wall-clock limit passes; frames are paced about 16 ms
     * apart, so seconds are real time.
     */
    private void playUntil(BooleanSupplier done, float seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) host.frame();
    }

    /**
     * Adds 1 to each digit of the result, modulo 10, so no digit matches the result: 59 gives
     * "60", and 9 gives "0".
     */
    private String wrong() {
        String wrong = "";
        for (char c : Integer.toString(gameScreen().getResult()).toCharArray()) wrong += (char) ('0' + (c - '0' + 1) % 10);
        return wrong;
    }

    private static List<ShadowLog.LogItem> log() {
        return ShadowLog.getLogsForTag(Setup.getAppId());
    }

    /**
     * Takes the last logged line of the form "a + b = c" and splits it into five tokens, so index
     * 2 * posY picks a, b or c; from "12 + 7 = 19", posY 1 gives "7".
     */
    private static String[] lastTask() {
        String task = null;
        for (ShadowLog.LogItem item : log()) if (item.msg.matches("\\d+ [-+] \\d+ = \\d+")) task = item.msg;
        return task.split(" ");
    }

    /**
     * Game time under 1 s ends the game on the next frame, and the tap in the middle leaves the
     * end screen.
     */
    private void endGame() {
        Setup.setAll_time_on_game(0.5f);
        host.frame();
        assertTrue(host.screen().startsWith("end screen"));
        host.tap(540, 960);
    }

    /** The rules panel shows once per launch after the menu; a tap closes it into a task. */
    @Test
    public void rulesPanelClosesIntoATask() throws Exception {
        host = Host.start();
        tapMenu(6);
        assertTrue(host.screen().startsWith("rules"));
        host.tap(540, 1000);
        assertEquals("task; score 0, round 8 s, game 60 s", host.screen());
        // Keypad key 15 returns to the menu.
        tapKey(2, 3);
        assertTrue(host.screen().startsWith("menu"));
        // The rules panel was already shown during this launch, so continue goes straight to a
        // task.
        tapMenu(6);
        assertTrue(host.screen().startsWith("task"));
    }

    /** A wrong answer loses the round and costs points; the "next" key starts a new task. */
    @Test
    public void wrongAnswerLosesTheRound() throws Exception {
        host = Host.start();
        startTask();
        answer(wrong());
        assertTrue(host.screen().startsWith("round end"));
        host.play(1.5f);
        assertEquals(0, Setup.getAllPravilno());
        assertEquals(1, Setup.getAllNepravilno());
        assertTrue(Setup.getScore_all() < 0);
        // The tap at 512, 1720 is the key that starts the next task.
        host.tap(512, 1720);
        assertTrue(host.screen().startsWith("task"));
    }

    /** A digit dragged over one cell and dropped on the next lands there, over a digit already in it. */
    @Test
    public void digitLandsInTheCellItIsDroppedOn() throws Exception {
        host = Host.start();
        startTask();
        // Key 14 raises the digit count, and the loop below redraws tasks until the result needs
        // at least two cells.
        tapKey(3, 3);
        while (gameScreen().getCount_result_digit() < 2) gameScreen().setTask();
        KeyBlackActor[] cells = gameScreen().getKeyBlackActor();
        float x0 = cells[0].getX() + 75, x1 = cells[1].getX() + 75, y = Host.HEIGHT - cells[0].getY() - 75;
        // The first drag drops key 1 on cell 0, and the second carries key 8 over cell 1 and drops
        // it on cell 0, replacing the 1.
        host.drag(290, 1525, x0, y);
        host.drag(460, 1185, x1 - 5, y, x0, y);
        assertEquals("8", cells[0].getKeyString());
        // Cell 1 keeps "500", the same value the clear key leaves in a cell.
        assertEquals("500", cells[1].getKeyString());
    }

    /** Modes: mode 1 asks for the hidden digit of the task; mode 2 stops the clocks. */
    @Test
    public void hiddenDigitsAndTrainingModes() throws Exception {
        startInMode(1);
        KeyBlackActor cell = gameScreen().getKeyBlackActor()[0];
        // In mode 1, the cell's posY selects a term of the logged task and the expected result is
        // its last digit; for a term of 47, that is 7.
        assertEquals(Integer.parseInt(lastTask()[2 * cell.getPosY()]) % 10, gameScreen().getResult());
        answer(Integer.toString(gameScreen().getResult()));
        host.play(1.5f);
        assertEquals(1, Setup.getAllPravilno());
        host.close();
        startInMode(2);
        assertEquals("task; score 0, round 8 s, game 60 s", host.screen());
        // In mode 2, two seconds of play leave both clocks at their start values.
        host.play(2);
        assertEquals("task; score 0, round 8 s, game 60 s", host.screen());
    }

    /** Clear, digits and lines +/- with the demo caps, menu key; mode 3 refuses the count keys. */
    @Test
    public void keypadCommandKeys() throws Exception {
        host = Host.start();
        startTask();
        // Key 14 raises the digit count from the default 2 at the first press; the third press
        // hits the demo cap of 3 and shows the demo toast.
        tapKey(3, 3);
        assertEquals(2, gameScreen().getCount_digit());
        tapKey(3, 3);
        tapKey(3, 3);
        assertEquals(3, gameScreen().getCount_digit());
        assertEquals(DEMO, ShadowToast.getTextOfLatestToast());
        tapKey(3, 2);
        assertEquals(2, gameScreen().getCount_digit());
        answer("3");
        KeyBlackActor cell = gameScreen().getKeyBlackActor()[0];
        assertEquals("3", cell.getKeyString());
        // Key 16 clears the cell back to "500".
        tapKey(0, 3);
        assertEquals("500", cell.getKeyString());
        int toasts = ShadowToast.shownToastCount();
        // Key 12 leaves the line count at 2 and shows one toast, and key 11 leaves it at 2 as
        // well.
        tapKey(3, 1);
        assertEquals(2, gameScreen().getCount_lines());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        tapKey(3, 0);
        assertEquals(2, gameScreen().getCount_lines());
        tapKey(2, 3);
        assertTrue(host.screen().startsWith("menu"));
        host.close();
        // In mode 3, all four count keys are ignored: the digit count and the log stay as they
        // were.
        startInMode(3);
        int digits = gameScreen().getCount_digit(), logged = log().size();
        for (int row = 0; row < 4; row++) tapKey(3, row);
        assertEquals(digits, gameScreen().getCount_digit());
        assertEquals(logged, log().size());
    }

    /** A round times out as lost; a total under -1000 halves the game time; game time under 1 s ends the game. */
    @Test
    public void clocksEndRoundsAndTheGame() throws Exception {
        host = Host.start();
        startTask();
        // No answer is given, so the round clock runs out and the round counts as one wrong
        // answer.
        playUntil(gameScreen()::isRoundEnd, 20);
        assertTrue(host.screen().startsWith("round end"));
        assertEquals(1, Setup.getAllNepravilno());
        host.tap(512, 1720);
        // With a total of -2000, a lost round roughly halves the game time; for example, 52 s must
        // drop to at most (52 + 4) / 2 = 28 s.
        Setup.setScore_all(-2000);
        int time = Setup.getAll_time_on_game_To_Int();
        answer(wrong());
        host.play(1.5f);
        assertEquals("Если у вас меньше -1000 очков, общее игровое время снижается.", ShadowToast.getTextOfLatestToast());
        assertTrue(Setup.getAll_time_on_game_To_Int() <= (time + 4) / 2);
        host.tap(512, 1720);
        endGame();
    }

    /** A tap on the end screen opens the score table; a total below the table asks no name. */
    @Test
    public void endScreenOpensTheScoreTable() throws Exception {
        host = Host.start();
        startTask();
        endGame();
        assertTrue(host.screen().startsWith("score table"));
        // A total of 0 does not reach the table, so no name dialog appears.
        assertNull(Host.dialog());
    }

    /** A total that reaches the table asks the name, inserts, saves and posts the row once, and the next start downloads it; a tap plays on. */
    @Test
    public void topScoreIsNamedSavedPostedOnceAndDownloadedAgain() throws Exception {
        host = Host.start();
        // Clears the neutral list so that a size of 1 proves a single post.
        List<String[]> posted = ScoreServer.lists.get("scoreneutral.xml");
        posted.clear();
        startTask();
        // A total of 100000 is high enough to enter the table and ask for a name.
        Setup.setScore_all(100000);
        endGame();
        Host.type("Tester");
        Host.press(DialogInterface.BUTTON_POSITIVE);
        // A few frames, then the tasks, let the save and the post run to completion.
        host.frames(3);
        host.waitTasks();
        // The expected row uses today's date in the same dd-MM-yyyy format the table stores.
        String row = "Tester " + new SimpleDateFormat("dd-MM-yyyy").format(new Date()) + " 100000";
        assertEquals(row, prefs().getString("bestName0", "") + " " + prefs().getString("bestData0", "") + " " + prefs().getInt("bestScore0", 0));
        assertEquals(1, posted.size());
        assertEquals(row, String.join(" ", Arrays.copyOf(posted.get(0), 3)));
        host.tap(540, 960);
        assertTrue(host.game().getScreen() instanceof GameScreen);
        host.close();
        // With preferences wiped, the next start can only get the row back from the server's list.
        prefs().edit().clear().commit();
        host = Host.start();
        host.waitTasks();
        assertEquals("Tester", prefs().getString("bestName0", ""));
    }

    /** GameScreen.showDialog shows the in-game dialog; a tap closes it and starts a new task. */
    @Test
    public void inGameDialogClosesIntoANewTask() throws Exception {
        host = Host.start();
        startTask();
        // Waits until the round clock has dropped below 8, so its reset to 8 after the dialog can
        // be seen.
        playUntil(() -> Setup.getTime_per_round() < 8, 5);
        assertTrue(Setup.getTime_per_round() < 8);
        // Runs showDialog on the game's thread through the launcher, and the next frame draws it.
        host.launcher.postRunnable(() -> gameScreen().showDialog("Пауза"));
        host.frame();
        // The open dialog becomes the input processor, and after the closing tap the input goes
        // elsewhere.
        Dialog dialog = (Dialog) Gdx.input.getInputProcessor();
        assertTrue(dialog.isShowDialog());
        host.tap(540, 960);
        assertFalse(dialog.isShowDialog());
        assertNotSame(dialog, Gdx.input.getInputProcessor());
        assertEquals(8, Setup.getTime_per_round());
    }
}
