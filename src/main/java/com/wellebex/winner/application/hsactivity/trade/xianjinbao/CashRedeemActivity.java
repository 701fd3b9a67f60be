/*
 * Redeems a cash product. initContent sets the layout and calls onClose, which binds the views,
 * wires the soft keyboard, hooks up the OK button and asks for the product list. All replies go to
 * responseCallback, which branches on the function id. The product-list reply fills the product
 * spinner. Picking a product moves the productList cursor, stores its two codes and requests the
 * redeemable amount. OK validates the input and sends the redeem request, and that reply shows a
 * toast and clears the inputs.
 */
package com.wellebex.winner.application.hsactivity.trade.xianjinbao;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.account.fund2.FundDetailPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashRedeemableQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashProductRedeemPacket;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

/**
 * 现金宝赎回
 */
public class CashRedeemActivity extends TradeAccountActivity implements View.OnClickListener {
    private Spinner statusSpinner;
    private ArrayAdapter<String> productAdapter;
    /**
     * Holds the product rows. Its cursor is moved by setIndex both while the spinner is filled and
     * on each selection.
     */
    private FundDetailPacket productList;
    private Spinner productSpinner;
    private EditText amountEdit;
    private TextView productNameView;
    private TextView enableAmountView;
    private Button okButton;
    private String productCode;
    /**
     * Taken from productList.getProductCode() on selection and sent as the fund company in both
     * the redeemable query and the redeem request.
     */
    private String marketCode;

    private String[] statusNames = new String[] { "正常", "停止" };
    /**
     * Not read anywhere in these files. maskAccount matches against statusNames only.
     */
    private String[] statusValues = new String[] { "0", "1" };

    private ResponseHandler responseCallback = new ResponseHandler() {
        @Override
        public void onComplete() {
            CashRedeemActivity.this.dismissProgressDialog();
        }

        @Override
        public void handleResult(Message msg) {
            CashRedeemActivity.this.dismissProgressDialog();
            ResponseMessage response = (ResponseMessage) msg.obj;
            byte[] data = response.getData();
            int functionId = response.getFunctionId();
            if (functionId == 7413) {
                productList = new FundDetailPacket(data);
                productAdapter = new ArrayAdapter<String>(CashRedeemActivity.this, android.R.layout.simple_spinner_item);
                productAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
                // Products are added in row order, so a spinner position equals a productList row
                // index. The selection listener relies on this when it calls setIndex(position).
                for (int i = 0; i < productList.getRowCount(); i++) {
                    productList.setIndex(i);
                    productAdapter.add(productList.getFundCode());
                }
                // The adapter is attached on the UI thread because the spinner is a view.
                runOnUiThread(new Runnable() {
                    public void run() {
                        productSpinner.setAdapter(productAdapter);
                    }
                });

            } else if (functionId == 7472) {
                CashRedeemableQuery enableSellRequest = new CashRedeemableQuery(data);
                enableAmountView.setText(enableSellRequest.getEnableSell());
            } else if (functionId == 7473) {
                CashProductRedeemPacket request = new CashProductRedeemPacket(data);
                // An empty error number counts as success, just like "0".
                if (!StringUtils2.isEmpty((CharSequence) request.getErrorNo()) && !"0".equals(request.getErrorNo())) {
                    StringUtils2.showToast(CashRedeemActivity.this, "委托失败,错误信息：" + request.getErrorInfo());
                } else {
                    StringUtils2.showToast(CashRedeemActivity.this, "委托成功");
                }
                // Cleared after success and after failure alike.
                clearInputs(true);
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ok_btn:
            submitRedeem();
            break;

        default:
            break;
        }
    }

    /**
     * The selected item is null while the product list has not arrived or is empty. In that case
     * the method returns without a message.
     */
    private void submitRedeem() {
        if (productSpinner.getSelectedItem() == null) {
            return;
        }

        String fundCode = productSpinner.getSelectedItem().toString();

        if (StringUtils2.isEmpty((CharSequence) fundCode)) {
            StringUtils2.toast("产品代码不能为空");
            return;
        }

        String amount = amountEdit.getText().toString();

        if (StringUtils2.isEmpty((CharSequence) amount)) {
            StringUtils2.toast("赎回数量不能为空");
            return;
        }
        // Rejects amounts that do not parse as a double. "100.5" passes, while "1,000" or "abc"
        // shows the error message instead.
        try {
            Double.parseDouble(amount);
        } catch (Exception e) {
            showMessage("赎回数量输入错误");
            return;
        }
        showProgressDialog();
        CashProductRedeemPacket request = new CashProductRedeemPacket();
        request.setFundCode(fundCode);
        request.setFundCompany(marketCode);
        request.setEntrustAmount(amount);
        TradeRequestSender.sendTradeRequest(request, responseCallback);
    }

    /**
     * Returns the index of the last entry in statusNames equal to the field, so "正常" gives 0 and
     * "停止" gives 1. Anything else, including "0", "1" or null, gives -1.
     */
    private int maskAccount(String field) {
        int pos = -1;
        for (int i = 0; i < statusNames.length; i++) {
            if (statusNames[i].equals(field)) {
                pos = i;
            }
        }
        return pos;
    }

    /**
     * Resets the amount, the redeemable amount and the status. The product selection is kept.
     */
    private void clearInputs(boolean isActionResult) {
        amountEdit.setText("");
        enableAmountView.setText("");
        statusSpinner.setSelection(0);
    }

    /**
     * Sets up the screen: binds the views, gives the status spinner its two names, attaches the
     * keyboard to the amount field and sends the product-list request. The request is sent before
     * the selection listener is attached, but the listener does nothing until productList has been
     * set by the reply.
     */
    private void onClose() {

        productSpinner = (Spinner) findViewById(R.id.cash_register_code);
        amountEdit = (EditText) findViewById(R.id.cash_redeem_amount);
        productNameView = (TextView) findViewById(R.id.cash_register_name);
        enableAmountView = (TextView) findViewById(R.id.cash_redeem_enable_amount);
        statusSpinner = (Spinner) findViewById(R.id.cash_register_status);
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, statusNames);
        statusAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
        statusSpinner.setAdapter(statusAdapter);

        okButton = (Button) findViewById(R.id.ok_btn);
        okButton.setOnClickListener(this);

        ScrollView scrollView = (ScrollView) findViewById(R.id.sv);

        // 软键盘
        secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
        secondarySoftKeyBoard.setScrollView(scrollView);
        secondarySoftKeyBoard.bindEditText(amountEdit);

        TradeRequestSender.queryCashProducts(responseCallback);

        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (productList != null) {
                    productList.setIndex(position);
                    productNameView.setText(productList.getProductName());
                    marketCode = productList.getProductCode();
                    productCode = productList.getFundCode();
                    // The spinner is set from the product's status text through maskAccount.
                    statusSpinner.setSelection(maskAccount(productList.getStatus()));
                    // Asks for the redeemable amount of the product just selected. The reply fills
                    // enableAmountView.
                    loadNextPage();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Uses the productCode and marketCode that the selection listener stored, so it must run after
     * they are assigned.
     */
    private void loadNextPage() {
        CashRedeemableQuery enableSellRequest = new CashRedeemableQuery();
        enableSellRequest.setFundCode(productCode);
        enableSellRequest.setFundCompany(marketCode);
        TradeRequestSender.sendTradeRequest(enableSellRequest, responseCallback);
    }

    /**
     * The layout must be set before onClose, because onClose looks up every view with
     * findViewById.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.cash_redeem_activity);
        onClose();
    }

}
