/*
 * Shows repurchase product terms and collects an application amount and fees for a new repurchase
 * entry. setData(int) remembers a spinner position and sends a RepurchaseQixianlilvQuery and a
 * RepurchaseDebtQuery, and both replies come back through mHandler to netHandler. The rate reply
 * fills typeSpinner with kind names and selects the remembered position. Each selection copies
 * that row's rate, date and product details into the text views through setValue and
 * setProDetails. qixianlilvQuery is one packet with one row cursor shared by setValue and
 * getCurrentData, so each of them moves the cursor before reading.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.item;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.repurchase.RepurchaseDebtQuery;
import com.wellebex.armo.sdk.common.busi.trade.repurchase.RepurchaseQixianlilvQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.TradeEntrustMainView;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;

public class RepurchaseNormalView extends TradeEntrustMainView {

	// 初始交易份数
	protected TextView enableTextView;
	// 申请回购资金
	protected TextView sqTextView;
	// 预计到账
	public TextView yujidaozhangTextView;
	// 利率
	public TextView rateTextView;
	protected TextView dateTextView;
	// 是否提前购回
	protected TextView shifoutiqianTextView;
	// 是否展期
	protected TextView shifouzhanqiTextView;

	protected TextView qixianfanweiTextView;
	// 融资起点
	protected TextView rongziqidianTextView;
	// 融资累计
	protected TextView rongzileijinTextView;
	// 提前回购委卖利率
	protected TextView tiqianweiyuelvTextView;
	// 本金延期委卖利率
	protected TextView benjinweiyuelvTextView;
	// 计息模式
	protected TextView jieximoshiTextView;
	// 套餐类型
	private Spinner typeSpinner;
	// 用途类型
	protected Spinner yongtuSpinner;

	//手续费，佣金
	protected TextView yongjinTextView, zhiyafeiTextView;
	
	/**
	 * Spinner position to select once the 7785 reply arrives; setData sets it.
	 */
	protected int index;

	// 用途类型
	protected String[] yongtuStrings = { "证券交易", "企业经营", "购房装修", "流动资金",
			"购买物品", "其他", "新股申购" };
	/**
	 * Parallel to yongtuStrings: the spinner shows the label and getYongtu returns the code at the
	 * same position.
	 */
	protected String[] yongtuValues = { "01", "02", "03", "04", "05", "06", "07" };
	// 计息模式
	private String[] jieximoshiStrings = { "到期结息", "月度结息", "季度结息", "年度结息",
			"个性化结息" };

	/**
	 * Latest rate reply, null until the first 7785 response arrives. setValue and getCurrentData
	 * both move its row cursor.
	 */
	protected RepurchaseQixianlilvQuery qixianlilvQuery;
	protected Button addButton;
	protected Context context;
	
	/**
	 * The adapter is set only if yongtuSpinner is already non-null when the superclass constructor
	 * returns. A subclass whose init never assigns it skips this step.
	 */
	public RepurchaseNormalView(Context context) {
		super(context);
		this.context=context;
		if (yongtuSpinner != null) {
			ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<CharSequence>(
					context, 2130969122, yongtuStrings);
			arrayAdapter.setDropDownViewResource(2130969124);
			yongtuSpinner.setAdapter(arrayAdapter);
		}
	}
	
	@Override
	protected int inflateLayout() {
		return 2130969096;
	}

	@Override
	protected void init() {
		// Runs the TradeEntrustMainView setup before this view looks up its own fields.
		super.init();
		typeSpinner = (Spinner) findViewById(2131691819);
		enableTextView = (TextView) findViewById(2131691821);
		sqTextView = (TextView) findViewById(2131691822);
		rateTextView = (TextView) findViewById(2131691820);
		dateTextView = (TextView) findViewById(2131691603);

		// Each selection shows that row's values, then raises SPINNER_SELECT so listeners can
		// react to the new row.
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long rowId) {
				setValue(position);
				sendAction(QueryEventType.SPINNER_SELECT);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		yongtuSpinner = (Spinner) findViewById(2131691824);
		addButton=(Button) findViewById(2131691816);
		findViewById(2131691825).setVisibility(View.GONE);
		// initProDetails can be overridden. Whatever it assigns is what setProDetails and reset
		// later write to.
		initProDetails();
	}

	protected void initProDetails(){
		yujidaozhangTextView = (TextView) findViewById(2131691823);
		qixianfanweiTextView = (TextView) findViewById(2131691826);
		rongziqidianTextView = (TextView) findViewById(2131691827);
		rongzileijinTextView = (TextView) findViewById(2131691828);
		shifoutiqianTextView = (TextView) findViewById(2131691829);
		shifouzhanqiTextView = (TextView) findViewById(2131691830);
		jieximoshiTextView = (TextView) findViewById(2131691831);
		tiqianweiyuelvTextView = (TextView) findViewById(2131691833);
		benjinweiyuelvTextView = (TextView) findViewById(2131691834);
		
		yongjinTextView = (TextView) findViewById(2131691813);
		zhiyafeiTextView = (TextView) findViewById(2131691812);
	}
	
	/**
	 * Routes clicks to addButton instead of this view. If the layout has no such button, the
	 * listener is dropped.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l){
		if(addButton!=null)addButton.setOnClickListener(l);
	}
	
	/**
	 * Both requests share mHandler. netHandler sorts the replies by function id, and each reply
	 * touches only its own fields, so their arrival order does not matter here.
	 */
	public void setData(int index) {
		this.index=index;
		RepurchaseQixianlilvQuery query=new RepurchaseQixianlilvQuery();
		query.setSrpKind("0");
		RequestAPI.sendJYrequest(query, mHandler);
		RepurchaseDebtQuery packet=new RepurchaseDebtQuery();
		RequestAPI.sendJYrequest(packet, mHandler);
	}
	
	private void netHandler(INetworkEvent event) {
		switch (event.getFunctionId()) {
		// Builds one label per row from the kind name, replaces the spinner adapter, reselects the
		// remembered index and then raises DATA_GET. With zero rows the spinner has no choices.
		case 7785:
			qixianlilvQuery=new RepurchaseQixianlilvQuery(event.getMessageBody());
			String[]types=new String[qixianlilvQuery.getRowCount()];
			for(int i=0;i<qixianlilvQuery.getRowCount();i++){
				qixianlilvQuery.setIndex(i);
				types[i]=qixianlilvQuery.getSrpKindName();
			}
			ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<CharSequence>(
					context, 2130969122, types);
			arrayAdapter.setDropDownViewResource(2130969124);
			typeSpinner.setAdapter(arrayAdapter);
			typeSpinner.setSelection(index);
			sendAction(QueryEventType.DATA_GET);
			break;
		// For the debt reply, only the used quota is shown, in enableTextView.
		case 28540:
			RepurchaseDebtQuery packet=new RepurchaseDebtQuery(event.getMessageBody());
			enableTextView.setText(packet.getCUsedQuota());
			break;
		default:
			break;
		}
	}

	private void setValue(int pos) {
		// Does nothing until a rate reply has been stored, so a selection made before then leaves
		// the fields as they are.
		if (qixianlilvQuery != null) {
			qixianlilvQuery.setIndex(pos);
			rateTextView.setText(qixianlilvQuery.getSrpInterestRatio());
			dateTextView.setText(qixianlilvQuery.getDateBack());
			setProDetails();
		}
	}
	
	protected void setProDetails(){
		rongziqidianTextView
		.setText(qixianlilvQuery.getInitialBalance());
		rongzileijinTextView.setText(qixianlilvQuery
				.getReportUnit());
		// Flag "1" shows 是 with the AdvRate value and reveals its row, and "0" shows 否 and hides
		// the row. Any other value leaves both as they were.
		if ("1".equals(qixianlilvQuery.getAdvanceBuyFlag())) {
			shifoutiqianTextView.setText("是");

			tiqianweiyuelvTextView
					.setText(qixianlilvQuery.getAdvRate());
			this.findViewById(2131691832)
					.setVisibility(View.VISIBLE);
		} else if ("0".equals(qixianlilvQuery.getAdvanceBuyFlag())) {
			shifoutiqianTextView.setText("否");
			this.findViewById(2131691832).setVisibility(
					View.GONE);
		}

		// DelayFlag gets the same three-way handling, but has no row to show or hide.
		if ("1".equals(qixianlilvQuery.getDelayFlag())) {
			shifouzhanqiTextView.setText("是");
		} else if ("0".equals(qixianlilvQuery.getDelayFlag())) {
			shifouzhanqiTextView.setText("否");
		}
		// The interest period type code indexes the five labels in jieximoshiStrings, so it must
		// parse to 0 through 4, e.g. "1" shows 月度结息.
		jieximoshiTextView
				.setText(jieximoshiStrings[Integer.parseInt(qixianlilvQuery
						.getInterestPeriodType())]);
		benjinweiyuelvTextView.setText(qixianlilvQuery.getPriDelayRate());
	}
	
	/**
	 * Moves the shared cursor to the current spinner choice and returns the packet itself, so read
	 * it before anything else calls setIndex. Returns null before the first rate reply.
	 */
	public RepurchaseQixianlilvQuery getCurrentData() {
		if (qixianlilvQuery == null)
			return null;
		qixianlilvQuery.setIndex(typeSpinner.getSelectedItemPosition());
		return qixianlilvQuery;
	}
	
	public void setTotal(String total){
		sqTextView.setText(total);
	}
	
	/**
	 * Empty or unparseable text yields 0 instead of throwing.
	 */
	public double getTotal(){
		double d=0;
		try {
			d=Double.parseDouble(sqTextView.getText().toString());
		} catch (Exception e) {
		}
		return d;
	}
	
	/**
	 * Maps the selected label to its code, e.g. position 2 (购房装修) returns "03".
	 */
	public String getYongtu() {
		return yongtuValues[yongtuSpinner.getSelectedItemPosition()];
	}
	
	/**
	 * Clears the amount, both fee fields and the expected-arrival value, and leaves the product
	 * details and spinners untouched.
	 */
	public void reset() {
		sqTextView.setText("");
		zhiyafeiTextView.setText("");
		yongjinTextView.setText("");
		yujidaozhangTextView.setText("");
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
}
