/*
 * Static facade: lifecycle and billing calls are forwarded unchanged to QYPaySp, logging goes to
 * Logcat at verbose level under the tag "QYPay", and isJdChange is a process-wide flag.
 */
package com.qy.agent;

import android.content.Context;
import android.util.Log;

public class QYPayTool {

	public static void opInit(Context ctx) {
		QYPaySp.opClassInit(ctx);
	}
	public static void opBilling(String party, String value, String type,
			boolean flag) {
		QYPaySp.opClassOpBilling(party, value, type, flag);
	}
	public static void opOnResume(){
		QYPaySp.opClassOnResume();
	}
	public static void opOnPause(){
		QYPaySp.opClassOnPause();
	}
	public static void opOnDestroy(){
		QYPaySp.opClassOnDestroy();
	}
	public static Boolean isUpload() {
		return false;
	}

	public static void log(String str) {
		Log.v("QYPay", str);
	}

	/**
	 * Static, so every caller in the process shares one value, and it returns to false only when
	 * the process restarts.
	 */
	private static boolean isJdChange=false;
    public static boolean isJdChange() {
		return isJdChange;
	}
	public static void setJdChange(boolean isJdChange) {
		QYPayTool.isJdChange = isJdChange;
	}
}
