/*
 * Abstract table page whose rows carry an action button. It appends an "操作" header sized to that
 * button and makes the list adapter an OptionAdapter. A tap on a row's option runs
 * handleOptionClick, which by default calls showConfirm; showConfirm calls onConfirm at once when
 * getConfirmMessage is empty, and otherwise only after OK in an alert dialog. Subclasses change
 * the adapter through createOptionAdapter, the prompt through getConfirmMessage and the action
 * through onConfirm; createAdapter is final so the option listener is always attached.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.items.InfoGridAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter.OptionClickListener;

public abstract class WinnerTradeOperatePage extends WinnerTradeTablePage {

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // 获取规定的大小
        int buttonWidth = this.getResources().getDimensionPixelSize(R.dimen.trade_withdraw_button_width);
        // The header goes after the titles that super.initContent already set up, so it lines up
        // with the button column at the end of each row.
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.trade_list_titles);
        TextView btnTitle = new TextView(this);
        btnTitle.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        btnTitle.setText("操作");
        btnTitle.setGravity(Gravity.CENTER);
        btnTitle.setTextColor(getResources().getColor(R.color.product_store_text_blue));
        titleLayout.addView(btnTitle);
    }

    private OptionClickListener optionClickListener = new OptionClickListener() {

        public void onOptionClick(int index) {
            handleOptionClick(index);
        }
    };

    protected OptionAdapter createOptionAdapter() {
        OptionAdapter adapter = new OptionAdapter(this);
        adapter.setBackgroundRes(0);
        return adapter;
    }

    @Override
    protected final InfoGridAdapter createAdapter() {
        // Overrides of createOptionAdapter must not return null, because the listener is set on
        // the result right away.
        OptionAdapter adapter = createOptionAdapter();
        adapter.setOptionListener(optionClickListener);
        return adapter;
    }

    protected void handleOptionClick(final int positon) {
        // By default every option click asks for confirmation with arg 0; overrides can pass
        // another arg, which reaches getConfirmMessage and onConfirm unchanged.
        showConfirm(positon, 0);
    }

    /**
     * Empty by default, so a confirmed option does nothing unless a subclass overrides this.
     */
    protected void onConfirm(int positon, int action) {
    }

    protected String getConfirmMessage(int index, int arg) {
        // Builds one "label:value" line, ending in CRLF, for each field2 index of the tapped row,
        // e.g. two indices give "A:1\r\nB:2\r\n"; with no indices it returns null, which makes
        // showConfirm skip the dialog.
        QueryResponse response = (QueryResponse) getAdapter().getItem(index);
        int[] indices = response.getField2Indices();
        if (indices != null && indices.length != 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int indexs : indices) {
                stringBuffer.append(response.getField2Value(indexs));
                stringBuffer.append(":");
                stringBuffer.append(response.getFieldValue(indexs));
                stringBuffer.append("\r\n");
            }
            return stringBuffer.toString();
        }
        return null;
    }

    protected final void showConfirm(final int positon, final int arg) {
        String msg = getConfirmMessage(positon, arg);
        // A null or empty message skips the dialog and acts immediately.
        if (TextUtils.isEmpty(msg)) {
            onConfirm(positon, arg);
        } else {
            // Cancel has no listener, so it only dismisses; positon and arg are final so the OK
            // listener can pass them on to onConfirm.
            new AlertDialog.Builder(WinnerTradeOperatePage.this).setTitle(getTitleText()).setMessage(
                    msg).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    onConfirm(positon, arg);
                }
            }).setNegativeButton(android.R.string.cancel, null).show();
        }
    }
}
