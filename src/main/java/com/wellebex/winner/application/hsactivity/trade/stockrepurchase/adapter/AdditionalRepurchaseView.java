/*
 * A form for topping up a repurchase contract. setData(String) stores the contract id and sends a
 * contract query with query type "32" and no contract filter. The reply arrives through
 * responseListener. handleResponse scans the returned rows for the stored id. A match fills the
 * code, name, market, contract, reference and deposit fields through fillDetails. No match clears
 * those fields and drops the result. Either way, DATA_GET is then sent to listeners. The numeric
 * getters parse the amount and fee fields and fall back to 0. The mode spinner holds a single
 * entry, so the amount edit stays disabled and the add button visible.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.srp.SrpContractQueryRequest;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;

public class AdditionalRepurchaseView extends RepurchaseNormalEntrustView {

	private TextView codeView;
	private TextView nameView;
	private EditText additionalPriceEdit;
	private TextView marketView;
	private TextView contractIdView;
	private TextView referenceView;
	private TextView requiredDepositView;
	private TextView currentDepositView;
	/**
	 * Public, and also read in the constructor, where it is used only if it is already set.
	 */
	public Spinner modeSpinner;
	private String contractId;
    /**
     * After a match the packet's cursor stays on the matching row, so readers of getData see that
     * row. It is null before any reply and after a reply with no match.
     */
    private SrpContractQueryRequest queryResult;

	private ResponseHandler responseListener = new ResponseHandler() {

		@Override
		public void onComplete() {

		}

		@Override
		public void handleResult(Message message) {
			// Only ResponseMessage payloads are handled, and any other message object is ignored.
			if (message.obj != null && message.obj instanceof ResponseMessage) {
				final ResponseMessage response = (ResponseMessage) message.obj;
                handleResponse(response);
			}
		}
	};

	private void handleResponse(ResponseMessage response) {
		// Only the 7786 reply is handled, and other function ids are ignored.
		switch (response.getFunctionId()) {
		case 7786: {
            queryResult = new SrpContractQueryRequest(response.getBody());
            boolean isFind = false;
            for (int i = 0; i < queryResult.getRowCount(); i++) {
                queryResult.setIndex(i);
                // The first row whose contract id equals the stored one wins, and the loop stops
                // with the cursor on it.
                if (contractId.equals(queryResult.getContractId())) {
                    fillDetails();
                    isFind = true;
                    break;
                }
            }
            // With no match, the reference value becomes "0", the other fields are cleared, and
            // queryResult is set to null.
            if (!isFind) {
                queryResult = null;
                codeView.setText("");
                nameView.setText("");
                contractIdView.setText("");
                marketView.setText("");
                requiredDepositView.setText("");
                currentDepositView.setText("");
                referenceView.setText("0");
            }
            // Listeners are notified after both outcomes, so they must check getData for null.
            notifyEvent(QueryEventType.DATA_GET);
			break;
		}
		}
	}

	private void fillDetails() {
		codeView.setText(queryResult.getStockCode());
		nameView.setText(queryResult.getStockName());
		contractIdView.setText(queryResult.getContractId());
		marketView.setText(StringUtils2.getMarketName(queryResult.getExchangeType()));
		referenceView.setText(queryResult.getReMarketValue());
		requiredDepositView.setText(queryResult.getMarginAlertRatio());
		currentDepositView.setText(queryResult.getAvMarginRatio());
	}

	/**
	 * Gives the spinner a single entry, so only position 0 exists. The selection listener then
	 * keeps the amount edit disabled and the add button visible.
	 */
	public AdditionalRepurchaseView(Context context) {
		super(context);
		//追加方式只有一种，固定该位为质押补仓
		if (modeSpinner != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
					R.layout.spinner_item_right, new String[]{"质押补仓"});
			adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
			modeSpinner.setAdapter(adapter);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.repurchase_buchang_entrust_view;
	}

	@Override
	protected void initViews() {
		codeView = (TextView) findViewById(R.id.code_tv);
		nameView = (TextView) findViewById(R.id.name_tv);

		additionalPriceEdit = (EditText) findViewById(R.id.zhuijia_tv);
		addEditText(additionalPriceEdit);

		marketView = (TextView) findViewById(R.id.market_tv);
		contractIdView = (TextView) findViewById(R.id.agreement_et);
		referenceView = (TextView) findViewById(R.id.cankao_tv);
		modeSpinner = (Spinner) findViewById(R.id.fangshi_sp);
		// Position 0 disables the amount edit and shows the add button, and any other position
		// does the reverse. Both paths clear the amount.
		modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				if (position == 0) {
					additionalPriceEdit.setEnabled(false);
					addButton.setVisibility(View.VISIBLE);
				} else {
					additionalPriceEdit.setEnabled(true);
					addButton.setVisibility(View.GONE);
				}
				additionalPriceEdit.setText("");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		addButton =  (Button) findViewById(R.id.add_btn);
		// The same state as position 0, set before any selection happens.
		additionalPriceEdit.setEnabled(false);
		addButton.setVisibility(View.VISIBLE);

		requiredDepositView = (TextView) findViewById(R.id.yaoqiubaozhang_tv);
		currentDepositView = (TextView) findViewById(R.id.dangqianbaozhang_tv);

		commission = (TextView) findViewById(R.id.yongjin_tv);
		transactionFee = (TextView) findViewById(R.id.jiaoyifei_tv);
	}

	/**
	 * Clears only the fee and amount fields, and the contract details stay.
	 */
	@Override
	public void reset() {
		transactionFee.setText("");
		commission.setText("");
		additionalPriceEdit.setText("");
	}

	public String getCode() {
		return codeView.getText().toString();
	}

	public String getCodeName() {
		return nameView.getText().toString();
	}

    /**
     * Reads the shown text, which is empty after a reply with no match.
     */
    public String getContactId() {
        return contractIdView.getText().toString();
    }

    public SrpContractQueryRequest getData() {
        return queryResult;
    }

    /**
     * Does nothing, and this view is filled only through setData(String).
     */
    @Override
	public void setData(int index) {

	}

	public void setData(String contractId) {
		this.contractId = contractId;
		// An empty id stores the value but sends no query, so the shown fields keep their old
		// contents.
		if (!StringUtils2.isEmpty(contractId)) {
			SrpContractQueryRequest packet = new SrpContractQueryRequest();
			// No contract id is set on the request, so the full list comes back and is filtered in
			// handleResponse.
			packet.setQueryType("32");
			packet.setBeginDate("");
			packet.setEndDate("");
			TradeRequestSender.sendQueryRequest(packet, responseListener);
		}
	}

	/**
	 * Text that does not parse gives 0. For example "" gives 0 and "12.5" gives 12.5.
	 */
	@Override
	public double getTotal() {
		double value = 0;
		try {
			value = Double.parseDouble(additionalPriceEdit.getText().toString());
		} catch (Exception e) {
			value = 0;
		}
		return value;
	}

	@Override
	public double getYongjin() {
		double value = 0;
		try {
			value = Double.parseDouble(commission.getText().toString());
		} catch (Exception e) {
			value = 0;
		}
		return value;
	}

	@Override
	public double getZhiyafei() {
		double value = 0;
		try {
			value = Double.parseDouble(transactionFee.getText().toString());
		} catch (Exception e) {
			value = 0;
		}
		return value;
	}

	/**
	 * Empty text is passed through unchanged. Any other value must parse as a number and is shown
	 * with two decimals, so "3.456" becomes "3.46".
	 */
	@Override
	public void setTotal(String value) {
		if (value.length() == 0) {
			additionalPriceEdit.setText(value);
		} else {
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			additionalPriceEdit.setText(decimalFormat.format(Double.valueOf(value)));
		}
	}

	@Override
	public void setYongjin(String value) {
		commission.setText(value);
	}

	@Override
	public void setZhiyafei(String value) {
		transactionFee.setText(value);
	}
}
