/*
 * Lets the layout inflater create the X5 WebView from XML by passing the layout's attributes to
 * the X5 WebView constructor.
 */
package com.qk.plugin.js.shell.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 游戏WebView（X5内核），由布局activity_main加载
 */
public class GameWebView extends WebView {

    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
