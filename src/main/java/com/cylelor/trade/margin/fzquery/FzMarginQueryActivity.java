/*
 * Shows a paged, searchable list of securities-lending-eligible stocks with code, name, percentage
 * ratio and state, fetched with a margin assure-info query. The view setup in loadPreviousPage
 * runs before the first onClose query. Replies pass through requestCallback to parseResponse and
 * then handleResponse, which appends parsed rows to stockList. Paging depends on positionStr,
 * hasMore, selection and isNewSearch, updated by scrolling, the search button and clearing the
 * search box. A tapped row's code is returned to the caller or passed to another screen.
 */
package com.cylelor.trade.margin.fzquery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.uikit.keyboard.TradeNumberKeyboard;
import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.withdrawlist.FzQueryListTitleView;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.margin.MarginSloSecuAssureInfoQuery;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.hsactivity.trade.base.items.DetailDialog;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 融券标的查询
 * 
 */
public class FzMarginQueryActivity extends WinnerBaseActivity implements
		TextWatcher, View.OnClickListener {

	/**
	 * Makes the next non-empty reply replace stockList rather than extend it; reset after one use.
	 */
	private boolean isNewSearch;
	private String emptyMessage = "没有记录!";
	private List<DbpQueryItem> stockList = new ArrayList<DbpQueryItem>();
	private DbpQueryAdapter adapter;
	private ListView queryList;
	private String[] titles = { "", "", "" };
	private TextView titleView;
	private FzQueryListTitleView queryTitleView;
	/**
	 * Page size; one extra row is requested so the reply shows whether more pages follow.
	 */
	private int pageSize = 20;
	private String searchKeyword;
	private EditText stockSearch;
	private Context context;
	/**
	 * Gate for the scroll listener; true only while the latest applied reply exceeded pageSize
	 * rows.
	 */
	private boolean hasMore = false;
	/**
	 * Latest reply, whose final row supplies position_str for the next page.
	 */
	private QueryResponse response;
	/**
	 * Null or empty position_str asks for the first page.
	 */
	private String positionStr;
	private List<DbpQueryItem> pendingList = new ArrayList<DbpQueryItem>();
	/**
	 * Index restored after each adapter rebuild so the visible rows stay in place.
	 */
	private int selection;
	private Button searchButton4;
	private DetailDialog tradeItems;
	private LinearLayout ratioLayout;

	/**
	 * Only replies carrying this function id are parsed.
	 */
	private int requestId = 716;
	private ImageButton leftButton;
	private TextView rightBtn;

	@Override
	protected void initTitleBar() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.margin_title);
		leftButton = (ImageButton) findViewById(R.id.left_button);
		titleView = (TextView) findViewById(com.facebook.react.R.id.title);
		queryTitleView = (FzQueryListTitleView) findViewById(R.id.query_title);
		leftButton.setBackgroundResource(R.drawable.back_btn_light);
		titleView.setText("融券标的查询");
		rightBtn = (TextView) findViewById(R.id.right_btn);
		rightBtn.setVisibility(View.GONE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initContent(Bundle icicle) {
		setContentView(R.layout.dbp_query_layout);
		loadPreviousPage();
		// The first query runs only after loadPreviousPage has bound the list it fills.
		onClose();
	}

	private ResponseHandler requestCallback = new ResponseHandler() {
		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		@Override
		public void handleResult(Message msg) {
			dismissLoadingDialog();

			ResponseMessage resMessage = (ResponseMessage) msg.obj;
			// requestId is the query's function number (715, 716), which the reply carries
			int requestNo = resMessage.getFunctionId();
			final byte[] data = resMessage.getData();

			if (data != null) {
				// View updates must happen on the UI thread, so parsing is posted there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (requestNo == requestId)
							parseResponse(data, requestNo);
					}
				});
			}
		}
	};

	/**
	 * With pageSize 20, request_num is 21; position_str falls back to an empty string for the
	 * first page.
	 */
	private void addRequestParams(ArmoPacket packet) {
		// 请求记录数
		packet.setInfoByParam("request_num", String.valueOf(pageSize + 1));
		// 翻页位置串
		if (positionStr != null)
			packet.setInfoByParam("position_str", positionStr);
		else
			packet.setInfoByParam("position_str", "");
	}

	/**
	 * Returns early on an empty page, leaving the shown rows, isNewSearch and hasMore untouched.
	 */
	private void handleResponse(QueryResponse response) {
		updateTitles(response);

		List<DbpQueryItem> itemList = parseStocks(response);

		if (itemList == null || itemList.size() == 0) {
			return;
		}
		
		if (isNewSearch) {
			isNewSearch = false;
			stockList.clear();
		}
		stockList.addAll(itemList);
		// 多请求一条记录，用于判断是否还有下一页
		if (response.getRowCount() > pageSize) {
			hasMore = true;
		} else {
			hasMore = false;
			if (stockList.size() != 0) {
				updateTitleState("已加载全部!");
			}
		}
		// A fresh adapter starts at the top, so setSelection moves back to the saved index.
		adapter = new DbpQueryAdapter(this, stockList);
		queryList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		queryList.setSelection(selection);
	}

	/**
	 * Success is an empty or "0" error number; any other value shows the server's error text,
	 * falling back to emptyMessage.
	 */
	private void parseResponse(byte[] data, int requestNo) {
		response = new QueryResponse(data);
		response.setRequestId(requestNo);
		if (response.getResponseData() != null) {
			if (StringUtils2.isEmpty((CharSequence) response.getErrorNo())
					|| "0".equals(response.getErrorNo())) {
				handleResponse(response);
				// handleResponse skipped its update for zero rows, so the empty message is set
				// here.
				if (response.getRowCount() == 0
						&& !StringUtils2.isEmpty((CharSequence) emptyMessage)) {
					updateTitleState(emptyMessage);
				}
			} else {
				if (!TextUtils.isEmpty(response.getErrorInfo())) {
					updateTitleState(response.getErrorInfo());
				} else {
					updateTitleState(emptyMessage);
				}
			}
		}
	}

	/**
	 * The labels reaching queryTitleView are the fixed three assigned last; without field indices
	 * an error state is shown and the header stays as it was.
	 */
	private void updateTitles(QueryResponse response) {
		if (response != null) {
			String[] tempStrs = {"", "", "", "", "", "", ""};
			int vars[] = response.getField2Indices();
			if (vars != null) {
				for (int i = 0; i < vars.length && i < tempStrs.length; i++) {
					tempStrs[i] = response.getField2Value(vars[i]);
				}
			} else {
				updateTitleState("标题信息返回异常");
				return;
			}
			titles[0] = tempStrs[1] + "/" + tempStrs[0];
			titles[1] = tempStrs[3];
			titles[0] = "股票/代码";
			titles[1] = "保证金比例";
			titles[2] = "状态";
			queryTitleView.setStrs(titles);
		}

	}

	/**
	 * Columns are taken by position: 0 code, 1 name, 2 ratio, 3 state; at most four columns are
	 * read per row.
	 */
	private List<DbpQueryItem> parseStocks(QueryResponse response) {
		List<DbpQueryItem> list = new ArrayList<DbpQueryItem>();
		if (response.getRowCount() > 0) {
			response.rewind();
			while (response.hasNext()) {
				DbpQueryItem item = new DbpQueryItem();
				int vars[] = response.getField2Indices();
				for (int i = 0; i < 4 && i < vars.length; i++) {
					String temp = StringUtils2.nullToEmpty(response.getFieldValue(vars[i]))
							.trim();
					switch (i) {
					case 0:
						item.setCode(temp.trim());
						break;
					case 1:
						item.setName(temp.trim());
						break;
					case 2:
						// A blank or non-numeric ratio cell makes Double.valueOf throw
						// NumberFormatException. Two fixed decimals are used, so 0.3 is formatted
						// as 30.00% in an English locale.
						Double value = Double.valueOf(temp.trim());
						String result = null;
						// 转成百分比
						NumberFormat percent = NumberFormat
								.getPercentInstance();
						percent.setMinimumFractionDigits(2);
						percent.setMaximumFractionDigits(2);
						result = percent.format(value);

						item.setRatio(result.trim());
						break;
					case 3:
						item.setState(temp.trim());
						break;
					}
				}
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Keyword searches carry only the stock code; paging fields are added only when the keyword is
	 * blank.
	 */
	private void onClose() {
		showLoadingDialog();
		MarginSloSecuAssureInfoQuery request = new MarginSloSecuAssureInfoQuery();
		if (StringUtils2.isBlank(searchKeyword)) {
			addRequestParams(request);
		} else {
			request.setStockCode(searchKeyword);
		}
		TradeRequestSender.sendTrade(request, requestCallback, true);
	}

	private void loadPreviousPage() {
		context = this;
		queryList = (ListView) findViewById(R.id.query_list);
		ratioLayout = (LinearLayout) findViewById(R.id.ratio_updown);
		stockSearch = (EditText) findViewById(R.id.stock_search);
		tradeItems = new DetailDialog(context);
		// 列表滚动监听器
		queryList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Loads more only when scrolling settles on the last row and hasMore is set.
					if (queryList.getLastVisiblePosition() == (queryList.getCount() - 1) && hasMore) {
						response.setPosition(response.getRowCount() - 1);
						positionStr = response.getStringValue("position_str");
						onClose();
						// For 41 rows with rows 30 to 40 visible, 41 - 1 - (40 - 30) = 30, the
						// first visible row, restored after the rebuild.
						selection = queryList.getCount() - 1 - (queryList.getLastVisiblePosition() - queryList.getFirstVisiblePosition());
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});
		ratioLayout.setOnClickListener(this);

		TradeNumberKeyboard numberKeyboard = new TradeNumberKeyboard(context);
		numberKeyboard.bindEditText(stockSearch);

		stockSearch.addTextChangedListener(this);

		queryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// From the trade main screen, the code returns with result code 2 and this screen
				// closes; otherwise the code goes to ActivityNavigator and this branch does not
				// call finish().
				boolean fromTradeMain = getIntent().getBooleanExtra(
						"fromTradeMain", false);
				final String code = stockList.get(position).getCode();
				if (fromTradeMain) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("stock_code", code);
					intent.putExtras(bundle);
					setResult(2, intent);
					finish();
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("stock_code", code);
					intent.putExtras(bundle);
					ActivityNavigator.navigateWithIntent((Context) FzMarginQueryActivity.this, "1-21-9-3-1",intent);
				}
			}

		});

		searchButton4 = (Button) findViewById(R.id.search_btn);
		searchButton4.setOnClickListener(this);


	}

	/**
	 * An emptied box clears the list and requests the unfiltered first page; since stockList is
	 * already empty, the reply's rows fill it without isNewSearch.
	 */
	@Override
	public void afterTextChanged(Editable arg0) {
		String result = arg0.toString();

		if (result.length() == 0) {
			stockList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			positionStr = null;
			selection = 0;
			searchKeyword = result;
			onClose();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Search resets the cursor and scroll index and sets isNewSearch so the reply replaces the
	 * rows.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			isNewSearch = true;
			positionStr = null;
			selection = 0;
			searchKeyword = stockSearch.getText().toString();
			onClose();
			break;
		}
	}

}
