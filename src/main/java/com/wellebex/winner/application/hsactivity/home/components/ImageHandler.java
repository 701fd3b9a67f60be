/*
 * Advances a ViewPager carousel automatically. Message 3 starts the cycle, and each message 1
 * moves forward one page and reschedules itself 5000 ms later, as long as there is more than one
 * page.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

public class ImageHandler extends Handler{
	private ViewPager viewPager;
	 @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (hasMessages(1))
            removeMessages(1);
        switch (msg.what) {
        case 1:
        	if(viewPager.getAdapter().getCount() > 1){
        		int oldItemIndex = viewPager.getCurrentItem();
        		int i=(oldItemIndex+1)%viewPager.getAdapter().getCount();
        		// From the last page, for example page 2 of 3, (2+1)%3 is 0, so the jump back to
        		// the start is made without smooth scrolling.
        		viewPager.setCurrentItem(i, oldItemIndex < i);
	            sendEmptyMessageDelayed(1, 5000);
        	}
            break;
        case 3:
            sendEmptyMessageDelayed(1, 5000);
            break;
        default:
            break;
        }
    }
	 
	 public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}
}
