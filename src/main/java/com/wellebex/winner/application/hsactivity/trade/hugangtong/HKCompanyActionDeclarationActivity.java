/*
 * Collects a corporate-action declaration and submits it as an HkdcReportRequest. The inputs are a
 * company action code, a security code, a quantity and a business type picked from a spinner. The
 * declare button is disabled on click and turned back on when the user dismisses a validation
 * error, presses cancel in the confirmation, or a response or completion arrives. The first
 * character of each business code selects the report type, and the rest becomes the business type.
 * The stock account for exchange type "G" is read once at start and sent with every request.
 */
package com.wellebex.winner.application.hsactivity.trade.hugangtong;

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
import com.wellebex.armo.sdk.common.trade.request2.HkdcReportRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;

public class HKCompanyActionDeclarationActivity extends TradeAccountActivity {
    private EditText companyCodeEt;

    private EditText securitiesCodeEt;

    private EditText declarationCountEt;

    private Spinner businessTypeSpinner;

    /**
     * businessTypeNames and businessTypeCodes are parallel arrays: the spinner shows the names,
     * and getSelectedBusinessCode returns the code at the same position, so both must keep the
     * same length and order.
     */
    private String[] businessTypeNames = { "公司收购申报业务", "公司收购查询申报", "公开招股申报业务",
            "公开招股查询申报", "供股行权申报业务", "供股行权查询业务", "红利现金选择权申报", "红利现金选择权查询申报" };

    private String[] businessTypeCodes = { "0H63", "2H63", "0H64", "2H64", "0H65", "2H65", "0H66", "2H66" };

    private Button declarationButton;

    private String tradeAccountType;

    @Override
    public void initContent(Bundle extras) {
        setContentView(R.layout.trade_stock_hk_company_action_vote_layout);
        super.initContent(extras);

        // Reads the session's stock account for exchange type "G" at index 0; a null result is
        // replaced by an empty string so each request carries a non-null account.
        tradeAccountType = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccount("G", 0);
        if (tradeAccountType == null) {
            tradeAccountType = "";
        }

        initViews();
    }

