/*
 * Draws a key image as a square centred 75 units right of and above the actor's position plus
 * Setup's global offset, sized by inputSize. startInput() and stopInput() both reset the size to
 * 150. While input is on, draw() shrinks the square each frame and wraps it back to 300, giving a
 * repeating pulse.
 */
package com.zenvitra.calcuman2.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvitra.calcuman2.GameScreen.GameScreen;
import com.zenvitra.calcuman2.Setup.Setup;
import com.zenvitra.calcuman2.Textures.Textures;

public class KeyBlackActor extends Actor {
    private String keyString;
    private TextureRegion keyTexture;
    int frame = 4;
    GameScreen gameScreen;
    Textures textures;
    
    TextureRegion textureRegion;
    
    /**
     * Stored and returned only; drawing uses the actor's own X and Y instead.
     */
    int posX, posY;
    
    private boolean input;
    /**
     * Side length of the drawn square; it stays 0 until startInput or stopInput is called, so the
     * key has no size before that.
     */
    private float inputSize;
    
    public KeyBlackActor( GameScreen gameScreen, Textures textures ) {
        this.gameScreen = gameScreen;
        this.textures = textures;
        this.input = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }    

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if( isInput() ) {
            // Shrinks by 500 per second of frame time, about 8.3 per frame at 60 fps, so from 300
            // it falls below 100 after about 0.4 s and jumps back to 300.
            inputSize = inputSize - Gdx.graphics.getDeltaTime() * 500f;
            if( inputSize < 100 )
                inputSize = 300;
        }
        
        // Subtracting half the size and adding 75 keeps the square centred on a 150-wide key
        // whatever inputSize is; at 300 it starts 75 left of X.
        batch.draw( textureRegion, getX() + Setup.getGlobalX() - inputSize / 2 + 75,
                    getY() + Setup.getGlobalY() - inputSize / 2 + 75
                    , inputSize, inputSize 
        );
        super.draw(batch, parentAlpha);
    }

    public String getKeyString() {
        return keyString;
    }
    
    public void setKeyString( String _keyString ) {
        keyString = _keyString;
    }

    public int getPosX() {
        return posX;
    }
    public int getPosY() {
        return posY;
    }
    public void setPosX( int _posX ) {
        posX = _posX;
    }
    public void setPosY( int _posY ) {
        posY = _posY;
    }

    public void setTexture(TextureRegion textureRegion) {
        this.textureRegion = textureRegion;
    }

    public void startInput() {
        this.inputSize = 150f;
        this.input = true;
    }
    
    public void stopInput() {
        this.inputSize = 150f;
        this.input = false;
    }

    public boolean isInput() {
        return input;
    }
}
