/*
 * Lists the information columns of a site and the messages under a chosen column. initContent
 * reads the site from the intent (onClose fills in "HA" when none is given) and requests the
 * column tree. Reply 20018 is parsed by parseServiceList into a tree of InfoItem, whose depth
 * comes from site string length, and the top level goes to the horizontal tab strip. Opening a
 * column either lists its sub-columns with InfoServiceAdapter or requests a page of messages
 * (reply 20526), shown with ColligateInfoAdapter. Tapping a sub-column navigates to another
 * screen, and tapping a message opens InfoContentPopup. Swipe paging uses pageIndex, hasMore and
 * currentServiceNo, which requestPage and showColligateList share.
 */
package com.wellebex.winner.application.hsactivity.info.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.message.MessageDetail;
import com.wellebex.armo.sdk.common.message.ServiceSiteRequest;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.base.items.ColligateInfoTitleView;
import com.wellebex.winner.application.hsactivity.info.service.ColligateInfoAdapter;
import com.wellebex.winner.application.hsactivity.info.service.InfoItem;
import com.wellebex.winner.application.hsactivity.info.service.InfoServiceAdapter;
import com.wellebex.winner.application.hsactivity.info.item.InfoServiceHorizontalScrollView;
import com.wellebex.winner.application.hsactivity.info.item.InfoServiceItemView;
import com.wellebex.winner.application.hsactivity.quote.base.stock.AbstractStockActivity;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;

import java.util.ArrayList;

