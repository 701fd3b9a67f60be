/*
 * Builds a home-screen block of shortcut buttons from the desktop configuration and links each
 * button to a destination screen. getView inflates the widget into its parent and passes the
 * button container to setFunctionButtons. setFunctionButtons asks createButton for one button per
 * configured activity ID. createButton chooses an icon, a target class and a numeric ID, and
 * getButton wires a click handler that routes first by that ID and then by the class.
 * getTradeButton builds buttons whose click can pass through a login screen first.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.TradeOnClickListener;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.home.DesktopWebPageActivity;
import com.wellebex.winner.application.hsactivity.info.activity.InfoHybridActivity;
import com.wellebex.winner.application.hsactivity.info.activity.InfoRealtimeActivity;
import com.wellebex.winner.application.hsactivity.info.activity.InfoServiceMainActivity;
import com.wellebex.winner.application.hsactivity.quote.dde.QuoteDDEListActivity;
import com.wellebex.winner.application.hsactivity.quote.fund.FundMarketActivity;
import com.wellebex.winner.application.hsactivity.quote.indexs.DapanStockActivity;
import com.wellebex.winner.application.hsactivity.quote.outerexchange.OuterExchangeActivity;
import com.wellebex.winner.application.hsactivity.quote.outerplate.OuterPlateActivity;
import com.wellebex.winner.application.hsactivity.quote.sort.ForeignExchangeSortActivity;
import com.wellebex.winner.application.hsactivity.quote.sort.GlobalIndexActivity;
import com.wellebex.winner.application.hsactivity.quote.sort.OuterDiscActivity;
import com.wellebex.winner.application.hsactivity.safe.SafeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.activity.FzzqLoginActivity;
import com.wellebex.winner.data.requirmentconfig.RequirmentConfig;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FunctionWidget extends DataInterface{
	private LinearLayout mFunctionButtons;
	/**
	 * Holds the buttons from the latest setFunctionButtons call, keyed by activity ID. It is null
	 * until the first call.
	 */
	private Map<String, Button> functions = null;
	
	public FunctionWidget(Activity activity, Handler handler) {
		super(activity, handler);
	}
	
	/**
	 * 获取界面
	 */
	@Override
	public void getView(ViewGroup parent){
		// With a non-null root, inflate attaches the layout to parent and returns parent itself,
		// so this cast requires parent to be a LinearLayout.
		LinearLayout ll=(LinearLayout)LayoutInflater.from(activity).inflate(2130968804, parent);
		
		mFunctionButtons=(LinearLayout)ll.findViewById(2131690580);
		
		setFunctionButtons(mFunctionButtons);
	}

	@Override
	public void OnCreate() {
	}

	@Override
	public void OnResume() {
	}

	@Override
	public void OnPause() {
	}

	@Override
	public void ReceiveData(INetworkEvent event) {
		
	}

	
	/*========================================逻辑代码======================================*/
	protected void setFunctionButtons(LinearLayout functionButtons) {
		// Button order follows this map's key-set iteration, which the HashMap type does not tie
		// to the order of the configuration.
		HashMap<String, RequirmentConfig.DeskTopItem> desktopHashMap = WinnerApplication.getInstance().getRequirmentConfig().getDesktopHashMap();

		Set<String> keySet = desktopHashMap.keySet();
		Iterator<String> iterator = keySet.iterator();

		if (functions == null) {
			functions = new HashMap<String, Button>();
		} else {
			functions.clear();
		}

		while (iterator.hasNext()) {
			String activityId = iterator.next();
			RequirmentConfig.DeskTopItem deskTopItem = desktopHashMap.get(activityId);
			String name = deskTopItem.getName();

			// createButton returns null for activity IDs it has no branch for, so those configured
			// items get no button and are left out of both the map and the container.
			Button btn = createButton(activityId, name);
			if (btn != null) {
				functions.put(activityId, btn);
				functionButtons.addView(btn);
			}
		}
	}
	
	/**
	 * 根据界面配表为图标添加对应的跳转功能
	 * 
	 * @param function
	 *            界面活动ID
	 * @param name
	 *            图标名称
	 * @return 图标
	 */
	protected Button createButton(String function, String name) {
		// Each recognised activity ID maps to an icon, a target class and a number that getButton
		// stores as the view ID, and the click handler routes on that number. For example, "1-17"
		// gives ID 15 with FundMarketActivity; ID 15 matches no ID check, so the click reaches the
		// FundMarketActivity class check, which forwards to "1-17".
		Button button = null;
		String func = function;
		// Both activity IDs get view ID 2 and no target class. The click handler tests ID 2 before
		// it builds any Intent, so the null class is never used.
		if (func.equals("1-21") || func.equals("2-6")) {
			button = getButton(name, 2130838057,
					null, 2);
		} else if (func.equals("1-18")) {
			button = getButton(name, 2130838113, InfoServiceMainActivity.class, 3);
		} else if (func.equals("1-8")) {
			button = getButton(name, 2130838028, DapanStockActivity.class, 4);
		}  else if (func.equals("1-15")) {
    		// A data-source value ending in "1" selects OuterDiscActivity, and any other value
    		// selects OuterPlateActivity. Both get ID 7, and the class checks forward either class
    		// to "1-15".
    		if(WinnerApplication.getInstance().getParamConfig().getConfig("outer_disc_futures_data_source").endsWith("1")) {
    			button = getButton(name, 2130838058, OuterDiscActivity.class, 7);
    		} else {
    			button = getButton(name, 2130838058, OuterPlateActivity.class, 7);
    		}
		} else if (func.equals("1-16")) {
			// This follows the same rule as "1-15". A value ending in "1" gives
			// ForeignExchangeSortActivity with ID 8, and a click on it reaches that class check,
			// which forwards to "1-16".
			if(WinnerApplication.getInstance().getParamConfig().getConfig("foreign_exchange_data_source").endsWith("1")) {
				button = getButton(name, 2130838009,ForeignExchangeSortActivity.class, 8);
			} else {
				button = getButton(name, 2130838009,OuterExchangeActivity.class, 8);
			}
			
		} else if (func.equals("1-17")) {
			button = getButton(name, 2130838011, FundMarketActivity.class, 15);
		} else if (func.equals("1-23")) {
			button = getButton(name, 2130838005, QuoteDDEListActivity.class, 26);
		}else if (func.equals("1-24")) {
			button = getButton(name,2130838030,InfoHybridActivity.class , 91);
		} else if (func.equals("1-25")) {
			button = getButton(name,2130838032,InfoHybridActivity.class , 92);
		} else if (func.equals("1-93")) {
			button = getButton(name,2130838004,InfoHybridActivity.class , 93);
		} else if (func.equals("2-15")) {
			button = getButton(name, 2130838058, DesktopWebPageActivity.class, 98);
		} else if (func.equals("1-31")) {
			button = getButton(name, 2130837997, SafeActivity.class, 94);
		}else if (func.equals("1-33")) {
			button = getButton(name, 2130838059, InfoHybridActivity.class, 96);
		}else if (func.equals("1-34")) {
			button = getButton(name, 2130838003, InfoHybridActivity.class, 97);
		}else if (func.equals("1-32")) {
			button = getButton(name, 2130838038, GlobalIndexActivity.class, 95);
		}else if (func.equals("1-44")) {
			button = getButton(name,2130838113 , InfoRealtimeActivity.class, 44);
		}else if (func.equals("1-46")) {
			// ID 46 has no target class. Its click only shows the "建设中" toast.
			button = getButton(name,2130838127 , null, 46);
		}
		return button;
	}
	
	
	/**
	 * 获取图标布局
	 * 
	 * @return 图标布局编号
	 */
	protected int getButtonlayout() {
		// Both getTradeButton and getButton inflate this layout, so overriding it restyles every
		// button.
		return 2130968803;
	}
	
	
	/**
	 * 获取交易按钮
	 * 
	 * @param text
	 *            图标名称
	 * @param drawable
	 *            图标样式
	 * @param jumpId
	 *            活动ID
	 * @param tradeType
	 *            交易类型
	 * @param index
	 *            序号
	 */
	protected Button getTradeButton(String text, int drawable,
			final String jumpId, final int tradeType, final int index) {
		Button btn = (Button) activity.getLayoutInflater().inflate(
				getButtonlayout(), null);
		btn.setText(text);
		// A drawable of zero leaves the button text-only. The parameters are final because the
		// anonymous callback captures them.
		if (drawable != 0) {
			btn.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
		}
		btn.setOnClickListener(new TradeOnClickListener(tradeType,
				new TradeOnClickListener.OnTradeClick() {

					@Override
					public void onTradeClick(View v, boolean needLogin) {
						// When login is needed, FzzqLoginActivity receives the trade type, the
						// index and jumpId as next_activity_id. CLEAR_TOP closes any activities
						// above an existing login screen in the task.
						if (needLogin) {
							Intent mIntent = new Intent(v.getContext(),
									FzzqLoginActivity.class);
							mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mIntent.putExtra("tradeType", tradeType);
							mIntent.putExtra("activity_id", "1-21-1");
							mIntent.putExtra("next_activity_id", jumpId);
							mIntent.putExtra("index", index);
							v.getContext().startActivity(mIntent);
						} else {
							// 显示这个目标
							Intent mIntent =new Intent();
							mIntent.putExtra("tradeType", tradeType);
							mIntent.putExtra("index", index);
							ForwardUtils.forward(v.getContext(), jumpId, mIntent);
						}
					}
				}));
		return btn;
	}

	private Button getButton(String text, int drawable,
			 final Class<?> intentActivity, int count) {
		Button btn = (Button) activity.getLayoutInflater().inflate(
				getButtonlayout(), null);
		// onClick reads this number back through v.getId() to choose the route.
		btn.setId(count);
		btn.setText(text);
		btn.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequirmentConfig tzyjConfig = WinnerApplication.getInstance()
						.getRequirmentConfig();
				tzyjConfig.getAppType();
				// ID 2 goes to ForwardToSTView, and IDs 42 and 46 only show a toast. Every other
				// ID builds an Intent for intentActivity.
				if (v.getId() == 2) {
					ForwardUtils.ForwardToSTView(activity);
				} else if (v.getId() == 42
						||v.getId() == 46
						) {
					Tool.showToast("建设中");
				} else {
					Intent intent = new Intent(activity.getApplicationContext(),
							intentActivity);
					// The ID checks run before the class checks. Branches that end in return stop
					// there, while the others fall through, so the class checks may forward the
					// same intent as well.
					if (v.getId() == 6) {
						ForwardUtils.forward(activity, "1-13", intent);
					}
					if (v.getId() == 5) {
						ForwardUtils.forward(activity, "1-9", intent);
					}
					if (v.getId() == 16) {
						intent.putExtra("is_kefu", "true");
					} else if (v.getId() == 28) {
						// IDs 28 to 31 differ only in their page_market and page_title extras.
						// Each one forwards to "1-13" and returns.
						intent.putExtra("page_market", (short) 16896);
						intent.putExtra("page_title", "上海市场");
						ForwardUtils.forward(activity, "1-13", intent);
						return;
					} else if (v.getId() == 29) {
						intent.putExtra("page_market", (short) 16640);
						intent.putExtra("page_title", "大连市场");
						ForwardUtils.forward(activity, "1-13", intent);
						return;
					} else if (v.getId() == 30) {
						intent.putExtra("page_market", (short) 17152);
						intent.putExtra("page_title", "郑州市场");
						ForwardUtils.forward(activity, "1-13", intent);
						return;
					} else if (v.getId() == 31) {
						intent.putExtra("page_market", (short) 17664);
						intent.putExtra("page_title", "中金期货");
						ForwardUtils.forward(activity, "1-13", intent);
						return;
					} else if (v.getId() == 91) {
						ForwardUtils.forward(activity, "1-24", intent);
					} else if (v.getId() == 92) {
						ForwardUtils.forward(activity, "1-25", intent);
					} else if (v.getId() == 93) {
						ForwardUtils.forward(activity, "1-93", intent);
					} else if (v.getId() == 96) {
						ForwardUtils.forward(activity, "1-33", intent);
					} else if (v.getId() == 97) {
						ForwardUtils.forward(activity, "1-34", intent);
					} else if (26 == v.getId()) {
						ForwardUtils.forward(activity, "1-23", intent);
						return;
					} else if(32 == v.getId()){
						ForwardUtils.forward(activity, "1-27");
					} else if(35 == v.getId()){
						ForwardUtils.forward(activity, "1-35");
					} else if(44 == v.getId()){
						// The button's own label becomes the title extra.
						intent.putExtra("title", ((Button)v).getText());
						ForwardUtils.forward(activity, "1-44", intent);
					} else if(48 == v.getId()){
						ForwardUtils.forward(activity, "1-48");
					}else if (101 == v.getId()){
						ForwardUtils.forward(activity, "1-36");
						return;
					}
					// Each target class maps to its desktop activity ID, and
					// InfoServiceMainActivity also gets info_site "HA". InfoHybridActivity,
					// QuoteDDEListActivity and InfoRealtimeActivity are not listed here, so only
					// the ID checks above route them.
					if (InfoServiceMainActivity.class
							.isAssignableFrom(intentActivity)) {
						intent.putExtra("info_site", "HA");
						ForwardUtils.forward(activity, "1-18", intent);
					} else if (DapanStockActivity.class
							.isAssignableFrom(intentActivity)) {
						ForwardUtils.forward(activity, "1-8", intent);
					} else if (OuterPlateActivity.class
							.isAssignableFrom(intentActivity)) {
						ForwardUtils.forward(activity, "1-15", intent);
					} else if (OuterDiscActivity.class
							.isAssignableFrom(intentActivity)) {
						ForwardUtils.forward(activity, "1-15", intent);
					} else if (OuterExchangeActivity.class
							.isAssignableFrom(intentActivity)) {
						ForwardUtils.forward(activity, "1-16", intent);
					} else if (ForeignExchangeSortActivity.class
							.isAssignableFrom(intentActivity)) {
						ForwardUtils.forward(activity, "1-16", intent);
					} else if (GlobalIndexActivity.class
							.isAssignableFrom(intentActivity)) {
						ForwardUtils.forward(activity, "1-32", intent);
					} else if (FundMarketActivity.class
							.isAssignableFrom(intentActivity)) {
						ForwardUtils.forward(activity, "1-17", intent);
					}  else if (DesktopWebPageActivity.class.isAssignableFrom(intentActivity)) {
						ForwardUtils.forward(activity, "2-15", intent);
					}else if (SafeActivity.class.isAssignableFrom(intentActivity)) {
						ForwardUtils.forward(activity, "1-31", intent);
					}
				}
			}
		});
		return btn;
	}
	
}
