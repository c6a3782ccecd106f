package com.quavora.wifiwheretogo.po;

/**
 * A collected network, kept by SSID in the wifi_collect_record table.
 */
public class WifiCollectRecord {
	private int id;
	private String ssid;

	public WifiCollectRecord(int id, String ssid) {
		this.id = id;
		this.ssid = ssid;
	}

	public int getId() {
		return id;
	}

	public String getSsid() {
		return ssid;
	}
}
