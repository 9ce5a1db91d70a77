package host;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts the game under Robolectric (see Host) and plays the commands read from standard input,
 * one a line, coordinates in screen pixels (1080x1920, y down):
 * tap X Y | drag X1 Y1 X2 Y2 [X3 Y3 ...] | frames N | wait SECONDS | type TEXT | ok | cancel | quit.
 * After each it prints the toasts and dialogs shown and the screen in use; so does the game's log.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        int failures = 0;
        for (Failure failure : JUnitCore.runClasses(Start.class).getFailures()) {
            System.out.println(failure.getTrace());
            failures++;
        }
        System.exit(failures == 0 ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        Host host = Host.start();
        System.out.print(host.news());
        System.out.println("Screen: " + host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] word = line.trim().split("\\s+");
            System.out.println("> " + line.trim());
            try {
                switch (word[0]) {
                    case "tap": host.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2])); break;
                    case "drag":
                        float[] xy = new float[word.length - 1];
                        for (int i = 0; i < xy.length; i++) xy[i] = Float.parseFloat(word[i + 1]);
                        host.drag(xy);
                        break;
                    case "frames": host.frames(Integer.parseInt(word[1])); break;
                    case "wait": host.play(Float.parseFloat(word[1])); break;
                    case "type": Host.type(line.trim().substring(5)); break;
                    case "ok": Host.press(DialogInterface.BUTTON_POSITIVE); break;
                    case "cancel": Host.press(DialogInterface.BUTTON_NEGATIVE); break;
                    default: System.out.println("Unknown command: " + line);
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
            host.waitTasks();
            host.frame();
            System.out.print(host.news());
            System.out.println("Screen: " + host.screen());
        }
        host.close();
    }
}
