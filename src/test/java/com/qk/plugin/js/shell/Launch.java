package com.qk.plugin.js.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The app's start: Robolectric plays Android and starts the app as a user does, then this plays the game's
 * page from a file of page calls (-Dcalls, by default stubs/h5-page.txt) and prints the app's answers.
 * Its name keeps a plain "mvn test" from running it: start it with "mvn -q test -Dtest=Launch".
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @BeforeClass
    public static void logToStdout() {
        ShadowLog.stream = System.out;
    }

    @Test
    public void run() throws Exception {
        GamePage page = GamePage.start();
        System.out.println("== " + page.splash.getLocalClassName() + " started " + page.activity.getLocalClassName());
        for (String url : page.newUrls()) {
            System.out.println("== loaded " + url);
        }
        AlertDialog shown = null;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "stubs/h5-page.txt")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("== page calls " + line);
            page.call(line);
            GamePage.idleFor(Duration.ofSeconds(1));
            for (JSONObject answer : page.answers()) {
                System.out.println("== answer " + answer);
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                System.out.println("== dialog " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
            }
        }
    }
}
