/*
 * A scene2d actor for one 150×150 key of an on-screen keypad; which key it is comes from its
 * numeric keyString. Digit keys (below 10) follow the finger while dragged. On release they drop
 * into the result cell they are over, or they are thrown and glide with decaying speed until they
 * hit an empty cell, leave the screen or slow down, then return to their home position (oldX,
 * oldY). Keys 11 to 16 act as buttons: 11 to 14 change the line or digit count and rebuild the
 * task, 15 opens the menu, and 16 empties every result cell. Cell state lives in GameScreen's
 * getKeyBlackActor() array, where "500" marks an empty cell, and the filled count lives in
 * Setup.getSobrano_digit(); when that count reaches getCount_result_digit(), checkDigits() runs.
 */
package com.zenvitra.calcuman2.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.zenvitra.calcuman2.GameScreen.GameScreen;
import com.zenvitra.calcuman2.Setup.Setup;
import com.zenvitra.calcuman2.Textures.Textures;

public class KeyPadActors extends Actor {

    GameScreen gameScreen;
    int frame = 4;
    TextureRegion keyTexture;
    /**
     * True while a released digit is still moving under act(); touch stays disabled for the whole
     * flight.
     */
    boolean flying;
    Textures textures;
    float flyX;
    float flyY;
    float speedX;
    float speedY;
    /**
     * Home position the key snaps back to after each drop or flight, set from outside through
     * setOldX/setOldY and used as the origin for throw speed.
     */
    float oldX;
    float oldY;
    /**
     * Seconds of drag, summed from the frame delta at each touchDragged event; it divides the
     * throw distance and is reset to 0 on release.
     */
    float dragTime;
    /**
     * Per-frame multiplier on speed during flight; it starts at 1 and falls by 0.3 per second, so
     * the decay grows stronger the longer a flight lasts.
     */
    private float speedRatio;
    String keyString;
    boolean isDragged;
    /**
     * Index of the result cell currently under the key, or 10 when there is none.
     */
    int dropDown;

