/*
 * Shows the end-of-round panel: check() scores the player's entered digits against the expected
 * number, refreshScore() moves that per-round score and bonus time into the Setup totals one step
 * per call, and draw() shows the expected answer as key images with the round score. check() turns
 * touch off. Touch comes back on, along with the next-key image, only when refreshScore() finds
 * Setup.decTime_per_round() false, and a tap then calls gameScreen.setTask(). price_score is set
 * by check() and read by refreshScore(), and intResult and konchilos_vremya are set by check() and
 * read by draw(), so check() must run first each round.
 */
package com.zenvitra.calcuman2.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.zenvitra.calcuman2.GameScreen.GameScreen;
import com.zenvitra.calcuman2.Setup.Setup;
import com.zenvitra.calcuman2.Textures.Textures;
import com.zenvitra.calcuman2.TimeThread.Interpolation;

public class ActorRoundEnd extends Actor {
    GameScreen gameScreen;
    Textures textures;
    KeyBlackActor[] keyBlackActor;
    Interpolation interpolation;
    
    boolean win;
    GlyphLayout glyphLayout;
    BitmapFont winPrint;
    int intResult;
    int pravilno;
    int nepravilno;
    /**
     * Points added on each refreshScore step for this round; set by check and may be negative.
     */
    int price_score;
    String stringResult;
    /**
     * Set only once refreshScore has finished the tally; it controls both the next-key image in
     * draw and the return of touch.
     */
    boolean knopka_dalee;
    /**
     * True when check found no round time left; scoring is then skipped and draw adds the time-out
     * image.
     */
    boolean konchilos_vremya;
    
