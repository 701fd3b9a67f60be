package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.winner.util.ActivityNavigator;

/**
 * Opens a quote repurchase page (泉购通 1-21-11-12, 泉银通 1-21-11-13, 1-21-11-15) once
 * BjhgAgencyHelper has checked the shareholder account's rights; a missing right is handled by
 * the helper's dialogs.
 */
public class OptionRightsOpener implements BjhgAgencyHelper.AgencyEntrustInterface {
	private final String activityId;
	private final Activity activity;
	private final BjhgAgencyHelper helper;

	public OptionRightsOpener(String activityId, Activity activity) {
		this.activityId = activityId;
		this.activity = activity;
		this.helper = new BjhgAgencyHelper(activity, "1-21-11-13".equals(activityId) ? 1 : 0, this);
	}

	/** Starts the rights check of the Shanghai A shareholder account. */
	public void queryShareholderAccount() {
		helper.checkBusiness();
	}

	@Override
	public void noneAgency() {
	}

	@Override
	public void agencyPass() {
		openPage();
	}

	@Override
	public void verifyPass() {
		openPage();
	}

	private void openPage() {
		ActivityNavigator.navigateWithIntent(activity, activityId, new Intent());
	}
}
