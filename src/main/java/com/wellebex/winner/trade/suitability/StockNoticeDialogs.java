/*
 * Runs the chain of alert dialogs a user passes through before an order on a stock flagged by the
 * host's market type, and reports the outcome through DialogHost.onConfirm or onCancel.
 * startSignFlow is the entry point: market "Z" leads to the delisting dialogs, and "S" leads to
 * the risk-stock notice, then checkSignAndProceed, showRiskWarning and finally the
 * SuitabilityConfirm controller. When the controller reports a submitted record, submitSignRequest
 * sends a sign request whose reply goes to the handler given in the constructor. Stock details
 * shown in a dialog are read from the host each time that dialog is built.
 */
package com.wellebex.winner.trade.suitability;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.market.BitMasks;
import com.wellebex.armo.sdk.common.busi.margin.MarginRiskSignPacket;
import com.wellebex.armo.sdk.common.trade3.BatchOperation;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

public class StockNoticeDialogs {

	private final Context context;
	private final DialogHost host;
	private final Handler handler;
	/**
	 * Built once in the constructor; its callbacks send the confirm and cancel results back to
	 * host and the record-submitted event to submitSignRequest.
	 */
	private final SuitabilityConfirm controller;

	public StockNoticeDialogs(Context context, DialogHost host, Handler handler) {
		this.context = context;
		this.host = host;
		this.handler = handler;

		controller = new SuitabilityConfirm(context,
				new SuitabilityConfirm.Callback2() {
					@Override
					public void onConfirm() {
						StockNoticeDialogs.this.host.onConfirm();
					}

					@Override
					public void onRecordSubmitted() {
						submitSignRequest();
					}

					@Override
					public void onPaperTypeError() {
						// A paper-type error does not end the flow; the record is submitted
						// through the controller instead.
						StockNoticeDialogs.this.controller.submitRecord();
					}

					@Override
					public void onCancel() {
						StockNoticeDialogs.this.host.onCancel();
					}
				});
	}

	/**
	 * Shows the agreement given as content. A value starting with "http" is loaded as a page into
	 * a WebView set as the dialog's view, and any other value is shown as message text. Confirming
	 * hands over to controller.checkAndShow, and cancelling ends the flow with host.onCancel.
	 */
	private void showRiskWarning(String content) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle("风险警示协议签署").setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						StockNoticeDialogs.this.host.onCancel();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					// Stops a second quick tap from dismissing twice and starting checkAndShow
					// again; the flag lives in this listener, so each dialog has its own.
					private boolean clicked;

