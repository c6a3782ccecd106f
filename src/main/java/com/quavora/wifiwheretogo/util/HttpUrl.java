/*
 * Endpoint URLs built by appending paths to a configurable base address.
 */
package com.quavora.wifiwheretogo.util;

public class HttpUrl {
	/**
	 * The URLs below are built from this once at class load; reassigning it later leaves them
	 * unchanged.
	 */
	public static String httpIP=System.getProperty("wifiwheretogo.server", "http://www.app-server.example:8080");

	public static String probeUploadUrl=httpIP+"/WifiToGo/probeUpload.action";
	
	public static String shareWiFiUrl=httpIP+"/WifiToGo/shareWiFi.action";
	
	public static String getSingleWifiPasswordUrl=httpIP+"/WifiToGo/getSingleWifiPassword.action";
	
	public static String getWifipasswordUrl=httpIP+"/WifiToGo/getWifipassword.action";
}
