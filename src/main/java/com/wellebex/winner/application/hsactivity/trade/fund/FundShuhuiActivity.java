/*
 * Fund redemption form built on FundBaseActivity. It adds a share-amount input, an
 * available-shares display and an optional spinner for how excess is handled. handleClick
 * validates the amount before opening DIALOG_SHU_HUI, and submit sends the redemption map. Replies
 * are dispatched by function id: fund details (7413) go to showFundInfo, the redemption result
 * (7403) to an alert that clears the form on success, and available shares (7411) to
 * totalShareView. Its own views are found before super.initContent, because the base code watcher
 * calls the loadNextPage override, which uses amountInput and totalShareView.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.MacsManager;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.account.fund2.FundDetailPacket;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundRedemptionPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class FundShuhuiActivity extends FundBaseActivity {

	private EditText amountInput;	//赎回份额
	private TextView totalShareView;	//总份额
	private Spinner maxRedeemSpinner;
	/**
	 * Read from trade config item "1-21-5-14". It controls both the visibility of the spinner row
	 * and the exceedflag that submit sends.
	 */
	private boolean exceedEnabled = false;

	@SuppressWarnings("deprecation")
	private void requestSignStatus(){
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
		secondarySoftKeyBoard.setScrollView(sv);
		secondarySoftKeyBoard.bindEditText(amountInput);
		secondarySoftKeyBoard.bindEditText(fundCodeInput);
	}
	
	@Override
	protected void submit() {
		showLoadingDialog();
		Map<String, String> param = new HashMap<String, String>();
		param.put("fund_code", fundCodeInput.getText().toString());
		param.put("fund_company", fundCompany);
		param.put("amount", amountInput.getText().toString());
		param.put("charge_type", chargeType);
		// exceedflag is "1" only when the option is enabled and the spinner shows "顺延"; otherwise
		// it is "0". For example, with the config item disabled, "0" is sent whatever the spinner
		// shows.
		if(exceedEnabled) {
			if(maxRedeemSpinner.getSelectedItem().toString().equals("顺延")) {
				param.put("exceedflag", "1");
			} else {
				param.put("exceedflag", "0");
			}
		} else {
			param.put("exceedflag", "0");
		}
		TradeRequestSender.sendMapRequest(param, resultHandler);
	}
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_fund_shuhui_activity);
		exceedEnabled = WinnerApplication.getInstance().getTradeSysConfig().isItemEnabled("1-21-5-14");
		
		TextView fpl = (TextView)findViewById(R.id.fund_price_label);
		fpl.setText(R.string.shuhuiamount);
		
		amountInput = (EditText) findViewById(R.id.balance);
		totalShareView = (TextView) findViewById(R.id.fundtotalshare);
		maxRedeemSpinner = (Spinner) findViewById(R.id.max_redeem_spinner);
		if(exceedEnabled) {
			findViewById(R.id.max_reddem_tab).setVisibility(View.VISIBLE);
		}
		
		// Index 0 is "取消" and index 1 is "顺延". submit compares the selected text, not the index.
		ArrayAdapter<String> adpater = new ArrayAdapter<String>(this, R.layout.spinner_item_mktbuy, new String[] {"取消", "顺延"});
		adpater.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		maxRedeemSpinner.setAdapter(adpater);
		
		// Must come after amountInput and totalShareView are found. A fund code from the intent
		// makes the base call loadNextPage, which clears both fields.
		super.initContent(savedInstanceState);
		
		requestSignStatus();
	}

	/**
	 * 赎回
	 */
	public static final int DIALOG_SHU_HUI = 3;
	
	@Override
	protected void handleResultMessage(Message msg) {
		// Messages whose obj is not a ResponseMessage are ignored.
		if (msg.obj instanceof ResponseMessage)		//如果传递过来的是ResponseMessage对象
		{
			dismissLoadingDialog();
			ResponseMessage responseMessage = (ResponseMessage) msg.obj;
			byte[] result = responseMessage.getData();
			// On a failed reply, only the server's error info is shown and the switch is skipped.
			if(!MacsManager.isSuccess(responseMessage)){
				showMessage(responseMessage.getErrorInfo());
			} else {
				switch (responseMessage.getFunctionId()) {
				case 7413:	//单只基金信息查询
					if(result == null) {
						applyTitleBarStyle(R.string.nullsuchfund);
					} else {
						FundDetailPacket detailPacket = new FundDetailPacket(result);
						showFundInfo(detailPacket);
					}
					break;
				case 7403: {	//委托基金赎回
					FundRedemptionPacket redeemPacket = new FundRedemptionPacket(result);
					String resultCode = redeemPacket.getResultCode();
					String message;
					// An empty or "0" result code counts as success. Success clears the form and
					// returns focus to the code field for the next entry.
					if ("0".equals(resultCode) || StringUtils2.isEmpty(resultCode)) {
						message = "基金赎回已提交！";
						amountInput.setText("");
						fundCodeInput.setText("");
						fundNameView.setText("");
						fundNavView.setText("");
						fundCodeInput.requestFocus();
					} else {
						message = redeemPacket.getErrorInfo();
					}
					new AlertDialog.Builder(this)
							.setTitle(R.string.ft_shuhui)
							.setNegativeButton("确定", null)
							.setIcon(android.R.drawable.ic_menu_agenda)
							.setMessage(message).show();
				}
					break;
				case 7411:	{//基金可用数量
					QueryResponse resultData = new QueryResponse(responseMessage.getData());
					// enable_shares is read from the row chosen by setCurrentRow(1), and only when
					// the reply has records. A null value leaves the display unchanged.
					if(resultData.getRecordCount() > 0) {
						resultData.setCurrentRow(1);
						String enableShare = resultData.getStringValue("enable_shares");
						if(enableShare != null) {
							totalShareView.setText(enableShare);
						}
					}
				}
				break;
				}
			}
		}
	}

	@Override
	protected void handleClick(View v) {
		switch(v.getId()){
		case R.id.fund_ok_button:
			String fundCodeStr = fundCodeInput.getText().toString();
			// Checks run in order: empty code, then empty amount, then the amount's value. Values
			// within ±0.0001 of zero count as zero, and -0.0001 or less counts as negative. For
			// example, "0.00005" gives amountiszero, "-1" gives amountisnegative and "abc" gives
			// amountiserror.
			if (fundCodeStr.length() == 0) {
				applyTitleBarStyle(R.string.codeisnull);
			} else {
				String amountStr = amountInput.getText().toString();
				int messageId = 0;
				if (StringUtils2.isEmpty(amountStr)) {
					messageId = R.string.amountisnull;
				} else {
					try {
						double number = Double.parseDouble(amountStr);
						if (number > -0.0001 && number < 0.0001) {
							messageId = R.string.amountiszero;
						} else if (number <= -0.0001) {
							messageId = R.string.amountisnegative;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						messageId = R.string.amountiserror;
					}
				}
				// A zero messageId means every check passed.
				if (messageId != 0) {		//message is set
					applyTitleBarStyle(messageId);
				} else {
					promptText = "基金名称：" + fundNameView.getText() + "\n" +
							"基金代码：" + fundCodeStr + "\n" +
							"赎回数量：" + amountStr + "\n" +
							"基金净值：" + fundNavView.getText() + "\n"
							;
					showDialog(DIALOG_SHU_HUI);
				}
			}
			break;
		default:
			break;
		}
	}

    @Override
    protected void queryByCode(String qustr) {
        // Sends the code query alongside the base class's detail and money requests, with the
        // reply going to resultHandler.
        TradeRequestSender.sendQueryByCode(qustr, resultHandler);
    }
	
	@Override
	public CharSequence getTitleText() {
		return getResources().getText(R.string.ft_shuhui);
	}

	@Override
	protected void loadNextPage() {
		// Also clears the amount and available shares on every code edit, so values from the
		// previous fund are not left behind.
		super.loadNextPage();
		amountInput.setText("");
		totalShareView.setText("");
	}
	
	@Override
	public int getWarningTitleRes() {
		return R.string.ft_shuhui;
	}

}
