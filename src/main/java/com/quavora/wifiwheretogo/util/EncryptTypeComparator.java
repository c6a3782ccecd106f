/*
 * Orders scan entries by their encrypttype text, placing "#" after every other type.
 */
package com.quavora.wifiwheretogo.util;

import com.quavora.wifiwheretogo.vo.CustomScanResult;

import java.util.Comparator;

/**
 * 自定义比较器：按加密类型排序，"#"排在最后
 */
public class EncryptTypeComparator implements Comparator<CustomScanResult> {
	/**
	 * "#" against "WPA" gives 1, so "#" comes later; two "#" entries, or two others, compare by
	 * String.compareTo.
	 */
	public int compare(CustomScanResult o1, CustomScanResult o2) {
		if (o2.encrypttype.equals("#") && !o1.encrypttype.equals("#")) {
				return -1;
		} else if (o1.encrypttype.equals("#") && !o2.encrypttype.equals("#")) {
			return 1;
		} else {
			return o1.encrypttype.compareTo(o2.encrypttype);
		}
	}
}
