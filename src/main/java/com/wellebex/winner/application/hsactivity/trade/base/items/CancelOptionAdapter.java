/*
 * Chooses the option button caption per row, returning the cancel caption only when cancel_flag
 * and withdraw_flag are each empty or not "0", and null otherwise so that OptionAdapter hides the
 * button.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.text.TextUtils;

public class CancelOptionAdapter extends OptionAdapter {

    public CancelOptionAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getOptionText(int position) {
        // The cursor is shared, so it is moved first to make the flag reads hit this row; e.g.
        // cancel_flag "1" with withdraw_flag "0" gives null.
        data.setIndex(position);

        // cancel_flag 与 withdraw_flag 均不为 "0" 时可撤单
        String cancelFlag = data.getFieldValue("cancel_flag");
        if (TextUtils.isEmpty(cancelFlag) || !"0".equals(cancelFlag)) {
            String withDrawFlag = data.getFieldValue("withdraw_flag");
            if (TextUtils.isEmpty(withDrawFlag) || !"0".equals(withDrawFlag)) {
                return "撤单";
            }
        }

        return null;
    }
}
