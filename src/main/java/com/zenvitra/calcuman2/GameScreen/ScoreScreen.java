/*
 * Shows the top-ten score table for the current game mode and records a new entry once the player
 * has typed a name. show() fills any missing rows in libGDX Preferences with random placeholder
 * entries, loads the ten rows into five parallel arrays, sorts them by score and flags whether the
 * current total reaches the table. render() watches Setup's name-entry flag, writes the player
 * into the last row, re-sorts and saves, then draws the game screen's stages under this screen's
 * own stage. The mode picks the key set: modes 0 and 2 share plain keys, mode 1 uses the VYB
 * suffix and mode 3 the Sport suffix.
 */
package com.zenvitra.calcuman2.GameScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zenvitra.calcuman2.ActorScoreScreen.ScoreListActor;
import com.zenvitra.calcuman2.ActorScoreScreen.ScoreScreenBackground;
import com.zenvitra.calcuman2.Calcuman2;
import com.zenvitra.calcuman2.Setup.Setup;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ScoreScreen implements Screen {

    Calcuman2 calcuman2;
    GameScreen gameScreen;
    Viewport viewport;
    OrthographicCamera cam;
    Stage mainStage;
    ScoreScreenBackground scoreScreenBackground;
    ScoreListActor scoreListActor;
    /**
     * Parallel arrays: index k in name, data, score, pravilno and nepravilno together form one
     * table row, so every reorder must move all five at once. Each holds exactly ten rows,
     * matching the ten Preferences keys per mode.
     */
    String name[] = new String[10];
    String data[] = new String[10];
    int score[] = new int[10];
    int pravilno[] = new int[10];
    int nepravilno[] = new int[10];
    /**
     * Set in show() when Setup.getScore_all() is at least one stored score, which is the same as
     * reaching the lowest of the ten.
     */
    boolean popal_v_reiting;

    /**
     * The stage uses a FitViewport of Setup's width and height, so the table keeps its aspect
     * ratio on other screen shapes, and it draws through that viewport's own camera rather than
     * cam.
     */
    public ScoreScreen(Calcuman2 calcuman2, GameScreen gameScreen) {
        this.calcuman2 = calcuman2;
        this.gameScreen = gameScreen;

        viewport = new FitViewport(Setup.getWIDTH(), Setup.getHEIGHT());
        cam = new OrthographicCamera();
        cam.setToOrtho(false, Setup.getWIDTH(), Setup.getHEIGHT()); // Переместила левый нижний угол в точку 0,0 c шириной и высотой
        mainStage = new Stage(viewport);

        // Both actors receive this screen so they can reach the row arrays; the background is
        // added first, so the stage draws it beneath the list.
        scoreScreenBackground = new ScoreScreenBackground(this);
        scoreListActor = new ScoreListActor(this);
        mainStage.addActor(scoreScreenBackground);
        mainStage.addActor(scoreListActor);
    }

    @Override
    public void show() {
        // Input stays off while the table is loaded and sorted, and is handed to mainStage only
        // once the arrays are ready.
        Gdx.input.setInputProcessor(null); // Запретить обработку
         Preferences prefs =  Gdx.app.getPreferences(Setup.getAppId()); // Объект Preferences для get \ put

        // Заготовки для заполнения пустой таблицы рекордов
        String sampleNames[] ={"Ace","Counter","Mathlete","Numbers"};
        String sampleDates[] = new String[]{"02-12-2018","03-12-2018","05-12-2018","10-12-2018","12-12-2018"};
        // Reset on every show so a flag from an earlier visit does not carry over.
        popal_v_reiting = false; // Если игрок не по очкам не вошёл в рейтинг

        ////// Играли ва режиме (!Не спорт и !Не выбывшие....)...считаем что это классика
        if(Setup.getMode() == 0 || Setup.getMode() == 2) {
            for (int i = 0; i < 10; i++) {
                if (!prefs.contains("bestName" + Integer.toString(i))) {
                    // (int)(Math.random() * 4) gives 0 to 3 over sampleNames, and
                    // (int)(Math.random() * 5) below gives 0 to 4 over sampleDates.
                    prefs.putString("bestName" + Integer.toString(i), sampleNames[(int) (Math.random() * 4)]);
                    prefs.flush();
                }
                if (!prefs.contains("bestData" + Integer.toString(i))) {
                    prefs.putString("bestData" + Integer.toString(i), sampleDates[(int) (Math.random() * 5)]);
                    prefs.flush();
                }
                if (!prefs.contains("bestScore" + Integer.toString(i)))
                {
                    // The placeholder score lies from 1 to 5*(i+2): for i = 0, (int)(2 * [0,5) +
                    // 1) gives 1 to 10; for i = 9 it gives 1 to 55. Rows stay unsorted until
                    // sort() runs.
                    prefs.putInteger("bestScore" + Integer.toString(i), (int) ((i + 2)*(Math.random() * 5) + 1));
                    prefs.flush();
                }
                if (!prefs.contains("bestPravilno" + Integer.toString(i)))
                {
                    // The placeholder right count lies from 1 to i + 5, for example 1 to 5 for row
                    // 0.
                    prefs.putInteger("bestPravilno" + Integer.toString(i), (int) (Math.random() * (i + 5) + 1));
                    prefs.flush();
                }
                if (!prefs.contains("bestNepravilno" + Integer.toString(i)))
                {
                    // The placeholder wrong count lies from 0 to i + 1, so row 0 gets 0 or 1.
                    prefs.putInteger("bestNepravilno" + Integer.toString(i), (int) (Math.random() * (i + 2)));
                    prefs.flush();
                }
                ///////////////////// Теперь забираем данные
                name[i] = prefs.getString("bestName" + Integer.toString(i));
                data[i] = prefs.getString("bestData" + Integer.toString(i));
                score[i] = prefs.getInteger("bestScore" + Integer.toString(i));
                pravilno[i] = prefs.getInteger("bestPravilno" + Integer.toString(i));
                nepravilno[i] = prefs.getInteger("bestNepravilno" + Integer.toString(i));
                //////////////////////  Определяем, попал ли игрок в рейтинг


                if (Setup.getScore_all() >= score[i]) {
                    popal_v_reiting = true;
                }
            }
        } else
                ////////////////////////////////////////////// Играли в режиме Выбывание
                if(Setup.getMode() == 1) {
                for (int i = 0; i < 10; i++) {
                    if (!prefs.contains("bestNameVYB" + Integer.toString(i))) {
                        prefs.putString("bestNameVYB" + Integer.toString(i), sampleNames[(int) (Math.random() * 4)]);
                        prefs.flush();
                    }
                    if (!prefs.contains("bestDataVYB" + Integer.toString(i))) {
                        prefs.putString("bestDataVYB" + Integer.toString(i), sampleDates[(int) (Math.random() * 5)]);
                        prefs.flush();
                    }
                    if (!prefs.contains("bestScoreVYB" + Integer.toString(i))) {
                        prefs.putInteger("bestScoreVYB" + Integer.toString(i), (int) ((i + 2) * (Math.random() * 5) + 1));
                        prefs.flush();
                    }
                    if (!prefs.contains("bestPravilnoVYB" + Integer.toString(i))) {
                        prefs.putInteger("bestPravilnoVYB" + Integer.toString(i), (int) (Math.random() * (i + 5) + 1));
                        prefs.flush();
                    }
                    if (!prefs.contains("bestNepravilnoVYB" + Integer.toString(i))) {
                        prefs.putInteger("bestNepravilnoVYB" + Integer.toString(i), (int) (Math.random() * (i + 2)));
                        prefs.flush();
                    }
                    ///////////////////// Теперь забираем данные
                    name[i] = prefs.getString("bestNameVYB" + Integer.toString(i));
                    data[i] = prefs.getString("bestDataVYB" + Integer.toString(i));
                    score[i] = prefs.getInteger("bestScoreVYB" + Integer.toString(i));
                    pravilno[i] = prefs.getInteger("bestPravilnoVYB" + Integer.toString(i));
                    nepravilno[i] = prefs.getInteger("bestNepravilnoVYB" + Integer.toString(i));
                //////////////////////  Определяем, попал ли игрок в рейтинг
                    if (Setup.getScore_all() >= score[i]) {
                        popal_v_reiting = true;
                    }
                }
            }
                //////////////////////////////// Играли в режиме Spotr
                else if (Setup.getMode() == 3) {
                    for (int i = 0; i < 10; i++) {
                        if (!prefs.contains("bestNameSport" + Integer.toString(i))) {
                            prefs.putString("bestNameSport" + Integer.toString(i), sampleNames[(int) (Math.random() * 4)]);
                            prefs.flush();
                        }
                        if (!prefs.contains("bestDataSport" + Integer.toString(i))) {
                            prefs.putString("bestDataSport" + Integer.toString(i), sampleDates[(int) (Math.random() * 5)]);
                            prefs.flush();
                        }
                        if (!prefs.contains("bestScoreSport" + Integer.toString(i)))
                        {
                            prefs.putInteger("bestScoreSport" + Integer.toString(i), (int) ((i + 2)*(Math.random() * 5) + 1));
                            prefs.flush();
                        }
                        if (!prefs.contains("bestPravilnoSport" + Integer.toString(i)))
                        {
                            prefs.putInteger("bestPravilnoSport" + Integer.toString(i), (int) (Math.random() * (i + 5) + 1));
                            prefs.flush();
                        }
                        if (!prefs.contains("bestNepravilnoSport" + Integer.toString(i)))
                        {
                            prefs.putInteger("bestNepravilnoSport" + Integer.toString(i), (int) (Math.random() * (i + 2)));
                            prefs.flush();
                        }
                        ///////////////////// Теперь забираем данные
                        name[i] = prefs.getString("bestNameSport" + Integer.toString(i));
                        data[i] = prefs.getString("bestDataSport" + Integer.toString(i));
                        score[i] = prefs.getInteger("bestScoreSport" + Integer.toString(i));
                        pravilno[i] = prefs.getInteger("bestPravilnoSport" + Integer.toString(i));
                        nepravilno[i] = prefs.getInteger("bestNepravilnoSport" + Integer.toString(i));
                        //////////////////////  Определяем, попал ли игрок в рейтинг
                        if (Setup.getScore_all() >= score[i]) {
                            popal_v_reiting = true;
                        }
                    }
                }
        ////////// Сортировка по очкам

        sort();
        ///////////////////////////////////// разрешаем обработку нажатий
        Gdx.input.setInputProcessor(mainStage);
        // Toast code 4 is passed to the handler only when the current total reached the table.
        if(isPopal_v_reiting()){
            gameScreen.getHandler().showToats(4);
        }
    }

    @Override
    public void render(float delta) {
        // The clear colour follows the skin index; for any other skin value no branch sets it, and
        // the last colour set stays in effect.
        if(Setup.getSkin() == 0) Gdx.gl.glClearColor(57f / 255f, 106f / 255f, 135f / 255f, 1f);
        if(Setup.getSkin() == 1) Gdx.gl.glClearColor(0.4f,0.4f,0.4f, 1f);
        if(Setup.getSkin() == 2) Gdx.gl.glClearColor(0.14509805f,0.14509805f,0.14509805f, 1f);
        if(Setup.getSkin() == 3) Gdx.gl.glClearColor(0.21568628f,0.21568628f,0.21568628f, 1f);
        if(Setup.getSkin() == 4) Gdx.gl.glClearColor(0.105882354f,0.1254902f,0.33333334f, 1f); // 1B2055
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        cam.update();
        // The flag is cleared first, so the entry below is written only once, on the first frame
        // after it was set.
        if(Setup.isInputName()){ // Если вводилось имя
            Setup.setInputName(false); // Переставили флаг
            Gdx.input.setInputProcessor(mainStage);
            Date dateNow = new Date();
            // Uses the same dd-MM-yyyy pattern as the placeholder dates, so real and seeded rows
            // read alike.
            SimpleDateFormat formatForDateNow = new SimpleDateFormat("dd-MM-yyyy");
            String thisDate = formatForDateNow.format(dateNow);

            // After the sort in show(), slot 9 holds the lowest score, so the new entry replaces
            // it; the sort below moves it to its rank.
            name[9] = Setup.getNamePlayer();
            data[9] = thisDate;
            score[9] = Setup.getScore_all();
            pravilno[9] = Setup.getAllPravilno();
            nepravilno[9] = Setup.getAllNepravilno();

            // The same row is copied into Setup, with the numeric fields as strings, and
            // setAddToScoreXML(true) is raised.
            Setup.setNameToScore(name[9]);
            Setup.setDateToScore(data[9]);
            Setup.setScoreToScore(Integer.toString(score[9]));
            Setup.setRightToScore(Integer.toString(pravilno[9]));
            Setup.setErrorToScore(Integer.toString(nepravilno[9]));
            Setup.setAddToScoreXML(true);
            gameScreen.getHandler().showToats(13);
            // sort() ranks the new row and already saves the table itself.
            sort();
            saveScore();
        }
        // Drawing goes in order: the game screen's background stage, then its score stage, then
        // mainStage on top.
        gameScreen.getStage_backgroud().draw();
        gameScreen.getStage_score().draw();
        mainStage.draw();
    }

    @Override
    public void resize(int width, int heigth) {viewport.update(width, heigth,true);}

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Only mainStage is released here; the stages drawn from gameScreen are not disposed by
        // this screen.
        mainStage.dispose();
    }

    /**
     * Hands control to calcuman2 through setGameScreen(); nothing in this screen is reset first.
     */
    public void setPlayGame(){
        calcuman2.setGameScreen();

    }
    /**
     * Orders all five arrays by score, highest first, with an exchange sort: for each i, every j
     * from i to 9 whose score is at least score[i] is swapped into i, so position i ends with the
     * largest remaining score. Example: scores 5, 3, 8 become 8, 3, 5 after i = 0 (only 8 is at
     * least 5) and 8, 5, 3 after i = 1.
     */
    public void sort(){
        int temp0 = 0;
        String temp1 = " ";
        String temp2 = " ";
        int temp3 = 0;
        int temp4 = 0;

        for(int i = 0; i < 10; i++){
            for(int j = i; j  < 10; j++){
                // Because the test is <=, equal scores are swapped too, so tied rows can change
                // places; when j == i a row swaps with itself with no effect.
                if(score[i] <= score[j] ){
                    temp0=score[i];
                    score[i]=score[j];
                    score[j]=temp0;

                    temp1=name[i];
                    name[i]=name[j];
                    name[j]=temp1;

                    temp2=data[i];
                    data[i]=data[j];
                    data[j]=temp2;

                    temp3=pravilno[i];
                    pravilno[i]=pravilno[j];
                    pravilno[j]=temp3;

                    temp4=nepravilno[i];
                    nepravilno[i]=nepravilno[j];
                    nepravilno[j]=temp4;
                }
            }
        }
        // Every call persists the ordered table, including the calls from show() and render().
        saveScore();
    }
    /**
     * Writes all ten rows back under the current mode's keys, using the same mapping show() reads
     * from; for any mode outside 0 to 3 nothing is written.
     */
    public void saveScore(){
        Preferences prefs =  Gdx.app.getPreferences(Setup.getAppId());

        if(Setup.getMode() == 0|| Setup.getMode() == 2) {

            for (int i = 0; i < 10; i++) {
                prefs.putString("bestName" + Integer.toString(i), name[i]);
                prefs.putString("bestData" + Integer.toString(i), data[i]);
                prefs.putInteger("bestScore" + Integer.toString(i), score[i]);
                prefs.putInteger("bestPravilno" + Integer.toString(i), pravilno[i]);
                prefs.putInteger("bestNepravilno" + Integer.toString(i), nepravilno[i]);
                // Flushed once per row, after all five fields of that row are put.
                prefs.flush();
            }
        }

            if(Setup.getMode() == 3) {

            for (int i = 0; i < 10; i++) {
                prefs.putString("bestNameSport" + Integer.toString(i), name[i]);
                prefs.putString("bestDataSport" + Integer.toString(i), data[i]);
                prefs.putInteger("bestScoreSport" + Integer.toString(i), score[i]);
                prefs.putInteger("bestPravilnoSport" + Integer.toString(i), pravilno[i]);
                prefs.putInteger("bestNepravilnoSport" + Integer.toString(i), nepravilno[i]);
                prefs.flush();
            }
        }

        if(Setup.getMode()==1) {
            for (int i = 0; i < 10; i++) {
                prefs.putString("bestNameVYB" + Integer.toString(i), name[i]);
                prefs.putString("bestDataVYB" + Integer.toString(i), data[i]);
                prefs.putInteger("bestScoreVYB" + Integer.toString(i), score[i]);
                prefs.putInteger("bestPravilnoVYB" + Integer.toString(i), pravilno[i]);
                prefs.putInteger("bestNepravilnoVYB" + Integer.toString(i), nepravilno[i]);
                prefs.flush();
            }
        }
    }
    ////////////////////// Геттеры

    public int[] getNepravilno() {
        return nepravilno;
    }
    public int[] getPravilno() {
        return pravilno;
    }

    public String[] getData() {
        return data;
    }
    public String[] getName() {
        return name;
    }
    public int[] getScore() {
        return score;
    }
    /**
     * Holds the result of show()'s check unless it was changed through the setter below.
     */
    public boolean isPopal_v_reiting() {
        return popal_v_reiting;
    }

    public void setPopal_v_reiting(boolean popal_v_reiting) {
        this.popal_v_reiting = popal_v_reiting;
    }
}
