/*
 * Stand-in for the channel SDK (com.quicksdk), which is not to be had here: see README.md.
 */
package com.quicksdk;

import android.app.Application;

import com.quicksdk.entity.UserInfo;

public class QuickSdkApplication extends Application {
    /** The running application: the stand-in reads the app's settings through it. */
    static QuickSdkApplication sApplication;

    /** The account signed in during this run of the app, or null. */
    UserInfo signedInUser;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }
}
