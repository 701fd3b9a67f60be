package com.wellebex.winner.application.hsactivity.base.callback;

import android.view.View;

/** View过滤器 */
public interface ViewFilter {

    /** true表示接受 false表示过滤 */
    public boolean accept(View view);
    
}
