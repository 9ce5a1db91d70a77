package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.zenvitra.calcuman2.AndroidLauncher;
import com.zenvitra.calcuman2.Calcuman2;
import com.zenvitra.calcuman2.GameScreen.GameScreen;
import com.zenvitra.calcuman2.SplashScreen;
import com.zenvitra.calcuman2.Setup.Setup;
import com.zenvitra.calcuman2.TimeThread.TimeThread;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.microedition.khronos.opengles.GL10;

import scores.ScoreServer;

/**
 * The host of the game on this machine. Android is Robolectric; there is no GL surface, GPU or
 * sound device, so this plays the surface's part and no more: a GL stand-in (a proxy that hands
 * out ids and answers shader and program checks as passed) for Gdx.gl, the backend's own
 * AndroidGraphics.onSurfaceChanged and onDrawFrame for the frames, and MotionEvents on the game
 * view for taps and drags, in screen pixels (1080x1920, y down). The score server stand-in runs
 * beside it.
 */
public class Host {
    public static final int WIDTH = 1080, HEIGHT = 1920;
    public final SplashScreen splash;
    public final AndroidLauncher launcher;
    public final AndroidGraphics graphics;
    public final View view;
    private final GL10 gl10;
    private long lastFrame;
    private int logSeen, toastsSeen, dialogsSeen;

    /** Launches the app as Android does: the splash screen, then the activity it starts. */
    public static Host start() throws Exception {
        ScoreServer.start();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class, intent).setup().get();
        return new Host(splash, launcher);
    }

    private Host(SplashScreen splash, AndroidLauncher launcher) throws Exception {
        this.splash = splash;
        this.launcher = launcher;
        graphics = (AndroidGraphics) launcher.getGraphics();
        view = graphics.getView();
        waitTasks();
        int[] ids = {0};
        GL20 gl = (GL20) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{GL20.class, GL10.class}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                ((java.nio.IntBuffer) args[2]).put(0, args[1].equals(GL20.GL_COMPILE_STATUS) || args[1].equals(GL20.GL_LINK_STATUS) ? 1 : 0);
            } else if (name.equals("glGetIntegerv")) {
                ((java.nio.IntBuffer) args[1]).put(0, args[0].equals(GL20.GL_MAX_TEXTURE_SIZE) ? 4096 : 0);
            } else if (name.equals("glGetString")) {
                return "OpenGL ES 2.0 stand-in";
            } else if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                return ++ids[0];
            } else if (name.equals("glGetShaderInfoLog") || name.equals("glGetProgramInfoLog")) {
                return "";
            } else if (name.equals("glGetActiveAttrib") || name.equals("glGetActiveUniform")) {
                return "";
            }
            Class<?> type = method.getReturnType();
            return type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : type == float.class ? (Object) 0f : null;
        });
        gl10 = (GL10) gl;
        graphics.setGL20(gl);
        Gdx.gl = Gdx.gl20 = gl;
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
        frame();
    }

    /** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
    public void waitTasks() throws Exception {
        FutureTask<Void> mark = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(mark);
        mark.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One frame, about 1/60 s after the last one, then what the game posted to the main thread. */
    public void frame() {
        long wait = lastFrame + 16 - System.currentTimeMillis();
        if (wait > 0) SystemClock.sleep(wait);
        lastFrame = System.currentTimeMillis();
        graphics.onDrawFrame(gl10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) frame();
    }

    public void play(float seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) frame();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        frame();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Presses at the first point x, y, moves through the others in ten steps each, lifts at the last. */
    public void drag(float... xy) {
        touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            for (int step = 1; step <= 10; step++) {
                touch(MotionEvent.ACTION_MOVE, xy[i - 2] + (xy[i] - xy[i - 2]) * step / 10, xy[i - 1] + (xy[i + 1] - xy[i - 1]) * step / 10);
            }
        }
        touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    public Calcuman2 game() {
        return (Calcuman2) launcher.getApplicationListener();
    }

    /** What the player has in front of them. */
    public String screen() {
        Screen screen = game().getScreen();
        String state = "score table";
        if (screen instanceof GameScreen) {
            GameScreen g = (GameScreen) screen;
            state = g.isEnd_screen() ? "end screen" : g.isMenu() ? "menu" : g.isRoundEnd() ? "round end"
                    : Setup.isRulesView() ? "rules" : "task";
        }
        return state + "; score " + Setup.getScore_all() + ", round " + Setup.getTime_per_round()
                + " s, game " + Setup.getAll_time_on_game_To_Int() + " s";
    }

    /** The game's log, the last toast and the dialogs since the last call, one line each. */
    public String news() {
        StringBuilder news = new StringBuilder();
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag(Setup.getAppId());
        for (; logSeen < log.size(); logSeen++) news.append("Log: ").append(log.get(logSeen).msg).append('\n');
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            news.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            news.append("Dialog:").append(texts(dialogs.get(dialogsSeen).getWindow().getDecorView())).append('\n');
        }
        return news.toString();
    }

    private static String texts(View view) {
        String text = "";
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            text = " [" + ((TextView) view).getText() + "]";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text += texts(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    /** The dialog the player sees now. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the dialog the player sees now. */
    public static void press(int which) {
        Dialog dialog = dialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        else ((android.app.AlertDialog) dialog).getButton(which).performClick();
    }

    /** Types text into the field of the dialog the player sees now. */
    public static void type(String text) {
        field(dialog().getWindow().getDecorView()).setText(text);
    }

    private static EditText field(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText field = field(((ViewGroup) view).getChildAt(i));
                if (field != null) return field;
            }
        }
        return null;
    }

    /** Stops the game's clock thread, which runs until told to. */
    public void close() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof TimeThread) ((TimeThread) thread).setRunning(false);
        }
    }
}
