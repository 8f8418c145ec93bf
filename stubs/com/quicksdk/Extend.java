/*
 * Stand-in for the channel SDK (com.quicksdk), which is not to be had here: see README.md.
 */
package com.quicksdk;

import android.content.pm.PackageManager;
import android.os.Bundle;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    /** The app's manifest {@code <meta-data>} of that name as text, or null where it is not set. */
    public String getExtrasConfig(String key) {
        QuickSdkApplication app = QuickSdkApplication.sApplication;
        try {
            Bundle metaData = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // aapt stores a value that looks like a number as a number: Bundle.get takes either.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
