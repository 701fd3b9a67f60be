/*
 * Builds a fixed "登记指定" entrust from a hard-coded code and name, confirms it with the user, and
 * reports the server's answer. The OK button calls onClose, which disables the button and shows a
 * confirm dialog. Confirming shows a loading dialog and calls
 * TradeRequestSender.sendAssignTradeRequest with entrustHandler. That handler hops to the UI
 * thread, hides the loading dialog, and toasts either the server's error text or a success or
 * failure message.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * 登记指定
 */
public class AssignTradeActivity extends TradeAccountActivity {

	private Button okButton;
	/**
	 * Reads the ResponseMessage from message.obj. An error number other than "0" shows the
	 * server's error info. Otherwise only function 302 with a non-null body is handled, and any
	 * other function id is ignored.
	 */
	private Handler entrustHandler = new Handler() {
		public void handleMessage(final Message message) {
			super.handleMessage(message);
			AssignTradeActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ResponseMessage responseMessage = (ResponseMessage) message.obj;
					dismissLoadingDialog();
					byte[] responseData;
					if (!"0".equals(responseMessage.getErrorNo())) {
						Toast.makeText(AssignTradeActivity.this, responseMessage.getErrorInfo(), Toast.LENGTH_SHORT).show();
					} else {
						int functionId = responseMessage.getFunctionId();
						responseData = responseMessage.getMessageBody();
						if (responseData != null) {
							switch (functionId) {

							case 302:
								EntrustConfirmPacket stockEntrustRequest = new EntrustConfirmPacket(responseData);
								// A present data set with at least one row counts as success and
								// zero rows as failure; a null data set produces no toast at all.
								if (stockEntrustRequest.getDataSet() != null) {
									if (stockEntrustRequest.getRowCount() > 0) {
										showToast("委托成功！");
									} else {
										showToast("委托失败！");
									}
								}
								break;

							}
						}
					}
				}
			});
		}
	};

	private void onClose() {

		String stockCode = "799999";
		String stockName = "登记指定";
		String alternateMessage = "交易代码：" + stockCode + "\n" + "交易名称：" + stockName;
		// Disabling here keeps a second tap from opening another dialog while this one is up; both
		// the OK and cancel handlers turn the button back on.
		okButton.setEnabled(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("确认委托").setMessage(alternateMessage).setIcon(
				android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				AssignTradeActivity.this.showLoadingDialog();
				TradeRequestSender.sendAssignTradeRequest(entrustHandler);
				okButton.setEnabled(true);
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				okButton.setEnabled(true);
			}
		});
		builder.show();

	}

	@Override
	public void initContent(Bundle icicle) {
		super.initContent(icicle);
		setContentView(R.layout.assign_trade_layout);
		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onClose();
			}
		});
	}
}
