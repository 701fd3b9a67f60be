/*
 * Lets the user view and change the reserved cash position. On start it queries the current
 * registration, and a 7470 reply stores fundCode, shows the limit, and either ticks the long-term
 * box or shows the expiry date. The user enters an amount and either an expiry date or long-term,
 * then submits. loadNextPage validates the input, and showConfirmDialog builds a
 * CashProductWithdrawPacket and sends it on confirmation. A 28503 reply reports success, clears
 * the amount and queries again; both requests share responseHandler, and fundCode blocks
 * submission until the first query returns a row.
 */
package com.wellebex.winner.application.hsactivity.trade.xianjinbao;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashProductRegQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashProductWithdrawPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 资金预留仓位设置
 */
public class FundsReservePositionSetActivity extends TradeAccountActivity
		implements View.OnClickListener {

	private TextView limitView;
	private EditText expiryEdit;
	private TextView reserveAmountView;
	private CheckBox longTermCheck;
	/**
	 * Set only from a 7470 reply that has at least one row, and a null value blocks submission.
	 */
	private String fundCode;
	/**
	 * Eight-digit date format used for the default date, the picked date and the value sent.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	@Override
	public void initContent(Bundle bundle) {
		setContentView(R.layout.trade_cash_protect_funds_reserve_position_set_activity);
		limitView = (TextView) findViewById(R.id.tv_xyzjbled);
		reserveAmountView = (TextView) findViewById(R.id.et_funds_reserve_position);
		reserveAmountView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Caps the amount at 14 characters by dropping the last one. The edit calls this
				// method again, so pasted text that is too long is trimmed one character at a time
				// until 14 remain.
				if (editable.length() > 14) {
					editable.delete(editable.length() - 1, editable.length());
					StringUtils2.showToast("输入超过限制");
				}
			}
		});
		((Button) findViewById(R.id.btn_sheding)).setOnClickListener(this);
		expiryEdit = (EditText) findViewById(R.id.et_qixian);
		// No soft keyboard opens, and the field is changed by clicking it, which opens a dialog.
		expiryEdit.setInputType(InputType.TYPE_NULL);
		expiryEdit.setOnClickListener(this);
		Calendar calendar = Calendar.getInstance();
		String date = dateFormat.format(calendar.getTime());
		// 默认显示当前日期
		expiryEdit.setText(date);
		longTermCheck = (CheckBox) findViewById(R.id.cb_changqiyouxiao);

		longTermCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Long-term disables the expiry field. Its text stays, but it is not sent.
						if (isChecked) {
							expiryEdit.setEnabled(false);
						} else {
							expiryEdit.setEnabled(true);
						}
					}
				});

		// Fetches the current registration once the views exist.
		onClose();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_qixian:
			// Records the clicked field in inputEdit before opening dialog 4 from the base class.
			inputEdit = (EditText) v;
			showDialog(4);
			break;
		case R.id.btn_sheding:
			loadNextPage();
			break;
		default:
			break;
		}

	}

	private void loadNextPage() {
		if (fundCode != null) {
			// && binds tighter than ||, so this fails when the amount is empty, or when long-term
			// is unticked and the expiry is empty. For example, long-term ticked with an amount of
			// "500" goes on to the dialog.
			if ((!longTermCheck.isChecked()
					&& expiryEdit.getText().toString().equals("") || ""
						.equals(reserveAmountView.getText().toString()))) {
				StringUtils2.showMessage(this, "请设置期限和金额后在提交。");
			} else {
				showConfirmDialog();
			}
		} else {
			StringUtils2.showMessage(this, "7470功能号没有数据，不能操作。");
		}

	}

	private void showConfirmDialog() {

		// Built before the dialog opens and captured by the submit listener, so it carries the
		// values as they were when the dialog appeared.
		final CashProductWithdrawPacket request = new CashProductWithdrawPacket();
		// 产品代码
		request.setFundCode(fundCode);
		String message = null;
		if (longTermCheck.isChecked()) {
			message = "期限：长期有效\r\n\r\n保留金额："
					+ reserveAmountView.getText().toString();
		} else {
			message = "期限：" + expiryEdit.getText().toString() + "\r\n保留金额："
					+ reserveAmountView.getText().toString();
			// An expiry date is set on the request only when long-term is unticked.
			request.setExpiryDate(expiryEdit.getText().toString());
		}
		// 预留仓位金额
		request.setOfcashBalance(reserveAmountView.getText().toString());
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.confirm_title))
				.setMessage(message)
				.setPositiveButton(
						getResources().getString(R.string.submit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Sent only when Submit is pressed; cancelling discards the
								// request.
								showProgressDialog();
								TradeRequestSender.sendBizRequestAsync(request,
										responseHandler, false);
							}
						})
				.setNegativeButton(R.string.cancel_btn_text, null).create().show();
	}

	private void onClose() {
		// The reply comes back to responseHandler as function id 7470.
		showProgressDialog();
		TradeRequestSender.sendBizRequestAsync(new CashProductRegQuery(),
				responseHandler, false);
	}

	Handler responseHandler = new ResponseHandler() {
		@Override
		public void onComplete() {
			dismissProgressDialog();
		}

		@Override
		public void handleResult(Message msg) {
			ResponseMessage message = (ResponseMessage) msg.obj;
			int functionId = message.getFunctionId();
			byte[] data = message.getData();
			dismissProgressDialog();
			if (functionId == 7470) {
				CashProductRegQuery request = new CashProductRegQuery(data);
				// Only the first row is read. With no rows, fundCode and the fields stay as they
				// were.
				if (request.nextRow()) {
					fundCode = request.getFundCode();
					limitView.setText(request.getOfcashBalance());
					// An expiry of 0 means long-term, and ticking the box also disables the expiry
					// field through its listener.
					if (Integer.parseInt(request.getExpiryDate()) == 0) {
						longTermCheck.setChecked(true);
					} else {
						expiryEdit.setText(request.getExpiryDate());
					}
				}
			} else if (functionId == 28503) {
				StringUtils2.showToast(getResources().getString(R.string.success));
				// 清空金额信息框
				reserveAmountView.setText("");
				// Querying again refreshes fundCode, the limit and the expiry after the change.
				onClose();
			}
		}
	};

	@Override
	protected DatePickerDialog.OnDateSetListener getDateSetListener() {
		return new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// 这里的year,monthOfYear,dayOfMonth的值与DatePickerDialog控件设置的最新值一致
				Calendar calendar = Calendar.getInstance();
				// monthOfYear is zero-based, as Calendar expects, so it is passed unchanged.
				calendar.set(year, monthOfYear, dayOfMonth);
				String uDate = dateFormat.format(calendar.getTime());
				expiryEdit.setText(uDate);
			}
		};
	}
}
