package com.quavora.wifiwheretogo.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The installed apps, by label; an entry is the app's APK path.
 */
public class AppsFragment extends SelectListFragment {
	@Override
	protected void load() {
		PackageManager pm = getActivity().getPackageManager();
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			labels.add(pm.getApplicationLabel(info).toString());
			paths.add(info.sourceDir);
		}
	}
}
