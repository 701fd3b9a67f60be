/*
 * Drives the LOF fund subscription screen. initContent loads the layout, tags requests with
 * business type "LFC", binds the views and loads the stock accounts. onSubmit reads the code,
 * price, count and held account and runs them through validateInput. When that passes,
 * buildConfirmDialog picks the account from the spinner and shows a summary. Its OK button calls
 * sendPurchaseEntrust, which posts an SZLOFEntrustCommitPacket whose reply goes to
 * responseHandler. onQueryFailed clears the inputs and shared fields and asks for the accounts
 * again.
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

public class LofFundPurchaseActivity extends LoffundPurchaseActivity {

    /**输入申购份数的控件*/
    private EditText countInput;

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The layout must be set first, because the findViewById calls in isStockCodeComplete look
        // up views in it.
        setContentView(R.layout.loffund_purchase_activity);
        // Sent as the entrust property of every packet that sendPurchaseEntrust builds.
        businessType = "LFC";
        failureMessage = "申购操作失败!";
        autoQuery = true;
        onClose();
        // Binds countInput before loadNextPage below, whose override filters that field.
        isStockCodeComplete();
        loadNextPage();
        refreshAccounts();
        // Of the three LOF screens, only purchase also requests the stock account list at start.
        queryStockAccounts();
    }

    /**
     * Fills the packet from the passed code and exchange, from the stockAccount field set by
     * buildConfirmDialog, from businessType and from countInput. The amount is the literal "1" and
     * the count field's text goes into the price slot. The reply arrives on responseHandler.
     */
    protected void sendPurchaseEntrust(String number, String exchange, String priceString) {
        SZLOFEntrustCommitPacket netWorkIntance = new SZLOFEntrustCommitPacket();
        netWorkIntance.setStockCode(number);
        netWorkIntance.setExchangeType(exchange);
        netWorkIntance.setStockAccount(stockAccount);
        netWorkIntance.setEntrustProp(businessType);
        netWorkIntance.setEntrustAmount("1");
        netWorkIntance.setEntrustPrice(countInput.getText().toString());
        TradeRequestSender.sendEntrustRequest(netWorkIntance, responseHandler);
    }

    //申购这里只需要将体现申购功能的TextView初始化一下
    private void isStockCodeComplete(){
          // enableBalanceTV and enableShareTV are not declared in this class, so these assignments
          // feed views to inherited code.
          enableBalanceTV = (TextView)findViewById(R.id.loffund_enableMoney_TV);
          enableShareTV = (TextView)findViewById(R.id.loffund_entrustMaxCount_TV);
          countInput = (EditText)findViewById(R.id.loffund_purchaseCount_ET);
          //隐藏申购上限和委托金额
          findViewById(R.id.lfp_entrustMaxCount_row).setVisibility(View.GONE);
          findViewById(R.id.lfp_entrustMoney_row).setVisibility(View.GONE);
    }

    /**
     * Checks the code, then the account, then the count, and shows only the first failure before
     * returning false. The code and account fail when null or blank after trimming, so " " counts
     * as empty. No price check is made here.
     */
    private boolean validateInput(String code,String entrustPrice, String entrustCount,String stockAccount){
    	boolean result = false;
    	if (code == null || code.trim().length() <= 0){
    		showError("代码不能为空!");
    	}else if(stockAccount == null || stockAccount.trim().length() <= 0){
    		showError("股东账号不能为空!");
    	}else if (!StringUtils2.isValidAmount(entrustCount)){
    		showError("申购金额格式不正确,请重新输入!");
    	}else{
    		result = true;
    	}

    	return result;
    }

    /**
     * Reads account pairs from the current trade session. Row 0 is only tested for length, and row
     * 1 is indexed by the spinner position, so spinner position 2 picks accounts[1][2]. When the
     * session has no pairs, a loading dialog shows and a request with argument 1 goes to
     * responseHandler.
     */
    private AlertDialog buildConfirmDialog(final String exchange, final String priceString, final String code) {
        CharSequence[][] accounts = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getSortedPairs();
        if (accounts == null) {
            showLoadingDialog();
            TradeRequestSender.sendTypedRequest(responseHandler, 1);
        }
        // The chosen account overwrites the stockAccount field, which sendPurchaseEntrust later
        // sends. On the else branch the field keeps its earlier value.
        if (accounts != null && accounts[0].length != 0) {
            stockAccount = accounts[1][accountSpinner.getSelectedItemPosition()].toString();
        } else {
            showError("股东账号获取错误！");
        }
        String accountString = getResources().getString(R.string.loffund_stockaccount) + "  :  " + stockAccount;
        String stockNameString = getResources().getString(R.string.lof_fund_name) + "  :  " + stockNameTV.getText().toString();
        String stockCodeString = getResources().getString(R.string.lof_fund_code) + "  :  " + code;
        String priceString2 = getResources().getString(R.string.lof_entrust_price) + "  :  " + priceString;
        String countString = getResources().getString(R.string.lof_purchase_count) + "  :  " + countInput.getText().toString();
        
        // The outer layout wraps a ScrollView around the vertical layout2, so the summary can
        // scroll inside the dialog.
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
        TextView priceLabel = new TextView(getApplicationContext());
        priceLabel.setText(priceString2);
        priceLabel.setTextColor(Color.WHITE);
        priceLabel.setTextSize(16);
        TextView countLabel = new TextView(getApplicationContext());
        countLabel.setText(countString);
        countLabel.setTextColor(Color.WHITE);
        countLabel.setTextSize(16);
        TextView title = new TextView(getApplicationContext());
        title.setText("确定要发出委托吗?");
        title.setTextColor(Color.WHITE);
        title.setTextSize(16);
        // Rows appear in the order they are added: account, code, name, count, then the
        // confirmation question.
        layout2.setPadding(10, 10, 10, 10);
        layout2.addView(label);
        layout2.addView(codeLabel);
        layout2.addView(nameLabel);
        layout2.addView(countLabel);
        layout2.addView(title);
        layout2.setOrientation(LinearLayout.VERTICAL);
        sv.addView(layout2);
        layout.addView(sv);
        // Disabled while the dialog is up, so submit cannot open another one. Both listeners below
        // enable it again.
        purchaseButton.setEnabled(false);
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses first, then shows the loading dialog for the wait until
                // responseHandler gets the reply.
                dialog.dismiss();
                showLoadingDialog();
                sendPurchaseEntrust(code, exchange, priceString);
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
        alert.setTitle(getResources().getString(R.string.ot_lof_purchase_title));
        alert.show();
        return alert;
    }
    
    @Override
    public void onQueryFailed() {
        // Clears the code, name, price and count inputs and the shared code, exchange, fund and
        // account fields, then asks for the accounts again.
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
        // The inputs are read as plain strings. stockAccount is copied from the field, so after
        // onQueryFailed sets it to null, validation stops at the account check.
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
