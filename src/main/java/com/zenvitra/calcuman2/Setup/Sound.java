package com.zenvitra.calcuman2.Setup;

import com.badlogic.gdx.Gdx;

/**
 * Набор звуков, используемых в игре
 */
public class Sound {
    private com.badlogic.gdx.audio.Sound menu;
    private com.badlogic.gdx.audio.Sound error;
    private com.badlogic.gdx.audio.Sound click;
    private com.badlogic.gdx.audio.Sound victory;
    private com.badlogic.gdx.audio.Sound time_short;
    private com.badlogic.gdx.audio.Sound time_long;
    private com.badlogic.gdx.audio.Sound[] note;

    /**
     * Конструктор класса
     */
    public Sound(){
        // All sounds load once here, so this needs Gdx.audio to be ready, which is only after the
        // application has started.
        menu = Gdx.audio.newSound(Gdx.files.internal("sound/menu.mp3"));
        error = Gdx.audio.newSound(Gdx.files.internal("sound/error.mp3"));
        click = Gdx.audio.newSound(Gdx.files.internal("sound/click.mp3"));
        victory = Gdx.audio.newSound(Gdx.files.internal("sound/victory.mp3"));
        time_short = Gdx.audio.newSound(Gdx.files.internal("sound/time_short.mp3"));
        time_long = Gdx.audio.newSound(Gdx.files.internal("sound/time_long.mp3"));
        // Five notes; playNote's multiplier of 5 must match this length.
        note = new com.badlogic.gdx.audio.Sound[5];
        note[0] = Gdx.audio.newSound(Gdx.files.internal("sound/note01.mp3"));
        note[1] = Gdx.audio.newSound(Gdx.files.internal("sound/note02.mp3"));
        note[2] = Gdx.audio.newSound(Gdx.files.internal("sound/note03.mp3"));
        note[3] = Gdx.audio.newSound(Gdx.files.internal("sound/note04.mp3"));
        note[4] = Gdx.audio.newSound(Gdx.files.internal("sound/note05.mp3"));
    }

    /**
     * Воспроизведение звука щелчка
     */
    public void playClick(){
        // Each sound divides the setup volume by its own factor, and libGDX expects 0..1. A volume
        // of 10 gives 0.33 for click, 1.0 for error, and time_long and time_short stop at 1.0.
        if(Setup.isSound())
            click.play(Setup.getVolume() /30f);
    }

    /**
     * Воспроизведение звука ошибки
     */
    public void playError(){
        if(Setup.isSound())
            error.play(Setup.getVolume() /10f);
    }

    /**
     * Воспроизведение звука меню
     */
    public void playMenu(){
        if(Setup.isSound())
            menu.play(Setup.getVolume() /15f);
    }

    /**
     * Воспроизведение случайной ноты из набора
     */
    public void playNote(){
        // Math.random() is in [0,1), so the index truncates to 0..4. For example, 0.99*5=4.95
        // gives 4.
        if(Setup.isSound())
            note[(int)(Math.random()*5)].play(Setup.getVolume() /10f);
    }

    /**
     * Воспроизведение звука долгого тикания часов
     */
    public void playTimeLong(){
        if(Setup.isSound())
            time_long.play(Math.min(Setup.getVolume() /5f, 1f));
    }

    /**
     * Воспроизведение звука короткого тикания часов
     */
    public void playTimeShort(){
        if(Setup.isSound())
            time_short.play(Math.min(Setup.getVolume() /7f, 1f));
    }

    /**
     * Воспроизведение звука победы
     */
    public void playVictory(){
        if(Setup.isSound())
            victory.play(Setup.getVolume() /10f);
    }
}
