package com.quavora.wifiwheretogo;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.quavora.wifiwheretogo.fragment.AppsFragment;
import com.quavora.wifiwheretogo.fragment.AudioFragment;
import com.quavora.wifiwheretogo.fragment.FileFragment;
import com.quavora.wifiwheretogo.fragment.ImgFragment;
import com.quavora.wifiwheretogo.fragment.VideoFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Hosts five file-type pages in a ViewPager above a horizontal strip of equal-width labels, with
 * an indicator image that slides under the selected label.
 */
public class FileSelectActivity extends FragmentActivity implements
		OnClickListener {

	/**
	 * Static, so the selection is shared by every page and outlives any one instance of this
	 * activity; setSendText reads its size.
	 */
	public static List<String> mSelectedObject = new LinkedList<String>();
	String[] items;
	ActionMode mActionMode;

	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	private Button send;
	private ViewPager pager;
	private ImageView mImageView;

	private int mScreenWidth;
	private int item_width;// 每一个item的宽度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_file_select);

		items = this.getResources().getStringArray(R.array.file_type);
		send = (Button) findViewById(R.id.send);
		// 获取屏幕像素宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;

		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
		mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content);

		mImageView = (ImageView) findViewById(R.id.img1);
		// 设置滚动条宽度为一个item的宽度（屏幕宽度的五分之一）
		item_width = (int) (mScreenWidth / 5.0 + 0.5);
		// The indicator is one label wide: on a 1080-pixel screen item_width is (int)(216.0 + 0.5)
		// = 216.
		ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
		lp.width = item_width;

		pager = (ViewPager) findViewById(R.id.pager);
		// initNav needs item_width and items, so it must run after they are set; its label tags
		// index the pages built next.
		initNav();
		initViewPager();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {

		// Page order must match the order of R.array.file_type, because label i switches to page
		// i. Apps, audio and video pages share the data1 bundle; ImgFragment gets no arguments.
		fragments = new ArrayList<Fragment>();
		Bundle data1 = new Bundle();
		data1.putString("text", "应用");
		AppsFragment appsF = new AppsFragment();
		appsF.setArguments(data1);
		fragments.add(appsF);

		ImgFragment imgF = new ImgFragment();
		fragments.add(imgF);

		AudioFragment audioF = new AudioFragment();
		audioF.setArguments(data1);
		fragments.add(audioF);

		VideoFragment videoF = new VideoFragment();
		videoF.setArguments(data1);
		fragments.add(videoF);

		Bundle data2 = new Bundle();
		data2.putString("text", "文件");
		FileFragment fileF = new FileFragment();
		fileF.setArguments(data2);
		fragments.add(fileF);

		MyFragmentPagerAdapter fpAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		pager.setAdapter(fpAdapter);

		// The adapter already holds this list, so this call removes those fragments from the
		// manager and then notifies; POSITION_NONE then makes the pager rebuild every page.
		fpAdapter.setFragments(fragments);

		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		pager.setCurrentItem(0);
	}

	/**
	 * 初始化布局
	 */
	private void initNav() {
		for (int i = 0; i < items.length; i++) {

			RelativeLayout layout = new RelativeLayout(this);

			TextView view = new TextView(this);
			view.setText(items[i]);
			view.setTextColor(Color.parseColor("#dddddd"));
			view.setTextSize(16);

			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(view, layoutParams);

			// Each label is as wide as the indicator; the label height is a fixed 50 pixels.
			mLinearLayout.addView(layout, item_width, 50);

			layout.setOnClickListener(this);
			// The Integer tag is the page index that onClick casts back.
			layout.setTag(i);
		}
	}

	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private FragmentManager fm;
		private ArrayList<Fragment> fragments;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		/* 数据变化时所有页面都重新创建 */
		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes notifyDataSetChanged recreate all pages instead
			// of reusing old ones.
			return POSITION_NONE;
		}

		/**
		 * Old fragments are removed and the removal executed at once, before the list is swapped
		 * and the pager notified.
		 */
		public void setFragments(ArrayList<Fragment> fragments) {
			if (this.fragments != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : this.fragments) {
					ft.remove(f);
				}
				ft.commit();
				fm.executePendingTransactions();
			}
			this.fragments = fragments;
			notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

	}

	/**
	 * Moves the indicator with zero-duration TranslateAnimations kept after they end;
	 * beginPosition and endPosition are its last x offsets in pixels.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		public void onPageSelected(int i) {
			// Goes from the last tracked offset to the left edge of label i; with item_width 216,
			// i = 2 targets 432.
			Animation animation = new TranslateAnimation(endPosition, item_width
					* i, 0, 0);
			beginPosition = item_width * i;
			currentFragmentIndex = i;
			if (animation != null) {
				animation.setFillAfter(true);
				animation.setDuration(0L);
				mImageView.startAnimation(animation);
				// Scrolls the strip so that one label stays visible to the left of the selected
				// one.
				mHorizontalScrollView.smoothScrollTo(
						(currentFragmentIndex - 1) * item_width, 0);
			}
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Tracks the finger only while dragging; once the pager starts settling, isEnd stops
			// these updates.
			if (isEnd == false) {
				if (currentFragmentIndex == position) {
					// Dragging toward the next page: offset 0.25 with item_width 216 puts the
					// indicator at 216 * i + 54.
					endPosition = item_width * currentFragmentIndex
							+ ((int) (item_width * positionOffset));
				}
				// Dragging toward the previous page, position is one less than the current index:
				// offset 0.75 gives 216 * i - 54.
				if (currentFragmentIndex == position + 1) {
					endPosition = item_width * currentFragmentIndex
							- ((int) (item_width * (1 - positionOffset)));
				}
				Animation mAnimation = new TranslateAnimation(beginPosition,
						endPosition, 0, 0);
				mAnimation.setFillAfter(true);
				mAnimation.setDuration(0L);
				mImageView.startAnimation(mAnimation);
				mHorizontalScrollView.invalidate();
				beginPosition = endPosition;
			}
		}

		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				isEnd = false;
			} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
				isEnd = true;
				beginPosition = currentFragmentIndex * item_width;
				// Snaps only when the pager's item already equals the index recorded in
				// onPageSelected.
				if (pager.getCurrentItem() == currentFragmentIndex) {
					mImageView.clearAnimation();
					Animation animation = new TranslateAnimation(endPosition,
							item_width * currentFragmentIndex, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(1);
					mImageView.startAnimation(animation);
					mHorizontalScrollView.invalidate();
					endPosition = item_width * currentFragmentIndex;
				}
			}
		}
	}

	private int beginPosition;
	private int endPosition;
	private int currentFragmentIndex;
	private boolean isEnd;
	private ArrayList<Fragment> fragments;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public interface IBackPressedListener {
		boolean onBack();
	}

	@Override
	public void onClick(View v) {
		pager.setCurrentItem((Integer) v.getTag());
	}

	public void setActionMode(ActionMode actionMode) {
		mActionMode = actionMode;
	}

	public ActionMode getActionMode() {
		return mActionMode;
	}

	public void setSendText() {
		// With three selected items the button reads the btn_send text followed by "(3)"; an empty
		// list shows the plain text.
		if (mSelectedObject.size() > 0) {
			send.setText(getResources().getString(R.string.btn_send) + "("
					+ mSelectedObject.size() + ")");
			return;
		}
		send.setText(getResources().getString(R.string.btn_send));
	}

}
