/*
 * Builds the game's three text fonts from one bundled TTF and publishes them through static
 * fields. Anything that draws text needs a TextMenu constructed first, or the getters return null,
 * and each new construction replaces the fonts.
 */
package com.zenvitra.calcuman2.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class TextMenu {

    public static GlyphLayout glyphLayout;
    public static BitmapFont textMenu;
    public static BitmapFont textScore;
    public static BitmapFont textScoreRed;

    public TextMenu() {

        FreeTypeFontGenerator freeTypeFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/roboto-mono-regular.ttf"));
        // One parameter object is reused, and each generateFont call takes its current values.
        // Later fonts therefore inherit any setting not reassigned: textScoreRed keeps size 30 and
        // the border settings from textScore.
        FreeTypeFontGenerator.FreeTypeFontParameter freeTypeFontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

        glyphLayout = new GlyphLayout();
        // Only these characters get glyphs; any other character has no glyph in these fonts.
        freeTypeFontParameter.characters = "абвгдеёжзийклмнопрстуфхцчшщъыьэюяabcdefghijklmnopqrstuvwxyzАБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;:,{}\"´`'<>";
        freeTypeFontParameter.kerning = true;
        freeTypeFontParameter.size = 42;  // Размер шрифта
        // With a border width of 0 no outline is drawn, so borderColor has no visible effect.
        freeTypeFontParameter.borderWidth = 0f;  //Установка обводки текста
        // Color.valueOf reads the hex string as RRGGBB.
        freeTypeFontParameter.borderColor = Color.valueOf("224570");
        freeTypeFontParameter.color = Color.valueOf("224570");
        textMenu = freeTypeFontGenerator.generateFont(freeTypeFontParameter);

        freeTypeFontParameter.size = 30;  // Размер шрифта
        freeTypeFontParameter.borderWidth = 0f;  //Установка обводки текста
        freeTypeFontParameter.borderColor = Color.valueOf("4d74a7");
        freeTypeFontParameter.color = Color.valueOf("eaeaea");
        textScore = freeTypeFontGenerator.generateFont(freeTypeFontParameter);

        freeTypeFontParameter.color = Color.valueOf("1fb079");
        textScoreRed = freeTypeFontGenerator.generateFont(freeTypeFontParameter);

        // The generated fonts stay usable after the generator is freed.
        freeTypeFontGenerator.dispose();

    }

    public static GlyphLayout getGlyphLayout() {
        return glyphLayout;
    }

    public static BitmapFont getTextMenu() {
        return textMenu;
    }

    public static BitmapFont getTextScore() {
        return textScore;
    }

    public static BitmapFont getTextScoreRed() {
        return textScoreRed;
    }
}
