/*
 * Collects a corporate-action declaration and sends it as an entrust request with exchange type
 * "S". The declaration is made of a company action code, a security code, a quantity and one of
 * three business types. initContent reads the session's "S" stock account before initViews wires
 * the fields, spinner and button. A click validates the input, asks for confirmation, then sends
 * the request and disables the button until requestCallback re-enables it. A reply with function
 * ID 9993 shows the returned entrust number, and the inputs are cleared when that dialog is
 * confirmed.
 */
package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade.request2.HkszEntrustRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;

/**
 * 公司行为申报界面。
 */
public class SHCompanyActionDeclarationActivity extends TradeAccountActivity {

    private EditText companyCodeEt;
    private EditText stockCodeEt;
    private EditText declarationCountEt;
    private Spinner businessTypeSpinner;
    private Button declarationButton;

    /**
     * The spinner shows these labels in this order, and getBusinessTypeCode maps positions 0, 1
     * and 2 to codes, so reordering the labels also requires changing that switch.
     */
    private String[] businessTypeNames = { "收购保管", "红利选择权申报", "配股认购" };
    /**
     * Read once in initContent and sent unchanged with every declaration; it is an empty string
     * rather than null when the session has no such account.
     */
    private String stockAccount;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.trade_stock_hk_company_action_vote_layout);
        super.initContent(savedInstanceState);

        // The current trade session is asked for the account of exchange type "S" with argument 0,
        // and a null result is replaced by "" just below.
        stockAccount = WinnerApplication.getInstance().getTradeConfigManager()
                .getCurrentSession().getStockAccount("S", 0);
        if (stockAccount == null)
            stockAccount = "";

        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // All three input fields share this one keyboard instance, which is tied to the scroll
        // view with id sv.
        secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
        secondarySoftKeyBoard.setScrollView((ScrollView) findViewById(R.id.sv));

        companyCodeEt = (EditText) findViewById(R.id.trade_hk_company_code_et);
        stockCodeEt = (EditText) findViewById(R.id.trade_hk_zhengquan_code_et);
        declarationCountEt = (EditText) findViewById(R.id.trade_hk_declaration_count_et);
        secondarySoftKeyBoard.bindEditText(companyCodeEt);
        secondarySoftKeyBoard.bindEditText(stockCodeEt);
        secondarySoftKeyBoard.bindEditText(declarationCountEt);

        businessTypeSpinner = (Spinner) findViewById(R.id.business_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_mktbuy, businessTypeNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        businessTypeSpinner.setAdapter(adapter);

        declarationButton = (Button) findViewById(R.id.declaration);
        declarationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validation fails, checkInput has already shown its own message, so no
                // confirmation dialog appears and nothing is sent.
                if (checkInput()) {
                    showAlertDialog("提示", "确定提交申报?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is built inside the confirm listener, so the field
                            // values and spinner choice are read when the user confirms, not when
                            // the button was tapped.
                            HkszEntrustRequest request = new HkszEntrustRequest();
                            request.setStockCode(stockCodeEt.getText().toString().trim());
                            request.setHkdcCorpbehaviorCode(companyCodeEt.getText().toString().trim());
                            request.setExchangeType("S");
                            request.setHkszBusinessType(getBusinessTypeCode());
                            request.setEntrustType("0");
                            request.setStockAccount(stockAccount);
                            request.setEntrustAmount(declarationCountEt.getText().toString().trim());
                            TradeRequestSender.sendBizRequestD(request, requestCallback);
                            // The button stays disabled while the request is outstanding, so a
                            // second tap cannot send a duplicate. Both handleResult and onComplete
                            // in requestCallback re-enable it.
                            declarationButton.setEnabled(false);
                        }
                    }, true);
                }
            }
        });

    }

    /**
     * 校验输入, 不合法时弹出提示。
     */
    private boolean checkInput() {
        // The checks run in order and only the first failure sets tip. For example, with an empty
        // company code and an empty quantity, only the company-code message appears. Only the
        // exact text "0" is caught by the zero check, so text such as "00" passes.
        String tip = "";

        if ("".equals(companyCodeEt.getText().toString().trim())) {
            tip = "公司行为代码不能为空";
        } else if ("".equals(stockCodeEt.getText().toString().trim())) {
            tip = "证券代码不能为空";
        } else if ("".equals(declarationCountEt.getText().toString().trim())) {
            tip = "申报数量不能为空";
        } else if ("0".equals(declarationCountEt.getText().toString().trim())) {
            tip = "申报数量不能为零";
        }

        // "".endsWith(tip) is true only when tip is empty, so this branch runs whenever one of the
        // checks above set a message.
        if (!"".endsWith(tip)) {
            showAlertDialog("提示", tip, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, false);
            return false;
        }

        return true;
    }

    /**
     * Converts the spinner position into the business type code sent to the server. Any position
     * other than 0 to 2, such as -1 when nothing is selected, leaves the code as "".
     */
    private String getBusinessTypeCode() {
        String typeCode = "";
        int selected = businessTypeSpinner.getSelectedItemPosition();
        switch (selected) {
        case 0:
            typeCode = "SGBG";
            break;
        case 1:
            typeCode = "QPSB";
            break;
        case 2:
            typeCode = "PGRG";
            break;
        }
        return typeCode;
    }

    private ResponseHandler requestCallback = new ResponseHandler() {
        @Override
        public void handleResult(Message msg) {
            // The button is re-enabled before the function ID is checked, so it becomes usable
            // again whatever kind of reply arrives.
            declarationButton.setEnabled(true);
            ResponseMessage response = (ResponseMessage) msg.obj;
            // Only a reply with function ID 9993 produces a dialog. Any other reply just
            // re-enables the button without a message.
            if (9993 == response.getFunctionId()) {
                // The reply bytes are read back through the same request type that was sent, in
                // order to get the entrust number for the success message.
                HkszEntrustRequest fund = new HkszEntrustRequest(response.getResponseBytes());
                showAlertDialog("提示", "申报成功,请求号为:" + fund.getEntrustNo(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearInputs();
                        dialog.dismiss();
                    }
                }, false);
            }
        }

        @Override
        public void onComplete() {
            declarationButton.setEnabled(true);
        }
    };

    private void clearInputs() {
        companyCodeEt.setText("");
        stockCodeEt.setText("");
        declarationCountEt.setText("");
    }

    /**
     * With needCancle true, a second button with a null listener is added, which just closes the
     * dialog; the declaration confirmation uses this. Validation and success notices pass false
     * and get a single button.
     */
    private void showAlertDialog(String title, String message, DialogInterface.OnClickListener listener,
            boolean needCancle) {
        if (needCancle)
            new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("确定", listener)
                    .setNegativeButton("取消", null).create().show();
        else
            new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("确定", listener)
                    .create().show();
    }
}
