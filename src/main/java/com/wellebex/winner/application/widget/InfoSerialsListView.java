/*
 * Shows one page of news rows for a column code in a paged list, and opens a detail popup for the
 * tapped row. initData or a page move calls requestPage, which shows a progress dialog and asks
 * for one more row than a page holds. responseHandler trims the reply to one page and fills the
 * title, summary, date and serial arrays. It then swaps in a new adapter and updates pageIndex and
 * the cursor kept in pageState. loadNextPage and loadPreviousPage read pageIndex and pageState
 * exactly as the handler last left them.
 */
package com.wellebex.winner.application.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.armo.sdk.common.message.MessageDetail;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.base.items.ColligateInfoTitleView;
import com.wellebex.winner.application.hsactivity.info.activity.InfoContentPopup;
import com.wellebex.winner.application.hsactivity.info.activity.PagedStringBuffer;
import com.wellebex.winner.application.hsactivity.info.service.ColligateInfoSimpleAdapter;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

/**
 * 
 				资讯系列 列表样式
 *
 */
public class InfoSerialsListView extends MovePageListView implements
		MovePageListView.OnPageMovedListener {
	private Context context;
	private String[] titles;
	private String[] summaries;
	private String[] dates;
	private String[] serialNos;
	private int selectedIndex;
	private int itemCount;
	/**
	 * Created on the first tap and reused for later taps.
	 */
	private InfoContentPopup detailAdapter;
	private String code = "";
	private ColligateInfoSimpleAdapter listAdapter;
	private ProgressDialog progressDialog;
	/**
	 * Slot k holds the position string that a request passes to fetch page k+1, and slot 0 is read
	 * as the start of the first page.
	 */
	private PagedStringBuffer pageState = new PagedStringBuffer(); // 缓存前一页的数据，处理翻页
	/**
	 * Number of the page on screen: 0 before any reply, 1 after the first page loads.
	 */
	private int pageIndex;

	public InfoSerialsListView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		this.context = context;
		setOnPageMovedListener(this);
	}

	public InfoSerialsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOnPageMovedListener(this);
	}

	public InfoSerialsListView(Context context) {
		super(context);
		this.context = context;
		setOnPageMovedListener(this);
	}

	/**
	 * The popup gets the arrays of the current page, and the page's row count is passed as its
	 * page count.
	 */
	private void showDetail(String[] contentIds, String[] dateList, String[] titleList,
			int pageCount, int currentIndex) {
		if (detailAdapter == null) {
			detailAdapter = new InfoContentPopup(context);
		}
		detailAdapter.setTitles(titleList);
		detailAdapter.setContentIds(contentIds);
		detailAdapter.setDates(dateList);
		detailAdapter.setCurrentIndex(currentIndex);
		detailAdapter.setPageCount(pageCount);
		detailAdapter.show();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Only a null view or a title row opens the detail; other row views are ignored.
			if (view == null || view instanceof ColligateInfoTitleView) {
				listAdapter.notifyDataSetChanged();
				selectedIndex = position;
				showDetail(serialNos, dates, titles, itemCount, selectedIndex);
			}
		}
	};

	private void showMessage(String str) {
		StringUtils2.showToast(str);
	}

	/**
	 * The dialog is built once and reused, and it can be cancelled with back or with its close
	 * button.
	 */
	private void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getContext());
			progressDialog.setMessage("加载数据,请稍候……");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setButton("关闭", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		}
		progressDialog.show();
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	/**
	 * Shows the first page of the information column code.
	 */
	public void initData(String code) {
		// Resetting pageIndex to 0 makes the handler treat the reply as the first page, even if
		// the last gesture was downward.
		this.code = code;
		pageIndex = 0;
		pageState.setFinished(false);
		requestPage(pageState.getItem(0));
	}

	/**
	 * Redraws the rows shown.
	 */
	public void dataNotify() {
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 根据页码请求数据
	 * 
	 * @param pageCode
	 */
	public void requestPage(String pageCode) {
		showProgressDialog();
		// The extra row tells the handler whether another page exists; it is dropped before
		// display.
		TradeRequestSender.sendStringIntRequest(code, pageCode, pageState.getPageSize() + 1, responseHandler);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring against a very large AT_MOST height lets the list take the height of all its
		// rows. The value is shifted right by 2 because MeasureSpec keeps the mode in the top two
		// bits.
		super.onMeasure(
				widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Set after inflation, so it also applies when the view comes from XML.
		setOnItemClickListener(itemClickListener);
	}

	private Handler responseHandler = new ResponseHandler() {
		@Override
		public void onComplete() {
			InfoSerialsListView.this.dismissProgressDialog();
		}

		@Override
		public void handleResult(Message msg) {
			InfoSerialsListView.this.dismissProgressDialog();
			ResponseMessage responseMessage = (ResponseMessage) msg.obj;
			switch (responseMessage.getFunctionId()) {
			// Only replies with function id 20526 are handled; any other reply is ignored.
			case 20526: {
				final MessageDetail messageDetail = new MessageDetail(
						responseMessage.getMessageBody());
				int pageSize = pageState.getPageSize();
				// The first page always counts as a forward move, whatever the last gesture was.
				boolean isScrollUp = isScrollUp() || pageIndex == 0;
				// An empty reply shows a toast and keeps the current rows and pageIndex. Only a
				// forward move marks the end.
				if (messageDetail.getRowCount() == 0) {
					showMessage("无资讯内容！");
					if (isScrollUp)
						pageState.setFinished(true);
					break;
				}
				// With a page size of 20, a 21-row reply leaves more pages and loses row 20. A
				// 15-row reply is the last page and is shown whole.
				if (messageDetail.getRowCount() > pageSize)
					pageState.setFinished(false);
				else
					pageState.setFinished(true);
				if (messageDetail.getRowCount() > pageSize) {
					int c = messageDetail.getRowCount() - pageSize;
					for (int i = 0; i < c; i++) {
						// Deleting at the same index each time removes the tail, because later
						// rows shift down into it.
						messageDetail.deleteRow(pageSize);
					}
				}
				// Rewinds the detail before the rows are read by index.
				messageDetail.rewind();
				itemCount = messageDetail.getRowCount();
				selectedIndex = 0;
				if (messageDetail.getRowCount() > 0) {
					titles = new String[itemCount];
					summaries = new String[itemCount];
					dates = new String[itemCount];
					serialNos = new String[itemCount];
					for (int i = 0; i < itemCount; i++) {
						messageDetail.moveTo(i);
						titles[i] = messageDetail.getVcTitle(); // 标题
						summaries[i] = messageDetail.getSummary(); // 摘要
						dates[i] = messageDetail.getLSendDate(); // 时间
						serialNos[i] = messageDetail.getLSerialNo(); // 流水号
					}
				}
				// 显示
				listAdapter = new ColligateInfoSimpleAdapter(getContext(),
						ColligateInfoTitleView.class);
				listAdapter.setDataSet(messageDetail);
				// Posting runs the adapter swap from the view's message queue instead of inside
				// the handler callback.
				post(new Runnable() {
					
					@Override
					public void run() {
						setAdapter(listAdapter);
					}
				});
				
				// A forward move counts the new page and stores its last row's position string in
				// the slot of the new pageIndex, which is where the next page starts. A backward
				// move only counts down.
				if (isScrollUp) {
					pageIndex++;
					messageDetail.moveTo(messageDetail.getRowCount() - 1);
					String pageLastCode = messageDetail.getVcPositionStr();
					pageState.setItem(pageIndex, pageLastCode);
				} else {
					pageIndex--;
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 上翻页处理
	 */
	@Override
	public void loadPreviousPage() {
		// Example: on page 3, which started at slot 2, page 2 starts at slot 1, that is 3 - 2. On
		// page 1 the index is -1, so the first-page message is shown.
		int shouldStartIdx = pageIndex - 1 - 1;
		if (shouldStartIdx < 0)
			showPageEndMessage(false);
		else
			requestPage(pageState.getItem(shouldStartIdx));
	}

	/**
	 * 提示已到首页或末页
	 */
	protected void showPageEndMessage(boolean last) {
		if (last) {
			showMessage("已经是最后一页了");
		} else {
			showMessage("已经是第一页了");
		}
	}

	/**
	 * 下翻页处理
	 */
	@Override
	public void loadNextPage() {
		// The finished flag comes from the latest reply, set by its row count.
		if (!pageState.isFinished()) {
			// Slot pageIndex is the cursor stored after the page now shown.
			requestPage(pageState.getItem(pageIndex));
		} else {
			showPageEndMessage(true);
		}
	}

	@Override
	public void onVisibleRangeChanged(int firstVisibleIndex, int lastVisibleIndex) {
		
	}

}
