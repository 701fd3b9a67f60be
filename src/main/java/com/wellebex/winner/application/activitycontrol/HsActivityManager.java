/*
 * Tracks live Activities in one ordered list, oldest first, held by a lazily created shared
 * instance. Screens join through addActivityToHistory, which first finishes an earlier screen of
 * the same class. findFromActivity unwinds the list from the newest end using the levels in each
 * screen's ActivityStruct. The finish methods close entries by class, by trade base type or by
 * level.
 */
package com.wellebex.winner.application.activitycontrol;

import android.app.Activity;

import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAbstractActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAbstractListActivity;
import com.wellebex.winner.application.hsactivity.trade.base.activity.FzzqLoginActivity;

import java.util.ArrayList;
import java.util.List;

public class HsActivityManager {
	private static HsActivityManager mInstance;
	private List<Activity> mHistoryActivitys = new ArrayList<Activity>();

	private HsActivityManager() {
	}

	public static HsActivityManager getInstance() {
		if (mInstance == null) {
			mInstance = new HsActivityManager();
		}
		return mInstance;
	}

	/**
	 * 从历史记录末尾向前查找跳转到目标界面时的来源Activity，层级高于目标的Activity会被关闭
	 * 
	 * @param toActivityId
	 *            目标界面的ActivityId
	 * @return 来源Activity
	 */
	public Activity findFromActivity(String toActivityId) {
		ActivityStruct toActivityStruct = ActivityMapping.getInstance().getAcitiActivityStruct(toActivityId);
		int toActivityLevel = toActivityStruct.getActivityLevel();
		Activity fromActivity = null;

		// Walks from the newest entry down, so removing index i never shifts an unvisited entry.
		// Example: the target is at level 20 and the history is [A at 10, B at 20 of the target
		// class but another struct, C at 30]. C is finished, B is noted without stopping, then A
		// is lower, so A is returned.
		for (int i = mHistoryActivitys.size() - 1; i >= 0; i--) {
			Activity tempActivity = mHistoryActivitys.get(i);
			// Every history entry must implement IActivityStruct or this cast throws.
			ActivityStruct tempActivityStruct = ((IActivityStruct) tempActivity).getActivityStruct();
			if (tempActivityStruct == null) {
				tempActivity.finish();
				this.removeActivityFromHistory(tempActivity);
				// Zero for both animations closes the skipped screen without a transition.
				tempActivity.overridePendingTransition(0, 0);
				continue;
			}
			if (tempActivityStruct.getActivityLevel() == 100) {
				fromActivity = tempActivity;
				break;
			}
			if (tempActivityStruct == toActivityStruct) {
				fromActivity = tempActivity;
				break;
			}

			int tempActivityLevel = tempActivityStruct.getActivityLevel();
			if (tempActivityLevel > toActivityLevel) {
				tempActivity.finish();
				this.removeActivityFromHistory(tempActivity);
				tempActivity.overridePendingTransition(0, 0);
			}else if(tempActivityLevel != toActivityLevel){
				fromActivity = tempActivity;
				break;
			}else if(tempActivityLevel == toActivityLevel){
				// An equal-level match is only noted; the walk continues and a later stop replaces
				// it.
				if(tempActivityStruct.getClassName() == toActivityStruct.getClassName()){
					fromActivity = tempActivity;
				}
			}
		}
		// Null if the list runs out before any stop and no equal-level match was noted.
		return fromActivity;
	}

	public void addActivityToHistory(Activity abstractActivity) {
		// Finishes the first same-class entry before appending, so when all adds come through here
		// each class appears at most once and the newest screen is last.
		removeActivityToAddFromHistory(abstractActivity);
		mHistoryActivitys.add(abstractActivity);
	}

	/**
	 * 关闭并移除历史记录中与待加入Activity同类的第一个Activity
	 * 
	 * @param tempActivity
	 */
	public void removeActivityToAddFromHistory(Activity tempActivity) {
		for (int i = 0; i < mHistoryActivitys.size(); i++) {
			Activity activity = mHistoryActivitys.get(i);
			if (activity.getClass() == tempActivity.getClass()) {
				activity.finish();
				mHistoryActivitys.remove(activity);
				break;
			}
		}
	}

	public void removeActivityFromHistory(Activity abstractActivity) {
		mHistoryActivitys.remove(abstractActivity);
	}
	
	/**
	 * 关闭历史记录中所有与该ActivityId对应类相同的Activity
	 * @param activityId
	 */
	public void finishActivityFromHistory(String activityId) {  
		ActivityStruct toActivityStruct = ActivityMapping.getInstance().getAcitiActivityStruct(activityId);
		// The index advances only when nothing was removed, because a removal shifts the next
		// entry into slot i; the match is on the exact runtime class.
		for (int i = 0; i < mHistoryActivitys.size();) {
			Activity activity = mHistoryActivitys.get(i);
			if (activity.getClass() == toActivityStruct.getClassName()) {
				activity.finish();
				HsActivityManager.getInstance().removeActivityFromHistory(activity);
				continue;
			}
			i++;
		}
		
	}

	public Activity getTopActivity() {
		if (mHistoryActivitys == null || mHistoryActivitys.size() < 1) {
			return null;
		}
		return mHistoryActivitys.get(mHistoryActivitys.size() - 1);
	}
	
	public Activity getBottomActivity() {
		if (mHistoryActivitys == null || mHistoryActivitys.size() < 1) {
			return null;
		}
		return mHistoryActivitys.get(0);
	}

	public void finishAllActivity() {
		// Finishes newest first but leaves every entry in the list.
		for (int i = mHistoryActivitys.size() - 1; i >= 0; i--) {
			mHistoryActivitys.get(i).finish();
		}
	}
	
	public void finishTradeActivity() {
		for (int i = 0; i < mHistoryActivitys.size();) {
			Activity activity = mHistoryActivitys.get(i);
			// The login screen is kept even if it extends a trade base class; i advances only when
			// nothing was removed.
			if(!(activity instanceof FzzqLoginActivity) && (activity instanceof AbstractTradePage || activity instanceof TradeAbstractActivity || activity instanceof TradeAbstractListActivity)) {
				activity.finish();
				HsActivityManager.getInstance().removeActivityFromHistory(activity);
				
			} else {
				i++;
			}
		}
	}
	/**
	 * 关闭层级高于15的交易界面
	 */
	public void finishTradeActivityWithoutTradeHomePage(){
		for (int i = mHistoryActivitys.size()-1; i >=0;i--) {
			Activity activity = mHistoryActivitys.get(i);
			// Unlike finishTradeActivity, list activities are not matched here, and entries
			// without a struct are kept.
			if(activity instanceof AbstractTradePage || activity instanceof TradeAbstractActivity){
				
				Activity tempActivity = mHistoryActivitys.get(i);
				ActivityStruct tempActivityStruct = ((IActivityStruct) tempActivity).getActivityStruct();
				if(tempActivityStruct != null && tempActivityStruct.getActivityLevel()> 15){
					activity.finish();
					HsActivityManager.getInstance().removeActivityFromHistory(activity);
				}
					
			}
		}
	}
}
