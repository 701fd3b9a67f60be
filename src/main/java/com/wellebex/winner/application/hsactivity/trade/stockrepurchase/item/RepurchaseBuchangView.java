/*
 * Shows one repurchase contract and collects an added amount plus two fee values for it.
 * setData(String) stores a contract id and sends a RepurchaseHetongQuery. The reply comes back
 * through mHandler to netHandler, which fills the fields from the row whose contract id matches
 * and then raises DATA_GET. The inherited setData(int) is emptied, so the base class's requests
 * are not sent from here. init replaces the base wiring without calling super.init, so base fields
 * that only that method assigns stay unset.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.item;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.repurchase.RepurchaseHetongQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

import java.text.DecimalFormat;

public class RepurchaseBuchangView extends RepurchaseNormalView {

	// 代码
	private TextView codeTextView;
	// 名称
	private TextView nameTextView;
	private TextView agreementEditText;
	private TextView marketTextView;
	private TextView yaoqiubaozhangTextView;
	private TextView dangqianbaozhangTextView;
	private TextView cankaoTextView;
	// 附加方式
	public Spinner fangshiSpinner;
	// 追加回购资金
	private EditText zhuijiaEditText;
	
	/**
	 * Holds the latest contract reply. When a match is found its cursor is left on that row;
	 * otherwise it rests on the last row scanned.
	 */
	private RepurchaseHetongQuery hetongQuery;
	
	/**
	 * Contract id that netHandler looks for in the next 7786 reply.
	 */
	private String id;
	
	@Override
	protected int inflateLayout() {
		return 2130969094;
	}

	@Override
	protected void init() {
		codeTextView = (TextView) findViewById(2131691807);
		nameTextView = (TextView) findViewById(2131691808);
		zhuijiaEditText = (EditText) findViewById(2131691815);
		marketTextView = (TextView) findViewById(2131691806);
		agreementEditText = (TextView) findViewById(2131691805);
		cankaoTextView = (TextView) findViewById(2131691811);
		fangshiSpinner = (Spinner) findViewById(2131691814);
		bindSoftKeyBoard(zhuijiaEditText);

		// Position 0 locks the amount box and shows the add button, while any other position
		// allows typing and hides the button. The amount is cleared on every selection change.
		fangshiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long rowId) {
						if (position == 0) {
							zhuijiaEditText.setEnabled(false);
							addButton.setVisibility(View.VISIBLE);
						} else {
							zhuijiaEditText.setEnabled(true);
							addButton.setVisibility(View.GONE);
						}
						zhuijiaEditText.setText("");
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});
		
		addButton=(Button) findViewById(2131691816);
		// Starts in the position 0 state before any selection callback arrives.
		zhuijiaEditText.setEnabled(false);
		addButton.setVisibility(View.VISIBLE);
		yaoqiubaozhangTextView=(TextView) findViewById(2131691809);
		dangqianbaozhangTextView=(TextView) findViewById(2131691810);
		
		yongjinTextView = (TextView) findViewById(2131691813);
		zhiyafeiTextView = (TextView) findViewById(2131691812);
	}

	/**
	 * Left empty so the base class's rate and debt requests are never sent for this view.
	 */
	@Override
	public void setData(int index) {
		
	}

	public void setData(String id){
		this.id=id;
		// If Tool.isTrimEmpty reports the id as empty, no request is sent and the fields keep what
		// they had.
		if(!Tool.isTrimEmpty(id)){
			RepurchaseHetongQuery packet=new RepurchaseHetongQuery();
			packet.setQueryType("32");
			packet.setBeginDate("");
			packet.setEndDate("");
			RequestAPI.queryHisEntrust(packet, mHandler);
		}
	}
	
	private void netHandler(INetworkEvent event) {
		switch (event.getFunctionId()) {
		// A linear scan stops at the first row whose contract id equals id, so any later
		// duplicates are ignored.
		case 7786:
			hetongQuery=new RepurchaseHetongQuery(event.getMessageBody());
			boolean isfind=false;
			for(int i=0;i<hetongQuery.getRowCount();i++){
				hetongQuery.setIndex(i);
				if(id.equals(hetongQuery.getContractId())){
					setValue();
					isfind=true;
					break;
				}
			}
			// With no match, the reference value shows 0 and the other fields keep their previous
			// text.
			if(!isfind){
				cankaoTextView.setText("0");
			}
			// DATA_GET is raised whether or not a match was found.
			sendAction(QueryEventType.DATA_GET);
			break;
		default:
			break;
		}
	}

	private void setValue() {
		codeTextView.setText(hetongQuery.getStockCode());
		nameTextView.setText(hetongQuery.getStockName());
		agreementEditText.setText(hetongQuery.getContractId());
		marketTextView.setText(Tool.getMarketName(hetongQuery.getExchangeType()));
		cankaoTextView.setText(hetongQuery.getReMarketValue());
		yaoqiubaozhangTextView.setText(hetongQuery.getMarginAlertRatio());
		dangqianbaozhangTextView.setText(hetongQuery.getAvMarginRatio());
	}
	
	/**
	 * fangshiSpinner is checked only after the superclass constructor has run. Its single-choice
	 * adapter is set only if the spinner had already been found by then.
	 */
	public RepurchaseBuchangView(Context context) {
		super(context);
		if (fangshiSpinner != null) {
			ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<CharSequence>(
					context, 2130969122, new String[] { "质押补仓" });
			arrayAdapter
					.setDropDownViewResource(2130969124);
			fangshiSpinner.setAdapter(arrayAdapter);
		}
	}

	public RepurchaseHetongQuery getData(){
		return hetongQuery;
	}
	
	
	/**
	 * Empty text is passed through unchanged; otherwise the number is shown with two decimals,
	 * e.g. "1234.5" becomes "1234.50".
	 */
	public void setTotal(String total){
		if(total.length()==0){
			zhuijiaEditText.setText(total);
		}else{
			DecimalFormat mFormat=new DecimalFormat("0.00");;
			zhuijiaEditText.setText(mFormat.format(Double.valueOf(total)));
		}
	}
	
	/**
	 * Any text that does not parse, including an empty box, yields 0 instead of throwing.
	 */
	public double getTotal(){
		double d=0;
		try {
			d=Double.parseDouble(zhuijiaEditText.getText().toString());
		} catch (Exception e) {
		}
		return d;
	}
	
	
	public void setYongjin(String total){
		yongjinTextView.setText(total);
	}
	
	/**
	 * Uses the same parse-or-0 rule as getTotal.
	 */
	public double getYongjin(){
		double d=0;
		try {
			d=Double.parseDouble(yongjinTextView.getText().toString());
		} catch (Exception e) {
		}
		return d;
	}
	
	public void setZhiyafei(String total){
		zhiyafeiTextView.setText(total);
	}
	
	/**
	 * Uses the same parse-or-0 rule as getTotal.
	 */
	public double getZhiyafei(){
		double d=0;
		try {
			d=Double.parseDouble(zhiyafeiTextView.getText().toString());
		} catch (Exception e) {
		}
		return d;
	}

	
	public String getCode() {
		return codeTextView.getText().toString();
	}

	public String getCodeName() {
		return nameTextView.getText().toString();
	}

	/**
	 * Reads the contract id back from the displayed text, so it reflects what setValue last
	 * showed.
	 */
	public String getContactId() {
		return agreementEditText.getText().toString();
	}

	
	/**
	 * Only INetworkEvent payloads reach netHandler; errorResult ignores failures.
	 */
	private HsHandler mHandler = new HsHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			if(msg.obj!=null&&msg.obj instanceof INetworkEvent){
				INetworkEvent event=(INetworkEvent) msg.obj;
				netHandler(event);
			}
			
		}

		@Override
		public void errorResult() {
			
		}
	};

	/**
	 * Clears only the amount and the two fee fields, unlike the base version, which also clears
	 * sqTextView and yujidaozhangTextView.
	 */
	@Override
	public void reset() {
		zhiyafeiTextView.setText("");
		yongjinTextView.setText("");
		zhuijiaEditText.setText("");
	}
	
}
