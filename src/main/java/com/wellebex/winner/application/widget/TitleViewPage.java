/*
 * Builds a horizontally scrolling title bar above a ViewPager, with one title and one indicator
 * image per entry in titles. createView must run first: it stores the titles, inflates the layout,
 * builds the title row and then the pages from createListViews, which subclasses can override.
 * Tapping a title moves the pager to that page. When a page is selected, its indicator is
 * highlighted and the others are reset. The bar scrolls to centre the page, and pageChanged
 * receives the old and new positions before previousPosition is updated.
 */
package com.wellebex.winner.application.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TitleViewPage extends LinearLayout {
	protected ArrayList<String> titles;
	/**
	 * Holds the last selected page index; it starts at 0, matching the indicator highlighted at
	 * creation.
	 */
	int previousPosition = 0;
	private ViewPager viewPager;
	private HorizontalScrollView horizontalScrollView;
	private LinearLayout titleLayout;
	private ArrayList<ImageView> imageViews;
	private LinearLayout.LayoutParams layoutParams;
	private int scrrenW;

	public TitleViewPage(Context context) {
		super(context);
	}

	public void createView(ArrayList<String> titles) {
		this.titles = titles;
		initView();
	}

	/**
	 * 初始化顶条
	 */
	@SuppressWarnings("deprecation")
	private void createTitleViews() {
		imageViews = new ArrayList<ImageView>();
		scrrenW = this.getResources().getDisplayMetrics().widthPixels;
		// 计算控件宽度
		int width = scrrenW / 3;
		// Each title gets a third of the screen width; for example, 1080 px gives 360 px, so about
		// three titles show at once and the rest scroll.
		layoutParams = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.FILL_PARENT);
		TextView textView = null;
		ImageView imageView = null;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < titles.size(); i++) {
			View titleView = inflater.inflate(
					2130969194, null);
			titleView.setLayoutParams(layoutParams);
			textView = (TextView) titleView
					.findViewById(2131692192);
			/**
			 * 可以在这设置标题样式
			 */
			textView.setText(titles.get(i));
			// The tag is the 0-based page index, which the listener reads back to move the pager.
			textView.setTag(i);
			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int i = (Integer) v.getTag();
					viewPager.setCurrentItem(i);
				}
			});
			imageView = (ImageView) titleView
					.findViewById(2131692193);
			/**
			 * 设置默认第一个为选中颜色
			 */
			if (i == 0) {
				imageView.setBackgroundResource(2131624424);
			}
			imageViews.add(imageView);
			titleLayout.addView(titleView);
		}
	}

	/**
	 * 视图容器
	 * 
	 * @return
	 */
	protected List<View> createListViews() {
		// One ListView is created per title, so page and indicator indices line up. Each page has
		// two rows showing the index written twice; for example, index 2 gives "22".
		List<View> views = new ArrayList<View>();
		ListView listview = null;
		ArrayAdapter<String> adapter = null;
		for (int i = 0; i < titles.size(); i++) {
			listview = new ListView(getContext());
			adapter = new ArrayAdapter<String>(getContext(),
					2130969124, new String[] { "" + i + i, "" + i + i });
			listview.setAdapter(adapter);
			views.add(listview);
		}
		return views;
	}

	private void initView() {
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View mainView = inflater.inflate(2130969195, null);
		viewPager = (ViewPager) mainView.findViewById(2131690548);
		horizontalScrollView = (HorizontalScrollView) mainView
				.findViewById(2131692194);
		titleLayout = (LinearLayout) mainView.findViewById(2131692195);
		// The title row needs titleLayout, so the layout lookups must come first, and imageViews
		// must exist before the page listener reads it.
		createTitleViews();
		ViewPageAdapter viewPageAdapter = new ViewPageAdapter(createListViews());
		viewPager.setAdapter(viewPageAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < imageViews.size(); i++) {
					if (position == i) {
						imageViews.get(i)
								.setBackgroundResource(2131624424);
						int x = getRadioButtonX(position);
						// x is the summed width of the earlier indicators, and half the free
						// screen width is subtracted to centre the page. With a 1080 px screen,
						// 360 px indicators and position 3, x is 1080 and the offset is 360, so
						// the bar scrolls to 720.
						horizontalScrollView.smoothScrollTo(
								x - (scrrenW - imageViews.get(i)
										.getMeasuredWidth()) / 2, 0);
					} else {
						imageViews.get(i)
								.setBackgroundResource(
										2131624550);
					}
				}
				pageChanged(previousPosition, position);
				previousPosition = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		addView(mainView);
	}

	protected void pageChanged(int previousPosition, int selectPostion) {
	}

	/**
	 * Uses measured widths, so every result is 0 until layout has run.
	 */
	private int getRadioButtonX(int curr) {
		int width = 0;
		for (int i = 0; i <= (curr - 1); i++) {
			width += imageViews.get(i).getMeasuredWidth();
		}
		return width;
	}

	class ViewPageAdapter extends PagerAdapter {
		List<View> list;

		public ViewPageAdapter(List<View> list) {
			this.list = list;
		}

		private boolean checkData(int index) {
			// Bounds check against a list that may be null.
			return list != null && list.size() > index;
		}

		public void destroyItem(View container, int position, Object object) {
			if (checkData(position))
				((ViewPager) container).removeView(list.get(position));
		}

		public void finishUpdate(View arg0) {
		}

		public int getCount() {
			// A null or empty list yields no pages.
			return checkData(0) ? list.size() : 0;
		}

		public Object instantiateItem(View container, int position) {
			((ViewGroup) container).addView(list.get(position));
			// The page view itself is the key, so isViewFromObject can match it by identity.
			return checkData(position) ? list.get(position) : null;
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		public Parcelable saveState() {
			// No state is saved, so the pager restores no page positions from this adapter.
			return null;
		}

		public void startUpdate(View arg0) {
		}
	}
}
