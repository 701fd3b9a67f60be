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

import com.cylelor.app.config.AppConfigManager;
import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade3.as;
import com.wellebex.armo.sdk.common.trade3.ay;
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
	 * Saves a file's text content under the local name that fileNames maps its key to. It does
	 * nothing while fileNames is null. Empty content writes nothing.
	 */
	static Handler fileSaveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (fileNames == null)
				return;
			com.wellebex.armo.sdk.a.c.a_2 response = (com.wellebex.armo.sdk.a.c.a_2) msg.obj;
			com.wellebex.armo.sdk.common.a.d.e_2 fileContent = new com.wellebex.armo.sdk.common.a.d.e_2(response
					.g());
			String fileName = fileNames.get(fileContent.m());
			String textContent = fileContent.n();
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
							.putCache(fileName, null);

					AppConfigManager.getInstance(
							WinnerApplication.getInstance()).addAccount(
							fileName);
				}
			}
		}

	};

	private Activity activity;// 全友利页面
	private int	permissionType = 0;
	private final String openFlag = "O";
	private final String pendingFlag = "P";
	private final String closeFlag = "Q";
	private String flowType = this.pendingFlag;
	private boolean riskAgreed = false;// 用户是否阅读过风险告知书
	private boolean hasStockAccount = true;
	private as stockAccounts;// 用户账号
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

	/**
	 * Routes replies by function id: 225, 251, 415 and 407.
	 */
	private ResponseHandler responseListener = new ResponseHandler() {

		@Override
		public void onComplete() {
		}

		@Override
		public void handleResult(Message msg) {
			com.wellebex.armo.sdk.a.c.a_2 response = (com.wellebex.armo.sdk.a.c.a_2) msg.obj;
			byte[] data = response.g();
			int functionId = response.f();

			// 检查开通权限
			if (functionId == 225) {
				com.wellebex.armo.sdk.common.a.j.a_2 aRecordRequest = new com.wellebex.armo.sdk.common.a.j.a_2(data);
				if (TextUtils.isEmpty(com.cylelor.app.activitystack.R())
						|| com.cylelor.app.activitystack.R().equals("0")) {
					// 服务器缺少账号数据或者状态异常
					if(hasStockAccount){
						entrustView.onAccountRequired();						
					}
				}
			} else if (functionId == 251) {
				com.wellebex.armo.sdk.common.a.j.a_2 request = new com.wellebex.armo.sdk.common.a.j.a_2(225);
				request.a("account_data_char", "O");
				TradeRequestSender.sendBizRequestD(request, responseListener);

				StringUtils.showMessage(activity, "已开通泉友利权限，次日生效");
			}else if (functionId == 415) {
				// 查看开通权限
				ay clinetResponse = new ay(response.g());
				String accountData = clinetResponse.o();
				handleCheckResult(accountData);				
			}else if (functionId == 407) {
				// Looks for any account whose x() contains "k". If one is found, it goes on to the
				// permission query. If none is found, it starts the risk and protocol dialogs. An
				// empty list only shows a message.
				stockAccounts = new as(response.g());
				if (stockAccounts.h() > 0) {
					// 检查是否有符合条件的股东账号
					boolean hasSVAccount = false;
					for (int i = 0; i < stockAccounts.h(); i++) {
						stockAccounts.c(i);
						if(stockAccounts.x().contains("k")){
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
		public void dispatchResponse(com.wellebex.armo.sdk.a.c.a_2 response) {
			// Errors are shown in a dialog that cannot be cancelled. The dialog is skipped when
			// the page is gone or finishing.
			if (activity != null && (!activity.isFinishing())) {
				new AlertDialog.Builder(activity)
						.setTitle(R.string.dialog_title_waring_defalut)
						.setMessage(response.b()).setCancelable(false)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		}
	};

	/**
	 * Permission counts as present when accountData contains "O" anywhere. The result depends on
	 * riskAgreed: missing and agreed calls onPermissionMissing; missing and not agreed shows a
	 * dialog that navigates into the flow chosen by flowType; present and agreed calls
	 * onPermissionGranted; present and not agreed calls onAccountRequired.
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
	private void showRiskDialog() {
		String riskString = AppConfigManager.getInstance(
				activity).getConfigValue("url_agency_risk_str");
		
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
					// This uses the dialog field, which is assigned before show(). Both dialogs
					// reuse the field, so it always refers to the dialog last built.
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
		// AlertDialog.getButton returns null before show(), so the positive button can only be
		// disabled here. It stays off until the box is ticked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
	
	}
	
	
	private void showProtocolDialog() {
		LinearLayout inputLayout = (LinearLayout) ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.bjhg_qly_dialog, null);
		String protocalString = AppConfigManager.getInstance(
				activity).getConfigValue("url_agency_protocol_str");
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
					com.wellebex.armo.sdk.common.a.j.a_2 request = new com.wellebex.armo.sdk.common.a.j.a_2(251);
					request.a("exchange_type", "1");
					request.a("cbpacct_type", "001");
					// The open request carries stock_account only when the account list has
					// already been received.
					if (stockAccounts != null) {
						request.a("stock_account",
								stockAccounts.D());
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

	private void queryStockAccounts() {
		TradeRequestSender.sendBizRequestD(new ay(),responseListener);
	}

	/**
	 * permissionType 0 selects the pending flow and any other value selects the close flow. The
	 * flow only affects where the no-permission dialog navigates.
	 */
	public void requestPermission() {
		// 定义请求类型
		if(permissionType==0){
			flowType = this.pendingFlag;
		}else {
			flowType = this.closeFlag;
		}
		as request = new as();
		request.d_("1");
		TradeRequestSender.sendBizRequestD(request, responseListener);
	}

	/**
	 * 同意风险不知书，并开始请求权限
	 */
	public void agreeAndRequest() {
		// This must be set before the request, since handleCheckResult branches on it. Nothing in
		// this class sets it back to false.
		riskAgreed = true;
		requestPermission();
	}
	
	public interface PermissionCallback {
		void onAccountRequired();
		
		void onPermissionMissing();
		
		void onPermissionGranted();
	}
}
