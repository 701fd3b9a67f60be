/*
 * Drives the LOF fund split screen, using business type "LFP". initContent loads the layout, binds
 * the available-money and count views, loads data and refreshes the accounts. onSubmit runs
 * validateInput and then buildConfirmDialog, whose OK button calls sendSplitEntrust. That method
 * posts an SZLOFEntrustCommitPacket with the split count and price, and the reply goes to
 * responseHandler. onQueryFailed clears the inputs and shared fields but, unlike the other two
 * screens, does not ask for the accounts again.
 */
package com.wellebex.winner.application.hsactivity.trade.loffund;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.trade.lof.SZLOFEntrustCommitPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class LofFundSplitActivity extends LoffundPurchaseActivity {

	/**输入分拆份数的控件*/
    private EditText countInput; 
    
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.loffund_split_activity);
		// Sent as the entrust property of every split packet.
		businessType = "LFP";
		autoQuery = true;
		onClose();
		// Binds countInput before loadNextPage filters it.
		isStockCodeComplete();
        loadNextPage();
        refreshAccounts();
	}
	
	/**
	 * Binds the available-money view into the inherited enableBalanceTV field and binds the count
	 * field in the split layout.
	 */
	private void isStockCodeComplete(){
          enableBalanceTV = (TextView)findViewById(R.id.loffund_enableMoney_TV);
          countInput = (EditText)findViewById(R.id.loffund_entrustCount_ET);
          findViewById(R.id.lfp_entrustMoney_row).setVisibility(View.GONE);
	}
	
    /**
     * Fills the packet from the arguments, the stockAccount field set by buildConfirmDialog,
     * businessType and the current count and price text.
     */
    protected void sendSplitEntrust(String number, String exchange, String priceString) {
        SZLOFEntrustCommitPacket netWorkIntance = new SZLOFEntrustCommitPacket();
        netWorkIntance.setStockCode(number);
        netWorkIntance.setExchangeType(exchange);
        netWorkIntance.setStockAccount(stockAccount);
        netWorkIntance.setEntrustProp(businessType);
        netWorkIntance.setEntrustAmount(countInput.getText().toString());
        netWorkIntance.setEntrustPrice(entrustPriceEdit.getText().toString());
        TradeRequestSender.sendEntrustRequest(netWorkIntance, responseHandler);
    }
    
    /**
     * Checks the code, account, price and count in that order, and shows only the first failure.
     * The price check reads entrustPriceEdit directly and only requires it to be non-empty, while
     * the count must pass isValidAmount.
     */
    private boolean validateInput(String code,String entrustPrice, String entrustCount,String stockAccount){
    	boolean result = false;
    	if (code == null || code.trim().length() <= 0){
    		showError("代码不能为空!");
    	}else if(stockAccount == null || stockAccount.trim().length() <= 0){
    		showError("股东账号不能为空!");
    	}else if (StringUtils2.isEmpty(entrustPriceEdit.getText().toString())) {
            showError("委托价格不能为空!");
        }else if(!StringUtils2.isValidAmount(entrustCount)){
    		showError("分拆数量格式不正确,请重新输入!");
    	}else{
    		result = true;
    	}

    	return result;
    }
    
    /**
     * Takes the account at the spinner's position from row 1 of the session's sorted pairs. When
     * none exist, it shows a loading dialog, sends a request with argument 1 and shows an error.
     */
    private AlertDialog buildConfirmDialog(final String exchange, final String priceString, final String code) {
        CharSequence[][] accounts = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getSortedPairs();
        if (accounts == null) {
            showLoadingDialog();
            TradeRequestSender.sendTypedRequest(responseHandler, 1);
        }
        if (accounts != null && accounts[0].length != 0) {
            stockAccount = accounts[1][accountSpinner.getSelectedItemPosition()].toString();
        } else {
            showError("股东账号获取错误！");
        }
        String accountString = getResources().getString(R.string.loffund_stockaccount) + "  :  " + stockAccount;
        String stockNameString = getResources().getString(R.string.lof_fund_name) + "  :  " + stockNameTV.getText().toString();
        String stockCodeString = getResources().getString(R.string.lof_fund_code) + "  :  " + code;
        // This label is a literal string, not a resource like the other rows.
        String countString = "分拆数量  :  " + countInput.getText().toString();

        LinearLayout layout = new LinearLayout(this);
        ScrollView sv = new ScrollView(this);
        LinearLayout layout2 = new LinearLayout(this);
        TextView label = new TextView(getApplicationContext());
        label.setText(accountString);
        label.setTextColor(Color.WHITE);
        label.setTextSize(16);
        TextView codeLabel = new TextView(getApplicationContext());
        codeLabel.setText(stockCodeString);
        codeLabel.setTextColor(Color.WHITE);
        codeLabel.setTextSize(16);
        TextView nameLabel = new TextView(getApplicationContext());
        nameLabel.setText(stockNameString);
        nameLabel.setTextColor(Color.WHITE);
        nameLabel.setTextSize(16);
        TextView countLabel = new TextView(getApplicationContext());
        countLabel.setText(countString);
        countLabel.setTextColor(Color.WHITE);
        countLabel.setTextSize(16);
        TextView title = new TextView(getApplicationContext());
        title.setText("确定要发出委托吗?");
        title.setTextColor(Color.WHITE);
        title.setTextSize(16);
        layout2.setPadding(10, 10, 10, 10);
        layout2.addView(label);
        layout2.addView(codeLabel);
        layout2.addView(nameLabel);
        layout2.addView(countLabel);
        layout2.addView(title);
        layout2.setOrientation(LinearLayout.VERTICAL);
        sv.addView(layout2);
        layout.addView(sv);
        // Disabled while the dialog is up. Both listeners below enable it again.
        purchaseButton.setEnabled(false);
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showLoadingDialog();
                // Sends only after the dialog is dismissed and the loading dialog is shown.
                sendSplitEntrust(code, exchange, priceString);
                purchaseButton.setEnabled(true);
            }
        };
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                purchaseButton.setEnabled(true);
            }
        };
        AlertDialog alert = new AlertDialog.Builder(this).setPositiveButton(android.R.string.ok, okListener).setNegativeButton(android.R.string.cancel, cancelListener).setIcon(android.R.drawable.ic_dialog_alert).setView(layout).create();
        alert.setTitle(getResources().getString(R.string.ot_lof_spit_title));
        alert.show();
        return alert;
    }
    
    @Override
    public void onQueryFailed() {
        stockCodeEdit.setText("");
        stockNameTV.setText("");
        entrustPriceEdit.setText("");
        stockCode = null;
        exchangeType = null;
        fundSecurity = null;
        stockAccount = null;
        countInput.setText("");
        ((TextView) findViewById(R.id.loffund_enableSplit_TV)).setText("");
    }
    
    @Override
    public void onSubmit() {
        // The account comes from the field, so validation stops at the account check after
        // onQueryFailed nulls it.
        String stockCode = stockCodeEdit.getText().toString();
        String entrustPrice = entrustPriceEdit.getText().toString();
        String stockAccount = this.stockAccount;
        String entrustCount = countInput.getText().toString();
        
        if(validateInput( stockCode, entrustPrice, entrustCount, stockAccount)) {
            AlertDialog alert = buildConfirmDialog(exchangeType, entrustPrice, stockCode);
            alert.show();

        }
    }
    
    @Override
	public void loadNextPage() {
		super.loadNextPage();
		InputFilterHelper.applyFilter(countInput);
	}

}
