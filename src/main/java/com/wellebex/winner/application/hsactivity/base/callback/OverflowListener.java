/*
 * Callback that receives text cut off because input went past a length limit.
 */
package com.wellebex.winner.application.hsactivity.base.callback;

public interface OverflowListener {

    /**
     * 当输入超出范围时返回超出部分
     * @param overflowText 超出部分
     */
    public void onOverflow(CharSequence overflowText);

}
