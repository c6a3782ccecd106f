package com.quavora.wifiwheretogo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Scans, joins and forgets Wi-Fi networks through Android's WifiManager.
 */
public class WifiManageClass {
	public enum WifiCipherType {
		WIFICIPHER_WPA
	}

	private WifiManager wifiManager;
	private WifiInfo wifiInfo;

	public WifiManageClass(Context context) {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	/** Reads the current connection, which getSSID then reports. */
	public void getConnectionInfo() {
		wifiInfo = wifiManager.getConnectionInfo();
	}

	/** The connected SSID as Android gives it, in quotes; null before getConnectionInfo. */
	public String getSSID() {
		return wifiInfo == null ? null : wifiInfo.getSSID();
	}

	public List<ScanResult> startScan() {
		wifiManager.startScan();
		return wifiManager.getScanResults();
	}

	public List<WifiConfiguration> getWifiConfigList() {
		return wifiManager.getConfiguredNetworks();
	}

	/** Whether the device is connected through Wi-Fi now. */
	public boolean isWifiAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/** Joins the saved configuration of ssid; false when none is saved. */
	public boolean connect(String ssid, String password) {
		WifiConfiguration config = getConfig(ssid);
		return config != null && wifiManager.enableNetwork(config.networkId, true);
	}

	/** Adds a configuration with the pre-shared key password and enables it. */
	public boolean connectPass(String ssid, String password, WifiCipherType type) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		config.preSharedKey = "\"" + password + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
		config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		int netId = wifiManager.addNetwork(config);
		return netId != -1 && wifiManager.enableNetwork(netId, true);
	}

	/** Checks a password before it is shared, by trying it as connectPass does. */
	public boolean testingPass(String ssid, String password, WifiCipherType type) {
		return connectPass(ssid, password, type);
	}

	public void removeNetwork(String ssid) {
		WifiConfiguration config = getConfig(ssid);
		if (config != null) {
			wifiManager.removeNetwork(config.networkId);
		}
	}

	private WifiConfiguration getConfig(String ssid) {
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				if (("\"" + ssid + "\"").equals(config.SSID)) {
					return config;
				}
			}
		}
		return null;
	}
}
