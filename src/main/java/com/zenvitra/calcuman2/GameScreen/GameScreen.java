/*
 * Runs one libGDX screen of a column-arithmetic puzzle. It builds nine Stages on one shared
 * FitViewport, fills a grid of digit actors with a randomly generated sum or difference, and
 * places cover actors over some of its digits. Flags (menu, roundEnd, end_screen, Setup's rules
 * flag and the dialog's visibility) are read by render each frame to decide which stages act,
 * which draw and which one holds input. setTask starts each round and is reached from
 * setMenu(false), from newGame and from render when the rules or dialog let go of input.
 * checkDigits closes a round by colouring each cover against the grid and handing the digits the
 * covers hold to the round-end actor.
 */
package com.zenvitra.calcuman2.GameScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zenvitra.calcuman2.Actors.ActorEndScreen;
import com.zenvitra.calcuman2.Actors.ActorKeyMenu;
import com.zenvitra.calcuman2.Actors.ActorMenuBackground;
import com.zenvitra.calcuman2.Actors.ActorRoundEnd;
import com.zenvitra.calcuman2.Actors.ActorScoreAndParallel;
import com.zenvitra.calcuman2.Actors.Background;
import com.zenvitra.calcuman2.Actors.KeyActor;
import com.zenvitra.calcuman2.Actors.KeyBlackActor;
import com.zenvitra.calcuman2.Actors.KeyPadActors;
import com.zenvitra.calcuman2.Actors.TextMenu;
import com.zenvitra.calcuman2.Actors.ViewRules;
import com.zenvitra.calcuman2.Calcuman2;
import com.zenvitra.calcuman2.IActivityRequestHandler;
import com.zenvitra.calcuman2.Interface.Dialog;
import com.zenvitra.calcuman2.Setup.Setup;
import com.zenvitra.calcuman2.Setup.Sound;
import com.zenvitra.calcuman2.Textures.Textures;

public class GameScreen implements Screen {
    /**
     * Number of digit columns per generated number. The setter clamps it to 1..6, and to 3 when
     * Setup reports no purchase; setMode and setModeSport write it directly.
     */
    int count_digit = 0;
    /**
     * Number of operand rows, 2 or 3 through the setter. The result row sits at index count_lines
     * in both key and task_for_player.
     */
    int count_lines = 0;
    /**
     * How many covers count toward the round, used by setTask to size the value passed to
     * startRound.
     */
    int count_result_digit = 0;
    /**
     * Expected answer: the bottom-row number, or in the hidden-digit layout the hidden digits read
     * as one number.
     */
    int result = 0;
    public int getPlay_sound_time() {
        return play_sound_time;
    }

    /**
     * Countdown marker: render plays one tick when the whole seconds left equal this value and
     * then lowers it; setTask restarts it at 5.
     */
    int play_sound_time=0;
    int allItemMenu;
    /**
     * Set by setTask only when Setup's mode is 1; it forces the hidden-digit layout and the larger
     * round budget.
     */
    boolean vybivahy = false;
    /**
     * True when a mode 3 round drew the hidden-digit layout; checkDigits reads it to pick its
     * comparison branch and then clears it.
     */
    boolean sportVyb = false;
    boolean roundEnd = false;
    boolean menu = false;
    boolean end_screen = false;
    Sound sound = new Sound();

    /**
     * Operator actors, one per operand row; setTask gives them codes 15 or 16 from sign_task and
     * "17" on the last row.
     */
    KeyActor[] sign = new KeyActor[3];
    /**
     * The 4x4 keypad, indexed [column][row]; resetKeyPad sets the positions.
     */
    KeyPadActors[][] keyPadActors = new KeyPadActors[4][4];
    /**
     * Six covers, one per digit column, since count_digit never exceeds 6 through its setter.
     * "500" marks a cover unused for the round.
     */
    KeyBlackActor[] keyBlackActor = new KeyBlackActor[6];
    /**
     * Operands from index 0, with the result stored at index count_lines; at most four entries are
     * written.
     */
    int[] task_for_player = new int[7];
    /**
     * Operator per gap between rows: 0 for minus, 1 for plus, as the log lines in setTask show.
     */
    int[] sign_task = new int[7];
    InputProcessor inputProcessor;
    Calcuman2 calcuman2;
    public Stage getStage_backgroud() {
        return stage_backgroud;
    }

    Viewport viewport;
    OrthographicCamera cam;
    TextMenu textMenu;
    /**
     * All stages share one viewport, so the single viewport.update in resize rescales every one of
     * them.
     */
    Stage stage_backgroud, stage_game_field, stage_keypad, stage_key_black, stage_round_end, stage_score, stage_menu, stage_end_screen, stage_rules;
    public Stage getStage_score() {
        return stage_score;
    }

