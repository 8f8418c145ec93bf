/*
 * Splash screen with a white background. When the inherited splash flow ends, it opens
 * MainActivity and closes itself.
 */
package com.qk.plugin.js.shell;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.quicksdk.QuickSdkSplashActivity;

/**
 * 闪屏Activity
 */
public class SplashActivity extends QuickSdkSplashActivity {
    private static final String TAG = "jsShell.sa";


    @Override
    public int getBackgroundColor() {
        Log.d(TAG,"getBackgroundColor");
        return Color.WHITE;
    }

    /**
     * 闪屏结束回调
     */
    @Override
    public void onSplashStop() {
        Log.d(TAG,"onSplashStop");
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing drops the splash from the back stack, so pressing Back in MainActivity does
        // not return here.
        finish();
    }
}