    private void initViews() {
        // All three inputs are bound to the same secondary soft keyboard, which is given the
        // ScrollView with id sv.
        secondarySoftKeyBoard = new MySoftKeyBoard(this, 0); // 第二键盘
        secondarySoftKeyBoard.setScrollView((ScrollView) findViewById(R.id.sv));

        companyCodeEt = (EditText) findViewById(R.id.trade_hk_company_code_et);
        securitiesCodeEt = (EditText) findViewById(R.id.trade_hk_zhengquan_code_et);
        declarationCountEt = (EditText) findViewById(R.id.trade_hk_declaration_count_et);
        secondarySoftKeyBoard.bindEditText(companyCodeEt);
        secondarySoftKeyBoard.bindEditText(securitiesCodeEt);
        secondarySoftKeyBoard.bindEditText(declarationCountEt);

        businessTypeSpinner = (Spinner) findViewById(R.id.business_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item_mktbuy, businessTypeNames);
        adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
        businessTypeSpinner.setAdapter(adapter);

        declarationButton = (Button) findViewById(R.id.declaration);

        declarationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
                // Disabling first blocks repeat submissions while a dialog or request is pending;
                // the validation-error dialog, the cancel button and the response handler turn it
                // back on.
                declarationButton.setEnabled(false);
                
                if (validateInput()) {
                    showConfirmDialog("提示", "确定提交申报?", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both dialog buttons share this listener, so which tells them apart:
                            // positive builds and sends the request, while the negative case only
                            // re-enables the button.
                            switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                HkdcReportRequest request = new HkdcReportRequest();
                                request.setHkdcCorpbehaviorCode(companyCodeEt.getText().toString().trim());
                                String bsCode = getSelectedBusinessCode();
                                // Example: selected code "2H64" gives charAt(0) '2', mapped to
                                // report type "HCX", and substring(1) "H64" as the business type.
                                request.setParameter("hkdc_report_type", getReportType(bsCode.charAt(0)));
                                request.setHkdcBusinessType(bsCode.substring(1, bsCode.length()));
                                request.setStockCode(securitiesCodeEt.getText().toString().trim());
                                request.setReportAmount(declarationCountEt.getText().toString().trim());
                                request.setStockAccount(tradeAccountType);
                                TradeRequestSender.sendBizRequest(request,
                                        responseListener);
                                break;
                            default:
                                declarationButton.setEnabled(true);
                                break;
                            }
                        }
                    }, true);

                }
            }
        });
    }

    /**
     * 页面输入限制
     */
    private boolean validateInput() {

        // Checks run in order and stop at the first empty field, so only one message is shown;
        // only the literal count "0" is rejected as zero.
        String message = "";
        if ("".equals(companyCodeEt.getText().toString().trim())) {
            message = "公司行为代码不能为空";
        } else if ("".equals(securitiesCodeEt.getText().toString().trim())) {
            message = "证券代码不能为空";
        } else if ("".equals(declarationCountEt.getText().toString().trim())) {
            message = "申报数量不能为空";
        } else if ("0".equals(declarationCountEt.getText().toString().trim())) {
            message = "申报数量不能为零";
        }

        // "".endsWith(message) is true only when message is still empty, that is, when every check
        // passed.
        if ("".endsWith(message)) {
            return true;
        } else {
            // The error dialog has only an OK button, whose handler re-enables the declare button
            // that was disabled in onClick.
            showConfirmDialog("提示", message, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    declarationButton.setEnabled(true);
                }
            }, false);

            return false;
        }
    }

    private void showConfirmDialog(String title, String message,
            DialogInterface.OnClickListener clickListener, boolean isNeedCancel) {
        // With isNeedCancel the same listener is set on both buttons, so callers must check which;
        // without it only the positive button is shown.
        if (isNeedCancel) {
            new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                    .setPositiveButton("确定", clickListener)
                    .setNegativeButton("取消", clickListener).create().show();
        } else {
            new AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setPositiveButton("确定", clickListener).create().show();
        }

    }

    /**
     * 得到选中业务的业务代码
     */
    private String getSelectedBusinessCode() {
        // Positions outside the array, including -1 when nothing is selected, yield an empty
        // string.
        int position = businessTypeSpinner.getSelectedItemPosition();
        if (position >= 0 && position < businessTypeCodes.length) {
            return businessTypeCodes[position];
        } else {
            return "";
        }
    }

    /**
     * 获取码表类型
     */
    private String getReportType(char first) {
        String type;
        // Maps the first character of a business code: '0' to "HSB", '1' to "HCD", '2' to "HCX",
        // and anything else to an empty string; the current codes start only with '0' or '2'.
        switch (first) {
        case '0':
            type = "HSB";
            break;
        case '1':
            type = "HCD";
            break;
        case '2':
            type = "HCX";
            break;
        default:
            type = "";
        }
        return type;
    }

    private ResponseHandler responseListener = new ResponseHandler() {

        @Override
        public void handleResult(Message msg) {
            
            // Re-enabled on every result, before the function id is checked.
            declarationButton.setEnabled(true);
            
            ResponseMessage message = (ResponseMessage) msg.obj;
            // Only a response with function id 282 is shown as a success; its body is parsed back
            // into an HkdcReportRequest to read the request id for the dialog.
            if (282 == message.getFunctionId()) {
                final HkdcReportRequest r = new HkdcReportRequest(
                        message.getMessageBody());
                showConfirmDialog("提示", "申报成功,请求号为:" + r.getRequestId(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // Inputs are cleared only when the user confirms the success
                                // dialog.
                                clearInputs();
                                dialog.dismiss();
                            }
                        }, false);
            }
        }

        @Override
        public void onComplete() {
            // Re-enabling here as well as in handleResult means the button comes back on
            // completion whichever of the two runs.
            declarationButton.setEnabled(true);
        }
    };

    private void clearInputs() {
        companyCodeEt.setText("");
        securitiesCodeEt.setText("");
        declarationCountEt.setText("");
    }
}
