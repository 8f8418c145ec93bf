/*
 * Stand-in for the channel SDK (com.quicksdk), which is not to be had here: see README.md.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class Sdk {
    private static final String TAG = "quicksdk.Sdk";
    private static final Sdk INSTANCE = new Sdk();

    /** How long init takes: like a channel's, it answers after it is asked, on the main thread. */
    private static final long INIT_MILLIS = 500;

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, final String productCode, final String productKey) {
        Log.d(TAG, "init productCode:" + productCode);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
                    QuickSDK.getInstance().initNotifier.onFailed("product_code or product_key is empty", "");
                } else {
                    QuickSDK.getInstance().initNotifier.onSuccess();
                }
            }
        }, INIT_MILLIS);
    }

    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
    }
}
