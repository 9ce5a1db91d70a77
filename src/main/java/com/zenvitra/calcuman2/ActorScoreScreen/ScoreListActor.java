/*
 * Draws a ten-row best-results table and turns a tap anywhere on it into a call to the score
 * screen's setPlayGame. The score screen supplies parallel arrays (getName, getData, getScore,
 * getPravilno, getNepravilno) that draw reads by row index. The row whose name matches Setup's
 * current player name uses the red score font, and every other row uses the plain one. The actor
 * renders no image itself: it only borrows the size of best_result.png for its centred touch area.
 */
package com.zenvitra.calcuman2.ActorScoreScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.zenvitra.calcuman2.Actors.TextMenu;
import com.zenvitra.calcuman2.GameScreen.ScoreScreen;
import com.zenvitra.calcuman2.Setup.Setup;

public class ScoreListActor extends Actor {

    ScoreScreen scoreScreen;
    private Texture texture;

    public ScoreListActor(ScoreScreen scoreScreen) {
        super();
        this.scoreScreen = scoreScreen;
        // The texture is only read for its size; draw never renders it.
        texture = new Texture(Gdx.files.internal(Setup.getSkinDir() + "background/best_result.png"));
        // Centres the actor. With a 1080-wide screen and a 1000-pixel texture, x = 540 - 500 = 40.
        // The texture size is halved with integer division before the float subtraction.
        setX(Setup.getWIDTH() / 2.0F - texture.getWidth() / 2);
        setY(Setup.getHEIGHT() / 2.0F - texture.getHeight() / 2);
        setTouchable(Touchable.enabled);
        this.setBounds(getX(),getY(),texture.getWidth(),texture.getHeight());
        addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Claiming the touch here is what makes the following touchUp reach this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                scoreScreen.setPlayGame();
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }



    @Override
    public void draw(Batch batch, float parentAlpha) {

        // Exactly ten rows are drawn, so every array needs at least ten entries and each name must
        // be non-null for equals. Rows step 80 pixels down from HEIGHT - 650, so row 0 is at
        // HEIGHT - 650 and row 9 at HEIGHT - 1370. The name column starts at x = 60 and the
        // getData column at x = 360.
        for(int i = 0; i<10;i++){
            if(scoreScreen.getName()[i].equals(Setup.getNamePlayer())){
                TextMenu.getTextScoreRed().draw(batch,Integer.toString(i+1) + ". " + scoreScreen.getName()[i],60,Setup.getHEIGHT()-650-(i*80));
                TextMenu.getTextScoreRed().draw(batch,scoreScreen.getData()[i],360,Setup.getHEIGHT()-650-(i*80));
                // The shared GlyphLayout measures the score first so it can be centred on x = 725
                // (125 + 600). For example, a 50-pixel-wide number starts at 700.
                TextMenu.getGlyphLayout().setText(TextMenu.getTextScoreRed(),Integer.toString(scoreScreen.getScore()[i]));
                TextMenu.getTextScoreRed().draw(batch,Integer.toString(scoreScreen.getScore()[i]),125 - TextMenu.getGlyphLayout().width/2+600,Setup.getHEIGHT()-650-(i*80));
                // The Pravilno/Nepravilno pair is measured and centred the same way, on x = 945
                // (75 + 870).
                TextMenu.getGlyphLayout().setText(TextMenu.getTextScoreRed(),scoreScreen.getPravilno()[i] + "/" + scoreScreen.getNepravilno()[i]);
                TextMenu.getTextScoreRed().draw(batch,scoreScreen.getPravilno()[i]+"/"+scoreScreen.getNepravilno()[i],75 - TextMenu.getGlyphLayout().width/2+870,Setup.getHEIGHT()-650-(i*80));
            } else {
                TextMenu.getTextScore().draw(batch, Integer.toString(i+1)+ ". " + scoreScreen.getName()[i], 60, Setup.getHEIGHT() - 650 - (i * 80));
                TextMenu.getTextScore().draw(batch,scoreScreen.getData()[i],360,Setup.getHEIGHT()-650-(i*80));
                TextMenu.getGlyphLayout().setText(TextMenu.getTextScore(),Integer.toString(scoreScreen.getScore()[i]));
                TextMenu.getTextScore().draw(batch,Integer.toString(scoreScreen.getScore()[i]),125 - TextMenu.getGlyphLayout().width/2+600,Setup.getHEIGHT()-650-(i*80));
                TextMenu.getGlyphLayout().setText(TextMenu.getTextScore(),scoreScreen.getPravilno()[i] + "/" + scoreScreen.getNepravilno()[i]);
                TextMenu.getTextScore().draw(batch,scoreScreen.getPravilno()[i]+"/"+scoreScreen.getNepravilno()[i],75 - TextMenu.getGlyphLayout().width/2+870,Setup.getHEIGHT()-650-(i*80));

            }
        }

        super.draw(batch, parentAlpha);
    }
}
