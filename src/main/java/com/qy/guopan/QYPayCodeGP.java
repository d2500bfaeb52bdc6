/*
 * Value holder pairing one pay code's display name with its price string, both set only in the
 * constructor.
 */
package com.qy.guopan;

public class QYPayCodeGP {
	private String payName;
	private String payValue;

	public QYPayCodeGP(String payName, String payValue) {
		this.payName = payName;
		this.payValue = payValue;
	}

	public String getPayName() {
		return payName;
	}

	public String getPayValue() {
		return payValue;
	}
}
