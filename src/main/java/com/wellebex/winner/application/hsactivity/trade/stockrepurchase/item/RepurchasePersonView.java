/*
 * Shows one repurchase product of kind "34". setData sends a term-rate query and a quota query,
 * and both replies come back through mHandler into netHandler. The term-rate reply is stored in
 * the inherited qixianlilvQuery, and the row at index fills the labels. Filling the labels also
 * sets the return date, which fires the date watcher. The watcher sends a check request, and its
 * reply fills the expected rate. Callers read the chosen row through getCurrentData and the chosen
 * date through getEndDate.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.item;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.repurchase.RepurchaseDebtQuery;
import com.wellebex.armo.sdk.common.busi.trade.repurchase.RepurchaseQixianlilvQuery;
import com.wellebex.armo.sdk.common.busi.trade.repurchase.RepurchasedaimaCheck;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

public class RepurchasePersonView extends RepurchaseNormalView {

	private TextView nameTextView;
	private EditText enddateEditText;
	/**
	 * Receives every reply sent on behalf of this view. Only INetworkEvent payloads reach
	 * netHandler, and errorResult is empty, so failed requests leave the labels unchanged.
	 */
	private HsHandler mHandler = new HsHandler() {

		@Override
		public void hsHandleMessage(Message msg) {

			if (msg.obj != null && msg.obj instanceof INetworkEvent) {
				INetworkEvent event = (INetworkEvent) msg.obj;
				netHandler(event);
			}
		}
		@Override
		public void errorResult() {

		}
	};

	public RepurchasePersonView(Context context) {
		super(context);
		// The inherited context field is what the return-date click handler passes to the date
		// picker.
		this.context = context;
	}


	@Override
	protected int inflateLayout() {
		return R.layout.rep_person;
	}

	@Override
	protected void init() {
		nameTextView = (TextView) findViewById(R.id.tv_name);
		enableTextView = (TextView) findViewById(R.id.tv_capacity);
		sqTextView = (TextView) findViewById(R.id.tv_pledge_rate);
		rateTextView = (TextView) findViewById(R.id.tv_expect_rate);
		dateTextView = (TextView) findViewById(R.id.tv_return_date);
		enddateEditText = (EditText) findViewById(R.id.et_return_date);
		// With no input type and no focus, no soft keyboard appears, so the return date can only
		// be changed through the picker.
		enddateEditText.setInputType(InputType.TYPE_NULL);
		enddateEditText.setFocusable(false);
		enddateEditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Tool.showDataPicker(RepurchasePersonView.this.context, enddateEditText);
			}
		});

		// 购回日期变化时重新校验，取得到期年利率
		enddateEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Nothing is sent until the term-rate reply has filled qixianlilvQuery, so a date
				// set before that is never checked.
				if(qixianlilvQuery != null){
					RepurchasedaimaCheck entrust = new RepurchasedaimaCheck();
					// 交易市场
					entrust.setExchangeType(qixianlilvQuery.getExchangeType());
					// 证券账号
					entrust.setStockAccount(WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getStockAccount(qixianlilvQuery.getExchangeType(), 0));

					// 证券代码
					entrust.setStockCode("");
					// 资金帐号
					entrust.setFunderNo(qixianlilvQuery.getFunderNo());
					// 融资金额
					entrust.setEntrustBalance("0");
					// 委托日期
					entrust.setEntrustDate(qixianlilvQuery.getEntrustDate());
					// 购回日期
					entrust.setDateBack(enddateEditText.getText().toString());

					// The check sends an empty code and contract, a zero balance and kind "34",
					// the same kind that setData queries. Only the dates vary with the user's
					// input.
					entrust.setJoinContractId("");
					entrust.setSrpKindCode(qixianlilvQuery.getSrpKindCode());
					entrust.setSrpKind("34");
					RequestAPI.sendJYrequest(entrust, mHandler);
				}
			}
		});
		yongtuSpinner = (Spinner) findViewById(R.id.sp_yongtu);
		addButton = (Button) findViewById(R.id.btn_add);
		initProDetails();
	}

	@Override
	public void setData(int index) {
		// index is stored so that setValue can select that row when the term-rate reply arrives.
		// The two requests are independent and their replies may arrive in either order.
		this.index = index;
		RepurchaseQixianlilvQuery repurchaseQixianlilvQuery = new RepurchaseQixianlilvQuery();
		repurchaseQixianlilvQuery.setSrpKind("34");
		RequestAPI.sendJYrequest(repurchaseQixianlilvQuery, mHandler);
		RepurchaseDebtQuery packet = new RepurchaseDebtQuery();
		RequestAPI.sendJYrequest(packet, mHandler);
	}
	
	private  void netHandler(INetworkEvent event) {

		switch (event.getFunctionId()) {

		// 期限利率查询
			case 7785: {
				qixianlilvQuery = new RepurchaseQixianlilvQuery(event.getMessageBody());
				String[] types = new String[qixianlilvQuery.getRowCount()];
				for (int i = 0; i < qixianlilvQuery.getRowCount(); i++) {
					qixianlilvQuery.setIndex(i);
					types[i] = qixianlilvQuery.getSrpKindDays();
				}
				// setValue writes the return date into the field, which triggers the watcher and
				// therefore a 7790 check. DATA_GET is sent only after the labels are filled.
				setValue(index);
				sendAction(QueryEventType.DATA_GET);
			}
				break;

				
				case 7790: {
					RepurchasedaimaCheck check = new RepurchasedaimaCheck(event.getMessageBody());
					// The 7790 reply is the answer to the check sent from the date watcher.
					rateTextView.setText(check.getExpireYearRate());
				}
				break;
				//可融数量查询
				case 28540: {
					RepurchaseDebtQuery packet = new RepurchaseDebtQuery(event.getMessageBody());
					enableTextView.setText(packet.getCUsedQuota());
				}
				break;
				default: {
				}
		}
	}
	
	private void setValue(int pos) {
		// Does nothing until the term-rate reply has arrived. setIndex moves the shared query's
		// cursor, so every getter below reads row pos.
		if (qixianlilvQuery != null) {
			qixianlilvQuery.setIndex(pos);
			nameTextView.setText(qixianlilvQuery.getSrpKindName());
			dateTextView.setText(qixianlilvQuery.getEntrustDate());
			enddateEditText.setText(qixianlilvQuery.getDateBack());
			setProDetails();
			// A lower limit of 7 and an upper limit of 365 display as "7-365天".
			qixianfanweiTextView.setText(qixianlilvQuery.getDownLimitDate() + "-" + qixianlilvQuery.getUpLimitDate() + "天");
			findViewById(R.id.ll_return).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public RepurchaseQixianlilvQuery getCurrentData() {
		RepurchaseQixianlilvQuery query;
		// Returns null before the term-rate reply. Otherwise it returns the same shared object,
		// repositioned at index, so the caller reads the row that this view shows.
		if (qixianlilvQuery == null) {
			query = null;
		} else {
			qixianlilvQuery.setIndex(index);
			query = qixianlilvQuery;
		}
		return query;
	}

	@Override
	public void setTotal(String total) {
		sqTextView.setText(total);
	}

	public String getEndDate() {
		return enddateEditText.getText().toString();
	}

}
