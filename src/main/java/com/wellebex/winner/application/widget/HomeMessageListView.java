/*
 * Shows one page of push messages in a list, loads pages over the network, and opens a popup
 * detail window for a tapped message with next and previous stepping. List and content requests go
 * through RequestAPI, and their replies reach the shared handler, which tells them apart by
 * function id. A list reply replaces mMsgList and installs a new adapter; a content reply fills
 * the detail window. mMsgList is a single cursor shared by the adapter, the click listener and the
 * detail code, so each reader moves it with setIndex before reading a row. Item taps and stepping
 * assume a list reply has already arrived.
 */
package com.wellebex.winner.application.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.message.MsgContentQuery;
import com.wellebex.armo.sdk.common.busi.message.MsgListQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.info.activity.PageAide;
import com.wellebex.winner.application.hsactivity.message.MessageDetailWindow;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

public class HomeMessageListView extends MovePageListView implements
		MovePageListView.OnPageMovedListener {

	/**
	 * Tracks the current page number, page size and total count; its page number and limit feed
	 * every list request.
	 */
	private PageAide mPageAide = new PageAide();

	private HomeMessageAdapter msgAdapter;

	private MessageDetailWindow mDetailWindow;

	/**
	 * 当前选中的消息队列中的位置
	 */
	private int mCurrentPosition;

	private ProgressDialog pdialog;

	/**
	 * Counts content requests so only the reply to the latest one reaches the detail window.
	 */
	private int mContentRequestSeq;

	/**
	 * Parsed reply of the latest list request, used as a cursor over its rows; null until the
	 * first reply arrives.
	 */
	private MsgListQuery mMsgList;

	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			mCurrentPosition = position;
			mMsgList.setIndex(mCurrentPosition);
			showDetail(mCurrentPosition);
		}
	};

	class HomeMessageAdapter extends BaseAdapter {
		public int getCount() {
			return mMsgList == null ? 0 : mMsgList.getRowCount();
		}

		/**
		 * Moves the shared cursor to the row and returns the cursor itself, so a caller holding
		 * the result sees it move whenever another row is read.
		 */
		public Object getItem(int position) {
			if (mMsgList == null) {
				return null;
			} else {
				mMsgList.setIndex(position);
				return mMsgList;
			}
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(HomeMessageListView.this
						.getContext(), R.layout.info_list_item, null);
				// Every row gets a fixed height of 48dp, whatever its content.
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.FILL_PARENT, Tool
								.dpToPx(48.0F)));
				convertView.setPadding(5, 5, 5, 5);
			}
			TextView infoTitleView = (TextView) convertView
					.findViewById(R.id.info_text);
			if (mMsgList != null) {
				mMsgList.setIndex(position);
				infoTitleView.setText(mMsgList.getPushMsgTitle());
				mMsgList.getPushReceiptStatus();
			} else {
				infoTitleView.setText("");
			}
			return convertView;
		}
	}

	private MessageDetailWindow.OnNextPrevOpration mOnNextPrevOpration = new MessageDetailWindow.OnNextPrevOpration() {

		// A flag of 1 steps forward and -1 steps back, each only while a row exists in that
		// direction; other values just refresh the buttons. Example: with 5 rows at position 4, a
		// forward step does nothing and the next button stays disabled.
		public void onNextPrev(int flag) {
			if (1 == flag) {
				if (mCurrentPosition < mMsgList.getRowCount() - 1) {
					showDetail(++mCurrentPosition);
				}
			} else if (-1 == flag) {
				if (mCurrentPosition > 0) {
					showDetail(--mCurrentPosition);
				}
			}
			checkNextPrev();
		}
	};

	private Handler handler = new HsHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			// Every reply closes the progress dialog, including one with an unlisted function id
			// such as the receipt reply; only the two cases below change state.
			dismissProgressDialog();
			INetworkEvent event = (INetworkEvent) msg.obj;
			switch (event.getFunctionId()) {
			// The 730003 reply is parsed as a message list that replaces the current page.
			case 730003: {
				MsgListQuery ansMsgListQuery = new MsgListQuery(event
						.getMessageBody());
				mMsgList = ansMsgListQuery;
				mMsgList.beforeFirst();
				// An empty page sets the count to 0 even if the reply reports a larger total.
				mPageAide
						.setCount(mMsgList.getRowCount() > 0 ? mMsgList
								.getTotalCount() : 0);
				msgAdapter = new HomeMessageAdapter();
				// The adapter is set through post, so it runs from the view's message queue after
				// this reply handling returns.
				post(new Runnable() {
					public void run() {
						setAdapter(msgAdapter);
					}
				});
				break;
			}
			// The 731004 reply carries the body of one message, which is written into the already
			// open detail window.
			case 731004: {
				MsgContentQuery msgContentQuery = new MsgContentQuery(event
						.getMessageBody());
				final String content = msgContentQuery.getMsgContent();
				post(new Runnable() {

					public void run() {
						mDetailWindow.setContent(content);
					}
				});
				break;
			}
			}
		}

		@Override
		public void errorResult() {
			dismissProgressDialog();
		}
	};

	public HomeMessageListView(Context context) {
		super(context);
		setOnPageMovedListener(this);
	}

	public HomeMessageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageMovedListener(this);
	}

	public HomeMessageListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setOnPageMovedListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOnItemClickListener(onItemClickListener);
	}

	/**
	 * Cancels the shared dialog only when it is showing, so every reply path can call it.
	 */
	protected void dismissProgressDialog() {
		if (pdialog != null && pdialog.isShowing()) {
			pdialog.cancel();
		}
	}

	/**
	 * The dialog is created once and reused by later calls; its close button cancels it.
	 */
	private void showProgressDialog() {
		if (pdialog == null) {
			pdialog = new ProgressDialog(getContext());
			pdialog.setMessage("加载数据,请稍候……");
			pdialog.setIndeterminate(true);
			pdialog.setCancelable(true);
			pdialog.setButton("关闭",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
		}
		pdialog.show();
	}

	/**
	 * Opens or reuses the detail popup centred on the root view, fills its header for the row at
	 * position, requests that row's body, and marks the row as read locally. Callers must set
	 * mCurrentPosition to position first, because checkNextPrev reads that field rather than the
	 * argument.
	 */
	private void showDetail(int position) {
		if (mDetailWindow == null) {
			mDetailWindow = new MessageDetailWindow(getContext());
			mDetailWindow.setOnNextPrevOpration(mOnNextPrevOpration);
			mDetailWindow.setHeight(Tool.dpToPx(440.0F));
			mDetailWindow.setWidth(Tool.dpToPx(300.0F));
			mDetailWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.transparent));
			mDetailWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);

			mDetailWindow.setOutsideTouchable(true);
			mDetailWindow.setTouchable(true);
		} else if (!mDetailWindow.isShowing()) {
			mDetailWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		}
		// This call needs the window created above, since checkNextPrev writes into it.
		checkNextPrev();

		mMsgList.setIndex(position);
		int rowCount = mMsgList.getRowCount();

		// Example: position 2 of 10 rows shows 3/10.
		mDetailWindow.setContentNum((position + 1) + "/" + rowCount);
		mDetailWindow.setTitle(mMsgList.getPushMsgTitle());
		mDetailWindow.setDate(mMsgList.getCreateDate());
		// Example: tapping a row gives seq 1, and stepping next before that reply arrives gives
		// seq 2. When the reply for seq 1 comes in, 1 no longer equals 2, so it is dropped.
		final int seq = ++mContentRequestSeq;
		RequestAPI.requestMsgContent(mMsgList.getPushMsgId(), new HsHandler() {

			@Override
			public void hsHandleMessage(Message msg) {
				dismissProgressDialog();
				if (seq == mContentRequestSeq) {
					// Message.obtain copies the reply, giving the shared handler its own message
					// to dispatch on function id.
					handler.sendMessage(Message.obtain(msg));
				}
			}

			@Override
			public void errorResult() {
				dismissProgressDialog();
			}
		});

		// A receipt is sent only for rows whose status is "0"; its reply goes to the shared
		// handler, where it only closes the dialog.
		if (mMsgList.getPushReceiptStatus().equals("0")) {
			RequestAPI.requestMsgReceipt(Tool.getMobile(), mMsgList
					.getPushMsgId(), handler);
		}
		// The status is set to "3" locally without waiting for any receipt reply, and the list is
		// then asked to redraw.
		mMsgList.setPushReceiptStatus("3");
		msgAdapter.notifyDataSetChanged();
	}

	/**
	 * Enables next unless the position is the last row, and previous unless it is the first; with
	 * one row, both are disabled.
	 */
	private void checkNextPrev() {
		if (mCurrentPosition < mMsgList.getRowCount() - 1) {
			mDetailWindow.setEnableNext(true);
		} else {
			mDetailWindow.setEnableNext(false);
		}

		if (mCurrentPosition > 0) {
			mDetailWindow.setEnablePrev(true);
		} else {
			mDetailWindow.setEnablePrev(false);
		}
	}

	/**
	 * Steps the page aide back and requests that page; the reply replaces the list through the
	 * shared handler. Unlike initData, it shows no progress dialog.
	 */
	public void loadPreviousPage() {
		if (mPageAide.hasPrev()) {
			mPageAide.prev();
			RequestAPI.requestMsgList(Tool.getMobile(),
					mPageAide.getPageNumber(), mPageAide
							.getLimit(), handler);
		} else {
			showToast("已经是第一页了");
		}
	}

	/**
	 * Works like loadPreviousPage in the forward direction, with its own end-of-list toast.
	 */
	public void loadNextPage() {
		if (mPageAide.hasNext()) {
			mPageAide.next();
			RequestAPI.requestMsgList(Tool.getMobile(),
					mPageAide.getPageNumber(), mPageAide
							.getLimit(), handler);
		} else {
			showToast("已经是最后一页了");
		}
	}

	public void onVisibleRangeChanged(int startPosition, int endPositon) {

	}

	private void showToast(String message) {
		Tool.showToast(message);
	}

	/**
	 * Resets scrolling, then requests the page the page aide currently points at, showing the
	 * progress dialog until the reply or an error arrives.
	 */
	public void initData() {
		showProgressDialog();
		resetScrollState();
		RequestAPI.requestMsgList(Tool.getMobile(),
				mPageAide.getPageNumber(), mPageAide
						.getLimit(), handler);
	}
}
