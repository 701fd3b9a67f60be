/*
 * Entrust form that takes a contract number and an amount, both bound to soft keyboard mode 1.
 * getView exposes the two fields by Label, check validates the amount before the contract number,
 * and reset empties both fields after the base reset.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.tools.Tool;

public class ConventionReferEntrustView extends TradeEntrustMainView {

    private EditText noEditText;
    private EditText amountEditText;

    public ConventionReferEntrustView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        // The contract number field uses the code_edit id, which is why getView returns it for
        // Label.code.
        noEditText = (EditText) findViewById(R.id.code_edit);
        amountEditText = (EditText) findViewById(R.id.amount_edit);

        // 设置虚拟键盘
        bindSoftKeyBoard(noEditText, 1);
        bindSoftKeyBoard(amountEditText, 1);
    }

    @Override
    protected int inflateLayout() {
        return 2130968677;
    }

    @Override
    public TextView getView(Label label) {
        // Labels other than code and amount return null.
        TextView result = null;
        switch (label) {
            case code:
                result = noEditText;
                break;
            case amount:
                result = amountEditText;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean check() {
        // The amount is checked first, and the contract number is tested for blankness after
        // trimming only when the amount passes. A form with both fields wrong shows just the
        // quantity toast. For example, a valid amount with a number of "  " shows the empty-number
        // toast and returns false.
        boolean result = super.checkDouble(amountEditText);
        if (!result) {
            Tool.showToast("请输入正确的数量");
        } else {
            // 验证合约编号
            result = !Tool.isTrimEmpty(noEditText.getText().toString());
            if (!result) {
                Tool.showToast("合约编号不能为空");
            }
        }
        return result;
    }

    @Override
    public void reset() {
        super.reset();
        noEditText.setText("");
        amountEditText.setText("");
    }
}
