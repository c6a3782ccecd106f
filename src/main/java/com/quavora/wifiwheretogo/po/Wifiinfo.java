/*
 * Holds one network record whose fields are fixed at construction and read back through getters,
 * with no setters. The fourteen-argument constructor takes boxed values, so id and coordinates may
 * be null. The thirteen-argument constructor takes primitive coordinates and always leaves id
 * null.
 */
package com.quavora.wifiwheretogo.po;

/**
 * A Wi-Fi network with its password and where it was found; stored by WiFiInfoService, shared and
 * uploaded by InteractiveService.
 */
public class Wifiinfo {
	/**
	 * Null until a store assigns one; both MainActivity probes and the second constructor pass
	 * null.
	 */
	private Integer id;
	private String ssid;
	private String wifiPassword;
	private String bssid;
	private String capabilities;
	/**
	 * Boxed so a record without a location can carry null, as the upload built from scan results
	 * does.
	 */
	private Double latitude;
	/**
	 * Spelled this way throughout, and a JSON field named after the getter will use the same
	 * spelling.
	 */
	private Double lontitude;
	private String citycode;
	private String city;
	private String district;
	private String street;
	private String addr;
	private String wifiDescribe;
	private String wifiTime;

	public Wifiinfo(Integer id, String ssid, String wifiPassword, String bssid,
			String capabilities, Double latitude, Double lontitude,
			String citycode, String city, String district, String street,
			String addr, String wifiDescribe, String wifiTime) {
		this.id = id;
		this.ssid = ssid;
		this.wifiPassword = wifiPassword;
		this.bssid = bssid;
		this.capabilities = capabilities;
		this.latitude = latitude;
		this.lontitude = lontitude;
		this.citycode = citycode;
		this.city = city;
		this.district = district;
		this.street = street;
		this.addr = addr;
		this.wifiDescribe = wifiDescribe;
		this.wifiTime = wifiTime;
	}

	/**
	 * For records that have a location but no id yet: the doubles are boxed on the way to the main
	 * constructor.
	 */
	public Wifiinfo(String ssid, String wifiPassword, String bssid,
			String capabilities, double latitude, double lontitude,
			String citycode, String city, String district, String street,
			String addr, String wifiDescribe, String wifiTime) {
		this(null, ssid, wifiPassword, bssid, capabilities, latitude,
				lontitude, citycode, city, district, street, addr,
				wifiDescribe, wifiTime);
	}

	public Integer getId() {
		return id;
	}

	public String getSsid() {
		return ssid;
	}

	public String getWifiPassword() {
		return wifiPassword;
	}

	public String getBssid() {
		return bssid;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLontitude() {
		return lontitude;
	}

	public String getCitycode() {
		return citycode;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getAddr() {
		return addr;
	}

	public String getWifiDescribe() {
		return wifiDescribe;
	}

	public String getWifiTime() {
		return wifiTime;
	}
}
