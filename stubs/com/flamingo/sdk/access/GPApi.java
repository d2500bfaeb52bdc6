// Stand-in for the GP SDK, a billing and sign-in service: a game's build replaces it with the real SDK.
package com.flamingo.sdk.access;

import android.content.Context;

/**
 * Answers each call at once on the calling thread with the code set here; nothing is ever paid.
 * Only tests change these codes.
 */
public class GPApi {
	public static int initErrCode = 0;
	public static int loginErrCode = 0;
	public static int exitResultCode = 1;
	public static int payErrCode = 2;
	/** The last payment handed to buy. */
	public static GPSDKGamePayment lastPayment;

	public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv) {
		GPSDKInitResult result = new GPSDKInitResult();
		result.mInitErrCode = initErrCode;
		obsv.onInitFinish(result);
	}

	public void login(Context context, IGPUserObsv obsv) {
		GPUserResult result = new GPUserResult();
		result.mErrCode = loginErrCode;
		obsv.onFinish(result);
	}

	public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
		lastPayment = payment;
		GPPayResult result = new GPPayResult();
		result.mErrCode = payErrCode;
		obsv.onPayFinish(result);
	}

	public void exit(IGPExitObsv obsv) {
		GPExitResult result = new GPExitResult();
		result.mResultCode = exitResultCode;
		obsv.onExitFinish(result);
	}
}
