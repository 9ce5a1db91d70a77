/*
 * Runs the round timer and draws the score line. startRound() starts the TimeThread and sets the
 * round length, capped by the total game time. Each act() checks whether the total time is gone,
 * which switches the game screen to its end screen, and whether the round length has elapsed,
 * which zeroes the round time and has the game screen check the digits. draw() prints the overall
 * score, the seconds left in the round and the total seconds from Setup.
 */
package com.zenvitra.calcuman2.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvitra.calcuman2.GameScreen.GameScreen;
import com.zenvitra.calcuman2.Setup.Setup;
import com.zenvitra.calcuman2.Textures.Textures;
import com.zenvitra.calcuman2.TimeThread.Interpolation;
import com.zenvitra.calcuman2.TimeThread.TimeThread;

public class ActorScoreAndParallel extends Actor {
    GameScreen gameScreen;
    Textures textures;
    TimeThread timeThread;
    Interpolation interp;
    
    /**
     * Remembers whether the TimeThread was started, since a Java Thread can be started only once.
     */
    boolean threadStart = false;
    
    GlyphLayout glyphLayout;
    BitmapFont winPrint;
    /**
     * Round length set by startRound; act compares it with timeThread.getSecOnStartRound().
     */
    int lenght;
    
    public ActorScoreAndParallel(GameScreen gameScreen, float x, float y, Textures textures) {
        this.gameScreen = gameScreen;
        this.textures = textures;
        timeThread = new TimeThread( );
        setX( x );
        setY( y );
        
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/roboto-mono-regular.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        glyphLayout = new GlyphLayout();
        
        parameter.characters = "абвгдеёжзийклмнопрстуфхцчшщъыьэюяabcdefghijklmnopqrstuvwxyzАБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;:,{}\"´`'<>";
        parameter.kerning = true;
        parameter.size = 50;
        parameter.borderWidth = 2f;
        parameter.borderColor = Color.valueOf( "4d74a7" );
        parameter.color = Color.valueOf( "e4f0ff" );
        
        winPrint = generator.generateFont( parameter );
        generator.dispose();
        
    }

    @Override
    public void act(float delta) {
        // Total time under 1 zeroes both timers before flagging the end screen; this repeats on
        // every act while the condition holds.
        if( Setup.getAll_time_on_game() < 1 ){
            Setup.setTime_per_round( 0 );
            Setup.setAll_time_on_game( 0 );
            gameScreen.setEnd_screen( true );
        }
        
        // Zeroing the round time before checkDigits means any later read of
        // Setup.getTime_per_round() sees the round as timed out; the isRoundEnd test keeps this
        // from firing while the screen reports the round as over.
        if( ( ( lenght - this.timeThread.getSecOnStartRound() ) <= 0 ) && !gameScreen.isRoundEnd() ){
            Setup.setTime_per_round(  0 );
            gameScreen.checkDigits();
        }
        
        super.act(delta);
    }    
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Score and round time sit on two rows at the left; the total time shares the lower row at
        // x 650.
        winPrint.draw( batch, "Очки: " + Setup.getScore_all(), 30, getY() + 130 );
        winPrint.draw( batch, "Осталось: " + Setup.getTime_per_round() + " с.", 30, getY() + 80 );
        winPrint.draw( batch, "Всего: " + Setup.getAll_time_on_game_To_Int() + " с.", 650, getY() + 80 );
        
        super.draw(batch, parentAlpha);
    }
    
    public void endRound() {
            // Only signals the thread through endThread; the thread object is kept for startRound
            // to reuse.
            timeThread.endThread();
    }    
    
    public void startRound( int lenght ) {
        // startThread comes first, as run() ends at once while running is false. threadStart
        // makes start() run only once; later rounds just call startThread().
        this.timeThread.startThread();
        if( !threadStart ){
            this.timeThread.start();
            threadStart = true;
        }
        
        this.lenght = lenght;
        // A round may not outlast the game: with 8 total seconds, a requested 10 becomes 9.
        if( this.lenght > Setup.getAll_time_on_game_To_Int() )
            this.lenght = Setup.getAll_time_on_game_To_Int() + 1;        
        
        Setup.setTime_per_round( this.lenght );
    }

}
