/*
 * Base for periodic work driven by an Android Handler. The runnable reposts itself with the
 * period, then calls the subclass's run(), so the work repeats for as long as a handler is set.
 */
package com.wellebex.armo.sdk.common.timertask;

import android.os.Handler;

/**
 * 定时任务抽象类
 */
public abstract class TimerTask {
	
	public static int CYCLETASK = 0;
	public static int LATERTASK = 0;
	protected int periodTime = 5000;
	protected Handler handler = null;
	
	private int mType = 0;
	/**
	 * The next tick is queued before run() is called, so it is already scheduled even if run()
	 * throws. With a null handler, run() executes once.
	 */
	private Runnable mRunnable = new Runnable(){
		public void run(){
			if ( handler != null )
			{
				handler.postDelayed(mRunnable, periodTime);
			}
			
			TimerTask.this.run();
		}
	};

	public TimerTask(){
			mType = CYCLETASK;
			periodTime = 5 * 1000;
	}
	
	/**
	 * 设置间隔时间
	 */
	public void setPeriodTime(int t){
		periodTime = t;
	}
	
	/**
	 * 获取定时执行的Runnable
	 */
	public Runnable getRunnable(){
		return mRunnable;
	}
	
	
	/**
	 * 获取间隔时间
	 */
	public int getPeriodTime(){
		return periodTime;
	}
	
	/**
	 * 定时任务执行事件
	 */
	public abstract void run();

}
