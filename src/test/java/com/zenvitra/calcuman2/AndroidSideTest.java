/*
 * Robolectric tests of the Android launcher side, each booting the app through Host and checking
 * toasts, dialogs, started intents and the stored preferences read through prefs(). After each
 * launcher call, host.frame runs one game frame so the request takes effect before the asserts,
 * and waitTasks lets background downloads and posts finish. ScoreServer keeps one list of rows per
 * score file; the app downloads these lists at start and posts new rows to them.
 */
package com.zenvitra.calcuman2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zenvitra.calcuman2.Actors.ActorKeyMenu;
import com.zenvitra.calcuman2.Setup.Setup;

import host.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import scores.ScoreServer;
import unnamed.CustomizedExceptionHandler;

public class AndroidSideTest extends GameTest {
    /**
     * A fresh directory per test, so the crash-file count below can be checked exactly.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The frame after the button press lets its outcome reach Setup and the preferences before any
     * assert.
     */
    private void press(int which) {
        Host.press(which);
        host.frame();
    }

    /**
     * Code 4 opens the name dialog rather than a toast, and the frame shows it before the text is
     * typed into it.
     */
    private void enterName(String name, int which) {
        host.launcher.showToats(4);
        host.frame();
        Host.type(name);
        press(which);
    }

    /** Launches counted; crash handler installed, writes the trace, hands it on. */
    @Test
    public void startUpCountsLaunchAndInstallsCrashHandler() throws Exception {
        // Seeding 7 shows that each start adds exactly one: 8 after the first start and 9 after
        // the restart.
        prefs().edit().putInt("count_start_app", 7).commit();
        // The default handler is global to the JVM, so it is saved here and restored in finally.
        var before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            host = Host.start();
            assertEquals(8, prefs().getInt("count_start_app", 0));
            host.close();
            host = Host.start();
            assertEquals(9, prefs().getInt("count_start_app", 0));
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomizedExceptionHandler);
            var handed = new ArrayList<Throwable>();
            // Replaced before the next handler is built, because the constructor captures whatever
            // default exists at that moment as the handler to pass on to.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed.add(e));
            var crash = new RuntimeException("boom");
            new CustomizedExceptionHandler(folder.getRoot().getPath()).uncaughtException(Thread.currentThread(), crash);
            var files = folder.getRoot().listFiles();
            assertEquals(1, files.length);
            // printStackTrace begins with the exception's toString, which is the class name, a
            // colon and the message.
            assertTrue(Files.readString(files[0].toPath()).startsWith("java.lang.RuntimeException: boom"));
            // The same instance, once, must reach the previous handler after the file is written.
            assertEquals(List.of(crash), handed);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** Each toast code shows its own text. */
    @Test
    public void toastCodesShowTheirTexts() throws Exception {
        host = Host.start();
        // Indexed by code; codes 0 and 4 are null and are skipped, since 4 opens the name dialog.
        String[] texts = {null, "У Вас недостаточно игровых очков для покупки дополнительного времени",
                "Регистрация результата невозможна в пробной версии.",
                "Если у вас меньше -1000 очков, общее игровое время снижается.", null,
                "Эта опция не поддерживается в демо-версии.", "Обычный режим на время. Числа настраиваются.",
                "Выбивахи: найди выбитое из задания число!", "Время не идёт, очки не фиксируются. Тренировка.",
                "Только для профи. Задания на время.", "Изменения вступят в силу после перезапуска программы."};
        var shown = new HashSet<String>();
        for (int code = 1; code <= 10; code++) {
            if (texts[code] == null) continue;
            host.launcher.showToats(code);
            host.frame();
            assertEquals(texts[code], ShadowToast.getTextOfLatestToast());
            shown.add(ShadowToast.getTextOfLatestToast());
        }
        // Nine distinct texts from the nine non-null codes between 1 and 10 show that no two codes
        // share a message.
        assertEquals(9, shown.size());
    }

