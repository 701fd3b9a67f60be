/*
 * Shows a new-share issue's details and, when the page is opened in purchase mode, lets the user
 * subscribe. initContent fills the views from a JSON "detail" extra. When that JSON is absent or
 * empty, it uses a serialized IpoItem instead, and either way it records the shown issue in
 * selectedItems. In purchase mode it also sends an eligibility query through submitPurchase. The
 * 301 reply to that query reaches messageHandler, which replaces the amount hint with the enable
 * amount. The purchase button checks mobile registration, the login session and a non-empty
 * amount, then passes selectedItems to IpoConfirmDialog.
 */
package com.wellebex.winner.trade.bus.ipo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import org.json.JSONException;
import org.json.JSONObject;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.ipo.dialog.IpoConfirmDialog;
import com.wellebex.winner.trade.bus.ipo.views.IpoItem;
import com.wellebex.winner.trade.bus.ipo.views.PurchaseAmountNumber;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 新股申购详情
 */
public class IPOStockDetailActivity extends TradeAccountActivity
{	
	private TextView    prodNameTv;

	private TextView    prodCodeTv;

	// 发行价格
	private TextView    issuePriceTv;

	// 申购数量输入框
	private PurchaseAmountNumber purchaseAmountView;

	// 每股净资产
	private TextView    napsTv;

	private TextView    worthValueTv;

	// 全面摊薄市盈率
	private TextView    dilutedPeRatioTv;

	// 发行股数
	private TextView    issueVolTv;

	// 申购上限
	private TextView    allotMaxTv;

	// 招股日期
	private TextView    prospectusDateTv;

	// 所属行业
	private TextView    industryTv;

	// 简介
	private TextView    briefIntroTv;

	// 申购按钮
	private TextView    purchaseBtn;

	/**
	 * Overwritten from the "is_purcahse" extra in initContent and may become null. Only the exact
	 * value "true" enables purchasing.
	 */
	private String purchaseFlag = "false";

	/**
	 * Holds the single shown issue, built from the JSON or taken from detailItem. The button
	 * writes the entered volume into element 0 before opening the confirmation dialog.
	 */
	private List<IpoItem> selectedItems = new ArrayList<IpoItem>();

	/**
	 * Fallback source used when the "detail" JSON is missing or empty.
	 */
	private IpoItem       detailItem    = null;

	// 保留两位小数
	private DecimalFormat priceFormat   = new DecimalFormat("#0.00");

	/**
	 * Returns the first secondary code for the market, or null when there is none. It serves both
	 * as the account sent in requests and as the check that an account exists.
	 */
	public String maskAccount(String market)
	{
		ArrayList<String> accounts = TradeAccountHelper.getSecondaryCodes(market);
		if (accounts != null && accounts.size() != 0)
		{
			return accounts.get(0);
		}

		return null;
	}


	/**
	 * Reacts only to function 301 replies that carry data. onComplete is empty, so this handler
	 * dismisses no loading dialog.
	 */
	protected Handler messageHandler = new ResponseHandler()
	{

		@Override
		public void handleResult(Message msg) {
			ResponseMessage message = (ResponseMessage) msg.obj;
			int functionId = message.getFunctionId();
			byte[] datas = message.getData();
			if (datas != null)
			{
				// A 301 reply is decoded by account kind, matching the request that submitPurchase
				// sent. Stock accounts use EntrustEligibilityRequest and credit accounts use
				// EntrustConfirmPacket. An empty or "0" result replaces the amount hint with "≤"
				// and the enable amount. A failure with empty error info is dropped without a
				// message.
				if (301 == functionId && TradeAccountHelper.isStockAccount())
				{
					EntrustEligibilityRequest r = new EntrustEligibilityRequest(datas);
					if (StringUtils2.isEmpty(r.getString("error_no")) || "0".equals(r.getString("error_no")))
					{
						purchaseAmountView.setAmountHint("≤" + r.getEnableAmount());
					}
					else
					{
						if (StringUtils2.isEmpty(r.getErrorInfo()))
						{
							return;
						}
						showMessage(r.getErrorInfo());
					}

				}
				else if (301 == functionId && TradeAccountHelper.isCreditAccount())
				{
					EntrustConfirmPacket r = new EntrustConfirmPacket(datas);
					if (StringUtils2.isEmpty(r.getErrorNo()) || "0".equals(r.getErrorNo()))
					{
						purchaseAmountView.setAmountHint("≤" + r.getEnableAmount());
					}
					else
					{
						if (StringUtils2.isEmpty(r.getErrorInfo()))
						{
							return;
						}
						showMessage(r.getErrorInfo());
					}
				}
			}
		}

		@Override
		public void onComplete()
		{
		}

	};


	@Override
	protected void initTitleBar()
	{
		super.initTitleBar();
	}

	/**
	 * 页面标题
	 */
	@Override
	public CharSequence getTitleText()
	{
		return "申购详情";
	}


