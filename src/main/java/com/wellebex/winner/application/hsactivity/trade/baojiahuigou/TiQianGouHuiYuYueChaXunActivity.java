/*
 * Lists the rows of query 28351 and lets the user reserve an advance buyback for one of them.
 * Tapping a row, through the listener from getHeaderClickListener, selects that row in resultSet
 * and opens showPreorderDialog. For business type "0" the dialog only confirms; otherwise it adds
 * a keyboardless date field backed by a DatePickerDialog. Confirming calls submitPreorder, which
 * builds a BjhgReservationAheadCommitPacket from the selected row. A 7705 reply reports success
 * and reloads the list.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.BjhgReservationAheadCommitPacket;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.account.AgencyAccountCache;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.Calendar;

/**
 * @project Winner
 * @description：提前购回预约查询
 */
public class TiQianGouHuiYuYueChaXunActivity extends AbstractTradeActivity2 {
	
	/**
	 * Index of the last tapped row, read from the row view's tag and selected in resultSet before
	 * the dialog opens.
	 */
	private int selectedIndex;
    private View.OnClickListener itemClickListener;
    /**
     * Created only by addDatePicker; the confirm button and the date-set listener both use the
     * latest instance.
     */
    private EditText dateInput;

    private void showPreorderDialog(){
    	// Business type "0" needs no date. Any other value, null included, adds the date field to
    	// the dialog.
    	if("0".equals(getBusinessType())){
    		new AlertDialog.Builder(this).setTitle("提前预约")
	        .setMessage("您确定要进行提前预约操作吗？")
	        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							submitPreorder("0", null);
						}
	        })
	        .setNegativeButton("取消", null)
	        .setIcon(android.R.drawable.ic_menu_agenda)
	        .show();
    	}
    	else{
    		AlertDialog.Builder builder =new AlertDialog.Builder(this).setTitle("提前预约")
			        .setMessage("您确定要进行提前预约操作吗？")
			        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										submitPreorder("0", dateInput.getText().toString());
									}
			        }).setNegativeButton("取消", null)
			        .setIcon(android.R.drawable.ic_menu_agenda);
		
			LinearLayout linearLayout =new LinearLayout(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
			layoutParams.setMargins(5, 5, 5, 5);
			linearLayout.setLayoutParams(layoutParams);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			
			addDatePicker(linearLayout);
			
			builder.setView(linearLayout);
			builder.show();
    	}
    }
    
    /**
     * Adds a label and a date field with no keyboard. Tapping the field opens a DatePickerDialog
     * seeded from its yyyyMMdd text, or from today when the text is not 8 characters long.
     */
    private void addDatePicker(LinearLayout linearLayout){
		TextView label =new TextView(this);
		label.setText("请选择预约时间:");
		label.setPadding(20, 10, 10, 10);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		label.setTextColor(0xFFF8F8F8);
		linearLayout.addView(label);
		
		dateInput =new EditText(this);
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
				if(dateValue.length() ==8){
					year = StringUtils2.parseInt(dateValue.substring(0, 4), 2012);
					// DatePickerDialog counts months from zero, so "01" becomes index 0.
					monthOfYear = StringUtils2.parseInt(dateValue.substring(4, 6), 1) -1;
					dayOfMonth = StringUtils2.parseInt(dateValue.substring(6), 1);
				}
				datePickerDialog =new DatePickerDialog(TiQianGouHuiYuYueChaXunActivity.this, getDateSetListener(), year, monthOfYear, dayOfMonth);
				datePickerDialog.show();
			}
		});
		linearLayout.addView(dateInput);
    }
    
    
	/**
	 * Both callers pass "0" as preType. The row values come from whichever row
	 * getHeaderClickListener selected last.
	 */
	private void submitPreorder(String preType, String preDate) {
		showLoadingDialog();
		BjhgReservationAheadCommitPacket requestPacket = new BjhgReservationAheadCommitPacket();
		requestPacket.setSerialNo(resultSet.getValue("serial_no"));

		String entrustDate =resultSet.getValue("entrust_date");
		// An empty entrust_date falls back to the row's init_date. Hyphens are then removed, so a
		// YYYY-MM-DD value is sent as YYYYMMDD; an empty value is sent unchanged.
		if(StringUtils2.isEmpty(entrustDate)){
			entrustDate =resultSet.getValue("init_date");
		}
		if(!StringUtils2.isEmpty(entrustDate)){
			entrustDate =entrustDate.replace("-", "");
		}
		requestPacket.setEntrustDate(entrustDate);
		requestPacket.setExchangeType(resultSet.getValue("exchange_type"));
		requestPacket.setStockAccount(resultSet.getValue("stock_account"));
		requestPacket.setQrpPreType(preType);
		// preDate is null in the business-type "0" branch, so no reservation date is sent then.
		if(!StringUtils2.isNullOrEmpty(preDate)){
			requestPacket.setPreDate(preDate);
		}
		TradeRequestSender.sendBizRequestD(requestPacket, resultCallback);
	}

	
	@Override
	public String getExtraTitle() {
		return "预约";
	}

	@Override
	protected boolean loadData() {
		// Uses currentRequestId, which initContent sets to 28351, so this relies on initContent
		// having run.
		ArmoPacket queryRp = new ArmoPacket(103, currentRequestId);
		TradeRequestSender.sendBizRequestAsync(queryRp, resultCallback, true);
		return true;
	}

	// 重写item点击事件
	@Override
	public View.OnClickListener getHeaderClickListener() {
		// Created once and reused. Each row view must carry an Integer tag, because a null tag
		// fails when unboxed.
		if (itemClickListener == null) {
			itemClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedIndex = (Integer) v.getTag();
					resultSet.selectRow(selectedIndex);
					showPreorderDialog();
				}
			};
		}
		return itemClickListener;
	}
	
	public String getBusinessType() {
		return AgencyAccountCache.getAccountV(resultSet.getStockOrFundCode());
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_bjhg_tiqiangouhui_activity);
		currentRequestId = 28351;// 查询
		// useTradeButtons, the id and the subtitle are all set before super.initContent so the
		// base setup sees them.
		useTradeButtons = true;
		subTitle = "1-21-11-3";
		super.initContent(savedInstanceState);
	}

	@Override
	protected void onRawData(byte[] responseData, int info) {
		// Only a 7705 reply is handled: it reports success and reloads the list. Other ids pass
		// through with no action.
		if(7705 == info){//预约购回
			showMessage("预约提交成功！");
			loadData();
		}
	}
	
	@Override
	protected DatePickerDialog.OnDateSetListener getDateSetListener(){
		return new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				// Packs the date as yyyyMMdd; monthOfYear 0 and dayOfMonth 9 contribute (0+1)*100
				// + 9 = 109.
				dateInput.setText(String.valueOf(year * 10000 + (monthOfYear + 1) * 100 + dayOfMonth));

			}
		};
	}
}
