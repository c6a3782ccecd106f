package com.quavora.wifiwheretogo.service;

import com.quavora.wifiwheretogo.po.Wifiinfo;
import com.quavora.wifiwheretogo.util.HttpUrl;
import com.quavora.wifiwheretogo.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Static wrappers that post key/value maps through HttpUtil.postJson to HttpUrl endpoints and
 * return the response text, or null.
 */
public class InteractiveService{

    /**
     * The whole payload travels as one string under the single key wifiinfoStr.
     */
    public static String uploadWifiInfo(String wifiinfoStr){
    	Map<String, String>data=new HashMap<String, String>();
		data.put("wifiinfoStr", wifiinfoStr);
    	String result = HttpUtil.postJson(data, HttpUrl.probeUploadUrl);
    	System.out.println("======result======="+result);
    	return result;
    }
    public static String shareWifi(Wifiinfo wifi){
    	Map<String, String>data=new HashMap<String, String>();
		// Every field is sent under a "wifiinfo." prefix; latitude and lontitude are turned into
		// text by string concatenation.
		data.put("wifiinfo.ssid", wifi.getSsid());
        data.put("wifiinfo.wifiPassword", wifi.getWifiPassword());
	    data.put("wifiinfo.bssid", wifi.getBssid());
	    data.put("wifiinfo.capabilities", wifi.getCapabilities());
	    data.put("wifiinfo.latitude", ""+wifi.getLatitude());
	    data.put("wifiinfo.lontitude", ""+wifi.getLontitude());
	    data.put("wifiinfo.citycode", wifi.getCitycode());
	    data.put("wifiinfo.city", wifi.getCity());
	    data.put("wifiinfo.district",wifi.getDistrict());
	    data.put("wifiinfo.street", wifi.getStreet());
	    data.put("wifiinfo.addr", wifi.getAddr());
	    data.put("wifiinfo.wifiDescribe", wifi.getWifiDescribe());
    	String result = HttpUtil.postJson(data, HttpUrl.shareWiFiUrl);
    	System.out.println("======result======="+result);
    	return result;
    }
    /**
     * 按bssid向getSingleWifiPasswordUrl查询WiFi密码
     *
     */
    public static String getSingleWifiPassword(String bssid){
    	Map<String, String>data=new HashMap<String, String>();
		data.put("wifiinfo.bssid", bssid);
    	return HttpUtil.postJson(data, HttpUrl.getSingleWifiPasswordUrl);
    }
    /**
     * 按bssid向getWifipasswordUrl查询WiFi密码
     *
     */
    public static String getWifipassword(String bssid){
    	Map<String, String>data=new HashMap<String, String>();
		data.put("wifiinfo.bssid", bssid);
    	return HttpUtil.postJson(data, HttpUrl.getWifipasswordUrl);
    }

}
