/*
 * Shows the rules picture as an actor the size of its image; a tap anywhere on it hides the rules
 * by clearing Setup's rulesView flag.
 */
package com.zenvitra.calcuman2.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.zenvitra.calcuman2.Setup.Setup;

public class ViewRules extends Actor {

    Texture rules;

    public ViewRules() {

        rules = new Texture(Gdx.files.internal("soft-skin/actors/rules.png"));

        // Centred horizontally, with the half width rounded down by integer division, and with its
        // top edge 50 px above the screen centre.
        setX(Setup.getWIDTH() / 2f - rules.getWidth() / 2);
        setY(Setup.getHEIGHT() / 2f - rules.getHeight() + 50f);
        setTouchable(Touchable.enabled);
        setBounds(getX(), getY(), rules.getWidth(), rules.getHeight());
        addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch, which scene2d requires before it delivers
                // touchUp to this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Setup.setRulesView(false);
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Drawn at the texture's own size; parentAlpha and the actor colour are not applied.
        batch.draw(rules, getX(), getY());
        super.draw(batch, parentAlpha);
    }
}
