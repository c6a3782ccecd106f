package com.quavora.wifiwheretogo.fragment;

/**
 * The audio files on external storage, by extension.
 */
public class AudioFragment extends SelectListFragment {
	@Override
	protected void load() {
		addExternalFiles("mp3", "wav", "ogg", "m4a", "aac", "flac", "amr");
	}
}
