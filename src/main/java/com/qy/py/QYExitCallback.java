package com.qy.py;

/**
 * Told whether the player confirmed or cancelled the exit.
 */
public interface QYExitCallback {
	void exitConfirm();

	void exitCancel();
}
