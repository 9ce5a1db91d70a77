/*
 * One button of the in-game menu, whose id fixes both its row and its action: 0 new game, 1 level,
 * 2 volume, 3 mode, 4 extra time, 5 skin, 6 continue. The actions read and write the static Setup
 * settings, and several persist them with savePrefs. Pressing nudges the key 5 pixels right and
 * down, and releasing moves it back. Ids 1, 3 and 4 need the purchased version and otherwise play
 * an error sound and show toast 5.
 */
package com.zenvitra.calcuman2.Actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.zenvitra.calcuman2.GameScreen.GameScreen;
import com.zenvitra.calcuman2.Setup.Setup;
import com.zenvitra.calcuman2.Textures.Textures;

public class ActorKeyMenu extends Actor {
    GameScreen gameScreen;
    Textures textures;
    int id;
    String text;

    public ActorKeyMenu(GameScreen gameScreen, Textures textures,String in_text, int id) {
        super();
        this.gameScreen=gameScreen;
        this.textures=textures;
        this.text = in_text;
        this.id = id;
        setTouchable(Touchable.enabled);
        // dy is the integer ratio of the menu background height to all keys stacked. For example,
        // a 1400-pixel background with 140-pixel keys and 7 items gives 1400 / 980 = 1, so button
        // 2 sits at HEIGHT - 520 - 270. If the keys are taller in total than the background, dy is
        // 0 and every button lands at HEIGHT - 520.
        int dy=textures.getMenu_background().getHeight()/(textures.getMenu_key(0).getRegionHeight()*gameScreen.getAllItemMenu());
        this.setX(0);
        this.setY(Setup.getHEIGHT()-520-dy*id*135);
        // setBounds moves the actor to x = 210; draw subtracts 210 again to centre the label on
        // the screen.
        this.setBounds(getX()+210,getY(),textures.getMenu_key(0).getRegionWidth(),textures.getMenu_key(0).getRegionHeight());
        addListener(new InputListener(){


            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Pressed look. touchUp undoes it, because returning true guarantees touchUp
                // follows for this touch.
                setX(getX()+5);
                setY(getY()-5);
                gameScreen.getSound().playClick();
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {

                super.touchDragged(event, x, y, pointer);

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                gameScreen.getSound().playClick();
                setX(getX()-5);
                setY(getY()+5);


                // Кнопка Новая Игра
                if(id==0){
                   newGame();
                }

                // Кнопка ID = 1 - изменить уровень
                if(id==1) {
                    // A raised level is saved first and then applied to the game screen through
                    // setMode.
                    if(Setup.isPurchased()) {

                        Setup.setLevel(Setup.getLevel()+1);
                        Setup.savePrefs();
                        gameScreen.setMode();
                    } else {
                        gameScreen.getSound().playError();
                        gameScreen.getHandler().showToats(5);
                    }
                }

                // Кнопка громкость - ид=2
                if(id==2){
                    int vol = Setup.getVolume();

                    // x is relative to the button, so the right half raises the volume and the
                    // left half lowers it. The value wraps within 0 to 10: 10 + 1 becomes 0 and 0
                    // - 1 becomes 10.
                    if(x>textures.getMenu_key(0).getRegionWidth()/2) {

                        vol++;
                        if(vol > 10){
                            vol = 0;
                        }
                    } else {
                        vol--;
                        if(vol < 0){
                            vol = 10;
                        }
                    }

                    // Volume 0 doubles as the sound-off switch; any other level turns sound on.
                    if(vol == 0) {
                        Setup.setSound(false);

                    } else {
                        Setup.setSound(true);

                    }
                    Setup.setVolume(vol);
                    Setup.savePrefs();
                }

                // Кнопка смены режима.
                if(id == 3) {
                    if(Setup.isPurchased()) {
                        Setup.setMode(Setup.getMode() + 1);
                        // Mode description toasts 6 to 9, one per mode 0 to 3, appear only while
                        // the app has been started at most five times.
                        if(Setup.getCount_start_app() <= 5) {
                            if (gameScreen != null) {

                                if (Setup.getMode() == 0) {
                                    gameScreen.getHandler().showToats(6);
                                }
                                if (Setup.getMode() == 1) {
                                    gameScreen.getHandler().showToats(7);
                                }
                                if(Setup.getMode() == 2) {
                                    gameScreen.getHandler().showToats(8);
                                }
                                if(Setup.getMode() == 3) {
                                    gameScreen.getHandler().showToats(9);
                                }

                            }
                        }
                    } else {
                        gameScreen.getSound().playError();
                        gameScreen.getHandler().showToats(5);
                    }
                }

                // Кнопка Добавить время
                if(id == 4) {
                    if(Setup.isPurchased()) {
                        // Strictly more than 500 points is required; with exactly 500 the purchase
                        // is refused with toast 1. On success, 500 points buy 10 more units of
                        // game time. Neither change is saved here.
                        if (Setup.getScore_all() > 500) {
                            Setup.setScore_all(Setup.getScore_all() - 500);
                            Setup.setAll_time_on_game(Setup.getAll_time_on_game_To_Int() + 10);
                        } else {
                            gameScreen.getHandler().showToats(1);
                        }
                    }  else {
                        gameScreen.getSound().playError();
                        gameScreen.getHandler().showToats(5);
                    }
                }

                // Кнопка смены скина

                if(id == 5) {
                    // Если версия куплена
                    if(Setup.isPurchased()) {
                        Setup.incSkin();
                        gameScreen.getHandler().showToats(10);

                        Setup.savePrefs();
                        setText("Скин: " + Setup.getSkinText());
                    } else {
                        // Unlike the other locked buttons, this branch plays no error sound and
                        // shows toast 11.
                        gameScreen.getHandler().showToats(11);
                    }
                }

                // Продолжить: при смене режима начинается новая игра
                if(id == 6) {
                    // newGame records the old mode, so continuing after a mode switch starts a
                    // fresh game instead of returning to the task.
                    if(Setup.getOldMode() != Setup.getMode()){
                        newGame();

                    } else {
                        gameScreen.setTask();
                    }
                }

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

        // Only the volume button uses the second key image.
        if(id==2) {
            batch.draw(textures.getMenu_key(1), getX(), getY());
        } else {
        batch.draw(textures.getMenu_key(0), getX(), getY());
        }

        // Each label is centred at rest, because getX() is 210 and the -210 cancels it, giving x =
        // WIDTH / 2 - width / 2. The baseline is 75 pixels above the key's bottom. The mode label
        // ignores the text field and uses its own prefix.
        if(id==1){
            TextMenu.getGlyphLayout().setText(TextMenu.getTextMenu(),text+ Setup.getLevelName(Setup.getLevel()));
            TextMenu.getTextMenu().draw(batch,text+ Setup.getLevelName(Setup.getLevel()),getX()+ Setup.getWIDTH()/2.0F - TextMenu.getGlyphLayout().width/2-210,getY()+75);
        } else if(id==3){
            TextMenu.getGlyphLayout().setText(TextMenu.getTextMenu(),"Режим: "+ Setup.getModeName(Setup.getMode()));
            TextMenu.getTextMenu().draw(batch,"Режим: "+ Setup.getModeName(Setup.getMode()),getX()+ Setup.getWIDTH()/2.0F - TextMenu.getGlyphLayout().width/2-210,getY()+75);
        } else if(id==2) {
            TextMenu.getGlyphLayout().setText(TextMenu.getTextMenu(),text+": "+Integer.toString(Setup.getVolume()));
            TextMenu.getTextMenu().draw(batch,text+": "+Integer.toString(Setup.getVolume()),getX()+ Setup.getWIDTH()/2.0F - TextMenu.getGlyphLayout().width/2-210,getY()+75);
        } else {
            TextMenu.getGlyphLayout().setText(TextMenu.getTextMenu(),text);
            TextMenu.getTextMenu().draw(batch,text,getX()+ Setup.getWIDTH()/2.0F - TextMenu.getGlyphLayout().width/2-210,getY()+75);
        }
        super.draw(batch, parentAlpha);
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Метод для начала новой игры
     */
    public void newGame() {
        gameScreen.getSound().playMenu();
        // Resets the game time to 60 and both scores to zero, then flags a new game.
        Setup.setAll_time_on_game(60);
        Setup.setScore_all(0);
        Setup.setScore_round(0);
        Setup.setItsNewGame(true);
        // Storing the current mode lets the continue button (id 6) detect a later mode change. The
        // settings are saved before the score screen opens.
        Setup.setOldMode(Setup.getMode());
        Setup.savePrefs();
        gameScreen.setScoreScreen();
    }
}