    public KeyPadActors(final GameScreen gameScreen, Textures textures) {
        this.gameScreen = gameScreen;
        this.textures = textures;
        flying = false;
        setTouchable(Touchable.enabled);
        // The 150×150 size is why 75, half a side, is used throughout as the offset from corner to
        // centre.
        setBounds(getX(), getY(), 150, 150);
        addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Every branch parses or compares keyString, so it must hold an integer string
                // before the first touch. Pressing a digit cancels any running flight and restores
                // full speed.
                if (Integer.valueOf(getKeyString()) < 10) {
                    gameScreen.getSound().playClick();
                    speedRatio = 1f;
                    isDragged = true;
                    flying = false;
                }
                // Clears every cell in the array, not just the first getCount_result_digit() ones,
                // and resets the filled count to 0.
                if (getKeyString().equals("16")) {
                    gameScreen.getSound().playClick();
                    for (int j = 0; j < gameScreen.getKeyBlackActor().length; j++) {
                        gameScreen.getKeyBlackActor()[j].setKeyString("500");
                        gameScreen.getKeyBlackActor()[j].setTexture(textures.getKey_black(0));
                        Setup.setSobrano_digit(0);
                    }
                }
                if (getKeyString().equals("14")) {
                    // In mode 3 the count keys 11 to 14 are locked: they only play an error sound,
                    // and draw() shows them grey.
                    if (Setup.getMode() != 3) {
                        gameScreen.getSound().playClick();
                        gameScreen.incCount_digit();
                        gameScreen.setTask();
                    } else {
                        gameScreen.getSound().playError();
                    }
                }
                if (getKeyString().equals("13")) {
                    if (Setup.getMode() != 3) {
                        gameScreen.getSound().playClick();
                        gameScreen.decCount_digit();
                        gameScreen.setTask();
                    } else {
                        gameScreen.getSound().playError();
                    }
                }
                if (getKeyString().equals("11")) {
                    if (Setup.getMode() != 3) {
                        gameScreen.getSound().playClick();
                        gameScreen.decCount_lines();
                        gameScreen.setTask();
                    } else {
                        gameScreen.getSound().playError();
                    }
                }
                if (getKeyString().equals("12")) {
                    if (Setup.getMode() != 3) {
                        gameScreen.getSound().playClick();
                        gameScreen.incCount_lines();
                        gameScreen.setTask();
                    } else {
                        gameScreen.getSound().playError();
                    }
                }

                if (getKeyString().equals("15")) {
                    // Prompts for a rating when the start counter is a multiple of getRatingApp()
                    // + 15; for example, 15 gives 30, 60, 90. Bumping and saving the counter keeps
                    // a second press from prompting again. The menu opens either way.
                    if ((Setup.getCount_start_app() % (Setup.getRatingApp() + 15)) == 0) {
                        gameScreen.getSound().playClick();
                        gameScreen.getHandler().moveToRating(1);
                        Setup.setCount_start_app(Setup.getCount_start_app() + 1);
                        Setup.savePrefs();
                    }
                    gameScreen.getSound().playClick();
                    gameScreen.setMenu(true);
                }
                return true;
            }



            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (Integer.valueOf(getKeyString()) < 10) {
                    dragTime += Gdx.graphics.getDeltaTime();
                    // x and y are local to the actor, so shifting by x − 75 keeps the touch point
                    // at the key's centre; flyX/flyY keep the latest position for the throw.
                    setX(getX() - 75 + x);
                    setY(getY() - 75 + y);
                    flyX = getX();
                    flyY = getY();
                    super.touchDragged(event, x, y, pointer);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (Integer.valueOf(getKeyString()) < 10) {
                    isDragged = false;
                    // Touch stays off until act() ends the flight, so the key cannot be grabbed
                    // mid-flight.
                    setTouchable(Touchable.disabled);
                    for (int j = 0; j < gameScreen.getCount_result_digit(); j++) {
                        gameScreen.getKeyBlackActor()[j].stopInput();
                    }
                    if (oldX > flyX) {
                        // Both branches give (flyX − oldX) / (dragTime·150). Example: 300 px
                        // right in 0.5 s gives 4, which act() turns into 400 px/s. Y uses 100, so
                        // vertical throws come out faster.
                        speedX = (0 - (oldX - flyX) / (dragTime * 150));
                    } else {
                        speedX = (flyX - oldX) / (dragTime * 150);
                    }
                    if (oldY > flyY) {
                        speedY = (0 - (oldY - flyY) / (dragTime * 100));
                    } else {
                        speedY = (flyY - oldY) / (dragTime * 100);
                    }
                    dragTime = 0;
                    // A cell highlighted at release takes the digit at once. The "500" check
                    // counts a cell only when it goes from empty to filled, so overwriting a
                    // filled cell leaves the count unchanged.
                    if (dropDown != 10) {
                        gameScreen.getKeyBlackActor()[dropDown].setTexture(textures.getKeyPad(keyString));
                        gameScreen.getSound().playNote();
                        if (gameScreen.getKeyBlackActor()[dropDown].getKeyString().equals("500")) {
                            Setup.setSobrano_digit(Setup.getSobrano_digit() + 1);
                        }
                        gameScreen.getKeyBlackActor()[dropDown].setKeyString(keyString);
                        if (Setup.getSobrano_digit() == gameScreen.getCount_result_digit()) {
                            gameScreen.checkDigits();
                        }
                    }
                    // The key is moved home here, but act() places it at flyX/flyY on the next
                    // frame, so the flight starts from the release point.
                    flying = true;
                    Setup.setVibratoDataX(0);
                    Setup.setVibratoDataY(0);
                    setX(getOldX());
                    setY(getOldY());
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });

    }


    @Override
    public void act(float delta) {
        //инерция использования цифр при попадании в одну из ячеек
        if (flying) {
            // Each frame moves by speed × 100 px per second and then scales speed by speedRatio.
            // For example, speedX 4 at 60 fps moves about 6.7 px in the first frame.
            flyX = flyX + speedX * 100 * delta;
            flyY = flyY + speedY * 100 * delta;
            setX(flyX);
            setY(flyY);
            speedX = speedX * speedRatio;
            speedY = speedY * speedRatio;
            speedRatio = (float) (speedRatio - 0.3 * delta);
            // Leaving the screen, or falling below 0.05 in magnitude, zeroes a speed component;
            // once both components are zero the flight ends.
            if (getX() > Setup.getWIDTH() || getX() < 0 || getY() > Setup.getHEIGHT() || getY() < 0) {
                speedX = 0;
                speedY = 0;
            }
            if (-0.05 < speedX && speedX < 0.05) {
                speedX = 0;
            }
            if (-0.05 < speedY && speedY < 0.05) {
                speedY = 0;
            }
            // Ending the flight sends the key home, clears all highlights and gives touch back.
            if (speedX == 0 && speedY == 0) {
                flying = false;
                dragTime = 0;
                setX(getOldX());
                setY(getOldY());
                for (int j = 0; j < gameScreen.getCount_result_digit(); j++) {
                    gameScreen.getKeyBlackActor()[j].stopInput();
                }
                speedRatio = 1f;
                setTouchable(Touchable.enabled);
            }
        }
        // Попадание числа в одну из ячеек
        if (!isDragged && !flying) {
            // An idle key never targets a cell.
            dropDown = 10;
        } else {
            for (int i = 0; i < gameScreen.getCount_result_digit(); i++) {
                // The +75 terms cancel, so this compares corners: within 75 px horizontally and
                // 200 px vertically counts as over the cell.
                if (Math.abs((getX() + 75) - (gameScreen.getKeyBlackActor()[i].getX() + 75)) < 75
                        && Math.abs((getY() + 75) - (gameScreen.getKeyBlackActor()[i].getY() + 75)) < 200) {
                    // The isInput check makes a cell trigger once per entry rather than on every
                    // frame. A flying digit fills only an empty ("500") cell and zeroes its speed
                    // so the flight ends next frame; a filled cell is only highlighted.
                    if (!gameScreen.getKeyBlackActor()[i].isInput()) {
                        gameScreen.getKeyBlackActor()[i].startInput();
                        dropDown = i;
                        if (flying && gameScreen.getKeyBlackActor()[dropDown].getKeyString().equals("500")) {
                            gameScreen.getKeyBlackActor()[dropDown].setTexture(textures.getKeyPad(keyString));
                            Setup.setSobrano_digit(Setup.getSobrano_digit() + 1);
                            gameScreen.getSound().playNote();
                            gameScreen.getKeyBlackActor()[dropDown].setKeyString(keyString);
                            if (Setup.getSobrano_digit() == gameScreen.getCount_result_digit()) {
                                gameScreen.checkDigits();
                            }
                            speedX = 0;
                            speedY = 0;
                        }
                    }
                } else {
                    // Leaving a highlighted cell clears the target, unless another cell took it.
                    if (gameScreen.getKeyBlackActor()[i].isInput()) {
                        gameScreen.getKeyBlackActor()[i].stopInput();
                        if (dropDown == i) dropDown = 10;
                    }
                }
            }
        }
        // Отображение окна основного меню при открытии игры
        if (!Setup.itsNewGame) {
            Setup.setItsNewGame(true);
            gameScreen.showMenu();
        }
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        //Изначальная отрисовка цифр
        if (Setup.getMode() == 3) {
            // All keys draw shifted by Setup's global offset; in mode 3, keys 10 to 14 use the
            // grey texture.
            if (Integer.valueOf(getKeyString()) >= 10 && Integer.valueOf(getKeyString()) <= 14) {
                batch.draw(textures.getKeyPadGray(getKeyString()), getX() + Setup.getGlobalX(), getY() + Setup.getGlobalY());
            } else {
                batch.draw(textures.getKeyPad(getKeyString()), getX() + Setup.getGlobalX(), getY() + Setup.getGlobalY());
            }
        } else {
            batch.draw(textures.getKeyPad(getKeyString()), getX() + Setup.getGlobalX(), getY() + Setup.getGlobalY());
        }
        super.draw(batch, parentAlpha);
    }

    public float getOldX() {
        return oldX;
    }

    public float getOldY() {
        return oldY;
    }

    public void setOldX(float oldX) {
        this.oldX = oldX;
    }

    public void setOldY(float oldY) {
        this.oldY = oldY;
    }

    public String getKeyString() {
        return keyString;
    }

    public void setKeyString(String keyString) {
        this.keyString = keyString;
    }


}
