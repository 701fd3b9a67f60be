/*
 * Screen for an LOF fund entrust that names a counterparty seat number, built on
 * LoffundPurchaseActivity and reusing its code, name, price, account and exchange type fields.
 * initContent loads its layout, sets business type "LFT", binds the count and seat inputs, hides
 * the entrust-money and available-money rows, and queries accounts. onSubmit checks the code,
 * account, seat and count, then shows a confirmation dialog. Its OK button calls sendEntrust,
 * which sends the code, exchange type, account, count, price and seat in one commit packet.
 * onQueryFailed clears these inputs and requests the accounts again.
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

public class LofFundZTGActivity extends LoffundPurchaseActivity {
    private EditText entrustCountEditText; // 委托数量
    private EditText seatEditText; // 对方席位号

    /**
     * Binds the count and seat boxes and hides two rows. It must run after setContentView and
     * before loadNextPage, which applies input filters to both boxes.
     */
    private void isStockCodeComplete() {
        enableBalanceTV = (TextView) findViewById(R.id.loffund_enableMoney_TV); // 可用金额
        enableShareTV = (TextView) findViewById(R.id.loffund_entrustMaxCount_TV); // 可用股数

        entrustCountEditText = (EditText) findViewById(R.id.loffund_entrustCount_ET);// 输入的委托数量
        seatEditText = (EditText) findViewById(R.id.loffund_seat_ET);// 对方席位号

        findViewById(R.id.lfp_entrustMoney_row).setVisibility(View.GONE);
        findViewById(R.id.lfp_enableMoney_row).setVisibility(View.GONE);
    }

    /**
     * Clears the code, name, price, count and seat inputs and the cached code, exchange type, fund
     * data and account, then requests the accounts again. Unlike the subscribe screen, the
     * available-share text is left as it is.
     */
    @Override
    public void onQueryFailed() {
        this.stockCodeEdit.setText("");
        this.stockNameTV.setText("");
        this.entrustPriceEdit.setText("");
        this.stockCode = null;
        this.exchangeType = null;
        this.fundSecurity = null;

        this.stockAccount = null;
        this.entrustCountEditText.setText("");
        this.seatEditText.setText("");

        queryStockAccounts();
    }

    /**
     * Checks run in the order code, account, seat, count, and the first failure shows its message
     * and returns false. The seat is read straight from its box, not from a parameter. For
     * example, a valid code and account with an empty seat shows only the seat message, even if
     * the count is also bad.
     */
    private boolean validateInput(String stockCode, String entrustPrice,
                                  String entrustCount, String stockAccount) {
        boolean validatedInput = false;
        if (stockCode == null || stockCode.trim().length() <= 0) {
            this.showMessage("代码不能为空!");
        } else if (stockAccount == null || stockAccount.trim().length() <= 0) {
            this.showMessage("股东账号不能为空!");
        } else if (StringUtils2.isEmpty(seatEditText.getText().toString())) {
            this.showMessage("对方席位号不能为空!");
        } else if (!StringUtils2.isValidNumber(entrustCount)) {
            this
                    .showMessage("委托数量格式不正确,请重新输入!");
        } else {
            validatedInput = true;
        }
        return validatedInput;
    }

    private AlertDialog buildConfirmDialog(final String exchange_type,
                                           final String entrust_price, final String stock_code) {
        // Row 0 of the session's account table is checked for emptiness. Row 1, indexed by the
        // spinner position, gives the account shown in the dialog and later sent by sendEntrust.
        CharSequence[][] stockAccounts = WinnerApplication.getInstance()
                .getTradeConfigManager().getCurrentSession()
                .getSortedPairs();
        // 当账号获取有错误的时候请求账户列表
        if (stockAccounts == null) {
            // A missing table triggers an account request, but the dialog below is still built
            // with the current stockAccount.
            showLoadingDialog();
            TradeRequestSender.sendTypedRequest(responseHandler, 1);
        }

        if ((stockAccounts == null) || (stockAccounts[0].length == 0)) {
            this.showMessage("股东账号获取错误！");
        } else {
            // stockAccount is overwritten here, so sendEntrust sends the account that was selected
            // in the spinner when the dialog was built.
            stockAccount = stockAccounts[1][this.accountSpinner
                    .getSelectedItemPosition()].toString();
        }

        String msg1 = this.getResources().getString(
                R.string.loffund_stockaccount)
                + "  :  " + stockAccount;
        String msg2 = this.getResources().getString(R.string.lof_fund_name)
                + "  :  " + stockNameTV.getText().toString();
        String msg3 = this.getResources().getString(R.string.lof_fund_code)
                + "  :  " + stock_code;
        String msg6 = this.getResources().getString(R.string.lof_entrust_count)
                + "  :  " + entrustCountEditText.getText().toString();
        // The seat line uses a fixed label, while the other lines use resource strings.
        String msg8 = "对方席位号" + "  :  " + seatEditText.getText().toString();
        LinearLayout scrollViewLayout = new LinearLayout(this);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout messageLayout = new LinearLayout(this);
        TextView txtView1 = new TextView(this.getApplicationContext());
        txtView1.setText(msg1);
        txtView1.setTextColor(Color.WHITE);
        txtView1.setTextSize(16);

        TextView txtView3 = new TextView(this.getApplicationContext());
        txtView3.setText(msg3);
        txtView3.setTextColor(Color.WHITE);
        txtView3.setTextSize(16);

        TextView txtView2 = new TextView(this.getApplicationContext());
        txtView2.setText(msg2);
        txtView2.setTextColor(Color.WHITE);
        txtView2.setTextSize(16);

        TextView txtView = new TextView(this.getApplicationContext());
        txtView.setText(null);
        txtView.setTextColor(Color.WHITE);
        txtView.setTextSize(16);

        TextView txtView6 = new TextView(this.getApplicationContext());
        txtView6.setText(msg6);
        txtView6.setTextColor(Color.WHITE);
        txtView6.setTextSize(16);

        TextView txtView7 = new TextView(this.getApplicationContext());
        txtView7.setText("确定要发出委托吗?");
        txtView7.setTextColor(Color.WHITE);
        txtView7.setTextSize(16);

        TextView txtView8 = new TextView(this.getApplicationContext());
        txtView8.setText(msg8);
        txtView8.setTextColor(Color.WHITE);
        txtView8.setTextSize(16);

        // The dialog lists account, code, name, count and seat, then the prompt, in that order.
        messageLayout.setPadding(10, 10, 10, 10);
        messageLayout.addView(txtView1);
        messageLayout.addView(txtView3);
        messageLayout.addView(txtView2);
        messageLayout.addView(txtView6);
        messageLayout.addView(txtView8);
        messageLayout.addView(txtView7);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(messageLayout);
        scrollViewLayout.addView(scrollView);

        // 禁用确认按钮,防止重复提交
        this.purchaseButton.setEnabled(false);

        // OK dismisses the dialog, shows loading and sends the entrust. It then re-enables the
        // purchase button at once, not when the reply arrives.
        DialogInterface.OnClickListener positiveButtonOnClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showLoadingDialog();
                sendEntrust(stock_code, exchange_type, entrust_price);
                purchaseButton.setEnabled(true);
            }
        };

        // Cancel only dismisses the dialog and re-enables the purchase button.
        DialogInterface.OnClickListener negativeButtonOnClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                purchaseButton.setEnabled(true);
            }
        };

        AlertDialog purchaseDialog = new AlertDialog.Builder(LofFundZTGActivity.this)
                .setPositiveButton(android.R.string.ok,
                        positiveButtonOnClickListener)
                .setNegativeButton(android.R.string.cancel,
                        negativeButtonOnClickListener)
                .setIcon(android.R.drawable.ic_dialog_alert).setView(scrollViewLayout).create();

        purchaseDialog.setTitle(this.getResources().getString(
                R.string.ot_lof_trans_title));
        // The dialog is already shown here before it is returned to onSubmit.
        purchaseDialog.show();
        return purchaseDialog;
    }

    /**
     * The layout is set first so the view lookups work. businessType is stored for every packet
     * sent by sendEntrust. The views are bound before loadNextPage, which filters the count and
     * seat boxes.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.loffund_ztg_activity);

        this.businessType = "LFT";
        this.autoQuery = true;
        this.failureMessage = "操作失败!";

        this.onClose();

        this.isStockCodeComplete();

        this.loadNextPage();

        this.refreshAccounts();

        queryStockAccounts();
    }

    /**
     * Validates the current inputs and the cached account before opening the confirmation.
     */
    @Override
    public void onSubmit() {
        String stock_code = this.stockCodeEdit.getText().toString();
        String entrust_price = this.entrustPriceEdit.getText().toString();
        String account = this.stockAccount;
        String entrust_amount = this.entrustCountEditText.getText().toString();
        if (validateInput(stock_code, entrust_price, entrust_amount, account)) {
            buildConfirmDialog(this.exchangeType, entrust_price, stock_code)
                    .show();
        }
    }

    /**
     * The count goes in the amount field and the price box in the price field, unlike the
     * subscribe screen, which fixes the amount at "1". The seat is sent as the counterpart seat
     * number. All three are read from their boxes when OK is pressed, not taken from the strings
     * onSubmit validated.
     */
    protected void sendEntrust(String stockCode, String exchangeType, String price) {
        SZLOFEntrustCommitPacket request = new SZLOFEntrustCommitPacket();
        request.setStockCode(stockCode);
        request.setExchangeType(exchangeType);
        request.setStockAccount(stockAccount);
        request.setEntrustProp(businessType);
        request.setEntrustAmount(entrustCountEditText.getText().toString());
        request.setEntrustPrice(entrustPriceEdit.getText().toString());
        request.setPropSeatNo(seatEditText.getText().toString());
        TradeRequestSender.sendBizRequestNoFlag(request,
                responseHandler);
    }

    /**
     * Runs the parent's version first, then applies InputFilterHelper to both the count box and
     * the seat box.
     */
    @Override
    public void loadNextPage() {
        super.loadNextPage();
        InputFilterHelper.apply(entrustCountEditText);
        InputFilterHelper.apply(seatEditText);
    }
}
