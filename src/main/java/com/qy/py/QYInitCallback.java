package com.qy.py;

/**
 * Told by the pay agent at init whether the game should play music.
 */
public interface QYInitCallback {
	void isMusicOn(boolean musicOn);
}
