/*
 * Lists the account's cash-product registrations and lets the user change or cancel a chosen row.
 * loadData sends a registration query, and the base class fills resultSet from the reply. Tapping
 * a row's header cell moves resultSet's cursor to that row and opens a small popup with two
 * buttons. The buttons lead to a modify dialog or a cancel dialog, and each of those reads the
 * current resultSet row when it builds its request. Replies reach onRawData, which shows a success
 * or failure toast and then reloads the list.
 */
package com.wellebex.winner.application.hsactivity.trade.xianjinbao;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashProductRegQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashProductCancelPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashProductInfoEditPacket;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeButtonView;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 现金宝查询，可对选中记录进行修改或注销
 */
public class CashQueryActivity extends AbstractSixTradeQueryActivity<SixTradeButtonView> {

    /**
     * Each header view's tag must hold its Integer row position. The cursor is moved before the
     * popup opens, so every later resultSet read in the dialogs uses that row.
     */
    private final OnClickListener tagClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            resultSet.setIndex(position);
            showOperatePopup(v);
        }
    };
    private PopupWindow popupWindow;
    /**
     * Filled in initContent and used by showOperatePopup to decide whether the popup would run
     * past the bottom of the screen.
     */
    private int screenHeight = 0;
    /**
     * The what code of the messages that showOperatePopup posts to resultCallback. arg1 carries
     * the vertical shift.
     */
    private final int popupMessageWhat = 101;

    @Override
    public String getExtraTitle() {
        return "操作";
    }

    /**
     * Sends the registration query and reports the load as started. The same call refreshes the
     * list after every modify or cancel reply.
     */
    @Override
    protected boolean loadData() {
        CashProductRegQuery request = new CashProductRegQuery();
        TradeRequestSender.sendRequest(request, resultCallback, true);
        return true;
    }

    @Override
    public OnClickListener getHeaderClickListener() {
        return tagClickListener;
    }

    /**
     * The request id and the trade-button flag are set before super.initContent runs, so those
     * inherited fields already hold their values when it does. The layout is also set first, so
     * the base class works on this screen's views.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
        currentRequestId = 7470;
        useTradeButtons = true;
        setContentView(R.layout.trade_withdraw_activity);

        super.initContent(savedInstanceState);
        screenHeight = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();

    }

    /**
     * Parses only the cancel and edit replies and ignores every other function id. In both cases
     * an error number other than "0" counts as failure, and a null one does too. The list is
     * reloaded whether the call succeeded or failed.
     */
    @Override
    protected void onRawData(byte[] data, int functionId) {
        dismissProgressDialog();
        if (functionId == 7476) {
            CashProductCancelPacket response = new CashProductCancelPacket(data);
            String result = response.getErrorNo();
            if (!"0".equals(result)) {
                StringUtils2.showToast(this, "注销失败,错误信息：" + response.getErrorInfo());
            } else {
                StringUtils2.showToast(this, "注销成功");
            }
            loadData();
            return;
        }

        if (functionId == 7471) {
            CashProductInfoEditPacket response = new CashProductInfoEditPacket(data);
            String result = response.getErrorNo();
            if (!"0".equals(result)) {
                StringUtils2.showToast(this, "修改失败,错误信息：" + response.getErrorInfo());
            } else {
                StringUtils2.showToast(this, "修改成功");
            }
            loadData();
            return;
        }
    }

    /**
     * Reuses the registration layout as the dialog body, hides its own OK button and locks the
     * code field. Only the amount and the status can be changed.
     */
    private void showModifyDialog() {
        LayoutInflater factory = LayoutInflater.from(this);
        final View dialogView = factory.inflate(R.layout.cash_query_activity, null);
        final EditText amountEdit = (EditText) dialogView.findViewById(R.id.cash_register_money);
        final EditText codeEdit = (EditText) dialogView.findViewById(R.id.cash_register_code);
        final TextView nameView = (TextView) dialogView.findViewById(R.id.cash_register_name);
        final Spinner statusSpinner = (Spinner) dialogView.findViewById(R.id.cash_register_status);
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new String[]{"正常", "停止"});
        statusAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
        statusSpinner.setAdapter(statusAdapter);

        dialogView.findViewById(R.id.ok_btn).setVisibility(View.GONE);
        codeEdit.setEnabled(false);

        codeEdit.setText(resultSet.getString("fund_code"));
        amountEdit.setText(resultSet.getString("ofcash_balance"));
        nameView.setText(resultSet.getString("fund_name"));

        // The name row is hidden when the row has no fund name, so no empty label is shown.
        if (StringUtils2.isEmpty((CharSequence) resultSet.getString("fund_name"))) {
            dialogView.findViewById(R.id.fund_name_row).setVisibility(View.GONE);
        }

        // The stored status may be text or a numeric code: "正常" or "0" selects item 0, and "停止" or
        // "1" selects item 1. Any other value leaves the spinner on its default first item.
        String status = resultSet.getString("ofcash_status");
        if ("正常".equals(status) || "0".equals(status)) {
            statusSpinner.setSelection(0);
        } else if ("停止".equals(status) || "1".equals(status)) {
            statusSpinner.setSelection(1);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否进行修改？");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setView(dialogView);

        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int whichButton) {
                // Code, company and the two accounts come from the selected resultSet row, and
                // only the amount and the status come from the dialog. The status is sent as the
                // spinner position, so "正常" is sent as "0" and "停止" as "1".
                CashProductInfoEditPacket request = new CashProductInfoEditPacket();
                request.setFundCode(resultSet.getString("fund_code"));
                request.setFundCompany(resultSet.getString("fund_company"));
                request.setStockAccount(resultSet.getString("stock_account"));
                request.setTransAccount(resultSet.getString("trans_account"));
                request.setOfcashBalance(amountEdit.getText().toString());
                request.setOfcashStatus(String.valueOf(statusSpinner.getSelectedItemPosition()));
                TradeRequestSender.sendTradeRequest(request, resultCallback);
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int whichButton) {
            }
        });
        builder.show();
    }

    /**
     * Asks for confirmation, then sends a cancel request for the selected row's product and
     * accounts. The result comes back to onRawData.
     */
    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否进行注销？");
        builder.setMessage("分红日前解约当季只能享受活期利率，请谨慎操作。");
        builder.setIcon(android.R.drawable.ic_dialog_info);

        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int whichButton) {
                CashProductCancelPacket request = new CashProductCancelPacket();
                request.setFundCompany(resultSet.getString("fund_company"));
                request.setFundCode(resultSet.getString("fund_code"));
                request.setStockAccount(resultSet.getString("stock_account"));
                request.setTransAccount(resultSet.getString("trans_account"));
                TradeRequestSender.sendTradeRequest(request, resultCallback);
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int whichButton) {
            }
        });
        builder.show();
    }

    /**
     * Builds a horizontal bar with the modify and cancel buttons in a focusable popup and places
     * it at the tapped view's lower-right corner.
     */
    private void showOperatePopup(View view) {
        LinearLayout layout = new LinearLayout(this);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT, 1);
        lp.setMargins(0, 0, 0, 0);
        layout.setLayoutParams(lp);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(createOperateButton(R.string.xjb_cash_query_opera_modify));
        layout.addView(createOperateButton(R.string.xjb_cash_query_opera_cancel));

        popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.s_background2));
        popupWindow.getBackground().setAlpha(245);
        final int[] root = new int[2];
        view.getLocationInWindow(root);
        // 弹窗超出屏幕底部时先上移页面，关闭后再移回
        final int overflow = screenHeight - root[1] - view.getHeight() - StringUtils2.dipToPx(70f);
        if (overflow < 0) {
            // With overflow -40, a message with arg1 40 goes out before the popup shows. On
            // dismissal a matching message with arg1 -40 goes out, so the two shifts cancel each
            // other.
            Message.obtain(resultCallback, popupMessageWhat, -overflow, 0).sendToTarget();
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    Message.obtain(resultCallback, popupMessageWhat, overflow, 0).sendToTarget();
                }
            });
        }
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, root[0] - 0 + view.getWidth(), root[1] + view.getHeight());
    }

    /**
     * Closes the popup first, then picks the dialog. The button ids are the string resource ids
     * set in createOperateButton, which is why the switch matches R.string constants.
     */
    private final OnClickListener operateClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            switch (v.getId()) {
                case R.string.xjb_cash_query_opera_modify:
                    showModifyDialog();
                    break;
                case R.string.xjb_cash_query_opera_cancel:
                    showCancelDialog();
                    break;
                default:
                    return;
            }
        }
    };

    /**
     * The text resource id doubles as the view id. This is the only way operateClickListener tells
     * the two buttons apart.
     */
    private Button createOperateButton(int resid) {
        LayoutParams mLayoutWrapHeight = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        mLayoutWrapHeight.gravity = Gravity.CENTER;
        mLayoutWrapHeight.topMargin = 6;
        mLayoutWrapHeight.leftMargin = 2;
        mLayoutWrapHeight.rightMargin = 2;
        mLayoutWrapHeight.bottomMargin = 3;
        Button btnEntrust = new Button(this);
        btnEntrust.setText(resid);
        btnEntrust.setId(resid);
        btnEntrust.setTextColor(Color.WHITE);
        btnEntrust.setBackgroundResource(R.drawable.s_trade_operate);
        btnEntrust.setLayoutParams(mLayoutWrapHeight);
        btnEntrust.setOnClickListener(operateClickListener);
        btnEntrust.setSingleLine(true);
        return btnEntrust;
    }
}
