/*
 * Shows a paged list of live items with pull-to-refresh, load-more and three page states: loading,
 * failure and list. Listeners and request callbacks report outcomes by posting numbered messages
 * to MessageHandler, which notifies the adapter and switches the visible views. loadData fetches
 * page 1 and replaces items; loadMore fetches the stored pageIndex and appends the rows through
 * message 101. Tapping an item opens LiveWebViewActivity with its URL and title, after
 * ZhiboPageHelper checks pass when the item needs login.
 */
package com.cylelor.app.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.live.activity.LiveActivity;
import com.cylelor.app.live.adapter.LiveListAdapter;
import com.cylelor.app.live.bean.ZhiboInfoBeans;
import com.cylelor.app.live.bean.ZhiboItemInfoBean;
import com.cylelor.app.live.request.LiveCallback;
import com.cylelor.app.live.request.LiveListRequest;
import com.cylelor.app.live.view.ZhiboRefreshListView;
import com.cylelor.app.live.view.ZhiboRefreshView;
import com.cylelor.app.live.webview.LiveWebViewActivity;
import com.cylelor.app.live.zhibo.ZhiboPageHelper;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ZhiboListActivity extends LiveActivity {
	
	private ZhiboRefreshView refreshView;
	private View loadingView;
	private View loadFailureView;
	private TextView failureRemarkView;
	private ZhiboRefreshListView listView;
	
	/**
	 * This is the same list instance that LiveListAdapter reads. It is only changed in place and
	 * never reassigned, so notifyDataSetChanged always sees the current rows.
	 */
	private List<ZhiboItemInfoBean> items = new ArrayList<ZhiboItemInfoBean>();
	
	/**
	 * The handler is created in a field initializer, so it binds to the Looper of the thread that
	 * constructs the activity, and its messages run on that thread.
	 */
	private MessageHandler handler = new MessageHandler(this);
	private BaseAdapter adapter;
	/**
	 * Holds the page index from the last response: loadData sets it from page 1, and loadMore
	 * requests it and then overwrites it with its own response's value.
	 */
	private int pageIndex;
	
	// 1xx: list footer (load more), 2xx: pull-to-refresh, 3xx: page state
	private static class MessageHandler extends Handler {

		/**
		 * Held weakly so queued or delayed messages do not keep a finished activity alive; once
		 * the activity is collected, messages are dropped.
		 */
		private final WeakReference<ZhiboListActivity> activityRef;

		MessageHandler(ZhiboListActivity activity) {
			this.activityRef = new WeakReference<ZhiboListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			ZhiboListActivity activity = activityRef.get();

			if (activity != null) {
				// Only 101 carries a payload, the page list from loadMore; every other code is
				// sent empty.
				switch (msg.what) {
					case 101:
						if (msg.obj != null) {
							// Rows are appended here on the handler's thread, right before the
							// adapter is notified.
							activity.items.addAll((List<ZhiboItemInfoBean>) msg.obj);
						}
						activity.adapter.notifyDataSetChanged();
						activity.showList();
						activity.listView.hideFooter();
						break;
					case 102:
						activity.listView.showNoMoreHint();
						break;
					case 103:
						activity.listView.showNoDataHint();
						break;
					case 104:
						activity.listView.hideFooter();
						break;
					case 201:
						activity.adapter.notifyDataSetChanged();
						activity.showList();
						activity.refreshView.onRefreshComplete();
						break;
					case 203:
						activity.refreshView.onRefreshFailed();
						break;
					case 202:
						activity.refreshView.onRefreshComplete();
						break;
					case 301:
						activity.showFailure(activity.getResources().getString(R.string.check_network));
						break;
					case 302:
						activity.adapter.notifyDataSetChanged();
						activity.showList();
						break;
					case 303:
						activity.getMonitor();
						break;
				}
			}
		}
	}
	
	/**
	 * Returns true only when ZhiboPageHelper reports live as both available and allowed. Otherwise
	 * it hands the intent to the live page or live-room opener and returns false, so the caller
	 * does not start LiveWebViewActivity.
	 */
	private boolean ensureLoggedIn(Intent intent) {
		if (!ZhiboPageHelper.isLiveAvailable()) {
			ZhiboPageHelper.openLivePage(intent, this);
			return false;
		}

		if (!ZhiboPageHelper.isLiveAllowed()) {
			ZhiboPageHelper.openLiveRoom(intent, this);
			return false;
		}

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhi_bo_list);
		initViews();
	}
	
	private void initViews(){
		refreshView = (ZhiboRefreshView) findViewById(R.id.refresh_view);
		loadingView = findViewById(R.id.loading);
		loadFailureView = findViewById(R.id.loadFailure);
		failureRemarkView = (TextView) findViewById(R.id.tv_loadFailureRemark);
		listView = (ZhiboRefreshListView)findViewById(R.id.zhi_bo_list_view);
		adapter = new LiveListAdapter(ZhiboListActivity.this, items);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps at positions at or past items.size() are ignored.
				if(position < items.size()){
					ZhiboItemInfoBean itemInfoBean = items.get(position);
					String url = itemInfoBean.getLiveUrl();
					if(!TextUtils.isEmpty(url)){
						Intent intent = new Intent();
						intent.putExtra("zhi_bo_is_need_login", itemInfoBean.isNeedLogin());
						intent.putExtra("url", url);
						intent.putExtra("title", itemInfoBean.getSubject());
						// Items that do not need login skip ensureLoggedIn through short-circuit
						// evaluation. The extras are set first because ensureLoggedIn may pass
						// this same intent to ZhiboPageHelper.
						if (!itemInfoBean.isNeedLogin() || ensureLoggedIn(intent)) {
							intent.setClass(ZhiboListActivity.this, LiveWebViewActivity.class);
							startActivity(intent);
						}
					}
				}
			}
		});
		
		refreshView.setOnRefreshListener(new ZhiboRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// When offline, message 203 marks the refresh as failed and no request is sent.
				if(NetworkUtils.isNetworkAvailable(ZhiboListActivity.this))
					loadData();
				else
					handler.sendEmptyMessage(203);
			}
		});
		loadFailureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry from the failure view: 303 switches to the loading view before the reload.
				// When offline, 301 keeps the failure view showing the check_network text.
				if(NetworkUtils.isNetworkAvailable(ZhiboListActivity.this)){
					handler.sendEmptyMessage(303);
					loadData();
				}else
					handler.sendEmptyMessage(301);
			}
		});
		
		listView.setOnRefreshListener(new ZhiboRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// When offline, load-more shows the no-more hint through 102.
				if(NetworkUtils.isNetworkAvailable(ZhiboListActivity.this))
					loadMore();
				else
					handler.sendEmptyMessage(102);
			}
		});

		// The loading view shows first; loadData's messages later replace it with the list (201 or
		// 302) or the failure view (301).
		handler.sendEmptyMessage(303);
		loadData();
	}
	
	private void loadData(){
		if(NetworkUtils.isNetworkAvailable(this)){
			// Always asks for page 1, so a refresh restarts paging and replaces items instead of
			// appending.
			RequestTask requestTask = RequestManager.getInstance(this).createTask(new LiveListRequest(1));
			new HttpRequest.RequestBuilder()
					.setRequestType(RequestType.HTTP)
					.setCallback(new LiveCallback<ZhiboInfoBeans>(this, null) {
						@Override
						public void onSuccess3(ZhiboInfoBeans data) {
							pageIndex = data.getPageIndex();
							// Items are replaced directly in the callback, while the adapter is
							// notified only when 201 runs.
							items.clear();
							if (data.getData() != null)
								items.addAll(data.getData());
							handler.sendEmptyMessage(201);
						}

						@Override
						public void onError(String errMsg) {
							// Order matters: 203 ends the refresh indicator, then 302 keeps the
							// existing rows visible, or 301 shows the failure view when there are
							// none.
							handler.sendEmptyMessage(203);
							if(items.size() > 0)
								handler.sendEmptyMessage(302);
							else
								handler.sendEmptyMessage(301);
						}

						@Override
						public Type getTypeClass() {
							// TypeToken keeps the generic response type, which a plain Class
							// cannot express, so the body is parsed as StandardHttpResponse of
							// ZhiboInfoBeans.
							return new TypeToken<StandardHttpResponse<ZhiboInfoBeans>>() {
							}.getType();
						}
					})
					.setTask(requestTask).execute();
		}else
			if(items.size() > 0)
				handler.sendEmptyMessage(302);
			else
				handler.sendEmptyMessage(301);
	}
	
	private void loadMore(){
		if(NetworkUtils.isNetworkAvailable(this)){
			// The index is not advanced locally; paging moves forward only through the pageIndex
			// the server returns.
			RequestTask requestTask = RequestManager.getInstance(this).createTask(new LiveListRequest(pageIndex));
			new HttpRequest.RequestBuilder()
					.setRequestType(RequestType.HTTP)
					.setCallback(new LiveCallback<ZhiboInfoBeans>(this, null) {
						@Override
						public void onSuccess3(ZhiboInfoBeans data) {
							pageIndex = data.getPageIndex();
							List<ZhiboItemInfoBean> list = data.getData();
							if (null == list || list.size() == 0
									|| list.size() == 0) {
								// A missing or empty page shows the no-data hint and leaves items
								// unchanged.
								handler.sendEmptyMessage(103);
							} else {
								// The new rows are added to items when message 101 runs, together
								// with notifyDataSetChanged.
								handler.sendMessageDelayed(handler.obtainMessage(101, list), 100);
							}
						}

						@Override
						public void onError(String errMsg) {
							// A failed load-more shows the no-more hint after the same 100 ms
							// delay the success path uses.
							handler.sendEmptyMessageDelayed(102, 100);
						}

						@Override
						public Type getTypeClass() {
							return new TypeToken<StandardHttpResponse<ZhiboInfoBeans>>() {
							}.getType();
						}
					})
					.setTask(requestTask).execute();
		}else
			if(items.size() > 0)
				handler.sendEmptyMessage(302);
			else
				handler.sendEmptyMessage(102);
	}

	/**
	 * Loading state, entered through message 303: the loading view is visible, and the failure
	 * view and list are hidden.
	 */
	protected void getMonitor() {
		loadingView.setVisibility(View.VISIBLE);
		loadFailureView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
	}

	/**
	 * Failure state: puts the text into the remark view; tapping loadFailureView then retries.
	 */
	protected void showFailure(CharSequence string) {
		loadingView.setVisibility(View.GONE);
		failureRemarkView.setText(string);
		loadFailureView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	/**
	 * List state, reached through messages 101, 201 and 302.
	 */
	protected void showList() {
		loadingView.setVisibility(View.GONE);
		loadFailureView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}
	
}
