/*
 * Drives the main menu by taps at screen pixels, once without the full version and twice with a
 * restored purchase. The tests check the Setup values, the saved preferences and the toasts that
 * each item leaves. The two full-version tests call restorePurchaseAndRestart before any tap,
 * because the level, mode, time and skin items behave differently once the purchase is restored.
 */
package com.zenvitra.calcuman2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.zenvitra.calcuman2.Actors.Background;
import com.zenvitra.calcuman2.Setup.Setup;

import host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends GameTest {
    /**
     * Toast shown by each item that the unpaid version refuses.
     */
    private static final String DEMO = "Эта опция не поддерживается в демо-версии.";

    /**
     * Taps the volume row, which is menu item 2, at horizontal position x: 1400 - 270 + 63 = 1193,
     * so y = 1920 - 1193 = 727.
     */
    private void tapVolume(int x) {
        host.tap(x, Host.HEIGHT - (1400 - 2 * 135 + 63));
    }

    /**
     * Path of the texture on the first background actor, which shows the skin folder the images
     * were loaded from.
     */
    private String backgroundFile() {
        Background background = (Background) gameScreen().getStage_backgroud().getActors().first();
        return ((FileTextureData) background.getTexture().getTextureData()).getFileHandle().path();
    }

    /** Menu without the full version: rating request on the 50th launch, refused items, volume wrap, full-version dialog, continue. */
    @Test
    public void unpaidMenu() throws Exception {
        // Seeds the launch counter at 49, so this start shows the rating request in the news.
        prefs().edit().putInt("count_start_app", 49).commit();
        host = Host.start();
        assertTrue(host.news().contains("оцените приложение"));
        // Items 1, 3 and 4 each give exactly one toast, and it is the demo refusal.
        for (int id : new int[]{1, 3, 4}) {
            int toasts = ShadowToast.shownToastCount();
            tapMenu(id);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(DEMO, ShadowToast.getTextOfLatestToast());
        }
        assertEquals("menu; score 0, round 8 s, game 60 s", host.screen());
        // Level and mode are never negative here, so a sum of 0 means both are 0.
        assertEquals(0, Setup.getLevel() + Setup.getMode());
        // A tap at x 800 sets volume 0 with sound off; taps at x 300 then step down with a wrap
        // from 0 to 10 and then to 9, and sound comes back on.
        tapVolume(800);
        assertEquals(0, Setup.getVolume());
        assertFalse(Setup.isSound());
        tapVolume(300);
        assertEquals(10, Setup.getVolume());
        assertTrue(Setup.isSound());
        tapVolume(300);
        assertEquals(9, prefs().getInt("volume", 0));
        // Without the full version, item 5 opens an AlertDialog instead of acting.
        tapMenu(5);
        assertTrue(Host.dialog() instanceof android.support.v7.app.AlertDialog && Host.dialog().isShowing());
        // Continue first shows the rules panel.
        tapMenu(6);
        assertTrue(host.screen().startsWith("rules"));
    }

    /** Menu with the full version: level and mode go up, +10 s costs 500 points, continue after a mode change starts a new game. */
    @Test
    public void fullVersionMenu() throws Exception {
        host = Host.start();
        restorePurchaseAndRestart();
        assertNull(Host.dialog());
        tapMenu(1);
        assertEquals(1, Setup.getLevel());
        assertEquals(1, prefs().getInt("level", 0));
        tapMenu(3);
        assertEquals(1, Setup.getMode());
        assertEquals("Выбивахи: найди выбитое из задания число!", ShadowToast.getTextOfLatestToast());
        // With 600 points, +10 s is bought: 600 - 500 = 100, and the game time goes from 60 s to
        // 70 s.
        Setup.setScore_all(600);
        tapMenu(4);
        assertEquals(100, Setup.getScore_all());
        assertEquals(70, Setup.getAll_time_on_game_To_Int());
        // Exactly 500 points is refused, with a toast and no change to the total.
        Setup.setScore_all(500);
        tapMenu(4);
        assertEquals(500, Setup.getScore_all());
        assertEquals("У Вас недостаточно игровых очков для покупки дополнительного времени", ShadowToast.getTextOfLatestToast());
        // Mode was changed above, so continue resets the game and opens the score table with score
        // 0 and game 60 s.
        tapMenu(6);
        assertEquals("score table; score 0, round 8 s, game 60 s", host.screen());
    }

    /** The skin chosen in the menu is saved and used from the next start. */
    @Test
    public void skinTakesEffectAfterRestart() throws Exception {
        host = Host.start();
        restorePurchaseAndRestart();
        // With the full version, item 5 switches to skin 1 and saves it, while the background
        // keeps the soft skin until restart.
        tapMenu(5);
        assertEquals("gray-skin/", Setup.getSkinDir());
        assertEquals("Изменения вступят в силу после перезапуска программы.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs().getInt("skin", 0));
        assertEquals("soft-skin/background/background.png", backgroundFile());
        host.close();
        // The in-memory skin is stepped four times after the close, yet the new start reports skin
        // 1 and loads the gray background.
        for (int i = 0; i < 4; i++) Setup.incSkin();
        host = Host.start();
        assertEquals(1, Setup.getSkin());
        assertEquals("gray-skin/background/background.png", backgroundFile());
    }
}
