/*
 * Shows the end_screen texture centred on the stage. When a tap on it is released, the actor
 * resets the game screen's keypad and then switches to the score screen. The touch area matches
 * the texture because setBounds takes its width and height.
 */
package com.zenvitra.calcuman2.Actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.zenvitra.calcuman2.GameScreen.GameScreen;
import com.zenvitra.calcuman2.Setup.Setup;
import com.zenvitra.calcuman2.Textures.Textures;

public class ActorEndScreen extends Actor {
    GameScreen gameScreen;
    Textures textures;


    public ActorEndScreen(GameScreen gameScreen, Textures textures) {
        super();
        this.gameScreen = gameScreen;

        this.textures = textures;

        setX(Setup.getWIDTH()/2.0F-textures.getEnd_screen().getWidth()/2);
        setY(Setup.getHEIGHT()/2.0F-textures.getEnd_screen().getHeight()/2);

        // setBounds keeps the centred x and y and adds the size; an actor with zero width or
        // height is never hit by touches.
        this.setBounds(getX(),getY(),textures.getEnd_screen().getWidth(),textures.getEnd_screen().getHeight());

        addListener(new InputListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch, which is what lets touchUp below be delivered.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {

                super.touchDragged(event, x, y, pointer);

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Both calls run on release wherever the finger is lifted, since touchUp follows
                // any claimed touchDown. The keypad is reset before the screen changes.
                gameScreen.resetKeyPad();
                gameScreen.setScoreScreen();
                super.touchUp(event, x, y, pointer, button);
            }
        });

    }


    @Override
    public void act(float delta) {
        super.act(delta);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(textures.getEnd_screen(),getX(),getY());
        super.draw(batch, parentAlpha);
    }
}
