/*
 * Shows fund companies in a paged list fetched with function 650, and opens a company's page on
 * tap. requestPage works out a start position, sends the request and keeps its sender id.
 * responseHandler accepts only the reply with that id, or id 0. On the first page it inserts the
 * bank row through fillCompanyData, then showCompanies fills the adapter on the UI thread.
 * loadNextPage and loadPrevPage move pageNo and set reverseLoad and firstPage, which requestPage
 * reads to choose the offset.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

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
import com.wellebex.winner.application.base.viewImpl.AbstractListView;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.quote.fund.FundSituationView;
import com.wellebex.winner.data.fund.ShBankFundManager;
import com.wellebex.winner.data.function.FunctionConfig;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.Map;
import java.util.Vector;

public class FundMarketView extends AbstractListView implements
		AdapterView.OnItemClickListener {

	private int pageNo = 1;
	/**
	 * Sender id of the latest request. Replies carrying any other non-zero id are ignored.
	 */
	private int requestId = 0;
	com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter<FundSituationView> companyList;
	private boolean firstLoad = true;
	/**
	 * Row index where fillCompanyData inserts the bank row. It is read from the bank argument with
	 * -1 as the default, and -1 turns the insert off.
	 */
	private int bankType = -1;
	/**
	 * Set by loadPrevPage and cleared by loadNextPage. While it is set, requestPage uses (page -
	 * 1) * pageSize3 as the start.
	 */
	private boolean reverseLoad = false;
	private FieldCreator recordPool = FieldCreator.getNewInstance(new DatasetAttribute());
	private short startPos = 0;
	/**
	 * Page size used to compute start positions. Each request itself asks for 21 records.
	 */
	public int pageSize3 = 20;
	private Handler responseHandler = new Handler() {
		public void handleMessage(Message message) {
			if (message.obj != null && message.obj instanceof ResponseMessage) {
				ResponseMessage wmsg = (ResponseMessage) message.obj;
				// Any error number other than "0" closes the progress dialog, shows the error text
				// and drops the reply.
				if (!"0".equals(wmsg.getErrorNo())) {
					((HsMainActivity) context).dismissProgress();
					StringUtils2.showToast(wmsg.getErrorInfo());
					return;
				}
				switch (wmsg.getFunctionId()) {
				case 650:
					// 只处理最近一次请求的应答
					if (requestId == wmsg.getSenderId()   || wmsg.getSenderId() ==0) {
						((HsMainActivity) context).dismissProgress();
						// Wraps the reply data so its dataset can be read and changed.
						FundCompanyPositionRequest response = new FundCompanyPositionRequest(
								wmsg.getData());
						if (firstPage) {
							fillCompanyData(response);

						}

						 
						
						// A reply of 21 records, one more than pageSize3, turns autoLoad on.
						// Twenty records or fewer turn it off.
						if(response.getRecordCount() > 20 ){
							autoLoad = true ;
						}else{
							autoLoad = false ;
						}
						
						// showCompanies may turn autoLoad off again when fewer than pageSize
						// records arrive.
						showCompanies(response);
					}
					break;

				default:
					break;
				}
			}
		}
	};

	/**
	 * True until the first reply has been shown with a scroll listener. While it is true, a
	 * forward request starts at 0 and the reply gets the bank row. loadPrevPage and onResume set
	 * it back to true.
	 */
	private boolean firstPage = true;

	public FundMarketView(Context activity, String viewId, Bundle bundle) {
		super(activity, viewId, bundle);
		bindListeners();
	}

	@SuppressWarnings("unchecked")
	private void showCompanies(final FundCompanyPositionRequest request) {

		((HsMainActivity) context).runOnUiThread(new Runnable() {
			public void run() {
				// The adapter is built once, on the first reply. Later replies only replace its
				// data.
				if (firstLoad) {
					companyList = new com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter<FundSituationView>(
							context, FundSituationView.class);
					companyList.setSelectable(false);
					companyList.setSelectedIndex(pageSize);
					firstLoad = false;
				} else
					companyList.setSelectable(false);
				companyList.setData(request);
				getListView().setSelection(pendingOffset);
				setAdapter(companyList);
				
				if(request.getRecordCount() < pageSize){
					autoLoad = false ;
				}
				
				if (usesScrollListener()) {
					// In scroll mode the selection is applied again after the adapter has been
					// attached.
					getListView().setSelection(pendingOffset);
					// Runs once for each first page and takes focus away from the title bar's home
					// and search buttons.
					if (firstPage) {
						disableHomeButtons();
						firstPage = false;
					}
				}
			}
		});

	}

	/**
	 * With pageSize3 at 20, a request without a scroll listener for page 3 starts at (3-1)*20 =
	 * 40. Scrolling forward to page 3 after the first page starts at 20*3 = 60, and the first page
	 * starts at 0. The result is cast to short.
	 */
	private void requestPage(int newPageNo) {
		((HsMainActivity) context).showProgress();
		if (!usesScrollListener()) {
			startPos = (short) ((newPageNo - 1) * pageSize3);
		} else {
			if (reverseLoad) {
				startPos = (short) ((newPageNo - 1) * pageSize3);
			} else {
				if (firstPage) {
					startPos = 0;
				} else {
					startPos = (short) (pageSize3 * newPageNo);
				}
			}
		}
		FundCompanyPositionRequest request = new FundCompanyPositionRequest();
		request.setVcPositionStr(String.valueOf(startPos));
		// Asks for 21 records, one more than pageSize3, so that the handler can tell whether
		// another page follows.
		request.setLRequestNum(String.valueOf(21));
		// Keeps the sender id so that responseHandler can ignore replies to older requests.
		requestId = WinnerApplication.getInstance().getTradeMacs().sendRequest(request,
				responseHandler);
	}

	/**
	 * Inserts a row of empty values (one per column of the reply) at index bankType and makes it the current row, then writes each
	 * company name under its code. Nothing is done when bankType is -1. The names are skipped when
	 * the company map is null or empty.
	 */
	private void fillCompanyData(FundCompanyPositionRequest request) {

		if (request == null || bankType == -1) {
			return;
		}
		// One null field per column of the reply's dataset.
		Vector<FieldValue> records = new Vector<FieldValue>();
		int cSize = request.getDataset().getColumnCount();
		for (int i = 1; i <= cSize; i++) {
			records.add(recordPool.getFieldValue((Object) null));
		}
		request.getDataset().addRow(records, bankType);
		request.setPosition(bankType);

		Map<String, String> companyMap = ShBankFundManager.getInstance()
				.getCompanyInfo();
		if (companyMap == null || companyMap.size() == 0) {
			return;
		}
		for (String code : companyMap.keySet()) {
			String vcCompanyName = companyMap.get(code);

			request.getDataset().putValue(code, vcCompanyName);
		}
	}

	private void disableHomeButtons() {
		try {
			// If either button is missing or of another type, the exception is only logged.
			ImageButton homeButton = (ImageButton) findChildView(R.id.home_button);
			homeButton.setFocusable(false);
			ImageButton searchButton = (ImageButton) findChildView(com.facebook.react.R.id.search_button);
			searchButton.setFocusable(false);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	public void bindListeners() {
		// The layout is inflated before super.bindListeners runs, so rootView is already set by
		// then.
		rootView = (LinearLayout) inflater.inflate(
				R.layout.fund_market_company, null);
		super.bindListeners();

		getListView().setFocusable(true);
		getListView().requestFocus();
		getListView().setItemsCanFocus(true);

		if (usesScrollListener()) {
			listView.setOnKeyListener(getKeyListener());
			listView.setOnTouchListener(getTouchListener());
			listView.setOnScrollListener(getScrollListener());
			listView.setOnItemClickListener(this);
		}

		// Reads the bank argument, with -1 as the default.
		bankType = StringUtils2.parseInt(arguments.getString("bank"), -1);
		HomeTitleBar.getInstance().showFuturesTitle((String) prepareList());

	}

	@Override
	protected void loadNextPage(short pending, int count) {
		// requestPage recomputes startPos from the page number, so this value is replaced.
		startPos = pending;
		reverseLoad = false;
		// The current pageNo is requested first and the counter advanced afterwards. Starting at
		// pageNo 1, page 1 is requested and the toast then reads 第2页.
		requestPage(pageNo);
		pageNo++;
		StringUtils2.showToast("第" + pageNo + "页");
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void loadPrevPage(short pending, int count) {
		startPos = (short) (pending - 1);
		// Going back from page 2 reaches the first page again, so the next reply starts at
		// (1-1)*20 = 0 and gets the bank row.
		if (pageNo == 2) {
			firstPage = true;
		}

		reverseLoad = true;
		requestPage(pageNo - 1);
		pageNo--;
		StringUtils2.showToast("第" + pageNo + "页");
	}

	@Override
	public void onResume() {
		// Only resets firstPage. No request is sent here.
		firstPage = true;

	}

	@Override
	public void onPause() {
		super.onPause();
		// Every pause sends the request for the current pageNo again.
		requestPage(pageNo);
	}

	/**
	 * Uses the configured name of function 1-17, or a fixed title when that function has no entry.
	 */
	public CharSequence prepareList() {
		FunctionConfig.FunctionEntry f =

		WinnerApplication.getInstance().getDataRepository().getFunctionMap()
				.get("1-17");
		if (f != null) {
			return f.getName();
		}
		return "基金行情";
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View item, int position,
			long id) {
		LinearLayout root = (LinearLayout) item;
		TextView cText = (TextView) root.findViewById(R.id.fundcompanycode);
		String op = cText.getText().toString();
		// An empty code only shows a toast and nothing is opened.
		if (op == null || op.equals("")) {
			((HsMainActivity) context).showToast("没有基金公司代码");
		} else {
			// The company whose code matches ShBankFundManager's company code is passed on with a
			// fixed key instead of its own code.
			if (op.equals(ShBankFundManager.getInstance().getCompanyCode())) {
				Intent intent = new Intent();  
				intent.putExtra("fund_company_tcode_key", "AAAAAAA");
				ActivityNavigator.navigateWithIntent(context, "1-17-1", intent);
			} else {
				Intent intent = new Intent();  
				intent.putExtra("fund_company_tcode_key", op);
				ActivityNavigator.navigateWithIntent(context, "1-17-1", intent);
			}
		}
	}
}