    ViewRules actorViewRules;
    Textures textures;
    Background backGround;
    Dialog dialog;
    /**
     * Indexed [column][row]; column 0 is the rightmost (units) column because x falls by 150 per
     * column, and row 0 is the top number. Rows 0..4 are created; row index 5 is never filled.
     */
    KeyActor[][] key;
    ActorRoundEnd actorRoundEnd;
    ActorScoreAndParallel actorScoreAndParallel;
    ActorMenuBackground actorMenuBackground;
    ActorEndScreen actorEndScreen;
    ActorKeyMenu[] actorKeyMenu;

    public GameScreen(Calcuman2 calcuman2) {
        this.calcuman2 = calcuman2;

        // The aspect ratio is stored in Setup before the viewport and camera read Setup's width
        // and height below.
        Setup.setAspectRatio((float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight());
        viewport = new FitViewport
                (Setup.getWIDTH(),
                        Setup.getHEIGHT());

        cam = new OrthographicCamera();
        cam.setToOrtho(false,
                Setup.getWIDTH(),
                Setup.getHEIGHT()
                );

        textMenu = new TextMenu();

        stage_backgroud = new Stage(viewport);
        stage_game_field = new Stage(viewport);
        stage_keypad = new Stage(viewport);
        stage_key_black = new Stage(viewport);
        stage_round_end = new Stage(viewport);
        stage_score = new Stage(viewport);
        stage_menu = new Stage(viewport);
        stage_end_screen = new Stage(viewport);
        stage_rules = new Stage(viewport);
        actorViewRules = new ViewRules();
        stage_rules.addActor(actorViewRules);
        // The dialog is given this screen and the shared viewport; render draws it over everything
        // but the score stage.
        dialog = new Dialog(viewport, this);

        // Textures must exist before any actor below, since each actor constructor receives it.
        textures = new Textures(this);

        backGround = new Background(this, textures, 0, 0, textures.getBackground());
        stage_backgroud.addActor(backGround);

        // Builds 7 columns by 5 rows of digit cells; the x set here is replaced per row by setTask
        // once the number widths are known.
        key = new KeyActor[7][6];
        for (int t = 0; t < 7; t++) {
            for (int j = 0; j < 5; j++) {
                key[t][j] = new KeyActor(this, textures);
                key[t][j].setX(Setup.getWIDTH() - 160 - t * 150);
                key[t][j].setY(Setup.getHEIGHT() - 450 - j * 175);
                stage_game_field.addActor(key[t][j]);
            }
        }

        // The three operator actors start without a position; setTask places and shows them.
        sign[0] = new KeyActor(this, textures);
        sign[0].setKeyString("1");
        stage_game_field.addActor(sign[0]);

        sign[1] = new KeyActor(this, textures);
        sign[1].setKeyString("2");
        stage_game_field.addActor(sign[1]);

        sign[2] = new KeyActor(this, textures);
        sign[2].setKeyString("3");
        stage_game_field.addActor(sign[2]);

        for (int f = 0; f < 4; f++) {
            for (int j = 0; j < 4; j++) {
                keyPadActors[f][j] = new KeyPadActors(this, textures);
                stage_keypad.addActor(keyPadActors[f][j]);
            }
        }

        // Digits follow a calculator layout with 7-8-9 on top; the codes above 10 are non-digit
        // keys whose handling lives in KeyPadActors.
        keyPadActors[0][0].setKeyString("7");
        keyPadActors[1][0].setKeyString("8");
        keyPadActors[2][0].setKeyString("9");
        keyPadActors[3][0].setKeyString("11");

        keyPadActors[0][1].setKeyString("4");
        keyPadActors[1][1].setKeyString("5");
        keyPadActors[2][1].setKeyString("6");
        keyPadActors[3][1].setKeyString("12");

        keyPadActors[0][2].setKeyString("1");
        keyPadActors[1][2].setKeyString("2");
        keyPadActors[2][2].setKeyString("3");
        keyPadActors[3][2].setKeyString("13");

        keyPadActors[0][3].setKeyString("16");
        keyPadActors[1][3].setKeyString("0");
        keyPadActors[2][3].setKeyString("15");
        keyPadActors[3][3].setKeyString("14");

        for (int f = 0; f < 6; f++) {
            keyBlackActor[f] = new KeyBlackActor(this, textures);
            stage_key_black.addActor(keyBlackActor[f]);
        }

        actorRoundEnd = new ActorRoundEnd(this, 0, 100, textures);
        stage_round_end.addActor(actorRoundEnd);
        actorScoreAndParallel = new ActorScoreAndParallel(this, 0, Setup.getHEIGHT() - 200, textures);
        stage_score.addActor(actorScoreAndParallel);
        actorMenuBackground = new ActorMenuBackground(this, textures,
                Setup.getWIDTH() / 2f - textures.getMenu_background().getWidth() / 2,
                (float) (Setup.getHEIGHT() / 2f - textures.getMenu_background().getHeight() / 2.5));
        stage_menu.addActor(actorMenuBackground);
        actorEndScreen = new ActorEndScreen(this,textures);
        stage_end_screen.addActor(actorEndScreen);

        // The menu count is stored first because the array below is sized from it; each item gets
        // its own index as its id.
        setAllItemMenu(7);
        actorKeyMenu = new ActorKeyMenu[getAllItemMenu()];
        actorKeyMenu[0] = new ActorKeyMenu(this, textures, "Новая игра", 0);
        actorKeyMenu[1] = new ActorKeyMenu(this, textures, "Уровень: ", 1);
        actorKeyMenu[2] = new ActorKeyMenu(this, textures, "Звук", 2);
        actorKeyMenu[3] = new ActorKeyMenu(this, textures, "Режим: ", 3);
        actorKeyMenu[4] = new ActorKeyMenu(this, textures, "+10 секунд / 500 очков", 4);
        // Item 5 shows the current skin only after purchase; otherwise it offers the full version.
        if (Setup.isPurchased()) {
            actorKeyMenu[5] = new ActorKeyMenu(this, textures, "Скин: "+Setup.getSkinText(), 5);
        } else {
            actorKeyMenu[5] = new ActorKeyMenu(this, textures, "Получить полную версию", 5);
        }
        actorKeyMenu[6] = new ActorKeyMenu(this, textures, "Продолжить...", 6);
        stage_menu.addActor(actorKeyMenu[0]);
        stage_menu.addActor(actorKeyMenu[1]);
        stage_menu.addActor(actorKeyMenu[2]);
        stage_menu.addActor(actorKeyMenu[3]);
        stage_menu.addActor(actorKeyMenu[4]);
        stage_menu.addActor(actorKeyMenu[5]);
        stage_menu.addActor(actorKeyMenu[6]);
        // reset applies the level, places the keypad and ends in showMenu, so every field above
        // must already be set.
        reset();
    }

    /**
     * Colours each cover against the grid and builds cifri, the covered digits as a number string.
     * Matching covers get region set 2, others set 1, and unused "500" covers keep their texture.
     * Digits are prepended, so units (column 0) end up last: covers holding "3" then "2" give
     * "23".
     */
    public void checkDigits() {
        String cifri = "";
        // Bottom-row layout: covers sit on the result row, so each is compared with
        // key[i][count_lines].
        if ((Setup.getMode() != 1) && (!sportVyb)) {
            for (int i = 0; i < count_digit; i++) {
                if (keyBlackActor[i].getKeyString().equals(key[i][count_lines].getKeyString())) {
                    keyBlackActor[i].setTexture(textures.getKeyRegion(2, Integer.valueOf(keyBlackActor[i].getKeyString())));
                } else {
                    if (!keyBlackActor[i].getKeyString().equals("500"))
                        keyBlackActor[i].setTexture(textures.getKeyRegion(1, Integer.valueOf(keyBlackActor[i].getKeyString())));
                }

                if ((!keyBlackActor[i].getKeyString().equals("10")) && (!keyBlackActor[i].getKeyString().equals("500")))
                    cifri = keyBlackActor[i].getKeyString() + cifri;
            }
        }

        // Hidden-digit layout: each cover is compared with the row setTask stored in its posY. The
        // condition is the exact opposite of the one above, so exactly one branch runs.
        if ((Setup.getMode() == 1) || (Setup.getMode() == 3 && (sportVyb))) {
            sportVyb = false;
            for (int i = 0; i < count_digit; i++) {
                if (keyBlackActor[i].getKeyString().equals(key[i][keyBlackActor[i].getPosY()].getKeyString())) {
                    keyBlackActor[i].setTexture(textures.getKeyRegion(2, Integer.valueOf(keyBlackActor[i].getKeyString())));
                } else {
                    if (!keyBlackActor[i].getKeyString().equals("500"))
                        keyBlackActor[i].setTexture(textures.getKeyRegion(1, Integer.valueOf(keyBlackActor[i].getKeyString())));
                }

                if ((!keyBlackActor[i].getKeyString().equals("10")) && (!keyBlackActor[i].getKeyString().equals("500")))
                    cifri = keyBlackActor[i].getKeyString() + cifri;
            }
        }
        // The collected-digit counter is reset before the round-end actor checks the answer.
        Setup.setSobrano_digit(0);
        actorRoundEnd.check(getResult(), cifri, keyBlackActor);
        setRoundEnd(true);
        Gdx.input.setInputProcessor(stage_round_end);
        actorScoreAndParallel.endRound();
    }

    public void decCount_digit() {
        // Goes through the setter so the 1..6 and purchase limits still apply.
        setCount_digit(getCount_digit()-1);
    }

    public void decCount_lines() {
        // Goes through the setter, so the line count stays within 2..3 or 2 without purchase.
        setCount_lines(getCount_lines()-1);
    }

    @Override
    public void dispose() {
        // Disposes every stage and the textures; the screen must not render afterward.
        stage_game_field.dispose();
        textures.dispose();
        stage_backgroud.dispose();
        stage_keypad.dispose();
        stage_key_black.dispose();
        stage_round_end.dispose();
        stage_score.dispose();
        stage_menu.dispose();
        stage_end_screen.dispose();
        stage_rules.dispose();
    }

    public int getAllItemMenu() {
        return allItemMenu;
    }

    public int getCount_digit() {
        return count_digit;
    }

    public int getCount_lines() {
        return count_lines;
    }

    public int getCount_result_digit() {
        return count_result_digit;
    }

    public IActivityRequestHandler getHandler() {
        // Delegates to the game object, which owns the platform handler used for toasts and the
        // rating prompt.
        return calcuman2.getHandler();
    }

    public KeyBlackActor[] getKeyBlackActor() {
        return keyBlackActor;
    }

    public int getResult() {
        return result;
    }

    public Sound getSound() {
        return sound;
    }

    @Override
    public void hide() {

    }

    public void incCount_digit() {
        setCount_digit(getCount_digit() + 1);
    }

    public void incCount_lines() {
        setCount_lines(getCount_lines() + 1);
    }

    public boolean isEnd_screen() {
        return end_screen;
    }

    public boolean isMenu() {
        return menu;
    }

    public boolean isRoundEnd() {
        return roundEnd;
    }

    public boolean isVybivahy() {
        return vybivahy;
    }

    public void newGame() {
        // A new game is just a new task with the current count_digit and count_lines.
        setTask();
    }

    @Override
    public void pause() {

    }

    @Override
    public void render(float delta) {
        // If the clock skipped past the marker, such as from 5 straight to 3, the marker is pulled
        // down so that second still ticks.
        if (Setup.getAll_time_on_game_To_Int()<getPlay_sound_time()) {
            setPlay_sound_time(Setup.getAll_time_on_game_To_Int());
        }
        // Ticks once per second: with the marker at 5, short sounds play at 5, 4, 3 and 2 and each
        // lowers the marker, and at 1 a long sound plays and the marker goes to 0 so nothing more
        // plays.
        if (Setup.getAll_time_on_game_To_Int()==getPlay_sound_time()) {
            if (Setup.getAll_time_on_game_To_Int()>1) {
                getSound().playTimeShort();
                setPlay_sound_time(getPlay_sound_time() - 1);
            } else {
                if (Setup.getAll_time_on_game_To_Int()==1){
                    getSound().playTimeLong();
                    setPlay_sound_time(0);
                }
            }
        }
        // The clear colour follows skins 0..4; any other skin value keeps whatever clear colour
        // was last set.
        if (Setup.getSkin()==0) Gdx.gl.glClearColor(57f/255,106f/255, 135f/255, 1f);
        if (Setup.getSkin()==1) Gdx.gl.glClearColor(102f/255,102f/255, 102f/255, 1f);
        if (Setup.getSkin()==2) Gdx.gl.glClearColor(37f/255,37f/255, 37f/255, 1f);
        if (Setup.getSkin()==3) Gdx.gl.glClearColor(55f/255,55f/255, 55f/255, 1f);
        if (Setup.getSkin()==4) Gdx.gl.glClearColor(27/255f,32/255f, 85/255f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        cam.update();
        // These four stages act every frame; the score, menu and round-end stages act only in the
        // states below that show them.
        stage_backgroud.act(delta);
        stage_game_field.act(delta);
        stage_keypad.act(delta);
        stage_key_black.act(delta);
        stage_backgroud.draw();
        // Layer order: background, then either the end screen or the field with its covers, then
        // the dialog, and the score stage last so it stays on top.
        if (!isEnd_screen()) {
            stage_game_field.draw();
            stage_key_black.draw();
            // The keypad and the menu or rules draw only while no round has ended; after the round
            // ends the round-end stage takes their place.
            if (!roundEnd) {
                stage_keypad.draw();
                stage_score.act(delta);
                if (menu) {
                    stage_menu.act(delta);
                    stage_menu.draw();
                } else {
                    if (Setup.isRulesView()) {
                        // The input check makes the rules take input and stop the round timer only
                        // once, on the first frame the rules flag is set.
                        if (Gdx.input.getInputProcessor() != stage_rules) {
                            Gdx.input.setInputProcessor(stage_rules);
                            actorScoreAndParallel.endRound();
                        }
                        stage_rules.draw();
                    } else {
                        // Once the rules flag clears while the rules still hold input, a new task
                        // starts, and setTask hands input back to the keypad.
                        if ((!Setup.isRulesView()) && (Gdx.input.getInputProcessor() == stage_rules)) {
                            setTask();
                        }
                    }
                }
            } else {
                stage_round_end.act(delta);
                stage_round_end.draw();
            }
        } else {
            // Reclaims input each frame in case anything else took it while the end screen shows.
            if (Gdx.input.getInputProcessor() != stage_end_screen) {
                Gdx.input.setInputProcessor(stage_end_screen);
            }
            stage_end_screen.draw();
        }
        // A closed dialog still holding input hands play back with a new task, as the rules do.
        if (dialog.isShowDialog()) {
            dialog.act(delta);
            dialog.draw();
        } else if (Gdx.input.getInputProcessor() == dialog) {
            setTask();
        }
        stage_score.draw();
    }

    /**
     * Order matters: setMode fixes the size, resetKeyPad places the keys, then showMenu hands
     * input to the menu.
     */
    public void reset() {
        setMode();
        resetKeyPad();
        showMenu();
    }

    /**
     * Lays out a 4x4 grid at a 170 pitch: column x values are WIDTH/2 - 325 plus 0, 170, 340 and
     * 510, and rows go downward from HEIGHT - 1260. Each position is also stored as the actor's
     * old position.
     */
    public void resetKeyPad() {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                keyPadActors[i][j].setX(Setup.getWIDTH() / 2 - 325 + i * 170);
                keyPadActors[i][j].setY(Setup.getHEIGHT() - (j * 170 + 1260));
                keyPadActors[i][j].setOldX(keyPadActors[i][j].getX());
                keyPadActors[i][j].setOldY(keyPadActors[i][j].getY());
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // The true flag re-centres the camera of the shared viewport.
        viewport.update(width, height,true);
    }

    @Override
    public void resume() {

    }

    public void setAllItemMenu(int allItemMenu) {
        this.allItemMenu = allItemMenu;
    }

    /**
     * Clamps to 1..6 and, without purchase, to 3 with toast 5. For example, 5 becomes 5, then the
     * recursive call sets 3, which passes every check, and the toast is shown once.
     */
    public void setCount_digit(int count_digit) {
        this.count_digit = count_digit;
        if (this.count_digit>6) this.count_digit=6;
        if (this.count_digit<1) this.count_digit=1;
        if ((!Setup.isPurchased()) && (this.count_digit>3)) {
            setCount_digit(3);
            getHandler().showToats(5);
        }
    }

    /**
     * Clamps to 2..3 and, without purchase, to 2 with toast 5; the recursive call with 2 stops at
     * once.
     */
    public void setCount_lines(int count_lines) {
        this.count_lines = count_lines;
        if (this.count_lines>3) this.count_lines=3;
        if (this.count_lines<2) this.count_lines = 2;
        if ((!Setup.isPurchased()) && (this.count_lines>2)) {
            setCount_lines(2);
            getHandler().showToats(5);
        }
    }

    /**
     * Only true has side effects: the round timer stops and the end screen takes input. false just
     * clears the flag, and setTask then sets the input itself.
     */
    public void setEnd_screen(boolean end_screen) {
        this.end_screen = end_screen;
        if (end_screen) {
            actorScoreAndParallel.endRound();
            Gdx.input.setInputProcessor(stage_end_screen);
        }
    }

    /**
     * true stops the round and gives input to the menu; false starts a new task at once.
     */
    public void setMenu(boolean menu) {
        this.menu = menu;
        if (menu) {
            Gdx.input.setInputProcessor(stage_menu);
            actorScoreAndParallel.endRound();
        } else {
            setTask();
        }
    }

    /**
     * Maps level to size: 0 gives 2 lines by 1 digit, 1 gives 2 by 2, 2 gives 2 by 4, and 3 gives
     * 3 by 6. Other levels leave the old values. The fields are written directly, so the purchase
     * limits in the setters are not applied.
     */
    public void setMode() {
        sportVyb = false;
        if (Setup.getLevel() == 0) {
            count_lines = 2;
            count_digit = 1;
        } else {
            if (Setup.getLevel() == 1) {
                count_lines = 2;
                count_digit = 2;
            } else {
                if (Setup.getLevel() == 2) {
                    count_lines = 2;
                    count_digit = 4;
                } else {
                    if (Setup.getLevel() == 3) {
                        count_lines = 3;
                        count_digit = 6;
                    }
                }
            }
        }
    }

    /**
     * Draws a random digit count per level: 1..2, 1..3, 1..4 and, for level 3, 3..5, since
     * (int)(random*3+3) takes only the values 3, 4 and 5.
     */
    public void setModeSport() {
        if (Setup.getLevel() == 0) {
            count_lines = 2;
            count_digit = (int) (Math.random() * 2 + 1);
        } else {
            if (Setup.getLevel() == 1) {
                count_lines = 2;
                count_digit = (int) (Math.random() * 3 + 1);
            } else {
                if (Setup.getLevel() == 2) {
                    count_lines = 2;
                    count_digit = (int) (Math.random() * 4 + 1);
                } else {
                    if (Setup.getLevel() == 3) {
                        count_lines = 3;
                        count_digit = (int) (Math.random() * 3 + 3);
                    }
                }
            }
        }

    }

    public void setPlay_sound_time(int play_sound_time) {
        this.play_sound_time = play_sound_time;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * false only clears the flag; input is handed back elsewhere, by setTask.
     */
    public void setRoundEnd(boolean roundEnd) {
        this.roundEnd = roundEnd;
        if (roundEnd) Gdx.input.setInputProcessor(stage_round_end);
    }

    public void setScoreScreen() {
        // Remaining time is rounded up to a whole number, so 12.3 becomes 13, before the round
        // stops and the game switches to the score screen.
        Setup.setAll_time_on_game((float) Math.ceil(Setup.getAll_time_on_game()));
        actorScoreAndParallel.endRound();
        calcuman2.setScoreScreen();
    }

    /**
     * Builds one round: it resets state, generates numbers whose result fits count_digit digits,
     * writes their digits into the grid, chooses which cells to cover, places the operators and
     * starts the round timer.
     */
    public void setTask() {
        setPlay_sound_time(5);
        // Mode 3 draws a new size for every task; other modes keep the size from setMode or the
        // setters.
        if (Setup.getMode() == 3) setModeSport();
        if (Setup.getMode() == 1) setVybivahy(true);
        else setVybivahy(false);
        setRoundEnd(false);
        // The field is set directly because setMenu(false) would call setTask again and recurse
        // without end.
        menu = false;
        setEnd_screen(false);
        Setup.setScore_round(0);
        Setup.inc_count_run_digits();
        Setup.setSobrano_digit(0);
        Gdx.input.setInputProcessor(stage_keypad);
        // "10" marks an empty cell; the cover logic and checkDigits skip cells holding it.
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 5; j++) {
                key[i][j].setKeyString("10");
            }
        }

        for (int i = 0; i < 3; i++) {
            sign[i].setVisible(false);
        }

        // Every cover returns to unused, hidden and without input before the new layout uses some
        // of them.
        for (int i = 0; i < 6; i++) {
            keyBlackActor[i].setKeyString("500");
            keyBlackActor[i].setVisible(false);
            keyBlackActor[i].stopInput();
        }
        // Largest number with count_digit digits: 2 digits give 99.
        int max = (int) (Math.pow(10, count_digit) - 1);
        int t;

        // One random operator per gap between rows.
        for (t = 0; t < count_lines - 1; t++) {
            sign_task[t] = (int) (Math.random() * 2);
        }

        // d lies in roughly [max/2, max): for max 99 it is 49 plus 0..49, so 49..98.
        int d = max / 2 + (int) (Math.random() * max / 2);
        if (count_lines == 2) {
            // Difference: for d 80 the subtrahend is 20 + 0..39, so 20..59, and the result is
            // 21..60.
            if (sign_task[0] == 0) {
                task_for_player[0] = d;
                task_for_player[1] = d / 4 + (int) (Math.random() * d / 2);
                task_for_player[2] = task_for_player[0] - task_for_player[1];
                Setup.log(task_for_player[0] + " - " + task_for_player[1] + " = " + task_for_player[2]);
            }
            // Sum: the addends always add up to d, so the result fits count_digit digits; for d 80
            // the first is 10..49 and the second 70..31.
            if (sign_task[0] == 1) {
                task_for_player[0] = d / 8 + (int) (Math.random() * d / 2);
                task_for_player[1] = d - task_for_player[0];
                task_for_player[2] = task_for_player[0] + task_for_player[1];
                Setup.log(task_for_player[0] + " + " + task_for_player[1] + " = " + task_for_player[2]);
            }
        }
        if (count_lines == 3) {
            if (sign_task[0] == 0) {
                // For d 90 the second number is 45..89; taking 60 leaves d 30, so the third is
                // 5..14 and the result 16..25.
                if (sign_task[1] == 0) {
                    task_for_player[0] = d;
                    task_for_player[1] = d / 2 + (int) (Math.random() * d / 2);
                    d = task_for_player[0] - task_for_player[1];
                    task_for_player[2] = d / 6 + (int) (Math.random() * d / 3);
                    task_for_player[3] = task_for_player[0] - task_for_player[1] - task_for_player[2];
                    Setup.log(task_for_player[0] + " - " + task_for_player[1] + " - " + task_for_player[2] + " = " + task_for_player[3]);
                }
                // For d 60 the subtrahend is 1..29; taking 10, the addend is 2..10 and the result
                // is 52..60.
                if (sign_task[1] == 1) {
                    task_for_player[0] = d;
                    task_for_player[1] = (int) (Math.random() * ((d - 1) / 2)) + 1;
                    task_for_player[2] = (int) (Math.random() * (task_for_player[1] - 1) + 1) + 1;
                    task_for_player[3] = task_for_player[0] - task_for_player[1] + task_for_player[2];
                    Setup.log(task_for_player[0] + " - " + task_for_player[1] + " + " + task_for_player[2] + " = " + task_for_player[3]);
                }
            }
            if (sign_task[0] == 1) {
                if (sign_task[1] == 0) {
                    // For d 60 the first is 1..29; taking 20, the second is 1..19; taking 10, the
                    // subtrahend is 1..29, so the result is 1..29.
                    task_for_player[0] = (int) (Math.random() * ((d - 1) / 2) + 1);
                    task_for_player[1] = (int) (Math.random() * ((d - task_for_player[0] - 1) / 2) + 1);
                    task_for_player[2] = (int) (Math.random() * (task_for_player[0] + task_for_player[1] - 1) + 1);
                    task_for_player[3] = task_for_player[0] + task_for_player[1] - task_for_player[2];
                    Setup.log(task_for_player[0] + " + " + task_for_player[1] + " - " + task_for_player[2] + " = " + task_for_player[3]);
                }

                if (sign_task[1] == 1) {
                    // For d 80, taking first 30, the second is 5..44; taking 20, the third is
                    // 1..29, so the sum is 51..79.
                    task_for_player[0] = d / 8 + (int) (Math.random() * d / 2);
                    task_for_player[1] = d / 16 + (int) (Math.random() * (d - task_for_player[0] - d / 8));
                    task_for_player[2] = (task_for_player[1] / 16) + (int) (Math.random() * (d - task_for_player[0] - task_for_player[1] - task_for_player[1] / 16));
                    task_for_player[3] = task_for_player[0] + task_for_player[1] + task_for_player[2];
                    Setup.log(task_for_player[0] + " + " + task_for_player[1] + " + " + task_for_player[2] + " = " + task_for_player[3]);
                }
            }
        }


        setResult(task_for_player[count_lines]);


        // The widest number sets max_x, the right edge every row aligns to, so the block is
        // right-aligned at WIDTH/2 + 73 per character.
        int max_len_str = 0;
        int max_x = 0;
        for (int i = 0; i < count_lines + 1; i++) {
            String c = Integer.toString(task_for_player[i]);
            if (c.length() > max_len_str) max_len_str = c.length();
        }

        max_x = (int) Setup.getWIDTH() / 2 + max_len_str * 73;
        for (int i = 0; i < count_lines + 1; i++) {
            String b = Integer.toString(task_for_player[i]);
            // Digits are written right to left: for "305", column 0 gets "5", column 1 gets "0"
            // and column 2 gets "3", each 150 px further left.
            for (int j = b.length() - 1; j >= 0; j--) {
                key[j][i].setKeyString(Character.toString(b.charAt(b.length() - 1 - j)));
                key[j][i].setX(max_x - 130 - j * 150);
            }
        }
        count_result_digit = count_digit;
        // The hidden-digit layout is used in every mode 1 round and in mode 3 with chance 4 in 10,
        // since random*10 < 4 covers 0..3.99.
        if ((isVybivahy()) || ((Setup.getMode() == 3) && (Math.random() * 10 < 4))) {
            if (Setup.getMode() == 3) {
                sportVyb = true;
            } else sportVyb = false;
            int row;
            String resultat = "";
            // Only columns the widest number reaches hold a digit to hide.
            count_result_digit = max_len_str;
            for (int i = 0; i < count_result_digit; i++) {
                // pick a random line whose digit in this column is not empty
                keyBlackActor[i].setX(key[i][count_lines].getX());
                // The start row is drawn from the operand rows only; the wrap below can still move
                // it to the result row.
                row = (int) (Math.random() * count_lines);
                // Walks upward, wrapping from row 0 to the result row. It ends because the widest
                // number holds a digit in this column.
                while (key[i][row].getKeyString().equals("10")) {
                    row--;
                    if (row < 0) row = count_lines;
                }
                keyBlackActor[i].setX(key[i][row].getX());
                keyBlackActor[i].setY(key[i][row].getY());
                // Column and row are stored so checkDigits can compare this cover with the cell it
                // hides.
                keyBlackActor[i].setPosX(i);
                keyBlackActor[i].setPosY(row);
                keyBlackActor[i].setVisible(true);
                // Final x uses the same formula as the digits of column i, so the cover sits over
                // its column.
                keyBlackActor[i].setX(max_x - 130 - i * 150);
                // Prepending reads the hidden digits from the most significant end: "7" in column
                // 0 and "2" in column 1 give "27". When parsed, a leading zero drops, so "05"
                // becomes 5.
                resultat = key[i][row].getKeyString() + resultat;
                keyBlackActor[i].setTexture(textures.getKey_black(0));
            }
            Setup.log(this + " Результат: " + resultat + "; countdigits="+count_digit);
            setResult(Integer.valueOf(resultat));
        } else {
            sportVyb = false;
            // Bottom-row layout: covers go over the result digits, and columns where the result is
            // shorter than count_digit stay hidden and don't count. For example, 2 digits with
            // result 7 leave count_result_digit at 1.
            for (int i = 0; i < count_digit; i++) {
                keyBlackActor[i].setX(key[i][count_lines].getX());
                keyBlackActor[i].setY(key[i][count_lines].getY());
                if (key[i][count_lines].getKeyString().equals("10")) {
                    count_result_digit--;
                } else {
                    keyBlackActor[i].setVisible(true);
                    keyBlackActor[i].setX(max_x - 130 - i * 150);
                }
                keyBlackActor[i].setTexture(textures.getKey_black(0));
            }
        }

        // Each row gets code 15 or 16 left of the widest number; the last row's sign is replaced
        // by "17" and set 63 px higher.
        for (int i = 0; i < count_lines; i++) {
            sign[i].setKeyString(Integer.toString(sign_task[i] + 15));
            sign[i].setX(max_x - (max_len_str * 150 + 100));
            sign[i].setY(Setup.getHEIGHT()-(538+i*175));
            sign[i].setVisible(true);
            if (i==count_lines-1) {
                sign[i].setKeyString("17");
                sign[i].setY(Setup.getHEIGHT()-(475+i*175));
            }
        }
        // Round budget: (covers + 1) * lines * 3 in mode 1 and mode 3, and * 2 otherwise. For
        // example, 2 covers on 2 lines give 18 or 12.
        if (isVybivahy()) {
            actorScoreAndParallel.startRound((count_result_digit + 1) * count_lines * 3);
        } else {
            if (Setup.getMode()!=3) actorScoreAndParallel.startRound((count_result_digit + 1) * count_lines * 2);
            else actorScoreAndParallel.startRound((count_result_digit + 1) * count_lines * 3);
        }
    }

    public void setVybivahy(boolean vybivahy) {
        this.vybivahy = vybivahy;
    }

    @Override
    public void show() {
        // Each time the screen is shown it returns to the level's size, the start keypad layout
        // and the menu.
        reset();
    }

    public void showDialog(String message) {
        // The round stops and the dialog takes input before it opens; render starts a new task
        // once it closes.
        actorScoreAndParallel.endRound();
        Gdx.input.setInputProcessor(dialog);
        dialog.setMessageDialog(message);
        dialog.ShowDialog();
    }

    public void showMenu() {
        // Asks for a rating when the start count is a multiple of ratingApp + 50; with ratingApp 0
        // that is 0, 50, 100 and so on. The count is then raised and saved so the same count does
        // not prompt again.
        if (Setup.getCount_start_app()%(Setup.getRatingApp()+50)==0) {
            getHandler().moveToRating(1);
            Setup.setCount_start_app(Setup.getCount_start_app()+1);
            Setup.savePrefs();
        }
        setMenu(true);
    }
}
