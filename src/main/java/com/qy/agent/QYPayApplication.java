/*
 * Application subclass whose onCreate override has an empty body.
 */
package com.qy.agent;

import android.app.Application;

public class QYPayApplication extends Application {
	@Override
	public void onCreate() {
	}
}
