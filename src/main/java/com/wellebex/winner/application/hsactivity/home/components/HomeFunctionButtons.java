/*
 * Builds the home screen's row of function buttons from the desktop function table in the data
 * repository, and routes their clicks. initView inflates the container layout and calls
 * populateButtons, which asks createButtonFor to map each function key to an icon, a target
 * activity class and an integer code. Keys with no mapping get no button. That code becomes the
 * button's view id, and the shared click listener built in createButton switches on it, then on
 * the target class, to pick a navigation key for ActivityNavigator. createTradeButton offers a
 * separate trade-type click path with a login detour.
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

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.login.TradeLoginActivity;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.TradeTypeClickListener;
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
import com.wellebex.winner.data.function.FunctionConfig;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HomeFunctionButtons extends AdvBannerBase {
	/**
	 * Inner row that receives the buttons, found by id inside the inflated layout.
	 */
	private LinearLayout functionButtonsLayout;
	/**
	 * Function key to its button, rebuilt on each populateButtons call; null until the first call.
	 */
	private Map<String, Button> buttonsByKey = null;

	public HomeFunctionButtons(Activity activity, Handler handler) {
		super(activity, handler);
	}

	@Override
	public void initView(ViewGroup container) {
		LayoutInflater inflater = LayoutInflater.from(this.activity);
		// With a non-null root, inflate attaches the layout to container and returns container
		// itself, so container must be a LinearLayout for this cast.
		LinearLayout fbLayoutContainer = (LinearLayout) inflater.inflate(R.layout.home_functionbuttons_layout, container);
		functionButtonsLayout = (LinearLayout) fbLayoutContainer.findViewById(R.id.function_buttons);
		
		populateButtons(functionButtonsLayout);
	}

	protected void populateButtons(LinearLayout functionButtonsLayout) {
		// Keys are function ids such as "1-8"; because this is a HashMap, buttons are added in its
		// iteration order, not in any configured order.
		HashMap<String, FunctionConfig.FunctionEntry> functionEntrys = WinnerApplication.getInstance().getDataRepository().getDesktopFunctions();
		
		Iterator<String> it = functionEntrys.keySet().iterator();
		// A reused map is cleared so it holds only buttons from this pass.
		if(buttonsByKey == null) {
			buttonsByKey = new HashMap<String, Button>();
		}else{
			buttonsByKey.clear();
		}
		
		Button button = null;
		
		while (it.hasNext()) {
			String functionId = it.next();
			button = createButtonFor(functionId, functionEntrys.get(functionId).getName());
			// Null means createButtonFor has no mapping for the id, so that function is left off
			// the row.
			if (button != null) {
				buttonsByKey.put(functionId, button);
				functionButtonsLayout.addView(button);
			}
		}			
	}

	/**
	 * Maps a function id string to a button through createButton, whose last argument is the code
	 * the click listener dispatches on: "1-8" gets code 4 and DapanStockActivity, and a click on
	 * it routes as "1-8" again. A null class is passed only for codes 2 and 46, which the listener
	 * handles before it builds an Intent. This method is protected, so a subclass can change the
	 * mapping.
	 */
	protected Button createButtonFor(String functionId, String functionName) {
		Button button = null;
		// Both ids share code 2, which the listener sends to ActivityNavigator.openTrade instead
		// of starting an activity.
		if (functionId.equals("1-21") || functionId.equals("2-6")) {
			button = createButton(functionName, R.drawable.home_trade, null, 2);
		} else if (functionId.equals("1-18")) {
			button = createButton(functionName, R.drawable.icon_shishizixun, InfoServiceMainActivity.class,
					3);
		} else if (functionId.equals("1-8")) {
			button = createButton(functionName, R.drawable.home_marketindex, DapanStockActivity.class,
					4);
		} else if (functionId.equals("1-15")) {
			// If this value ends in "1", OuterDiscActivity is chosen, and any other value chooses
			// OuterPlateActivity; a click on either routes as "1-15".
			String flog = WinnerApplication.getInstance().getParamConfig().getValue("outer_disc_futures_data_source");

			if (flog.endsWith("1")) {
				button = createButton(functionName, R.drawable.home_waipan, OuterDiscActivity.class,
						7);
			} else {
				button = createButton(functionName, R.drawable.home_waipan, OuterPlateActivity.class,
						7);
			}
		} else if (functionId.equals("1-16")) {
			// Same rule: a value ending in "1" chooses ForeignExchangeSortActivity, otherwise
			// OuterExchangeActivity; either routes as "1-16".
			String flog = WinnerApplication.getInstance().getParamConfig().getValue("foreign_exchange_data_source");

			if (flog.endsWith("1")) {
				button = createButton(functionName, R.drawable.home_foreignexchange, ForeignExchangeSortActivity.class,
						8);
			} else {
				button = createButton(functionName, R.drawable.home_foreignexchange, OuterExchangeActivity.class,
						8);
			}
		} else if (functionId.equals("1-17")) {
			button = createButton(functionName, R.drawable.home_fund, FundMarketActivity.class,
					15);
		} 
		else if (functionId.equals("1-23")) {
			button = createButton(functionName, R.drawable.home_dde, QuoteDDEListActivity.class,
					26);
		} 
		
		else if (functionId.equals("1-24")) {
			// Codes 91, 92, 93, 96 and 97 all open InfoHybridActivity, so only the code tells the
			// listener which navigation key to use; the class dispatch at the end has no case for
			// that class.
			button = createButton(functionName, R.drawable.home_meiricaopan, InfoHybridActivity.class,
					91);
		} 
		
		else if (functionId.equals("1-25")) {
			button = createButton(functionName, R.drawable.home_news, InfoHybridActivity.class,
					92);
		} 
		
		else if (functionId.equals("1-93")) {
			button = createButton(functionName, R.drawable.home_data, InfoHybridActivity.class,
					93);
		}
		else if (functionId.equals("2-15")) {
			button = createButton(functionName, R.drawable.home_waipan, DesktopWebPageActivity.class,
					98);
		}
		else if (functionId.equals("1-31")) {
			button = createButton(functionName, R.drawable.home_anquan, SafeActivity.class,
					94);
		}
		
		
		else if (functionId.equals("1-32")) {
			button = createButton(functionName, R.drawable.home_quanqiuzs48, GlobalIndexActivity.class,
					95);
		}
		
		else if (functionId.equals("1-33")) {
			button = createButton(functionName, R.drawable.home_wodexinxi, InfoHybridActivity.class,
					96);
		}
		
		else if (functionId.equals("1-34")) {
			button = createButton(functionName, R.drawable.home_chanpinzhongxin1, InfoHybridActivity.class,
					97);
		}
		
		else if (functionId.equals("1-44")){
			// For code 44 the listener passes the button text as the "title" extra.
			button = createButton(functionName, R.drawable.icon_shishizixun, InfoRealtimeActivity.class,44);
		}
		
		else if (functionId.equals("1-46")){
			// Code 46 has no target class; the listener only shows the toast for it.
			button = createButton(functionName,R.drawable.icon_yuyuekaihu,null,46);
		}
		
		
		return button;
	}

	/**
	 * Inflates one item from getItemLayout without a parent, so it gets layout params only when
	 * populateButtons adds it to the row. Here functionId is the integer code, stored as the view
	 * id, which is how the single listener body tells buttons apart.
	 */
	private Button createButton(String functionName, int drawableResourceId, final Class<?> deskActivityClass, final int functionId) {

		LayoutInflater inflater2 = activity.getLayoutInflater();
		Button button = (Button) inflater2.inflate(getItemLayout(), null);

		button.setId(functionId);
		button.setText(functionName);
		// The icon goes in the top slot, above the text.
		button.setCompoundDrawablesWithIntrinsicBounds(0, drawableResourceId, 0, 0);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read for every click, including toast-only ones, as the older function widget does.
				WinnerApplication.getInstance().getDataRepository().getAppType();
				if (v.getId() == 2) {
					ActivityNavigator.openTrade(activity);
				}

				else if (v.getId() == 42 || v.getId() == 46){
					// Function not available yet
					StringUtils2.showToast("建设中");
				}
				else {
					// Every remaining code builds an explicit Intent for deskActivityClass before
					// the branches below add extras or navigate.
					Intent intent = null;
					intent = new Intent(activity.getApplicationContext(), deskActivityClass);
					if(v.getId() == 6){
						ActivityNavigator.navigateWithIntent(activity, "1-13", intent);
					}
					if (v.getId() == 5) {
						ActivityNavigator.navigateWithIntent(activity, "1-9", intent);
					} 
					// Codes 28 to 31, 26 and 101 return after navigating. The other branches fall
					// through to the class dispatch at the end, which does nothing for classes it
					// does not list, such as InfoHybridActivity and InfoRealtimeActivity.
					if(16 == v.getId()){
						intent.putExtra("is_kefu", "true");
					}
					else if(28 == v.getId()){
						intent.putExtra("page_market", (short)16896);
						intent.putExtra("page_title", "上海市场");
						ActivityNavigator.navigateWithIntent(activity, "1-13", intent);
						return;
					}
					else if(29 == v.getId()){
						intent.putExtra("page_market", (short)16640);
						intent.putExtra("page_title", "大连市场");
						ActivityNavigator.navigateWithIntent(activity, "1-13", intent);
						return;
					}
					else if(30 == v.getId()){
						intent.putExtra("page_market", (short)17152);
						intent.putExtra("page_title", "郑州市场");
						ActivityNavigator.navigateWithIntent(activity, "1-13", intent);
						return;
					}
					else if(31 == v.getId()){
						intent.putExtra("page_market", (short)17664);
						intent.putExtra("page_title", "中金期货");
						ActivityNavigator.navigateWithIntent(activity, "1-13", intent);
						return;
					}
					else if(91 ==  v.getId()){
						ActivityNavigator.navigateWithIntent(activity, "1-24", intent);
					}
					
					else if(92 ==  v.getId()){
						ActivityNavigator.navigateWithIntent(activity, "1-25", intent);
					}
					
					else if(93 ==  v.getId()){
						ActivityNavigator.navigateWithIntent(activity, "1-93", intent);
					}
					
					else if(96 ==  v.getId()){
						ActivityNavigator.navigateWithIntent(activity, "1-33", intent);
					}
					
					else if(97 ==  v.getId()){
						ActivityNavigator.navigateWithIntent(activity, "1-34", intent);
					}
					
					else if(26 ==  v.getId()){
						ActivityNavigator.navigateWithIntent(activity, "1-23", intent);
						return;
					}
					
					
					else if(32 ==  v.getId()){
						ActivityNavigator.navigateTo(activity, "1-27");
					}
					
					else if(35 ==  v.getId()){
						ActivityNavigator.navigateTo(activity, "1-35");
					}
					
					else if(44 ==  v.getId()){
						intent.putExtra("title", ((Button)v).getText());
						ActivityNavigator.navigateWithIntent(activity, "1-44", intent);
					}
					else if(48 ==  v.getId()){
						ActivityNavigator.navigateTo(activity, "1-48");
					}
					else if(101 ==  v.getId()){
						ActivityNavigator.navigateTo(activity, "1-36");
						return;
					}
					
					
					
					
					// isAssignableFrom also matches subclasses, so a subclass of a listed activity
					// routes with its parent's key; deskActivityClass must be non-null here.
					if (InfoServiceMainActivity.class.isAssignableFrom(deskActivityClass)) {
						// Only the InfoServiceMainActivity path adds the "info_site" extra.
						intent.putExtra("info_site", "HA");
						ActivityNavigator.navigateWithIntent(activity, "1-18", intent);
					} else if (DapanStockActivity.class.isAssignableFrom(deskActivityClass)) {
						ActivityNavigator.navigateWithIntent(activity, "1-8", intent);
					} else if (OuterPlateActivity.class.isAssignableFrom(deskActivityClass)) {
						ActivityNavigator.navigateWithIntent(activity, "1-15", intent);
					} else if (OuterDiscActivity.class.isAssignableFrom(deskActivityClass)) {
						ActivityNavigator.navigateWithIntent(activity, "1-15", intent);
					} else if (OuterExchangeActivity.class.isAssignableFrom(deskActivityClass)) {
						ActivityNavigator.navigateWithIntent(activity, "1-16", intent);
					} 
					else if (ForeignExchangeSortActivity.class.isAssignableFrom(deskActivityClass)) {
						ActivityNavigator.navigateWithIntent(activity, "1-16", intent);
					} 
					
					else if (GlobalIndexActivity.class.isAssignableFrom(deskActivityClass)) {
						ActivityNavigator.navigateWithIntent(activity, "1-32", intent);
					} 
					
					
					else if (FundMarketActivity.class.isAssignableFrom(deskActivityClass)) {
						ActivityNavigator.navigateWithIntent(activity, "1-17", intent);
					}
					else if (DesktopWebPageActivity.class.isAssignableFrom(deskActivityClass)) {
						ActivityNavigator.navigateWithIntent(activity, "2-15", intent);
					}
					
					else if (SafeActivity.class.isAssignableFrom(deskActivityClass)) {
						ActivityNavigator.navigateWithIntent(activity, "1-31", intent);
					}
				}
			}
		});

		return button;
	}

	/**
	 * Builds a button whose click goes through TradeTypeClickListener for tradeType instead of the
	 * code-based listener. It sets no view id and draws an icon only when drawableResourceId is
	 * non-zero.
	 */
	protected Button createTradeButton(String functionName, int drawableResourceId, final String nextActivityId, final int tradeType, final int index) {

		LayoutInflater inflater2 = activity.getLayoutInflater();
		Button button = (Button) inflater2.inflate(getItemLayout(), null);

		button.setText(functionName);
		if (drawableResourceId != 0) {
			button.setCompoundDrawablesWithIntrinsicBounds(0, drawableResourceId, 0, 0);
		}

		button.setOnClickListener(new TradeTypeClickListener(tradeType, new TradeTypeClickListener.ClickCallback() {

			@Override
			public void onTradeSwitched(View v, boolean needLogin) {
				// With no login needed, nextActivityId opens directly. Otherwise
				// TradeLoginActivity starts with FLAG_ACTIVITY_CLEAR_TOP and carries
				// nextActivityId, tradeType and index as extras.
				if (!needLogin) {

					Intent intent = new Intent();
					intent.putExtra("tradeType", tradeType);
					intent.putExtra("index", index);
					ActivityNavigator.navigateWithIntent(v.getContext(), nextActivityId, intent);
				} else {
					Intent newIntent2 = new Intent(v.getContext(), TradeLoginActivity.class);
					newIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					newIntent2.putExtra("tradeType", tradeType);
					newIntent2.putExtra("activity_id", "1-21-1");
					newIntent2.putExtra("next_activity_id", nextActivityId);
					newIntent2.putExtra("index", index);
					v.getContext().startActivity(newIntent2);
				}
			}

			@Override
			public void onLoggedIn(View v) {
				Intent intent = new Intent();
				intent.putExtra("next_activity_id", nextActivityId);
				intent.putExtra("index", index);
				intent.putExtra("tradeType", tradeType);
				// After login, navigation goes through the "1-3" key and carries nextActivityId as
				// an extra rather than opening it directly.
				ActivityNavigator.navigateWithIntent(v.getContext(), "1-3", intent);
			}

			@Override
			public void onPrepare() {
			}
		}));

		return button;
	}

	/**
	 * Both builders inflate this layout for each button; a subclass can return a different one.
	 */
	protected int getItemLayout() {
		return R.layout.home_function_button_item;
	}

	/**
	 * The buttons are static, so this hook and the lifecycle and response hooks below have nothing
	 * to do.
	 */
	@Override
	public void stopScroll() {
	}

	@Override
	public void startScroll() {
	}

	@Override
	public void release() {
	}

	@Override
	public void onResponse(ResponseMessage responseMessage) {
	}

	@Override
	public void onResume() {
	}
}