	/**
	 * 初始化界面
	 */
	@Override
	public void initContent(Bundle icicle)
	{
		this.setContentView(R.layout.ipo_stock_detail_activity);
		issuePriceTv = (TextView) findViewById(R.id.issue_price);
		purchaseAmountView = (PurchaseAmountNumber) findViewById(R.id.purchase_amoount);
		// Attaches the app's soft keyboard to the amount entry field, with the page's scroll view
		// set on it.
		softKeyBoard = new MySoftKeyBoard(this,0);
		softKeyBoard.setScrollView((ScrollView)findViewById(R.id.sv));
		softKeyBoard.bindEditText(purchaseAmountView.getAmountEt());

		napsTv = (TextView) findViewById(R.id.naps);
		worthValueTv = (TextView) findViewById(R.id.worth_value);
		dilutedPeRatioTv = (TextView) findViewById(R.id.diluted_pe_ratio);
		allotMaxTv = (TextView) findViewById(R.id.allot_max);
		issueVolTv = (TextView) findViewById(R.id.issue_vol);
		prospectusDateTv = (TextView) findViewById(R.id.prospectus_date);
		industryTv = (TextView) findViewById(R.id.indurstry);
		briefIntroTv = (TextView) findViewById(R.id.brief_introduction);

		prodCodeTv = (TextView) findViewById(R.id.prod_code);
		prodNameTv = (TextView) findViewById(R.id.prod_name);
		purchaseBtn = (TextView) findViewById(R.id.purchase_btn);
		//从intent中获取数据
		JSONObject datas = parseDetail(getIntent().getStringExtra("detail"));
		detailItem = (IpoItem) this.getIntent().getSerializableExtra("datas");
		// 显示申购详情数据
		if (datas != null && datas.length() > 0)
		{

			// Any value other than exactly "true", including a missing extra, makes the page
			// view-only.
			purchaseFlag = getIntent().getStringExtra("is_purcahse");
			if (purchaseFlag == null || !purchaseFlag.equals("true"))
			{
				purchaseBtn.setVisibility(View.GONE);
			}

			IpoItem itemData = new IpoItem();

			// 不是从申购列表进入时隐藏申购控件
			purchaseFlag = getIntent().getStringExtra("is_purcahse");
			if (purchaseFlag == null || !purchaseFlag.equals("true"))
			{
				purchaseBtn.setVisibility(View.GONE);
				purchaseAmountView.setVisibility(View.GONE);
			}

			try {
				// getString throws JSONException when a key is missing, which skips all the
				// remaining fields and the purchase query. optString returns "" instead.
				prodNameTv.setText(datas.getString("prod_name") + "(" + datas.optString("stock_code") + ")");
				itemData.setProdCode(datas.getString("prod_code"));
				itemData.setProdName(datas.getString("prod_name"));
				itemData.setMarket(StringUtils2.formatMarket(datas.getString("secu_market")));

				prodCodeTv.setText("申购代码:  " + datas.getString("prod_code"));

				// An empty issue price shows as "--". Otherwise it is formatted to two decimals,
				// so "5.5" shows as "5.50".
				String issuePrice = datas.getString("issue_price");
				if(issuePrice != null && (!issuePrice.equals("")))
				{
					issuePrice = priceFormat.format(Double.valueOf(issuePrice));
					itemData.setIssuePrice(issuePrice);
				}
				else{
					issuePrice = "--";
					itemData.setIssuePrice("--");
				}
				issuePriceTv.setText(issuePrice);

				// When formatting fails, the raw text is shown. An empty string fails
				// Double.valueOf and stays blank.
				String naps = datas.optString("naps");
				try {
					naps = priceFormat.format(Double.valueOf(naps));
				} catch (Exception e) {
				}
				napsTv.setText(naps);

				String worthValue = datas.optString("worth_value");
				try {
					worthValue = StringUtils2.formatNumber(worthValue, 2);
				} catch (Exception e) {
				}
				worthValueTv.setText(worthValue);

				String dilutedPe = datas.optString("diluted_pe_ratio");
				try {
					dilutedPe = priceFormat.format(Double.valueOf(dilutedPe));
				} catch (Exception e) {
				}
				dilutedPeRatioTv.setText(dilutedPe);

				String allotMax = datas.getString("allot_max");
				itemData.setAllotMax(allotMax);
				allotMaxTv.setText(allotMax);

				String issueVol = datas.optString("issue_vol");
				try {
					issueVol = StringUtils2.formatNumber(issueVol, 2);
				} catch (Exception e) {
				}
				issueVolTv.setText(issueVol);

				// The normalized market picks the value for setHand: "1" gives 1000 and "2" gives
				// 500. Any other market leaves the view's own setting.
				if(StringUtils2.formatMarket(datas.getString("secu_market")).equals("1"))
				{
					purchaseAmountView.setHand(1000);
				}
				else if(StringUtils2.formatMarket(datas.getString("secu_market")).equals("2"))
				{
					purchaseAmountView.setHand(500);
				}
				// This hint may later be replaced by the "≤" enable amount from the 301 reply.
				purchaseAmountView.setAmountHint("最大" + allotMax);

				// The date arrives with a time and is cut to date only. An empty value shows "--".
				if(datas.optString("prospectus_date").equals(""))
				{
					prospectusDateTv.setText("--");
				}
				else
					prospectusDateTv.setText(StringUtils2.convertDateFormat(datas.optString("prospectus_date"),
							"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
				industryTv.setText(datas.optString("indurstry"));
				briefIntroTv.setText(datas.optString("brief_introduction"));


				selectedItems.add(itemData);

				// Only in purchase mode is the eligibility query sent, using the raw issue_price
				// and the normalized market. With no secondary code for that market, a toast is
				// shown and nothing is sent.
				if (purchaseFlag != null && purchaseFlag.equals("true"))
				{
					String account = maskAccount(StringUtils2.formatMarket(datas.getString("secu_market")));
					// 如果帐号为空
					if (StringUtils2.isBlankString(account))
					{
						StringUtils2.showToast("股东账号不存在");
					}
					else
					{
						submitPurchase(datas.getString("issue_price"),StringUtils2.formatMarket(datas.getString("secu_market")),datas.getString("prod_code"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if(detailItem != null)
		{
			// 没有详情数据时用传入的申购项显示
			prodNameTv.setText(detailItem.getProdName());
			prodCodeTv.setText("申购代码:  " + detailItem.getProdCode());

			issuePriceTv.setText(detailItem.getIssuePrice());

			// In the fallback path, the value passed to setHand and the amount hint are set only
			// when allotMax is non-empty.
			if(!detailItem.getAllotMax().equals(""))
			{
				if(detailItem.getMarket().equals("1"))
				{
					purchaseAmountView.setHand(1000);
				}
				else if(detailItem.getMarket().equals("2"))
				{
					purchaseAmountView.setHand(500);
				}
				purchaseAmountView.setAmountHint("最大" + detailItem.getAllotMax());
			}
			selectedItems.add(detailItem);

		}

		// 设置事件
		purchaseBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				//申购验证
				String issueVol = purchaseAmountView.getAmount();
				// Checks run in a fixed order: mobile registration, then login session, then
				// amount. Both redirects put next_activity_id "1-94-1" on this activity's own
				// intent and then finish this activity.
				if(!WinnerApplication.getInstance().getFlowStore().needRegisterMobile())
				{
					if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() == null)
					{
						Intent intent = IPOStockDetailActivity.this.getIntent();
						intent.putExtra("next_activity_id","1-94-1");
						ActivityNavigator.navigateWithIntent(
								(Context) IPOStockDetailActivity.this, "1-21-1", intent);
						IPOStockDetailActivity.this.finish();
					}
					else if(issueVol == null || issueVol.equals(""))
					{
						StringUtils2.showToast("申购数量应该大于0");
					}
					else
					{
						// The entered volume is stored on the first item, so the dialog runs in
						// single mode with that one stock.
						selectedItems.get(0).setIssueVolume(issueVol);
						IpoConfirmDialog confirmDialog = new IpoConfirmDialog(
								IPOStockDetailActivity.this);
						confirmDialog.setStocks(selectedItems);
						confirmDialog.setBatchMode(false);
						confirmDialog.show();
					}
				}
				else
				{
					Intent intent = IPOStockDetailActivity.this.getIntent();
					intent.putExtra("next_activity_id","1-94-1");
					ActivityNavigator.navigateWithIntent(
							(Context) IPOStockDetailActivity.this, "1-3",
							intent);
					IPOStockDetailActivity.this.finish();
				}
			}
		});
	}
	
	/**
	 * Stock accounts send an EntrustEligibilityRequest through sendRequest, and credit accounts
	 * send an EntrustConfirmPacket through sendBizRequest. Both carry the same fields, so
	 * messageHandler decodes the reply by the same account check. For any other account kind
	 * nothing is sent.
	 */
	protected void submitPurchase(String price,String stockMarket,String stockCode)
	{
		if (TradeAccountHelper.isStockAccount())
		{
			EntrustEligibilityRequest request = new EntrustEligibilityRequest();
			request.setStockAccount(maskAccount(stockMarket));
			request.setExchangeType(stockMarket);
			request.setStockCode(stockCode);
			request.setEntrustPrice(price);
			request.setEntrustProp("0");
			request.setEntrustBs("1");
			TradeRequestSender.sendRequest(request,
					messageHandler);
		}
		else if (TradeAccountHelper.isCreditAccount())
		{
			EntrustConfirmPacket request = new EntrustConfirmPacket();
			request.setStockAccount(maskAccount(stockMarket));
			request.setExchangeType(stockMarket);
			request.setStockCode(stockCode);
			request.setEntrustPrice(price);
			request.setEntrustProp("0");
			request.setEntrustBs("1");
			TradeRequestSender.sendBizRequest(request,
					messageHandler);
		}
	}

	/** The listed stock's details, passed as JSON text; null when absent or not JSON. */
	private static JSONObject parseDetail(String detail) {
		try {
			return detail == null ? null : new JSONObject(detail);
		} catch (JSONException e) {
			return null;
		}
	}
}
