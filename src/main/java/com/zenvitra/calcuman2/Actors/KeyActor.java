/*
 * Draws one keypad key picked by its key string: "10" draws nothing, "15", "16" and "17" draw the
 * minus, plus and equals images, and any other string is parsed as an index into
 * textures.getKeyRegion with the current frame. Every key is shifted by Setup's global offset.
 */
package com.zenvitra.calcuman2.Actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvitra.calcuman2.GameScreen.GameScreen;
import com.zenvitra.calcuman2.Setup.Setup;
import com.zenvitra.calcuman2.Textures.Textures;

public class KeyActor extends Actor {
    private String keyString;
    private TextureRegion keyTexture;
    int frame = 0;
    GameScreen gameScreen;
    Textures textures;
    
    
    public KeyActor( GameScreen gameScreen, Textures textures ) {
        this.gameScreen = gameScreen;
        this.textures = textures;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }    

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if ( ! keyString.equals("10") ) {
            if ( keyString.equals("15") )
                batch.draw( textures.getMinus(), getX() + Setup.getGlobalX(), getY() + Setup.getGlobalY() );
            
            else if ( keyString.equals("16") )
                batch.draw( textures.getPlus(), getX() + Setup.getGlobalX(), getY() + Setup.getGlobalY() );
                
            else if ( keyString.equals("17") )
                batch.draw( textures.getRavno(), getX() + Setup.getGlobalX(), getY() + Setup.getGlobalY() );
            
            
            else try{
                // Only number keys add the vibrato offset on top of the global offset, so the
                // operator keys stay put while digits move with it.
                batch.draw(textures.getKeyRegion( frame, Integer.valueOf( this.keyString ) ),
                    getX() + Setup.getGlobalX() + Setup.getVibratoDataX(), 
                    getY() + Setup.getGlobalY() + Setup.getVibratoDataY());
            } catch( Exception e ) {
                // A string that fails to parse, or a lookup that throws, is logged and the key is
                // skipped for this frame instead of ending the draw.
                Setup.log("Ошибка: " + this.keyString );
            }
            
        }
        
        super.draw(batch, parentAlpha);
    }

    public String getKeyString() {
        return keyString;
    }

    public TextureRegion getTexture() {
        // Unlike draw, nothing catches errors here: a non-numeric key string makes Integer.valueOf
        // throw NumberFormatException to the caller.
        return textures.getKeyRegion( frame, Integer.valueOf( this.keyString ) );
    }

    public void setKeyString(String keyString) {
        this.keyString = keyString;
    }

}