					public void onClick(DialogInterface dialog, int which) {
						if (!clicked) {
							clicked = true;
							dialog.dismiss();
							controller.checkAndShow();
						}
					}
				}).create();

		if (content.startsWith("http")) {
			WebView webView = new WebView(context);
			// Links followed inside the page load in the same WebView, so the page stays within
			// the dialog.
			webView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return false;
				}
			});
			webView.loadUrl(content);
			dialog.setView(webView);
		} else {
			dialog.setMessage(content);
		}
		dialog.show();
	}

	/**
	 * Used when delisted-stock trading is enabled: it shows the host's notice message and lets the
	 * user go on to host.onConfirm or cancel.
	 */
	private void showDelistNotice() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("退市股票通知").setMessage(host.getNoticeMessage())
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						StockNoticeDialogs.this.host.onCancel();
					}
				})
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					private boolean clicked;

					public void onClick(DialogInterface dialog, int which) {
						if (!clicked) {
							clicked = true;
							dialog.dismiss();
							StockNoticeDialogs.this.host.onConfirm();
						}
					}
				});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Used when delisted-stock trading is disabled: it lists code, name and last trade date, and
	 * its single OK button ends with host.onCancel, so no order follows.
	 */
	private void showDelistInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append("股票代码：");
		// The code is left blank when the host has no stock info; name and date are appended as
		// given, so a null shows as "null".
		if (host.getStockInfo() != null) {
			sb.append(host.getStockInfo().getCode());
		}
		sb.append("\n股票名称：").append(host.getStockName())
				.append("\n最后交易日：").append(host.getLastTradeDate())
				.append("\n").append("不允许进行委托！");

		new AlertDialog.Builder(context).setTitle("退市股票通知")
				.setMessage(sb.toString()).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						StockNoticeDialogs.this.host.onCancel();
					}
				}).show();
	}

	/**
	 * Confirming this notice moves on to checkSignAndProceed rather than straight to
	 * host.onConfirm.
	 */
	private void showRiskStockNotice() {
		StringBuilder sb = new StringBuilder();
		sb.append("股票代码：");
		if (host.getStockInfo() != null) {
			sb.append(host.getStockInfo().getCode());
		}
		sb.append("\n股票名称：").append(host.getStockName()).append("\n")
				.append(host.getNoticeMessage());

		new AlertDialog.Builder(context).setTitle("风险警示股票通知")
				.setMessage(sb.toString()).setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						StockNoticeDialogs.this.host.onCancel();
					}
				})
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					private boolean clicked;

					public void onClick(DialogInterface dialog, int which) {
						if (!clicked) {
							clicked = true;
							dialog.dismiss();
							checkSignAndProceed();
						}
					}
				}).show();
	}

	/**
	 * An account already marked for this client and branch skips signing. Otherwise, a
	 * forbidden-sign text in the data cache cancels the flow and shows that text. Failing both,
	 * the session's permission decides between the signing agreement and the re-evaluation prompt.
	 */
	private void checkSignAndProceed() {
		if (TradeAccountHelper.isMarked(host.getClientId(), host.getBranchNo())) {
			host.onConfirm();
		} else {
			String forbidden = WinnerApplication.getInstance().getDataCache()
					.getString("trade_forbidden_sign");
			if (!StringUtils2.isEmpty(forbidden)) {
				// The host is told to cancel before the message appears, so the order is dropped
				// whatever the user taps.
				host.onCancel();
				new AlertDialog.Builder(context).setTitle("协议签署提示")
						.setMessage(forbidden)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
			} else if (hasTradePermission()) {
				// pick the risk agreement for the stock's market (SH / SZ)
				int codeType = host.getStockInfo() != null
						? BitMasks.maskHighByte(host.getStockInfo().getCodeType()) : 0;
				// Only the masked code types 4352 and 4608 get a stored agreement text. Any other
				// code type, or missing stock info (masked as 0), keeps this initial value.
				String riskInfo = "";
				if (codeType == 4352) {
					riskInfo = WinnerApplication.getInstance().getDataCache()
							.getString("special_block_sh_s");
				} else if (codeType == 4608) {
					riskInfo = WinnerApplication.getInstance().getDataCache()
							.getString("special_block_sz_s");
				}
				showRiskWarning(riskInfo);
			} else {
				showForbiddenNotice();
			}
		}
	}

	/**
	 * Permission needs a current session whose corp risk level is not "1" and whose corp valid
	 * flag is not "2"; with no session the user is sent to showForbiddenNotice.
	 */
	private boolean hasTradePermission() {
		ClientSession session = WinnerApplication.getInstance()
				.getTradeConfigManager().getCurrentSession();
		return session != null && !"1".equals(session.getCorpRiskLevel())
				&& !"2".equals(session.getCorpValidFlag());
	}

	/**
	 * Both buttons cancel the current order with host.onCancel first; re-evaluation then opens
	 * page "1-21-4-27-1" with two boolean extras.
	 */
	private void showForbiddenNotice() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(context.getResources().getString(
						R.string.forbidden_sign_alert_message))
				.setNegativeButton("重新测评", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						StockNoticeDialogs.this.host.onCancel();
						Intent intent = new Intent();
						intent.putExtra("limit_from_fzzqloginactivity", true);
						intent.putExtra("limit_trade_login_about", false);
						ActivityNavigator.navigateWithIntent(context, "1-21-4-27-1", intent);
					}
				})
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						StockNoticeDialogs.this.host.onCancel();
					}
				});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Sends client and branch as one batch string: client 1001 at branch 8 gives "1001,8". Credit
	 * accounts use MarginRiskSignPacket and others use BatchOperation, and the reply arrives on
	 * handler.
	 */
	private void submitSignRequest() {
		if (TradeAccountHelper.isCreditAccount()) {
			MarginRiskSignPacket request = new MarginRiskSignPacket();
			request.setBatchInfo(host.getClientId() + "," + host.getBranchNo());
			TradeRequestSender.sendRequest(request, handler);
		} else {
			BatchOperation operation = new BatchOperation();
			operation.setBatchInfo(host.getClientId() + "," + host.getBranchNo());
			TradeRequestSender.sendRequest(operation, handler);
		}
	}

	/**
	 * Needs function "1-27" for either notice. Market "Z" shows the delisting dialog chosen by the
	 * cache flag "trade_enable_delist", "S" shows the risk-stock notice, and every other case
	 * confirms at once.
	 */
	public void startSignFlow() {
		if (WinnerApplication.getInstance().getDataRepository().hasFunction("1-27")
				&& "Z".equals(host.getMarketType())) {
			if (WinnerApplication.getInstance().getDataCache()
					.getBoolean("trade_enable_delist")) {
				showDelistNotice();
			} else {
				showDelistInfo();
			}
		} else if (WinnerApplication.getInstance().getDataRepository().hasFunction("1-27")
				&& "S".equals(host.getMarketType())) {
			showRiskStockNotice();
		} else {
			host.onConfirm();
		}
	}

	/**
	 * Supplies the stock and account details the dialogs show or send, and receives the outcome of
	 * the flow.
	 */
	public interface DialogHost {
		void onConfirm();

		void onCancel();

		String getMarketType();

		String getLastTradeDate();

		String getNoticeMessage();

		SecurityCode getStockInfo();

		String getStockName();

		String getClientId();

		String getBranchNo();
	}
}
