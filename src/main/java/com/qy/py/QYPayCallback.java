package com.qy.py;

/**
 * Told the result of each pay: 0 when paid, otherwise the agent's error code.
 */
public interface QYPayCallback {
	void payResult(String payCode, int result);
}
