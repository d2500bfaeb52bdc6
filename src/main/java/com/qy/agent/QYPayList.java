/*
 * Keeps the registry of pay channels: init reads SIM data through QYPaySim, logs an operator id
 * derived from the IMSI, then registers the one "guopan" channel backed by QYPayAgentGP.
 */
package com.qy.agent;

import android.content.Context;

import com.qy.guopan.QYPayAgentGP;
import com.qy.py.QYPayAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class QYPayList {
	public static ArrayList<String> qyPayAgentList = new ArrayList<String>();
	public static HashMap<String, QYPayAgent> qyPayAgentMap = new HashMap<String, QYPayAgent>();

	public static String nopay = "";

	public static void init(Context context) {
		QYPaySim.opSimInit(context);
		PayAgentInit(context);
	}

	/**
	 * The list keeps registration order and the map gives lookup by name; a repeated name adds a
	 * second list entry but replaces the map value.
	 */
	public static void addPayPassage(String payName, QYPayAgent payway) {
		qyPayAgentList.add(payName);
		qyPayAgentMap.put(payName, payway);
	}

	public static void PayAgentInit(Context context) {
		String imsi = QYPaySim.opGetOPSim(context).opGetImsi();

		String netOperatorid = QYPaySim.netOperatorString(imsi);
		QYPayTool.log("netOperatorid=" + netOperatorid);
		addPayPassage("guopan", new QYPayAgentGP());

	}
}
