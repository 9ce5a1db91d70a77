package com.zenvitra.calcuman2.Interface;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zenvitra.calcuman2.GameScreen.GameScreen;

/**
 * Класс диалогового окна. Потомок класса Stage
 */
public class Dialog extends Stage {
    DialogBackground dialogBackground;

    private boolean showDialog;

    GameScreen gameScreen;

    private boolean OK_Button;
    private boolean CANCEL_Button;

    private String messageDialog;


    /**
     * Конструктор класса
     * @param viewport -экран, на котором расположено диалоговое окно
     * @param gameScreen -игровой экран
     */
    public Dialog (Viewport viewport, GameScreen gameScreen){
        // Starts hidden. This is called before dialogBackground exists, which works only because
        // CancelDialog touches nothing but the flag.
        CancelDialog();

        setViewport(viewport);

        // World size is cut to int, so a width of 1080.7 gives a 1080-pixel background.
        dialogBackground = new DialogBackground(this, (int)viewport.getWorldWidth(), (int)viewport.getWorldHeight());
        addActor(dialogBackground);
    }

    /**
     * Скрытие диалогового окна
     */
    public void CancelDialog(){
        // Only hides the dialog. The button flags keep their values, so the caller can still read
        // the answer afterwards.
        showDialog=false;
    }

    /**
     * Отображение диалогового окна
     */
    public void ShowDialog(){
        // Both flags are cleared on every show, so a press from an earlier dialog is not taken as
        // the answer to this one.
        setOK_Button(false);
        setCANCEL_Button(false);
        dialogBackground.setAnimation(true);
        showDialog=true;
    }

    /**
     * @return true, если нажата кнопка отмены, false - в другом случае
     */
    public boolean isCANCEL_Button() {
        return CANCEL_Button;
    }

    /**
     * @return true, если нажата кнопка OK, false - в другом случае
     */
    public boolean isOK_Button() {
        return OK_Button;
    }

    /**
     * @return true, если диалоговое окно отображается в данный момент, false - в другом случае
     */
    public boolean isShowDialog() {
        return showDialog;
    }

    /**
     * Задаёт, нажата ли кнопка отмены
     * @param CANCEL_Button -булевый параметр
     */
    public void setCANCEL_Button(boolean CANCEL_Button) {
        this.CANCEL_Button = CANCEL_Button;
    }

    /**
     * Задаёт текст сообщения диалогового окна
     * @param messageDialog -строка с сообщением
     */
    public void setMessageDialog(String messageDialog) {
        this.messageDialog = messageDialog;
        // Also passed to the background, which must already exist; the constructor ensures this.
        dialogBackground.setMessageDialog(messageDialog);
    }

    /**
     * Задаёт, нажата ли кнопка OK
     * @param OK_Button -булевый параметр
     */
    public void setOK_Button(boolean OK_Button) {
        this.OK_Button = OK_Button;
    }
}
