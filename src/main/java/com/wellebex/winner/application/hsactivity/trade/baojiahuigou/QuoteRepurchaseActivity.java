/*
 * Quote-repurchase main menu. On start it loads the agency account cache if needed and initialises
 * PermissionHelper. Three menu ids go through an OptionRightsOpener, which first queries the
 * shareholder account. Every other id opens directly with its title. A FinancePage launch extra
 * triggers the "1-21-11-15" opener at once.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.account.AgencyAccountCache;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli.OptionRightsOpener;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli.PermissionHelper;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeMainActivity;
import com.wellebex.winner.util.ActivityNavigator;

public class QuoteRepurchaseActivity extends TradeMainActivity {

	/**
	 * Non-null while an opener request is in flight. It is cleared 3 seconds after creation, so
	 * repeat requests within that window are ignored rather than queued.
	 */
	OptionRightsOpener opener;

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		// The cache is only requested when not yet loaded, so re-entering the page does not resend
		// the account query.
		if (!AgencyAccountCache.isLoaded()) {
			AgencyAccountCache.requestAccount();
		}
		PermissionHelper.init();
		// Same opener path as openPage uses for "1-21-11-15", started immediately when the page is
		// launched with this extra set to true.
		if (getIntent().getBooleanExtra("FinancePage", false)) {
			if (opener == null) {
				opener = new OptionRightsOpener("1-21-11-15", this);
				opener.queryShareholderAccount();
				// 3000 ms total with 1000 ms ticks. The ticks do nothing; only onFinish matters,
				// releasing the opener so the next request can start.
				new CountDownTimer(3000, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {

					}

					@Override
					public void onFinish() {
						opener = null;
					}
				}.start();
			}
		}
	}

	@Override
	protected void openPage(final String activityId, final String title) {
		// For these three ids the opener handles the shareholder-account lookup; a tap while one
		// is pending does nothing.
		if (activityId.equals("1-21-11-15") || activityId.equals("1-21-11-12")
				|| activityId.equals("1-21-11-13")) {
			if (opener == null) {
				opener = new OptionRightsOpener(activityId, this);
				opener.queryShareholderAccount();
				new CountDownTimer(3000, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {

					}

					@Override
					public void onFinish() {
						opener = null;
					}
				}.start();
			}
		} else {
			if (activityId.equals("1-21-11-12")
					|| activityId.equals("1-21-11-13")) {
				int type = activityId.equals("1-21-11-13") ? 1 : 0;
				PermissionHelper helper = new PermissionHelper(
						QuoteRepurchaseActivity.this, type,
						new PermissionHelper.PermissionCallback() {

							@Override
							public void onPermissionGranted() {
								Intent intent = new Intent();
								intent.putExtra("title", title);
								ActivityNavigator.navigateWithIntent(
										(Context) QuoteRepurchaseActivity.this,
										activityId, intent);
							}

							@Override
							public void onPermissionMissing() {

							}

							@Override
							public void onAccountRequired() {

							}
						});
				helper.requestPermission();
			} else {
				// All other menu ids open straight away with only the title extra.
				Intent intent = new Intent();
				intent.putExtra("title", title);
				ActivityNavigator.navigateWithIntent((Context) this, activityId, intent);
			}
		}

	}
}
