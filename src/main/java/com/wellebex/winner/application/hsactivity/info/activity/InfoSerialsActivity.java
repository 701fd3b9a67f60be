/*
 * Pages through the records of one news service named in the caller's intent extras and shows them
 * in a MovePageListView; tapping a row opens a popup over the current page. loadPage asks for one
 * record more than pageSize from a given offset. dataHandler uses that extra record to set
 * hasMore, trims the page to pageSize, copies each record's fields into parallel arrays and
 * installs a fresh adapter. loadPreviousPage and loadNextPage move pageOffset by pageSize and
 * reload, while the click listener reads the arrays filled by the last reply. A rightward fling
 * anywhere on the screen closes it.
 */
package com.wellebex.winner.application.hsactivity.info.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.message.MessageDetail;
import com.wellebex.armo.sdk.common.message.MessageListRequest;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.hsactivity.base.items.ColligateInfoTitleView;
import com.wellebex.winner.application.hsactivity.info.item.ExpandInfoTitleView;
import com.wellebex.winner.application.hsactivity.info.service.ColligateInfoSimpleAdapter;
import com.wellebex.winner.application.hsactivity.info.service.ExpandInfoAdapter;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;

public class InfoSerialsActivity extends WinnerBaseActivity implements MovePageListView.OnPageMovedListener {

	private MovePageListView listView;

	/**
	 * Service number sent with every page request; it is set from the "info_service" extra in
	 * initContent.
	 */
	private String infoService = "";
	private String titleKey = "";
	private PagedStringBuffer serialsPager = new PagedStringBuffer();
	private String lockFlag = "";
	private String branchNo;
	private MessageListRequest expandInfo;
	/**
	 * Rows shown per page. Requests ask for pageSize + 1 rows so that a surplus row shows whether
	 * another page exists.
	 */
	private int pageSize = 20;

	/**
	 * Parallel per-row arrays for the current page. They are rebuilt by each reply whose cursor
	 * reaches a first record, and the popup reads them.
	 */
	private String[] names;
	private String[] serialNos;
	private String[] subtitles;
	private String[] codes;

	private int selectedIndex;
	private int totalCount;
	/**
	 * Start offset of the current page: 0 for the first page, then a multiple of pageSize after
	 * paging.
	 */
	private int pageOffset;
	/**
	 * True only when the last reply held more than pageSize rows; loadNextPage does not move when
	 * this is false.
	 */
	private boolean	hasMore;

	private InfoContentPopup contentPopup;

	private GestureDetector gestureDetector;

