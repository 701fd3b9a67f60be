/*
 * Callback for a ScrollMenuBar selection, given the group and the checked button's id.
 */
package com.wellebex.winner.application.hsactivity.info.item;

import android.widget.RadioGroup;

public interface OnScrollMenuCheckListener {
    public void onMenuChecked(RadioGroup group, int checkedId);
}
