/*
 * Opens FileSelectActivity from MainActivity's button over prepared storage files and one
 * installed app. It checks the five page labels, each page's entries, paging by swipe and by
 * label, and the indicator that follows the current page. It also checks the send count, which
 * comes from the static selection shared by all pages, so toggles on different pages add up.
 */
package com.quavora.wifiwheretogo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Matrix;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quavora.wifiwheretogo.FileSelectActivity;
import com.quavora.wifiwheretogo.MainActivity;
import com.quavora.wifiwheretogo.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

public class FileSelectActivityTest extends AppTestBase {
	private FileSelectActivity activity;
	private ViewPager pager;

	@Before
	public void openFromMainActivity() throws Exception {
		// photo.JPG has an upper-case extension, to exercise case-insensitive matching, and
		// docs/notes.txt sits in a subfolder, to exercise the recursive walk.
		File storage = Environment.getExternalStorageDirectory();
		new File(storage, "docs").mkdirs();
		for (String name : new String[] { "photo.JPG", "song.mp3", "clip.mp4", "docs/notes.txt" }) {
			new File(storage, name).createNewFile();
		}
		// A fake installed app whose label is Notes and whose APK path becomes the app page's
		// entry.
		PackageInfo app = new PackageInfo();
		app.packageName = "com.example.notes";
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = app.packageName;
		app.applicationInfo.nonLocalizedLabel = "Notes";
		app.applicationInfo.sourceDir = "/data/app/notes.apk";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);

		MainActivity main = startApp();
		main.findViewById(R.id.bt_file_select).performClick();
		// The click only records the intent; the test builds FileSelectActivity from that intent
		// itself.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(FileSelectActivity.class.getName(), started.getComponent().getClassName());
		activity = Robolectric.buildActivity(FileSelectActivity.class, started).setup().get();
		pager = (ViewPager) activity.findViewById(R.id.pager);
		idle();
	}

	private void settle() {
		// Advances the main looper clock by one second so pager scrolls and indicator animations
		// finish.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private ListView page(int position) {
		pager.setCurrentItem(position);
		settle();
		// Switches to the page, settles, then reads that page's fragment through the adapter's
		// getItem.
		return ((SelectListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position)).getListView();
	}

	private String label(ListView list, int row) {
		return list.getAdapter().getItem(row).toString();
	}

	private void toggle(ListView list, String label) {
		for (int i = 0; i < list.getCount(); i++) {
			if (label(list, i).equals(label)) {
				// In multiple-choice mode this click toggles the row's check, then onListItemClick
				// updates the selection.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		// Fails at once if no row carries the label.
		throw new AssertionError(label + " not listed");
	}

	private String send() {
		return ((Button) activity.findViewById(R.id.send)).getText().toString();
	}

	/** Where the indicator under the labels stands now, in pixels. */
	private float indicator() {
		// Reads the translation that the indicator image's animation ends on.
		Animation animation = activity.findViewById(R.id.img1).getAnimation();
		animation.initialize(0, 0, 0, 0);
		Transformation t = new Transformation();
		// A time far in the future makes the transformation report the animation's end state.
		animation.getTransformation(Long.MAX_VALUE / 2, t);
		float[] values = new float[9];
		t.getMatrix().getValues(values);
		// Horizontal translation in pixels from the transform matrix.
		return values[Matrix.MTRANS_X];
	}

	@Test
	public void opensWithFiveLabelsAndTheInstalledApps() {
		ViewGroup labels = (ViewGroup) activity.findViewById(R.id.hsv_content);
		// The labels in page order: apps, images, music, video, files.
		String[] expected = { "应用", "图片", "音乐", "视频", "文件" };
		assertEquals(5, labels.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(expected[i], ((TextView) ((ViewGroup) labels.getChildAt(i)).getChildAt(0)).getText());
		}
		assertEquals(0, pager.getCurrentItem());
		ListView apps = page(0);
		boolean listed = false;
		for (int i = 0; i < apps.getCount(); i++) {
			listed |= label(apps, i).equals("Notes");
		}
		assertTrue(listed);
		// song.mp3 is the only audio file and clip.mp4 the only video file created, so each is its
		// page's first row.
		assertEquals("song.mp3", label(page(2), 0));
		assertEquals("clip.mp4", label(page(3), 0));
	}

	@Test
	public void labelsAndSwipesSwitchPagesAndMoveTheIndicator() {
		// Each label takes a fifth of the screen; at 480 px that is 96, so page 3 puts the
		// indicator at 288.
		int itemWidth = activity.getResources().getDisplayMetrics().widthPixels / 5;
		pager.beginFakeDrag();
		// Ten drags of a fifteenth of the width total two thirds of a page to the left, past
		// halfway, so the pager settles on page 1.
		for (int i = 0; i < 10; i++) {
			pager.fakeDragBy(-pager.getWidth() / 15f);
		}
		pager.endFakeDrag();
		settle();
		assertEquals(1, pager.getCurrentItem());
		// Allows one pixel of rounding.
		assertEquals(itemWidth, indicator(), 1);

		((ViewGroup) activity.findViewById(R.id.hsv_content)).getChildAt(3).performClick();
		settle();
		assertEquals(3, pager.getCurrentItem());
		assertEquals(3 * itemWidth, indicator(), 1);
	}

	@Test
	public void sendCountsTheSelectionAcrossPages() {
		// With an empty selection the button has no count; otherwise the count follows in
		// parentheses.
		assertEquals("发送", send());
		toggle(page(0), "Notes");
		toggle(page(1), "photo.JPG");
		toggle(page(4), "notes.txt");
		// One entry from each of three pages, all counted in the one shared selection.
		assertEquals("发送(3)", send());
		// The app's entry is its APK path, and the file's entry is its absolute path.
		assertTrue(FileSelectActivity.mSelectedObject.contains("/data/app/notes.apk"));
		assertTrue(FileSelectActivity.mSelectedObject.contains(
				new File(Environment.getExternalStorageDirectory(), "docs/notes.txt").getAbsolutePath()));

		// A second toggle unchecks the row and removes its path, dropping the count by one.
		toggle(page(1), "photo.JPG");
		assertEquals("发送(2)", send());
		toggle(page(0), "Notes");
		toggle(page(4), "notes.txt");
		assertEquals("发送", send());
	}
}
