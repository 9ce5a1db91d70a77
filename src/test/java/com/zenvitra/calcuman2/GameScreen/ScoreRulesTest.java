/*
 * Checks the score tables from both ends: how the score screen fills an empty table, how LoadXML
 * files downloaded records into preferences, and how AddToScore posts one row to the server list
 * of the current mode. A table lives in preferences as five keys per row, each built from a field
 * name, a mode suffix and a row index, so the tests read those keys back directly. Each test first
 * empties the best keys or the server lists, because preferences and the lists persist between
 * starts.
 */
package com.zenvitra.calcuman2.GameScreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.zenvitra.calcuman2.AsyncTaskFiles.AddToScore;
import com.zenvitra.calcuman2.AsyncTaskFiles.LoadXML;
import com.zenvitra.calcuman2.GameTest;
import com.zenvitra.calcuman2.Setup.Setup;

import host.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import scores.ScoreServer;

public class ScoreRulesTest extends GameTest {
    /**
     * Key suffix by mode index; modes 0 and 2 share the empty suffix, so they write to one table.
     */
    private static final String[] SUFFIX = {"", "VYB", "", "Sport"};
    /**
     * The five per-row fields, in the order the XML attributes and the posted form values are
     * compared.
     */
    private static final String[] FIELDS = {"bestName", "bestData", "bestScore", "bestPravilno", "bestNepravilno"};

    /** An empty table gets ten placeholder rows, sorted and saved under the mode's keys only; a low total asks no name. */
    @Test
    public void emptyTableGetsPlaceholders() throws Exception {
        prefs().edit().putInt("count_start_app", 1).commit();
        host = Host.start();
        host.waitTasks();
        gameScreen().setScoreScreen();
        ScoreScreen table = (ScoreScreen) host.game().getScreen();
        List<String> names = Arrays.asList("Ace", "Counter", "Mathlete", "Numbers");
        List<String> dates = Arrays.asList("02-12-2018", "03-12-2018", "05-12-2018", "10-12-2018", "12-12-2018");
        for (int mode = 0; mode < 4; mode++) {
            String m = SUFFIX[mode];
            // Empties every mode's table so each pass starts from no rows and the placeholders are
            // freshly made.
            clearTables();
            Setup.setMode(mode);
            // A total of -5 stays below every placeholder score, so the table asks for no name and
            // shows no dialog.
            Setup.setScore_all(-5);
            table.show();
            host.frame();
            assertFalse(table.isPopal_v_reiting());
            assertNull(Host.dialog());
            // Only the current mode's suffix may gain keys: in mode 1 only bestScoreVYB0 exists,
            // and in mode 2 the empty suffix is filled, as in mode 0.
            for (String other : new String[]{"", "VYB", "Sport"}) {
                assertEquals(other.equals(m), prefs().contains("bestScore" + other + "0"));
            }
            for (int i = 0; i < 10; i++) {
                assertTrue(names.contains(prefs().getString("bestName" + m + i, null)));
                assertTrue(dates.contains(prefs().getString("bestData" + m + i, null)));
                assertEquals(table.getName()[i], prefs().getString("bestName" + m + i, null));
                assertEquals(table.getScore()[i], prefs().getInt("bestScore" + m + i, -1));
                assertTrue(prefs().contains("bestPravilno" + m + i) && prefs().contains("bestNepravilno" + m + i));
                // Scores must not rise down the table; for example, 300 then 150 passes, while 150
                // then 300 fails.
                if (i > 0) assertTrue(table.getScore()[i - 1] >= table.getScore()[i]);
            }
        }
    }

    /** LoadXML stores each record's five attributes in order under the mode's keys, k from 0, other tags skipped. */
    @Test
    public void parsedRecordsLandUnderModeKeys() throws Exception {
        host = Host.start();
        host.waitTasks();
        clearTables();
        // Besides the two record elements, the XML holds an info element with five attributes and
        // a note element; both must be skipped, so the second record still lands at index 1.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<records>\n<info a=\"X\" b=\"x\" c=\"9\" d=\"9\" e=\"9\"/>\n"
                + "<record name=\"Аня Б\" date=\"01-02-2020\" score=\"300\" right=\"7\" wrong=\"2\"/>\n<note>text</note>\n"
                + "<record name=\"Bob\" date=\"03-04-2021\" score=\"150\" right=\"5\" wrong=\"0\"/>\n</records>\n";
        // parceSport and parceVyb take the text as an argument, while parceNormal reads it from
        // setXmlLoad, which therefore has to come first.
        new LoadXML().parceSport(xml);
        new LoadXML().parceVyb(xml);
        LoadXML.setXmlLoad(xml);
        new LoadXML().parceNormal();
        String[][] rows = {{"Аня Б", "01-02-2020", "300", "7", "2"}, {"Bob", "03-04-2021", "150", "5", "0"}};
        for (String m : new String[]{"", "VYB", "Sport"}) {
            for (int k = 0; k < 2; k++) {
                for (int f = 0; f < 5; f++) {
                    // Reads through getAll so the stored type can be checked: name and date are
                    // Strings, and the three counts are Integers.
                    Object value = prefs().getAll().get(FIELDS[f] + m + k);
                    assertEquals(rows[k][f], String.valueOf(value));
                    assertEquals(f < 2 ? String.class : Integer.class, value.getClass());
                }
            }
            // With two records there is no row 2 for any mode.
            assertFalse(prefs().contains("bestName" + m + 2));
        }
    }

    /** AddToScore's form body reaches the server decoded, in the list of the mode (0/2 neutral, 1 vyb, 3 sport). */
    @Test
    public void postedRowReachesTheModesList() throws Exception {
        host = Host.start();
        host.waitTasks();
        // The name holds &, =, + and %, which form encoding must escape, so equal arrays prove the
        // body was decoded back exactly.
        String[] row = {"Иван & Co = 1+1 %", "07-03-2024", "1234", "12", "3"};
        String[] files = {"scoreneutral.xml", "scorevyb.xml", "scoreneutral.xml", "scoresport.xml"};
        Setup.setNameToScore(row[0]);
        Setup.setDateToScore(row[1]);
        Setup.setScoreToScore(row[2]);
        Setup.setRightToScore(row[3]);
        Setup.setErrorToScore(row[4]);
        for (int mode = 0; mode < 4; mode++) {
            // Empties every list before each mode, so the counts below reflect this single post.
            ScoreServer.lists.values().forEach(List::clear);
            Setup.setMode(mode);
            new AddToScore().execute();
            host.waitTasks();
            for (String file : ScoreServer.lists.keySet()) {
                // The posted row must appear only in the mode's file; every other list stays
                // empty, and a failure names the file.
                assertEquals(file, file.equals(files[mode]) ? 1 : 0, ScoreServer.lists.get(file).size());
            }
            assertArrayEquals(row, ScoreServer.lists.get(files[mode]).get(0));
        }
        // Leaves the server lists empty for the next test.
        ScoreServer.lists.values().forEach(List::clear);
    }

    /**
     * Removes every key that starts with best, for all modes, while keeping the launch counter,
     * the mode and the other settings.
     */
    private static void clearTables() {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : new ArrayList<>(prefs().getAll().keySet())) {
            if (key.startsWith("best")) editor.remove(key);
        }
        editor.commit();
    }
}
