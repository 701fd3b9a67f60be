/*
 * Collects a vote declaration and submits it as an HkPlacardVoteRequest with the stock account for
 * exchange type "G". The inputs are a security code, an announcement id, a motion id, and counts
 * for, against and abstaining. Clicking declare validates the input and asks for confirmation.
 * Only the confirm button sends the request and disables the button. The response handler shows
 * the returned request id and re-enables the button, and the inputs are cleared once the user
 * acknowledges that dialog.
 */
package com.wellebex.winner.application.hsactivity.trade.hugangtong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade.request2.HkPlacardVoteRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;

public class HKVoteDeclarationActivity extends TradeAccountActivity {

    private EditText securitiesCodeEt;

    private EditText announcementIdEt;

    private EditText motionIdEt;

    private EditText prosCountEt;

    private EditText oppositionCountEt;

    private EditText abstainingCountEt;

    private Button declarationButton;

    private String tradeAccountType;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.trade_stock_hk_vote_declaration_layout);
        super.initContent(savedInstanceState);

        // Reads the session's stock account for exchange type "G" at index 0; a null result
        // becomes an empty string so the request never carries null.
        tradeAccountType = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccount("G", 0);
        if (tradeAccountType == null) {
            tradeAccountType = "";
        }

        initViews();
    }

    private void initViews() {
        // All six inputs share one secondary soft keyboard, which is given the ScrollView with id
        // sv.
        secondarySoftKeyBoard = new MySoftKeyBoard(this, 0); // 第二键盘
        secondarySoftKeyBoard.setScrollView((ScrollView) findViewById(R.id.sv));

        securitiesCodeEt = (EditText) findViewById(R.id.trade_hk_zhengquan_code_et);
        announcementIdEt = (EditText) findViewById(R.id.trade_hk_announcement_id_et);
        motionIdEt = (EditText) findViewById(R.id.trade_hk_motion_id_et);
        prosCountEt = (EditText) findViewById(R.id.trade_hk_pros_count_et);
        oppositionCountEt = (EditText) findViewById(R.id.trade_hk_opposition_count_et);
        abstainingCountEt = (EditText) findViewById(R.id.trade_hk_abstaining_count_et);

        secondarySoftKeyBoard.bindEditText(securitiesCodeEt);
        secondarySoftKeyBoard.bindEditText(announcementIdEt);
        secondarySoftKeyBoard.bindEditText(motionIdEt);
        secondarySoftKeyBoard.bindEditText(prosCountEt);
        secondarySoftKeyBoard.bindEditText(oppositionCountEt);
        secondarySoftKeyBoard.bindEditText(abstainingCountEt);

        declarationButton = (Button) findViewById(R.id.declaration);

        declarationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {               
                
                // The button stays enabled through validation and confirmation; it is disabled
                // only after the request is sent.
                if (validateInput()) {
                    showConfirmDialog("提示", "确定提交申报?", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            
                            // Runs only for the confirm button, because showConfirmDialog with
                            // isNeedCancel gives the cancel button no listener; every field is
                            // sent as its trimmed text.
                            HkPlacardVoteRequest request = new HkPlacardVoteRequest();
                            request.setStockCode(securitiesCodeEt.getText().toString().trim());
                            request.setPlacardId(announcementIdEt.getText().toString().trim());
                            request.setMotionId(motionIdEt.getText().toString().trim());
                            request.setApproveAmount(prosCountEt.getText().toString().trim());
                            request.setOpposeAmount(oppositionCountEt.getText().toString().trim());
                            request.setWaiveAmount(abstainingCountEt.getText().toString().trim());
                            request.setStockAccount(tradeAccountType);
                            TradeRequestSender.sendBizRequest(request,
                                    responseListener);
                            // Disabled after sending so a second confirmation cannot resend until
                            // the response handler re-enables it.
                            declarationButton.setEnabled(false);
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

        // The three ids are required one by one; at least one of the three counts must be
        // non-empty and not "0". Example: for "", against "0", abstain "100" passes, while all
        // three empty or "0" fails.
        String message = "";
        if ("".equals(securitiesCodeEt.getText().toString().trim())) {
            message = "证券代码不能为空";
        } else if ("".equals(announcementIdEt.getText().toString().trim())) {
            message = "公告编号不能为空";
        } else if ("".equals(motionIdEt.getText().toString().trim())) {
            message = "议案编号不能为空";
        } else if (("".equals(prosCountEt.getText().toString().trim()) 
                || "0".equals(prosCountEt.getText().toString().trim()))
                && ("".equals(oppositionCountEt.getText().toString().trim())
                        || "0".equals(oppositionCountEt.getText().toString().trim()))
                && ("".equals(abstainingCountEt.getText().toString().trim())
                        || "0".equals(abstainingCountEt.getText().toString().trim()))){
            message = "数量不能都为空或零";
        }
        // True only when message is still empty, so every check passed.
        if ("".endsWith(message)) {
            return true;
        } else {
            // The error dialog only dismisses itself; the button was never disabled on this path.
            showConfirmDialog("提示", message, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, false);

            return false;
        }
    }

    private void showConfirmDialog(String title, String message,
            DialogInterface.OnClickListener clickListener, boolean isNeedCancel) {
        // With isNeedCancel the cancel button has a null listener and just closes the dialog, so
        // clickListener runs only for the positive button.
        if (isNeedCancel) {
            new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                    .setPositiveButton("确定", clickListener)
                    .setNegativeButton("取消", null).create().show();
        } else {
            new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                    .setPositiveButton("确定", clickListener).create().show();
        }

    }

    private ResponseHandler responseListener = new ResponseHandler() {
        @Override
        public void onComplete() {
            // Re-enables the declare button when the request completes.
            declarationButton.setEnabled(true);
        }

        @Override
        public void handleResult(Message msg) {
            // No function id is checked: each result's body is parsed into an HkPlacardVoteRequest
            // to read the request id shown to the user.
            ResponseMessage message = (ResponseMessage) msg.obj;
            final HkPlacardVoteRequest r = new HkPlacardVoteRequest(
                    message.getMessageBody());
            showConfirmDialog("提示", "申报成功,请求号为:" + r.getRequestId(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clearInputs();
                            dialog.dismiss();
                        }
                    }, false);
            // Re-enabled as soon as the dialog is shown, without waiting for the user to
            // acknowledge it.
            declarationButton.setEnabled(true);
        }

    };

    private void clearInputs() {
        securitiesCodeEt.setText("");
        announcementIdEt.setText("");
        motionIdEt.setText("");
        prosCountEt.setText("");
        oppositionCountEt.setText("");
        abstainingCountEt.setText("");
    }
}
