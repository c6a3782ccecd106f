/*
 * Holds one Wi-Fi scan entry in public mutable fields, set by the constructor or directly, and
 * compares entries by SSID alone.
 */
package com.quavora.wifiwheretogo.vo;

public class CustomScanResult {
    public String SSID;
    public String BSSID;
    public String capabilities;
    public int level;
    public String encrypttype;

    public CustomScanResult(String ssid, String bssid, String capabilities,
                            int level, String encrypttype) {
        this.SSID = ssid;
        this.BSSID = bssid;
        this.capabilities = capabilities;
        this.level = level;
        this.encrypttype = encrypttype;
    }

    /**
     * Leaves every string field null and level zero, so callers assign fields afterwards.
     */
    public CustomScanResult() {
    }

    // Two scan results are equal when their SSIDs match.
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        CustomScanResult csr = (CustomScanResult) obj;
        // Two null SSIDs count as equal, and BSSID, level and the other fields are ignored, so one
        // network seen from two access points matches.
        return SSID == null ? csr.SSID == null
                : SSID.equals(csr.SSID);
    }
}
