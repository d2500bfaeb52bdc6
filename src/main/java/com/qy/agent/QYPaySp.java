package com.qy.agent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences: billing records, one line "party,value,type,flag" each, and the
 * time of the last resume, pause and destroy. Nothing is uploaded.
 */
public class QYPaySp {
	private static SharedPreferences sp;

	public static void opClassInit(Context ctx) {
		sp = ctx.getSharedPreferences("QYPaySp", Context.MODE_PRIVATE);
	}

	public static void opClassOpBilling(String party, String value, String type,
			boolean flag) {
		String record = party + "," + value + "," + type + "," + flag + "\n";
		sp.edit().putString("billing", sp.getString("billing", "") + record).commit();
	}

	public static void opClassOnResume() {
		putTime("onResume");
	}

	public static void opClassOnPause() {
		putTime("onPause");
	}

	public static void opClassOnDestroy() {
		putTime("onDestroy");
	}

	private static void putTime(String key) {
		sp.edit().putLong(key, System.currentTimeMillis()).commit();
	}
}
