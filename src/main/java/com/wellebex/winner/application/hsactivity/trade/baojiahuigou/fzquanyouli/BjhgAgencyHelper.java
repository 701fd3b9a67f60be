/*
 * Runs a chain of trade requests to decide whether the user may use the service, and reports the
 * result through AgencyEntrustInterface. checkBusiness sends a holder query. The 407 reply looks
 * for a holder with "k" rights: if it finds one, a 415 user query follows, and verify looks for
 * "O" in the account data. If it finds none, a risk dialog and then a protocol dialog lead to a
 * 251 request, whose reply sends 225, and a clean 225 reply calls verifyPass. The agency flag
 * picks the agency callbacks. The static fileHandler stores downloaded file content under keys
 * taken from fileMap.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli;

import com.cylelor.app.xf.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.storage.AccountStore;
import com.wellebex.armo.sdk.common.busi.macs.MacsFileDownPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.trade3.HolderInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.QueryUserInfo;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

public class BjhgAgencyHelper {
    /**
     * The marker verify looks for in the account data and the value the 225 request sends as
     * account_data_char.
     */
    private final String privilegeZREO = "O";
    private final String privilegeP = "P";
    private final String privilegeQ = "Q";

    private int helperType = 0;
    /**
     * Set by checkBusiness from helperType (0 gives P, anything else Q); verify reads it to choose
     * next_activity_id.
     */
    private String privilegeTag = privilegeP;
    private HsHandler handler;
    private Activity mActivity;
    private AgencyEntrustInterface helperInterface;
    private boolean agency = false;// 标志业务授权
    /**
     * Starts true and is overwritten by each 407 reply; a 225 reply calls verifyPass only while it
     * is true.
     */
    private boolean isK = true;// 判断是否有K权限
    /**
     * Keeps the last holder reply for verifyK. That dialog is reached only when no row had "k", so
     * the scan has left the cursor on the last row, and that row's stock account is what the 251
     * request sends.
     */
    private HolderInfoQuery query;
    /**
     * Maps downloaded file names to storage keys; fileHandler does nothing while it is null.
     */
    static Map<String, String> fileMap = null;
    /**
     * Shared by both consent dialogs; each checkbox listener acts on whichever dialog was created
     * last.
     */
    AlertDialog qlyDialog;

    public BjhgAgencyHelper(Activity activity, int helperType,
                            AgencyEntrustInterface helperInterface) {
        mActivity = activity;
        this.helperInterface = helperInterface;
        this.helperType = helperType;
        handler = new HsHandler() {

            @Override
            public void hsHandleMessage(Message msg) {
                INetworkEvent event = (INetworkEvent) msg.obj;
                byte[] data = event.getMessageBody();
                int funcId = event.getFunctionId();
                switch (funcId) {
                    case 225:
                        TradePacket tradePacket = new TradePacket(data);
                        // An empty error number or "0" counts as success.
                        if (TextUtils.isEmpty(tradePacket.getErrorNum())
                                || tradePacket.getErrorNum().equals("0")) {
                            if (isK) {// 已有K权限
                                helperInterface.verifyPass();
                            }
                        }
                        break;
                    case 251:// 表示申请K权限 成功
                        // Follows a successful 251 reply with a 225 request carrying "O"; that
                        // reply comes back to case 225 above.
                        TradePacket packet = new TradePacket(225);
                        packet.setInfoByParam("account_data_char", privilegeZREO);
                        RequestAPI.sendJYrequest(packet, handler);
                        Tool.showSimpleDialog(mActivity, "已开通泉友利权限，次日生效");
                        break;

                    case 415:
                        QueryUserInfo infoQuery = new QueryUserInfo(event.getMessageBody());
                        String clientRights = infoQuery.getAccountData();
                        verify(clientRights);
                        break;
                    case 407:
                          boolean isRight = false;
                        query = new HolderInfoQuery(event.getMessageBody());
                        // With zero rows no further request is made and only a message is shown.
                        if (query.getRowCount() > 0) {
                            for (int i = 0; i < query.getRowCount(); i++) {
                                query.setIndex(i);
                                // The match is case-sensitive, and the loop stops at the first
                                // holder whose rights contain lowercase "k".
                                if (query.getHolderRights().contains("k")) {
                                    isRight = true;
                                    break;
                                }
                            }
                            if (isRight) {
                                isK = true;
                                request415();
                            } else {
                                isK = false;

                                showAgencyRisk();
                            }

                        } else {
                            Tool.showSimpleDialog(mActivity, "没有沪A的股东账号");
                        }
                        break;
                }
            }

            @Override
            public void error(INetworkEvent event) {
                // The error dialog is shown only while the activity is still alive.
                if (mActivity != null && !mActivity.isFinishing()) {
                    new android.app.AlertDialog.Builder(mActivity)
                            .setTitle(R.string.dialog_title)
                            .setMessage(event.getErrorInfo()).setCancelable(false)
                            .setPositiveButton(android.R.string.ok, null).show();
                }
            }

            @Override
            public void errorResult() {

            }
        };
    }

    /**
     * privilegeTag is recomputed on every call, and the chain then continues in the 407 branch of
     * the handler.
     */
    public void checkBusiness() {
        if (helperType == 0) {
            privilegeTag = privilegeP;
        } else {
            privilegeTag = privilegeQ;
        }
        // 判断权限
        HolderInfoQuery packet = new HolderInfoQuery();
        packet.setExchangeType("1");
        RequestAPI.sendJYrequest(packet, handler);
    }

    /**
     * agency is set true here and nothing shown resets it, so later checks on the same helper also
     * end in agencyPass or noneAgency.
     */
    public void checkAgency() {
        agency = true;
        checkBusiness();
    }

    /**
     * 风险揭示书确认
     */
    private void showAgencyRisk() {
        final String title = "风险揭示书";
        final String content = AccountStore.getInstance(mActivity).getContent(
                "url_agency_risk_str");

        LayoutInflater factory = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout setSLayout = (LinearLayout) factory
                .inflate(R.layout.fz_check_risk_dialog, null);
        TextView contentTv = (TextView) setSLayout
                .findViewById(R.id.check_risk_dialog_agreement_contents);

        contentTv.setText(content);
        final CheckBox checkBox = (CheckBox) setSLayout
                .findViewById(R.id.check_risk_dialog_risk_check);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // -1 is DialogInterface.BUTTON_POSITIVE, so the confirm button follows the
                    // checkbox.
                    qlyDialog.getButton(-1).setEnabled(true);
                } else {
                    qlyDialog.getButton(-1).setEnabled(false);
                }
            }

        });

        AlertDialog.Builder bulider = new AlertDialog.Builder(mActivity);
        bulider.setTitle(title);
        bulider.setView(setSLayout);
        bulider.setNegativeButton("取消", null);
        bulider.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The click is checked again here, and only a checked box moves on to the protocol
                // dialog.
                if (checkBox.isChecked()) {
                    verifyK();
                }
            }
        });
        bulider.setCancelable(false);
        qlyDialog = bulider.create();
        qlyDialog.show();
        // Buttons exist only once the dialog is shown, so the confirm button is disabled after
        // show() and starts off greyed out.
        qlyDialog.getButton(-1).setEnabled(false);
    }

    /**
     * 权限申请账号协议
     */
    private void verifyK() {
        final String title = "权限申请";

        LayoutInflater factory = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout setSLayout = (LinearLayout) factory
                .inflate(R.layout.fz_check_risk_dialog, null);
        TextView contentTv = (TextView) setSLayout
                .findViewById(R.id.check_risk_dialog_agreement_contents);

        final String content = AccountStore.getInstance(mActivity).getContent(
                "url_agency_protocol_str");
        contentTv.setText(content);
        final CheckBox checkBox = (CheckBox) setSLayout
                .findViewById(R.id.check_risk_dialog_risk_check);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    qlyDialog.getButton(-1).setEnabled(true);
                } else {
                    qlyDialog.getButton(-1).setEnabled(false);
                }
            }

        });

        AlertDialog.Builder bulider = new AlertDialog.Builder(mActivity);
        bulider.setTitle(title);
        bulider.setView(setSLayout);
        bulider.setNegativeButton("取消", null);
        bulider.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (checkBox.isChecked()) {
                    // The reply to this request lands in case 251 of the handler. When query is
                    // null, the stock_account field is left out.
                    TradePacket packet = new TradePacket(251);
                    packet.setInfoByParam("exchange_type", "1");
                    packet.setInfoByParam("cbpacct_type", "001");
                    if (query != null) {
                        packet.setInfoByParam("stock_account",
                                query.getStockAccount());
                    }
                    RequestAPI.sendJYrequest(packet, handler);
                }
            }
        });
        bulider.setCancelable(false);
        qlyDialog = bulider.create();
        qlyDialog.show();
        qlyDialog.getButton(-1).setEnabled(false);
    }

    /**
     * If the rights contain "O", agencyPass or verifyPass is called depending on agency. Otherwise
     * agency mode gets noneAgency, and the normal mode shows a dialog that forwards to the
     * application screen.
     */
    private void verify(String clientRights) {
        String title = "权限申请";
        if (!Tool.isEmpty(clientRights) && clientRights.contains(privilegeZREO)) {
            if (agency) {
                helperInterface.agencyPass();
            } else {
                helperInterface.verifyPass();
            }
        } else if (agency) {
            helperInterface.noneAgency();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
            dialog.setTitle(title);
            dialog.setMessage("没有泉友利权限!请先开通.");
            dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    // The next-screen id follows privilegeTag, so helperType 0 and other types
                    // lead to different screens after the forward.
                    intent.putExtra(
                            "next_activity_id",
                            privilegeTag.equals(privilegeP) ? "1-21-11-12"
                                    : "1-21-11-13");
                    ForwardUtils.forward(mActivity, "1-21-11-15", intent);
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    private void request415() {
        //请求415 查看有无开通泉友利权限
        QueryUserInfo infoQuery = new QueryUserInfo();
        RequestAPI.sendJYrequest(infoQuery, handler);
    }

    /**
     * Receives the outcome of the check chain; at most one of these callbacks runs for each 415
     * reply.
     */
    public static interface AgencyEntrustInterface {

        public void noneAgency();

        public void agencyPass();

        public void verifyPass();

    }

    public static void checkAgencyProtocols() {
    }

    /**
     * Static and shared by every helper. The storage key comes from fileMap using the packet's
     * file name, and empty content is ignored.
     */
    static Handler fileHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (fileMap == null)
                return;
            INetworkEvent event = (INetworkEvent) msg.obj;
            MacsFileDownPacket packet = new MacsFileDownPacket(event.getMessageBody());
            String key = fileMap.get(packet.getFileName());
            String content = packet.getFileContent();
            if (!TextUtils.isEmpty(content)) {
                File file = WinnerApplication.getInstance().getFileStreamPath(key);
                // If the file cannot be created, file becomes null and the write is skipped.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        file = null;
                    }
                }
                if (file != null) {
                    FileWriter fw = null;
                    try {
                        fw = new FileWriter(file);
                        fw.write(content);
                        fw.flush();
                        fw.close();
                    } catch (Exception e) {
                        if (fw != null) {
                            try {
                                fw.close();
                            } catch (IOException ignored) {
                            }
                        }
                        return;
                    }
                    // After a successful write, the config entry and the stored data for the same
                    // key are both cleared.
                    WinnerApplication.getInstance().getParamConfig().setConfig(key, null);
                    AccountStore.getInstance(WinnerApplication.getInstance()).deleteData(key);

                }
            }
        }
    };
}
