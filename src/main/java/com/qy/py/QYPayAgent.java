/*
 * Declares the calls each pay passage answers. QYPay forwards init, pay, exit, the lifecycle calls
 * and both queries to it, but never calls isMusicOn or login.
 */
package com.qy.py;

import android.os.Handler;

/**
 * One pay passage, registered in QYPayList and driven by QYPay.
 */
public abstract class QYPayAgent {
	public abstract void init();

	public abstract Integer getTipType();

	public abstract boolean getSpecificFunction(Integer specificFunction);

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onDestroy();

	public abstract boolean isMusicOn();

	public abstract void exit();

	public abstract void pay(String payCode);

	public abstract void login(Handler handler);
}
