/*
 * Launches MainActivity under Robolectric with a fixed four-network scan and a server address that
 * defaults to this machine's port 8080. It then prints each row of the Wi-Fi list, with its
 * security heading where one is shown. Last, it draws the window to target/screen.png.
 */
package com.quavora.wifiwheretogo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host, Robolectric standing in for the Android device: does only the
 * host's part (the radio's scan, the server setting pointed at this machine), then prints what
 * the Wi-Fi list shows and saves the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	@Test
	public void launch() throws Exception {
		// A server address passed on the command line is kept; only a missing one gets the local
		// default.
		if (System.getProperty("wifiwheretogo.server") == null) {
			System.setProperty("wifiwheretogo.server", "http://127.0.0.1:8080");
		}
		// Each network is SSID, BSSID, capabilities and signal level in dBm, as a string parsed
		// below.
		String[][] radio = { { "CafeNet", "02:00:00:00:00:01", "[ESS]", "-48" },
				{ "Library", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", "-66" },
				{ "HomeNet", "02:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", "-80" },
				{ "Station", "02:00:00:00:00:04", "[ESS]", "-90" } };
		List<ScanResult> scan = new ArrayList<>();
		for (String[] network : radio) {
			ScanResult sr = new ScanResult();
			sr.SSID = network[0];
			sr.BSSID = network[1];
			sr.capabilities = network[2];
			sr.level = Integer.parseInt(network[3]);
			scan.add(sr);
		}
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// From here getScanResults returns these four networks.
		shadowOf(wm).setScanResults(scan);

		// setup drives the activity through create, start and resume; idle then runs the work
		// those steps posted to the main looper.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = (ListView) activity.findViewById(R.id.lv);
		System.out.println("server: " + System.getProperty("wifiwheretogo.server"));
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// The security heading shows only on rows that begin a group, so it is printed as a
			// bracketed heading line.
			if (row.findViewById(R.id.ll_security).getVisibility() == View.VISIBLE) {
				System.out.println("[" + ((TextView) row.findViewById(R.id.tv_security)).getText() + "]");
			}
			System.out.println("  " + ((TextView) row.findViewById(R.id.name)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.tv_level)).getText());
		}
		View screen = activity.getWindow().getDecorView();
		// Sized to the laid-out window; the draw below renders into it.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist, or opening the stream throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screen.png");
	}
}
