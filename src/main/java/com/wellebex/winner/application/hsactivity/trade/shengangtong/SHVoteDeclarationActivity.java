/*
 * Lets the user file a vote declaration: three IDs and three vote counts are typed on a custom
 * soft keyboard, checked, confirmed and sent as an HkdcPlacardRequest. initContent loads the
 * layout, reads the "S" shareholder account, then calls onClose to bind every view. loadNextPage
 * gates the confirm dialog, and voteCallback shows the returned request number and clears the
 * inputs. submitButton stays disabled while a request is in flight.
 */
package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade.request2.HkdcPlacardRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;

/**
 * 投票申报
 */
public class SHVoteDeclarationActivity extends TradeAccountActivity {

    /**
     * Holds the session's stock account for exchange "S"; it is sent as is with each declaration.
     */
    private String shareholderCode;
    private EditText stockCodeEdit;
    private EditText announcementIdEdit;
    private EditText motionIdEdit;
    private EditText prosCountEdit;
    private EditText oppositionCountEdit;
    private EditText abstainingCountEdit;
    private Button submitButton;

    private ResponseHandler voteCallback = new ResponseHandler() {
        @Override
        public void onComplete() {
            submitButton.setEnabled(true);
        }

        @Override
        public void handleResult(Message msg) {
            ResponseMessage response = (ResponseMessage) msg.obj;
            // The reply data is parsed with the request class itself to read back the entrust
            // number, which is shown as the request number.
            HkdcPlacardRequest actualResponse =
                    new HkdcPlacardRequest(response.getData());
            showDialog2("提示", "申报成功,请求号为:" + actualResponse.getEntrustNo(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Inputs are cleared only when 确定 is pressed on the success dialog;
                            // that dialog has no cancel button.
                            clearInputs();
                            dialog.dismiss();
                        }
                    }, false);
            submitButton.setEnabled(true);
        }
    };

    /**
     * Empties all six input fields; shareholderCode comes from the session and is kept.
     */
    private void clearInputs() {
        stockCodeEdit.setText("");
        announcementIdEdit.setText("");
        motionIdEdit.setText("");
        prosCountEdit.setText("");
        oppositionCountEdit.setText("");
        abstainingCountEdit.setText("");
    }

    /**
     * needCancel adds a 取消 button with no listener, which only dismisses the dialog. For example,
     * the submit confirmation passes true, while the error and success messages pass false.
     */
    private void showDialog2(String title, String message,
                             DialogInterface.OnClickListener listener, boolean needCancel) {
        if (needCancel) {
            new AlertDialog.Builder(this).setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("确定", listener)
                    .setNegativeButton("取消", null)
                    .create().show();
        } else {
            new AlertDialog.Builder(this).setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("确定", listener)
                    .create().show();
        }
    }


    /**
     * Binds the six inputs and the submit button. It runs from initContent after setContentView,
     * because every findViewById needs the layout.
     */
    private void onClose() {
        secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);

        secondarySoftKeyBoard.setScrollView((ScrollView) findViewById(R.id.sv));

        stockCodeEdit = (EditText) findViewById(R.id.trade_hk_zhengquan_code_et);
        announcementIdEdit = (EditText) findViewById(R.id.trade_hk_announcement_id_et);
        motionIdEdit = (EditText) findViewById(R.id.trade_hk_motion_id_et);
        prosCountEdit = (EditText) findViewById(R.id.trade_hk_pros_count_et);
        oppositionCountEdit = (EditText) findViewById(R.id.trade_hk_opposition_count_et);
        abstainingCountEdit = (EditText) findViewById(R.id.trade_hk_abstaining_count_et);

        secondarySoftKeyBoard.bindEditText(stockCodeEdit);
        secondarySoftKeyBoard.bindEditText(announcementIdEdit);
        secondarySoftKeyBoard.bindEditText(motionIdEdit);
        secondarySoftKeyBoard.bindEditText(prosCountEdit);
        secondarySoftKeyBoard.bindEditText(oppositionCountEdit);
        secondarySoftKeyBoard.bindEditText(abstainingCountEdit);

        submitButton = (Button) findViewById(R.id.declaration);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //输入合法性检查
                boolean isHit = loadNextPage();
                // On failure loadNextPage has already shown its own dialog, so nothing more is
                // done here.
                if (isHit) {
                    showDialog2("提示", "确定提交申报?",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Built only after the user confirms, from the trimmed field
                                    // texts at that moment, with exchange "S" and entrust type
                                    // "0".
                                    HkdcPlacardRequest request = new HkdcPlacardRequest();
                                    request.setExchangeType("S");
                                    request.setEntrustType("0");
                                    request.setStockAccount(shareholderCode);
                                    request.setFieldValue("stock_code", stockCodeEdit.getText().toString().trim());
                                    request.setHkdcPlacardId(announcementIdEdit.getText().toString().trim());
                                    request.setHkdcMotionId(motionIdEdit.getText().toString().trim());
                                    request.setHkdcApproveAmount(prosCountEdit.getText().toString().trim());
                                    request.setHkdcOpposeAmount(oppositionCountEdit.getText().toString().trim());
                                    request.setHkdcWaiveAmount(abstainingCountEdit.getText().toString().trim());
                                    TradeRequestSender.sendBizRequestD(request, voteCallback);
                                    // Disabling right after sending stops a second tap from
                                    // sending a duplicate before voteCallback re-enables the
                                    // button.
                                    submitButton.setEnabled(false);
                                }
                            }, true);
                }
            }

        });
    }

    /**
     * Returns true when the inputs pass; otherwise it shows the first failed rule and returns
     * false. The checks run in order, so a blank announcement ID is reported before a blank motion
     * ID.
     */
    private boolean loadNextPage() {
        String msg = "";
        if ("".equals(announcementIdEdit.getText().toString().trim())) {
            msg = "公告编号不能为空";
        } else if ("".equals(motionIdEdit.getText().toString().trim())) {
            msg = "议案编号不能为空";
        } else if (("".equals(prosCountEdit.getText().toString().trim())
                || "0".equals(prosCountEdit.getText().toString().trim()))
                && ("".equals(oppositionCountEdit.getText().toString().trim())
                || "0".equals(oppositionCountEdit.getText().toString().trim()))
                && ("".equals(abstainingCountEdit.getText().toString().trim())
                || "0".equals(abstainingCountEdit.getText().toString().trim()))
                ) {
            // Reached only if all three counts are blank or exactly "0". The test is on the text,
            // so pros "0", opposition "" and abstaining "00" passes, because "00" is not "0".
            msg = "数量不能都为空或零";
        }
        // "".endsWith(msg) is true only when msg is empty, which means no rule above failed.
        if ("".endsWith(msg)) {
            return true;
        } else {
            showDialog2("提示", msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, false);
            return false;
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The layout must be set before super.initContent and before onClose, whose findViewById
        // calls need it.
        setContentView(R.layout.trade_stock_hk_vote_declaration_layout);
        super.initContent(savedInstanceState);
        shareholderCode = WinnerApplication.getInstance()
                .getTradeConfigManager().getCurrentSession().getStockAccount("S", 0);
        // A session with no "S" account gives null, which is replaced by "" so setStockAccount
        // gets a string.
        if (shareholderCode == null) {
            shareholderCode = "";
        }
        onClose();
    }


}
