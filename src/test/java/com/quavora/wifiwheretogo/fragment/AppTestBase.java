package com.quavora.wifiwheretogo.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavora.wifiwheretogo.FileSelectActivity;
import com.quavora.wifiwheretogo.MainActivity;
import com.quavora.wifiwheretogo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.WifiServer;

/** Starts the app's server stand-in once, on a free port, and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * One server for every test class in the JVM, so its stores are cleared before each test.
	 */
	protected static WifiServer server;
	protected static int port;

	static {
		try {
			// Port 0 lets the system pick a free port; the real port is read back just below.
			server = new WifiServer(0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		port = server.http.getAddress().getPort();
		System.setProperty("wifiwheretogo.server", "http://127.0.0.1:" + port);
	}

	protected WifiManager wifiManager;
	protected ShadowWifiManager wifi;

	@Before
	public void setUpHost() {
		server.passwords.clear();
		server.probes.clear();
		// The selection is static and outlives activities, so it would leak from one test into the
		// next.
		FileSelectActivity.mSelectedObject.clear();
		// AsyncTasks run at once on the calling thread, so their results are ready when the call
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi = shadowOf(wifiManager);
	}

	/**
	 * WifiFragment's timer outlives the test: a pending connection or share left behind would
	 * reach the next test.
	 */
	@After
	public void settleFragment() {
		// Guards the case where no activity or no Wi-Fi fragment was created in this test.
		if (MainActivity.mainactivity != null && wifiFragment() != null) {
			wifiFragment().selectSsid = "";
			wifiFragment().isCheckedShare = false;
		}
	}

	/** Sets the radio's scan: ssid, bssid, capabilities and level for each network. */
	protected void scan(Object... fields) {
		List<ScanResult> results = new ArrayList<>();
		// Fields come in groups of four; scan("A", "aa:00", "[ESS]", -50) yields one network, and
		// eight fields yield two.
		for (int i = 0; i < fields.length; i += 4) {
			ScanResult sr = new ScanResult();
			sr.SSID = (String) fields[i];
			sr.BSSID = (String) fields[i + 1];
			sr.capabilities = (String) fields[i + 2];
			// The level must be passed as an int literal so that it autoboxes to Integer; another
			// type fails this cast.
			sr.level = (Integer) fields[i + 3];
			results.add(sr);
		}
		wifi.setScanResults(results);
	}

	protected int saveNetwork(String ssid) {
		WifiConfiguration config = new WifiConfiguration();
		// Android stores SSIDs in quotes, the form WifiManageClass matches saved networks against.
		config.SSID = "\"" + ssid + "\"";
		// Returns the network id the shadow assigned.
		return wifiManager.addNetwork(config);
	}

	/** Connects the device through Wi-Fi to ssid, or disconnects it with null. */
	protected void connectedTo(String ssid) {
		// With null, the default WifiInfo is kept, which reports no SSID.
		WifiInfo info = ShadowWifiInfo.newInstance();
		if (ssid != null) {
			shadowOf(info).setSSID(ssid);
		}
		wifi.setConnectionInfo(info);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The Wi-Fi NetworkInfo is set to connected or disconnected to match, so isWifiAvailable
		// agrees with the connection info.
		NetworkInfo ni = ShadowNetworkInfo.newInstance(ssid != null ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				ssid != null ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ni);
	}

	protected MainActivity startApp() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/**
	 * Looks up the fragment in the activity last stored in MainActivity.mainactivity.
	 */
	protected WifiFragment wifiFragment() {
		return (WifiFragment) MainActivity.mainactivity.getSupportFragmentManager()
				.findFragmentById(R.id.wifi_fragment);
	}

	protected ListView list() {
		return (ListView) wifiFragment().getView().findViewById(R.id.lv);
	}

	/** The row at position as the list binds it. */
	protected View row(int position) {
		ListView lv = list();
		return lv.getAdapter().getView(position, null, lv);
	}

	/** The network name that row shows, whether plain or with a state under it. */
	protected String rowName(int position) {
		View row = row(position);
		TextView name = (TextView) row.findViewById(R.id.name);
		// A row that shows a state under the name hides the plain name view and shows tv_name
		// instead.
		return (name.getVisibility() == View.VISIBLE ? name : (TextView) row.findViewById(R.id.tv_name))
				.getText().toString();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until condition holds, for at most fifteen seconds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Deadline of 15000 ms from now.
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not met in time");
			}
			// Sleeping lets background threads move on; idling then runs the main-looper work they
			// posted.
			Thread.sleep(50);
			idle();
		}
	}
}
