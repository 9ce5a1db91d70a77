/*
 * Paints the menu backdrop. It draws menu_over at (0, 0) first, then menu_background at the
 * position given to the constructor, so the background covers the overlay where the two overlap.
 */
package com.zenvitra.calcuman2.Actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvitra.calcuman2.GameScreen.GameScreen;
import com.zenvitra.calcuman2.Textures.Textures;

public class ActorMenuBackground extends Actor {
    Textures textures;
    GameScreen gameScreen;


    public ActorMenuBackground(GameScreen gameScreen,Textures textures,float x, float y) {
        super();
        this.gameScreen = gameScreen;
        setX(x);
        setY(y);
        this.textures = textures;
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {

        batch.draw(textures.getMenu_over(),0,0);
        batch.draw(textures.getMenu_background(), getX(), getY());

        super.draw(batch, parentAlpha);
    }
}
