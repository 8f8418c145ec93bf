/*
 * Stand-in for the channel SDK (com.quicksdk), which is not to be had here: see README.md.
 * A billing stand-in: it takes no money, so every order comes back unpaid.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

public class Payment {
    private static final String TAG = "quicksdk.Payment";
    private static final Payment INSTANCE = new Payment();

    /** Never set by the app: only the tests set it, to reach the paid answer. */
    private boolean paid = false;

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.d(TAG, "pay " + orderInfo + " for " + gameRoleInfo);
        if (paid) {
            QuickSDK.getInstance().payNotifier.onSuccess(UUID.randomUUID().toString(),
                    orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else {
            QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "not paid", "");
        }
    }
}
