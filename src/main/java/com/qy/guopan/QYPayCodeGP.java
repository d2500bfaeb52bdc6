package com.qy.guopan;

/**
 * One code.dat entry, holding the SDK item name and the price as text.
 */
public class QYPayCodeGP {
	private String payCode;
	private String payValue;

	public QYPayCodeGP(String mpaycode, String mpayvalue) {
		payCode = mpaycode;
		payValue = mpayvalue;
	}

	public String getPayCode() {
		return payCode;
	}

	public String getPayValue() {
		return payValue;
	}
}
