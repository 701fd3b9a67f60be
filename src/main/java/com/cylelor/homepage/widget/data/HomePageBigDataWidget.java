/*
 * Home-page section that shows big-data entries as a grid under a title bar, with a status view
 * for loading and empty states. It acts as the view for HomePageBigDataPresenter. initView builds
 * the layout and fills the grid from the cached JSON. Each onPause runs the presenter's request,
 * and the presenter calls back into showLoading, showData or showError. release reapplies theme
 * colors to the title, status view, grid and cells.
 */
package com.cylelor.homepage.widget.data;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.homepage.util.BigDataCache;
import com.cylelor.market.view.MyGridView;
import com.cylelor.homepage.widget.common.LoadingEmptyView;
import com.cylelor.homepage.widget.common.TitleBarView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.home.components.AdvBannerBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HomePageBigDataWidget extends AdvBannerBase implements HomePageBigDataContract.HomePageBigDataView {
	private TitleBarView titleView;
	private Context context;
	private LoadingEmptyView statusView;
	private GridView gridView;
	private HomePageBigDataAdapter adapter;
	private LinearLayout rootView;
	private View dividerLine;

	private HomePageBigDataContract.HomePageBigDataListener listener;

	public HomePageBigDataWidget(Activity activity, Handler handler) {
		super(activity, handler);
		// Must be set before the presenter is built, because the presenter's constructor reads
		// getHostContext.
		context = activity;
		// The presenter's constructor calls setPresenter with itself, so listener holds the same
		// object either way.
		listener = new HomePageBigDataPresenter(this);
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {
		// Each pause re-runs the network request; results reach the widget through the view
		// callbacks.
		listener.onRefresh();
	}

	@Override
	public void stopScroll() {

	}

	@Override
	public void initView(ViewGroup layout) {
		rootView = (LinearLayout) View.inflate(context, R.layout.home_page_big_data_widget, null);
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		titleView = new TitleBarView(context, "\u5c0f\u6a59\u5927\u6570\u636e");
		rootView.addView(titleView.getView(), 0);
		dividerLine = rootView.findViewById(R.id.title_content_divide_line);
		dividerLine.setBackgroundColor(ResourceManager.getColorValue("home_title_content_divide_line"));
		gridView = (MyGridView) rootView.findViewById(R.id.gv_bigData);
		gridView.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
		statusView = new LoadingEmptyView(context);
		// Placed at child index 2 and hidden until the presenter requests a loading or empty
		// state.
		rootView.addView(statusView.getView(), 2);
		statusView.hide();
		// Mutable list held by the adapter until setModels replaces it; cached entries are added
		// into it directly.
		List<HomePageBigDataMoudle> models = new ArrayList<>(0);
		adapter = new HomePageBigDataAdapter(models, listener);
		gridView.setAdapter(adapter);
		String json = BigDataCache.getBigDataJson(context);
		// An empty string is treated as no cache, matching the presenter's checks.
		if(!"".equals(json)){
    		Gson gson = new Gson();
            List<HomePageBigDataMoudle> list = gson.fromJson(json, 
            		new TypeToken<List<HomePageBigDataMoudle>>(){}.getType());
            if(list != null && list.size() > 0){
            	models.addAll(list);
            	adapter.notifyDataSetChanged(); 
            }
    	}
		layout.addView(rootView);
	}

	@Override
	public void onResponse(ResponseMessage message) {

	}

	@Override
	public void startScroll() {

	}

	@Override
	public void release() {
		// 1.更新主题
		titleView.applyTheme();
		statusView.applyTheme();
		// refreshTheme changes the adapter's flag, and notifyDataSetChanged rebinds the cells so
		// each one with an outdated flag recolors.
		adapter.refreshTheme();
		gridView.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
		adapter.notifyDataSetChanged();
		dividerLine.setBackgroundColor(ResourceManager.getColorValue("home_title_content_divide_line"));
		// 2.更新视图
		rootView.invalidate();

	}

	// HomePageBigDataView的方法实现
	@Override
	public Context getHostContext() {
		return context;
	}

	@Override
	public void showLoading() {
		gridView.setVisibility(View. GONE);
		statusView.showLoading();
	}

	@Override
	public void showData(final HomePageBigDataModel model) {
		gridView.setVisibility(View. VISIBLE);
		if(model != null){
			ArrayList<HomePageBigDataMoudle> models = model.getModels();
			// With an empty list, the old grid contents and the status view stay as they were, but
			// the grid is still made visible.
			if(model.getModels() != null && models.size()>0){
				adapter.setModels(models);
				statusView.hide();
			}
			// 设置标题栏的点击事件
			titleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onModelClick(model);
				}
			});
		}
	}

	@Override
	public void showError() {
		gridView.setVisibility(View. GONE);
		statusView.showEmpty();
		Analytics.trackEvent(context, "300012");
	}

	@Override
	public void setPresenter(HomePageBigDataContract.HomePageBigDataListener listener) {
		this.listener = listener;
	}
}
