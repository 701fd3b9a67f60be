/*
 * Screen for viewing and changing the status and expiry of a cash-product agreement. initContent
 * builds the form and immediately sends a 7470 query; agreementStatusHandler fills the spinner,
 * the expiry field and agreementNo from its first row. The confirm button routes by spinner
 * position to handleNormal or handleSuspend. Both require agreementNo before showing a
 * confirmation dialog, whose submit sends a CashProductInfoEditPacket through the same handler.
 * The long-term checkbox and the date picker decide what expiry the normal-status request carries.
 */
package com.wellebex.winner.application.hsactivity.trade.xianjinbao;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashProductRegQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashProductInfoEditPacket;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AgreementStatusActivity extends TradeAccountActivity implements
		View.OnClickListener {

	private Spinner statusSpinner;
	private EditText expiryEdit;
	private CheckBox longTermCheckBox;
	/**
	 * Both the default date and any picked expiry date are written in this yyyyMMdd pattern.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Status codes matched against the 7470 reply; the two confirm methods send the same values as
	 * literals.
	 */
	public static String STATUS_NORMAL = "0";
	public static String STATUS_SUSPENDED = "1";

	@Override
	public void initContent(Bundle bundle) {
		setContentView(R.layout.trade_cash_protect_agreement_status_maintain_activity);

		statusSpinner = (Spinner) findViewById(R.id.spinner1);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item_mktbuy, new String[] { "正常", "暂停" });
		adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		statusSpinner.setAdapter(adapter);

		this.expiryEdit = (EditText) this.findViewById(R.id.et_qixian);
		// TYPE_NULL keeps the keyboard from editing the field, so it changes only through the date
		// picker opened in onClick or through the 7470 reply.
		this.expiryEdit.setInputType(InputType.TYPE_NULL);
		Calendar rightNow = Calendar.getInstance();
		String today = this.dateFormat.format(rightNow.getTime());
		this.expiryEdit.setText(today);

		Button confirmBtn = (Button) findViewById(R.id.btn_sheding);
		confirmBtn.setOnClickListener(this);

		this.longTermCheckBox = (CheckBox) this
				.findViewById(R.id.cb_changqiyouxiao);
		this.longTermCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// A checked long-term box disables the date field; its text stays, but
						// showNormalConfirm then leaves the expiry off the request.
						if (isChecked) {
							expiryEdit.setEnabled(false);
						} else {
							expiryEdit.setEnabled(true);
						}
					}
				});

		this.expiryEdit.setOnClickListener(this);
		
		// onClose sends the 7470 query that loads the current agreement; until a row arrives
		// agreementNo is null and both submit paths only show a message.
		this.onClose();
	}

	private void handleSuspend() {
		if (this.agreementNo != null) {
			this.showSuspendConfirm();
		} else {
			StringUtils2.showMessage(this, "7470功能号没有数据，不能操作。");
		}
	}

	private void handleNormal() {
		if (this.agreementNo != null) {
			if (this.longTermCheckBox.isChecked()
					|| !"".equals(this.expiryEdit.getText().toString())) {
				this.showNormalConfirm();
			} else {
				StringUtils2.showMessage(this, "请设置期限后在提交。");
			}
		} else {
			StringUtils2.showMessage(this, "7470功能号没有数据，不能操作。");
		}
	}

	private void onClose() {
		this.showLoadingDialog();
		CashProductRegQuery expiryDateQueryRequest = new CashProductRegQuery();
		TradeRequestSender.sendRequest(expiryDateQueryRequest, this.agreementStatusHandler, false);
	}

	private void loadNextPage() {
		// ArrayAdapter ids equal positions, so 0 is the "normal" entry and 1 is the "suspended"
		// one.
		if (this.statusSpinner.getSelectedItemId() == 0) {
			this.handleNormal();
		} else if (this.statusSpinner.getSelectedItemId() == 1) {
			this.handleSuspend();
		}
	}

	/**
	 * Handles the query reply and the edit replies; any other function id only dismisses the
	 * loading dialog.
	 */
	Handler agreementStatusHandler = new ResponseHandler() {
		@Override
		public void handleResult(Message msg) {
			ResponseMessage responseMsg = ((ResponseMessage) msg.obj);
			int msgId = responseMsg.getFunctionId();
			byte[] originData = responseMsg.getMessageBody();

			AgreementStatusActivity.this.dismissLoadingDialog();
			if (msgId == 7470) {
				CashProductRegQuery response = new CashProductRegQuery(
						originData);
				// Only the first row is read; an empty reply leaves agreementNo unchanged.
				if (response.nextRow()) {
					String expiryDate = response.getExpiryDate();
					AgreementStatusActivity.this.agreementNo = response.getAgreementNo();
					String status = response.getStatus();
					// A status other than "0" or "1" leaves the spinner where it was.
					if (status.equals(AgreementStatusActivity.STATUS_NORMAL)) {
						statusSpinner.setSelection(0);
					} else if (status
							.equals(AgreementStatusActivity.STATUS_SUSPENDED)) {
						statusSpinner.setSelection(1);
					}

					// 期限为0表示长期有效
					if (StringUtils2.isEmpty((CharSequence) expiryDate)
							|| Integer.parseInt(expiryDate) != 0) {
						// Reached for an empty or non-zero expiry, which is shown as received; an
						// expiry of exactly 0 instead checks long-term, which also disables the
						// field.
						expiryEdit.setText(expiryDate);
					} else {
						longTermCheckBox.setChecked(true);
					}
				}
			} else if (msgId == 7471) {
				String message = AgreementStatusActivity.this.getResources()
						.getString(R.string.success);
				StringUtils2
						.showToast(message);
			} else if (msgId == 7476) {
				String message = AgreementStatusActivity.this.getResources()
						.getString(R.string.success);
				StringUtils2
						.showToast(message);
			}

			AgreementStatusActivity.this.dismissLoadingDialog();
		}

		@Override
		public void onComplete() {
			AgreementStatusActivity.this.dismissLoadingDialog();
		}

	};

	private void showNormalConfirm() {
		final CashProductInfoEditPacket request = new CashProductInfoEditPacket();
		String message;

		request.setAgreementNo(AgreementStatusActivity.this.agreementNo);
		request.setStatus("0");
		// Long-term sends no expiry at all; otherwise the field's text is both shown in the dialog
		// and set on the request.
		if (this.longTermCheckBox.isChecked()) {
			message = "协议状态：正常\r\n协议期限: 长期有效";
		} else {
			message = "协议状态：正常\r\n协议期限: " + expiryEdit.getText().toString();
			request.setExpiryDate(expiryEdit.getText().toString());
		}

		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.confirm_title))
				.setMessage(message)
				.setPositiveButton(
						getResources().getString(R.string.submit),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The edit reply goes to agreementStatusHandler, the same handler
								// the query uses.
								AgreementStatusActivity.this.showLoadingDialog();
								TradeRequestSender.sendRequest(request,
										AgreementStatusActivity.this.agreementStatusHandler,
										false);
							}

						}).setNegativeButton(R.string.cancel_btn_text, null)
				.create().show();
	}

	private void showSuspendConfirm() {
		final CashProductInfoEditPacket request = new CashProductInfoEditPacket();

		request.setAgreementNo(AgreementStatusActivity.this.agreementNo);
		// Suspension sends only the agreement number and status "1"; no expiry is set.
		request.setStatus("1");

		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.confirm_title))
				.setMessage("确认暂停协议?")
				.setPositiveButton(
						getResources().getString(R.string.submit),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								AgreementStatusActivity.this.showLoadingDialog();
								TradeRequestSender.sendRequest(request,
										AgreementStatusActivity.this.agreementStatusHandler,
										false);
							}

						}).setNegativeButton(R.string.cancel_btn_text, null)
				.create().show();
	}

	private String agreementNo;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sheding:
			this.loadNextPage();
			break;
		case R.id.et_qixian:
			// The tapped field is stored in the inherited inputEdit before dialog 4 opens.
			this.inputEdit = (EditText) v;
			showDialog(4);
			break;
		default:
			break;
		}
	}

	@Override
	protected DatePickerDialog.OnDateSetListener getDateSetListener() {
		DatePickerDialog.OnDateSetListener setListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year,
					int monthOfYear, int dayOfMonth) {
				Calendar tradeDate = Calendar.getInstance();
				// DatePicker months are zero-based, as Calendar.set expects, so the month needs no
				// adjustment before formatting.
				tradeDate.set(year, monthOfYear, dayOfMonth);
				String time = AgreementStatusActivity.this.dateFormat
						.format(tradeDate.getTime());
				expiryEdit.setText(time);
			}
		};
		return setListener;
	}

}
