/*
 * Handles two broadcasts: the message-view action stores the intent's extras in a static bundle
 * and routes the user by the app's current state, while boot completion calls
 * Tool.startMessageService. Screens check hasMessage and take the bundle once through
 * getMessageBundle, which clears it.
 */
package com.wellebex.winner.broadcastReceiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellebex.winner.application.activitycontrol.HsActivityManager;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.util.List;

public class BaseBroadcastReceiver extends BroadcastReceiver {

	public static final String MESSAGE_VIEW = "com.wellebex.winner.message.view";
	private static Bundle sMessageBundle;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (MESSAGE_VIEW.equals(intent.getAction())) {

			// Kept in a static field so the screen opened next can pick it up; a later broadcast
			// overwrites a bundle nobody has taken yet.
			sMessageBundle = intent.getExtras();

			// No tracked activity means the app has no live screen, so it starts from the splash
			// flow.
			if (HsActivityManager.getInstance().getTopActivity() == null) {
				ForwardUtils.startSplash(context);
			} else {

				if (isTopActivity(context)) {
					ForwardUtils.forward(context, "1-22");
				} else {
					Intent i = new Intent(context, HsMainActivity.class);

					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

					// Tracked activities are finished before the main activity is launched with
					// clear-top in a new task.
					HsActivityManager.getInstance().finishAllActivity();

					ForwardUtils.forward(context, "1-4", i);
				}
			}

		} else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

			Tool.startMessageService(context);

		}
	}

	protected static boolean isTopActivity(Context context) {

		String packageName = context.getPackageName();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// At most one entry, the most recent task, is requested; an empty list counts as not on
		// top.
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			if (packageName.equals(tasksInfo.get(0).topActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasMessage() {
		return sMessageBundle != null;
	}

	public static Bundle getMessageBundle() {
		// Read and clear, so each message is handed out once and a second call returns null.
		Bundle b = sMessageBundle;
		sMessageBundle = null;
		return b;
	}

}
