/*
 * Holds game settings and live round state in static fields that the rest of the game reads and
 * writes through static accessors. loadPrefs fills the persistent settings from the preferences
 * named by APP_ID, using defaults for absent keys, and savePrefs writes most of them back and
 * flushes; scores, the timer and the round flags live only in memory. The round timer is touched
 * only through synchronized methods, so the check and decrement in decTime_per_round act as one
 * step. Screen height comes from a fixed virtual width and the current aspect ratio.
 */
package com.zenvitra.calcuman2.Setup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.zenvitra.calcuman2.AndroidLauncher;
import com.zenvitra.calcuman2.GameScreen.GameScreen;

/**
 * Настройки игры и состояние текущей партии. Всё статическое; сохраняется в Preferences с именем
 * getAppId(), тем же, что у AndroidLauncher.APP_ID.
 */
public class Setup {
    /**
     * CountInc uses the same preferences name for count_start_app, so both work on one store.
     */
    private static final String APP_ID = AndroidLauncher.APP_ID;
    /**
     * Virtual width in world units; getHEIGHT derives the height from it.
     */
    private static final float WIDTH = 1080;
    /**
     * The mode index selects a name here; setMode wraps values above 3 to 0, which keeps stepped
     * values inside these four entries.
     */
    private static final String[] MODE_NAMES = {"Обычный", "Выбивахи", "Тренировка", "Спорт"};
    private static final String[] LEVEL_NAMES = {"Лёгкий", "Средний", "Сложный", "Эксперт"};
    private static final String[] SKIN_TEXTS = {"Мягкий", "Серый", "Тёмный", "Графит", "Ночь"};
    /**
     * Parallel to SKIN_TEXTS: one skin index picks both the label and the asset folder, and
     * incSkin wraps by this length, 5.
     */
    private static final String[] SKIN_DIRS = {"soft-skin/", "gray-skin/", "dark-skin/", "graphite-skin/", "night-skin/"};

    /**
     * RulesTest expects this multiplier to scale purchased round scores and, divided by 3, to set
     * the game time earned per second.
     */
    public static float coeff = 1.5f;
    public static boolean itsNewGame;

    /**
     * The default 9:16 gives a height of 1080 / 0.5625 = 1920 until setAspectRatio changes it.
     */
    private static float aspectRatio = 9f / 16f;
    private static float vibratoDataX, vibratoDataY;
    private static int mode, oldMode, level, skin;
    private static boolean sound = true;
    private static int volume = 10;
    /**
     * volatile, so a write from one thread is seen by reads on another; its accessors take no
     * lock.
     */
    private static volatile float all_time_on_game;
    private static int time_per_round;
    private static int score_all, score_round, allPravilno, allNepravilno;
    private static int count_run_digits, sobrano_digit;
    private static boolean rulesView, inputName, addToScoreXML;
    private static boolean loadParceNeutral, loadParceSport, loadParceVyb;
    private static String namePlayer = "";
    private static String nameToScore, dateToScore, scoreToScore, rightToScore, errorToScore;
    private static int count_start_app, ratingApp;
    /**
     * Only loadPrefs assigns it in this class, so a purchase stored later is seen only after the
     * next loadPrefs.
     */
    private static boolean purchased;
    private static GameScreen gameScreen;

    /**
     * Загружает сохранённые настройки; правила показываются один раз за запуск.
     */
    public Setup() {
        // Set before loadPrefs, which never touches rulesView.
        rulesView = true;
        loadPrefs();
    }

    public static String getAppId() {
        return APP_ID;
    }

    /**
     * Only the listed keys are read; missing keys give level, mode, oldMode and skin 0, volume 10,
     * sound on, rating and launch count 0, an empty name and not purchased. Score and timer fields
     * keep their in-memory values.
     */
    public static void loadPrefs() {
        Preferences prefs = Gdx.app.getPreferences(APP_ID);
        level = prefs.getInteger("level", 0);
        mode = prefs.getInteger("mode", 0);
        oldMode = prefs.getInteger("oldMode", 0);
        skin = prefs.getInteger("skin", 0);
        volume = prefs.getInteger("volume", 10);
        sound = prefs.getBoolean("sound", true);
        ratingApp = prefs.getInteger("ratingApp", 0);
        count_start_app = prefs.getInteger("count_start_app", 0);
        namePlayer = prefs.getString("namePlayer", "");
        purchased = prefs.getBoolean("purchased", false);
    }

