/*
 * Callback notified with the number spinner whose value changed.
 */
package com.wellebex.winner.application.hsactivity.base.callback;

import com.wellebex.winner.application.hsactivity.base.items.NumberSpinner;

/** 数字控件监听器 */
public interface SpinnerListener {
    
    public void onSpinnerChanged(NumberSpinner spinner);

}
