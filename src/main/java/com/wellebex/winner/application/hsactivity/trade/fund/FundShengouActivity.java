/*
 * Runs the fund subscription screen on top of FundBaseActivity. handleClick checks the fund code
 * and amount and builds a confirmation text. submit routes either through an agreement signer or
 * directly to risk-info submission or submitPurchase, depending on two settings. submitPurchase
 * picks one of two TradeRequestSender requests. Server replies come back to handleResultMessage,
 * which branches on function id to show the available balance, the fund details or the outcome of
 * a submission.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.MacsManager;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashProductRegPacket;
import com.wellebex.armo.sdk.common.account.fund2.FundChargeRequest;
import com.wellebex.armo.sdk.common.account.fund2.FundDetailPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

@SuppressLint("HandlerLeak")
public class FundShengouActivity extends FundBaseActivity {
	private EditText balanceEdit;
	private TextView enableBalanceView;// 可用认购资金
	
	@Override
	protected void handleResultMessage(Message msg) {
		// Message objects that are not ResponseMessage are ignored here.
		if (msg.obj instanceof ResponseMessage)
		{
			dismissLoadingDialog();
			ResponseMessage msgResponse = (ResponseMessage)msg.obj;
			byte[] bytes = msgResponse.getMessageBody();
			// A response that MacsManager.isSuccess rejects skips the switch and only shows its
			// error info.
			if (MacsManager.isSuccess(msgResponse)) 
			{
				switch (msgResponse.getFunctionId()) 
				{
				case 405:
					QueryResponse rs = new QueryResponse(bytes);
					// Only the first row's enable_balance is displayed.
					if (rs.getDataSet() != null) 
					{
						// 显示可用资金
						rs.setIndex(0);
						String enableValue = rs.getString("enable_balance");
						enableBalanceView.setText(enableValue);
					}
					break;
				case 7413:
					if (bytes == null) 
					{
						showMessage(getString(R.string.nullsuchfund));
					} else 
					{
						FundDetailPacket fundPacket = new FundDetailPacket(bytes);
						showFundInfo(fundPacket);
					}
					break;
				case 7402:
					FundChargeRequest resp = new FundChargeRequest(bytes);
	        		String resCode = resp.getErrorNo();
	        		String text;
	        		
	        		// Success is an error number of "0" or an empty one; then the form is cleared,
	        		// focus returns to the code field and sendMoneyRequest(0) is sent again
	        		// through resultHandler, while a failure shows the server's error info.
	        		if("0".equals(resCode) || StringUtils2.isEmpty(resCode)){
	        			text = "基金申购已提交！";
	        			balanceEdit.setText("");
	        			fundCodeInput.setText("");
	        			fundNameView.setText("");
	        			fundNavView.setText("");
	        			fundCodeInput.requestFocus();
	        			TradeRequestSender.sendMoneyRequest(0, resultHandler);
	        		}else{
	        			text = resp.getErrorInfo();
	        		}
	        		
					new AlertDialog.Builder(this).setTitle(R.string.ft_shengou).setNegativeButton("确定", null)
					.setIcon(android.R.drawable.ic_menu_agenda).setMessage(text).show();
					break;
				case 7475:
					CashProductRegPacket ofReq = new CashProductRegPacket(bytes);
					String errorCode = ofReq.getErrorNo();
					String errorMessage = ofReq.getErrorInfo();

					// Unlike the 7402 branch, any error number other than "0", empty included, is
					// reported as failure.
					if (!"0".equals(errorCode)) {
						StringUtils2.showToast(this, "委托失败,错误信息："+errorMessage);
					} else {
						StringUtils2.showToast(this, "委托成功");
					}
					break;
				}
			} else 
			{
				showMessage(msgResponse.getErrorInfo());
			}
		}
	}
	
	@Override
	protected void handleClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.fund_ok_button:
			String fundCode = fundCodeInput.getText().toString();
			if (fundCode.length() == 0) 
			{
				showMessage(getString(R.string.codeisnull));
				return;
			}
			String balance = balanceEdit.getText().toString();
			if (balance.length() == 0) 
			{
				showMessage(getString(R.string.balanceisnull));
				return;
			} else 
			{
				// Allows at most one dot, with each part numeric: "12.50" gives ["12","50"] and
				// passes, "1.2.3" fails the dot check, "." splits to an empty array and fails, and
				// "5." splits to ["5"] because split drops trailing empty strings, so it passes.
				String[] bs = balance.split("\\.");
				if (bs.length == 0 || balance.indexOf('.') != balance.lastIndexOf('.'))
				{
					showMessage("申购金额错误");
					return;
				}
				for (String s : bs) 
				{
					if (!StringUtils2.isNumeric(s))
					{
						showMessage("申购金额错误");
						return;
					}
				}
			}
			StringBuilder sb = new StringBuilder();
			sb.append("基金名称：").append(fundNameView.getText()).append("\n");
			sb.append("基金代码：").append(fundCode).append("\n");
			sb.append("申购金额：").append(balance).append("\n");
			sb.append("基金净值：").append(fundNavView.getText()).append("\n");
			// The same function switch makes onClose return true, which routes submit to risk-info
			// submission.
			if (WinnerApplication.getInstance().getFunctionConfig().hasFunction("1-21-5-13"))
			{
				sb.append("基金风险等级：").append(riskLevelName).append("\n");
				sb.append("客户风险等级：").append(FundRiskChecker.getRiskLevelName()).append("\n");
			}
			
			promptText = sb.toString();
			// This method sends no request; it only stores the prompt and shows dialog 3.
			showDialog(3);
			break;
		}
	}
	
	/**
	 * Only sets up the soft keyboard, bound to the amount and code fields and to the scroll view;
	 * it runs at the end of initContent, after those views are looked up.
	 */
	private void requestSignStatus(){
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		softKeyBoard = new MySoftKeyBoard(this, 0);
		softKeyBoard.setScrollView(sv);
		softKeyBoard.bindEditText(balanceEdit);
		softKeyBoard.bindEditText(fundCodeInput);
	}
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_fund_rengou_activity);
		TextView balanceTextView = (TextView) findViewById(R.id.fund_price_label);
		balanceTextView.setText(R.string.shengoubalance_label);
		balanceEdit = (EditText) findViewById(R.id.balance);
		enableBalanceView = (TextView) findViewById(R.id.keyongzijin);
		// userType and validFlagHandler are assigned before super.initContent runs.
		userType = 2;
		
		// 初始化 handler
		validFlagHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				showLoadingDialog();
				// Only this path passes a real corp_valid_flag to submitPurchase; the paths in
				// submit pass an empty string.
				String corpValidFlag = (String) msg.getData().get("corp_valid_flag");
				submitPurchase(corpValidFlag);
			}
		};
		
		super.initContent(savedInstanceState);
		requestSignStatus();
	}
	
	@Override
	public CharSequence getTitleText() {
		return getResources().getText(R.string.ft_shengou);
	}

	@Override
	public int getWarningTitleRes() {
		return R.string.ft_shengou;
	}

	@Override
	protected boolean onClose() {
		// Returns whether function "1-21-5-13" is enabled; submit uses it to choose between
		// risk-info submission and a direct purchase.
		if(WinnerApplication.getInstance().getFunctionConfig().hasFunction("1-21-5-13"))
			return true;
		else
			return false;
	}
	
	@Override
	protected void submit() {
		// Any sign-type setting other than "2" goes through the agreement signer; "2" takes the
		// direct branch below.
		if(!WinnerApplication.getInstance().getParamConfig().getConfig("trade_etc_contract_sign_type").equals("2"))
		{
        	if(entrustHelper == null)
        	{
        		// The signer is created once and kept in entrustHelper; its callback makes the
        		// same choice as the direct branch, and later calls only hand it the current
        		// fundData.
        		entrustHelper = new FundEtcAgreementSigner(this, new FundEtcAgreementSigner.SignCallback() {
        			
					@Override
					public void onComplete() {
						if(onClose())
						{
							helper.submitRiskInfoWithStatus(fundCodeInput.getText().toString(), fundNameView.getText()
									.toString(), riskLevel, fundCompany,
									"20");
						}
						else
						{
							submitPurchase("");
						}
					}
				},fundData);
        	}else
        	{
        		entrustHelper.loadParams(fundData);
        	}
		}else
		{
			if (onClose())
			{
				helper.submitRiskInfoWithStatus(fundCodeInput.getText().toString(), fundNameView.getText()
						.toString(), riskLevel, fundCompany,
						"20");
			} else
			{
				submitPurchase("");
			}
		}
	}

	/**
	 * Sends the actual purchase; corpValidFlag comes from validFlagHandler or is empty when called
	 * from submit.
	 */
	protected void submitPurchase(String corpValidFlag) {
		showLoadingDialog();
		String dividendType = null;					// 分红类型
		// dividendType stays null unless isCashDividend is true.
		if (isCashDividend()) {						// 是否需要分红操作
			dividendType = getBonusType();			// 获取分红类型
		}
		
		// When the cash-product setting is "0" and ofundType equals "m" ignoring case, the shorter
		// request with code, company and amount is sent; otherwise the seven-field request also
		// carries chargeType, corpValidFlag, dividendType and riskLevel.
		if(WinnerApplication.getInstance().getParamConfig().getConfig("trade_cash_product_type").equals("0") && !TextUtils.isEmpty(ofundType) 
				&& ofundType.equalsIgnoreCase("m")){
			TradeRequestSender.sendFundCodeTypeRequest(
					fundCodeInput.getText().toString(),
					fundCompany,
					balanceEdit.getText().toString(),
					resultHandler);			
		} else {
			TradeRequestSender.sendFundSevenFieldRequest(
					fundCodeInput.getText().toString(),
					fundCompany,
					balanceEdit.getText().toString(),
					chargeType, 
					corpValidFlag, 
					dividendType, 
					riskLevel,
					resultHandler);		
		}
	}
	@Override
	protected void loadNextPage() {
		// The base class runs first, then the amount is cleared so the next entry starts empty.
		super.loadNextPage();
		balanceEdit.setText("");
	}
}
