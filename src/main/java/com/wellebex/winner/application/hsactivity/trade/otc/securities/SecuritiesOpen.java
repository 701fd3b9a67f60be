/*
 * Opens an account with an OTC product company (TA) that the client has no account with yet. Each
 * step is started from the previous reply in handleEvent. queryCodes fetches the client's existing
 * TA accounts, and that reply fills openedTaNos and asks for all companies of product type "5".
 * That reply fills the spinner with the companies not yet opened. Submit stores taNo and queries
 * client info; the organ property from that reply builds the holder request that opens the
 * account. The success reply runs queryCodes again, so the list drops the company just opened.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.product.ProdTypeRequest;
import com.wellebex.armo.sdk.common.product.ProductStatusRequest;
import com.wellebex.armo.sdk.common.product.ProductHolderRequest;
import com.wellebex.armo.sdk.common.product.FundAccountClientRequest;
import com.wellebex.armo.sdk.common.trade3.ClientInfoQuery;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.otc.OTCOpen;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SecuritiesOpen extends OTCOpen {

	/**
	 * Holds the trimmed TA numbers the client already has accounts with, refilled on each account
	 * reply. processEntrustResultAllTa reads it, so the account reply must arrive before the
	 * all-companies reply, which the request chain ensures.
	 */
	protected List<String> openedTaNos;
	/**
	 * Holds the company chosen at the last submit until the client-info reply uses it.
	 */
	protected String taNo = "";
	
	public SecuritiesOpen(WinnerTradeEntrustPage page) {
		super(page);
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}

	@Override
	public String getEntrustConfirmMsg() {
		// A negative position means nothing is selected and gives null; otherwise the text lists
		// the chosen row's TA number and short name.
		int index = codeSpinner.getSelectedItemPosition();
		if (index < 0) {
			return null;
		}
		HashMap<String, String> entity = codeItems.get(index);
		if (entity == null) {
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append("产品TA编号：" + entity.get("prodta_no"))
				.append("\r\n产品公司:  " + entity.get("ta_shortname"))
				.append("\r\n委托方式:  开户");
		return buffer.toString();
	}

	@Override
	public String getListParam() {
		return null;
	}

	@Override
	public void handleEvent(ResponseMessage message) {
		// The base class sees every reply first; the cases below only add to it.
		super.handleEvent(message);
		switch (message.getFunctionId()) {
		// 查询客户是否在此产品公司开过户
		case 10450:
			processEntrustResultIsOpen(message);
			break;
		// 查询所有产品公司
		case 10601:
			processEntrustResultAllTa(message);
			break;
		// 委托结果
		case 10420:
			processEntrustOpen(message);
			break;
		case 415:// 机构属性
			String kind= new ClientInfoQuery(message.getMessageBody()).getOrganProp();
			// An empty organ property falls back to "0" before it becomes the holder kind.
			if(StringUtils2.isEmpty(kind)) {//为空时默认取0
				kind="0";
			}
			
			ProductHolderRequest holderRequest = new ProductHolderRequest();
			holderRequest.setProdholderKind(kind);
			// taNo is the company stored by onSubmitOpen; this reply is what finally sends the
			// account-opening request.
			holderRequest.setProdtaNo(taNo);
			TradeRequestSender.sendRequest(holderRequest,getHandler(), false);
			break;
		case 10400://产品详细信息
			// Product detail replies are handed to the base class through setCodesPacket.
			ProductStatusRequest request = new ProductStatusRequest(message.getMessageBody());
			this.setCodesPacket(request);
			break;
		default:
			break;
		}
	}

	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		return null;
	}

	@Override
	public View onCreateEntrustViews() {
		View view=LayoutInflater.from(getContext()).inflate(R.layout.otc_securities_open_activity, null);
		// codeSpinner must be bound before queryCodes starts the chain, because the last reply in
		// that chain fills it.
		codeSpinner=(Spinner)view.findViewById(R.id.trade_otc_codes);
		getEntrustPage().setCodeValue("开户");
		((TextView)view.findViewById(R.id.product_code_tv)).setText("产品公司");
		queryCodes();
		return view;
	}

	@Override
	public void onEntrustViewAction(QueryEventType eventType) {

	}

	@Override
	public ArmoPacket onListQuery() {
		return null;
	}

	
	@Override
	protected void onSubmitOpen(String taNo) {
		// An empty TA stops the submit and closes the submit loading dialog so the user can press again.
		if (TextUtils.isEmpty(taNo)) {
			StringUtils2.showToast("请选择要开户的产品公司");
			getEntrustPage().dismissLoadingDialog();
			return;
		}

		// The TA is kept in the field because the request that uses it is only built when the
		// client-info reply arrives.
		this.taNo = taNo;
		ClientInfoQuery request = new ClientInfoQuery();
		TradeRequestSender.sendRequest(request, getHandler(), false);
	}
	
	protected void processEntrustOpen(ResponseMessage message) {
		new ProductHolderRequest(message.getMessageBody());
		// The success message and the reload follow every reply of this kind; queryCodes restarts
		// the chain so the spinner is rebuilt.
		StringUtils2.showMessage(getContext(), "开户成功!");
		queryCodes();
	}

	protected void processEntrustResultAllTa(ResponseMessage message) {
		// The list is reused and cleared, so the spinner never shows companies from an earlier
		// load.
		if (codeItems == null) {
			codeItems = new ArrayList<HashMap<String, String>>();
		} else {
			codeItems.clear();
		}
		ProdTypeRequest allTas = new ProdTypeRequest(message.getMessageBody());
		allTas.beforeFirst();
		while (allTas.nextRow()) {
			// The value is trimmed so it matches the trimmed entries in openedTaNos; a company
			// with an existing account is skipped.
			String code = allTas.getFieldValue("prodta_no").trim();
			if (openedTaNos.contains(code)) {
				continue;
			}
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("prodta_no", code);
			maps.put("ta_shortname", allTas.getFieldValue("ta_shortname").trim());
			this.codeItems.add(maps);
		}
		// With no company left, the spinner is disabled and a toast is shown. Otherwise each row
		// shows ta_shortname.
		if (this.codeItems.size() == 0) {
			this.codeSpinner.setEnabled(false);
			Toast.makeText(getContext(), getContext().getString(R.string.no_securities_open), Toast.LENGTH_SHORT).show();
		} else {
			SimpleAdapter adapter = new SimpleAdapter(getContext(),codeItems, android.R.layout.simple_spinner_item, new String[] { "ta_shortname" },new int[] { android.R.id.text1 });
			adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
			codeSpinner.setAdapter(adapter);
		}
	}

	protected void processEntrustResultIsOpen(ResponseMessage message) {
		if (openedTaNos == null) {
			openedTaNos = new ArrayList<String>();
		} else {
			openedTaNos.clear();
		}
		FundAccountClientRequest fundAccount = new FundAccountClientRequest(message.getMessageBody());
		
		fundAccount.beforeFirst();
		while (fundAccount.nextRow()) {
			String temp = fundAccount.getFieldValue("prodta_no");
			// Null or empty TA numbers are skipped, so they never count as opened.
			if (temp != null && !temp.equals("")) {
				openedTaNos.add(temp.trim());
			}
		}
		ProdTypeRequest allTas = new ProdTypeRequest();
		// The next reply continues in processEntrustResultAllTa.
		allTas.setProdType("5");
		TradeRequestSender.sendRequest(allTas, getHandler(), false);

	}
	
	@Override
	protected void queryCodes() {
		FundAccountClientRequest fundAccount = new FundAccountClientRequest();
		TradeRequestSender.sendRequest(fundAccount, getHandler(), false);
	}
	
}