    /**
     * Writes the same keys as loadPrefs except purchased, which is left as stored, then flushes so
     * the values reach storage.
     */
    public static void savePrefs() {
        Preferences prefs = Gdx.app.getPreferences(APP_ID);
        prefs.putInteger("level", level);
        prefs.putInteger("mode", mode);
        prefs.putInteger("oldMode", oldMode);
        prefs.putInteger("skin", skin);
        prefs.putInteger("volume", volume);
        prefs.putBoolean("sound", sound);
        prefs.putInteger("ratingApp", ratingApp);
        prefs.putInteger("count_start_app", count_start_app);
        prefs.putString("namePlayer", namePlayer);
        prefs.flush();
    }

    /**
     * Поле рекорда из загруженной таблицы: 0 имя и 1 дата строками, 2 очки, 3 верно, 4 неверно числами.
     */
    public static void saveScoreNormal(int field, String key, String value) {
        Preferences prefs = Gdx.app.getPreferences(APP_ID);
        // Fields 0 and 1 are stored as strings and the rest are parsed: field 2 with "500" stores
        // the integer 500, while a non-numeric value throws NumberFormatException before flush.
        if (field < 2) prefs.putString(key, value);
        else prefs.putInteger(key, Integer.parseInt(value));
        prefs.flush();
    }

    public static void log(String message) {
        Gdx.app.log(APP_ID, message);
    }

    // Экран

    public static float getWIDTH() {
        return WIDTH;
    }

    public static float getHEIGHT() {
        // Example: width 1080 and ratio 0.5625 give 1920; a wider ratio gives a shorter height.
        return WIDTH / aspectRatio;
    }

    public static void setAspectRatio(float aspectRatio) {
        Setup.aspectRatio = aspectRatio;
    }

    /**
     * These four global offsets return 0 whatever the screen size.
     */
    public static float getGlobalX() {
        return 0;
    }

    public static float getGlobalY() {
        return 0;
    }

    public static float getGlobalBackgroundX() {
        return 0;
    }

    public static float getGlobalBackgroundY() {
        return 0;
    }

    public static float getVibratoDataX() {
        return vibratoDataX;
    }

    public static float getVibratoDataY() {
        return vibratoDataY;
    }

    public static void setVibratoDataX(float vibratoDataX) {
        Setup.vibratoDataX = vibratoDataX;
    }

    public static void setVibratoDataY(float vibratoDataY) {
        Setup.vibratoDataY = vibratoDataY;
    }

    // Режим, уровень, скин

    public static int getMode() {
        return mode;
    }

    public static void setMode(int mode) {
        // Only the upper bound is checked, so stepping 3 + 1 gives 4 and wraps to 0, the cycle
        // RulesTest.menuWraps checks.
        Setup.mode = mode > 3 ? 0 : mode;
    }

    public static String getModeName(int mode) {
        // Takes the index as given; outside 0..3 the array lookup throws
        // ArrayIndexOutOfBoundsException.
        return MODE_NAMES[mode];
    }

    public static int getOldMode() {
        return oldMode;
    }