	private GestureDetector.OnGestureListener flingListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean result = false;
			if (e2.getX() - e1.getX() > 100 && velocityX > 100 && Math.abs(e2.getY() - e1.getY()) < 40) {
				finish();
				result = true;
			}
			return result;
		}
	};

	private android.widget.AdapterView.OnItemClickListener itemClickListener = new android.widget.AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A null view or a ColligateInfoTitleView row opens the popup at the tapped position;
			// rows of any other view type are ignored.
			if (view == null || view instanceof ColligateInfoTitleView) {
				selectedIndex = position;
				showSerials(names, subtitles, serialNos, totalCount, selectedIndex);
			}
		}
	};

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
			case 730011:// expand info list
				MessageListRequest request = new MessageListRequest(response.getPayload());
				// Each reply replaces expandInfo outright, so pages are not accumulated the way
				// they are on the real-time screen.
				expandInfo = request;
				if (request.getCount() == 0) {
					showToast("无资讯栏目！");
					hasMore = false;
					break;
				}
				// With pageSize 20, a full reply holds 21 rows and hasMore becomes true; 20 or
				// fewer rows mark this as the last page.
				if (request.getCount() > pageSize) {
					hasMore = true;
				} else {
					hasMore = false;
				}
				
				// one extra record is requested to detect a next page; drop it before showing
				if (request.getCount() > pageSize) {
					// Removes at index pageSize once per surplus row: a reply of 21 rows gives
					// forc 1, which leaves rows 0 to 19.
					int forc = request.getCount() - pageSize;
					for (int i = 0; i < forc; i++) {
						request.removeRow(pageSize);
					}
				}
				request.parse();
				totalCount = request.getCount();
				selectedIndex = 0;
				// The arrays are rebuilt only when the cursor can move to a first record, and each
				// element is read by setting the index directly.
				if (request.moveNext()) {
					names = new String[totalCount];
					serialNos = new String[totalCount];
					subtitles = new String[totalCount];
					codes = new String[totalCount];
					for (int i = 0; i < totalCount; i++) {
						request.setIndex(i);
						// In this mode names gets the index number, serialNos the title, subtitles
						// the date and time, and codes the summary.
						names[i] = request.getIndexNo();
						serialNos[i] = request.getTitle();
						subtitles[i] = request.getSendDate() + "  " + request.getSendTime();
						codes[i] = request.getSummary();
					}
				}
				final ExpandInfoAdapter adapter = new ExpandInfoAdapter(getApplicationContext(), ExpandInfoTitleView.class);
				adapter.setDataSet(request);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						listView.setAdapter(adapter);
					}
				});
				break;
			case 20526:// colligate info list
				MessageDetail messageDetail = new MessageDetail(response.getPayload());
				// The default-mode branch repeats the same empty check, hasMore test and trimming
				// on a MessageDetail reply.
				if (messageDetail.getCount() == 0) {
					showToast("无资讯内容！");
					hasMore = false;
					break;
				}
				
				if (messageDetail.getCount() > pageSize) {
					hasMore = true;
				} else {
					hasMore = false;
				}
				
				if (messageDetail.getCount() > pageSize) {
					int forc = messageDetail.getCount() - pageSize;
					for (int i = 0; i < forc; i++) {
						messageDetail.removeRow(pageSize);
					}
				}
				messageDetail.parse();
				totalCount = messageDetail.getCount();
				selectedIndex = 0;
				if (messageDetail.moveNext()) {
					names = new String[totalCount];
					serialNos = new String[totalCount];
					subtitles = new String[totalCount];
					for (int i = 0; i < totalCount; i++) {
						messageDetail.setIndex(i);
						// Here names holds the serial number, serialNos the title and subtitles
						// only the send date; codes is left as it was.
						names[i] = messageDetail.getLSerialNo();
						serialNos[i] = messageDetail.getVcTitle();
						subtitles[i] = messageDetail.getLSendDate();
					}
				}
				final ColligateInfoSimpleAdapter infoAdapter = new ColligateInfoSimpleAdapter(getApplicationContext(),
						ColligateInfoTitleView.class);
				infoAdapter.setDataSet(messageDetail);

				// Only the default-mode adapter gets the dimmed text colour.
				infoAdapter.setTextColor(getResources().getColor(R.color.colligate_dim));
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						listView.setAdapter(infoAdapter);
					}
				});
				break;
			}
		}
	};

	/**
	 * Creates the popup once and reuses it. Each time it loads the page's titles (serialNos), ids
	 * (names) and dates (subtitles), the row to start on and the row count, then shows the popup.
	 */
	private void showSerials(String[] names, String[] subtitles, String[] serialNos, int totalCount, int selectedIndex) {
		if (contentPopup == null) {
			contentPopup = new InfoContentPopup(this);
		}
		contentPopup.setTitles(serialNos);
		contentPopup.setContentIds(names);
		contentPopup.setDates(subtitles);
		contentPopup.setCurrentIndex(selectedIndex);
		contentPopup.setPageCount(totalCount);
		contentPopup.show();
	}

	@Override
	public void onVisibleRangeChanged(int fromIndex, int toIndex) {

	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.info_serial_activity);

		listView = (MovePageListView) findViewById(R.id.list);
		listView.setOnPageMovedListener(this);

		Intent intent = getIntent();
		infoService = intent.getStringExtra("info_service");
		titleKey = intent.getStringExtra("activity_title_key");
		lockFlag = intent.getStringExtra("info_lock_flag");
		branchNo = intent.getStringExtra("branch_no_send");

		listView.setOnItemClickListener(itemClickListener);
		listView.setLongClickable(false);
		serialsPager.setOffset(0);
		gestureDetector = new GestureDetector(this, flingListener);
		// The first page starts at offset 0, which matches pageOffset's initial value.
		loadPage(0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The list keeps its own touch listener, so the fling detector is fed here.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public void loadPage(int offset) {
		showLoadingDialog();
		// Asks for pageSize + 1 rows from the offset, which is sent as a string, so the reply can
		// reveal whether a following page exists.
		TradeRequestSender.sendStringIntRequest(infoService, String.valueOf(offset), pageSize+1, dataHandler);
	}

	@Override
	public CharSequence getTitleText() {
		// The title is the "activity_title_key" extra, or the base class title when that extra is
		// absent.
		return titleKey == null ? super.getTitleText() : titleKey;
	}

	@Override
	public void loadPreviousPage() {
		// At offset 0 a toast says this is already the first page; otherwise the offset steps back
		// one page, for example from 40 to 20.
		if(pageOffset == 0) {
			showToast("已经是第一页了");
		} else {
			pageOffset -= pageSize;
			loadPage(pageOffset);
		}
	}

	@Override
	public void loadNextPage() {
		// Paging forward depends on hasMore from the last reply; from offset 20 the next request
		// starts at 40.
		if(!hasMore) {
			showToast("已经是最后一页了");
		} else {
			pageOffset = (short) (pageOffset + pageSize);
			loadPage(pageOffset);
		}
	}

}
