/*
 * Loads each image of the current skin, with every path prefixed by Setup.getSkinDir(), then
 * slices the sheets into fixed-size regions and hands textures and regions out through getters.
 * The constructor has to finish before any getter is used, and the regions share the pixels of
 * their parent Texture. After dispose frees the sheets, every texture and region returned earlier
 * is unusable. getKeyPad and getKeyPadGray turn a key string into a cell of the 4x4 keypad sheets.
 */
package com.zenvitra.calcuman2.Textures;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zenvitra.calcuman2.GameScreen.GameScreen;
import com.zenvitra.calcuman2.Setup.Setup;

public class Textures {
    private Texture background;
    private Texture menu_over;
    private Texture end_screen;
    private Texture keysTexture;
    private Texture signsTexture;
    private Texture keypadTexture;
    private Texture keypadGrayTexture;
    private Texture keysBlackTexture;
    private Texture roundEndBackground;
    private Texture time_down;
    private Texture next_key;
    private Texture menu_background;
    private Texture menuKeyTexture;

    /**
     * Two states of the menu key, stacked vertically on one sheet: index 0 covers rows 0-126 and
     * index 1 covers rows 127-253, each 660 pixels wide.
     */
    private TextureRegion[] menu_key = new TextureRegion[2];

    /**
     * Indexed [column][row] over 150-pixel cells, so keys[2][3] starts at x=300, y=450; the sheet
     * has to be at least 750x1500.
     */
    private TextureRegion[][] keys;
    private TextureRegion plus;
    private TextureRegion minus;
    private TextureRegion ravno;
    /**
     * Same [column][row] layout over a 4x4 grid of 150-pixel cells (600x600), shared with
     * key_pad_gray so both getKeyPad methods can use identical indices.
     */
    private TextureRegion[][] key_pad;
    private TextureRegion[][] key_pad_gray;
    /**
     * Single row of five 150-pixel cells; key_black[i] starts at x=i*150.
     */
    private TextureRegion[] key_black;

    GameScreen gameScreen;

    public Textures(GameScreen gameScreen){
        this.gameScreen=gameScreen;

        // The skin prefix is joined straight to each relative path with no separator added, so it
        // must carry its own trailing separator for these files to resolve.
        background = new Texture(Gdx.files.internal(Setup.getSkinDir()+"background/background.png"));
        menu_over = new Texture(Gdx.files.internal(Setup.getSkinDir()+"background/menu_over.png"));
        end_screen = new Texture(Gdx.files.internal(Setup.getSkinDir()+"background/end_screen.png"));
        keysTexture = new Texture(Gdx.files.internal(Setup.getSkinDir()+"actors/keys.png"));
        signsTexture = new Texture(Gdx.files.internal(Setup.getSkinDir()+"actors/signs.png"));
        keypadTexture = new Texture(Gdx.files.internal(Setup.getSkinDir()+"actors/keys_calc.png"));
        keypadGrayTexture = new Texture(Gdx.files.internal(Setup.getSkinDir()+"actors/keys_calc_gray.png"));
        keysBlackTexture = new Texture(Gdx.files.internal(Setup.getSkinDir()+"actors/keys_black.png"));
        roundEndBackground = new Texture(Gdx.files.internal(Setup.getSkinDir()+"actors/round_end.png"));
        time_down = new Texture(Gdx.files.internal(Setup.getSkinDir()+"actors/time_down.png"));
        next_key = new Texture(Gdx.files.internal(Setup.getSkinDir()+"actors/next_key.png"));
        menu_background =new Texture(Gdx.files.internal(Setup.getSkinDir()+"actors/menu.png"));

        menuKeyTexture = new Texture(Gdx.files.internal(Setup.getSkinDir()+"actors/menu_key.png"));

        menu_key[0] = new TextureRegion(menuKeyTexture,0,0,660,127);
        menu_key[1] = new TextureRegion(menuKeyTexture,0,127,660,127);

        keys = new TextureRegion[5][10];
        for(int i=0;i<5;i++){
            for(int j=0;j<10;j++){
                keys[i][j] = new TextureRegion(keysTexture,i*150,j*150,150,150);
            }
        }

        plus = new TextureRegion(signsTexture,0,0,150,150);
        minus = new TextureRegion(signsTexture,150,0,150,150);
        // The equals strip is a 1080x20 band starting at y=150, just below the plus and minus
        // cells that share the top row.
        ravno = new TextureRegion(signsTexture,0,150,1080,20);

        key_pad =new TextureRegion[4][4];
        for(int i=0;i<4;i++){
            for(int j=0;j<4;j++){
                key_pad[i][j] = new TextureRegion(keypadTexture,i*150,j*150,150,150);
            }
        }

        key_pad_gray =new TextureRegion[4][4];
        for(int i=0;i<4;i++){
            for(int j=0;j<4;j++){
                key_pad_gray[i][j] = new TextureRegion(keypadGrayTexture,i*150,j*150,150,150);
            }
        }

        key_black = new TextureRegion[5];
        for(int i=0;i<5;i++){
            key_black[i] = new TextureRegion(keysBlackTexture, i*150,0,150,150);
        }
    }

