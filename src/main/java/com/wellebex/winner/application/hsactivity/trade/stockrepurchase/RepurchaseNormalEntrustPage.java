/*
 * Handles the standard repurchase entrust screen: the user picks amounts per record in
 * RepurchaseNormalAddActivity, then this page quotes fees and sends one entrust request per
 * positive amount. Clicking the entrust view starts that activity with request code 300.
 * onActivityResult then sends one fee request per usable amount, and the 7790 replies add into the
 * fee totals until pendingFeeCount reaches zero. submitTrade sends the entrust requests and
 * records each request number in requestNames. Each 7789 reply or each failure passed to
 * handleCustomResponse lowers pendingRequests and adds a line to resultMessage, and the whole
 * message is shown once every request has answered. The static inputAmounts and recordSet are
 * shared with other pages, and recordSet must already hold the rows whose indexes are the map
 * keys.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.srp.SrpEntrustRequest;
import com.wellebex.armo.sdk.common.srp.SrpFareRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter.RepurchaseNormalEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 逆回购信息输入界面
 * 用户可输入申请金额
 * 并发委托交易请求,并生成结果信息提示
 * 委托成功后提示用户重新填入金额
 */
public class RepurchaseNormalEntrustPage extends WinnerTradeEntrustPage {
	/**
	 * Shared map from row index to the amount text typed for that row. Each construction replaces
	 * it, each 7789 success replaces it, and RepurchaseReturnAddActivity assigns its adapter's map
	 * here.
	 */
	public static HashMap<Integer, String> inputAmounts;
	/**
	 * Cursor over the rows: setIndex must be called with a map key before reading fields such as
	 * "exchange_type" or "stock_name".
	 */
	public static QueryResponse recordSet;
	/**
	 * Built up one line per answered entrust request and shown as a single alert when the batch
	 * completes.
	 */
	protected String resultMessage;
	/**
	 * Number of entrust requests still waiting for a success or failure reply. It is raised once
	 * per request sent and lowered once per reply.
	 */
	protected int pendingRequests;
	/**
	 * Maps the request number returned by TradeRequestSender to the record's stock name. A null
	 * value means no batch is in flight, which is how handleCustomResponse tells batch failures
	 * from other errors.
	 */
	protected HashMap<Integer, String> requestNames;

	/**
	 * Product kind sent with every fee and entrust request and passed to the add activity: "0"
	 * here, and subclasses may overwrite it after super.onLayoutReady.
	 */
	protected String srpKind;

	/**
	 * Running totals of the fee replies for the current quote. They are reset to zero before each
	 * batch of fee requests.
	 */
	protected float totalCommission;
	protected float totalFee;
	/**
	 * Fee requests still waiting for a 7790 reply. The totals are written to the view only when
	 * this reaches zero.
	 */
	protected int pendingFeeCount;

	public RepurchaseNormalEntrustView entrustView;
	protected LinearLayout entrustMain;
	/**
	 * Product position read from the launching intent's "index" extra, or 0 when that extra is
	 * absent.
	 */
	protected int dataIndex;

	public RepurchaseNormalEntrustPage() {
		// Every new page clears the shared amounts and record cursor, so values left by an earlier
		// page are not submitted again.
		inputAmounts = new HashMap<Integer, String>();
		recordSet = null;
	}

	@Override
	protected void onLayoutReady() {
		dataIndex = getIntent().getIntExtra("index", 0);
		srpKind = "0";
	}

