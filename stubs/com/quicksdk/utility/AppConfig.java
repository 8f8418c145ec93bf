/*
 * Stand-in for the channel SDK (com.quicksdk), which is not to be had here: see README.md.
 */
package com.quicksdk.utility;

import android.text.TextUtils;

import com.quicksdk.Extend;

/** The channel's settings, from the app's manifest. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getProductCode() {
        return Extend.getInstance().getExtrasConfig("product_code");
    }

    public String getProductKey() {
        return Extend.getInstance().getExtrasConfig("product_key");
    }

    public int getChannelType() {
        String channelType = Extend.getInstance().getExtrasConfig("channel_type");
        return TextUtils.isEmpty(channelType) ? 0 : Integer.parseInt(channelType);
    }
}
