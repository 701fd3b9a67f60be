/*
 * Picker where the user enters a value for each row of a query result and returns their total.
 * initContent builds a three-column list, pre-sums any values already in
 * RepurchaseNormalEntrustPage.inputAmounts and sends the kind-info request with requestType 28537.
 * onDataResponse accepts only a reply whose function id equals requestType; showResult stores it
 * as resultPacket and the shared recordSet, and setupList binds it to inputAdapter. The adapter's
 * listener writes entries back into the shared map. The OK button returns the total as result code
 * 0 with a "total" string extra.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.srp.ExchangeTypeOnlyRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.items.DetailDialog;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter.FinanceInputAdapter;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter.InputItemAdapter;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 股票回购-选择质押股票页面
 */
public class RepurchaseNormalAddActivity extends WinnerTradeTablePage {
	protected ScrollView scrollView;
	/**
	 * Function id of the reply this page accepts. It is set just before each request is sent, and
	 * subclasses use their own value.
	 */
	protected int requestType;
	private String kind;
	private String kindCode;
	private String kindDays;
	protected InputItemAdapter inputAdapter;
	protected DetailDialog rowDetailDialog;
	protected ListView chooseListView;
	/**
	 * Running sum of entered values. finishWithTotal recomputes it from zero when the shared map
	 * exists, before returning it.
	 */
	protected double total;
	private Button okButton;

	/**
	 * Header texts that showResult writes into the three title views. Subclasses supply their own
	 * three.
	 */
	protected String[] getColumnNames() {
		return new String[] { "名称", "可融资金额/质押数", "申请金额" };
	}

	@Override
	public void onHomeButtonClick() {
		super.onHomeButtonClick();
		// Clearing the shared map means the next entrust or picker screen starts with no entered
		// values.
		RepurchaseNormalEntrustPage.inputAmounts = null;
	}

	/**
	 * Empty here, so this page sends no position query.
	 */
	@Override
	protected void query() {

	}

	/**
	 * 计算所选股票的合计金额并返回给上一页面
	 */
	protected void finishWithTotal() {
		// With no result loaded the page finishes without setting a result, so the caller gets
		// result code 0 with null data.
		if (resultPacket == null) {
			finish();
			return;
		}
		// With no entered values the current total is returned as is.
		if (RepurchaseNormalEntrustPage.inputAmounts == null) {
			Intent data = new Intent();
			data.putExtra("total", String.valueOf(total));
			this.setResult(0, data);
			finish();
			return;
		}

		Iterator<Map.Entry<Integer, String>> iter = RepurchaseNormalEntrustPage.inputAmounts.entrySet()
				.iterator();

		// Restarted from zero so values counted while typing are not counted twice.
		total = 0;
		while (iter.hasNext()) {
			Map.Entry<Integer, String> entry = iter.next();
			int index = entry.getKey();
			String value = entry.getValue();
			if (!StringUtils2.isEmpty(value)) {
				// The first non-numeric value stops the return with a toast, and the page stays
				// open.
				if (!StringUtils2.isNumeric(value)) {
					StringUtils2.showToast("输入格式错误，请检查");
					return;
				}
				resultPacket.setIndex(index);
				// 若有最新价，则按最新价计算市值
				if (resultPacket
						.getFieldValue("last_price").length() > 0) {
					if (!StringUtils2.isEmpty(value)) {
						if (Double.parseDouble(value) > 0
								&& Double.parseDouble(resultPacket
										.getFieldValue("last_price")) > 0) {
							total += Double.parseDouble(value)
									* Double.parseDouble(resultPacket
											.getFieldValue("last_price"));
						}
					}
				} else {// 非最新价则用市值
					if (!StringUtils2.isEmpty(value)) {
						if (Double.parseDouble(value) > 0) {
							total += Double.parseDouble(value);
						}
					}
				}

			}
		}

		Intent data = new Intent();
		data.putExtra("total", String.valueOf(total));
		this.setResult(0, data);

		finish();
	}

	/**
	 * Reads the three kind extras (null when missing) and sends them. requestType is set first so
	 * the reply passes the check in onDataResponse.
	 */
	protected void requestKindInfo() {
		if (this.getIntent() != null) {
			kindDays = this.getIntent().getStringExtra("srp_kind_days");
			kind = this.getIntent().getStringExtra("srp_kind");
			kindCode = this.getIntent().getStringExtra("srp_kind_code");
		}
		requestType = 28537;
		showLoadingDialog();
		ExchangeTypeOnlyRequest request = new ExchangeTypeOnlyRequest();
		request.setField("srp_kind_days", kindDays);
		request.setField("srp_kind", kind);
		request.setField("srp_kind_code", kindCode);
		TradeRequestSender.sendRequest(request, tradeResponseHandler, true);
	}

	/**
	 * Runs only from setupList after the reply arrives, by which time requestKindInfo has filled
	 * kind and kindCode.
	 */
	protected void createInputAdapter() {
		inputAdapter = new FinanceInputAdapter(this);
		((FinanceInputAdapter) inputAdapter).setEntrustProp(kind);
		if (this.getIntent() != null) {
			((FinanceInputAdapter) inputAdapter).setAccountCode(this.getIntent()
					.getStringExtra("exchange_type"));
			((FinanceInputAdapter) inputAdapter).setValidity(this.getIntent()
					.getStringExtra("entrust_date"));
			((FinanceInputAdapter) inputAdapter).setTimeCondition(this.getIntent()
					.getStringExtra("dateback"));
			((FinanceInputAdapter) inputAdapter).setOrderType(this.getIntent()
					.getStringExtra("funderno"));
			((FinanceInputAdapter) inputAdapter).setPriceRange(kindCode);
		}
	}

