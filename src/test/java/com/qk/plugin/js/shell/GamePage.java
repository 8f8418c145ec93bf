package com.qk.plugin.js.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.qk.js.shell.model.R;
import com.qk.plugin.js.shell.view.GameWebView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its users do, under Robolectric, and plays the game page's part: it calls the
 * interface that MainActivity registered as JObject and reads back what the app answers.
 */
public class GamePage {
    private static final String CALLBACK = "javascript:CallbackFromAndroid('";

    public final Activity splash;
    public final ActivityController<? extends Activity> controller;
    public final Activity activity;
    public final WebView webView;
    private int urlsRead;

    private GamePage(Activity splash, ActivityController<? extends Activity> controller) {
        this.splash = splash;
        this.controller = controller;
        this.activity = controller.get();
        this.webView = (WebView) ((GameWebView) activity.findViewById(R.id.wb_main_game)).getView();
    }

    /** Starts the manifest's launcher activity, lets the splash run out and starts the activity it started. */
    public static GamePage start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = build(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        idleFor(Duration.ofSeconds(2));
        return new GamePage(splash, build(shadowOf(app).getNextStartedActivity()));
    }

    private static ActivityController<? extends Activity> build(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    /** Lets that much time pass on the main thread, running what falls due. */
    public static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Hands a line to JObject.callAndroidFunction on a bridge thread, as the page does, and runs what it posted. */
    public void call(String json) throws Exception {
        Object jObject = shadowOf(webView).getJavascriptInterface("JObject");
        Method callAndroidFunction = jObject.getClass().getMethod("callAndroidFunction", String.class);
        Thread bridge = new Thread(() -> {
            try {
                callAndroidFunction.invoke(jObject, json);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }, "JavaBridge");
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the app logged under that tag. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The URLs that the web view loaded since the last look. */
    public List<String> newUrls() {
        List<String> loaded = ((RecordingWebView) Shadow.extract(webView)).loadedUrls;
        List<String> urls = new ArrayList<>(loaded.subList(urlsRead, loaded.size()));
        urlsRead = loaded.size();
        return urls;
    }

    /** The answers that the app gave the page since the last look, decoded. */
    public List<JSONObject> answers() throws Exception {
        List<JSONObject> answers = new ArrayList<>();
        for (String url : newUrls()) {
            if (url.startsWith(CALLBACK)) {
                String encoded = url.substring(CALLBACK.length(), url.length() - 2);
                answers.add(new JSONObject(new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8)));
            }
        }
        return answers;
    }
}
