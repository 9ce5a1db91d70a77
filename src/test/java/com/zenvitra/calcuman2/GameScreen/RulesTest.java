/*
 * Checks GameScreen's task generation, digit checking, round scoring and count limits by reading
 * its package fields directly. checkSum recomputes each generated sum from the task numbers and
 * signs, then compares it with the result row of the key grid. round builds an answer of at least
 * four digits with a chosen number of wrong cells, runs checkDigits and calls
 * ActorRoundEnd.refreshScore once per remaining second and once more. Full-version cases call
 * restorePurchaseAndRestart and then fetch gameScreen again.
 */
package com.zenvitra.calcuman2.GameScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenvitra.calcuman2.Actors.KeyBlackActor;
import com.zenvitra.calcuman2.GameTest;
import com.zenvitra.calcuman2.Setup.Setup;

import host.Host;

import java.lang.reflect.Field;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RulesTest extends GameTest {
    private static final String DEMO = "Эта опция не поддерживается в демо-версии.";

    /** Mode 0: line and digit counts per level; every sum holds, has no negative or overlong number and fills the result row. */
    @Test
    public void tasksFollowTheLevel() throws Exception {
        host = Host.start();
        GameScreen g = gameScreen();
        // Pairs of {lines, digits} for levels 0 to 3.
        int[][] counts = {{2, 1}, {2, 2}, {2, 4}, {3, 6}};
        for (int level = 0; level < 4; level++) {
            Setup.setLevel(level);
            g.setMode();
            // Tasks are random, so 300 draws per level cover many of them.
            for (int k = 0; k < 300; k++) {
                g.setTask();
                assertEquals(counts[level][0], g.count_lines);
                assertEquals(counts[level][1], g.count_digit);
                checkSum(g);
            }
        }
    }

    /** Mode 1 hides one digit per column and asks for the hidden digits; mode 3 draws the digit count in the level's range. */
    @Test
    public void hiddenCellsAndSportCounts() throws Exception {
        host = Host.start();
        GameScreen g = gameScreen();
        Setup.setMode(1);
        for (int level = 0; level < 4; level++) {
            Setup.setLevel(level);
            g.setMode();
            for (int k = 0; k < 100; k++) {
                g.setTask();
                checkSum(g);
                String hidden = "";
                // Six hidden cells; only those within the result's digit count are visible.
                for (int i = 0; i < 6; i++) {
                    KeyBlackActor cell = g.keyBlackActor[i];
                    assertEquals(i < g.getCount_result_digit(), cell.isVisible());
                    if (i >= g.getCount_result_digit()) continue;
                    // The hidden digit is never the blank "10" key that pads the rows past a
                    // number's length.
                    assertNotEquals("10", g.key[i][cell.getPosY()].getKeyString());
                    assertEquals(g.key[i][cell.getPosY()].getY(), cell.getY(), 0);
                    // Prepended because column i holds the i-th digit from the right, e.g. 3, 2, 1
                    // in columns 0 to 2 give "123".
                    hidden = g.key[i][cell.getPosY()].getKeyString() + hidden;
                }
                assertEquals(Integer.parseInt(hidden), g.getResult());
            }
        }
        Setup.setMode(3);
        // Digit-count ranges per level; the size check proves every value in a range appeared in
        // 200 draws.
        int[][] range = {{1, 2}, {1, 3}, {1, 4}, {3, 5}};
        for (int level = 0; level < 4; level++) {
            Setup.setLevel(level);
            TreeSet<Integer> seen = new TreeSet<>();
            for (int k = 0; k < 200; k++) {
                g.setTask();
                // Two lines for levels 0 to 2 and three at the top level.
                assertEquals(level < 3 ? 2 : 3, g.count_lines);
                seen.add(g.count_digit);
            }
            assertEquals(range[level][0], (int) seen.first());
            assertEquals(range[level][1], (int) seen.last());
            assertEquals(range[level][1] - range[level][0] + 1, seen.size());
        }
    }

    /** checkDigits marks right cells region 2 and wrong ones region 1; ActorRoundEnd prices digits and seconds, unpaid and purchased. */
    @Test
    public void roundScoring() throws Exception {
        host = Host.start();
        // Unpaid: right digits ×20, wrong ×80 and +1, per second, e.g. 3·20 − 80 + 1 = −19; time
        // grows by 1.5 / 3 = 0.5 per second. Purchased: (3·40 − 40 + 1) × 1.5 = 121.5, truncated
        // to 121, with time growing 1.5 per second.
        round(1, 3, 3 * 20 - 80 + 1, Setup.coeff / 3);
        round(0, 2, 4 * 20 + 1, Setup.coeff / 3);
        round(0, 0, 0, 0);
        restorePurchaseAndRestart();
        round(1, 3, (int) ((3 * 40 - 40 + 1) * Setup.coeff), Setup.coeff);
    }

    /** setCount_digit / setCount_lines clamp to 1..6 and 2..3; unpaid they stop at 3 and 2 with toast 5. */
    @Test
    public void countCaps() throws Exception {
        host = Host.start();
        GameScreen g = gameScreen();
        // Lower clamps: 0 digits become 1 and 1 line becomes 2, with no toast.
        g.setCount_digit(0);
        g.setCount_lines(1);
        host.frame();
        assertEquals(1, g.getCount_digit());
        assertEquals(2, g.getCount_lines());
        assertEquals(0, ShadowToast.shownToastCount());
        // Unpaid, 4 digits stop at 3 and show the demo toast.
        g.setCount_digit(4);
        host.frame();
        assertEquals(3, g.getCount_digit());
        assertTrue(ShadowToast.showedToast(DEMO));
        g.setCount_lines(3);
        host.frame();
        assertEquals(2, g.getCount_lines());
        assertEquals(2, ShadowToast.shownToastCount());
        restorePurchaseAndRestart();
        g = gameScreen();
        // Purchased, the upper clamps are 6 digits and 3 lines.
        g.setCount_digit(9);
        g.setCount_lines(4);
        assertEquals(6, g.getCount_digit());
        assertEquals(3, g.getCount_lines());
        g.setCount_digit(0);
        g.setCount_lines(1);
        host.frame();
        assertEquals(1, g.getCount_digit());
        assertEquals(2, g.getCount_lines());
        assertEquals(3, ShadowToast.shownToastCount());
    }

    /** In the full version the menu wraps level and mode past 3 to 0 and skin 4 to 0. */
    @Test
    public void menuWraps() throws Exception {
        host = Host.start();
        restorePurchaseAndRestart();
        for (int i = 1; i <= 4; i++) {
            // Menu items 1, 3 and 5 step level, mode and skin; on the fourth tap, 4 % 4 wraps to
            // 0.
            tapMenu(1);
            tapMenu(3);
            assertEquals(i % 4, Setup.getLevel());
            assertEquals(i % 4, Setup.getMode());
        }
        for (int i = 1; i <= 5; i++) {
            tapMenu(5);
            assertEquals(i % 5, Setup.getSkin());
        }
    }

    private void checkSum(GameScreen g) {
        int[] n = g.task_for_player;
        int lines = g.count_lines, sum = n[0];
        // Sign 1 adds and any other value subtracts, e.g. 57 with sign 0 and 12 gives 45.
        for (int i = 1; i < lines; i++) sum += g.sign_task[i - 1] == 1 ? n[i] : -n[i];
        assertEquals(sum, n[lines]);
        for (int i = 0; i <= lines; i++) {
            assertTrue(n[i] >= 0);
            assertTrue(Integer.toString(n[i]).length() <= g.count_digit);
        }
        String result = Integer.toString(n[lines]);
        for (int j = 0; j < 7; j++) {
            // The result row reads right to left with "10" past the number's end, e.g. 45 gives
            // "5", "4", then "10" in the five remaining columns.
            String digit = j < result.length() ? "" + result.charAt(result.length() - 1 - j) : "10";
            assertEquals(digit, g.key[j][lines].getKeyString());
        }
    }

    private void round(int wrong, int seconds, int perSecond, float timePerSecond) throws Exception {
        GameScreen g = gameScreen();
        Setup.setLevel(2);
        g.setMode();
        // Redraws until the result has at least four digits, so four answer cells exist.
        do g.setTask(); while (g.getCount_result_digit() < 4);
        g.actorScoreAndParallel.endRound();
        // A fixed start of 30 lets the time gained per second be checked exactly.
        Setup.setAll_time_on_game(30);
        Setup.setScore_all(0);
        int won = Setup.getAllPravilno(), lost = Setup.getAllNepravilno();
        int[] digits = new int[4];
        for (int i = 0; i < 4; i++) {
            // Adding 1 modulo 10 makes each of the first wrong digits differ from the right one,
            // e.g. 9 becomes 0.
            digits[i] = (Integer.parseInt(g.key[i][2].getKeyString()) + (i < wrong ? 1 : 0)) % 10;
            g.keyBlackActor[i].setKeyString(Integer.toString(digits[i]));
        }
        Setup.setTime_per_round(seconds);
        g.checkDigits();
        Field texture = KeyBlackActor.class.getDeclaredField("textureRegion");
        texture.setAccessible(true);
        for (int i = 0; i < 4; i++) {
            // Reads the private region by reflection: wrong cells must show region 1 and right
            // cells region 2.
            assertSame(g.textures.getKeyRegion(i < wrong ? 1 : 2, digits[i]), texture.get(g.keyBlackActor[i]));
        }
        // Each call moves one second into the round score and game time; the extra call after them
        // adds the round to score_all and counts a win or a loss.
        for (int s = 0; s < seconds; s++) g.actorRoundEnd.refreshScore();
        assertEquals(seconds * perSecond, Setup.getScore_round());
        assertEquals(30 + seconds * timePerSecond, Setup.getAll_time_on_game(), 1e-3);
        g.actorRoundEnd.refreshScore();
        assertEquals(seconds * perSecond, Setup.getScore_all());
        // A win needs no wrong digit and time left, so a correct answer with 0 seconds still
        // counts as a loss.
        boolean win = wrong == 0 && seconds > 0;
        assertEquals(won + (win ? 1 : 0), Setup.getAllPravilno());
        assertEquals(lost + (win ? 0 : 1), Setup.getAllNepravilno());
    }
}