    /** OK stores the name and raises the flag; Cancel keeps the old one. */
    @Test
    public void nameDialogStoresNameOnOkOnly() throws Exception {
        host = Host.start();
        // Cleared first because setNamePlayer raises the flag, so a false flag after Cancel proves
        // that no name was stored.
        Setup.setInputName(false);
        enterName("Вася", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Вася", Setup.getNamePlayer());
        assertTrue(Setup.isInputName());
        Setup.setInputName(false);
        enterName("Петя", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Вася", Setup.getNamePlayer());
        assertFalse(Setup.isInputName());
    }

    /** Unpaid, code 11 asks to confirm; ПРОДОЛЖИТЬ ends in the billing error toast. */
    @Test
    public void fullVersionRequestEndsInBillingErrorWhenUnpaid() throws Exception {
        host = Host.start();
        host.launcher.showToats(11);
        host.frame();
        // The confirmation dialog's title shows up in host.news().
        assertTrue(host.news().contains("[Полная версия]"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Ошибка покупки: 1", ShadowToast.getTextOfLatestToast());
    }

    /** A restored purchase is saved, read at the next start; code 11 then thanks. */
    @Test
    public void restoredPurchaseIsSavedAndReadAtNextStart() throws Exception {
        host = Host.start();
        host.launcher.onPurchaseHistoryRestored();
        assertEquals("Доступ восстановлен, перезапустите приложение.", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("purchased", false) && prefs().getBoolean("fullcontent1201", false));
        // A restart is needed because isPurchased changes only when loadPrefs runs at start.
        host.close();
        host = Host.start();
        assertTrue(Setup.isPurchased());
        String labels = "";
        // Gathers the labels of every menu key on the stage that currently receives input.
        for (var actor : ((Stage) Gdx.input.getInputProcessor()).getActors()) {
            if (actor instanceof ActorKeyMenu) labels += ((ActorKeyMenu) actor).getText() + ";";
        }
        // In the full version the skin entry is shown with skin 0's label and the Получить entry
        // is absent.
        assertTrue(labels, labels.contains("Скин: Мягкий;") && !labels.contains("Получить"));
        host.launcher.showToats(11);
        host.frame();
        assertEquals("Спасибо за поддержку проекта!", ShadowToast.getTextOfLatestToast());
        // Once purchased, code 11 answers with a toast only, without opening a confirmation
        // dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    /** The three modes' records are stored, best first. */
    @Test
    public void worldRecordsAreStoredAtStart() throws Exception {
        ScoreServer.start();
        // Files and key infixes line up by index: neutral has no infix, sport uses Sport and vyb
        // uses VYB.
        String[] files = {"scoreneutral.xml", "scoresport.xml", "scorevyb.xml"}, keys = {"", "Sport", "VYB"};
        for (int i = 0; i < 3; i++) {
            // Bob scores 500 against Ann's 100, so expecting Bob in slot 0 checks that records are
            // stored highest score first.
            ScoreServer.lists.put(files[i], new ArrayList<>(List.of(new String[]{"Ann" + i, "01-02-2024", "100", "10", "1"},
                    new String[]{"Bob" + i, "02-02-2024", "500", "50", "2"})));
        }
        host = Host.start();
        host.waitTasks();
        SharedPreferences p = prefs();
        for (int i = 0; i < 3; i++) {
            String k = keys[i];
            // Joins a whole row into one string so a failure shows every field at once.
            assertEquals("Bob" + i + " 02-02-2024 500 50 2 Ann" + i + " 100", p.getString("bestName" + k + 0, null) + " "
                    + p.getString("bestData" + k + 0, null) + " " + p.getInt("bestScore" + k + 0, -1) + " " + p.getInt("bestPravilno" + k + 0, -1)
                    + " " + p.getInt("bestNepravilno" + k + 0, -1) + " " + p.getString("bestName" + k + 1, null) + " " + p.getInt("bestScore" + k + 1, -1));
        }
    }

    /** The new row is posted once, as given, to the current mode's list. */
    @Test
    public void newRowIsPostedOnce() throws Exception {
        // Mode 1 is the Выбивахи mode, whose rows go to scorevyb.xml.
        prefs().edit().putInt("mode", 1).commit();
        host = Host.start();
        host.waitTasks();
        // Drops the rows downloaded at start so that only posted rows remain.
        ScoreServer.lists.values().forEach(List::clear);
        // The & and = check that the name reaches the server unchanged.
        Setup.setNameToScore("Ян & Ко=1");
        Setup.setDateToScore("03-04-2024");
        Setup.setScoreToScore("730");
        Setup.setRightToScore("41");
        Setup.setErrorToScore("2");
        Setup.setAddToScoreXML(true);
        // Two requests before a single frame must still produce exactly one posted row.
        host.launcher.showToats(13);
        host.launcher.showToats(13);
        host.frame();
        host.waitTasks();
        assertEquals(List.of(List.of("Ян & Ко=1", "03-04-2024", "730", "41", "2")),
                ScoreServer.lists.get("scorevyb.xml").stream().map(List::of).toList());
    }

    /** ОЦЕНИТЬ opens the store page and counts the rating in the preferences. */
    @Test
    public void ratingOpensStoreAndCountsRating() throws Exception {
        // Seeded at 2 so that one accepted rating is seen as 3, both in Setup and in storage.
        prefs().edit().putInt("ratingApp", 2).commit();
        host = Host.start();
        host.launcher.moveToRating(1);
        host.frame();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(host.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.zenvitra.calcuman2", intent.getDataString());
        assertEquals(3, Setup.getRatingApp());
        assertEquals(3, prefs().getInt("ratingApp", 0));
    }
}
