/*
 * Lists the user's entrusted orders for one product kind and lets the user withdraw one of them.
 * loadData sends query 7787, and the base list shows its rows. Each row's button goes through
 * getListener, which selects the row in tradeQuery and opens a confirm dialog. The positive choice
 * sends a RzdxWithdrawPacket carrying that row's entrust_no. The shared funcId field records which
 * request was sent last, and handleMessageData uses it to choose between parsing a withdraw reply
 * and passing the data to the base class.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.trade.repurchase.RepurchaseWeituoQuery;
import com.wellebex.armo.sdk.common.busi.trade.rzdx.RzdxWithdrawPacket;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoButtonViewBsName;
import com.wellebex.winner.application.hsactivity.trade.stock.TradeListActivity;
import com.wellebex.winner.network.RequestAPI;

/**
 * 撤单
 */
public class RZDXWithdrawActivity extends TradeListActivity<SixInfoButtonViewBsName> {

    /**
     * Built lazily in getListener and then reused, so every row button shares one instance.
     */
    private View.OnClickListener listener;
    /**
     * Row position taken from the clicked button's tag.
     */
    private int withDrawIndex;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        // Set before super.onWellebexCreate, so any use of it during the base create already sees
        // this text.
        super.mTosatMessage = "当前您没有可撤单！";
        // The layout is set before super.onWellebexCreate, so views the base class looks up during
        // create already exist.
        setContentView(R.layout.trade_withdraw_activity);
        super.onWellebexCreate(savedInstanceState);
        mTitleResId = "1-21-4-5";
        mShowButton = true;
    }

    @Override
    protected boolean loadData() {
        showProgressDialog();
        // Set back to 7787 on every load, so after a withdraw the refreshed query reply goes to
        // super.handleMessageData again.
        funcId = 7787;
        RepurchaseWeituoQuery mEntrustWithdrawalsPacket = new RepurchaseWeituoQuery();
        mEntrustWithdrawalsPacket.setQueryMode("1");
        mEntrustWithdrawalsPacket.setQueryType("0");
        // 产品品种
        mEntrustWithdrawalsPacket.setInfoByParam("srp_kind", "1");
        RequestAPI.sendJYrequest(mEntrustWithdrawalsPacket, mHandler, true);
        return true;
    }

    @Override
    public DialogInterface.OnClickListener getPositiveButtonOnClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    // Reads the row that getListener selected with tradeQuery.setIndex, so this
                    // only makes sense after a row button opened the dialog.
                    String dx_en = tradeQuery.getInfoByParam("entrust_no");
                    // A null or whitespace-only number sends nothing and shows an error toast
                    // instead.
                    if (dx_en != null && dx_en.trim().length() > 0) {
                        // Recorded before sending so handleMessageData treats the reply as a
                        // withdraw result.
                        funcId = 28760;
                        RzdxWithdrawPacket rzdxWithdrawPacket = new RzdxWithdrawPacket();
                        rzdxWithdrawPacket.setEntrustNo(dx_en);
                        RequestAPI.sendJYrequest(rzdxWithdrawPacket, mHandler);
                    } else {
                        showToast("数据错误！缺少委托号");
                    }

                }
            }
        };
    }

    @Override
    public DialogInterface.OnClickListener getNegativeButtonOnClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
    }

    @Override
    public String getButtonName() {
        return "撤单";
    }

    @Override
    public View.OnClickListener getListener() {
        if (listener == null) {
            listener = new View.OnClickListener() {
                public void onClick(final View v) {
                    // The tag must be an Integer; a missing tag fails on unboxing and any other
                    // type fails on the cast.
                    withDrawIndex = (Integer) v.getTag();
                    tradeQuery.setIndex(withDrawIndex);
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            RZDXWithdrawActivity.this);
                    builder.setTitle("提示");
                    String aMsg = "是否撤单?";
                    String dx_en = tradeQuery.getInfoByParam("entrust_no");
                    // The number is appended only when non-blank, for example "是否撤单? 委托号：123";
                    // otherwise only the question is shown.
                    if (dx_en != null && dx_en.trim().length() > 0) {
                        aMsg += " 委托号：" + dx_en;
                    }
                    builder.setMessage(aMsg);
                    builder.setPositiveButton("确定",
                            getPositiveButtonOnClickListener());
                    builder.setNegativeButton("取消",
                            getPositiveButtonOnClickListener());
                    builder.show();
                }
            };
        }
        return listener;
    }

    /**
     * Other replies take the same route as regular ones, so the funcId check below applies to them
     * too.
     */
    protected void handleOtherData(byte[] data, int funcID) {
        handleMessageData(data, funcID);
    }

    @Override
    protected void handleMessageData(byte[] data, int funcID) {
        // Branches on the funcId field (the last request sent), not on the funcID parameter of
        // this reply.
        if (funcId == 28760) {
            RzdxWithdrawPacket rzdxWithdrawPacket = new RzdxWithdrawPacket(data);
            // An empty or "0" error number counts as success; any other value shows the server's
            // error info.
            if ("".equals(rzdxWithdrawPacket.getErrorNum()) || "0".equals(rzdxWithdrawPacket.getErrorNum())) {
                showToast("撤单委托提交成功！");
            } else {
                showToast(rzdxWithdrawPacket.getErrorInfo());
            }
            // The list reloads after both success and failure, which also resets funcId to 7787.
            loadData();
        } else {
            super.handleMessageData(data, funcID);
        }
    }

}
