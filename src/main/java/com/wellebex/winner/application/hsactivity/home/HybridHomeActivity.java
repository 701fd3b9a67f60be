/*
 * Hosts a hybrid home screen made of a marquee and a HomeHybridViewPage whose pages are
 * HybridViews. Startup requests, the message service and trade-config loading run directly in
 * create. The flow-store flag "mystock_change_jug" asks for the pages to reload; it is checked on
 * resume and when the soft keyboard closes, and cleared once handled. The home notice is shown
 * once per process, guarded by the static isShow.
 */
package com.wellebex.winner.application.hsactivity.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.cylelor.app.xf.R;
import com.wellebex.hybrid.HybridView;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.application.hsactivity.base.items.MarqueeView;
import com.wellebex.winner.application.hsactivity.home.components.HomeHybridViewPage;
import com.wellebex.winner.broadcastReceiver.BaseBroadcastReceiver;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.util.List;

public class HybridHomeActivity extends AbstractActivity {

	/** 主页布局 **/
	HomeHybridViewPage homeViewPage;

	private static HybridHomeActivity hybridHomeActivity;

	public static HybridHomeActivity getInstance(){
		return hybridHomeActivity;
	}
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.home_hybrid_main_activity);

		Intent intent = getIntent();
		// The extra is added to the activity's own intent, so later getIntent calls in this
		// activity see it.
		intent.putExtra("backgroundColor", Color.BLACK);
		MarqueeView winner_marquee_layout = (MarqueeView) findViewById(R.id.winner_marquee_layout);
		winner_marquee_layout.setActivity(this);

		// Published before loadPage, so getInstance can return this activity while homeViewPage is
		// still unset.
		hybridHomeActivity = this;
		
		
		loadPage();
		
		RequestAPI.requestOpRecord(null,"1");
		Tool.startMessageService(this);
		WinnerApplication.getInstance().getTradeConfig().loadTradeConfig();
	}
	
	@Override
	protected boolean isHome() {
		return true;
	}

	/**
	 * 加载页面
	 */
	private void loadPage() {
		// Must be set before reloadPageForMystockChange runs, which first happens on the resume
		// that follows create.
		homeViewPage = (HomeHybridViewPage) findViewById(R.id.product_home_page);
	}

	/**
	 * Static, so the home notice is created and shown only for the first instance attached to a
	 * window in the process.
	 */
	public static boolean isShow=false;
	@Override
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
		if(!isShow){
			WinnerApplication.getInstance().createHomeNotice();
			WinnerApplication.getInstance().getHomeNotice().showHomeNotice(this);
			isShow=true;
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();

		reloadPageForMystockChange();

		/** 有消息时跳转到 1-22 功能页 */
		if (BaseBroadcastReceiver.hasMessage()) {
			try {
				ForwardUtils.forward(this,"1-22");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	private void reloadPageForMystockChange(){
		// When the flag is set and Tool.includeCpsc() is true, the flag is cleared without
		// reloading. Otherwise every page is cast to HybridView, reloaded, and then the flag is
		// cleared.
		if (getWinnerApplication().getFlowStore().getConfigBoolean(
				"mystock_change_jug")) {
			if(Tool.includeCpsc()){
				getWinnerApplication().getFlowStore().setConfig("mystock_change_jug",
						"false");
				return;
			}
			List<View> views = homeViewPage.getListViews();
			if(views!=null){
				for(View view:views){
					HybridView hv = (HybridView) view;
					hv.reload();
				}
			}
			getWinnerApplication().getFlowStore().setConfig("mystock_change_jug",
					"false");
		}
	}


	@Override
	public void onExitSoftBoard() {
		super.onExitSoftBoard();

		reloadPageForMystockChange();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		// Back closes a showing soft keyboard, otherwise it opens the exit dialog, and in both
		// cases it returns true. Other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if ((mSoftKeyBoard != null && mSoftKeyBoard.isShowing())
					|| (mSoftKeyBoardForEditText != null && mSoftKeyBoardForEditText
					.isShowing())) {
				this.closeMySoftKeyBoard();
			} else {
				WinnerApplication.getInstance().showExitDialog(this);
			}
		} else {
			ret = false;
		}

		return ret;
	}

	@Override
	public void setLeftHomeButtonText(ImageButton homeBtn) {
	}
	
	@Override
	protected Dialog onCreateDialog(int id){
		return null;
	}
	
}
