package com.quavora.wifiwheretogo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quavora.wifiwheretogo.po.WifiCollectRecord;
import com.quavora.wifiwheretogo.po.Wifiinfo;
import com.quavora.wifiwheretogo.po.Wifipassword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The three local stores, on the real wifitogo.db. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void passwordStore() {
		WifipasswordService wps = new WifipasswordService(context);
		assertTrue(wps.queryData().isEmpty());
		wps.insert(new Wifipassword(null, "Home", "secret1", "b1", "[WPA2]"));
		wps.insert(new Wifipassword(null, "Cafe", "secret2", "b2", "[WPA]"));
		assertEquals(2, wps.queryData().size());
		Wifipassword home = wps.queryDataBySsid("Home").get(0);
		assertEquals("secret1", home.getWifiPassword());
		assertNull(wps.queryDataByBssid("unknown"));

		home.setWifiPassword("changed");
		assertEquals(1, wps.updateData(home));
		assertEquals("changed", wps.queryDataByBssid("b1").getWifiPassword());
		assertEquals("Cafe", wps.queryDataByBssid("b2").getSsid());

		assertEquals(1, wps.deleteData(home));
		assertEquals(0, wps.deleteData(home));
		assertTrue(wps.queryDataBySsid("Home").isEmpty());
		assertEquals(1, wps.queryData().size());
	}

	@Test
	public void wifiInfoStore() {
		WiFiInfoService service = new WiFiInfoService(context);
		assertTrue(service.queryData().isEmpty());
		service.insert(new Wifiinfo("Home", "pw", "b1", "[WPA2]", 31.23, 121.47, "021", "Shanghai",
				"Huangpu", "Nanjing Rd", "No. 1", "quiet", "2026-12-16"));
		service.insert(new Wifiinfo("Cafe", "pw2", "b2", "[ESS]", 39.9, 116.4, "010", "Beijing",
				"Dongcheng", "Wangfujing", "No. 2", "busy", "2026-12-15"));
		assertEquals(2, service.queryData().size());
		Wifiinfo home = service.queryDataBySsid("Home").get(0);
		assertEquals(31.23, home.getLatitude(), 0);
		assertEquals(121.47, home.getLontitude(), 0);
		assertEquals("pw", home.getWifiPassword());
		assertEquals("quiet", home.getWifiDescribe());
		assertEquals("2026-12-16", home.getWifiTime());

		assertEquals(1, service.deleteData(home));
		assertEquals(0, service.deleteData(home));
		assertTrue(service.queryDataBySsid("Home").isEmpty());
		assertEquals(1, service.cleanData());
		assertTrue(service.queryData().isEmpty());
	}

	@Test
	public void collectRecordStore() {
		WiFiCollectRecordService service = new WiFiCollectRecordService(context);
		assertTrue(service.queryData().isEmpty());
		service.insert(new WifiCollectRecord(0, "Home"));
		service.insert(new WifiCollectRecord(0, "Cafe"));
		assertEquals(2, service.queryData().size());
		WifiCollectRecord home = service.queryDataBySsid("Home").get(0);
		assertEquals(1, service.deleteData(home));
		assertEquals(0, service.deleteData(home));
		assertTrue(service.queryDataBySsid("Home").isEmpty());
		assertEquals("Cafe", service.queryData().get(0).getSsid());
	}
}
