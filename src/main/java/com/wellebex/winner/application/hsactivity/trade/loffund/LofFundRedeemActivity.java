/*
 * Drives the LOF fund redemption screen. It follows the same flow as subscription but sends
 * business type "LFR" and checks both the price and the count. initContent loads the layout, binds
 * the redeemable-share and count views, loads data and refreshes the accounts. onSubmit runs
 * validateInput and then buildConfirmDialog, whose OK button calls sendRedeemEntrust. That method
 * posts an SZLOFEntrustCommitPacket whose reply goes to responseHandler. onQueryFailed resets the
 * inputs and shared fields and asks for the accounts again.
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

public class LofFundRedeemActivity extends LoffundPurchaseActivity {

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The layout must be set before isStockCodeComplete looks up views in it.
        setContentView(R.layout.loffund_redeem_activity);
        // Sent as the entrust property of every redeem packet.
        businessType = "LFR";
        failureMessage = "赎回操作失败!";
        autoQuery = true;
        onClose();
        // Must run before loadNextPage, whose override applies the filter to countInput.
        isStockCodeComplete();
        loadNextPage();
        refreshAccounts();
    }

    /**
     * Builds the packet from the passed code and exchange, the stockAccount chosen in
     * buildConfirmDialog and businessType.
     */
    protected void sendRedeemEntrust(String number, String exchange, String priceString) {
        SZLOFEntrustCommitPacket pnetWorkInstance = new SZLOFEntrustCommitPacket();
        pnetWorkInstance.setStockCode(number);
        pnetWorkInstance.setExchangeType(exchange);
        pnetWorkInstance.setStockAccount(stockAccount);
        pnetWorkInstance.setEntrustProp(businessType);
        StringUtils2.formatNumber(countInput.getText().toString(), 0);
        StringUtils2.nullToEmpty(entrustPriceEdit.getText().toString());
        // The amount and price are read from the screen fields at send time, not from the values
        // checked in onSubmit.
        pnetWorkInstance.setEntrustAmount(countInput.getText().toString());
        pnetWorkInstance.setEntrustPrice(entrustPriceEdit.getText().toString());
        TradeRequestSender.sendEntrustRequest(pnetWorkInstance, responseHandler);
    }

    /**输入申赎份数的控件*/
    private EditText countInput; 
    /**
     * Binds the redeemable-share view into the inherited enableShareTV field and binds countInput
     * in the redeem layout.
     */
    private void isStockCodeComplete(){
          enableShareTV = (TextView)findViewById(R.id.loffund_enableRedeem_TV);
          countInput = (EditText)findViewById(R.id.loffund_redeemCount_ET);
          //隐藏委托金额
          findViewById(R.id.lfp_entrustMoney_row).setVisibility(View.GONE);
    }

    /**
     * Checks the code, account, price and count in that order, and shows only the first failure.
     * The code and account fail when null or blank after trimming. The price must pass
     * isValidNumber and the count isValidAmount.
     */
    private boolean validateInput(String code,String entrustPrice, String entrustCount,String stockAccount){
    	boolean result = false;
    	if (code == null || code.trim().length() <= 0){
    		showError("代码不能为空!");
    	}else if(stockAccount == null || stockAccount.trim().length() <= 0){
    		showError("股东账号不能为空!");
    	}else if(!StringUtils2.isValidNumber(entrustPrice)){
    		showError("委托价格格式不正确,请重新输入!");
    	}else if(!StringUtils2.isValidAmount(entrustCount)){
    		showError("赎回数量格式不正确,请重新输入!");
    	}else{
    		result = true;
    	}

    	return result;
    }

    /**
     * Takes the account at the spinner's position from row 1 of the session's sorted pairs, so
     * spinner position 0 picks accounts[1][0]. With no pairs, it shows a loading dialog, sends a
     * request with argument 1 and shows an error.
     */
    private AlertDialog buildConfirmDialog(final String exchange, final String priceString, final String code) {
        CharSequence[][] accounts = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getSortedPairs();
        if (accounts == null) {
            showLoadingDialog();
            TradeRequestSender.sendTypedRequest(responseHandler, 1);
        }
        // The chosen account is stored in the stockAccount field that sendRedeemEntrust sends.
        if (accounts != null && accounts[0].length != 0) {
            stockAccount = accounts[1][accountSpinner.getSelectedItemPosition()].toString();
        } else {
            showError("股东账号获取错误！");
        }
        String accountString = getResources().getString(R.string.loffund_stockaccount) + "  :  " + stockAccount;
        String stockNameString = getResources().getString(R.string.lof_fund_name) + "  :  " + stockNameTV.getText().toString();
        String stockCodeString = getResources().getString(R.string.lof_fund_code) + "  :  " + code;
        // The dialog lists the account, code, name and redeem count. The price is not shown.
        String countString = getResources().getString(R.string.lof_redeem_count) + "  :  " + countInput.getText().toString();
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
        // Stays disabled until OK or cancel is pressed, so a second confirm dialog cannot be
        // opened.
        purchaseButton.setEnabled(false);
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses, shows the loading dialog, sends, then enables the button again.
                dialog.dismiss();
                showLoadingDialog();
                sendRedeemEntrust(code, exchange, priceString);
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
        alert.setTitle(getResources().getString(R.string.ot_lof_redemption_title));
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
        enableShareTV.setText("");
        stockAccount = null;
        countInput.setText("");
        queryStockAccounts();
    }

    @Override
    public void onSubmit() {
        // The account is copied from the field, so a null left by onQueryFailed fails validation.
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
