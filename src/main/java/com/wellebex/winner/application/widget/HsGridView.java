/*
 * Base widget that places pages of views supplied by a subclass in a swipeable pager, with a dot
 * indicator that follows the selected page. Construction inflates the pager layout and calls
 * createGridViews, so that method runs before the subclass's own field initializers and cannot
 * rely on them. A page change moves the indicator and then calls the pageChanged hook. If
 * createGridViews returns null, the inflated layout is never added and the widget stays empty.
 */
package com.wellebex.winner.application.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cylelor.app.xf.R;
import com.wellebex.winner.application.hsactivity.quote.base.items.NoticeNum;

import java.util.ArrayList;
import java.util.List;

public abstract class HsGridView extends LinearLayout {
	private ViewPager viewPager;
	private NoticeNum noticeNum;
	List<View> views;

	public HsGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HsGridView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		setOrientation(VERTICAL);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.gridview_page_widget, null);
		viewPager = (ViewPager) root.findViewById(R.id.viewpage);
		noticeNum = (NoticeNum) root.findViewById(R.id.dot);
		views = createGridViews();
		if (views != null) {
			viewPager.setAdapter(new ViewPageAdapter(views));
			// One page or none needs no indicator; otherwise the indicator gets one dot per page.
			if (views.size() <= 1) {
				noticeNum.setVisibility(View.GONE);
			} else {
				noticeNum.setNum(views.size());
			}
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				public void onPageSelected(int position) {
					noticeNum.selectIndex(position);
					pageChanged(position);
				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				public void onPageScrollStateChanged(int arg0) {
				}
			});
			addView(root);
		}
	}

	public List<View> getListViews() {
		return views;
	}

	/**
	 * Hook for subclasses, called after the indicator moves; it does nothing by default.
	 */
	protected void pageChanged(int selectPostion) {

	}

	protected abstract List<View> createGridViews();

	/**
	 * Inflates the nine-cell layout and returns the grid inside it, for a subclass to fill as one
	 * page.
	 */
	protected GridView initGridView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup baseLayout = (ViewGroup) inflater.inflate(
				R.layout.hsgrid_ninecase_layout, null);
		return (GridView) (baseLayout.findViewById(R.id.ninecase));
	}

	/**
	 * Adapter over prebuilt buttons: each position returns the stored button itself instead of a
	 * recycled view.
	 */
	class NinecaseAdapter extends BaseAdapter {
		private ArrayList<Button> buttons;
		private Context mContext;

		public NinecaseAdapter(Context context, ArrayList<Button> buttons) {
			this.buttons = buttons;
			mContext = context;
		}

		public int getCount() {
			return buttons == null ? 0 : buttons.size();
		}

		public Button getItem(int position) {
			return buttons == null ? null : buttons.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				new Button(mContext);
			}
			return getItem(position);
		}
	}

	class ViewPageAdapter extends PagerAdapter {
		List<View> list;

		public ViewPageAdapter(List<View> list) {
			this.list = list;
		}

		private boolean checkData(int position) {
			return list != null && list.size() > position;
		}

		/**
		 * Removes the page only when the position is still inside the list.
		 */
		public void destroyItem(View container, int position, Object object) {
			if (checkData(position))
				((ViewPager) container).removeView(list.get(position));
		}

		public void finishUpdate(View arg0) {
		}

		public int getCount() {
			return checkData(0) ? list.size() : 0;
		}

		public Object instantiateItem(View container, int position) {
			((ViewGroup) container).addView(list.get(position));
			// Returns the page view itself as the key, which isViewFromObject then matches by
			// identity.
			return checkData(position) ? list.get(position) : null;
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View arg0) {
		}
	}
}
