/*
 * Screen for subscribing to an LOF fund, built on LoffundPurchaseActivity and reusing its fields
 * for code, name, price, account and exchange type. initContent loads the subscribe layout, sets
 * business type "LFS", binds the subscription input, queries accounts and prefills the fund code
 * when the launching intent carries one. onSubmit validates the code, the account and the typed
 * subscription figure, then opens a confirmation dialog whose OK button calls sendEntrust. The
 * purchase button stays disabled while that dialog is open. onQueryFailed clears the entered data
 * and requests the account list again.
 */
package com.wellebex.winner.application.hsactivity.trade.loffund;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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

public class LofFundSubscribeActivity extends LoffundPurchaseActivity {
    /**
     * Read twice: validateInput checks it, and sendEntrust sends its text as the packet's price.
     */
    private EditText rgCountEditText; // 认申购股数
    /**
     * Taken from the "fund_code" intent extra in initContent; when non-empty it prefills the code
     * box.
     */
    private String fundCode;

    /**
     * Binds the subscribe-specific views and hides the max-count and entrust-money rows. It must
     * run after setContentView and before loadNextPage, because loadNextPage applies an input
     * filter to rgCountEditText and needs that field already bound.
     */
    private void isStockCodeComplete() {
        this.enableBalanceTV = (TextView) this.findViewById(R.id.loffund_enableMoney_TV); // 可用金额
        this.enableShareTV = (TextView) this.findViewById(R.id.loffund_entrustMaxCount_TV); // 可用股数
        this.rgCountEditText = (EditText) this.findViewById(R.id.loffund_rgCount_ET);// 输入的认购股数

        this.findViewById(R.id.lfp_entrustMaxCount_row).setVisibility(View.GONE);
        this.findViewById(R.id.lfp_entrustMoney_row).setVisibility(View.GONE);
    }

    /**
     * Clears the code, name, price, share and subscription inputs and the cached code, exchange
     * type, fund data and account, so a later submit cannot reuse stale values, then requests the
     * accounts again.
     */
    @Override
    public void onQueryFailed() {
        this.stockCodeEdit.setText("");
        this.stockNameTV.setText("");
        this.entrustPriceEdit.setText("");
        this.stockCode = null;
        this.exchangeType = null;
        this.fundSecurity = null;
        this.enableShareTV.setText("");

        this.stockAccount = null;
        this.rgCountEditText.setText("");

        queryStockAccounts();

    }

    /**
     * Checks run in the order code, account, subscription number, and only the first failure shows
     * its message. For example, a blank code together with a bad number shows only the code
     * message and returns false.
     */
    private boolean validateInput(String stockCode, String entrustPrice,
                                  String entrustCount, String stockAccount) {
        boolean validatedInput = false;
        if (stockCode == null || stockCode.trim().length() <= 0) {
            this.showMessage("代码不能为空!");
        } else if (stockAccount == null || stockAccount.trim().length() <= 0) {
            this.showMessage("股东账号不能为空!");
        } else if (!StringUtils2.isValidNumber(entrustCount)) {
            this
                    .showMessage("认购金额格式不正确,请重新输入!");
        } else {
            validatedInput = true;
        }
        return validatedInput;
    }

