package com.quavora.wifiwheretogo.fragment;

/**
 * The video files on external storage, by extension.
 */
public class VideoFragment extends SelectListFragment {
	@Override
	protected void load() {
		addExternalFiles("mp4", "3gp", "avi", "mkv", "webm", "mov");
	}
}