    /**
     * Frees all thirteen textures loaded by the constructor, which also invalidates every
     * TextureRegion cut from them; call it once, when nothing will draw these assets again.
     */
    public void dispose(){
        keysTexture.dispose();
        background.dispose();
        signsTexture.dispose();
        keypadTexture.dispose();
        keypadGrayTexture.dispose();
        keysBlackTexture.dispose();
        time_down.dispose();
        roundEndBackground.dispose();
        next_key.dispose();
        menu_background.dispose();
        menuKeyTexture.dispose();
        menu_over.dispose();
        end_screen.dispose();
    }

    public Texture getBackground() {
        return background;
    }

    public Texture getEnd_screen() {
        return end_screen;
    }

    /**
     * Each column reads top to bottom: column 0 is "7","4","1","0", column 1 is "8","5","2","16",
     * column 2 is "9","6","3","15", column 3 is "11" to "14". For example "5" gives key_pad[1][1],
     * the cell at (150,150). A null key throws NullPointerException at the first equals.
     */
    public TextureRegion getKeyPad(String key){
        if(key.equals("7"))
            return key_pad[0][0];
        if(key.equals("4"))
            return key_pad[0][1];
        if(key.equals("1"))
            return key_pad[0][2];
        if(key.equals("0"))
            return key_pad[0][3];

        if(key.equals("8"))
            return key_pad[1][0];
        if(key.equals("5"))
            return key_pad[1][1];
        if(key.equals("2"))
            return key_pad[1][2];
        if(key.equals("16"))
            return key_pad[1][3];

        if(key.equals("9"))
            return key_pad[2][0];
        if(key.equals("6"))
            return key_pad[2][1];
        if(key.equals("3"))
            return key_pad[2][2];
        if(key.equals("15"))
            return key_pad[2][3];

        if(key.equals("11"))
            return key_pad[3][0];
        if(key.equals("12"))
            return key_pad[3][1];
        if(key.equals("13"))
            return key_pad[3][2];
        if(key.equals("14"))
            return key_pad[3][3];

        // Any unmatched string, including an empty one, falls back to the same cell as "11".
        return key_pad[3][0];
    }

    /**
     * Mirrors getKeyPad over the grey sheet with the same mapping and fallback, so a layout change
     * has to be made in both methods.
     */
    public TextureRegion getKeyPadGray(String key){
        if(key.equals("7"))
            return key_pad_gray[0][0];
        if(key.equals("4"))
            return key_pad_gray[0][1];
        if(key.equals("1"))
            return key_pad_gray[0][2];
        if(key.equals("0"))
            return key_pad_gray[0][3];

        if(key.equals("8"))
            return key_pad_gray[1][0];
        if(key.equals("5"))
            return key_pad_gray[1][1];
        if(key.equals("2"))
            return key_pad_gray[1][2];
        if(key.equals("16"))
            return key_pad_gray[1][3];

        if(key.equals("9"))
            return key_pad_gray[2][0];
        if(key.equals("6"))
            return key_pad_gray[2][1];
        if(key.equals("3"))
            return key_pad_gray[2][2];
        if(key.equals("15"))
            return key_pad_gray[2][3];

        if(key.equals("11"))
            return key_pad_gray[3][0];
        if(key.equals("12"))
            return key_pad_gray[3][1];
        if(key.equals("13"))
            return key_pad_gray[3][2];
        if(key.equals("14"))
            return key_pad_gray[3][3];

        return key_pad_gray[3][0];
    }

    /**
     * No bounds check: a must be 0-4 and b 0-9, or the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public TextureRegion getKeyRegion(int a, int b) {
        return keys[a][b];
    }

    /**
     * i must be 0-4, matching the five cells sliced in the constructor.
     */
    public TextureRegion getKey_black(int i) {
        return key_black[i];
    }

    public Texture getMenu_background() {
        return menu_background;
    }

    /**
     * Only 0 and 1 exist; any other index throws ArrayIndexOutOfBoundsException.
     */
    public TextureRegion getMenu_key(int i) {
        return menu_key[i];
    }

    public Texture getMenu_over() {
        return menu_over;
    }

    public TextureRegion getMinus() {
        return minus;
    }

    public Texture getNext_key() {
        return next_key;
    }

    public TextureRegion getPlus() {
        return plus;
    }

    public TextureRegion getRavno() {
        return ravno;
    }

    public Texture getRoundEndBackground() {
        return roundEndBackground;
    }

    public Texture getTime_down() {
        return time_down;
    }
}
