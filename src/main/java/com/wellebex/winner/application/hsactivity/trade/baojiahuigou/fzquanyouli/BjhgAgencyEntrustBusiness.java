/*
 * Drives a three-tab agency entrust page whose mode, entrustMode, is taken from the viewtab
 * field's tag whenever the tab changes. Typing a code sends a code query, and the 7700 reply fills
 * the name and account selection; view init and tab changes query fund assets, and the 405 reply
 * fills the available balance. onSubmit rejects any configured product code, asks for a protocol
 * tick in mode 0, then calls sendPacket, which builds a modify or cancel request for the current
 * mode. A 255, 256 or 257 reply shows the result, refreshes the page and, after a successful 255
 * or 256, sends a follow-up request.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.storage.AccountStore;
import com.cylelor.app.activitystack.R;
import com.cylelor.data.config.ConfigManager;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.BjhgCodeQuery;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.AgencyEntrustQuery;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.AgencyEntrustCancel;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.AgencyEntrustModify;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.items.EntrustItem;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.ArrayList;
import java.util.List;

public class BjhgAgencyEntrustBusiness extends BjhgAgencyBusiness implements IBjhgAgency{
	
	/**
	 * 0, 1 or 2, set on tab change; it selects the confirmation text, the request sendPacket
	 * builds, the list query and the list columns.
	 */
	protected int entrustMode = 0;
	/**
	 * Holds the exchange type from the last single-row code reply and is sent as the exchange
	 * type; it is null until such a reply arrives.
	 */
	private String stockAccount;
	/**
	 * Read by the checkbox listener, which can only fire after onSubmit has assigned and shown
	 * this dialog.
	 */
	AlertDialog confirmDialog;
	/**
	 * Comma-separated code list read once, at construction; when it is null or empty, no filtering
	 * or blocking happens.
	 */
	String productCodes = ConfigManager.getInstance().getConfig().getOtherConfig().getQylActiveCodes();

	public BjhgAgencyEntrustBusiness(BjhgAgencyPage ctx) {
		super(ctx);
		// Removes rows whose code is one of the configured product codes
		getEntrustPage().setQueryFilter(new WinnerTradeEntrustPage.EntrustQueryFilter(){

			@Override
			public QueryResponse filter(QueryResponse response,
					List<Integer> blocks) {
				// Walks backwards so that deleteRow(i) never shifts a row not yet visited; with
				// rows 0 to 3, deleting row 2 leaves rows 0 and 1 where they were.
				for(int i = response.getRowCount() - 1; i >= 0; i--){

					response.setIndex(i);
					if(TextUtils.isEmpty(productCodes)){
						continue;
					}
						
					String[] codes = productCodes.split(",");
					
					if(codes == null || codes.length <= 0){
						continue;
					}
					loop:
					for(String code:codes){
						
						// Compares only the first eight block fields, or fewer when blocks is
						// shorter.
						for(int j = 0; j < 8 && j < blocks.size(); j++){
							if(code.equals(response.getFieldValue(blocks.get(j)))){
								response.deleteRow(i);
								// Leaves both loops after one deletion, so a row matching several
								// codes is deleted only once.
								break loop;
							}
						}
					}
				}
				return response;
			}});
		businessName = "泉购通";
	}
	@Override
	public void handleEvent(ResponseMessage msg) {
		// 405 is the fund asset reply requested on view init, on tab change and after a successful
		// entrust.
		if(405 == msg.getFunctionId()){
			AssetBalanceRequest request = new AssetBalanceRequest(msg.getMessageBody());
			getEntrustPage().setFieldValue(FieldName.enable_balance, request.getEnableBalance());
		}else if(7700 == msg.getFunctionId()){
			processBjhgCodery7700(msg);
		}else if(255 == msg.getFunctionId() || 257 == msg.getFunctionId() || 256 == msg.getFunctionId()){
			TradeRequest request = new TradeRequest(msg.getMessageBody());
            // An error number that is non-empty and not "0" means failure; an empty error number
            // counts as success.
            if (!StringUtils2.isEmpty(request.getErrorNo())
                    && !"0".equals(request.getErrorNo())) {
                StringUtils2.showAlert(getContext(), "委托失败。" + request.getErrorInfo(), null);
            }else{
            	StringUtils2.showAlert(getContext(), "委托成功，委托序号：" + request.getField("serial_no"), null);
            	getEntrustPage().refreshEntrust();
                // Asks for the fund asset again so the available balance reflects the new entrust,
                // then reloads the list.
                TradeRequestSender.queryFundAsset(String.valueOf(0), getHandler());
                getEntrustPage().loadNextPage();
                // Follow-ups differ by reply: 256 sends request (103, 226) and 255 sends request
                // 225, both with account_data_char "P"; 257 sends none.
                if(256 == msg.getFunctionId()){
                	 TradeRequest followUpRequest = new TradeRequest(103,226);
                     followUpRequest.putField("account_data_char", "P");
                     TradeRequestSender.sendTradeRequest(followUpRequest, getHandler());
                }
                if(255 == msg.getFunctionId()){
                	 TradeRequest followUpRequest = new TradeRequest(225);
                    followUpRequest.putField("account_data_char", "P");
                    TradeRequestSender.sendTradeRequest(followUpRequest, getHandler());
               }
            }
		}
	}
	
	private void processBjhgCodery7700(ResponseMessage msg) {
		BjhgCodeQuery queryBjhgCode = new BjhgCodeQuery(msg.getMessageBody());
		// Holds the row count, not a code. One row fills the fields, several rows show the "not
		// unique" toast, and zero rows show nothing.
		int code = queryBjhgCode.getRowCount();
		if (code > 0) {
			if (code == 1) {
				// Stored even when the name check below fails, so a later submit still sends it.
				stockAccount = queryBjhgCode.getExchangeType();
				if (queryBjhgCode.getStockName().trim().length() > 0
						&&stockAccount.trim().length() > 0) {
					getEntrustPage().setFieldValue(FieldName.name, queryBjhgCode.getStockName());
					// The account choice is the index TradeAccountHelper finds for the exchange
					// type.
					getEntrustPage().setFieldSelection(FieldName.stockaccount, TradeAccountHelper.indexOfCode(stockAccount));
				} else {
					StringUtils2.showToast("无此证券代码");
				}
			} else if (queryBjhgCode.getRowCount() <= 0) {
				StringUtils2.showToast("输入的股票代码不存在！");
			} else {
				StringUtils2.showToast("输入的股票代码不唯一！");
			}

		}
	}
	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		return new AgencyEntrustView(getContext());
	}

	@Override
	public String getListParam() {
		return "stock_code";
	}

	@Override
	public String getEntrustConfirmMsg() {
		// Always lists the code, name and available balance; mode 2 adds the reserve amount and
		// mode 1 adds the trigger state.
		StringBuffer sb = new StringBuffer();
		sb.append("证券代码:" + getEntrustPage().getFieldDisplayText(FieldName.code));
		sb.append("\n");
		sb.append("证券名称:" + getEntrustPage().getFieldDisplayText(FieldName.name));
		sb.append("\n");
		sb.append("可用资金:" + getEntrustPage().getFieldDisplayText(FieldName.enable_balance));
		sb.append("\n");
		if(entrustMode == 2){
			sb.append("预留金额:" + getEntrustPage().getFieldDisplayText(FieldName.amount));
			sb.append("\n");
		}
		if(entrustMode == 1){
			sb.append("触发状态:" + getEntrustPage().getFieldDisplayText(FieldName.state));
			sb.append("\n");
		}
		sb.append("确定委托？");
		return sb.toString();
	}

	@Override
	public void onSubmit() {
		if(entrustMode == 0){
			if(!TextUtils.isEmpty(productCodes)){
				String codes[] = productCodes.split(",");
				if(codes != null && codes.length > 0){
					for(String code: codes){
						// An exact match with any configured code stops submission with a toast
						// and a page refresh; for example, with productCodes "A,B" and code "B",
						// nothing is sent.
						if(getEntrustPage().getFieldDisplayText(FieldName.code).equals(code)){
							Toast.makeText(getContext(), "没有该产品", Toast.LENGTH_LONG).show();
							getEntrustPage().refreshEntrust();
							return;
						}
					}
				}
			}
			LayoutInflater inflater = (LayoutInflater) getContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.bjhg_qly_dialog, null);
			TextView textView = (TextView)layout.findViewById(R.id.bjhg_qly_content);
			textView.setText(AccountStore.getInstance(getContext()).getString("url_agency_business_protocol_str"));
			
			
			final CheckBox checkBox = (CheckBox)layout.findViewById(R.id.qly_check);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton button,
						boolean checked) {
					// Keeps the positive button enabled only while the protocol box is ticked.
					if(checked){
						confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
					}else{
						confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
					}
				}});
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("泉购通");
			builder.setView(layout);
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	getEntrustPage().refreshEntrust();
			    }
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	// Checked again so that sendPacket runs only with the box ticked.
			    	if(checkBox.isChecked()){
			    		 sendPacket();
			    	}
			    }});
			// Not cancelable, so the dialog closes only through "取消", which refreshes the page, or
			// "确定".
			builder.setCancelable(false);
			confirmDialog = builder.create();
			confirmDialog.show();
			// getButton returns the button only after show(), so it is disabled here, and the
			// dialog opens with the button off.
			confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
		}else{
			if(!TextUtils.isEmpty(productCodes)){
				String codes[] = productCodes.split(",");
				if(codes != null && codes.length > 0){
					for(String code: codes){
						if(getEntrustPage().getFieldDisplayText(FieldName.code).equals(code)){
							Toast.makeText(getContext(), "没有该产品", Toast.LENGTH_LONG).show();
							getEntrustPage().refreshEntrust();
							return;
						}
					}
				}
			}
			sendPacket();
		}
	}
	@Override
	protected void sendPacket(){
		// Modes 0 and 1 both send AgencyEntrustModify; mode 2 sends a cancel with no fields set,
		// and any other mode sends nothing.
		if(entrustMode == 0){
			AgencyEntrustModify request = new AgencyEntrustModify();
			request.setStockAccount(StringUtils2
					.getAccountPart(getEntrustPage().getSelectedText(FieldName.stockaccount)));
			request.setStockCode(getEntrustPage().getFieldDisplayText(FieldName.code));
			request.setReserveBalance(getEntrustPage().getFieldDisplayText(FieldName.amount));
			request.setExchangeType(stockAccount);
			TradeRequestSender.sendTradeRequest(request, getHandler());
		}else if(entrustMode == 1){
			AgencyEntrustModify request = new AgencyEntrustModify();
			request.setStockAccount(StringUtils2
					.getAccountPart(getEntrustPage().getSelectedText(FieldName.stockaccount)));
			request.setStockCode(getEntrustPage().getFieldDisplayText(FieldName.code));
			// Only mode 1 sends a status, converted from the state field's text by toStatusCode.
			request.setCbpagentacctStatus(StringUtils2.toStatusCode(getEntrustPage().getFieldDisplayText(FieldName.state)));
			request.setReserveBalance(getEntrustPage().getFieldDisplayText(FieldName.amount));
			request.setExchangeType(stockAccount);
			
			TradeRequestSender.sendTradeRequest(request, getHandler());
		}else if(entrustMode == 2){
			AgencyEntrustCancel request = new AgencyEntrustCancel();
			TradeRequestSender.sendTradeRequest(request, getHandler());
		}
	}
	@Override
	public void onEntrustViewAction(QueryEventType queryEventType) {
		
		if(queryEventType == QueryEventType.VIEW_INIT){
			TradeRequestSender.queryFundAsset(String.valueOf(0), getHandler());
		}else if(queryEventType == QueryEventType.QUERY_CODE){
			// The cancel tab skips the code lookup altogether.
			if(entrustMode == 2){
				return;
			}
			BjhgCodeQuery request = new BjhgCodeQuery();
			// The request uses the text view's raw text, while the blocked-code check below uses
			// the display text.
			String code = getEntrustPage().getFieldTextView(FieldName.code).getText().toString();
			if(!TextUtils.isEmpty(productCodes)){
				String codes[] = productCodes.split(",");
				if(codes != null && codes.length > 0){
					for(String c: codes){
						if(getEntrustPage().getFieldDisplayText(FieldName.code).equals(c)){
							return;
						}
					}
				}
			}
			request.setStockCode(code);
			TradeRequestSender.sendTradeRequest(request, getHandler());
		}else if(queryEventType == QueryEventType.VIEW_TAB_CHANGED){
			TradeRequestSender.queryFundAsset(String.valueOf(0), getHandler());
			// The tag must be a non-null Integer, or the cast or unboxing throws.
			entrustMode = (Integer)getEntrustPage().getFieldTextView(FieldName.viewtab).getTag();
			// Also the label for any mode other than 0, 1 or 2.
			String btnStr = "登记";
			if(entrustMode == 0){
				btnStr = "登记";
			}else if(entrustMode == 1){
				btnStr = "修改";
			}else if(entrustMode == 2){
				btnStr = "取消";
			}
			getEntrustPage().submitButton.setText(btnStr);
			getEntrustPage().selectRadioTab(entrustMode);
		}
	}
	@Override
	public ArmoPacket onListQuery() {
		// Mode 0 lists code query results; modes 1 and 2 list existing agency entrusts.
		if(entrustMode == 0){
			return new BjhgCodeQuery();
		}else{
			return new AgencyEntrustQuery();
		}
	}
	@Override
	public ArrayList<EntrustItem> getListParams() {
		ArrayList<EntrustItem> params = new ArrayList<EntrustItem>();
		if (entrustMode == 0) {
			params.add(new EntrustItem(FieldName.code, "stock_code"));
			params.add(new EntrustItem(FieldName.name, "stock_name"));
			params.add(new EntrustItem(FieldName.amount, "reserve_balance"));
		} else if (entrustMode == 1) {
			params.add(new EntrustItem(FieldName.code, "stock_code"));
			params.add(new EntrustItem(FieldName.name, "stock_name"));
			params.add(new EntrustItem(FieldName.state, "cbpagentacct_status"));
		} else if (entrustMode == 2) {
			params.add(new EntrustItem(FieldName.code, "stock_code"));
			params.add(new EntrustItem(FieldName.name, "stock_name"));
			params.add(new EntrustItem(FieldName.amount, "reserve_balance"));
			params.add(new EntrustItem(FieldName.state, "cbpagentacct_status"));
		}
		return params;
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}
	@Override
	public ArrayList<Integer> getRadioQuery() {
		ArrayList<Integer> textIds = new ArrayList<Integer>();
		textIds.add(Integer.valueOf(R.string.bjhg_agency_product_query));
		textIds.add(Integer.valueOf(R.string.bjhg_agency_apply_query));
		return textIds;
	}


}
