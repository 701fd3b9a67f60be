/*
 * Lists the repurchase contracts returned by a query and lets the user act on one row. List items
 * post messages carrying a row index and an operation type to operationHandler.
 * handleOperationMessage selects that row in responsePacket and opens one of three dialogs: buy
 * back now, reserve a buyback, or cancel a reservation. A confirmed dialog builds a
 * BjhgReservationAheadCommitPacket from the selected row and sends it. onRawData routes replies by
 * id: 7721 refills the list, 7704 and 7705 report success and reload, and 7700 is stored in the
 * trade session. responsePacket must hold a reply before any operation, because every submit path
 * reads the selected row.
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
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.BjhgUnExpiredQuery;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.BjhgReservationAheadCommitPacket;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.BjhgReservationAheadCommitPacket;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.account.AgencyAccountCache;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.items.BjhgTiQianGouHuiViewItem;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.Calendar;

/**
 * @project Winner
 * @description：提前购回
 */
public class TiQianGouHuiActivity extends AbstractTradeActivity2 {
	
	/**
	 * Created only when the reservation dialog takes its date branch. The confirm button and the
	 * date-set listener both read this field, so it always refers to the field of the most
	 * recently built dialog.
	 */
	private EditText dateInput;
	
	/**
	 * Holds the latest query reply. handleOperationMessage selects a row in it, and the submit
	 * methods read serial number, dates, exchange type, account and stock code from that selected
	 * row.
	 */
	private QueryResponse responsePacket;
	
