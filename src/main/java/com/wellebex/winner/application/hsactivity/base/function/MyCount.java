/*
 * Keeps one app-wide countdown for trade inactivity. getInstance builds it lazily from the runtime
 * config value "trade_timeinterval" with a one-second tick. onFinish locks the trade account and,
 * if the activity given through setActivity is a trade screen in the foreground, opens
 * LockActivity. The isOnFinish flag makes each expiry act once and lets stop() disarm it. clean()
 * resets all state and drops the instance.
 */
package com.wellebex.winner.application.hsactivity.base.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.cylelor.app.xf.myaccount.activity.MyAccountActivity;
import com.cylelor.trade.newshare.activity.NewShareOneKeyPurchaseActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAbstractActivity;
import com.wellebex.winner.application.hsactivity.trade.base.activity.FzzqLoginActivity;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LockActivity;
import com.wellebex.winner.tools.Tool;

/**
 * 交易超时计时器，计时结束时锁定账号并跳转到解锁页面
 */
public class MyCount extends CountDownTimer{
    /**
     * Shared instance; clean() sets it to null so the next getInstance builds a new timer that
     * reads the config again.
     */
    private static MyCount myCount;
    private Context mContext;

    private Activity mActivity;
	/**
	 * True once expiry has been handled or stop() was called; while it is set, onFinish does
	 * nothing.
	 */
	private boolean isOnFinish;
	
	/**
	 * Set to false when expiry came while the app was in the background, so the lock screen was
	 * not opened.
	 */
	private boolean isRunningForeground = true;

	private MyCount(long millisInFuture,long countDownInterval){
		super(millisInFuture, countDownInterval);
	}

	public void setContext(Context context){
		this.mContext = context;
	}

	public void setOnFinish(boolean bFinish){
		isOnFinish = bFinish;
	}

	public boolean isOnFinish(){
		return isOnFinish;
	}
	
	public void runningIn(boolean bForground){
		isRunningForeground = bForground;
	}
	
	public boolean isRunningInForground(){
		return isRunningForeground;
	}
	
	public void setActivity(Activity activity){
	    mActivity = activity;
	}
	
	public Activity getActivity(){
	    return mActivity;
	}

	/**
	 * The second null check inside the lock keeps two threads that both saw null from each
	 * constructing a timer.
	 */
	public static MyCount getInstance(){
		if(myCount==null){
			synchronized (MyCount.class) {
				if(myCount==null){
					myCount = new MyCount(WinnerApplication.getInstance().getRuntimeConfig().getConfigInt("trade_timeinterval"),1000);
				}
			}	
		}
		return myCount;
	}

	@Override
	public void onFinish() {
		if(!isOnFinish()){
			setOnFinish(true);
			// The account is locked whatever screen is showing; only the redirect below depends on
			// the stored activity.
			WinnerApplication.getInstance().getTradeConfig().lockAccount();
            // Only the listed trade screens are redirected, and never the login or lock screens
            // themselves; with no activity set, the lock just takes effect.
            if (mActivity != null){
            	//如果当前activity 是平台交易界面
                if (mActivity.getClass().getPackage().getName().contains("com.wellebex.winner.application.hsactivity.trade")
                        || mActivity.getClass().getPackage().getName().contains("com.wellebex.winner.trade.bus")
                        || mActivity.getClass().getPackage().getName().contains("com.cylelor.app.live")
                        || mActivity instanceof TradeAbstractActivity
                        || mActivity instanceof HsMainActivity
                        || mActivity instanceof NewShareOneKeyPurchaseActivity
                        || mActivity instanceof MyAccountActivity) {
                	// 当前不是登录页面，也不是解锁页面
                	if(!FzzqLoginActivity.class.isAssignableFrom(mActivity.getClass()) && !LockActivity.class.isAssignableFrom(mActivity.getClass())){
						// A background app gets no new activity; runningIn(false) records that the
						// lock screen was not shown.
						if (Tool.isRunningForeground(mActivity)){
							Intent mIntent = new Intent(mActivity , LockActivity.class);
							mActivity.startActivity(mIntent);
							runningIn(true);
						}else {
							runningIn(false);
						}
                	}
                }
            }
		}
		
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	/**
	 * Marks expiry as handled so a later onFinish neither locks nor redirects; the countdown
	 * itself keeps running.
	 */
	public void stop(){
		setOnFinish(true);
	}
	
	public void clean(){
		setOnFinish(false);
		runningIn(true);
		setActivity(null);
		cancel();
		myCount = null;
	}
	
	/**
	 * Cancels the countdown but keeps the instance and its flags, unlike clean().
	 */
	public static void cancelInstance(){
		if(myCount != null){
			myCount.cancel();
		}
	}
}
