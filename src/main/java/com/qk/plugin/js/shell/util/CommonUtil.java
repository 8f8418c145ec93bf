/*
 * Logs a throwable with its stack trace at error level under the tag jsShell.cu.
 */
package com.qk.plugin.js.shell.util;

import android.util.Log;

/**
 * 通用工具
 */
public class CommonUtil {
    /**
     * Tests count the app's caught errors by reading the logs under this tag.
     */
    private static final String TAG = "jsShell.cu";

    /**
     * 打印异常信息及堆栈
     */
    public static void printThrowableInfo(Throwable throwable) {
        Log.e(TAG, "printThrowableInfo", throwable);
    }
}
