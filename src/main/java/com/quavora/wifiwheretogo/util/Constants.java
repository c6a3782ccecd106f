/*
 * Database file name and schema version passed to the SQLite helper.
 */
package com.quavora.wifiwheretogo.util;

public interface Constants {
	String DB_NAME = "wifitogo.db";
	int DB_VERSION = 1;
}