    public static void setOldMode(int oldMode) {
        Setup.oldMode = oldMode;
    }

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int level) {
        // Same wrap as setMode: 4 becomes 0.
        Setup.level = level > 3 ? 0 : level;
    }

    public static String getLevelName(int level) {
        return LEVEL_NAMES[level];
    }

    public static int getSkin() {
        return skin;
    }

    public static void incSkin() {
        // Cycles through all five skins: 4 + 1 = 5, and 5 % 5 = 0.
        skin = (skin + 1) % SKIN_DIRS.length;
    }

    public static String getSkinText() {
        return SKIN_TEXTS[skin];
    }

    public static String getSkinDir() {
        return SKIN_DIRS[skin];
    }

    // Звук

    public static boolean isSound() {
        return sound;
    }

    public static void setSound(boolean sound) {
        Setup.sound = sound;
    }

    public static int getVolume() {
        return volume;
    }

    public static void setVolume(int volume) {
        Setup.volume = volume;
    }

    // Время

    public static float getAll_time_on_game() {
        return all_time_on_game;
    }

    public static void setAll_time_on_game(float all_time_on_game) {
        Setup.all_time_on_game = all_time_on_game;
    }

    public static int getAll_time_on_game_To_Int() {
        // The cast truncates toward zero, e.g. 30.9 gives 30.
        return (int) all_time_on_game;
    }

    /**
     * Locked on the Setup class like the other time_per_round accessors, so reads see the latest
     * decrement.
     */
    public static synchronized int getTime_per_round() {
        return time_per_round;
    }

    public static synchronized void setTime_per_round(int time_per_round) {
        Setup.time_per_round = time_per_round;
    }

    /**
     * Снимает секунду с раунда, если она есть; false, когда время раунда вышло.
     */
    public static synchronized boolean decTime_per_round() {
        // Zero or a negative value is left alone and false is returned; from 1 the value drops to
        // 0 and true is returned, and the next call returns false.
        if (time_per_round <= 0) return false;
        time_per_round--;
        return true;
    }

    // Очки

    public static int getScore_all() {
        return score_all;
    }

    public static void setScore_all(int score_all) {
        Setup.score_all = score_all;
    }

    public static int getScore_round() {
        return score_round;
    }

    public static void setScore_round(int score_round) {
        Setup.score_round = score_round;
    }

    public static int getAllPravilno() {
        return allPravilno;
    }

    public static void setAllPravilno(int allPravilno) {
        Setup.allPravilno = allPravilno;
    }

    /**
     * Adds to the running count instead of replacing it; setAllPravilno resets it.
     */
    public static void addAllPravilno(int add) {
        allPravilno += add;
    }

    public static int getAllNepravilno() {
        return allNepravilno;
    }

    public static void setAllNepravilno(int allNepravilno) {
        Setup.allNepravilno = allNepravilno;
    }

    public static void addAllNepravilno(int add) {
        allNepravilno += add;
    }

    /**
     * Fixed rates: 10 points per digit, 10 points of sanction per digit and 1 point per second.
     */
    public static int getScore_per_digit() {
        return 10;
    }

    public static int getScore_sanction_per_digit() {
        return 10;
    }

    public static int getScore_per_second() {
        return 1;
    }

    // Задание

    public static void setCount_run_digits(int count_run_digits) {
        Setup.count_run_digits = count_run_digits;
    }

    public static void inc_count_run_digits() {
        count_run_digits++;
    }

    public static int getSobrano_digit() {
        return sobrano_digit;
    }

    public static void setSobrano_digit(int sobrano_digit) {
        Setup.sobrano_digit = sobrano_digit;
    }

    // Флаги

    public static void setItsNewGame(boolean itsNewGame) {
        Setup.itsNewGame = itsNewGame;
    }

    public static boolean isRulesView() {
        return rulesView;
    }

    public static void setRulesView(boolean rulesView) {
        Setup.rulesView = rulesView;
    }

    public static boolean isInputName() {
        return inputName;
    }

    public static void setInputName(boolean inputName) {
        Setup.inputName = inputName;
    }

    public static boolean isAddToScoreXML() {
        return addToScoreXML;
    }

    public static void setAddToScoreXML(boolean addToScoreXML) {
        Setup.addToScoreXML = addToScoreXML;
    }

    public static void setLoadParceNeutral(boolean loadParceNeutral) {
        Setup.loadParceNeutral = loadParceNeutral;
    }

    public static void setLoadParceSport(boolean loadParceSport) {
        Setup.loadParceSport = loadParceSport;
    }

    public static void setLoadParceVyb(boolean loadParceVyb) {
        Setup.loadParceVyb = loadParceVyb;
    }

    // Игрок и строка для таблицы на сервере

    public static String getNamePlayer() {
        return namePlayer;
    }

    /**
     * Имя из диалога; флаг inputName велит ScoreScreen добавить строку игрока.
     */
    public static void setNamePlayer(String namePlayer) {
        Setup.namePlayer = namePlayer;
        // Raised on every call, even when the name is unchanged.
        inputName = true;
    }

    public static String getNameToScore() {
        return nameToScore;
    }

    public static void setNameToScore(String nameToScore) {
        Setup.nameToScore = nameToScore;
    }

    public static String getDateToScore() {
        return dateToScore;
    }

    public static void setDateToScore(String dateToScore) {
        Setup.dateToScore = dateToScore;
    }

    public static String getScoreToScore() {
        return scoreToScore;
    }

    public static void setScoreToScore(String scoreToScore) {
        Setup.scoreToScore = scoreToScore;
    }

    public static String getRightToScore() {
        return rightToScore;
    }

    public static void setRightToScore(String rightToScore) {
        Setup.rightToScore = rightToScore;
    }

    public static String getErrorToScore() {
        return errorToScore;
    }

    public static void setErrorToScore(String errorToScore) {
        Setup.errorToScore = errorToScore;
    }

    // Запуски, оценка, покупка

    public static int getCount_start_app() {
        return count_start_app;
    }

    public static void setCount_start_app(int count_start_app) {
        Setup.count_start_app = count_start_app;
    }

    public static int getRatingApp() {
        return ratingApp;
    }

    public static void setRatingApp(int ratingApp) {
        Setup.ratingApp = ratingApp;
    }

    public static boolean isPurchased() {
        return purchased;
    }

    public static void setGameScreen(GameScreen gameScreen) {
        Setup.gameScreen = gameScreen;
    }
}
