/*
 * Shows the quote-repurchase entrust list and runs per-row actions from it. The row adapter posts
 * Messages to messageHandler. What 101 scrolls the list; any other message carries a row index and
 * an operation type. That type selects a confirmation dialog for renewal, changed renewal, cancel
 * or no-more-reservation, or withdrawal. A confirmed dialog builds a packet from the current row
 * of resultSet and sends it. Responses whose function id differs from currentRequestId count as a
 * successful submission and reload the list. resultSet must be positioned before a dialog reads
 * it, and dateInput only exists after addDatePicker has run.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.CancelEntrustPacket;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.BjhgEntrustQuery;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.BjhgRenewalChangePacket;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.account.AgencyAccountCache;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.items.BjhgTradeViewItem;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.Calendar;

public class TDEntrustQueryActivity extends
		AbstractSixTradeQueryActivity<BjhgTradeViewItem> {

	/**
	 * Receives row events from the adapter installed in addPlugin.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// arg1 is the scroll distance. The scroll is posted 100 ms later through
			// resultCallback instead of being applied inside the message.
			if (msg.what == 101) {
				final int scrollDistance = msg.arg1;
				resultCallback.postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.scrollBy(0, scrollDistance);
					}
				}, 100);
			} else {
				// handleOperation moves resultSet to the message's index before opening any
				// dialog, so the dialogs read the chosen row.
				handleOperation(msg);
			}
		}

	};
	/**
	 * Recreated by each addDatePicker call. It is only valid for the dialog most recently built
	 * with a date picker, and the positive buttons read it when tapped.
	 */
	protected EditText dateInput;

	/**
	 * 选中的委托在结果集中的位置
	 */
	protected int selectedIndex;

	/**
	 * A status code of "0" gives a plain confirmation that sends change type "2" with no end date.
	 * Any other code, including null, adds a date picker and sends "2" with the picked date.
	 */
	private void showModifyRenewalDialog() {

		// The status comes from AgencyAccountCache for the current row's stock_code, so resultSet
		// must already be positioned.
		String statusCode = getStatusCode();
		boolean hasTime = true;
		if ("0".equals(statusCode)) {
			hasTime = false;
		}
		if (!hasTime) {
			new AlertDialog.Builder(this).setTitle("变更续约")
					.setMessage("确定要进行变更续约操作?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							sendEntrustAction("2", null);
						}
					}).setNegativeButton("取消", null)
					.setIcon(android.R.drawable.ic_menu_agenda).show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle("变更续约")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							sendEntrustAction("2", dateInput.getText().toString());
						}
					}).setNegativeButton("取消", null)
					.setIcon(android.R.drawable.ic_menu_agenda);

			LinearLayout layout = new LinearLayout(TDEntrustQueryActivity.this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);

			lp.setMargins(5, 5, 5, 5);
			layout.setLayoutParams(lp);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);

			addDatePicker(layout);
			builder.setView(layout);
			builder.show();
		}
	}

	/**
	 * Same two-way layout as the modify dialog, but with change type "0".
	 */
	private void showRenewalDialog() {

		String statusCode = getStatusCode();
		boolean hasTime = true;
		if ("0".equals(statusCode)) {
			hasTime = false;
		}
		if (!hasTime) {
			new AlertDialog.Builder(this).setTitle("续约")
					.setMessage("确定要进行续约操作?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							sendEntrustAction("0", null);
						}
					}).setNegativeButton("取消", null)
					.setIcon(android.R.drawable.ic_menu_agenda).show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle("续约")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							sendEntrustAction("0", dateInput.getText().toString());
						}
					}).setNegativeButton("取消", null)
					.setIcon(android.R.drawable.ic_menu_agenda);

			LinearLayout layout = new LinearLayout(TDEntrustQueryActivity.this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);

			lp.setMargins(5, 5, 5, 5);
			layout.setLayoutParams(lp);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);

			addDatePicker(layout);
			builder.setView(layout);
			builder.show();
		}
	}

	/**
	 * 显示取消续约弹出框
	 */
	private void showCancelRenewalDialog() {
		// Always a plain confirmation: change type "1" with no date.
		new AlertDialog.Builder(this).setTitle("取消续约")
				.setMessage("确定要进行取消续约操作?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						sendEntrustAction("1", null);
					}
				}).setNegativeButton("取消", null)
				.setIcon(android.R.drawable.ic_menu_agenda).show();
	}

	/**
	 * 显示撤单弹出框
	 */
	private void showWithdrawDialog() {
		new AlertDialog.Builder(this).setTitle("撤单")
				.setMessage("确定要进行撤单操作?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// Withdrawal uses a cancel-entrust packet instead of the renewal-change
						// packet, built from the same current row.
						CancelEntrustPacket packet = new CancelEntrustPacket();
						packet.setExchangeType(resultSet.getString("exchange_type"));
						packet.setStockAccount(resultSet.getString("stock_account"));
						String serialNo = resultSet.getString("serial_no");
						// An empty serial_no falls back to entrust_no, the same rule
						// sendEntrustAction uses.
						packet.setEntrustNo(TextUtils.isEmpty(serialNo) ? resultSet.getString("entrust_no") : serialNo);
						showLoadingDialog();
						TradeRequestSender.sendTrade(packet, resultCallback, false);

					}
				}).setNegativeButton("取消", null)
				.setIcon(android.R.drawable.ic_menu_agenda).show();
	}

	/**
	 * 不再续做，已预约，提示
	 */
	private void showNoMoreReservationDialog() {
		// Always shows the date picker and sends change type "2". Only handleOperation decides, by
		// activity id, whether this dialog or the cancel dialog is used for operation 3.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("不再续做预约")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						sendEntrustAction("2", dateInput.getText().toString());
					}
				}).setNegativeButton("取消", null)
				.setIcon(android.R.drawable.ic_menu_agenda);

		LinearLayout layout = new LinearLayout(TDEntrustQueryActivity.this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);

		lp.setMargins(5, 5, 5, 5);
		layout.setLayoutParams(lp);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		addDatePicker(layout);
		builder.setView(layout);
		builder.show();
	}

	/**
	 * 添加日期选择控件
	 * 
	 * @param layout
	 */
	private void addDatePicker(LinearLayout layout) {
		// 添加标签
		TextView tvTimeTag = new TextView(TDEntrustQueryActivity.this);
		tvTimeTag.setText("请选择时间:");
		tvTimeTag.setPadding(20, 10, 10, 10);
		tvTimeTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		// Opaque near-white text (ARGB, alpha FF).
		tvTimeTag.setTextColor(0xFFF8F8F8);
		layout.addView(tvTimeTag);
		// 添加日期输入框
		dateInput = new EditText(this);
		// TYPE_NULL keeps the soft keyboard away, so the date can only change through the picker
		// opened on click.
		dateInput.setInputType(InputType.TYPE_NULL);
		dateInput.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Starts at today's date. The click handler only reuses the text if it is exactly 8
		// characters long.
		dateInput.setText(StringUtils2.formatDate(Calendar.getInstance()));
		dateInput.setPadding(20, 10, 20, 10);
		dateInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DATE);
				String date = dateInput.getText().toString();
				// Text of length 8 is read as yyyyMMdd. The month is reduced by 1 because
				// DatePickerDialog counts months from 0, so "03" becomes 2. Unparsable parts fall
				// back to 2012, month 1 and day 1. Any other length leaves today's date in the
				// picker.
				if (date.length() == 8) {
					year = StringUtils2.parseInt(date.substring(0, 4), 2012);
					month = StringUtils2.parseInt(date.substring(4, 6), 1) - 1;
					day = StringUtils2.parseInt(date.substring(6), 1);
				}
				// The listener from getDateSetListener writes the picked date back into dateInput.
				new DatePickerDialog(TDEntrustQueryActivity.this, getDateSetListener(), year, month, day).show();
			}
		});
		layout.addView(dateInput);
	}

	/**
	 * 发送委托动作
	 * 
	 * @param entrustAction
	 * @param date
	 */
	private void sendEntrustAction(String entrustAction, String date) {
		// Every field comes from resultSet's current row, so handleOperation or itemClickListener
		// must have set the index first.
		BjhgRenewalChangePacket packet = new BjhgRenewalChangePacket();
		String serialNo = resultSet.getString("serial_no");
		// serial_no is preferred. entrust_no is used when serial_no is empty and is also set
		// separately below.
		packet.setSerialNo(TextUtils.isEmpty(serialNo) ? resultSet.getString("entrust_no") : serialNo);
		packet.setStockCode(resultSet.getString("stock_code"));
		String entrust_date = resultSet.getString("entrust_date");
		// entrust_date falls back to init_date, then dashes are removed, so a dash-separated date
		// becomes plain digits. If both are empty the value is sent as it is.
		if (StringUtils2.isEmpty(entrust_date)) {
		  entrust_date = resultSet.getString("init_date");
		}
		if(!StringUtils2.isEmpty(entrust_date)){
		  entrust_date = entrust_date.replace("-", "");
		}
		packet.setEntrustDate(entrust_date);
		packet.setExchangeType(resultSet.getString("exchange_type"));
		packet.setStockAccount(resultSet.getString("stock_account"));
		packet.setEntrustNo(resultSet.getString("entrust_no"));
		packet.setQrpChangeType(entrustAction);
		// The null passed by the plain confirmations leaves the end date unset on the packet.
		if (!TextUtils.isEmpty(date)) {
			packet.setEndDate(date);
		}
		TradeRequestSender.sendTrade(packet, resultCallback, false);
		// The loading dialog is shown after the send here, but before it in the withdraw dialog.
		showLoadingDialog();
	}

	/**
	 * get status code for the result set
	 */
	public String getStatusCode() {
	  // Reads the stock_code of whichever row resultSet is currently positioned on.
	  return AgencyAccountCache.getStatusCode(resultSet.getString("stock_code"));
	}

	@Override
	protected boolean loadData() {
		TradeRequestSender.sendQuery(new BjhgEntrustQuery(), resultCallback, true);
		return true;
	}

	/**
	 * The clicked view's tag must be an Integer row index. A null tag fails on unboxing.
	 */
	protected final View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			selectedIndex = (Integer) v.getTag();
			resultSet.setIndex(selectedIndex);
		}
	};

	@Override
	public View.OnClickListener getHeaderClickListener() {
		return itemClickListener;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// The layout and ids are set before super.initContent so the base setup uses this screen's
		// layout and request id 7720.
		setContentView(R.layout.trade_bjhg_tiqiangouhui_activity);
		currentRequestId = 7720;
		useTradeButtons = true;
		activityId = "1-21-11-8";
		super.initContent(savedInstanceState);
	}

	/**
	 * 处理各种操作
	 * 
	 * @param msg
	 */
	protected void handleOperation(Message msg) {
		// Operation types are 1 renewal, 2 changed renewal, 3 cancel (or no-more-reservation on
		// "1-21-11-16") and 4 withdrawal. Any other value only moves the index.
		Bundle data = msg.getData();
		int index = data.getInt("index");
		resultSet.setIndex(index);
		switch (data.getInt("operation_type")) {
		case 1:
			showRenewalDialog();
			break;
		case 2:
			showModifyRenewalDialog();
			break;
		case 3:
			if (getActivityId().equals("1-21-11-16")) {
				showNoMoreReservationDialog();
			} else {
				showCancelRenewalDialog();
			}
			break;
		case 4:
			showWithdrawDialog();
			break;
		}
	}

	@Override
	protected void addPlugin(QueryResponse packet) {
		// The adapter gets the application context and this page's label map, and sends its row
		// events to messageHandler.
		ItemListAdapter<BjhgTradeViewItem> adapter = new ItemListAdapter<BjhgTradeViewItem>(
				TDEntrustQueryActivity.this.getApplicationContext(), BjhgTradeViewItem.class);
		adapter.setLabelMap(getExtraParams());
		adapter.setDataWithHandler(packet, messageHandler);
		setAdapter(adapter);
	}

	@Override
	protected void handleResponse(byte[] result, int responseFunctionId) {
		// Only the list query's own id refreshes the table. Any other id is treated as a
		// successful submission and triggers a full reload.
		if (currentRequestId == responseFunctionId) {
			resultSet = new QueryResponse(result);
			showResult(resultSet);
		} else {
			updateTitleState("委托提交成功！");
			loadData();
		}
	}

	@Override
	protected void onRawData(byte[] result, int responseFunctionId) {
		// Response 7700 is stored on the current session as the code query rather than shown.
		// Every other raw response is handled as a successful submission.
		if (7700 == responseFunctionId) {
			final ArmoPacket packet = new ArmoPacket(result);
			getWinnerApp().getTradeConfigManager().getCurrentSession().setBjhgCodeQuery(packet);
		} else {
			updateTitleState("委托提交成功！");
			loadData();
		}
	}


	@Override
	protected DatePickerDialog.OnDateSetListener getDateSetListener() {
		{
			return new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datePicker, int year, int month, int day) {
					// Packs the date as year*10000 + (month+1)*100 + day. Month index 2 and day 5
					// add 305, giving the 8-digit yyyyMMdd form the click handler parses back.
					dateInput.setText(String.valueOf(year * 10000 + (month + 1) * 100 + day));
				}
			};
		}
	}
}
