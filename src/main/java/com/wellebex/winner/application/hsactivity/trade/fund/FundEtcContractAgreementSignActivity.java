/*
 * Lets the user sign a fund agreement. initViews shows the cached agreement text and checks
 * whether the session's client_rights string already contains the cached right tag, marking the
 * agreement signed or unsigned. While signing is allowed, the checkbox enables or disables the
 * submit button. Submit sends a CustomerAddAuthority request carrying the tag. A successful 207
 * reply marks the agreement signed, disables the button and appends the tag to the session's
 * client_rights, so the screen opens as already signed next time.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.busi.trade.stock.CustomerAddAuthority;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

public class FundEtcContractAgreementSignActivity extends TradeAccountActivity
		implements View.OnClickListener {

	/**
	 * Reacts only to function 207; replies with other ids just dismiss the loading dialog.
	 */
	private ResponseHandler callback = new ResponseHandler() {
		
		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}
		@Override
		public void handleResult(Message msg) {
			dismissLoadingDialog();
			ResponseMessage message = (ResponseMessage) msg.obj;
			byte[] receivedData = message.getData();
			int functionId = message.getFunctionId();

			if (functionId == 207) {
				CustomerAddAuthority result = new CustomerAddAuthority(receivedData);

				// Only an error number of exactly "0" counts as success; anything else is shown as
				// a failure toast.
				if (!"0".equals(result.getErrorNo())) {
					StringUtils2.showToast(FundEtcContractAgreementSignActivity.this,
							"签署失败,错误信息：" + result.getErrorInfo());
				} else {
					StringUtils2.showToast(FundEtcContractAgreementSignActivity.this,
							"签署成功");
					submitButton.setEnabled(false);
					// Clearing canSign stops the checkbox from re-enabling the button and stops
					// submitSign from sending again.
					canSign = false;
					statusText.setText("已签署");
					String etcHis = WinnerApplication.getInstance()
							.getTradeConfigManager().getCurrentSession().getUserInfoMap()
							.get("client_rights");
					String etcTag = WinnerApplication.getInstance().getDataCache().getString("etc_agreement_right_tag");
					// Appends the tag to the session copy of client_rights, so the contains check
					// in initViews finds it on a later visit.
					WinnerApplication.getInstance().getTradeConfigManager()
							.getCurrentSession().getUserInfoMap().put("client_rights", etcHis + etcTag);
				}
			}
		}
	};
	private TextView statusText;
	private TextView contentText;
	/**
	 * Static, so it is shared by every instance; initViews resets it from the session rights each
	 * time the screen is built.
	 */
	private static boolean canSign = true;

	private Button submitButton;
	private boolean agreementChecked = true;
	private CheckBox agreeCheckBox;

	private void submitSign() {
		// Guards against a second send once the agreement is signed or was already signed on
		// entry.
		if (canSign) {
			showLoadingDialog();
			CustomerAddAuthority request = new CustomerAddAuthority();
			request.setClientRights(WinnerApplication.getInstance().getDataCache().getString("etc_agreement_right_tag"));
			TradeRequestSender.sendRequest(request, callback);
		}
	}

	private void initViews() {
		statusText = (TextView) findViewById(R.id.agreement_status);
		contentText = (TextView) findViewById(R.id.agreement_text);
		submitButton = (Button) findViewById(R.id.agreement_submit);

		agreeCheckBox = (CheckBox) findViewById(R.id.agreement_check);
		agreeCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Once signing is done or not allowed, ticking the box no longer enables
						// the button.
						if (canSign) {
							submitButton.setEnabled(isChecked);
						}
					}
				});

		submitButton.setOnClickListener(this);
		// Starts disabled; only a checkbox change while canSign is true enables it.
		submitButton.setEnabled(false);
		contentText.setText(WinnerApplication.getInstance().getDataCache().getString("etc_agreement_doc_details"));
		String etcHis = WinnerApplication.getInstance()
				.getTradeConfigManager().getCurrentSession().getUserInfoMap().get("client_rights");

		// The empty check runs first so contains is never called on a null or empty rights string.
		if (!StringUtils2.isEmpty((CharSequence)etcHis) && etcHis.contains(WinnerApplication.getInstance().getDataCache().getString("etc_agreement_right_tag"))) {
			statusText.setText("已签署");
			canSign = false;

			// The dialog's OK only closes it; the button stays disabled because canSign is now
			// false.
			new AlertDialog.Builder(this)
					.setTitle("已签署")
					.setMessage("约定书已签署")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create().show();

		} else {
			statusText.setText("未签署");
			// Reset to true here, since a previous instance may have left the static flag false.
			canSign = true;
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.fund_etc_agreement_sign_activity);
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreement_submit:
			submitSign();
			break;

		default:
			break;
		}
	}
}
