/*
 * Lists pending advance-buyback reservations from BjhgLargeAheadCancelQuery and lets the user
 * cancel one. Tapping a row selects it in resultSet and opens a confirm dialog. On confirm,
 * submitCancel sends a BjhgReservationAheadCommitPacket of type "1" built from that row. A 7705
 * reply reports success and reloads the list.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.BjhgLargeAheadCancelQuery;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.BjhgReservationAheadCommitPacket;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * @project Winner
 * @description：提前预约撤销查询
 */
public class TiQianGouHuiYuYueCheXiaoChaXunActivity extends AbstractTradeActivity2 {
	
	/**
	 * Last tapped row index, taken from the row view's Integer tag.
	 */
	private int selectedIndex;
    private View.OnClickListener itemClickListener;

    private void showCancelDialog(){
		new AlertDialog.Builder(this).setTitle("撤销预约")
        .setMessage("您确定要进行撤销预约操作吗？")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						submitCancel("1");
					}
        })
        .setNegativeButton("取消", null)
        .setIcon(android.R.drawable.ic_menu_agenda)
        .show();
	}
	
	private void submitCancel(String preType){
		showLoadingDialog();
		BjhgReservationAheadCommitPacket requestPacket =new BjhgReservationAheadCommitPacket();
		requestPacket.setSerialNo(resultSet.getValue("serial_no"));
		// An empty entrust_date falls back to init_date, and hyphens are stripped, so YYYY-MM-DD
		// is sent as YYYYMMDD.
		String entrustDate =resultSet.getValue("entrust_date");
		if(StringUtils2.isEmpty(entrustDate)){
			entrustDate =resultSet.getValue("init_date");
		}
		if(!StringUtils2.isEmpty(entrustDate)){
			entrustDate =entrustDate.replace("-", "");
		}
		requestPacket.setEntrustDate(entrustDate);
		requestPacket.setExchangeType(resultSet.getValue("exchange_type"));
		requestPacket.setStockAccount(resultSet.getValue("stock_account"));
		requestPacket.setQrpPreType(preType);//撤销
		// Copied from the row's pre_date and set unconditionally, even when that value is empty.
		requestPacket.setPreDate(resultSet.getValue("pre_date"));
		
		TradeRequestSender.sendBizRequestD(requestPacket, resultCallback);
	}
	
	@Override
	public String getExtraTitle() {
		return "撤销";
	}

	@Override
	protected boolean loadData() {
		BjhgLargeAheadCancelQuery rp =new BjhgLargeAheadCancelQuery();
		
		// Called again after a successful cancel, so the cancelled row drops out if the server no
		// longer returns it.
		TradeRequestSender.sendBizRequestAsync(rp, resultCallback, true);
		return true;
	}

	// 重写item点击事件
	@Override
	public View.OnClickListener getHeaderClickListener() {
		// Created once and reused; a row view without an Integer tag fails when unboxed.
		if (itemClickListener == null) {
			itemClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedIndex = (Integer) v.getTag();
					resultSet.selectRow(selectedIndex);
					showCancelDialog();
				}
			};
		}
		return itemClickListener;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_bjhg_tiqiangouhui_activity);
		// Set before super.initContent so the base setup sees the buttons flag, the id 28352 and
		// the subtitle.
		useTradeButtons = true;
		currentRequestId = 28352;// 查询
		subTitle = "1-21-11-4";
		super.initContent(savedInstanceState);
	}

	@Override
	protected void onRawData(byte[] responseData, int info) {
		// Other reply ids are ignored here.
		if(7705 == info){//预约购回
			showMessage("撤销提交成功！");
			loadData();
		}
	}
}
