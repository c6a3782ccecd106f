/*
 * Holds a password known for one network, with its SSID, BSSID and capabilities. The public
 * no-argument constructor and setters let Jackson's ObjectMapper fill it field by field, and the
 * full constructor builds one in a single step.
 */
package com.quavora.wifiwheretogo.po;

/**
 * A password known for a network, kept in the wifi_password table; the server's entries are read
 * into it by JsonUtils.
 */
public class Wifipassword {
	private Long id;
	private String ssid;
	private String wifiPassword;
	private String bssid;
	private String capabilities;

	public Wifipassword(Long id, String ssid, String wifiPassword,
			String bssid, String capabilities) {
		this.id = id;
		this.ssid = ssid;
		this.wifiPassword = wifiPassword;
		this.bssid = bssid;
		this.capabilities = capabilities;
	}

	/**
	 * Jackson's ObjectMapper builds bean instances through a no-argument constructor and then
	 * calls the setters.
	 */
	public Wifipassword() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getWifiPassword() {
		return wifiPassword;
	}

	public void setWifiPassword(String wifiPassword) {
		this.wifiPassword = wifiPassword;
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}
}
