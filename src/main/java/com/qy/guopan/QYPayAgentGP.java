/*
 * Implements the QYPayAgent payment channel on the GP SDK, reached through
 * GPApiFactory.getGPApi(). init loads pay codes from an asset into codeMap and starts SDK init;
 * the init observer then sets isInitSuccess or shows a retry dialog. pay looks up a code and
 * builds a GPSDKGamePayment. It buys at once if logged in; otherwise it runs login with a Handler
 * that gets message 0 on success or 1 on failure. Results reach QYPay.qyPayCallback as 0 for
 * success, 1 for an unknown code, -1 for failed login or the SDK error code, and
 * QYPayTool.opBilling records each SDK or login outcome.
 */
package com.qy.guopan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.qy.agent.QYPayTool;
import com.qy.py.QYPay;
import com.qy.py.QYPayAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class QYPayAgentGP extends QYPayAgent {
	/**
	 * Maps each pay code to its name and price and is filled by initPayCode; it is static, so a
	 * second init re-reads the asset over the existing entries.
	 */
	private static HashMap<String, QYPayCodeGP> codeMap = new HashMap<String, QYPayCodeGP>();
	private static String APP_ID = "YOUR_APP_ID";
	private static String APP_KEY = "YOUR_APP_KEY";
	/**
	 * When true, init also reports isMusicOn(), which always returns true here, to
	 * QYPay.InitCallback.
	 */
	public static boolean isOnly = true;
	/**
	 * Set by the login observer; once true, pay calls buy directly and login answers with message
	 * 0 without contacting the SDK.
	 */
	public boolean isLogin = false;
	/**
	 * Set only by mInitObsv on init code 0; login polls it before it tries to log in.
	 */
	public boolean isInitSuccess = false;
	
	@Override
	public void init() {
		// The code table is loaded before SDK init starts, so pay can look codes up while the SDK
		// is still initializing.
		initPayCode(QYPay.qyContext);
		if (isOnly) {
			QYPay.InitCallback.isMusicOn(isMusicOn());
		}
	
		// Initialization is asynchronous, and its outcome arrives in mInitObsv.
		GPApiFactory.getGPApi().initSdk(QYPay.qyContext, APP_ID, APP_KEY,
                mInitObsv);
	}
	
	@Override
	public Integer getTipType() {
		return null;
	}

	@Override
	public boolean getSpecificFunction(Integer specificFunction) {
		return false;
	}

	/**
	 * Lifecycle calls forward through QYPayTool to QYPaySp.
	 */
	@Override
	public void onResume() {
		QYPayTool.opOnResume();
	}

	@Override
	public void onPause() {
		QYPayTool.opOnPause();
	}

	@Override
	public void onDestroy() {
		QYPayTool.opOnDestroy();
	}
	
	@Override
	public boolean isMusicOn() {
		return true;
	}
	
	@Override
	public void exit() {
		// show the exit dialog
		GPApiFactory.getGPApi().exit(new IGPExitObsv() {
			@Override
			public void onExitFinish(GPExitResult exitResult) {
				// Code 1 confirms the exit, codes 6 and 7 both cancel it, and any other code calls
				// neither callback.
				switch (exitResult.mResultCode) {
				case 1: {
					QYPay.ExitCallback.exitConfirm();
				}
					break;
				case 6: {
					// user cancelled the exit
					QYPay.ExitCallback.exitCancel();
				}
					break;
				case 7: {
					// exit timed out
					QYPay.ExitCallback.exitCancel();
				}
					break;
				}
			}
		});
	}

	@Override
	public void pay(String payCode) {
		QYPayTool.log("payCode=" + payCode);
		// An unknown code reports result 1 at once and never reaches the SDK or opBilling.
		QYPayCodeGP code = codeMap.get(payCode);
		if (code == null) {
			QYPay.qyPayCallback.payResult(payCode, 1);
			QYPayTool.log("\u672a\u77e5\u7684\u8ba1\u8d39\u70b9");
		} else {
			final String thePayPrice = code.getPayValue();
			final String payNameGP = code.getPayName();
			QYPayTool.log("thePayCode:" + payCode + " --payNameGP:"+ payNameGP + " --payPrice:"+ thePayPrice);
			final GPSDKGamePayment payParam = new GPSDKGamePayment();
			payParam.mItemName = payNameGP;
			payParam.mPaymentDes = payNameGP;
			// The price string must parse as a float; for example, "6.00" gives 6.0, while a
			// non-numeric price makes Float.valueOf throw NumberFormatException.
			payParam.mItemPrice = Float.valueOf(thePayPrice);
			// QYPay.qyContext must be an Activity here, or the cast throws ClassCastException.
			payParam.mCurrentActivity = (Activity) QYPay.qyContext;
			// The serial and the item id each read the clock, so at 12345 ms the serial is
			// "QY12345" and the item id is "12345".
			payParam.mSerialNumber = "QY" + System.currentTimeMillis();
			payParam.mItemId = "" + System.currentTimeMillis();
			payParam.mReserved = "QYPay";
			final IGPPayObsv payIgpPayObsv = new IGPPayObsv() {
				@Override
				public void onPayFinish(GPPayResult payResult) {
					// Error code 0 maps to result 0; any other code is passed on unchanged as the
					// result, and opBilling records the outcome either way.
					if (payResult.mErrCode == 0) {
						QYPay.qyPayCallback.payResult(payCode, 0);
						QYPayTool.opBilling("GPPayment", payCode,thePayPrice, true);
						QYPayTool.log("GP pay success");
					} else {
						QYPay.qyPayCallback.payResult(payCode,payResult.mErrCode);
						QYPayTool.opBilling("GPPayment", payCode,thePayPrice, false);
						QYPayTool.log("GP pay fail:" + payResult.mErrCode);
					}
				}
			};
			if (isLogin) {
				GPApiFactory.getGPApi().buy(payParam, payIgpPayObsv);
			} else {
				// A no-argument Handler binds to the Looper of the calling thread, so pay must run
				// on a thread that has one; login's messages are then handled on that thread.
				Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// Message 0 means login succeeded and the purchase goes ahead; message 1
						// reports result -1 and records a failed billing.
						if (msg.what == 0) {
							GPApiFactory.getGPApi().buy(payParam, payIgpPayObsv);
						} else {
							QYPay.qyPayCallback.payResult(payCode, -1);
							QYPayTool.opBilling("GPPayment", payCode,thePayPrice, false);
							QYPayTool.log("GP pay fail:login fail");
						}
					};
				};

				login(handler);
			}
		}
	}

	@Override
	public void login(final Handler handler) {
		// Until the SDK reports init success, a new thread sleeps 2000 ms and calls login again,
		// and this repeats with no limit.
		if(!isInitSuccess){
			// SDK not initialized yet, retry after a delay
			new Thread() {
				public void run() {
					try {
						sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					login(handler);
				};
			}.start();
		}else{
			// Already logged in, so it answers at once with message 0.
			if (isLogin) {
				handler.obtainMessage(0).sendToTarget();
			} else {
				GPApiFactory.getGPApi().login(QYPay.qyContext,
						new IGPUserObsv() {
							@Override
							public void onFinish(GPUserResult result) {
								// Code 0 sets isLogin and sends 0, and code 1 clears it and sends
								// 1; any other code sends nothing, so a waiting pay gets no
								// result.
								switch (result.mErrCode) {
								case 0: {
									// user login succeeded
									QYPayTool.log("\u767b\u5f55\u56de\u8c03:\u767b\u5f55\u6210\u529f");
									isLogin = true;
									handler.obtainMessage(0).sendToTarget();
									break;
								}
								case 1: {
									// user login failed
									QYPayTool.log("\u767b\u5f55\u56de\u8c03:\u767b\u5f55\u5931\u8d25");
									isLogin = false;
									handler.obtainMessage(1).sendToTarget();
									break;
								}
								default: {
									break;
								}
								}
							}
						});
			}
		}
	}

	private static void initPayCode(Context ctx) {
		// The asset path is GP/code.dat, because File.separator is "/" on Android.
		String parseSerPath = "GP" + File.separator + "code.dat";
		try (InputStream in = ctx.getResources().getAssets().open(parseSerPath);
				InputStreamReader inReader = new InputStreamReader(in);
				BufferedReader bufferedReader = new BufferedReader(inReader)) {
			// If ready() is false, nothing is read and codeMap stays as it was.
			if (bufferedReader.ready()) {
				// each line: key=payName=price
				while (true) {
					String line = bufferedReader.readLine();
					if (line != null) {
						// For example, "101=Gold=6.00" maps the key "101" to the name "Gold" and
						// the price "6.00"; a later line with the same key replaces the earlier
						// one.
						String[] codeitem = line.split("=");
						// A line with fewer than three fields, a blank line included, throws
						// ArrayIndexOutOfBoundsException and ends loading, but lines read before
						// it stay in codeMap.
						QYPayCodeGP item = new QYPayCodeGP(codeitem[1],codeitem[2]);
						codeMap.put(codeitem[0], item);
					} else {
						break;
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing asset, is only printed; if codeMap is left empty,
			// every pay reports 1.
			e.printStackTrace();
		}
	}

	/**
	 * SDK initialization callback
	 */
	private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
		@Override
		public void onInitFinish(GPSDKInitResult initResult) {
			// Only code 0 marks init as done. Codes 1 and 2 offer a retry dialog and code 3 ends
			// the process. Any other code leaves isInitSuccess false, so login keeps polling.
			switch (initResult.mInitErrCode) {
			case 0: {
				// initialization succeeded
				QYPayTool.log("\u521d\u59cb\u5316\u56de\u8c03:\u521d\u59cb\u5316\u6210\u529f");
				isInitSuccess = true;
				break;
			}
			case 1: {
				// network error
				showDialog("\u521d\u59cb\u5316\u7f51\u7edc\u9519\u8bef,\u8bf7\u67e5\u770b\u7f51\u7edc\u662f\u5426\u8fde\u63a5\u6b63\u5e38");
				break;
			}
			case 2: {
				// configuration error
				showDialog("\u521d\u59cb\u5316\u914d\u7f6e\u9519\u8bef");
				break;
			}
			case 3: {
				// game needs an update
				QYPay.showToast("\u6e38\u620f\u9700\u8981\u66f4\u65b0");
				// Ends the app's own process right after the toast is requested.
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			}
			}
		}
	};

	/**
	 * Modal retry prompt: the positive button re-runs initSdk with the same observer, so a
	 * repeated failure comes back to this dialog, and the negative button kills the process.
	 */
	public void showDialog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(QYPay.qyContext);
		builder.setMessage(content);
		builder.setTitle("\u63d0\u793a:\u91cd\u65b0\u521d\u59cb\u5316");
		builder.setPositiveButton("\u91cd\u65b0\u8fde\u63a5", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// initialize again
				GPApiFactory.getGPApi().initSdk(QYPay.qyContext, APP_ID, APP_KEY, mInitObsv);
			}
		});

		builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		// Not cancelable, so back or an outside touch cannot dismiss it and the user must pick one
		// of the two buttons.
		builder.setCancelable(false);
		builder.create().show();
	}
}
