/*
 * Drives QYPay end to end on Robolectric with the guopan agent, whose GPApi answers each call
 * synchronously with codes held in static fields. Each test sets those codes, calls QYPay, then
 * checks the ordered events list, the QYPaySp preferences and GPApi.lastPayment.
 */
package com.qy.py;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.flamingo.sdk.access.GPApi;
import com.qy.agent.QYPayApplication;
import com.qy.agent.QYPayList;
import com.qy.agent.QYPaySim;
import com.qy.guopan.QYPayAgentGP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.res.android.NativeObjRegistry;
import org.robolectric.res.android.Registries;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QYPayTest {
	private static final String IMSI = "460001234567890";
	private final List<String> events = new ArrayList<String>();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// QYPaySim reads the subscriber id from this TelephonyManager, so the IMSI must be set
		// before init.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setSubscriberId(IMSI);
	}

	@After
	public void tearDown() {
		// The registry and GPApi codes are static, so without this reset one test's codes leak
		// into the next.
		QYPayList.qyPayAgentList.clear();
		QYPayList.qyPayAgentMap.clear();
		GPApi.initErrCode = 0;
		GPApi.loginErrCode = 0;
		GPApi.exitResultCode = 1;
		GPApi.payErrCode = 2;
		GPApi.lastPayment = null;
	}

	private void init() {
		// Records the music flag as "music:true" or "music:false" and each pay result as
		// "code:result", in the order the callbacks arrive.
		QYPay.init(activity, new QYInitCallback() {
			@Override
			public void isMusicOn(boolean musicOn) {
				events.add("music:" + musicOn);
			}
		}, new QYPayCallback() {
			@Override
			public void payResult(String payCode, int result) {
				events.add(payCode + ":" + result);
			}
		});
	}

	private static QYPayAgentGP agent() {
		return (QYPayAgentGP) QYPayList.qyPayAgentMap.get("guopan");
	}

	private SharedPreferences sp() {
		return activity.getSharedPreferences("QYPaySp", Context.MODE_PRIVATE);
	}

	private static int openAssets() throws Exception {
		// Reads Robolectric's private asset map reflectively. Equal counts before and after init
		// show that init leaves no asset open.
		Field assets = NativeObjRegistry.class.getDeclaredField("nativeObjToIdMap");
		assets.setAccessible(true);
		return ((Map<?, ?>) assets.get(Registries.NATIVE_ASSET_REGISTRY)).size();
	}

	private static void idle() {
		// Runs the tasks queued on the main looper before outcomes are checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void initRegistersGuopanAndStartsTheSdk() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof QYPayApplication);
		int assets = openAssets();
		init();
		assertEquals(assets, openAssets());
		assertEquals(Arrays.asList("guopan"), QYPayList.qyPayAgentList);
		assertEquals(IMSI, QYPaySim.opGetOPSim(activity).opGetImsi());
		assertEquals(Arrays.asList("music:true"), events);
		assertTrue(agent().isInitSuccess);
	}

	@Test
	public void payLogsInOnceThenBuysAndRecords() {
		init();
		QYPay.pay("coin100");
		idle();
		// The first pay logs in with code 0, then hands coin100 to buy as "100 coins" at 6.0.
		// GPApi answers 2, which is reported as coin100:2 and recorded with flag false. Login is
		// then set to fail, yet coin500 still succeeds without idle, so the earlier login is
		// reused rather than repeated.
		assertEquals("100 coins", GPApi.lastPayment.mItemName);
		assertEquals(6.0f, GPApi.lastPayment.mItemPrice, 0f);
		assertEquals(activity, GPApi.lastPayment.mCurrentActivity);
		GPApi.loginErrCode = 1;
		GPApi.payErrCode = 0;
		QYPay.pay("coin500");
		assertEquals(Arrays.asList("music:true", "coin100:2", "coin500:0"), events);
		assertEquals("GPPayment,coin100,6.00,false\nGPPayment,coin500,25.00,true\n",
				sp().getString("billing", ""));
	}

	@Test
	public void payOfUnknownCodeOrFailedLoginFails() {
		init();
		QYPay.pay("nothing");
		// An unknown code answers 1 at once and writes no billing record.
		assertEquals(Arrays.asList("music:true", "nothing:1"), events);
		assertFalse(sp().contains("billing"));
		GPApi.loginErrCode = 1;
		QYPay.pay("coin100");
		idle();
		// With login failing, pay reports -1 and buy is never reached, yet a record with flag
		// false is still written.
		assertEquals(Arrays.asList("music:true", "nothing:1", "coin100:-1"), events);
		assertNull(GPApi.lastPayment);
		assertEquals("GPPayment,coin100,6.00,false\n", sp().getString("billing", ""));
	}

	@Test
	public void initFailureOffersRetryOrEndsTheProcess() {
		GPApi.initErrCode = 1;
		init();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(agent().isInitSuccess);
		GPApi.initErrCode = 0;
		// The positive button retries init, now with code 0; music:true still appears only once in
		// events.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		QYPay.pay("coin100");
		idle();
		assertEquals(Arrays.asList("music:true", "coin100:2"), events);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// With a different failure code, the negative button ends the process.
		GPApi.initErrCode = 2;
		init();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void initNeedingAnUpdateEndsTheProcess() {
		GPApi.initErrCode = 3;
		// Code 3 needs no button press: init alone shows the toast and kills the process.
		init();
		assertEquals("\u6e38\u620f\u9700\u8981\u66f4\u65b0", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void exitConfirmsOnOneAndCancelsOnSixOrSeven() {
		init();
		// Code 1 yields confirm, 6 and 7 yield cancel, and 0 yields neither, so four exits give
		// three events.
		for (int code : new int[] { 1, 6, 7, 0 }) {
			GPApi.exitResultCode = code;
			QYPay.exit(new QYExitCallback() {
				@Override
				public void exitConfirm() {
					events.add("confirm");
				}

				@Override
				public void exitCancel() {
					events.add("cancel");
				}
			});
		}
		assertEquals(Arrays.asList("music:true", "confirm", "cancel", "cancel"), events);
	}

	@Test
	public void lifecycleStoresItsTimes() {
		init();
		QYPay.onResume();
		QYPay.onPause();
		QYPay.onDestroy();
		for (String key : new String[] { "onResume", "onPause", "onDestroy" }) {
			// 0 is the default when the key is absent, so a positive value shows a time was
			// stored.
			assertTrue(key, sp().getLong(key, 0) > 0);
		}
	}

	@Test
	public void netOperatorIsTheImsisFirstFiveDigits() {
		assertEquals("46000", QYPaySim.netOperatorString(IMSI));
		// Null and strings under five characters both give the empty string.
		assertEquals("", QYPaySim.netOperatorString(null));
		assertEquals("", QYPaySim.netOperatorString("4600"));
	}
}
