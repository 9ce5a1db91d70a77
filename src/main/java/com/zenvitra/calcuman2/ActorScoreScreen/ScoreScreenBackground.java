/*
 * Draws the centred results backdrop that matches Setup's current game mode, picking one of three
 * images loaded once in the constructor. Modes 0 and 2 share best_result.png, mode 1 uses
 * best_result_vyb.png and mode 3 uses best_result_sport.png. Any other mode value draws nothing.
 */
package com.zenvitra.calcuman2.ActorScoreScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvitra.calcuman2.GameScreen.ScoreScreen;
import com.zenvitra.calcuman2.Setup.Setup;

public class ScoreScreenBackground extends Actor {
    ScoreScreen scoreScreen;
    private Texture textureBest;
    private Texture textureSport;
    private Texture textureVybivahy;

    public ScoreScreenBackground(ScoreScreen scoreScreen) {
        super();
        this.scoreScreen = scoreScreen;
        textureBest = new Texture(Gdx.files.internal(Setup.getSkinDir() +"background/best_result.png"));
        textureSport = new Texture(Gdx.files.internal(Setup.getSkinDir() +"background/best_result_sport.png"));
        textureVybivahy = new Texture(Gdx.files.internal(Setup.getSkinDir() +"background/best_result_vyb.png"));
        // The position comes from textureBest's size alone, so all three images are drawn from the
        // same lower-left corner. An image of another size would not be centred.
        setX(Setup.getWIDTH() / 2.0F - textureBest.getWidth() / 2);
        setY(Setup.getHEIGHT() / 2.0F - textureBest.getHeight() / 2);

    }



    @Override
    public void draw(Batch batch, float parentAlpha) {

        if(Setup.getMode()==0 || Setup.getMode()==2) {
            batch.draw(textureBest, getX(), getY());
        } else if(Setup.getMode() == 1){
            batch.draw(textureVybivahy, getX(), getY());
        } else if(Setup.getMode() == 3) {
            batch.draw(textureSport, getX(), getY());
        }

        super.draw(batch, parentAlpha);
    }


}