	/**
	 * Built in a field initializer, so it binds to the looper of the thread that constructs the
	 * activity. Item buttons post here, which keeps the dialog work on that thread.
	 */
	private Handler operationHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			handleOperationMessage(msg);
		}
    
	};
	
	/**
	 * Sends nothing unless the positive button is pressed; the negative button only closes the
	 * dialog.
	 */
	private void showImmediateBuybackDialog(){
		new AlertDialog.Builder(this).setTitle("立即购回")
        .setMessage("确定要进行立即购回操作?")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						submitImmediateBuyback();
					}
				})
        .setNegativeButton("取消", null)
        .setIcon(android.R.drawable.ic_menu_agenda)
        .show();
	}
	
	private void showPreorderBuybackDialog(){
		// Business type "0" reserves without a date, so a plain confirm dialog is enough. Any
		// other value, null included, goes to the date branch.
		if("0".equals(getBusinessType())){
			new AlertDialog.Builder(this).setTitle("预约购回")
	        .setMessage("确定要进行预约购回操作?")
	        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								submitPreorderBuyback("0", null);
							}
	        			})
	        .setNegativeButton("取消", null)
	        .setIcon(android.R.drawable.ic_menu_agenda)
	        .show();
			return;
		}
		else{
			AlertDialog.Builder builder =new AlertDialog.Builder(this).setTitle("预约购回")
			        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// Sends whatever the field holds when confirm is pressed:
										// the initial formatted date, or the 8-digit value written
										// by the date-set listener.
										submitPreorderBuyback("0", dateInput.getText().toString());
									}
			        			})
			        .setNegativeButton("取消", null)
			        .setIcon(android.R.drawable.ic_menu_agenda);
		
			LinearLayout linearLayout =new LinearLayout(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
			layoutParams.setMargins(5, 5, 5, 5);
			linearLayout.setLayoutParams(layoutParams);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			TextView label =new TextView(this);
			label.setText("请选择预约购回时间:");
			label.setPadding(20, 10, 10, 10);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			label.setTextColor(0xFFF8F8F8);
			linearLayout.addView(label);
			
			dateInput =new EditText(this);
			// TYPE_NULL keeps the soft keyboard away, so the text changes only through the picker
			// opened by the click listener below.
			dateInput.setInputType(InputType.TYPE_NULL);
			dateInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			dateInput.setText(StringUtils2.formatDate(Calendar.getInstance()));
			dateInput.setPadding(20, 10, 20, 10);
			dateInput.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DatePickerDialog datePickerDialog =null;
					String dateValue =dateInput.getText().toString();
					Calendar calendar =Calendar.getInstance();
					int year =calendar.get(Calendar.YEAR);
					int monthOfYear =calendar.get(Calendar.MONTH);
					int dayOfMonth =calendar.get(Calendar.DAY_OF_MONTH);
					// Only an 8-character value is split into four year digits, two month digits
					// and two day digits; any other text leaves the picker on today. One is
					// subtracted from the month because DatePickerDialog counts months from zero,
					// so text ending in 0109 opens at month index 0, day 9.
					if(dateValue.length() ==8){
						year = StringUtils2.parseInt(dateValue.substring(0, 4), 2012);
						monthOfYear = StringUtils2.parseInt(dateValue.substring(4, 6), 1) -1;
						dayOfMonth = StringUtils2.parseInt(dateValue.substring(6), 1);
					}
					datePickerDialog =new DatePickerDialog(TiQianGouHuiActivity.this, getDateSetListener(), year, monthOfYear, dayOfMonth);
					datePickerDialog.show();
				}
			});
			linearLayout.addView(dateInput);
			
			builder.setView(linearLayout);
			builder.show();
		}
	}
	
	private void showCancelPreorderDialog(){
		new AlertDialog.Builder(this).setTitle("取消预约")
        .setMessage("您确定要进行取消预约操作吗？")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						submitPreorderBuyback("1", null);
					}
        })
        .setNegativeButton("取消", null)
        .setIcon(android.R.drawable.ic_menu_agenda)
        .show();
	}
	
	/**
	 * Sets no reservation type or date, and shows the loading dialog after the request is sent
	 * rather than before.
	 */
	private void submitImmediateBuyback(){
		BjhgReservationAheadCommitPacket requestPacket =new BjhgReservationAheadCommitPacket();
		// the termination at once is function 7704, whose answer onRawData awaits
		requestPacket.setFunctionId(7704);
		requestPacket.setSerialNo(responsePacket.getValue("serial_no"));
		requestPacket.setEntrustDate(responsePacket.getValue("entrust_date"));
		requestPacket.setExchangeType(responsePacket.getValue("exchange_type"));
		requestPacket.setStockAccount(responsePacket.getValue("stock_account"));
		requestPacket.setField("stock_code", responsePacket.getValue("stock_code"));
		
		TradeRequestSender.sendBizRequestD(requestPacket, resultCallback);
		showLoadingDialog();
	}
	
	/**
	 * preType is "0" from the reservation dialog and "1" from the cancel dialog. preDate is null
	 * for a cancel and for business type "0"; a null or empty date leaves the packet's date unset.
	 */
	private void submitPreorderBuyback(String preType, String preDate){
		showLoadingDialog();
		BjhgReservationAheadCommitPacket requestPacket =new BjhgReservationAheadCommitPacket();
		requestPacket.setSerialNo(responsePacket.getValue("serial_no"));
		requestPacket.setEntrustDate(responsePacket.getValue("entrust_date"));
		requestPacket.setExchangeType(responsePacket.getValue("exchange_type"));
		requestPacket.setStockAccount(responsePacket.getValue("stock_account"));
		requestPacket.setQrpPreType(preType);
		requestPacket.setField("stock_code", responsePacket.getValue("stock_code"));
		if(!TextUtils.isEmpty(preDate)){
			requestPacket.setPreDate(preDate);
		}
		TradeRequestSender.sendBizRequestD(requestPacket, resultCallback);
	}
	
	@Override
	protected DatePickerDialog.OnDateSetListener getDateSetListener(){
		return new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				// Packs the picked date as a yyyyMMdd number. For example, monthOfYear 0 and
				// dayOfMonth 9 add (0+1)*100 + 9 = 109, so the text reads as the year followed by
				// 0109.
				dateInput.setText(String.valueOf(year * 10000 + (monthOfYear + 1) * 100 + dayOfMonth));

			}
		};
	}

	
	@Override
	public String getExtraTitle() {
		return "操作";
	}

	@Override
	protected boolean loadData() {
		// Also called after each successful submit from onRawData. Its reply replaces
		// responsePacket, so any earlier row selection is dropped.
		BjhgUnExpiredQuery rp =new BjhgUnExpiredQuery();
		rp.setAdvanceBuyFlag("1");
		
		TradeRequestSender.sendBizRequestAsync(rp, resultCallback, true);
		return true;
	}

	public String getBusinessType() {
		// Looks up the code of responsePacket's current row, so responsePacket must already hold a
		// reply.
		return AgencyAccountCache.getAccountV(responsePacket.getStockOrFundCode());
	}

	/**
	 * 初始化item列表
	 */
	protected void setupItemList() {
		ItemListAdapter adapter = new ItemListAdapter(getApplicationContext(), BjhgTiQianGouHuiViewItem.class);
		// Items receive both the reply and operationHandler; this is how their buttons send the
		// row index and operation type back to handleOperationMessage.
		adapter.setDataWithHandler(responsePacket, operationHandler);
		setAdapter(adapter);
	}

	protected void showQueryResult(final int requestId, final byte[] data) {

		// Parsing and list updates run on the UI thread, whichever thread delivers the reply. A
		// reply without header info still replaces responsePacket but leaves the list unchanged.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				responsePacket = new QueryResponse(data);
				if (responsePacket.getHeaderInfo() != null) {

					fillHeaderLabels(responsePacket);

					// Zero records clears the adapter, so rows from an earlier load do not stay on
					// screen.
					if (responsePacket.getRecordCount() == 0) {
						showMessage("没有记录！");
						setAdapter((ListAdapter) null);
					} else {
						setupItemList();
					}
				}
			}
		});
	}
	
	@Override
	protected void handleResponse(byte[] data, int info) {
		showQueryResult(info, data);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_bjhg_tiqiangouhui_activity);
		// Both fields are assigned before super.initContent so they are in place when the base
		// setup runs. onRawData treats 7721 as the query reply.
		currentRequestId = 7721;// 查询
		subTitle = "1-21-11-2";
		super.initContent(savedInstanceState);
	}

	
	protected void handleOperationMessage(Message msg) {
		Bundle bundle= msg.getData();
		int selectedIndex = bundle.getInt("index");
		// The row is selected before any dialog opens because every submit method reads from the
		// selected row. An operation type other than 1, 2 or 3 leaves the row selected and does
		// nothing else.
		responsePacket.selectRow(selectedIndex);
		
		int operationType = bundle.getInt("operation_type");
		
		switch(operationType){
		case 1://立即购回
			showImmediateBuybackDialog();
			break;
		case 2://预约购回
			showPreorderBuybackDialog();
			break;
		case 3:
			//取消预约
			showCancelPreorderDialog();
			break;
		}
	}

	@Override
	protected void onRawData(byte[] responseData, int info) {
		if (info == 7721) {//查询
			handleResponse(responseData, info);
		} 
		else if(7704 == info){//立即购回提交成功
			showMessage("请求提交成功！");
			// Reloading replaces responsePacket, so the list shows the state after the operation.
			loadData();
		}
		else if(7705 == info){//预约购回
			showMessage("预约成功！");
			loadData();
		}
		else if(7700 == info){//7700：报价回购代码，存入当前会话
			// A 7700 reply is never displayed; it is only stored in the current trade session. Any
			// id other than the four handled here is ignored.
			ArmoPacket armoPacket = new ArmoPacket(responseData);
			getWinnerApp().getTradeConfigManager().getCurrentSession().setBjhgCodeQuery(armoPacket);
		}
	}
	
}
