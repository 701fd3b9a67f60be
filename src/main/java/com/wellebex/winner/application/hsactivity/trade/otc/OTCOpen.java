package com.wellebex.winner.application.hsactivity.trade.otc;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the OTC account opening pages (bank, trust, securities products): the product
 * companies (TAs) to open with are listed in a spinner, and the chosen one is opened on submit.
 */
public abstract class OTCOpen extends EntrustBusiness implements EntrustBusinessCallback {

	protected Spinner codeSpinner;
	protected List<HashMap<String, String>> codeItems;

	public OTCOpen(WinnerTradeEntrustPage entrustPage) {
		super(entrustPage);
	}

	/** Asks for the TAs the client can open with. */
	protected abstract void queryCodes();

	/** Sends the opening request for the chosen TA. */
	protected abstract void onSubmitOpen(String code);

	@Override
	public View onCreateEntrustViews() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.otc_securities_open_activity, null);
		codeSpinner = (Spinner) view.findViewById(R.id.trade_otc_codes);
		getEntrustPage().setCodeValue("开户");
		queryCodes();
		return view;
	}

	/**
	 * The rows of a product reply become the TAs to choose from, shown by product name.
	 */
	protected void setCodesPacket(TablePacket packet) {
		codeItems = new ArrayList<HashMap<String, String>>();
		packet.beforeFirst();
		while (packet.nextRow()) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("prodta_no", packet.getInfoByParam("prodta_no"));
			item.put("ta_shortname", packet.getInfoByParam("prod_name"));
			codeItems.add(item);
		}
		if (codeSpinner != null) {
			SimpleAdapter adapter = new SimpleAdapter(getContext(), codeItems,
					android.R.layout.simple_spinner_item, new String[] { "ta_shortname" },
					new int[] { android.R.id.text1 });
			adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
			codeSpinner.setAdapter(adapter);
		}
	}

	/** The account is opened: its serial number is shown and the list is asked for again. */
	protected void showSuccess(String serialNo) {
		StringUtils2.showMessage(getContext(), "开户成功!" + (TextUtils.isEmpty(serialNo) ? "" : "流水号：" + serialNo));
		queryCodes();
	}

	@Override
	public void onSubmit() {
		int index = codeSpinner == null ? -1 : codeSpinner.getSelectedItemPosition();
		String code = index < 0 || codeItems == null || index >= codeItems.size() ? null
				: codeItems.get(index).get("prodta_no");
		onSubmitOpen(code);
	}

	@Override
	public String getEntrustConfirmMsg() {
		int index = codeSpinner == null ? -1 : codeSpinner.getSelectedItemPosition();
		if (index < 0 || codeItems == null || index >= codeItems.size()) {
			return null;
		}
		return "产品TA编号：" + codeItems.get(index).get("prodta_no") + "\r\n产品名称:  "
				+ codeItems.get(index).get("ta_shortname") + "\r\n委托方式:  开户";
	}

	@Override
	public void handleEvent(ResponseMessage message) {
		// An error reply is shown; the pages handle their own replies.
		if (message.getReturnCode() != 0 && !TextUtils.isEmpty(message.getErrorInfo())) {
			StringUtils2.showMessage(getContext(), message.getErrorInfo());
		}
	}
}