    public ActorRoundEnd(GameScreen gameScreen, float x, float y, Textures textures) {
        this.gameScreen = gameScreen;
        this.textures = textures;
        
        
        interpolation = new Interpolation(this);
        setX( x );
        setY( y );
        win = false;
        
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/roboto-mono-regular.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        glyphLayout = new GlyphLayout();
        
        parameter.characters = "абвгдеёжзийклмнопрстуфхцчшщъыьэюяabcdefghijklmnopqrstuvwxyzАБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;:,{}\"´`'<>";
        parameter.kerning = true;
        parameter.size = 100;
        parameter.borderWidth = 3f;
        parameter.borderColor = Color.valueOf( "1d9869" );
        parameter.color = Color.valueOf( "1d9869" );
        
        winPrint = generator.generateFont(parameter);
        // The generator is only needed to rasterise the font, so it is disposed right after
        // generateFont while the returned BitmapFont stays usable.
        generator.dispose();        
        
        
         
        
        
        setTouchable(Touchable.enabled);
        // The touch area is a 1024-wide strip from Y to the top of the next key, which is drawn
        // 50 above Y and 200 high.
        setBounds(getX(),getY(),1024,250);
        addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A tap asks the game screen for the next task; returning true claims the touch
                // for this listener.
                gameScreen.setTask();
                Setup.log( "RESET" );
                return true; }});
    }

    @Override
    public void act(float delta) {
        interpolation.act( delta );        
        super.act(delta);
    }    
    
    public void check( int intResult, String stringResult, KeyBlackActor[] keyBlackActor ){
        // Touch stays off until refreshScore has moved the whole round score into the totals, so
        // the panel cannot be tapped away mid-tally.
        setTouchable(Touchable.disabled);
        knopka_dalee = false;
        
        this.keyBlackActor = keyBlackActor;
        pravilno = 0;
        nepravilno = 0;
        price_score = 0;
        
        Setup.log( this + ", число: " + intResult + ", строка: " + stringResult  );
        
        String resultString = Integer.toString( intResult );
        int i = 0;
        
        // pad the expected result with leading zeros up to the entered length
        while( resultString.length() < stringResult.length() )
            resultString = "0"+resultString;
        
        // A round time of zero or less means time ran out; the digit loop is then skipped,
        // pravilno stays 0 and the round counts as wrong.
        if( Setup.getTime_per_round() > 0 )
            konchilos_vremya = false;
        else
            konchilos_vremya = true;
        
        if( !konchilos_vremya ){
            
            int unpurchased_coefficient;
            // Without a purchase, correct digits earn half and wrong digits cost double.
            if( !Setup.isPurchased() )
            unpurchased_coefficient = 2;
            else
            unpurchased_coefficient = 1;
            
            // Digits are compared by position, so expected 7 with entry "07" pads to "07" and both
            // characters match.
            while( i < stringResult.length() ){
                if( resultString.charAt( i ) == stringResult.charAt( i ) ) {
                    pravilno++;
                    // E.g. score per digit 10, 3 digits, not purchased: each match adds 10*3/2 =
                    // 15, and with a sanction of 5 each miss subtracts 5*3*2 = 30.
                    price_score += Setup.getScore_per_digit() * gameScreen.getCount_digit() / unpurchased_coefficient;
                    
                } else {
                    nepravilno++;
                    price_score -= ( Setup.getScore_sanction_per_digit() * gameScreen.getCount_digit() ) * unpurchased_coefficient;
                }
                i++;
            }
        }
        
        // A round is won only with no wrong digit and at least one right one, so an empty entry or
        // a timed-out round counts as a loss.
        if( ( nepravilno == 0 ) && ( pravilno > 0 ) ) {
            Setup.addAllPravilno(  1 );
            gameScreen.getSound().playVictory();
        }
        else{
            Setup.addAllNepravilno(  1 );
            gameScreen.getSound().playError();
        }
        this.intResult = intResult;
        this.stringResult = stringResult;
        interpolation.start( 0f, 5f, 100f );
        
    }
    
    
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
        
        batch.draw( textures.getRoundEndBackground(), getX(), getY() );
        
        // Each digit is 130 wide, so starting 65 per digit left of centre centres the row; with 3
        // digits it spans 195 on each side of WIDTH/2.
        int t = ( int ) ( Setup.getWIDTH()/2 - ( Integer.toString( intResult ).length() * 65 ) );
        int width = 130;
        
        for( int i = 0; i < Integer.toString( intResult ).length(); i++ ){
            // getNumericValue turns '7' into 7 for the key lookup.
            int resultInt = Character.getNumericValue( Integer.toString( intResult ).charAt( i ) );
            batch.draw( textures.getKeyRegion( 0, resultInt ), t + width * i, getY()+465, width, width);
        }
        
        if( konchilos_vremya)
        batch.draw( textures.getTime_down(), 0, getY()+820 );
        
        if( knopka_dalee )
        batch.draw( textures.getNext_key(), 0, getY()+50 );
        
        // The text width is measured first so the round score can be centred horizontally.
        glyphLayout.setText(winPrint,  Integer.toString( Setup.getScore_round() ) );        
        int w = ( int ) ( Setup.getWIDTH()/2 - glyphLayout.width/2 );
        winPrint.draw( batch,  Integer.toString( Setup.getScore_round() ), w, getY() + 310 );        
        
        super.draw(batch, parentAlpha);
    }
    
    public void refreshScore(){
    
        // Each call while Setup.decTime_per_round() returns true adds one step of time and score;
        // the first call where it returns false closes the round.
        if( Setup.decTime_per_round() ){
            // A purchased game gains Setup.coeff of total time per step, an unpurchased one a
            // third of it.
            if( Setup.isPurchased() )
            Setup.setAll_time_on_game( Setup.getAll_time_on_game() + Setup.coeff );
            else
            Setup.setAll_time_on_game( Setup.getAll_time_on_game() + ( Setup.coeff / 3f ) );
            
            if( Setup.isPurchased() )
                Setup.setScore_round( Setup.getScore_round() + ( int ) ( ( price_score + Setup.getScore_per_second() ) * Setup.coeff ) );
            else
                Setup.setScore_round( Setup.getScore_round() + ( price_score + Setup.getScore_per_second() ) );
            
        }else{
            // The round score is added to the overall score once, on this closing call.
            interpolation.stop();
            Setup.setScore_all(  Setup.getScore_all() + Setup.getScore_round() );
            
            // An overall score under -1000 shows toast 3 and halves the total game time; under
            // -10000 the total time drops to 1.
            if( Setup.getScore_all() < -1000 ) {
                gameScreen.getHandler().showToats( 3 );
                Setup.setAll_time_on_game( ( int ) ( Setup.getAll_time_on_game_To_Int() * 0.5 ) );
                if( Setup.getScore_all() < -10000 )
                    Setup.setAll_time_on_game( 1 );
                
            }
            
            // Only now do the next-key image and tap-to-continue become available.
            knopka_dalee = true;
            setTouchable(Touchable.enabled);
        }
    }
    
}
