/*
 * Orders Wi-Fi scan results so those whose SSID equals the given name come before all others, with
 * the rest sorted strongest signal first.
 */
package com.quavora.wifiwheretogo.util;

import android.net.wifi.ScanResult;

import java.util.Comparator;

//比较器，根据两个wifi的信号强度值比较他们
public class StepComparator implements Comparator<ScanResult> {
    String ssid;
	public StepComparator(String ssid){
    	this.ssid=ssid;
	}
	@Override
	public int compare(ScanResult lhs, ScanResult rhs) {
		if(lhs.level<rhs.level){
		    return lhs.SSID.equals(ssid)?-1:1;
		}else if(lhs.level>rhs.level){
			return rhs.SSID.equals(ssid)?1:-1;
		}else{
			// On equal levels the result with the matching SSID goes first; otherwise the pair
			// ties.
			return lhs.SSID.equals(ssid)==rhs.SSID.equals(ssid)?0:(lhs.SSID.equals(ssid)?-1:1);
		}
	}
}
