/*
 * Base form for fund trades, shared by subclasses that supply doOnClick, submit and doHandler.
 * onWellebexCreate binds the views, sets up the optional bonus spinner, and installs a watcher on
 * the code field that starts the fund-info and money queries once six characters are typed.
 * Replies reach mHandler and go to doHandler on the UI thread. setFundInfo stores the detail
 * fields that later steps read, with fund_company acting as the "details loaded" marker. If the
 * confirmation dialog finds no fund_company, doSubmitAfterInfo makes the next setFundInfo call
 * submit.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.account.fund2.FundDetailPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.function.TextViewWatcher;
import com.wellebex.winner.application.hsactivity.base.hsinterface.TextSizeListener;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAbstractActivity;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractFundActivity extends TradeAbstractActivity {

	protected String code_str = "";
	protected EditText mCodeET;
	protected Button mBtnOk;
	protected TextView mNameTV;
	protected TextView mNavTV;
	/**
	 * Set by the dialog's positive button when details are missing; setFundInfo submits once and
	 * then clears it.
	 */
	protected boolean doSubmitAfterInfo = false;

	protected String fund_company;
	protected String charge_type;
	protected String end_date;
	protected String fund_type;
	protected String fund_risk_level;
	protected String contractType;
	protected String mFundRiskName;

	protected FundDetailPacket fundQuoteQuery;
	/**
	 * Set by subclasses; only 1 and 2 make setFundInfo fill the minimum-investment field.
	 */
	protected int mType = 0;

	private Spinner mBonusSP;
	protected TableRow mMinInputRow;
	private TextView mMinInputTV;
	protected FundUserHelper fundUserHelper;
	/* 以下是新规相关定义变量 */
	protected FundNewRulesHelper mFundNewRulesHelper;
	protected Handler mNewRuleHandler;

	/**
	 * Subclasses return true to build FundNewRulesHelper and possibly query the risk rating in
	 * onWellebexCreate.
	 */
	protected boolean isSupportFundNewRules() {
		return false;
	}

	protected void clearOrther() {
		mNameTV.setText("");
		mNavTV.setText("");
	}

	/**
	 * A parameter value of "1" enables the bonus choice; "0" or any other value disables it.
	 */
	protected boolean isNeedBonus() {
		String bonusType = WinnerApplication.getInstance().getParamConfig().getConfig("fund_dividend_flag");
		if (bonusType.equals("0")) {
			return false;
		} else if (bonusType.equals("1")) {
			return true;
		}
			
			return false;
	}

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {


		mCodeET = (EditText) findViewById(R.id.fund_code);
		mNameTV = (EditText) findViewById(R.id.fund_name);
		mNavTV = (EditText) findViewById(R.id.fund_nav);
		mBtnOk = (Button) findViewById(R.id.btn_ok);

		mBonusSP = (Spinner) findViewById(R.id.spinner_fund_bonus);
		// The spinner is optional in the layout; when it is absent the row is left alone and
		// getBonusType returns "0".
		if (mBonusSP != null) {
			if (isNeedBonus()) {
				// getBonusType reports position 1 of this two-item list as "1".
				String[] ayBonus = new String[] { getString(R.string.str_bonus_en),
						"\u73b0\u91d1\u5206\u7ea2" };
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, ayBonus);
				adapter.setDropDownViewResource(R.layout.spinner_item);
				mBonusSP.setAdapter(adapter);
			} else {
				findViewById(R.id.fund_type_row).setVisibility(View.GONE);
			}
		}

		mMinInputRow = (TableRow) findViewById(R.id.minium_input_row);
		mMinInputTV = (TextView) findViewById(R.id.minium_input);

		TextViewWatcher watcher = new TextViewWatcher(10, 6);
		watcher.setTextSizeListener(new TextSizeListener() {
			@Override
			public void handler(CharSequence s) {
				// Any edit clears the name and NAV, but queries fire only when exactly six
				// characters are present, e.g. on typing the sixth digit of 110022.
				clearOrther();
				if (s.length() == 6) {
					Map<String, String> pm = new HashMap<String, String>();
					pm.put("fund_code", s.toString());
					// With fund_company null, a confirmation click before the new reply arrives
					// re-queries instead of submitting details of the old code.
					fund_company = null;
					charge_type = null;
					end_date = null;
					fund_type = null;
					fundQuoteQuery = null;
					showProgressDialog();
					queryFundLot(s.toString());
					RequestAPI.queryFundInfo(s.toString(), mHandler);
					RequestAPI.queryMoney(0, mHandler);
				}
			}
		});
		mCodeET.addTextChangedListener(watcher);

		Intent intent = getIntent();
		String fundCode = intent.getStringExtra("fund_code");
		if (fundCode != null) {
			// The watcher is already attached, so a six-character code from the intent starts the
			// queries right away.
			mCodeET.setText(fundCode);
		}
		mBtnOk.setOnClickListener(mOnClickListener);
		
		if (isSupportFundNewRules()) {
			// 判断新规是否请求下来
			String isFundNewRules=WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
					.getUserInfo().get("is_choice");
			mFundNewRulesHelper = new FundNewRulesHelper(this,
					mNewRuleHandler);
			if (isFundNewRules==null || !isFundNewRules.equals("true")) { // 没请求到，要重新发请求
				mFundNewRulesHelper.queryFundCustomerRiskRating();
			} 
		}
		// Overrides the null the watcher set during setText above, so a company passed in the
		// intent counts as loaded details.
		fund_company = intent.getStringExtra("fund_company");
		RequestAPI.queryMoney(0, mHandler);
		
		if(WinnerApplication.getInstance().getParamConfig().getConfig("trade_etc_contract_sign_type").equals("1")){
			requestEtcConventionRight();
		}
		
	}
	
	private void requestEtcConventionRight(){
		String etcRights=WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
				.getUserInfo().get("etcconvention_rights");
		// Only sent when the session holds no rights value; the handler below stores the reply's
		// sign_status there, so later screens skip the request.
		if(Tool.isTrimEmpty(etcRights)){
			 TradePacket packet = new TradePacket(28594);
			 RequestAPI.sendJYrequest(packet, handler);
		}
		
	}
	
	private HsHandler handler=new HsHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent networkEvent = (INetworkEvent) msg.obj;
			// Replies with other function ids are ignored; errorResult does nothing.
			if(networkEvent.getFunctionId()==28594){
				TradePacket resultPacket=new TradePacket(networkEvent.getMessageBody());
				String status=resultPacket.getInfoByParam("sign_status");
				WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getUserInfo().put("etcconvention_rights",status);
			}
			
		}
		
		@Override
		public void errorResult() {
		}
	};

	/**
	 * Empty hook called by the watcher before the info query.
	 */
	protected void queryFundLot(String fundCode) {

	}

	@Override
	public DialogInterface.OnClickListener getPositiveButtonOnClickListener() {
		return new DialogInterface.OnClickListener() {
			// Per-dialog flag that is never reset, so each dialog acts on at most one positive
			// click.
			private boolean keydown = false;

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!keydown) {
					keydown = true;
					// No details loaded yet: query them, and setFundInfo will submit when they
					// arrive.
					if (fund_company == null) {
						showProgressDialog();
						RequestAPI.queryFundInfo(mCodeET.getText().toString(),
								mHandler);
						doSubmitAfterInfo = true;
					} else {
						submit();
					}
				}
			}
		};
	}

	@Override
	public DialogInterface.OnClickListener getNegativeButtonOnClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
	}

	protected void setFundInfo(FundDetailPacket packet) {
		fundQuoteQuery = packet;
		// The packet is stored even when it is null or empty, and the detail fields then keep
		// their previous values.
		if (null == packet || packet.getRowCount() <= 0) {
			showToast(R.string.no_fund_detail);
		} else {
			packet.setIndex(0);
			code_str = mCodeET.getText().toString();
			mNameTV.setText(packet.getInfoByParam("fund_name"));
			mNavTV.setText(packet.getInfoByParam("nav"));

			String clientType = WinnerApplication.getInstance().getTradeConfig()
					.getCurrentSession().getClientType();
			String minInput = null;
			// A client type of "0" or blank reads person_invest; any other non-null type reads
			// mach_invest. For example, client type "1" with mType 2 shows mach_invest.
			if ((mType == 1 || mType == 2) && clientType != null) {
				if ("0".equals(clientType) || 0 >= clientType.trim().length()) {
					minInput = packet.getInfoByParam("person_invest");
				} else {
					minInput = packet.getInfoByParam("mach_invest");
				}
			}

			// An empty value leaves the previous minimum text in place.
			if (!TextUtils.isEmpty(minInput))
				mMinInputTV.setText(minInput);

			fund_company = packet.getInfoByParam("fund_company");
			mFundRiskName = packet.getInfoByParam("fund_risklevel_name");
			charge_type = packet.getInfoByParam("charge_type");
			end_date = packet.getInfoByParam("end_date");
			fund_risk_level = packet.getInfoByParam("fund_risklevel");

			this.contractType = packet.getInfoByParam("contract_type");
			fund_type = packet.getInfoByParam("ofund_type");
			// Cleared after submitting so a later info reply does not submit again.
			if (doSubmitAfterInfo) {
				submit();
				doSubmitAfterInfo = false;
			}
			
		}
		
		
	}

	public String getBonusType() {
		if (mBonusSP == null)
			return "0";
		// Position 1 gives "1"; position 0, or no selection, gives "0".
		return mBonusSP.getSelectedItemPosition() == 1 ? "1" : "0";
	}

	protected abstract void doOnClick(View view);

	protected abstract void submit();

	protected abstract void doHandler(Message msg);

	/**
	 * Every message is passed to the subclass's doHandler through runOnUiThread, so views can be
	 * touched there.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					doHandler(msg);
				}
			});
		}
	};

	/**
	 * Attached to the OK button in onWellebexCreate; all click handling is left to doOnClick.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			doOnClick(view);
		}
	};
}
