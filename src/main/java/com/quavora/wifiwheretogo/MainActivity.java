/*
 * Runs the app's start screen. onCreate records the activity in a static field, measures the
 * display, builds the progress dialog, inflates activity_main and wires the file-select button to
 * start FileSelectActivity. onResume and onPause report the screen to Umeng's MobclickAgent.
 * wifiProbe reads the latest scan results, turns each into a Wifiinfo that carries only SSID,
 * BSSID and capabilities, and uploads them as JSON on a new thread.
 */
package com.quavora.wifiwheretogo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.quavora.wifiwheretogo.po.Wifiinfo;
import com.quavora.wifiwheretogo.service.InteractiveService;
import com.quavora.wifiwheretogo.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: shows the Wi-Fi list (WifiFragment) and a button that opens FileSelectActivity.
 */
public class MainActivity extends FragmentActivity {
	/**
	 * Set on every onCreate, so it holds the most recently created instance; other code, tests
	 * included, reaches the activity and its fragments through it.
	 */
	public static MainActivity mainactivity;
	public int mScreenWidth;
	public int mScreenHeight;
	/** Shown by WifiFragment while it waits for the server. */
	public Dialog mCustomProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainactivity = this;
		// Full display size in pixels, read once at creation; it is not updated if the display
		// changes later.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		// The dialog is built before setContentView inflates the layout, so it exists before
		// anything in that layout runs.
		mCustomProgressDialog = new Dialog(this);
		mCustomProgressDialog.setContentView(R.layout.dialog_progressbar);
		setContentView(R.layout.activity_main);
		findViewById(R.id.bt_file_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, FileSelectActivity.class));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Uploads the networks of the latest scan to the server as probe data, off the main thread.
	 */
	public void wifiProbe() {
		// getScanResults can give null, and then there is nothing to upload.
		final List<ScanResult> scanResults = ((WifiManager) getSystemService(Context.WIFI_SERVICE))
				.getScanResults();
		if (scanResults == null) {
			return;
		}
		// The upload blocks on the network, so it runs on its own thread rather than the UI
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<Wifiinfo> probes = new ArrayList<Wifiinfo>();
				for (ScanResult sr : scanResults) {
					// Only name, BSSID and capabilities are known from a scan; id, password,
					// location, address, description and time stay null.
					probes.add(new Wifiinfo(null, sr.SSID, null, sr.BSSID, sr.capabilities,
							null, null, null, null, null, null, null, null, null));
				}
				try {
					// A failed serialisation is only logged and nothing is retried.
					InteractiveService.uploadWifiInfo(JsonUtils.toJson(probes));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
