/*
 * Stand-in for the channel SDK (com.quicksdk), which is not to be had here: see README.md.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/** Signs in guest accounts: a UID made once and kept on the device, a new token at each sign-in. */
public class User {
    private static final String TAG = "quicksdk.User";
    private static final String PREFS = "quicksdk_user";
    private static final String KEY_UID = "guest_uid";
    private static final User INSTANCE = new User();

    private GameRoleInfo gameRoleInfo;

    public static User getInstance() {
        return INSTANCE;
    }

    /** Signs in; with an account signed in already, switches to a new guest account instead. */
    public void login(Activity activity) {
        QuickSdkApplication app = QuickSdkApplication.sApplication;
        boolean switching = app.signedInUser != null;
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null || switching) {
            uid = newId();
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        app.signedInUser = new UserInfo(uid, "guest_" + uid.substring(0, 8), newId());
        Log.d(TAG, (switching ? "switch account uid:" : "login uid:") + uid);
        if (switching) {
            QuickSDK.getInstance().switchAccountNotifier.onSuccess(app.signedInUser);
        } else {
            QuickSDK.getInstance().loginNotifier.onSuccess(app.signedInUser);
        }
    }

    public void logout(Activity activity) {
        QuickSdkApplication app = QuickSdkApplication.sApplication;
        if (app.signedInUser == null) {
            QuickSDK.getInstance().logoutNotifier.onFailed("nobody is signed in", "");
            return;
        }
        Log.d(TAG, "logout uid:" + app.signedInUser.getUID());
        app.signedInUser = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        this.gameRoleInfo = gameRoleInfo;
        Log.d(TAG, "setGameRoleInfo isCreateRole:" + isCreateRole + " " + gameRoleInfo);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
