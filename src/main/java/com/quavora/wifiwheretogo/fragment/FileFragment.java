package com.quavora.wifiwheretogo.fragment;

/**
 * All files on external storage.
 */
public class FileFragment extends SelectListFragment {
	@Override
	protected void load() {
		addExternalFiles();
	}
}