	@Override
	protected BaseEntrustItem createEntrustMain() {
		entrustMain = (LinearLayout) findViewById(R.id.entrust_main);
		entrustView = new RepurchaseNormalEntrustView(this);
		entrustView.setData(dataIndex);
		// The add activity only opens when a current product exists, and it receives that
		// product's fields. Request code 300 is the one onActivityResult checks.
		entrustView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (entrustView != null && entrustView.getCurrentData() != null) {
					Intent intent = new Intent();
					intent.putExtra("srp_kind_days", entrustView.getCurrentData().getSrpKindDays());
					intent.putExtra("srp_kind", srpKind);
					intent.putExtra("srp_kind_code", entrustView.getCurrentData().getSrpKindCode());
					intent.putExtra("exchange_type", entrustView.getCurrentData().getExchangeType());
					intent.putExtra("entrust_date", entrustView.getCurrentData().getEntrustDate());
					intent.putExtra("dateback", entrustView.getCurrentData().getDateBack());
					intent.putExtra("funderno", entrustView.getCurrentData().getFunderNo());
					intent.setClass(RepurchaseNormalEntrustPage.this, RepurchaseNormalAddActivity.class);
					startActivityForResult(intent, 300);
				}
			}
		});
		return entrustView;
	}

	@Override
	protected ArmoPacket createListQuery() {
		return null;
	}

	@Override
	protected void onDataResponse(ResponseMessage message) {
		switch (message.getFunctionId()) {
		// Entrust success. Example: two amounts sent gives pendingRequests 2, and the first reply
		// makes it 1 and adds a line. The second reply makes it 0, so the dialog closes and the
		// alert shows both lines.
		case 7789:
			// 成功一笔委托
			pendingRequests--;
			resultMessage += requestNames.get(message.getRequestId()) + ":" + "委托成功" + '\n';
			if (pendingRequests <= 0) {
				dismissLoadingDialog();
				StringUtils2.showAlert(this, resultMessage);
				requestNames = null;
			}
			// The amounts and the view are reset on every success reply, not only on the last one.
			inputAmounts = new HashMap<Integer, String>();
			getEntrustView().reset();
			if (entrustView instanceof RepurchaseNormalEntrustView) {
				entrustView.setData(dataIndex);
			}
			break;

		// Fee reply: each response adds its two parsed values to the totals. Double.parseDouble
		// throws on text that is not numeric.
		case 7790:
			// 手续费查询
			pendingFeeCount--;
			SrpFareRequest sr = new SrpFareRequest(message.getData());
			totalFee += Double.parseDouble(sr.getSdcfare());
			totalCommission += Double.parseDouble(sr.getFare0());
			if (pendingFeeCount <= 0) {
				dismissLoadingDialog();
				entrustView.setZhiyafei(String.valueOf(totalFee));
				entrustView.setYongjin(String.valueOf(totalCommission));
				if (entrustView.advanceArrival != null) {
					// Amount shown as arriving equals the total minus the two fee values,
					// formatted to two decimals. For example, 10000 - 3.5 - 1.2 displays as
					// "9995.30".
					double dd = entrustView.getTotal() - entrustView.getZhiyafei() - entrustView.getYongjin();
					DecimalFormat format = new DecimalFormat("0.00");
					entrustView.advanceArrival.setText(format.format(dd));
				}
			}
			break;
		}

	}

	@Override
	protected int loadPreviousPage() {
		return R.layout.winner_trade_repurchase_activity;
	}

	@Override
	protected boolean handleCustomResponse(ResponseMessage response) {
		// A non-null requestNames means this error belongs to the current entrust batch, so it
		// counts as one reply and goes into the combined message. Any other error is shown on its
		// own.
		if (requestNames != null) {
			pendingRequests--;
			resultMessage += requestNames.get(response.getRequestId()) + ":" + "委托失败。" + response.getErrorMessage() + '\n';
			if (pendingRequests <= 0) {
				dismissLoadingDialog();
				StringUtils2.showAlert(this, resultMessage);
				requestNames = null;
			}
		} else {
			dismissLoadingDialog();
			StringUtils2.showAlert(this, response.getErrorMessage());
		}
		return true;
	}

	@Override
	protected void onEntrustViewAction(QueryEventType eventType) {
		// On a product selection or on new data, the view is reset and the tips line is rebuilt.
		// The penalty note is shown only for products whose advance-buy flag is "1", using that
		// product's rate and maximum penalty days.
		if (QueryEventType.SPINNER_SELECT == eventType || QueryEventType.DATA_GET == eventType) {
			entrustView.reset();
			// 可提前归还的产品显示补偿金说明
			if (entrustView.getCurrentData() != null && entrustView.getCurrentData().getAdvanceBuyFlag().equals("1")) {
				String tips = "如提前归还，须支付补偿金。提前归还补偿金=提前归还金额*("
						+ entrustView.getCurrentData().getAdvRate()
						+ "%/365)* 提前天数，提前天数多于"
						+ entrustView.getCurrentData().getMaxPenaltyDays() + "天的按"
						+ entrustView.getCurrentData().getMaxPenaltyDays() + "天算";
				((TextView) findViewById(R.id.tips_tv)).setText(tips);
				((TextView) findViewById(R.id.tips_tv)).setVisibility(View.VISIBLE);
			} else {
				((TextView) findViewById(R.id.tips_tv)).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void submitTrade() {
		// Nothing is sent unless the map exists and the view's total is positive. Otherwise the
		// title shows a prompt to enter an amount.
		if (inputAmounts == null || entrustView.getTotal() <= 0) {
			updateTitleState("请输入金额");
		} else {
			// Batch state is cleared before sending so that replies from this batch count from
			// zero and start a fresh message.
			pendingRequests = 0;
			requestNames = new HashMap<Integer, String>();
			resultMessage = "";
			Iterator<Map.Entry<Integer, String>> it = inputAmounts.entrySet().iterator();
			// The dialog is shown once here and dismissed by whichever reply brings
			// pendingRequests to zero.
			showLoadingDialog();
			while (it.hasNext()) { // 循环发多笔委托
				Map.Entry<Integer, String> entry = it.next();
				int index = entry.getKey();
				String value = entry.getValue();
				// Empty and non-positive amounts are skipped and do not count toward
				// pendingRequests.
				if (StringUtils2.isEmpty(value)) // 空串不提交
					continue;
				if (Double.parseDouble(value) <= 0)
					continue;
				// The map key is used directly as the record index here. The return page converts
				// it through the adapter first.
				recordSet.setIndex(index);
				SrpEntrustRequest request = new SrpEntrustRequest();
				request.setExchangeType(recordSet.getString("exchange_type"));
				// The stock account comes from the current trade session and is looked up by the
				// record's exchange type.
				request.setStockAccount(WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccount(recordSet.getString("exchange_type"), 0));
				request.setStockCode(recordSet.getString("stock_code"));
				request.setFunderNo(entrustView.getCurrentData().getFunderNo());
				request.setEntrustBalance(value);
				request.setEntrustDate(entrustView.getCurrentData().getEntrustDate());
				// Goes through getDateBackText so that a subclass can supply a different return
				// date.
				request.setDateBack(getDateBackText());
				request.setSrpKind(srpKind);
				request.setPapercontId(entrustView.getCurrentData().getPapercontId());
				request.setSrpKindCode(entrustView.getCurrentData().getSrpKindCode());
				request.setFundUsage(entrustView.getYongtu());
				request.setJoinContractId("");
				// The returned request number is the key under which the reply's getRequestId
				// finds the stock name.
				int requestNo = TradeRequestSender.sendBizRequest(request, tradeResponseHandler);
				requestNames.put(requestNo, recordSet.getString("stock_name"));
				pendingRequests++;
			}
		}
	}

	/**
	 * Default return date is the current product's own date-back value.
	 * RepurchasePersonEntrustPage overrides this.
	 */
	protected String getDateBackText() {
		return entrustView.getCurrentData().getDateBack();
	}

	@Override
	protected String getConfirmMessage() {
		// An empty string means there is nothing to confirm.
		if (inputAmounts == null || entrustView.getTotal() <= 0) {
			return "";
		} else {
			DecimalFormat format = new DecimalFormat("0.00");
			String confirmMessage = "产品名称:" + entrustView.getCurrentData().getSrpKindName() + "\n";
			confirmMessage += "产品代码:" + entrustView.getCurrentData().getSrpKindCode() + "\n";
			confirmMessage += "对应利率:" + entrustView.rate.getText().toString() + "\n";
			confirmMessage += "申请金额合计:" + format.format(entrustView.getTotal()) + "\n";
			Iterator<Map.Entry<Integer, String>> it = inputAmounts.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, String> entry = it.next();
				int index = entry.getKey();
				String value = entry.getValue();
				// The cursor moves before the skip checks, so skipped rows still move it, but only
				// rows with positive amounts are listed.
				recordSet.setIndex(index);
				if (StringUtils2.isEmpty(value)) // 空串不提交
					continue;
				if (Double.parseDouble(value) <= 0)
					continue;
				confirmMessage += recordSet.getString("stock_name") + "   申请金额:" + value + "\n";
			}
			confirmMessage += "确认委托？";
			return confirmMessage;
		}
	}

	@Override
	public CharSequence getTitleText() {
		return "标准产品";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request code 300 with result code 0 are handled.
		if (300 == requestCode && resultCode == 0) {
			// Previous fee figures are cleared before a new quote so that stale numbers are not
			// shown while the replies arrive.
			entrustView.setZhiyafei("");
			entrustView.setYongjin("");
			entrustView.advanceArrival.setText("");
			if (data != null) {
				DecimalFormat format = new DecimalFormat("0.00");
				// The returned "total" is reformatted to two decimals, for example "1234.5"
				// becomes "1234.50".
				entrustView.setTotal(format.format(Double.parseDouble(data.getStringExtra("total"))));
			}
			// When there is no result data or the total is not positive, the total is blanked and
			// no fee request is sent.
			if (data == null || entrustView.getTotal() <= 0) {
				entrustView.setTotal("");
			} else {
				pendingFeeCount = 0;
				totalCommission = 0f;
				totalFee = 0f;
				Iterator<Map.Entry<Integer, String>> it = inputAmounts.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, String> entry = it.next();
					int index = entry.getKey();
					String value = entry.getValue();
					if (StringUtils2.isEmpty(value)) // 空串不提交
						continue;
					if (Double.parseDouble(value) <= 0)
						continue;
					// The dialog is shown for each request sent, and it is dismissed when the 7790
					// replies bring pendingFeeCount to zero.
					showLoadingDialog();
					recordSet.setIndex(index);
					SrpFareRequest request = new SrpFareRequest();
					request.setExchangeType(recordSet.getString("exchange_type"));
					request.setStockAccount(WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccount(recordSet.getString("exchange_type"), 0));
					request.setStockCode(recordSet.getString("stock_code"));
					request.setFunderNo(entrustView.getCurrentData().getFunderNo());
					request.setEntrustBalance(value);
					request.setEntrustDate(entrustView.getCurrentData().getEntrustDate());
					request.setDateBack(getDateBackText());
					// The fee query sends an empty fund usage, while submitTrade sends the view's
					// getYongtu value.
					request.setFundUsage("");
					request.setSrpKindCode(entrustView.getCurrentData().getSrpKindCode());
					request.setSrpKind(srpKind);
					TradeRequestSender.sendBizRequest(request, tradeResponseHandler);
					pendingFeeCount++;
				}
			}
		}
	}
}
