/*
 * Gives a game one static entry point for paying. init stores the Activity and the three callbacks
 * in public static fields, initialises QYPayTool and QYPayList, then starts the agent. Every later
 * call looks the agent up afresh by the first name in QYPayList.qyPayAgentList and forwards to it.
 */
package com.qy.py;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.qy.agent.QYPayList;
import com.qy.agent.QYPayTool;

/**
 * The facade that a game calls from its Activity. Each call is handed to the current agent, the
 * one registered under the first name in QYPayList.
 */
public class QYPay {
	public static Context qyContext;
	public static QYInitCallback InitCallback;
	public static QYPayCallback qyPayCallback;
	public static QYExitCallback ExitCallback;

	public static void init(Activity activity, QYInitCallback initCallback,
			QYPayCallback payCallback) {
		qyContext = activity;
		InitCallback = initCallback;
		qyPayCallback = payCallback;
		QYPayTool.opInit(activity);
		QYPayList.init(activity);
		getPayAgent().init();
	}

	public static void pay(String payCode) {
		getPayAgent().pay(payCode);
	}

	public static void exit(QYExitCallback exitCallback) {
		// The field is replaced before the agent's exit runs, so it already holds this call's
		// callback by then.
		ExitCallback = exitCallback;
		getPayAgent().exit();
	}

	public static void onResume() {
		getPayAgent().onResume();
	}

	public static void onPause() {
		getPayAgent().onPause();
	}

	public static void onDestroy() {
		getPayAgent().onDestroy();
	}

	public static Integer getTipType() {
		return getPayAgent().getTipType();
	}

	public static boolean getSpecificFunction(Integer specificFunction) {
		return getPayAgent().getSpecificFunction(specificFunction);
	}

	public static void showToast(String text) {
		Toast.makeText(qyContext, text, Toast.LENGTH_SHORT).show();
	}

	private static QYPayAgent getPayAgent() {
		// Before init fills QYPayList the list is empty and get(0) throws
		// IndexOutOfBoundsException, so init must come first.
		return QYPayList.qyPayAgentMap.get(QYPayList.qyPayAgentList.get(0));
	}
}