	protected void setupList() {
		createInputAdapter();
		// Preloads earlier entries so returning to the picker shows the values already typed.
		if (RepurchaseNormalEntrustPage.inputAmounts != null) {
			inputAdapter.onValuesChanged(RepurchaseNormalEntrustPage.inputAmounts);
		}
		inputAdapter.setScrollView(scrollView);
		// A row tap shows that resultPacket row in a detail dialog, created once and reused. The
		// row index comes from the view tag.
		inputAdapter.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rowDetailDialog == null) {
					rowDetailDialog = new DetailDialog(
							RepurchaseNormalAddActivity.this);
				}
				if (StringUtils2.isEmpty(getTitleText())) {
					rowDetailDialog.setTitle(R.string.trade_query_detail_title);
				} else {
					rowDetailDialog.setTitleText(getTitleText() + "详情");
				}
				rowDetailDialog.showDetail(resultPacket,
						((Integer) v.getTag()).intValue());
				rowDetailDialog.show();
			}

		});

		chooseListView.setAdapter(inputAdapter);
		inputAdapter.setValuesListener(new InputItemAdapter.OnValuesChangedListener() {

			@Override
			public void onValuesChanged(HashMap<Integer, String> map) {
				// The adapter's map becomes the shared map read by the entrust page. Summing stops
				// at the first non-numeric value.
				RepurchaseNormalEntrustPage.inputAmounts = map;
				if (RepurchaseNormalEntrustPage.inputAmounts == null) {
					return;
				}

				Iterator<Map.Entry<Integer, String>> iter = RepurchaseNormalEntrustPage.inputAmounts.entrySet()
						.iterator();
				while (iter.hasNext()) {
					Map.Entry<Integer, String> entry = iter.next();
					int index = entry.getKey();
					String value = entry.getValue();
					if (!StringUtils2.isEmpty(value)) {
						if (!StringUtils2.isNumeric(value)) {
							return;
						}
						if (Double.parseDouble(value) > 0) {
							total += Double.parseDouble(value);
						}
					}
				}
			}

		});

		inputAdapter.setSixColumnData(resultPacket, null);
		inputAdapter.notifyDataSetChanged();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// 构造UI
		setContentView(R.layout.repurchase_add_entrust_activity);
		// Three title views, matching the three names from getColumnNames.
		titleViews = new TextView[3];
		titleViews[0] = (TextView) findViewById(R.id.trade_list_title1);
		titleViews[1] = (TextView) findViewById(R.id.trade_list_title2);
		titleViews[2] = (TextView) findViewById(R.id.trade_list_title3);
		chooseListView = (ListView) findViewById(R.id.chooseList);
		chooseListView.setOnItemClickListener(itemClickListener);

		okButton = (Button) findViewById(R.id.ok_btn);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithTotal();
			}
		});

		scrollView = (ScrollView) findViewById(R.id.sv);
		// This pre-sum skips non-numeric values instead of stopping: "100", "abc", "50" give 150.
		if (RepurchaseNormalEntrustPage.inputAmounts != null) {

			Iterator<Map.Entry<Integer, String>> iter = RepurchaseNormalEntrustPage.inputAmounts.entrySet()
					.iterator();
			total = 0;
			while (iter.hasNext()) {
				Map.Entry<Integer, String> entry = iter.next();
				int index = entry.getKey();
				String value = entry.getValue();
				if (!StringUtils2.isEmpty(value)) {
					if (!StringUtils2.isNumeric(value)) {
						continue;
					}
					if (!StringUtils2.isEmpty(value)) {
						if (Double.parseDouble(value) > 0) {
							total += Double.parseDouble(value);
						}
					}
				}
			}
		}

		rootLayout = (LinearLayout) findViewById(R.id.entrust_main);

		// Sent last, after the title views and list exist, because the reply goes through
		// showResult, which writes into them.
		requestKindInfo();// 请求标的物（额度）信息
	}

	@Override
	protected void onDataResponse(ResponseMessage msg) {
		// Replies with any other function id go to onOtherEvent.
		if (msg.getFunctionId() == requestType) {
			resultPacket = new QueryResponse(msg.getMessageBody());
			showResult(resultPacket);
		} else {
			onOtherEvent(msg);
		}
	}

	@Override
	protected void showResult(QueryResponse response) {
		// 处理应答
		this.resultPacket = response;
		// Shared so the entrust page can read stock_code and stock_name by row index after this
		// page closes.
		RepurchaseNormalEntrustPage.recordSet = response;
		if (resultPacket != null) {
			String titles[] = getColumnNames();
			titleViews[0].setText(titles[0]);
			titleViews[1].setText(titles[1]);
			titleViews[2].setText(titles[2]);

			setupList();
		}
	}

	@Override
	public CharSequence getTitleText() {
		return "选择可质押股票";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter's keyboard is hidden when the page is destroyed.
		if (inputAdapter != null) {
			inputAdapter.dismissKeyBoard();
		}
	}

}
