/*
 * Shows a repurchase entrust form with a type spinner filled from a product-kind query, a purpose
 * spinner, and read-only fields for the chosen kind. Those fields cover rate, dates, financing
 * limits, early-repay and deferral flags, and breach rates. setData sends a kind-detail query with
 * kind "0" and a debit summary query, and both replies come back through listener to
 * handleResponse. The kind reply fills the type spinner and selects selectedIndex. That selection
 * fires onItemSelected, which moves currentData's cursor to the row and refreshes the fields
 * through setValue and refreshInfo. Total, commission and fee are set from outside and read back
 * as numbers. Subclasses reuse these fields and refreshInfo with their own layouts and requests.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.srp.DebitSummaryResponse;
import com.wellebex.armo.sdk.common.srp.SrpKindDetailResponse;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;

/**
 * 普通委托界面
 */
public class RepurchaseNormalEntrustView extends BaseEntrustItem {

	/**
	 * Used to build spinner adapters; subclasses also pass it to the date picker.
	 */
	protected Context context;
	private Spinner typeSpinner;
	protected Spinner purposeSpinner;
	public TextView rate, advanceArrival;
	protected TextView enableMoney, sq, date, term, financingStart,
			financingAmount, earlyRepay, deferredPayment,
			interestMode, earlyBreachRate, principalBreachRate,
			transactionFee, commission;
	protected Button addButton;
	/**
	 * Multi-row reply with a row cursor. setIndex picks the row that the getters read, so every
	 * reader sets it first.
	 */
	protected SrpKindDetailResponse currentData;
	/**
	 * Row to select once the kind list arrives; setData stores it.
	 */
	protected int selectedIndex;
	/**
	 * Parallel to purposeCodes: spinner position i maps to code i, so both arrays must keep the
	 * same length and order.
	 */
	protected String[] purposeNames = new String[] { "证券交易", "企业经营",
			"购房装修", "流动资金", "购买物品", "其他", "新股申购" };
	protected String[] purposeCodes = new String[] { "01", "02", "03", "04",
			"05", "06", "07" };
	/**
	 * Indexed by the parsed interest period type, so that value must lie between 0 and 4.
	 */
	private String[] interestModeNames = new String[] { "到期结息", "月度结息",
			"季度结息", "年度结息", "个性化结息" };

	public RepurchaseNormalEntrustView(Context context) {
		super(context);
		this.context = context;
		// The purpose spinner gets its adapter only if it was already found when this body runs;
		// otherwise it stays without items.
		if (purposeSpinner != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
					R.layout.spinner_item_right, purposeNames);
			adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
			purposeSpinner.setAdapter(adapter);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.repurchase_normal_entrust_view;
	}

	@Override
	protected void initViews() {
		super.initViews();
		typeSpinner = (Spinner) findViewById(R.id.type_sp);
		enableMoney = (TextView) findViewById(R.id.enable_money_tv);
		sq = (TextView) findViewById(R.id.sq_tv);
		rate = (TextView) findViewById(R.id.rate_tv);
		date = (TextView) findViewById(R.id.date_tv);
		// Fires both on the selection made in handleResponse and on user picks. So each kind load
		// refreshes the fields and raises SPINNER_SELECT.
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				setValue(position);
				RepurchaseNormalEntrustView.this
						.notifyEvent(QueryEventType.SPINNER_SELECT);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		purposeSpinner = (Spinner) findViewById(R.id.yongtu_sp);
		addButton = (Button) findViewById(R.id.add_btn);
		// Hidden here; the person form makes it visible when it fills in the term range.
		findViewById(R.id.qixianfanwei_row).setVisibility(View.GONE);
		// Subclasses call this too, so the shared detail fields are looked up in one place.
		findExtraViews();
	}

	protected void findExtraViews() {
		advanceArrival = (TextView) findViewById(R.id.yujidaozhang_tv);
		term = (TextView) findViewById(R.id.qixian_tv);
		financingStart = (TextView) findViewById(R.id.rongziqidian_tv);
		financingAmount = (TextView) findViewById(R.id.rongzileijin_tv);
		earlyRepay = (TextView) findViewById(R.id.shifoutiqian_tv);
		deferredPayment = (TextView) findViewById(R.id.shifouzhanqi_tv);
		interestMode = (TextView) findViewById(R.id.jieximoshi_tv);
		earlyBreachRate = (TextView) findViewById(R.id.tiqianweiyuelv_tv);
		principalBreachRate = (TextView) findViewById(R.id.benjinweiyuelv_tv);
		commission = (TextView) findViewById(R.id.yongjin_tv);
		transactionFee = (TextView) findViewById(R.id.jiaoyifei_tv);
	}

	/**
	 * Clears only the entered or computed amounts; the kind details stay on screen.
	 */
	@Override
	public void reset() {
		sq.setText("");
		transactionFee.setText("");
		commission.setText("");
		advanceArrival.setText("");
	}

