/*
 * Stand-in for the channel SDK (com.quicksdk), which is not to be had here: see README.md.
 */
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** Shows the layout activity_splash on the subclass's colour, then hands over to it. */
public abstract class QuickSdkSplashActivity extends Activity {
    /** How long the splash shows. */
    private static final long SPLASH_MILLIS = 1500;

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_splash", "layout", getPackageName()));
        getWindow().getDecorView().setBackgroundColor(getBackgroundColor());
        new Handler(Looper.getMainLooper()).postDelayed(this::onSplashStop, SPLASH_MILLIS);
    }
}
