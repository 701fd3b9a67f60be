/*
 * Runs an account-permission flow through a chain of trade requests that all report to one
 * responseListener. requestPermission sends a holder query (407). If any holder row's rights
 * contain "k", a user-info query (415) follows, and its account data together with riskAgreed
 * decides which PermissionCallback method fires or whether a prompt leading to another screen
 * appears. If no row matches, a risk dialog and then a protocol dialog must both be confirmed
 * before a 251 request is sent, and its reply triggers a 225 request. A separate static handler
 * saves downloaded file contents to app storage.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.storage.AccountStore;
import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.macs.MacsFileDownPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.QueryUserInfo;
import com.wellebex.armo.sdk.common.trade3.HolderInfoQuery;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

/**
 * 处理回购权限申请流
 * 
 */
public class PermissionHelper {

	static Map<String, String> fileNames = null;

	/**
	 * Maps the MacsFileDownPacket's file name through fileNames to a local name and writes
	 * non-empty content to that file in app-private storage. After a successful write, it clears
	 * the cached value and the AccountStore entry under the same name. A failed create or write
	 * leaves both untouched. Nothing happens while fileNames is null.
	 */
	static Handler fileSaveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (fileNames == null)
				return;
			ResponseMessage response = (ResponseMessage) msg.obj;
			MacsFileDownPacket fileContent = new MacsFileDownPacket(response
					.getMessageBody());
			String fileName = fileNames.get(fileContent.getFileName());
			String textContent = fileContent.getFileContent();
			if (!TextUtils.isEmpty(textContent)) {
				File file = WinnerApplication.getInstance().getFileStreamPath(
						fileName);
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						file = null;
					}
				}
				if (file != null) {
					try {
						FileWriter output = new FileWriter(file);
						output.write(textContent);
						output.flush();
						output.close();
					} catch (Exception ioe) {
						return;
					}

					WinnerApplication.getInstance().getDataCache()
							.setValue(fileName, null);

					AccountStore.getInstance(
							WinnerApplication.getInstance()).remove(
							fileName);
				}
			}
		}

	};

	private Activity activity;// 全友利页面
	/**
	 * 0 selects the pending flag in requestPermission; any other value selects the close flag.
	 */
	private int	permissionType = 0;
	private final String openFlag = "O";
	private final String pendingFlag = "P";
	private final String closeFlag = "Q";
	/**
	 * Read only when choosing the next_activity_id extra in handleCheckResult's prompt.
	 */
	private String flowType = this.pendingFlag;
	/**
	 * Set by agreeAndRequest and never cleared, so every later check by this helper goes straight
	 * to the callbacks.
	 */
	private boolean riskAgreed = false;// 用户是否阅读过风险告知书
	/**
	 * Cleared when no holder row has "k" rights; while it is false, a successful 225 reply calls
	 * no callback.
	 */
	private boolean hasStockAccount = true;
	/**
	 * Keeps the 407 result and its row cursor, which the protocol dialog reads for the account.
	 */
	private HolderInfoQuery stockAccounts;// 用户账号
	/**
	 * Holds whichever of the risk or protocol dialogs was created last; the check box listeners
	 * enable this dialog's positive button.
	 */
	AlertDialog dialog;
	private PermissionCallback entrustView;
	public PermissionHelper(Activity activity, int persmissionType,
			PermissionCallback entrustView) {
		this.activity = activity;
		this.entrustView = entrustView;
		this.permissionType = persmissionType;
	}

	public static void init() {
	}

	private ResponseHandler responseListener = new ResponseHandler() {

		@Override
		public void onComplete() {
		}

		@Override
		public void handleResult(Message msg) {
			ResponseMessage response = (ResponseMessage) msg.obj;
			byte[] data = response.getMessageBody();
			int functionId = response.getFunctionId();

			// 检查开通权限
			if (functionId == 225) {
				// A reply counts as success when its error number is empty or "0"; only then, and
				// only while hasStockAccount is true, does onAccountRequired fire.
				TradePacket aRecordRequest = new TradePacket(data);
				if (TextUtils.isEmpty(aRecordRequest.getErrorNum())
						|| aRecordRequest.getErrorNum().equals("0")) {
					// 服务器缺少账号数据或者状态异常
					if(hasStockAccount){
						entrustView.onAccountRequired();						
					}
				}
			} else if (functionId == 251) {
				// After the 251 request succeeds, a 225 request with account_data_char "O" follows
				// through the same listener, and the confirmation message is shown at once without
				// waiting for that reply.
				TradePacket request = new TradePacket(225);
				request.setInfoByParam("account_data_char", "O");
				TradeRequestSender.sendBizRequestD(request, responseListener);

				StringUtils.showMessage(activity, "已开通泉友利权限，次日生效");
			}else if (functionId == 415) {
				// 查看开通权限
				QueryUserInfo clinetResponse = new QueryUserInfo(response.getMessageBody());
				// The account data string alone decides the outcome in handleCheckResult.
				String accountData = clinetResponse.getAccountData();
				handleCheckResult(accountData);				
			}else if (functionId == 407) {
				// Looks for any account whose holder rights contain "k". If one is found, it goes on to the
				// permission query. If none is found, it starts the risk and protocol dialogs. An
				// empty list only shows a message.
				stockAccounts = new HolderInfoQuery(response.getMessageBody());
				if (stockAccounts.getRowCount() > 0) {
					// 检查是否有符合条件的股东账号
					boolean hasSVAccount = false;
					for (int i = 0; i < stockAccounts.getRowCount(); i++) {
						stockAccounts.setIndex(i);
						if(stockAccounts.getHolderRights().contains("k")){
							hasSVAccount = true;
							break;
						}
					}
					if (hasSVAccount) {
						hasStockAccount = true;
						queryStockAccounts();						
					}else {
						hasStockAccount = false;
						showRiskDialog();
					}					
				}else {
					StringUtils.showMessage(activity, "没有沪A的股东账号");
				}
			}
		}

		@Override
		public void dispatchResponse(ResponseMessage response) {
			if (activity != null && (!activity.isFinishing())) {
				new AlertDialog.Builder(activity)
						.setTitle(R.string.dialog_title_waring_defalut)
						.setMessage(response.getErrorInfo()).setCancelable(false)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		}
	};

	/**
	 * Account data that is blank or lacks "O" counts as missing permission. With riskAgreed set,
	 * missing permission calls onPermissionMissing and present permission calls
	 * onPermissionGranted. Without it, present permission calls onAccountRequired and missing
	 * permission shows a prompt. For example, accountData "AO" with riskAgreed false reaches
	 * onAccountRequired.
	 */
	private void handleCheckResult(String accountData){
		
		if (StringUtils.isBlank(accountData)
				|| !accountData.contains("O")) {
			// 服务器缺少账号数据或者状态异常
			if (riskAgreed) {// 已阅读风险告知书，则直接开始流程
				entrustView.onPermissionMissing();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("权限申请");
				builder.setMessage("没有泉友利权限!请先开通.");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Confirming opens another screen through ActivityNavigator, with
								// a next_activity_id extra chosen by whether flowType is the
								// pending flag.
								Intent it = new Intent();
								it.putExtra("next_activity_id",
										flowType.equals(pendingFlag) ? "1-21-11-12"
												: "1-21-11-13");
								ActivityNavigator.navigateWithIntent(activity,
										"1-21-11-15", it);
							}
						});
				builder.setCancelable(false);
				builder.show();
			}

		} else {
			if (riskAgreed) {
				entrustView.onPermissionGranted();
			} else {
				//有权限，不需要开通
				entrustView.onAccountRequired();
			}
		}
	
	}
	/**
	 * Shows the risk text stored under url_agency_risk_str with a check box. Confirming with the
	 * box checked opens the protocol dialog, while cancel ends the flow there.
	 */
	private void showRiskDialog() {
		String riskString = AccountStore.getInstance(
				activity).getValue("url_agency_risk_str");
		
		LinearLayout inputLayout = (LinearLayout) ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.bjhg_qly_dialog, null);
		((TextView) inputLayout.findViewById(R.id.bjhg_qly_content))
				.setText(riskString);
		final CheckBox checkBox = (CheckBox) inputLayout
				.findViewById(R.id.qly_check);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
				} else {
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
				}
			}

		});

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("风险揭示书");
		builder.setView(inputLayout);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (checkBox.isChecked()) {
					showProtocolDialog();
				}
			}
		});
		builder.setCancelable(false);
		dialog = builder.create();
		dialog.show();
		// Dialog buttons exist only after show(), so the positive button is disabled here, after
		// showing, and stays off until the box is checked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
	
	}
	
	
	/**
	 * Uses the same layout as the risk dialog but shows the protocol text from
	 * url_agency_protocol_str. Confirming with the box checked sends the 251 request, whose reply
	 * continues in responseListener.
	 */
	private void showProtocolDialog() {
		LinearLayout inputLayout = (LinearLayout) ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.bjhg_qly_dialog, null);
		String protocalString = AccountStore.getInstance(
				activity).getValue("url_agency_protocol_str");
		// 设置协议的内容
		((TextView) inputLayout.findViewById(R.id.bjhg_qly_content))
				.setText(protocalString);
		final CheckBox checkBox = (CheckBox) inputLayout
				.findViewById(R.id.qly_check);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
				} else {
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
				}

			}

		});

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("权限申请");
		builder.setView(inputLayout);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (checkBox.isChecked()) {
					TradePacket request = new TradePacket(251);
					request.setInfoByParam("exchange_type", "1");
					request.setInfoByParam("cbpacct_type", "001");
					// Uses the stock account at the row where the 407 scan left the cursor; since
					// this dialog is reached only when no row matched, that is the last row.
					if (stockAccounts != null) {
						request.setInfoByParam("stock_account",
								stockAccounts.getStockAccount());
					}
					TradeRequestSender.sendBizRequestD(request,
							responseListener);
				}
			}
		});
		builder.setCancelable(false);
		dialog = builder.create();
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
	}

	/**
	 * Sends the user-info query; its 415 reply goes to handleCheckResult.
	 */
	private void queryStockAccounts() {
		TradeRequestSender.sendBizRequestD(new QueryUserInfo(),responseListener);
	}

	/**
	 * Sets flowType from permissionType, then sends a holder query for exchange type "1"; the 407
	 * reply starts the chain in responseListener.
	 */
	public void requestPermission() {
		// 定义请求类型
		if(permissionType==0){
			flowType = this.pendingFlag;
		}else {
			flowType = this.closeFlag;
		}
		HolderInfoQuery request = new HolderInfoQuery();
		request.setExchangeType("1");
		TradeRequestSender.sendBizRequestD(request, responseListener);
	}

	/**
	 * 同意风险不知书，并开始请求权限
	 */
	public void agreeAndRequest() {
		// Set before the request so that handleCheckResult, reached later through the 415 reply,
		// already sees it.
		riskAgreed = true;
		requestPermission();
	}
	
	/**
	 * onAccountRequired comes from a successful 225 reply or from permission found without
	 * riskAgreed; onPermissionMissing and onPermissionGranted come only from handleCheckResult
	 * with riskAgreed set.
	 */
	public interface PermissionCallback {
		void onAccountRequired();
		
		void onPermissionMissing();
		
		void onPermissionGranted();
	}
}
