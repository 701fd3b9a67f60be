/*
 * Builds a home-page grid of shortcut icons from a fixed comma-separated list of id:label pairs,
 * four icons per row inside a vertical container, and routes each tap by its id. getView parses
 * the list, creates the rows and icon views, and attaches one shared click listener. The listener
 * reads the tapped view's tag as the id and logs an analytics event through makeUMengLog. It then
 * opens a web page, switches to a registered page, opens a trade activity, shows a notice for old
 * systems, or falls back to a generic forward.
 */
package com.cylelor.homepage.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.app.config.Config;
import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.homepage.view.HomePageLogoView;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.winner.application.navigation.HomePageRegistry;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.home.components.FunctionWidget;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import org.apache.commons.lang.StringUtils;

public class HomePageNineCaseWidget extends FunctionWidget {
	private final String CATEGORY_TYPE_KF_NEW = "kfNew";
	private final String bingBasePath = "assets/fangzhi.html";
	/**
	 * Each entry is id:label. The id picks the icon, the analytics event and the route, and the
	 * label is displayed. The eight entries fill two rows of four.
	 */
	private final String configString = "kfNew:小方必应,trade:交易,margin:融资融券,openAccount:极速开户,volume:持仓,1-21-6:银证转账,invest:投资顾问,1-18-4:资讯";
	private Context mContext;
	/**
	 * Built the first time showNot needs it and reused after that.
	 */
	private AlertDialog alert;

	public HomePageNineCaseWidget(Activity activity, Handler nativeHandler) {
		super(activity, nativeHandler);
		mContext = activity;
	}

