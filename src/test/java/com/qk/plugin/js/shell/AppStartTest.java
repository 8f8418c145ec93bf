/*
 * Robolectric tests of how the app starts, each begun through GamePage.start as a user would start
 * it. They check that the application keeps its base context, that the splash shows its colour and
 * then hands over to MainActivity, and that the main screen loads the configured game full screen
 * with the JObject bridge. They also check what happens when the game URL is empty, and that each
 * activity lifecycle step reaches the SDK. The SDK's part is checked through its log lines under
 * the tag quicksdk.Sdk, whose order shows the order of the calls.
 */
package com.qk.plugin.js.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;

import com.DemoApplication;
import com.qk.js.shell.model.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationKeepsItsContextAndRunsGameApplication() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DemoApplication);
        // The application stores its base context in the static sGlobalContext.
        assertSame(app.getBaseContext(), DemoApplication.sGlobalContext);
        // X5's own callback comes once a process, from a thread of its own: the start shows it.
        assertEquals(Arrays.asList("app onCreate"), GamePage.logs("jsShell.gapp").subList(0, 1));
    }

    @Test
    public void splashShowsItsColourThenHandsOverToMainActivity() throws Exception {
        GamePage page = GamePage.start();
        // The splash background is read from the decor view, so this checks the colour that
        // getBackgroundColor gave the window.
        assertEquals(Color.WHITE, ((ColorDrawable) page.splash.getWindow().getDecorView().getBackground()).getColor());
        // GamePage.start has already let two seconds pass on the main thread, which is long enough
        // for the splash to start MainActivity and finish itself.
        assertTrue(page.splash.isFinishing());
        assertTrue(page.activity instanceof MainActivity);
    }

    @Test
    public void mainScreenLoadsTheGameFullScreen() throws Exception {
        GamePage page = GamePage.start();
        assertTrue((page.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // No splash_img_ drawable ships, so the main cover stays hidden.
        assertEquals(View.GONE, page.activity.findViewById(R.id.iv_last_splash).getVisibility());
        // The URL comes from the H5GameUrl manifest setting, which the next test empties.
        assertEquals(Arrays.asList("http://localhost:8080/"), page.newUrls());
        assertTrue(page.webView.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(page.webView).getJavascriptInterface("JObject"));
        // The expected order shows that init is asked, with the product code from the app's
        // settings, before the SDK's onCreate is forwarded.
        assertEquals(Arrays.asList("init productCode:12345678", "onCreate", "onStart", "onResume"),
                GamePage.logs("quicksdk.Sdk"));
    }

    @Test
    public void emptyGameUrlShowsAToastAndLoadsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This edits the package info that Robolectric serves, so the app reads an empty game URL;
        // it has to happen before GamePage.start.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("H5GameUrl", "");
        GamePage page = GamePage.start();
        assertEquals("H5游戏的url为空，请配置", ShadowToast.getTextOfLatestToast());
        assertTrue(page.newUrls().isEmpty());
        assertNull(shadowOf(page.webView).getJavascriptInterface("JObject"));
        // With no URL, neither init nor onCreate reaches the SDK, but onStart and onResume are
        // still forwarded.
        assertEquals(Arrays.asList("onStart", "onResume"), GamePage.logs("quicksdk.Sdk"));
    }

    @Test
    public void lifecycleIsHandedToTheSdk() throws Exception {
        GamePage page = GamePage.start();
        Intent request = new Intent("pick");
        page.activity.startActivityForResult(request, 7);
        // RESULT_OK is -1, which is why the expected log line below reads resultCode:-1.
        shadowOf(page.activity).receiveResult(request, Activity.RESULT_OK, null);
        // Restarting after stop forwards onRestart and then onStart again, and newIntent arrives
        // between onResume and the next onPause.
        page.controller.pause().stop().restart().resume().newIntent(new Intent("again")).pause().stop().destroy();
        assertEquals(Arrays.asList("init productCode:12345678", "onCreate", "onStart", "onResume",
                "onActivityResult requestCode:7,resultCode:-1", "onPause", "onStop", "onRestart", "onStart",
                "onResume", "onNewIntent", "onPause", "onStop", "onDestroy"), GamePage.logs("quicksdk.Sdk"));
    }
}
