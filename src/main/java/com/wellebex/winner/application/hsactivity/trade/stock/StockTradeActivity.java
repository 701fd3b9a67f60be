/*
 * Entry screen for stock trading that opens sub-pages by activity id, adding extras to the intent.
 * For ids 1-21-4-1 and 1-21-4-3, when the account trades stock, function 1-21-4-27 is enabled and
 * the risk assessment is not valid, a dialog is shown instead. Its "是" button opens page
 * 1-21-4-27-1. Its "否" button writes corp_valid_flag "0" and opens the requested page with the buy
 * flag set. Every other non-null id goes straight to navigation with the title and any listed
 * extras.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeMainActivity;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.TradeAccountHelper;

/**
 * 所属业务: 股票交易(入口)
 */
public class StockTradeActivity extends TradeMainActivity {

	@Override
	public void openPage(String activityId, String activityTitle) {
		Intent intent = new Intent();
		intent.putExtra("title", activityTitle);
		// A null activity id opens nothing.
		if (activityId != null) {
			if (activityId.equals("1-21-4-1")) {
				// All three conditions must hold for the dialog to appear; otherwise the page
				// opens with the buy flag set to true.
				if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount().isStockTrade()
						&& WinnerApplication.getInstance().getDataRepository().hasFunction("1-21-4-27")
						&& !TradeAccountHelper.isCorpValid()) {
					String title = "风险测评过期";
					String content = "您的风险承受能力评测已经过期，请重新评测！";
					// A corp_valid_flag of "2" switches the text to the not-yet-assessed prompt,
					// and any other value keeps the expired text.
					if ("2".equals(TradeAccountHelper.getAccountInfoMap().get("corp_valid_flag"))) {
						title = "风险测评提示";
						content = "您尚未进行风险承受能力评测，请先进行评测！";
					}
					new AlertDialog.Builder(this)
							.setTitle(title)
							.setMessage(content)
							.setNegativeButton("否",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// "0" is written only when account info exists; the
											// requested page then opens with the buy flag set.
											if (TradeAccountHelper.hasAccountInfo()) {
												TradeAccountHelper.getAccountInfoMap().put(
														"corp_valid_flag",
														"0");
											}
											Intent intent = new Intent();
											intent.putExtra(
													"trade_is_buy_key",
													true);
											ActivityNavigator.navigateWithIntent(StockTradeActivity.this, "1-21-4-1", intent);
										}
									})
							.setPositiveButton("是",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											ActivityNavigator.navigateTo(StockTradeActivity.this,
													"1-21-4-27-1");
										}
									}).show();
					// The return skips the shared navigation at the end, so nothing opens until a
					// dialog button is pressed.
					return;
				} else {
					intent.putExtra("trade_is_buy_key", true);
				}
			} else if (activityId.equals("1-21-4-2")) {
				// Ids 1-21-4-2 and 1-21-4-4 open with the buy flag set to false.
				intent.putExtra("trade_is_buy_key", false);
			}else if (activityId.equals("1-21-4-3")) {
				//风险测评过期
				if(WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount().isStockTrade()
						&& WinnerApplication.getInstance().getDataRepository().hasFunction("1-21-4-27")
						&& !TradeAccountHelper.isCorpValid()){
					String title = "风险测评过期";
					String content = "您的风险承受能力评测已经过期，请重新评测！";
					// Here the flag is read only when account info exists.
					if (TradeAccountHelper.hasAccountInfo()
							&& "2".equals(TradeAccountHelper.getAccountInfoMap().get("corp_valid_flag"))) {
						title = "风险测评提示";
						content = "您尚未进行风险承受能力评测，请先进行评测！";
					}
					new AlertDialog.Builder(this)
							.setTitle(title)
							.setMessage(content)
							.setNegativeButton("否",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											if(TradeAccountHelper.hasAccountInfo()){
												// This branch writes the flag through the current
												// account's map rather than through
												// TradeAccountHelper.
												WinnerApplication.getInstance().getTradeConfigManager().getCurrentAccount().getAccountInfoMap().put("corp_valid_flag", "0");
											}
											Intent intent = new Intent();
											intent.putExtra("trade_is_buy_key", true);
											ActivityNavigator.navigateWithIntent(StockTradeActivity.this, "1-21-4-3", intent);
										}
									})
							.setPositiveButton("是",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											ActivityNavigator.navigateTo(StockTradeActivity.this, "1-21-4-27-1");
										}
									}).show();
					return;
				}else{
					intent.putExtra("trade_is_buy_key", true);
				}
			} else if (activityId.equals("1-21-4-4")) {
				intent.putExtra("trade_is_buy_key", false);
			}else if(activityId.equals("1-21-4-17")){
				// Id 1-21-4-17 sets PurchaseRedeemFlag to true and 1-21-4-18 sets it to false; ids
				// not listed carry only the title extra.
				intent.putExtra("PurchaseRedeemFlag", true);
			}else if(activityId.equals("1-21-4-18")){
				intent.putExtra("PurchaseRedeemFlag",false);
			}
			ActivityNavigator.navigateWithIntent(this, activityId, intent);
		}

	}

	@Override
	protected boolean isCustomTitle() {
		// The base result is discarded. The stock and more buttons are hidden, the pop button is
		// shown, and true is always returned.
		super.isCustomTitle();
		stockButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
		popButton.setVisibility(View.VISIBLE);
		return true;
	}

}
