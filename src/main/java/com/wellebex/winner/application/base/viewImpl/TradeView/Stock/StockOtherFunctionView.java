/*
 * Shows a menu of trade functions read from TradeSysConfig for the current account and opens the
 * one tapped. loadFunctions picks the config tab from the "type" argument and the account's market
 * type, then hands the items to the MainMenuAdapter created in bindListeners; it runs on every
 * onPause. A tap either navigates straight to a URL item or goes through openFunction. That method
 * adds extras for some codes and, for "1-21-4-1" and "1-21-4-3", may show a risk-assessment dialog
 * instead of navigating. getMarketType reads the current account on every call, so an account must
 * be set.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView.Stock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.AbstractTradeTabListView;
import com.wellebex.winner.application.hsactivity.trade.base.items.MainMenuAdapter;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.ArrayList;

public class StockOtherFunctionView extends AbstractTradeTabListView{

	private MainMenuAdapter functionAdapter;
	public StockOtherFunctionView(Context ctx, String title, Bundle data) {
		super(ctx, title, data);
		this.bindListeners();

	}
	
	/**
	 * Maps the market type to a parent code for the tab lookup. Futures and option yield null, and
	 * since getMarketType returns only the four names tested, null comes from no other case.
	 */
	private String getFunctionCode() {
		String functionCode = null;
		String marketType = getMarketType();
		if (marketType.equals("general")){
			functionCode = "1-21-4";
		} else if (marketType.equals("futures")){
			functionCode = null;
		} else if (marketType.equals("margin")) {
			functionCode = "1-21-9-1";
		} else if (marketType.equals("option")) {
			functionCode = null;
		}
		return functionCode;
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			final TradeSysConfig.TradeSysConfigItem tradeConfigItem = (TradeSysConfig.TradeSysConfigItem) parent.getAdapter().getItem(position);

			// Items named "1-21-4-37" are opened with their caption and URL; all others go through
			// openFunction.
			if(tradeConfigItem.getName().equals("1-21-4-37")){
				final String functionCode = tradeConfigItem.getName();
				Intent intent = new Intent();
				intent.putExtra("title", tradeConfigItem.getCaption());
				intent.putExtra("url", tradeConfigItem.getUrl());
				if (functionCode != null){
					ActivityNavigator.navigateWithIntent(context, functionCode, intent);
				}
			}else{
				openFunction(tradeConfigItem.getName(), tradeConfigItem.getCaption());
			}
		}
	};

	@Override
	protected void bindListeners() {
		super.bindListeners();
		// The adapter and click listener exist only when an account is current at bind time, and
		// showFunctions needs that adapter.
		if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount() != null) {
			functionAdapter = new MainMenuAdapter(context);
			setItemClickListener(itemClickListener);
		}
	}
	
	/**
	 * Adds extras by code and then navigates to functionCode. A null code still navigates,
	 * carrying only the title extra.
	 */
	protected void openFunction(String functionCode, String caption){
		Intent intent = new Intent();
		intent.putExtra("title", caption);
		if (functionCode != null){
			if (functionCode.equals("1-21-4-1")) {
				// The dialog replaces navigation only when the account needs a risk check,
				// "1-21-4-27" is enabled and isCorpInvalid() is false. A corp_valid_flag of "2"
				// switches the wording from an expired assessment to no assessment yet.
				if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount().isRiskCheckRequired() 
						&& WinnerApplication.getInstance().getDataRepository().isFunctionEnabled("1-21-4-27")
						&& !TradeAccountHelper.isCorpInvalid()) {
					String title="风险测评过期";
					String message="您的风险承受能力评测已经过期，请重新评测！";
					if ("2".equals(TradeAccountHelper.getAccountInfoMap().get("corp_valid_flag"))) {
						title="风险测评提示";
						message="您尚未进行风险承受能力评测，请先进行评测！";
					}
					new AlertDialog.Builder(context).setTitle(title)
							.setMessage(message)
							.setNegativeButton("否",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Declining writes corp_valid_flag "0" into the account info,
									// when present, and then opens the screen with
									// trade_is_buy_key true.
									if (TradeAccountHelper.hasAccountInfo()) {
										TradeAccountHelper.getAccountInfoMap().put("corp_valid_flag","0");
									} 
									Intent intent = new Intent();
									intent.putExtra("trade_is_buy_key", true);
									ActivityNavigator.navigateWithIntent(context,"1-21-4-1",intent);
								}
							}).setPositiveButton("是",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									// Accepting opens "1-21-4-27-1" instead of the requested
									// function.
									ActivityNavigator.navigateTo(context, "1-21-4-27-1");
								}
							}).show();
					// Returning skips the navigation at the end, because the dialog buttons
					// navigate on their own.
					return;
				} else {
					intent.putExtra("trade_is_buy_key", true);
				}
			} else if (functionCode.equals("1-21-4-2")) {
				// These codes open with trade_is_buy_key false; "1-21-4-17" and "1-21-4-18"
				// instead set PurchaseRedeemFlag to true and false.
				intent.putExtra("trade_is_buy_key", false);
			} else if (functionCode.equals("1-21-4-3")) {
				
				// Same checks and dialog as "1-21-4-1", except that the flag is read only when
				// account info exists and declining opens "1-21-4-3".
				if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount().isRiskCheckRequired() 
						&& WinnerApplication.getInstance().getDataRepository().isFunctionEnabled("1-21-4-27")
						&& !TradeAccountHelper.isCorpInvalid()) {
					String titleQuick="风险测评过期";
					String messageQuick="您的风险承受能力评测已经过期，请重新评测！";
					if (TradeAccountHelper.hasAccountInfo() && "2".equals(TradeAccountHelper.getAccountInfoMap().get("corp_valid_flag"))) {
						titleQuick="风险测评提示";
						messageQuick="您尚未进行风险承受能力评测，请先进行评测！";
					}
					new AlertDialog.Builder(context).setTitle(titleQuick)
							.setMessage(messageQuick)
							.setNegativeButton("否",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (TradeAccountHelper.hasAccountInfo()) {
										WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount().getAccountInfoMap().put("corp_valid_flag","0");
									} 
									Intent intent = new Intent();
									intent.putExtra("trade_is_buy_key", true);
									ActivityNavigator.navigateWithIntent(context,"1-21-4-3",intent);
								}
							}).setPositiveButton("是",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									ActivityNavigator.navigateTo(context, "1-21-4-27-1");
								}
							}).show();
					return;
				} else {
					intent.putExtra("trade_is_buy_key", true);
				}
				
			} else if (functionCode.equals("1-21-4-4")) {
				intent.putExtra("trade_is_buy_key", false);
			} else if (functionCode.equals("1-21-4-17")){ //申购
				intent.putExtra("PurchaseRedeemFlag", true);
			} else if (functionCode.equals("1-21-4-18")){ //赎回
				intent.putExtra("PurchaseRedeemFlag", false);
			} 
			
		}
		ActivityNavigator.navigateWithIntent(context, functionCode, intent);
	}
	
	/**
	 * Requires the functionAdapter from bindListeners; it replaces the adapter's items and
	 * attaches it to the list.
	 */
	protected void showFunctions(ArrayList<TradeSysConfig.TradeSysConfigItem> items){
		functionAdapter.setItems(items);
		setListAdapter(functionAdapter);
	}
	
	@Override
	protected void initViews(){
	}

	@Override
	public void onPause(){
		super.onPause();
		// Reloads the menu each time the view is paused.
		loadFunctions();
	}

	protected void loadFunctions() {
		hideTabs();
		ArrayList<TradeSysConfig.TradeSysConfigItem> items = null;
		// arguments must hold "type", because a null value throws on equals.
		String type = arguments.getString("type");
		// For "query" and "other", futures and option accounts pass a null parent code from
		// getFunctionCode.
		if (type.equals("query")) {
			items = WinnerApplication 
				.getInstance().getTradeSysConfig().getItemsInTab(getMarketType(), getFunctionCode(), "general_stock_query");
		} else if (type.equals("query_hk")){
			items = WinnerApplication.getInstance().getTradeSysConfig().getItemsInTab(getMarketType(), "1-21-39", "general_hugangtong_query");
		} else if (type.equals("hk_trade")){
			items = WinnerApplication.getInstance().getTradeSysConfig().getItemsInTab(getMarketType(), "1-21-39", "general_hugangtong_trade");
		} else if (type.equals("other")) {
			items = WinnerApplication
					.getInstance().getTradeSysConfig().getItemsInTab(getMarketType(), getFunctionCode(), "general_stock_other");
		} else {
			// Any other type merges the trade tab and the other tab of "1-21-4", with trade items
			// first. For example, 3 trade items and 2 other items give 5 rows. If only one list
			// exists, it is used alone.
			items = WinnerApplication.getInstance().getTradeSysConfig().getItemsInTab(getMarketType(), "1-21-4", "general_stock_trade");
			ArrayList<TradeSysConfig.TradeSysConfigItem> items1 = WinnerApplication.getInstance().getTradeSysConfig().getItemsInTab(getMarketType(), "1-21-4", "general_stock_other");
			if (items1 != null){
				if (items == null) {
					items = items1;
				} else {
					items.addAll(items1);
				}
			}
		}
		
		// A null or empty result leaves the current list untouched and shows a not-available
		// toast.
		if (items != null && items.size() > 0){
			showFunctions(items);
		}else{
			StringUtils2.showToast(context, "暂无此功能,敬请期待...");
		}
	}
	
	protected final String getMarketType() {
		boolean isFutures = WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount().isFuturesTrade();
		boolean isMarget = WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount().isMargin();
		boolean isOption = WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount().isOption();
		
		// Flags are tested in the order futures, margin, option, so an account flagged both margin
		// and option reports "margin". An account with none of them set gives "general".
		return isFutures ? "futures" : isMarget ? "margin" : isOption ? "option" : "general";
	}

}