public class InfoServiceMainActivity extends AbstractStockActivity implements
		MovePageListView.OnPageMovedListener {
	protected ListView listView;
	private InfoItem lastInfoService;
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			handleItemClick(parent, view, position, id);
		}
	};

	private InfoServiceHorizontalScrollView horizontalScrollView;
	/**
	 * Column names read from each row of the service-site reply.
	 */
	protected String siteKey = "vc_service_site";
	protected String nameKey = "vc_service_name";
	protected String serviceNoKey = "l_service_no";
	protected String parentNoKey = "l_parent_no";

	private String activityTitle = "";
	/**
	 * Rows per message page. requestPage asks for one extra row so that showColligateList can tell
	 * whether a further page exists.
	 */
	protected int pageSize = 20;

	// 分页信息
	protected int totalCount;
	/**
	 * Filled per row by showColligateList: itemNames holds serial numbers, itemCodes titles, and
	 * itemSites send dates. setColligateData passes them to the popup as content ids, dates and
	 * titles respectively.
	 */
	protected String[] itemNames;
	/**
	 * Rewinds the reply and builds the tree from its rows. An empty reply still passes on an empty
	 * list, which leads to the no-columns toast.
	 */
	private void showInfoItems(ServiceSiteRequest iRequest) {

		if (iRequest != null) {
			iRequest.beforeFirst();
			ArrayList<InfoItem> items = new ArrayList<InfoItem>();
			if (iRequest.nextRow())
				parseServiceList(iRequest, items);
			showInfoServiceList(items);
		}
	}
	protected String infoSite = "";
	/**
	 * Builds one tree level from consecutive rows, taking the length of the site string as the
	 * depth. A row as long as this level's first site becomes a sibling, a longer one recurses
	 * into the last sibling's children, and a shorter one ends the level by returning false.
	 * Trace: HA, HA01, HB adds HA, recurses for HA01, returns false at HB, steps back one row, and
	 * nextRow then reads HB again at this level.
	 */
	private boolean parseServiceList(ServiceSiteRequest iRequest,
			ArrayList<InfoItem> serviceList) {
		String baseSite = null;
		do {
			String site = iRequest.getString(siteKey).trim();
			// Rows with a blank site are skipped. In a do-while, continue jumps to the nextRow
			// test.
			if (site == null || site.length() <= 0)
				continue;

			if (baseSite == null || baseSite.trim().length() <= 0)
				baseSite = site;

			if (site.length() == baseSite.length()) {
				// 当前 位置同级，将site处理，并加入到serviceList中。
				String name = iRequest.getString(nameKey);
				String serviceNo = iRequest.getString(serviceNoKey);
				String parentNo = iRequest.getString(parentNoKey);
				InfoItem item = new InfoItem(serviceNo, name);
				item.setSubtitle(parentNo);
				item.setSite(site);
				serviceList.add(item);
			} else if (site.length() > baseSite.length()) {
				// 下一层，进行递归操作
				ArrayList<InfoItem> childServiceList = null;
				// A deeper row with no item above it at this level has no parent, so the level
				// ends and the caller re-reads the row.
				if (serviceList.size() > 0) {
					InfoItem info = serviceList.get(serviceList.size() - 1);
					childServiceList = info.getChildren();
				} else
					return false;
				boolean ret = this.parseServiceList(iRequest, childServiceList);
				if (ret == false) {
					iRequest.previousRow();
				}
			} else
				return false;
		} while (iRequest.nextRow());
		return true;
	}

	/**
	 * Hands the top level to the tab strip and opens the first entry.
	 */
	public void showInfoServiceList(ArrayList<InfoItem> infoServices) {
		horizontalScrollView.setInfoServiceList(infoServices);

		if (infoServices.size() > 0) {
			InfoItem parentLevel = infoServices.get(0);
			openInfoService(parentLevel);
		} else {
			showToast("没有任何栏目数据！");
		}
	}

	/**
	 * A column with children is listed as sub-columns, while a leaf starts its message list from
	 * page 0.
	 */
	protected void openInfoService(InfoItem infoService) {
		if (infoService != null) {
			ArrayList<InfoItem> infoItems = infoService.getChildren();
			if (infoItems != null && infoItems.size() > 0)
				showSubServiceList(infoItems);
			else {

				pageIndex = 0;
				requestPage(handler6, infoService.getServiceNo(), pageIndex);
			}
		}

	}

	protected InfoContentPopup colligatePopup;

	@Override
	protected boolean isSwipeEnabled() {
		return false;
	}

	@Override
	protected void showNextStock(Stock stock) {

	}

	@Override
	protected void showPreviousStock(Stock stock) {

	}

	@Override
	public void initContent(Bundle bundle) {

		super.initContent(bundle);
		setContentView(R.layout.info_service_main_activity);
		listView = (ListView) findViewById(R.id.list);
		// The layout's list is a MovePageListView, and this activity receives its page-move
		// callbacks.
		MovePageListView mListView = (MovePageListView) listView;
		mListView.setOnPageMovedListener(this);
		Intent intent = getIntent();
		infoSite = intent.getStringExtra("info_site");
		activityTitle = intent.getStringExtra("activity_title_key");

		onClose();

		// A config name, when present, replaces the title taken from the intent.
		if (getConfig() != null) {
			activityTitle = getConfig().getName();
		}

		listView.setOnItemClickListener(itemClickListener);
		// 获取信息栏目列表
		horizontalScrollView = (InfoServiceHorizontalScrollView) findViewById(R.id.item_info_service_table);
		// The strip gets handler6, whose handleMessage opens any InfoItem sent with what 99999.
		horizontalScrollView.setHandler(handler6);

		requestInfoService(handler6, infoSite);

	}

	@Override
	public void onVisibleRangeChanged(int firstVisibleItem, int visibleItemCount) {

	}

	@Override
	public CharSequence getTitleText() {

		if (activityTitle == null) {
			return getConfig().getName();
		} else {
			return activityTitle;
		}
	}

	public void requestInfoService(Handler handler, String site) {
		showLoadingDialog();
		TradeRequestSender.requestInfoServiceSite(handler, site);
	}

	protected String currentServiceNo = "";
	protected int currentIndex;
	protected String[] itemCodes;
	protected String[] itemSites;

	/**
	 * Requests pageSize + 1 rows starting at pageSize * pageIndex. For example, page 2 with size
	 * 20 asks for 21 rows from offset 40. serviceNo is kept so that later paging asks for the same
	 * column.
	 */
	protected void requestPage(Handler handler, String serviceNo,
			int pageIndex) {
		showLoadingDialog();
		currentServiceNo = serviceNo;
		TradeRequestSender.sendStringIntRequest(serviceNo, String.valueOf(pageSize * pageIndex),
				pageSize + 1, handler);
	}

	protected void showSubServiceList(ArrayList<InfoItem> serviceList) {
		if (serviceList != null && serviceList.size() > 0) {
			final InfoServiceAdapter listViewAdapter = new InfoServiceAdapter(
					getApplicationContext());
			listViewAdapter.setItems(serviceList);

			// runOnUiThread runs the adapter change at once on the UI thread, or posts it when
			// called from any other thread.
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listView.setAdapter(listViewAdapter);
				}
			});

		} else {
			showToast("没有子栏目数据！");
		}
	}

	/**
	 * One popup is reused per activity and refilled each time. It opens at pos and pages through
	 * total rows.
	 */
	protected void setColligateData(String contentIds[], String dates[],
			String titles[], int total, int pos) {
		if (colligatePopup == null) {
			colligatePopup = new InfoContentPopup(this);
		}
		colligatePopup.setTitles(titles);
		colligatePopup.setContentIds(contentIds);
		colligatePopup.setDates(dates);
		colligatePopup.setCurrentIndex(pos);
		colligatePopup.setPageCount(total);
		colligatePopup.show();

	}

	protected void onClose() {
		if (this.infoSite == null) {
			infoSite = "HA";
		}
	}

	/**
	 * A sub-column with children passes its child list under route 1-18-1, and one without
	 * children passes its service number under 1-18-3. A message row opens the popup at the tapped
	 * position.
	 */
	protected void handleItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (view != null) {
			Intent intent = new Intent();
			if (view instanceof InfoServiceItemView) {
				InfoServiceItemView sView = (InfoServiceItemView) view;
				if (sView.getChildService() != null
						&& sView.getChildService().size() > 0) {
					intent.putExtra("activity_title_key",
							sView.getName());
					intent.putExtra("info_service_data", sView.getChildService());
					ActivityNavigator.navigateWithIntent((Context) this, "1-18-1", intent);
				} else {
					intent.putExtra("activity_title_key",
							sView.getName());
					intent.putExtra("info_service", sView.getServiceNo());
					ActivityNavigator.navigateWithIntent((Context) this, "1-18-3", intent);
				}
			} else if (view instanceof ColligateInfoTitleView) {
				currentIndex = position;
				setColligateData(itemNames, itemSites, itemCodes, totalCount,
						currentIndex);
			}
		}
	}

	/**
	 * Receives replies for service-site and message-list requests, plus tab selections. Each reply
	 * closes the loading dialog.
	 */
	public Handler handler6 = new ResponseHandler() {
		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		@Override
		public void handleResult(Message msg) {
			dismissLoadingDialog();
			ResponseMessage result = (ResponseMessage) msg.obj;
			handleResponse(result);
		}

		@Override
		public void dispatchResponse(ResponseMessage response) {
			// For function ids 20526 and 20527, the list is emptied before the reply is
			// dispatched.
			if (response.getFunctionId() == 20526 || response.getFunctionId() == 20527) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listView.setAdapter(null);
					}
				});
			}
			super.dispatchResponse(response);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg != null && msg.what == 99999) {
				if (msg.obj != null && msg.obj instanceof InfoItem) {
					InfoItem sService = (InfoItem) msg.obj;
					// Re-selecting the tab that is already open does nothing. Sameness is decided
					// by InfoItem's equals.
					if (lastInfoService == null || !lastInfoService.equals(sService)) {
						openInfoService(sService);
						lastInfoService = sService;
					}
				}
			} else
				super.handleMessage(msg);
		}
	};

	/**
	 * 20018 carries the column tree, and 20526 carries a page of message rows.
	 */
	protected void handleResponse(ResponseMessage response) {
		switch (response.getFunctionId()) {
		case 20018:
			ServiceSiteRequest iRequest = new ServiceSiteRequest(
					response.getBody());
			showInfoItems(iRequest);
			break;
		case 20526:
			MessageDetail lreques = new MessageDetail(
					response.getBody());
			showColligateList(lreques);
			break;
		default:
			break;
		}
	}

	/**
	 * True when the last page reply held more than pageSize rows. loadNextPage asks for another
	 * page only while it is set.
	 */
	private boolean hasMore = false;
	protected void showColligateList(MessageDetail iRequest) {
		if (iRequest != null) {
			// An empty page clears the list and stops forward paging.
			if (iRequest.getRowCount() == 0) {
				hasMore = false;
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listView.setAdapter(null);
					}
				});
				showToast("没有该栏目内容！");
				return;
			}

			// The extra row means another page exists. Rows past pageSize are deleted, each time
			// at index pageSize, so a 21-row reply with size 20 keeps rows 0 to 19.
			if (iRequest.getRowCount() > pageSize) {
				int countPage = iRequest
						.getRowCount() - pageSize;
				for (int i = 0; i < countPage; i++) {
					iRequest.deleteRow(pageSize);
				}
				hasMore = true;
			} else {
				hasMore = false;
			}
			iRequest.beforeFirst();
			totalCount = iRequest.getRowCount();
			currentIndex = 0;
			if (iRequest.nextRow()) {
				itemNames = new String[totalCount];
				itemCodes = new String[totalCount];
				itemSites = new String[totalCount];

				// Each row's serial number, title and send date are copied by index, with
				// setRowIndex moving the cursor.
				for (int i = 0; i < totalCount; i++) {
					iRequest.setRowIndex(i);
					itemNames[i] = iRequest
							.getLSerialNo();
					itemCodes[i] = iRequest.getVcTitle();
					itemSites[i] = iRequest
							.getLSendDate();
				}
			}

			final ColligateInfoAdapter listViewAdapter = new ColligateInfoAdapter(
					getApplicationContext(), ColligateInfoTitleView.class);
			listViewAdapter.setDataSet(iRequest);
			listViewAdapter.setItemBackgroundColor(getResources().getColor(
					R.color.shallow_background_gray));
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listView.setAdapter(listViewAdapter);
				}
			});

		}
	}

	protected void showPageEdgeMessage(boolean tag) {
		if (tag) {
			showToast("已经是最后一页了");
		} else {
			showToast("已经是第一页了");
		}
	}

	/**
	 * Paging applies only while a message list is shown: with no adapter, or with sub-columns
	 * listed, swipes are ignored. Going back sets hasMore, because the page just left exists.
	 */
	@Override
	public void loadPreviousPage() {
		ListAdapter adapter = listView.getAdapter();
		if (listView.getAdapter() == null
				|| adapter instanceof InfoServiceAdapter) {
			return;
		}
		if (adapter instanceof ColligateInfoAdapter) {
			if (pageIndex > 0) {
				pageIndex--;
				hasMore = true;
				requestPage(handler6, currentServiceNo, pageIndex);
			} else {
				showPageEdgeMessage(false);
			}
		}
	}
	public int pageIndex = 0;
	@Override
	public void loadNextPage() {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null
				|| adapter instanceof InfoServiceAdapter) {
			return;
		}
		if (adapter instanceof ColligateInfoAdapter) {
			// hasMore is cleared before the request so that repeated swipes cannot move past the
			// reply. showColligateList sets it again from the new reply's row count.
			if (hasMore) {
				pageIndex++;
				hasMore = false;
				requestPage(handler6, currentServiceNo, pageIndex);
			} else {
				showPageEdgeMessage(true);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
