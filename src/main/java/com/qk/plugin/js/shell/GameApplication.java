/*
 * Application base that runs the inherited startup first and then starts initializing the X5 web
 * core. A callback only logs the result of the view setup.
 */
package com.qk.plugin.js.shell;

import android.util.Log;

import com.quicksdk.QuickSdkApplication;
import com.tencent.smtt.sdk.QbSdk;

/**
 * 游戏Application
 */
public class GameApplication extends QuickSdkApplication {
    private static final String TAG = "jsShell.gapp";


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "app onCreate");

        // Handed to initX5Environment below; only the view-finished event does anything.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            // Only logs; isX5Core reports whether X5 view initialization succeeded.
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5内核初始化完成的回调
                Log.i(TAG, "----------" + "onViewInitFinished" + " is----------" + isX5Core);
            }

            // Left empty: nothing happens when the core finishes loading.
            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }



}
