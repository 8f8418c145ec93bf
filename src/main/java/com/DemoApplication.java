/*
 * Application subclass that keeps the base context in a static field, then defers to
 * GameApplication's startup.
 */
package com;

import android.content.Context;

import com.qk.plugin.js.shell.GameApplication;

public class DemoApplication extends GameApplication {
	public static Context sGlobalContext = null;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Stays null until the framework attaches the base context.
		sGlobalContext = base;
		super.attachBaseContext(base);
	}
}
