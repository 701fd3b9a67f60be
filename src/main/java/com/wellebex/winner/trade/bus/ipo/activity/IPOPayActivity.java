/*
 * Lets the user give up part of a won new-share allotment before paying for it. The screen shows
 * the stock, price, winning amount and amount due, all taken from intent extras, takes an abandon
 * amount and submits it. initContent reads the extras, loadNextPage binds the views and the
 * button, and fillData then writes into those views, so this order must be kept. The button checks
 * the amount in onClose and opens a confirmation dialog, and only that dialog's positive button
 * calls submitAdjust. The reply comes back to tradeCallback and is shown as a toast.
 */
package com.wellebex.winner.trade.bus.ipo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.trade.ipo.IPOOperationPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.ipo.views.PurchaseAmountNumber;
import com.wellebex.winner.util.NumberValidator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

/**
 * 申购缴款调整
 */
public class IPOPayActivity extends TradeAccountActivity {

	private TextView stockCodeTv;

	private TextView nameTv;

	private TextView priceTv;

	private PurchaseAmountNumber amountInput;

	private TextView payTv;

	private TextView payButton;

	private String stockCode;

	private String exchangeType;

	private String stockName;

	private String businessPrice;

	private String occurAmount;

	/**
	 * Only the positive button submits. The negative button uses the listener from
	 * getNegativeClickListener, set in showConfirmDialog.
	 */
	private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				submitAdjust();
			}
		}
	};
	
	/**
	 * Handles the reply to submitAdjust, and only a function 356 reply is decoded. It counts as
	 * success when error_no is "0", when error_no is empty, or when the error info is empty. The
	 * success toast lists the occur balance, the abandoned amount, the lucky amount and the lucky
	 * balance.
	 */
	private ResponseHandler tradeCallback = new ResponseHandler() {

		@Override
		public void handleResult(Message msg) {
			dismissLoadingDialog();
			ResponseMessage message =(ResponseMessage)msg.obj;
			byte[] data = message.getData();
			if (message.getFunctionId() == 356) {
				IPOOperationPacket request = new IPOOperationPacket(data);
				if(request.getString("error_no").equals("0")||request.getErrorInfo().equals("")
						|| request.getString("error_no").equals(""))
				{
					StringUtils2.showToast(IPOPayActivity.this, "委托成功,发生金额："
							+ request.getOccurBalance() + ",主动放弃数量:"
							+ request.getIpoAccancelAmount() + ",中签数量"
							+ request.getiIpoLuckyAmount() + ",中签金额"
							+ request.getLuckyBalance());
				}
				else{
					StringUtils2.showToast(IPOPayActivity.this, "委托失败,错误信息："+request.getErrorInfo());

				}
			}
		}

		@Override
		protected void onErrorMessage(ResponseMessage message) {
			// Shows the server message unless it is blank. An exception while reading it is
			// printed and ignored, and the loading dialog is still dismissed.
			try {
				if (message.getMessage().trim().length() != 0) {
					StringUtils2.showToast(IPOPayActivity.this, message.getMessage());
				}
			} catch (Exception e) {
                e.printStackTrace();
			}
			this.onComplete();
		}

		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}
	};

	/**
	 * Fills the views from the intent extras. The winning amount is cut at its decimal point for
	 * the hint, and the cut value is also used for the amount due. For example, price "10.50" and
	 * amount "500.00" give "500", and 10.5 × 500 = 5250.0 goes to formatMoney.
	 */
	private void fillData() {
		nameTv.setText(stockName);
		stockCodeTv.setText(stockCode);
		priceTv.setText(businessPrice);

		try{
			if (occurAmount.indexOf(".") >= 0) {
				occurAmount = occurAmount.substring(0,occurAmount.indexOf("."));
			}
			amountInput.setAmountHint("当前中签数量" + occurAmount);
		}catch(NumberFormatException e){

		}

		double balanceAmount = Double.valueOf(businessPrice)*Double.valueOf(occurAmount);
		payTv.setText(StringUtils2.formatMoney(String.valueOf(balanceAmount)));

	}

	/**
	 * The dialog shows code and name as the views display them, plus the abandon amount typed by
	 * the user.
	 */
	private void showConfirmDialog() {
		String code = stockCodeTv.getText().toString();
		String name = nameTv.getText().toString();
		String amount = amountInput.getAmount().toString();
		AlertDialog.Builder builder = new AlertDialog.Builder(IPOPayActivity.this);
		builder.setTitle("缴款调整操作只能操作一次,确定调整?");
		builder.setMessage("申购代码：" + code + "\n股票名称：" + name + "\n放弃数量：" + amount);
		builder.setPositiveButton("是", dialogClickListener);
		builder.setNegativeButton("否", getNegativeClickListener());
		builder.show();
	}

	/**
	 * Sends the abandon amount with business type 103, or 112 when the current session's account
	 * type is 3. With no session the account type is taken as 1, so 103 is sent.
	 */
	private void submitAdjust() {
		showLoadingDialog();
		int businessType = 103;
		// 账户类型为3时使用业务类型112
		int dmID = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null
				? WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getTradeAccount().getAccountType()
				: 1;
		if(dmID == 3){
			businessType = 112;
		}

		IPOOperationPacket request = new IPOOperationPacket();
		request.setExchangeType(exchangeType);
		request.setStockCode(stockCode);
		request.setIpoAccancelAmount(amountInput.getAmount());
		request.setSubSystemNo(businessType);
		TradeRequestSender.sendBizRequest(request,tradeCallback);
	}

	/**
	 * Binds the view fields that fillData and showConfirmDialog read. It must run before either of
	 * them.
	 */
	private void loadNextPage() {
		nameTv = (TextView) findViewById(R.id.name_et);
		stockCodeTv = (TextView) findViewById(R.id.code_tv);
		priceTv = (TextView) findViewById(R.id.price_tv);
		amountInput = (PurchaseAmountNumber) findViewById(R.id.purchase_amoount);
		payTv = (TextView) findViewById(R.id.pay_tv);
		payButton = (TextView) findViewById(R.id.payButton);
		payButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// onClose returns false and shows a message when NumberValidator.checkAmount gives
				// a nonzero code. That code is used as a string resource id.
				if (!onClose())
					return;
				showConfirmDialog();
			}
		});
	}

	@Override
	public void initContent(Bundle icicle) {
		this.setContentView(R.layout.trade_newstock_confirm_pay);
		Intent intent = this.getIntent();

		if(null != intent)
		{
			stockCode = intent.getStringExtra("stock_code");
			exchangeType = intent.getStringExtra("exchange_type");
			stockName = intent.getStringExtra("stock_name");
			occurAmount = intent.getStringExtra("occur_amount");
			businessPrice = intent.getStringExtra("business_price");
		}

		// This is a local view, separate from the nameTv field. It relabels the amount row as the
		// abandon amount.
		TextView nameTv = (TextView) findViewById(R.id.amountTV);
		nameTv.setText("放弃数量");

		loadNextPage();
		fillData();

	}

	@Override
	public CharSequence getTitleText() {
		return "缴款调整";
	}
	/**
	 * Named onClose, but it only validates the abandon amount. It returns true only when
	 * checkAmount returns 0.
	 */
	public boolean onClose() {
		// 放弃数量输入校验
		String amount = amountInput.getAmount().toString();
		int amountCode = NumberValidator.checkAmount(amount);
		if (amountCode != 0) {
			showMessage(getString(amountCode));
			return false;
		} else {
			return true;
		}
	}
}
