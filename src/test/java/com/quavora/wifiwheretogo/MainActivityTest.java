/*
 * Checks that starting the app lists the scanned networks in scan order.
 */
package com.quavora.wifiwheretogo;

import static org.junit.Assert.assertEquals;

import com.quavora.wifiwheretogo.fragment.AppTestBase;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {
	@Test
	public void startShowsTheScannedNetworks() {
		scan("CafeNet", "aa:00", "[ESS]", -50, "Office", "aa:01", "[WPA2-PSK-CCMP][ESS]", -70);
		startApp();
		// Two networks were scanned, so the list holds exactly two rows.
		assertEquals(2, list().getAdapter().getCount());
		assertEquals("CafeNet", rowName(0));
		assertEquals("Office", rowName(1));
	}
}
