package com.qy.agent;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM state: the IMSI, read once, null without a SIM.
 */
public class QYPaySim {
	private static QYPaySim opSim;
	private String imsi;

	public static void opSimInit(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		opSim = new QYPaySim();
		opSim.imsi = tm.getSubscriberId();
	}

	public static QYPaySim opGetOPSim(Context context) {
		if (opSim == null) {
			opSimInit(context);
		}
		return opSim;
	}

	public String opGetImsi() {
		return imsi;
	}

	/**
	 * The operator's id: the IMSI's MCC and MNC, its first five digits, or "" without them.
	 */
	public static String netOperatorString(String imsi) {
		if (imsi == null || imsi.length() < 5) {
			return "";
		}
		return imsi.substring(0, 5);
	}
}
