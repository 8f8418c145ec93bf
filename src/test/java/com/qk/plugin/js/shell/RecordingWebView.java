package com.qk.plugin.js.shell;

import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Robolectric's WebView, keeping every URL loaded rather than only the last one, and used from the main thread only, as Android's is. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    final List<String> loadedUrls = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("A WebView method was called on thread '" + Thread.currentThread().getName() + "'");
        }
        loadedUrls.add(url);
        super.loadUrl(url, additionalHttpHeaders);
    }
}
