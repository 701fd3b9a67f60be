/*
 * Lists the news service columns of a site and routes a tap either to a nested list of child
 * columns or to the records of a single column. The screen can start from a column list passed in
 * the intent, from a site code that triggers a request, or from both. dataHandler parses the site
 * reply, collectServices folds its flat records into a tree by site code length, and showServices
 * installs the top level as the list adapter. The paging callbacks required by the page listener
 * interface do nothing here.
 */
package com.wellebex.winner.application.hsactivity.info.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.message.ServiceSiteRequest;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.hsactivity.info.item.InfoServiceItemView;
import com.wellebex.winner.application.hsactivity.info.service.InfoItem;
import com.wellebex.winner.application.hsactivity.info.service.InfoServiceAdapter;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;

import java.util.ArrayList;

public class InfoServiceListActivity extends WinnerBaseActivity implements MovePageListView.OnPageMovedListener {

	private ListView listView;

	/**
	 * Column names read from each record of the site reply.
	 */
	private final String siteKey = "vc_service_site";
	private final String nameKey = "vc_service_name";
	private final String serviceNoKey = "l_service_no";
	private final String parentNoKey = "l_parent_no";

	private String activityTitle = "";
	private String siteCode = "";

	private Handler dataHandler = new ResponseHandler() {

		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		@Override
		public void handleResult(Message msg) {
			dismissLoadingDialog();
			ResponseMessage response = (ResponseMessage) msg.obj;
			switch (response.getFunctionId()) {
			case 20018:// info service columns
				ServiceSiteRequest request = new ServiceSiteRequest(response.getPayload());
				request.parse();
				ArrayList<InfoItem> newServices = new ArrayList<InfoItem>();
				if (request.moveNext()) {
					collectServices(request, newServices);
				}
				// An empty result leaves any list already shown in place, because showServices
				// ignores empty lists.
				showServices(newServices);
				break;
			}

		}
	};

	private void showServices(final ArrayList<InfoItem> services) {
		// A null or empty list changes nothing; otherwise a new adapter is set through
		// runOnUiThread so the list is touched only on the UI thread.
		if (services != null && services.size() > 0) {
			final InfoServiceAdapter adapter = new InfoServiceAdapter(getApplicationContext());
			adapter.setItems(services);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listView.setAdapter(adapter);
				}
			});
		}
	}

	private android.widget.AdapterView.OnItemClickListener itemClickListener = new android.widget.AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (view != null && view instanceof InfoServiceItemView) {
				InfoServiceItemView serviceItemView = (InfoServiceItemView) view;
				Intent intent = new Intent();
				// Items that have children open function "1-18-1" with their name and child list.
				// Leaf items open "1-18-3" with their name and service number, under the extra
				// keys InfoSerialsActivity reads.
				if (serviceItemView.getChildService() != null && serviceItemView.getChildService().size() > 0) {
					intent.putExtra("activity_title_key", serviceItemView.getName());
					intent.putExtra("info_service_data", serviceItemView.getChildService());
					ActivityNavigator.navigateWithIntent((Context) InfoServiceListActivity.this, "1-18-1", intent);
				} else {
					intent.putExtra("activity_title_key", serviceItemView.getName());
					intent.putExtra("info_service", serviceItemView.getServiceNo());
					ActivityNavigator.navigateWithIntent((Context) InfoServiceListActivity.this, "1-18-3", intent);
				}
			}
		}
	};

	/**
	 * Builds the service tree: records whose site code is longer than the current level's are
	 * collected as children of the last item added.
	 */
	private boolean collectServices(ServiceSiteRequest request, ArrayList<InfoItem> result) {
		// currentSite fixes this level's code length from the first non-empty code it reads, and
		// records of that length become siblings here. With codes 01, 0101, 0102, 02: the outer
		// call adds 01, and the longer code starts a nested call that adds 0101 and 0102 to 01's
		// children. The nested call returns false on the shorter 02, so the outer call sets reread
		// and adds 02 without advancing the cursor.
		String currentSite = null;
		boolean reread = false;
		do {
			reread = false;
			String site = request.getString(siteKey).trim();
			if (site != null && site.length() > 0) {
				if (currentSite == null || currentSite.trim().length() <= 0) {
					currentSite = site;
				}
				if (site.length() == currentSite.length()) {
					String name = request.getString(nameKey);
					String serviceNo = request.getString(serviceNoKey);
					String parentNo = request.getString(parentNoKey);
					InfoItem infoService = new InfoItem(serviceNo, name);
					infoService.setSubtitle(parentNo);
					infoService.setSite(site);
					result.add(infoService);

				} else if (site.length() > currentSite.length()) {
					if (result.size() > 0) {
						InfoItem parent = result.get(result.size() - 1);
						boolean succ = collectServices(request, parent.getChildren());
						// A false return means the nested call stopped on a record it did not add.
						// The loop then reads that record again instead of moving on.
						if (!succ) {
							reread = true;
						}
					} else {
						// A longer code with no item yet to attach it to ends this level with
						// false.
						return false;
					}
				} else {
					// A shorter code belongs to an enclosing level, so this call returns false and
					// leaves that record for the caller to read.
					return false;
				}
			}
		} while (reread || request.moveNext());
		return true;
	}

	@Override
	public void onVisibleRangeChanged(int fromIndex, int toIndex) {

	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.info_serial_activity);

		listView = (ListView) findViewById(R.id.list);

		Intent intent = getIntent();

		activityTitle = intent.getStringExtra("activity_title_key");
		@SuppressWarnings("unchecked")
		ArrayList<InfoItem> infoServices = (ArrayList<InfoItem>) intent.getSerializableExtra("info_service_data");
		siteCode = intent.getStringExtra("info_site");

		// A list passed in the intent is shown at once. A site code also sends a request, and its
		// reply replaces the list when it is not empty.
		if (infoServices != null) {
			showServices(infoServices);
		}
		if (siteCode != null) {
			requestServices(dataHandler, siteCode);
		}

		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * <pre>
	 *     请求资讯栏目详情
	 * </pre>
	 * 
	 * @param handler
	 */
	public void requestServices(Handler handler, String siteCode) {
		// Sends nothing without a site code; otherwise it shows the loading dialog, which
		// dataHandler dismisses on the reply or on completion.
		if (siteCode != null) {
			showLoadingDialog();
			TradeRequestSender.requestInfoServiceSite(handler, siteCode);
		}
	}

	@Override
	public CharSequence getTitleText() {
		return activityTitle == null ? super.getTitleText() : activityTitle;
	}

	@Override
	public void loadPreviousPage() {

	}

	@Override
	public void loadNextPage() {

	}

}
