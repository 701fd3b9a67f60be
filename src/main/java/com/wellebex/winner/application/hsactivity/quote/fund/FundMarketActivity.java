/*
 * Shows a paged list of fund companies and opens a company's detail screen when a row is tapped.
 * loadPage works out a record offset, sends a request for 21 records through the trade connection
 * and keeps the returned request id. responseHandler checks each reply for an error, matches the
 * id for function 650, sets loadMoreEnabled and, on the first page, inserts a bank row.
 * handleHistoryMenuClick then binds the packet to the list adapter on the UI thread. The inherited
 * paging callbacks and onResume set page, pagingBack and firstPage before they call loadPage,
 * because loadPage reads those flags to choose the offset.
 */
package com.wellebex.winner.application.hsactivity.quote.fund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.t2sdk.common.share.dataset.DatasetAttribute;
import com.wellebex.armo.t2sdk.common.share.event.field.FieldCreator;
import com.wellebex.armo.t2sdk.common.share.event.field.FieldValue;
import com.wellebex.armo.sdk.common.packet.info.FundCompanyPositionRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.BaseActivity;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter;
import com.wellebex.winner.data.fund.ShBankFundManager;
import com.wellebex.winner.data.function.FunctionConfig;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.Map;
import java.util.Vector;

public class FundMarketActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Current page number, starting at 1; loadNextPage passes it to loadPage and then increments
	 * it, and loadPreviousPage passes page - 1 and then decrements it, so the toast shows the page
	 * being loaded.
	 */
	private int page = 1;
	ItemListAdapter<FundSituationView> adapter;
	/**
	 * Id returned by sendRequest for the latest loadPage, used to drop replies to earlier
	 * requests.
	 */
	private int requestId = 0;
	/**
	 * The adapter is built on the first reply only; later replies reuse it and just replace its
	 * data.
	 */
	private boolean needNewAdapter = true;
	/**
	 * Row index taken from the "bank" intent extra; -1, also used when the extra is missing or
	 * cannot be parsed, turns applyBankFilter off.
	 */
	private int bankIndex = -1;
	// 目前是否已经由前进翻页返回
	private boolean pagingBack = false;
	/**
	 * Source of the empty field values used to fill the inserted bank row.
	 */
	private FieldCreator itemFactory = FieldCreator.getNewInstance(new DatasetAttribute());

	// 表格数据开始位置
	private short offset = 0;
	// 页面中表格的数据数量
	public int pageSize = 20;

	/**
	 * A non-"0" error number only dismisses the loading dialog and shows the error text; among
	 * successful replies, only function 650 is handled.
	 */
	private Handler responseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				if (msg.obj instanceof ResponseMessage) {
					ResponseMessage msg_7 = (ResponseMessage) msg.obj;
					if (!"0".equals(msg_7.getErrorNo())) {
						dismissLoadingDialog(); // 取消新建进度框
						StringUtils2.showToast(msg_7.getErrorInfo());
					} else {
						switch (msg_7.getFunctionId()) {
						case 650:
							// A reply with request id 0 is accepted whatever the current id is.
							if (requestId != msg_7.getRequestId()
									&& msg_7.getRequestId() != 0)
								return;
							dismissLoadingDialog(); // 取消新建进度框
							FundCompanyPositionRequest request = new FundCompanyPositionRequest(
									msg_7.getPacket());
							// One record more than a page is requested, so 21 returned records
							// means another page exists; handleHistoryMenuClick later clears the
							// flag again if fewer than pageSize records came back.
							if (request.getRecordCount() > 20) {
								loadMoreEnabled = true;
							} else {
								loadMoreEnabled = false;
							}
							// The bank row is inserted only while firstPage is set, so it appears
							// on page 1 alone.
							if (firstPage) {
								applyBankFilter(request);
							}
							handleHistoryMenuClick(request);
							break;
						default:
						}
					}
				}
			}
		}
	};

	/**
	 * True until the first page has been bound with scroll paging on; loadPreviousPage sets it
	 * again when going from page 2 back to page 1, which makes loadPage use offset 0 and brings
	 * the bank row back.
	 */
	private boolean firstPage = true;

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.fund_market_company);
		getListView().setFocusable(true);
		getListView().requestFocus();
		getListView().setItemsCanFocus(true);
		// Key, touch, scroll and item-click listeners are attached only when the base class
		// enables scroll paging, so without it rows cannot be tapped.
		if (isScrollListenerEnabled()) {
			listView.setOnKeyListener(getKeyListener());
			listView.setOnTouchListener(getTouchListener());
			listView.setOnScrollListener(getScrollListener());
			listView.setOnItemClickListener(this);
		}
		Intent intent = getIntent();
		bankIndex = StringUtils2.parseInt(intent.getStringExtra("bank"),
				-1);
	}

	/**
	 * Takes focus away from the inherited buttons and the home and search buttons so key focus
	 * stays on the list; any exception, such as a missing view, is printed and ignored.
	 */
	private void disableButtonFocus() {
		try {
			if (super.buttons != null) {

				for (int i = 0; i < super.buttons.length; i++) {
					if (super.buttons[i] != null)
						super.buttons[i].setFocusable(false);
				}
				ImageButton homeButton = (ImageButton) this
						.findViewById(R.id.home_button);
				homeButton.setFocusable(false);
				ImageButton searchButton = (ImageButton) this
						.findViewById(com.facebook.react.R.id.search_button);
				searchButton.setFocusable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the UI thread because it replaces adapter data and list selection; a reply with
	 * fewer than pageSize (20) records turns loading more off.
	 */
	private void handleHistoryMenuClick(final FundCompanyPositionRequest request) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (needNewAdapter) {
					adapter = new ItemListAdapter<FundSituationView>(
							FundMarketActivity.this, FundSituationView.class);
					adapter.setSelectable(false);
					adapter.setSelectedIndex(pageSize);
					needNewAdapter = false;
				} else {
					adapter.setSelectable(false);
				}
				adapter.setData(request);
				getListView().setSelection(selectedIndex);
				setAdapter(adapter);
				int recordCount = request.getRecordCount();
				if (recordCount < pageSize) {
					loadMoreEnabled = false;
				}
				if (isScrollListenerEnabled()) {
					getListView().setSelection(selectedIndex);
					if (firstPage) {
						disableButtonFocus();
						firstPage = false;
					}
				}
			}
		});

	}

	/**
	 * Offset examples with pageSize 20: without scroll paging, or when paging back, page 3 gives
	 * (3 - 1) * 20 = 40; forward scroll paging gives 0 on the first page, and otherwise pageno *
	 * 20, so loadPage(2) gives 40.
	 */
	private void loadPage(int pageno) {
		showLoadingDialog();
		if (!isScrollListenerEnabled()) {
			offset = (short) ((pageno - 1) * pageSize);
		} else {
			if (pagingBack) {
				offset = (short) ((pageno - 1) * pageSize);
			} else {
				if (firstPage) {
					offset = (short) 0;
				} else {
					offset = (short) (pageno * pageSize);
				}
			}
		}

		FundCompanyPositionRequest requestData = new FundCompanyPositionRequest();
		requestData.setVcPositionStr(String.valueOf(offset));
		// 多请求一条用来判断是否还有下一页
		requestData.setLRequestNum(String.valueOf(21));
		// The id is kept so that responseHandler can ignore replies to older requests.
		requestId = WinnerApplication.getInstance().getTradeMacs()
				.sendRequest(requestData, responseHandler);
	}

	/**
	 * Inserts a row at bankIndex built from one empty value per existing row, moves the packet
	 * position to it, and then writes each company info entry into it with putValue; if there is
	 * no company info, the row stays empty.
	 */
	private void applyBankFilter(FundCompanyPositionRequest request) {
		if (request == null || bankIndex == -1) {
			return;
		}
		Vector<FieldValue> banks = new Vector<FieldValue>();
		int bankCount = request.getDataSet().getRowCount();
		for (int i = 1; i <= bankCount; i++) {
			banks.add(itemFactory.getFieldValue((Object) null));
		}
		request.getDataSet().addRow(banks, bankIndex);
		request.setPosition(bankIndex);
		Map<String, String> companyInfo = ShBankFundManager.getInstance()
				.getCompanyInfo();
		if (companyInfo == null || companyInfo.size() == 0) {
			return ;
		}
		for (String key : companyInfo.keySet()) {
			String value = companyInfo.get(key);
			request.getDataSet().putValue(key, value);
		}
	}

	/**
	 * loadPage recomputes offset from page, so the offset argument does not reach the request;
	 * from page 1 (after the first bind) this asks for offset 20 and the toast shows page 2.
	 */
	@Override
	protected void loadNextPage(short offset, int nextPage) {
		this.offset = offset;
		pagingBack = false;
		loadPage(page);
		StringUtils2.showToast("第" + ++page + "页");
	}

	/**
	 * pagingBack makes loadPage use (pageno - 1) * pageSize: from page 3 it calls loadPage(2),
	 * which gives offset 20, and page becomes 2.
	 */
	@Override
	protected void loadPreviousPage(short offset, int prevPage) {
		this.offset = (short) (offset - 1);
		if (page == 2) {
			firstPage = true;
		}
		pagingBack = true;
		loadPage(page - 1);
		StringUtils2.showToast("第" + --page + "页");
	}

	@Override
	public CharSequence getTitleText() {
		// Takes the title from the desktop function entry "1-17" and falls back to a fixed title
		// when the entry is absent.
		Map<?, ?> functionEntries = WinnerApplication
				.getInstance().getDataRepository().getDesktopFunctions();
		FunctionConfig.FunctionEntry functionEntry = (FunctionConfig.FunctionEntry) functionEntries.get("1-17");
		return functionEntry != null ? functionEntry.getName() : "基金行情";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the company code from the row's fundcompanycode text, which FundSituationView
		// fills in; a code equal to ShBankFundManager's own code is sent to function "1-17-1" as a
		// fixed key instead of the code itself.
		LinearLayout container = (LinearLayout) view;
		TextView ccodeString = (TextView) container
				.findViewById(R.id.fundcompanycode);
		String companyCode = ccodeString.getText().toString();
		if (companyCode != null && !companyCode.equals("")) {
			if (companyCode.equals(ShBankFundManager.getInstance()
					.getCompanyCode())) {
				Intent intent = new Intent();
				intent.putExtra("fund_company_tcode_key", "AAAAAAA");
				ActivityNavigator.navigateWithIntent((Context) this, "1-17-1", intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("fund_company_tcode_key", companyCode);
				ActivityNavigator.navigateWithIntent((Context) this, "1-17-1", intent);
			}

		} else {
			this.showMessage("没有基金公司代码");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// With pagingBack set, the current page is reloaded at (page - 1) * pageSize, for example
		// offset 0 on page 1.
		pagingBack = true;
		loadPage(page);
	}

}
