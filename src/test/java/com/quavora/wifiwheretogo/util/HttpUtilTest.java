package com.quavora.wifiwheretogo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavora.wifiwheretogo.fragment.AppTestBase;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class HttpUtilTest extends AppTestBase {
	@Test
	public void postJsonSendsTheFormAndGivesNullForAnyOtherStatus() {
		Map<String, String> form = new HashMap<String, String>();
		form.put("wifiinfo.ssid", "咖啡 & tea");
		form.put("wifiinfo.wifiPassword", "p=w");
		form.put("wifiinfo.bssid", "b1");
		form.put("wifiinfo.city", null);
		assertEquals("{\"id\":1,\"ssid\":\"咖啡 & tea\",\"wifiPassword\":\"p=w\",\"bssid\":\"b1\",\"capabilities\":null}",
				HttpUtil.postJson(form, HttpUrl.shareWiFiUrl).replaceAll("\"id\":\\d+", "\"id\":1"));
		assertNull(HttpUtil.postJson(form, HttpUrl.httpIP + "/WifiToGo/unknown.action"));
	}
}
