/*
 * Callback that receives the new index after an index changes.
 */
package com.wellebex.winner.application.hsactivity.base.callback;

/** 索引监听器 */
public interface IndexListener {

    public void onIndexChanged(int index);

}
