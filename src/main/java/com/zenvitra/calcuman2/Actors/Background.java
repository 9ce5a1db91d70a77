/*
 * Draws one fixed texture at the actor's position shifted by Setup's global background offset, so
 * every Background moves together when that offset changes.
 */
package com.zenvitra.calcuman2.Actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvitra.calcuman2.GameScreen.GameScreen;
import com.zenvitra.calcuman2.Setup.Setup;
import com.zenvitra.calcuman2.Textures.Textures;

public class Background extends Actor {
  GameScreen gameScreen;
  Textures textures;
  Texture texture;

  public Background(GameScreen gameScreen, Textures textures, float x, float y, Texture texture) {
    this.gameScreen = gameScreen;
    this.textures = textures;
    this.texture = texture;
    setX( x );
    setY( y );
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
      // The offset is read on every draw and not stored, so a change to it shows on the next
      // frame.
      batch.draw( getTexture(), getX()+Setup.getGlobalBackgroundX(), getY()+Setup.getGlobalBackgroundY() );
      super.draw(batch, parentAlpha);
  }

  public Texture getTexture() { return texture; }
}
