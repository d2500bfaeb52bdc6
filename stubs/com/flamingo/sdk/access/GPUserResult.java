// Stand-in for the GP SDK, a billing and sign-in service: a game's build replaces it with the real SDK.
package com.flamingo.sdk.access;

public class GPUserResult {
	public int mErrCode;
}