    /**
     * 生成认购确认Dialog
     */
    private AlertDialog buildConfirmDialog(final String exchange_type,
                                           final String entrust_price, final String stock_code) {
        // The session's account table has two rows: row 0 is only checked for emptiness, and row
        // 1, indexed by the spinner position, gives the account value.
        CharSequence[][] stockAccounts = WinnerApplication.getInstance()
                .getTradeConfigManager().getCurrentSession()
                .getSortedPairs();
        // 当账号获取有错误的时候请求账户列表
        if (stockAccounts == null) {
            // A missing table triggers an account request, but this call goes on and builds the
            // dialog with whatever stockAccount currently holds.
            showLoadingDialog();
            TradeRequestSender.sendTypedRequest(responseHandler, 1);
        }

        if ((stockAccounts == null) || (stockAccounts[0].length == 0)) {
            this.showMessage("股东账号获取错误！");
        } else {
            // The spinner position indexes row 1 directly, so the spinner must list accounts in
            // the same order as that row; selecting item 2 uses stockAccounts[1][2].
            stockAccount = stockAccounts[1][this.accountSpinner
                    .getSelectedItemPosition()].toString();
        }

        // Each line is a resource label, a spaced colon and the value, for example the code label
        // + "  :  " + stock_code.
        String msg1 = this.getResources().getString(
                R.string.loffund_stockaccount)
                + "  :  " + stockAccount;
        String msg2 = this.getResources().getString(R.string.lof_fund_name)
                + "  :  " + stockNameTV.getText().toString();
        String msg3 = this.getResources().getString(R.string.lof_fund_code)
                + "  :  " + stock_code;
        String msg6 = this.getResources().getString(R.string.lof_rg_count)
                + "  :  " + rgCountEditText.getText().toString();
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

        // The dialog shows lines in the order they are added: account, code, name, subscription
        // figure, then the prompt.
        messageLayout.setPadding(10, 10, 10, 10);
        messageLayout.addView(txtView1);
        messageLayout.addView(txtView3);
        messageLayout.addView(txtView2);
        messageLayout.addView(txtView6);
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

        AlertDialog purchaseDialog = new AlertDialog.Builder(LofFundSubscribeActivity.this)
                .setPositiveButton(android.R.string.ok,
                        positiveButtonOnClickListener)
                .setNegativeButton(android.R.string.cancel,
                        negativeButtonOnClickListener)
                .setIcon(android.R.drawable.ic_dialog_alert).setView(
                        scrollViewLayout).create();

        purchaseDialog.setTitle(this.getResources().getString(
                R.string.ot_lof_subscribe_title));
        // The dialog is already shown here before it is returned to onSubmit.
        purchaseDialog.show();
        return purchaseDialog;
    }

    /**
     * Builds the commit packet from the code and exchange type arguments plus the cached
     * stockAccount and businessType. The typed subscription figure goes into the price field and
     * the amount is fixed at "1", so an input of 5000 is sent as amount 1 at price 5000. The reply
     * goes to the inherited responseHandler.
     */
    protected void sendEntrust(String stockCode, String exchangeType, String price) {
        SZLOFEntrustCommitPacket request = new SZLOFEntrustCommitPacket();
        request.setStockCode(stockCode);
        request.setExchangeType(exchangeType);
        request.setStockAccount(stockAccount);
        request.setEntrustProp(businessType);
        request.setEntrustAmount("1");
        request.setEntrustPrice(rgCountEditText.getText().toString());
        TradeRequestSender.sendBizRequestNoFlag(request, responseHandler);
    }

    /**
     * Order matters here. The layout is set first so the view lookups work. businessType is stored
     * for every later entrust packet. The views are bound before loadNextPage, which filters the
     * subscription box.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.loffund_subscribe_activity);

        this.businessType = "LFS";
        this.failureMessage = "认购操作失败!";

        this.autoQuery = true;

        this.onClose();

        this.isStockCodeComplete();

        this.loadNextPage();

        this.refreshAccounts();
        queryStockAccounts();

        // The code box is prefilled only when the extra is non-empty, and focus moves to the
        // subscription box so the user types the figure next.
        fundCode = getIntent().getStringExtra("fund_code");
        if (!TextUtils.isEmpty(fundCode)) {
            stockCodeEdit.setText(fundCode);
            rgCountEditText.requestFocus();
        }
    }

    /**
     * Reads the current inputs and the cached account, and opens the confirmation only when
     * validateInput passes.
     */
    @Override
    public void onSubmit() {
        String stock_code = this.stockCodeEdit.getText().toString();
        String entrust_price = this.entrustPriceEdit.getText().toString();
        String account = this.stockAccount;
        String entrust_amount = this.rgCountEditText.getText().toString();
        //验证输入
        if (validateInput(stock_code, entrust_price, entrust_amount, account)) {
            //构建确认认购交易界面
            buildConfirmDialog(this.exchangeType, entrust_price, stock_code)
                    .show();
        }

    }

    /**
     * Runs the parent's version first, then applies InputFilterHelper to the subscription box,
     * which isStockCodeComplete must already have bound.
     */
    @Override
    public void loadNextPage() {
        super.loadNextPage();
        InputFilterHelper.apply(rgCountEditText);
    }
}
