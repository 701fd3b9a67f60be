/*
 * Shows a Level2 offer screen with two buttons and a study link. Both buttons run the same check.
 * The tap is logged to analytics. A user who still needs a registered mobile number is routed
 * through ActivityNavigator. Otherwise the Level2Certification state decides between opening
 * Level2ActivateAgreeActivity and showing a toast. Nothing is kept between taps: each tap re-reads
 * the application's flow store and the certification state.
 */
package com.cylelor.trade.detail.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

public class Level2PermissionApplyActivity extends Activity{
	
	private Button permissionButton, activateButton;
	private ImageView backButton;
	private LinearLayout studySection;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.level2_activate_get_activity);
		backButton = (ImageView) findViewById(R.id.iv_back);
		// The back icon only finishes this activity.
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		permissionButton = (Button) findViewById(R.id.bt_get_permission);
		activateButton = (Button) findViewById(R.id.bt_get_activate);
		// This handler differs from the activate handler only in its analytics event name, so any
		// change to the gating rules has to be made in both.
		permissionButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Analytics.trackEvent(Level2PermissionApplyActivity.this, "level2_ad_activate_btn_click_count");
				WinnerApplication app = WinnerApplication.getInstance();
				Intent mIntent = new Intent();
				// The registration check comes before any certification lookup. While the flow
				// store reports that a mobile number is still needed, the empty intent goes to
				// ActivityNavigator with the route code "1-3", and the certification is never
				// read.
				if (app.getFlowStore().needRegisterMobile()) {
					ActivityNavigator.navigateWithIntent((Context) Level2PermissionApplyActivity.this, "1-3", mIntent);

				} else {
					Level2Certification certification = Level2Certification.getOrCreate(Level2PermissionApplyActivity.this);
					// The switch has no default branch, so a state not listed here produces
					// neither navigation nor a message.
					switch (certification.getState()) {
					case UNREGISTERED:
					case KICKOFF:
					case EXPIRED:
					case REGISTERED:
					// These five states all count as allowed, and hasUnreceivedActivity alone then
					// decides. True opens the agreement screen and finishes this one, so back does
					// not return here. False shows a long toast saying the user has already joined
					// this activity.
					case SUCCESS:
						//合法
						if(app.getFlowStore().hasUnreceivedActivity()){
							mIntent.setClass(Level2PermissionApplyActivity.this, Level2ActivateAgreeActivity.class);
							startActivity(mIntent);
							finish();
						}
						else{
							Toast.makeText(Level2PermissionApplyActivity.this, "您已参加过此活动", Toast.LENGTH_LONG).show();
						}
						break;
					case PENDING:
						Toast.makeText(Level2PermissionApplyActivity.this, R.string.illegal_certification_pending, Toast.LENGTH_SHORT).show();
						break;
					case ILLEGAL:
						Toast.makeText(Level2PermissionApplyActivity.this, R.string.illegal_mobile_phone, Toast.LENGTH_SHORT).show();
						break;
					case UNKNOWN:
						//未知状态
						Toast.makeText(Level2PermissionApplyActivity.this, R.string.illegal_certification_error, Toast.LENGTH_SHORT).show();
						// After the error toast, login() is started on the certification. This
						// click does not wait for it, so the user must tap again before the
						// updated state is checked.
						certification.login();
						break;
					}
				}
			}
		});
		// Runs the same check as the permission button, logged under the claim event name.
		activateButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Analytics.trackEvent(Level2PermissionApplyActivity.this, "level2_ad_claim_btn_click_count");
				WinnerApplication app = WinnerApplication.getInstance();
				Intent mIntent = new Intent();
				if (app.getFlowStore().needRegisterMobile()) {
					ActivityNavigator.navigateWithIntent((Context) Level2PermissionApplyActivity.this, "1-3", mIntent);
				} else {
					Level2Certification certification = Level2Certification.getOrCreate(Level2PermissionApplyActivity.this);
					switch (certification.getState()) {
					case UNREGISTERED:
					case KICKOFF:
					case EXPIRED:
					case REGISTERED:
					case SUCCESS:
						//合法
						if(app.getFlowStore().hasUnreceivedActivity()){
							mIntent.setClass(Level2PermissionApplyActivity.this, Level2ActivateAgreeActivity.class);
							startActivity(mIntent);
							finish();
						}
						else{
							Toast.makeText(Level2PermissionApplyActivity.this, "您已参加过此活动", Toast.LENGTH_LONG).show();
						}
						break;
					case PENDING:
						Toast.makeText(Level2PermissionApplyActivity.this, R.string.illegal_certification_pending, Toast.LENGTH_SHORT).show();
						break;
					case ILLEGAL:
						Toast.makeText(Level2PermissionApplyActivity.this, R.string.illegal_mobile_phone, Toast.LENGTH_SHORT).show();
						break;
					case UNKNOWN:
						//未知状态
						Toast.makeText(Level2PermissionApplyActivity.this, R.string.illegal_certification_error, Toast.LENGTH_SHORT).show();
						certification.login();
						break;
					}
				}
			}
		});
		
		studySection = (LinearLayout) findViewById(R.id.level2_study_section);
		// The study section logs through MobclickAgent directly instead of Analytics. It opens
		// StudyActivity without finishing this screen.
		studySection.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(Level2PermissionApplyActivity.this,"level2_order_activate_study");
				Intent jumpToWeb =new Intent(Level2PermissionApplyActivity.this,StudyActivity.class);
				startActivity(jumpToWeb);
				
			}
		});
	}
	
}
