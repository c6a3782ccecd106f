package com.quavora.wifiwheretogo.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavora.wifiwheretogo.FileSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One page of FileSelectActivity: a list with a check on every row. Tapping a row checks or
 * unchecks it and adds or removes its path in FileSelectActivity.mSelectedObject.
 */
public abstract class SelectListFragment extends ListFragment {
	protected List<String> labels = new ArrayList<String>();
	protected List<String> paths = new ArrayList<String>();

	/** Fills labels and paths with this page's entries. */
	protected abstract void load();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		labels.clear();
		paths.clear();
		load();
		setListAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_multiple_choice, labels));
		ListView lv = getListView();
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// The selection outlives this page's views, so its checks are restored from it.
		for (int i = 0; i < paths.size(); i++) {
			lv.setItemChecked(i, FileSelectActivity.mSelectedObject.contains(paths.get(i)));
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		if (l.isItemChecked(position)) {
			FileSelectActivity.mSelectedObject.add(paths.get(position));
		} else {
			FileSelectActivity.mSelectedObject.remove(paths.get(position));
		}
		((FileSelectActivity) getActivity()).setSendText();
	}

	/** Adds the files under dir, in all its folders, whose names end with one of extensions (any file when none is given). */
	private void addFiles(File dir, String... extensions) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				addFiles(file, extensions);
			} else if (hasExtension(file.getName(), extensions)) {
				labels.add(file.getName());
				paths.add(file.getAbsolutePath());
			}
		}
	}

	protected void addExternalFiles(String... extensions) {
		addFiles(Environment.getExternalStorageDirectory(), extensions);
	}

	private static boolean hasExtension(String name, String... extensions) {
		if (extensions.length == 0) {
			return true;
		}
		String lower = name.toLowerCase(Locale.ROOT);
		for (String extension : extensions) {
			if (lower.endsWith("." + extension)) {
				return true;
			}
		}
		return false;
	}
}