	@Override
	public void getView(ViewGroup parent) {
		String[] tabs = configString.split(",");
		LinearLayout mainLayout = new LinearLayout(mContext);
		mainLayout.setBackgroundColor(mContext.getResources().getColor(
				2131624120));
		LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setPadding(0, Tool.dpToPx(21), 0, Tool.dpToPx(13));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(mainParam);
		LinearLayout itemLayout = null;
		// A row starts at i = 0, 4, 8 and so on. i counts every config entry, including skipped
		// ones, so a skipped entry leaves a gap instead of shifting later icons left. With eight
		// entries, rows start at i = 0 and i = 4.
		for (int i = 0; i < tabs.length; i++) {
			String tab = tabs[i];
			// Entries that are empty or have no colon-separated label are ignored.
			if (tab == null || tab.length() <= 0 || tab.split(":").length < 2)
				continue;
			String id = tab.split(":")[0];
			String name = tab.split(":")[1];
			// four items per row
			if (i % 4 == 0) {
				itemLayout = new LinearLayout(mContext);
				LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				// Only rows after the first get the 12dp top spacing.
				if (i != 0) {
					itemParam.setMargins(0, Tool.dpToPx(12), 0, 0);
				}
				itemLayout.setLayoutParams(itemParam);
				itemLayout.setOrientation(LinearLayout.HORIZONTAL);
				mainLayout.addView(itemLayout);
			}
			// If entry 0 were skipped, no row would exist yet, so entries 1 to 3 would be dropped
			// until a row is created at i = 4.
			if (itemLayout != null) {
				LinearLayout item = new HomePageLogoView(mContext, id, name,
						getImageResource(id));
				item.setOnClickListener(clickListener);
				itemLayout.addView(item);
			}
		}
		parent.addView(mainLayout);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String jumpId = v.getTag().toString(); 
			// The analytics event is logged before any navigation, whichever branch follows.
			makeUMengLog(jumpId);
			if (jumpId.equals(CATEGORY_TYPE_KF_NEW)) {
				Intent intent = new Intent();
				intent.setClass(mContext, WebViewActivity.class);
				intent.putExtra("title", "小方必应");
				String bingPath = WinnerApplication.getInstance().getRuntimeConfig().getConfig("xf_bi_ying_path");
				// When the runtime config has no path, the server address plus the bundled page
				// path is used; the query parameter is then appended in both cases.
				if(StringUtils.isEmpty(bingPath)){
					bingPath = Config.getInstance().getO2OServerAddress() + bingBasePath;
				}
				intent.putExtra("url", bingPath + "?hideButton=false");
				mContext.startActivity(intent);
			} else if (HomePageRegistry.getInstance().getEntries().containsKey(jumpId)) {
				Bundle bd = new Bundle();
				if(jumpId.equals(HomePageRegistry.quoteId)){
					bd.putInt("index", 0);
				}else if(jumpId.equals("margin")){
					bd.putInt("index", 1);
				}else if(jumpId.equals("volume")){
					bd.putBoolean("gotoHold", true);
				}
				PageManager.getInstance().switchPage(jumpId, bd, false, true);
			} else if (jumpId.equals("1-21-6")) {
				Intent intent = new Intent();
				intent.putExtra("title", "银证转账");
				ForwardUtils.openTradeActivity(mContext, jumpId, intent,
						true, false);
			}else if(jumpId.equals("invest")){//投资顾问
				// Below API level 16 the notice dialog is shown instead of forwarding.
				if(Build.VERSION.SDK_INT < 16){
					showNot();
				}else{
					ForwardUtils.forward(mContext, jumpId);
				}
				
			} 
			else {
				ForwardUtils.forward(mContext, jumpId);
			}
		}
	};
	
	private void showNot(){
		if(alert == null){
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			// The dialog is not cancelable, so only the positive button closes it.
			builder.setMessage("投资顾问服务已全面升级，但您的手机系统版本过低，暂时无法使用。")
			.setCancelable(false)
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					dialog.cancel();
				}
			});
			alert = builder.create();
		}
		alert.show();
	}
	
	/**
	 * Maps each known id to its analytics event name. kfNew and unknown ids log nothing.
	 */
	private void makeUMengLog(String jumpId){
		if (jumpId.equals(HomePageRegistry.quoteId)) {
			AnalyticsUtil.onEvent(mContext, "logo_optional");
		} else if (jumpId.equals("openAccount")) {
			AnalyticsUtil.onEvent(mContext, "logo_kaihu");
		} else if (jumpId.equals("trade")) {
			AnalyticsUtil.onEvent(mContext, "logo_transaction");
		} else if (jumpId.equals("margin")) {
			AnalyticsUtil.onEvent(mContext,"home_page_icon_margin_click_count");
		}else if (jumpId.equals("volume")) {
			AnalyticsUtil.onEvent(mContext,"home_page_icon_position_click_count");
		} else if (jumpId.equals("1-21-6")) {
			AnalyticsUtil.onEvent(mContext, "logo_bank_transfer");
		} else if (jumpId.equals("invest")) {
			AnalyticsUtil.onEvent(mContext, "logo_invest");
		} else if (jumpId.equals("1-18-4")) {
			AnalyticsUtil.onEvent(mContext, "home_news_logo_click_count");
		}
	}

	/**
	 * Returns 0 when the id matches none of the branches, and the icon view receives that value.
	 */
	public int getImageResource(String jumpId) {
		int imageDrawableId = 0;
		if (jumpId.equals("openAccount")) {
			imageDrawableId = 2130838108;
		} else if (jumpId.equals("trade")) {
			imageDrawableId = 2130838118;
		} else if (jumpId.equals("1-18-4")) {
			imageDrawableId = 2130838107;
		} else if (jumpId
				.equals(HomePageRegistry.quoteId)) {
			imageDrawableId = 2130838100;
		} else if (jumpId.equals("invest")) {
			imageDrawableId = 2130838090;
		} else if (jumpId.equals("margin")) {
			imageDrawableId = 2130838092;
		} else if (jumpId.equals("volume")) {
			imageDrawableId = 2130838125;
		} else if (jumpId.equals("1-21-6")) {
			imageDrawableId = 2130838066;
		} else if (jumpId.equals(CATEGORY_TYPE_KF_NEW)) {
			imageDrawableId = 2130838091;
		}

		return imageDrawableId;
	}
}
