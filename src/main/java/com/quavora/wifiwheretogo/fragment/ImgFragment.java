package com.quavora.wifiwheretogo.fragment;

/**
 * The image files on external storage, by extension.
 */
public class ImgFragment extends SelectListFragment {
	@Override
	protected void load() {
		addExternalFiles("jpg", "jpeg", "png", "gif", "bmp", "webp");
	}
}
