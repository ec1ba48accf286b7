/*
 * Runs MainActivity under Robolectric inside a JUnit run and turns lines of standard input into
 * game actions, printing what follows. main stores the command-line options as system properties,
 * because JUnitCore creates the test instance itself and run reads them back from there. run
 * starts the PlatformServer, builds the activity, then handles each input line. After every line
 * it calls settle, so posted work and HTTP replies are done before the next line is read. settle
 * prints each newly shown dialog once, using the dialogs counter, and every started activity.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.gm.kjfzd.jiuyou.MainActivity;
import com.gm88.gamedemo.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import platformserver.PlatformServer;

/**
 * The start: runs MainActivity in Robolectric (the Android host) against the platform server's
 * stand-in. Each line of standard input is the game's call "NAME {json}", "back" (the back key)
 * or "login" (a tap on the login button).
 * Options: --banned-sid=SID (the server bans that sign-in), --web-pay (orders are paid on the web).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * Number of shown dialogs already printed; it indexes into ShadowDialog.getShownDialogs, which
     * only grows.
     */
    private int dialogs;

    public static void main(String[] args) {
        for (String arg : args) {
            if (arg.startsWith("--banned-sid=")) {
                // An empty value after "=" still sets the property, to an empty string.
                System.setProperty("start.bannedSid", arg.substring("--banned-sid=".length()));
            } else if (arg.equals("--web-pay")) {
                System.setProperty("start.webPay", "true");
            }
        }
        // Exit status 0 only if the run succeeds; any failure or exception in run gives 1.
        System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // Boolean.getBoolean is true only when the property is "true" in any case, so without
        // --web-pay it is false.
        new PlatformServer(System.getProperty("start.bannedSid"), Boolean.getBoolean("start.webPay")).start();
        // setup() takes the activity through create, start and resume before input is read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Processes startup work, such as init and its HTTP calls, before the first command.
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // The loop ends at end of input, which ends the test and the program.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.equals("login")) {
                View login = activity.findViewById(R.id.iv_game_login);
                // Prints instead of clicking when the layout lacks the button or it is hidden.
                if (login == null || !login.isShown()) {
                    System.out.println("no login button on screen");
                } else {
                    login.performClick();
                }
            } else if (line.equals("back")) {
                // Only the key-down event is sent.
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else if (!line.isEmpty()) {
                // Splits at the first space only, so "pay {"a": 1}" gives "pay" and "{"a": 1}"; a
                // name with no space gets an empty message.
                String[] call = line.split(" ", 2);
                EgretNativeAndroid.callFromGame(call[0], call.length > 1 ? call[1] : "");
            }
            // Runs for blank lines too, so a blank line just lets time pass.
            settle();
            if (activity.isFinishing()) {
                System.out.println("activity finished");
            }
        }
    }

    /** Runs the main looper and waits for HTTP replies; prints dialogs and started activities. */
    private void settle() throws InterruptedException {
        // Ten rounds, each advancing the looper clock by 500 ms and sleeping 100 ms of real time
        // so replies on other threads can arrive: 5 seconds of looper time in about 1 second.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            for (; dialogs < ShadowDialog.getShownDialogs().size(); dialogs++) {
                System.out.println("dialog shown: " + ShadowDialog.getShownDialogs().get(dialogs).getClass().getName());
            }
            Intent started;
            // Drains the queue of started intents, printing each one once.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                System.out.println("activity started: " + started);
            }
        }
    }
}
