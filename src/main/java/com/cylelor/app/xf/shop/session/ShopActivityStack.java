/*
 * Singleton registry of the shop's activities, tied to the lifetime of the shop home screen.
 * Callers add and remove activities. Removing a ShopHomeActivity drops both the list and the
 * instance, so the next getInstance starts empty. finishAllExceptHome finishes every registered
 * activity except ShopHomeActivity instances, which remain in the list.
 */
package com.cylelor.app.xf.shop.session;

import android.app.Activity;

import com.cylelor.app.xf.shop.home.ShopHomeActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopActivityStack {
	private static ShopActivityStack instance;
	private static List<Activity> activities;
	
	private ShopActivityStack() {
		if (activities == null) {
			activities = new ArrayList<>();
		}
		activities.clear();
	}
	
	public static ShopActivityStack getInstance() {
		if (instance == null) {
			instance = new ShopActivityStack();
		}
		return instance;
	}
	
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public List<Activity> getActivities() {
		return activities;
	}
	
	public void removeActivity(Activity activity) {
		if (activities != null  ) {
			if(activities.size() > 0){
				activities.remove(activity);
			}
			// 商城首页关闭时释放整个栈
			if (activity instanceof ShopHomeActivity) {
				activities = null;
				instance = null;
			}
		}
	}
	
	public void finishAllExceptHome() {
		if (activities != null) {
			for (Activity activity : activities) {
				if (!(activity instanceof ShopHomeActivity)) {
					activity.finish();
				}
			}
		}
	}
	

}
