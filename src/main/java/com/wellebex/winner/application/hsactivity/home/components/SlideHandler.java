/*
 * Advances a ViewPager on a timer: message 1 moves to the next page and reschedules itself every
 * 5000 ms, and message 3 starts that chain after one delay. setViewPager must be called before
 * message 1 arrives.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

public class SlideHandler extends Handler {
	private ViewPager viewPager;
	
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		//先清空消息，避免混乱  
		if (hasMessages(1)) {  
			removeMessages(1);  
		}  
		
		switch (msg.what) {
		case 1:
			int count = viewPager.getAdapter().getCount();
			if(count>1){
				int currentItemId = viewPager.getCurrentItem();
				
				// Wraps to 0 after the last page: with count 3 and current 2 this gives 0, and
				// smoothScroll is false, so that jump is instant.
				int itemId = (currentItemId+1) % viewPager.getAdapter().getCount(); 
				
				boolean smoothScroll = currentItemId<itemId;
				viewPager.setCurrentItem(itemId, smoothScroll);
				sendEmptyMessageDelayed(1, 5000);
			}
			break;
		
		case 3:
			sendEmptyMessageDelayed(1, 5000);
			break;
		}
	}
}