	public SrpKindDetailResponse getCurrentData() {
		if (currentData == null)
			return null;
		// Points the cursor at the spinner's row so callers read the chosen kind.
		currentData.setIndex(typeSpinner.getSelectedItemPosition());
		return currentData;
	}

	public double getTotal() {
		// Empty or non-numeric text gives 0 instead of an exception; getYongjin and getZhiyafei
		// behave the same way.
		try {
			return Double.parseDouble(sq.getText().toString());
		} catch (Exception e) {
			return 0;
		}
	}

	public double getYongjin() {
		try {
			return Double.parseDouble(commission.getText().toString());
		} catch (Exception e) {
			return 0;
		}
	}

	public String getYongtu() {
		// The spinner position indexes purposeCodes, so position 2 gives "03".
		return purposeCodes[purposeSpinner.getSelectedItemPosition()];
	}

	public double getZhiyafei() {
		try {
			return Double.parseDouble(transactionFee.getText().toString());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Only messages carrying a ResponseMessage are handled; all others are ignored.
	 */
	private ResponseHandler listener = new ResponseHandler() {
		@Override
		public void handleResult(Message msg) {
			if (msg.obj != null && msg.obj instanceof ResponseMessage) {
				ResponseMessage response = (ResponseMessage) msg.obj;
				handleResponse(response);
			}
		}

		@Override
		public void onComplete() {
		}

	};

	private void handleResponse(ResponseMessage response) {
		switch (response.getFunctionId()) {
		// Rebuilds currentData and the spinner items from each row's kind name. setSelection then
		// fires the selection listener, which fills in the details.
		case 7785:
			currentData = new SrpKindDetailResponse(response.getData());
			SrpKindDetailResponse data = currentData;
			String[] items = new String[data.getRowCount()];
			for (int i = 0; i < data.getRowCount(); i++) {
				data.setIndex(i);
				items[i] = data.getSrpKindName();
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
					R.layout.spinner_item_right, items);
			adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
			typeSpinner.setAdapter(adapter);
			typeSpinner.setSelection(selectedIndex);
			RepurchaseNormalEntrustView.this
					.notifyEvent(QueryEventType.DATA_GET);
			break;
		// Shows the quota taken from the debit summary reply.
		case 28540:
			DebitSummaryResponse debitSummaryresponse = new DebitSummaryResponse(
					response.getData());
			enableMoney.setText(debitSummaryresponse.getCUsedQuota());
			break;
		}
	}

	private void setValue(int position) {
		// Does nothing until the kind reply has set currentData.
		if (currentData != null) {
			currentData.setIndex(position);
			rate.setText(currentData.getSrpInterestRatio());
			date.setText(currentData.getDateBack());
			refreshInfo();
		}
	}

	protected void refreshInfo() {

		financingStart.setText(currentData.getInitialBalance());
		financingAmount.setText(currentData.getReportUnit());
		// A flag other than "1" or "0" leaves the previous text and row visibility as they were.
		if ("1".equals(currentData.getAdvanceBuyFlag())) {
			earlyRepay.setText("是");
			earlyBreachRate.setText(currentData.getAdvRate());
			findViewById(R.id.tiqian_row).setVisibility(View.VISIBLE);
		} else if ("0".equals(currentData.getAdvanceBuyFlag())) {
			earlyRepay.setText("否");
			findViewById(R.id.tiqian_row).setVisibility(View.GONE);
		}
		if ("1".equals(currentData.getDelayFlag())) {
			deferredPayment.setText("是");
		} else if ("0".equals(currentData.getDelayFlag())) {
			deferredPayment.setText("否");
		}
		// Text that does not parse throws NumberFormatException; "1", for example, shows 月度结息.
		interestMode.setText(interestModeNames[Integer
				.parseInt(currentData.getInterestPeriodType())]);
		principalBreachRate.setText(currentData.getPriDelayRate());
	}

	/**
	 * The two replies may arrive in either order, since each branch touches only its own views.
	 */
	public void setData(int index) {
		selectedIndex = index;
		SrpKindDetailResponse request = new SrpKindDetailResponse();
		request.setSrpKind("0");
		TradeRequestSender.sendBizRequestD(request, listener);
		DebitSummaryResponse request2 = new DebitSummaryResponse();
		TradeRequestSender.sendBizRequestD(request2, listener);
	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		// If addButton has not been found yet, the listener is dropped.
		if (addButton != null) {
			addButton.setOnClickListener(onClickListener);
		}
	}

	public void setTotal(String sq) {
		this.sq.setText(sq);
	}

	public void setYongjin(String yongjin) {
		this.commission.setText(yongjin);
	}

	public void setZhiyafei(String zhiyafei) {
		this.transactionFee.setText(zhiyafei);
	}
}
