/*
 * A scene2d actor that covers the whole given area and paints a light panel with the dialog's
 * message and an OK label. A tap anywhere inside its bounds marks the answer as OK and then
 * cancels the owning Dialog. With animation on, only the panel fades in; the two text lines are
 * drawn after the batch tint is reset.
 */
package com.zenvitra.calcuman2.Interface;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.zenvitra.calcuman2.Actors.TextMenu;

/**
 * Панель диалогового окна с сообщением. Нажатие на неё - кнопка OK: окно скрывается.
 */
public class DialogBackground extends Actor {
    Dialog dialog;
    Texture panel;
    String messageDialog = "";
    boolean animation;
    float alpha = 1f;

    public DialogBackground(final Dialog dialog, int width, int height) {
        this.dialog = dialog;
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.valueOf("e4f0ff"));
        pixmap.fill();
        // The 1x1 pixmap becomes a texture that draw stretches to the panel size, so the pixmap
        // can be disposed right after.
        panel = new Texture(pixmap);
        pixmap.dispose();
        setTouchable(Touchable.enabled);
        setBounds(0, 0, width, height);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch, and scene2d then delivers touchUp to this
                // listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The OK flag is set before CancelDialog runs, so it is already true while the
                // dialog closes.
                dialog.setOK_Button(true);
                dialog.CancelDialog();
            }
        });
    }

    /**
     * С анимацией панель проявляется из прозрачной.
     */
    public void setAnimation(boolean animation) {
        this.animation = animation;
        alpha = animation ? 0f : 1f;
    }

    public void setMessageDialog(String messageDialog) {
        this.messageDialog = messageDialog;
    }

    @Override
    public void act(float delta) {
        // The rate is 4 per second, so the panel reaches full opacity in a quarter second, about
        // 15 frames at 60 fps.
        if (animation) alpha = Math.min(1f, alpha + delta * 4f);
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(1f, 1f, 1f, alpha);
        // Leaves a 60-unit margin on each side and draws a 600-tall strip centred vertically, e.g.
        // 960 wide on a 1080-wide stage.
        batch.draw(panel, 60, getHeight() / 2 - 300, getWidth() - 120, 600);
        // Resets the batch tint so later batch draws are not faded with the panel.
        batch.setColor(Color.WHITE);
        TextMenu.getTextMenu().draw(batch, messageDialog, 100, getHeight() / 2 + 200, getWidth() - 200, Align.center, true);
        TextMenu.getTextMenu().draw(batch, "OK", 100, getHeight() / 2 - 200, getWidth() - 200, Align.center, false);
        super.draw(batch, parentAlpha);
    }
}
