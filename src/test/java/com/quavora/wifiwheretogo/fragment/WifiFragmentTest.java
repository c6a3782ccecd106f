package com.quavora.wifiwheretogo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavora.wifiwheretogo.MainActivity;
import com.quavora.wifiwheretogo.R;
import com.quavora.wifiwheretogo.po.Wifiinfo;
import com.quavora.wifiwheretogo.po.Wifipassword;
import com.quavora.wifiwheretogo.service.InteractiveService;
import com.quavora.wifiwheretogo.service.WifipasswordService;
import com.quavora.wifiwheretogo.util.EncryptTypeComparator;
import com.quavora.wifiwheretogo.util.StepComparator;
import com.quavora.wifiwheretogo.view.XEditText;
import com.quavora.wifiwheretogo.vo.CustomScanResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

public class WifiFragmentTest extends AppTestBase {
	private static final String WPA = "[WPA2-PSK-CCMP][ESS]";

	private WifipasswordService localPasswords() {
		return new WifipasswordService(RuntimeEnvironment.getApplication());
	}

	private int position(String ssid) {
		List<CustomScanResult> rows = wifiFragment().customScanResultList;
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).SSID.equals(ssid)) {
				return i;
			}
		}
		throw new AssertionError(ssid + " not listed");
	}

	private void tap(String ssid) {
		int i = position(ssid);
		list().performItemClick(row(i), i, i);
		idle();
	}

	private WifiConfiguration lastEnabled() {
		int id = wifi.getLastEnabledNetwork().first;
		for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
			if (config.networkId == id) {
				return config;
			}
		}
		return null;
	}

	private String state(String ssid) {
		return ((TextView) row(position(ssid)).findViewById(R.id.tv_state)).getText().toString();
	}

	private int icon(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private void enter(String password) {
		((TextView) dialog().findViewById(R.id.et_pass)).setText(password);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void listGroupsSavedOpenAndLockedNetworks() {
		saveNetwork("Home");
		saveNetwork("Old");
		scan("Cafe", "b1", "[ESS]", -50, "Home", "b2", WPA, -60, "", "b3", WPA, -40,
				"Lab", "b4", "[WEP]", -95, "Lab", "b5", "[WEP]", -80, "Old", "b6", "[WEP]", -90,
				"Bare", "b7", "", -101);
		connectedTo("Cafe");
		startApp();

		assertEquals(5, list().getAdapter().getCount());
		String[][] expected = { { "Home", "免费WiFi" }, { "Old", null }, { "Cafe", "公共WiFi" },
				{ "Lab", "需要密码" }, { "Bare", null } };
		for (int i = 0; i < expected.length; i++) {
			View row = row(i);
			assertEquals(expected[i][0], rowName(i));
			View header = row.findViewById(R.id.ll_security);
			assertEquals(expected[i][1] != null, header.getVisibility() == View.VISIBLE);
			if (expected[i][1] != null) {
				assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.tv_security)).getText());
			}
		}
		assertEquals("已连接", state("Cafe"));
		assertEquals(R.drawable.conyes, icon(row(position("Cafe")).findViewById(R.id.iv_state)));
		// signal level to icon and percentage, strongest first
		int[][] signal = { { 2, R.drawable.signal4, 95 }, { 0, R.drawable.signal3, 75 },
				{ 3, R.drawable.signal2, 45 }, { 1, R.drawable.signal1, 25 } };
		for (int[] s : signal) {
			View row = row(s[0]);
			assertEquals(s[1], icon(row.findViewById(R.id.iv_level)));
			assertEquals(s[2] + "%", ((TextView) row.findViewById(R.id.tv_level)).getText());
		}
		assertEquals(View.INVISIBLE, row(4).findViewById(R.id.iv_level).getVisibility());
		// saved secured networks offer sharing
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.bt_state).getVisibility());
		assertEquals(View.GONE, row(3).findViewById(R.id.bt_state).getVisibility());
	}

	@Test
	public void refreshFetchesAndUpsertsServerPasswords() {
		scan("Net1", "b1", WPA, -50, "Net2", "b2", WPA, -60, "Net3", "b3", WPA, -70);
		InteractiveService.shareWifi(new Wifiinfo("Net1", "new1", "b1", WPA, 0, 0, null, null, null, null, null, null, null));
		InteractiveService.shareWifi(new Wifiinfo("Net2", "pw2", "b2", WPA, 0, 0, null, null, null, null, null, null, null));
		localPasswords().insert(new Wifipassword(null, "Net1", "old1", "b1", WPA));
		startApp();
		assertEquals(View.VISIBLE, row(position("Net1")).findViewById(R.id.iv_state).getVisibility());
		assertEquals(View.GONE, row(position("Net2")).findViewById(R.id.iv_state).getVisibility());

		wifiFragment().getView().findViewById(R.id.iv_shuaxin).performClick();
		assertTrue(MainActivity.mainactivity.mCustomProgressDialog.isShowing());
		idle();

		assertFalse(MainActivity.mainactivity.mCustomProgressDialog.isShowing());
		assertEquals(2, localPasswords().queryData().size());
		assertEquals("new1", localPasswords().queryDataByBssid("b1").getWifiPassword());
		assertEquals("pw2", localPasswords().queryDataByBssid("b2").getWifiPassword());
		ImageView key = (ImageView) row(position("Net2")).findViewById(R.id.iv_state);
		assertEquals(View.VISIBLE, key.getVisibility());
		assertEquals(R.drawable.conkey, icon(key));
		assertEquals(View.GONE, row(position("Net3")).findViewById(R.id.iv_state).getVisibility());
	}

	@Test
	public void tapJoinsOpenSavedAndStoredNetworks() throws Exception {
		int saved = saveNetwork("Home");
		scan("Cafe", "b1", "[ESS]", -50, "Home", "b2", WPA, -60, "Known", "b3", WPA, -70);
		localPasswords().insert(new Wifipassword(null, "Known", "stored-pw", "b3", WPA));
		connectedTo("Elsewhere");
		startApp();

		tap("Cafe");
		assertEquals("\"Cafe\"", lastEnabled().SSID);
		assertEquals("正在连接…", state("Cafe"));

		tap("Home");
		assertEquals(saved, (int) wifi.getLastEnabledNetwork().first);
		assertEquals("正在连接…", state("Home"));

		tap("Known");
		assertEquals("\"stored-pw\"", lastEnabled().preSharedKey);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// still on another network after the timer's next tick
		Thread.sleep(1500);
		idle();
		assertEquals("正在连接…", state("Known"));
	}

	@Test
	public void sortsAnswerTheSameBothWays() {
		CustomScanResult a = new CustomScanResult(), b = new CustomScanResult();
		a.encrypttype = b.encrypttype = "#";
		assertEquals(0, new EncryptTypeComparator().compare(a, b));
		ScanResult x = new ScanResult(), y = new ScanResult();
		x.SSID = "A";
		y.SSID = "B";
		assertEquals(0, new StepComparator("C").compare(x, y));
	}

	@Test
	public void closingTheAppStopsTheTimer() throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		for (Thread timer : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(timer) && timer.getName().startsWith("Timer")) {
				app.pause().stop().destroy();
				timer.join(3000);
				assertFalse(timer.isAlive());
				return;
			}
		}
		throw new AssertionError("no timer");
	}

	@Test
	public void tapUsesTheServersPasswordElseAsks() {
		scan("Shared", "b1", WPA, -50, "Unknown", "b2", WPA, -60);
		InteractiveService.shareWifi(new Wifiinfo("Shared", "server-pw", "b1", WPA, 0, 0, null, null, null, null, null, null, null));
		startApp();

		tap("Shared");
		assertEquals("\"server-pw\"", lastEnabled().preSharedKey);
		assertFalse(MainActivity.mainactivity.mCustomProgressDialog.isShowing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		tap("Unknown");
		assertTrue(dialog().isShowing());
		assertEquals("Unknown", ((TextView) dialog().findViewById(R.id.tv_wifi_name)).getText());
	}

	@Test
	public void passwordDialogJoinsAndSharesOnceConnected() throws Exception {
		scan("Lab", "b1", WPA, -50);
		startApp();
		tap("Lab");
		XEditText field = (XEditText) dialog().findViewById(R.id.et_pass);
		field.setText("lab-secret");
		assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getWidth() - 1, 1, 0);
		field.dispatchTouchEvent(touch);
		assertFalse(field.getTransformationMethod() instanceof PasswordTransformationMethod);
		field.dispatchTouchEvent(touch);
		assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);

		enter("");
		assertNull(wifi.getLastEnabledNetwork());
		tap("Lab");
		wifi.setAddNetworkFailure();
		enter("refused");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", wifiFragment().selectSsid);

		setAddNetworkFailure(false);
		tap("Lab");
		enter("lab-secret");
		assertEquals("\"lab-secret\"", lastEnabled().preSharedKey);
		assertEquals("正在连接…", state("Lab"));
		connectedTo("Lab");
		waitFor(() -> server.passwords.containsKey("b1") && localPasswords().queryDataByBssid("b1") != null);
		assertEquals("lab-secret", server.passwords.get("b1").get("wifiPassword"));
		assertEquals("lab-secret", localPasswords().queryDataByBssid("b1").getWifiPassword());
	}

	private void setAddNetworkFailure(boolean fail) throws Exception {
		Field f = wifi.getClass().getDeclaredField("returnAddNetworkFailure");
		f.setAccessible(true);
		f.set(wifi, fail);
	}

	@Test
	public void shareButtonChecksSharesAndStoresThePassword() throws Exception {
		saveNetwork("Home");
		scan("Home", "b1", WPA, -50);
		localPasswords().insert(new Wifipassword(null, "Home", "old", "b0", WPA));
		startApp();

		wifi.setAddNetworkFailure();
		row(0).findViewById(R.id.bt_state).performClick();
		AlertDialog first = dialog();
		enter("wrong");
		assertTrue(dialog() != first && dialog().isShowing());
		assertTrue(server.passwords.isEmpty());

		setAddNetworkFailure(false);
		enter("home-pw");
		assertEquals("home-pw", server.passwords.get("b1").get("wifiPassword"));
		List<Wifipassword> local = localPasswords().queryDataBySsid("Home");
		assertEquals(1, local.size());
		assertEquals("home-pw", local.get(0).getWifiPassword());
		assertEquals("b1", local.get(0).getBssid());
	}

	@Test
	public void connectionTimeoutForgetsTheNetwork() throws Exception {
		saveNetwork("Home");
		scan("Home", "b1", WPA, -50);
		startApp();
		tap("Home");
		assertEquals("正在连接…", state("Home"));

		Field start = WifiFragment.class.getDeclaredField("conStartTime");
		start.setAccessible(true);
		start.set(wifiFragment(), System.currentTimeMillis() - 21000);
		waitFor(() -> "连接失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(wifiManager.getConfiguredNetworks().isEmpty());
		assertEquals("Home", ((TextView) row(0).findViewById(R.id.name)).getText());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.name).getVisibility());
	}

	@Test
	public void wifiOnOrOffRefreshesTheListAndUploadsProbes() throws Exception {
		scan("Cafe", "b1", "[ESS]", -50);
		startApp();
		scan("Cafe", "b1", "[ESS]", -50, "Mall", "b2", WPA, -60);
		wifiManager.setWifiEnabled(false);
		waitFor(() -> list().getAdapter().getCount() == 2);
		waitFor(() -> server.probes.containsKey("b2"));
		assertEquals("Mall", server.probes.get("b2").get("ssid"));
		assertEquals(WPA, server.probes.get("b2").get("capabilities"));

		scan("Mall", "b2", WPA, -60);
		wifiManager.setWifiEnabled(true);
		waitFor(() -> list().getAdapter().getCount() == 1);
	}

	@Test
	public void serverDownStillClosesTheProgressAndAsks() throws Exception {
		scan("Lab", "b1", WPA, -50);
		startApp();
		server.http.stop(0);
		try {
			wifiFragment().getView().findViewById(R.id.iv_shuaxin).performClick();
			idle();
			assertFalse(MainActivity.mainactivity.mCustomProgressDialog.isShowing());
			assertNotNull(list().getAdapter());

			tap("Lab");
			assertFalse(MainActivity.mainactivity.mCustomProgressDialog.isShowing());
			assertTrue(dialog().isShowing());
		} finally {
			server = new stubs.WifiServer(port);
		}
	}
}
