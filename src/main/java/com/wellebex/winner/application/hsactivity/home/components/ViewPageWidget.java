/*
 * Shows two swipeable home pages, the nine-case grid and the info list, in a ViewPager, with a dot
 * indicator for the current page. getView feeds the "desktop_function" config to the grid widget,
 * builds that widget's view, and then inflates the pager layout around both pages. Selecting the
 * info page loads its data, and leaving it clears the data. OnCreate only forwards to the grid
 * widget.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.app.Activity;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.base.items.NoticeNum;
import com.wellebex.winner.application.widget.HomeInfoListView;

import java.util.ArrayList;
import java.util.List;

public class ViewPageWidget extends DataInterface{

	private NinecaseWidget ninecaseWidget;
	private HomeInfoListView infoListWidget;
	
	private ViewPager viewPager;
	private NoticeNum dot;
	
	private ArrayList<String> serviceNos = new ArrayList<String>();
	
	public ViewPageWidget(Activity activity, Handler handler) {
		super(activity, handler);
		ninecaseWidget = new NinecaseWidget(activity, handler);
		infoListWidget = new HomeInfoListView(activity);
	}

	@Override
	public void OnCreate() {
		ninecaseWidget.OnCreate();
	}

	@Override
	public void OnResume() {
		
	}

	@Override
	public void OnPause() {

	}

	@Override
	public void ReceiveData(INetworkEvent event) {

	}

	@Override
	public void getView(ViewGroup viewGroup) {	
		ninecaseWidget.setConfigString(WinnerApplication.getInstance().getParamConfig().getConfig("desktop_function"));
		// Passing null inflates the grid layout without attaching it to a parent, so its GridView
		// can be added to the pager as a page.
		ninecaseWidget.getView(null);
		
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		View view = layoutInflater.inflate(R.layout.view_page_widget,
				viewGroup);
		viewPager = (ViewPager)view.findViewById(R.id.viewpage);
		ArrayList<View> list = new ArrayList<View>();
		// The order of this list fixes the page indexes: 0 is the grid and 1 is the info list.
		list.add(ninecaseWidget.getGridView());
		list.add(infoListWidget);
		dot = (NoticeNum) view.findViewById(R.id.dot);
		dot.setRadioOffBack(R.drawable.advertising_point);
		dot.setRadioOnBack(R.drawable.advertising_point_h);
		// The dot count follows the page count, which is two here.
		dot.setNum(list.size());
		viewPager.setAdapter(new ViewPageAdapter(list));

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				dot.selectIndex(index);
				// Index 1 is the info list given the list order above, so its data is loaded only
				// while it is the visible page.
				if(index == 1){
					infoListWidget.initData();
				}else{
					infoListWidget.clear();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	class ViewPageAdapter extends PagerAdapter {

		List<View> list;

		public ViewPageAdapter(List<View> list) {
			this.list = list;
		}

		/**
		 * True only when the list exists and the position is below its size. For example, with two
		 * pages, positions 0 and 1 pass and 2 fails.
		 */
		private boolean checkData(int loction) {
			return (list != null && list.size() > loction);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			if (checkData(position)) {
				((ViewPager) container).removeView(list.get(position));
			}
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// checkData(0) is false for a null or empty list, so the pager then has no pages.
			return checkData(0) ? list.size() : 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewGroup) container).addView(list.get(position));
			return checkData(position) ? list.get(position) : null;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page View itself, so identity comparison is enough.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}

		@Override
		public Parcelable saveState() {
			// Returns no saved state, so the pager restores nothing of this adapter.
			return null;
		}

		@Override
		public void startUpdate(View container) {
			
		}

	}	

}
