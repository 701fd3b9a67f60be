/*
 * Adds a verification-code step to registration. The "get code" button sends a register request
 * (action 1) with the phone number, device IDs, platform name and optional recommender, then holds
 * the button through ItemUtils.protectView. When a 210 reply has no error and no certificate, the
 * user is told the code was sent. Activation passes the typed code to sendActiveRequest, or falls
 * back to the base flow when the code field is empty. A scaled banner image opens the activity
 * mapped to "openAccount".
 */
package com.wellebex.winner.application.hsactivity.register.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.armo.sdk.common.busi.macs.MacsRegOrActivePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.activitycontrol.ActivityMapping;
import com.wellebex.winner.application.activitycontrol.ActivityStruct;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.tools.Des3Filter;
import com.wellebex.winner.tools.ItemUtils;
import com.wellebex.winner.tools.Tool;

public class FzzqRegisterView extends RegisterView {
	private TextView mGetVerifyBtn;
	private EditText mVerifyEdit;
	private ImageView mKaihuView;
	private DisplayMetrics metrics;

	public FzzqRegisterView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Display metrics are cached so the banner below can be sized to the screen width.
		metrics = getResources().getDisplayMetrics();
		mGetVerifyBtn = (TextView) findViewById(2131690493);
		mGetVerifyBtn.setOnClickListener(mBtnClickListener);
		mVerifyEdit = (EditText) findViewById(2131690492);
		mKaihuView = (ImageView) findViewById(2131690495);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				2130838701);
		// Keeps the bitmap's aspect ratio at full screen width. Multiplying before dividing keeps
		// integer precision: for a 1080-pixel screen and a 720x360 bitmap, 1080*360/720 gives a
		// height of 540.
		int height = metrics.widthPixels * bitmap.getHeight() / bitmap.getWidth();
		mKaihuView.setLayoutParams(new LayoutParams(metrics.widthPixels, height));
		mKaihuView.setImageBitmap(bitmap);
		mKaihuView.setOnClickListener(mBtnClickListener);
		// Sets the button's initial enabled state from whatever the phone field already holds,
		// because the text watcher only reports later edits.
		registPhoneChanged(getRegistPhone());

	}
	@Override
	protected String getRegistHelpInfo() {
		return mParamConfig.getConfig("reg_help");
	}

	private void forwardToOpenAccount() {
		Intent intent = new Intent();
		// The target class comes from ActivityMapping under the key "openAccount" and is started
		// with an explicit intent and no extras.
		ActivityStruct struct = ActivityMapping.getInstance()
				.getAcitiActivityStruct("openAccount");
		Class<? extends Activity> className = struct.getClassName();
		intent.setClass(getContext(), className);
		getContext().startActivity(intent);
	}

	@Override
	protected void handleMessage(INetworkEvent msg) {
		// The base class runs first. For function 210 it already shows errors through
		// handleRegPacket and stores any certificate, so this override only adds the "code sent"
		// toast. The base also returns early, with its own toast, when the body is null.
		super.handleMessage(msg);
		switch (msg.getFunctionId()) {
		case 210:
			if (msg.getMessageBody() == null) {
				break;
			}
			MacsRegOrActivePacket packet = new MacsRegOrActivePacket(
					msg.getMessageBody());
			// An error number of 0 with an empty certificate marks a reply to the code request. A
			// reply that carries a certificate is an activation success and is left to the base
			// class.
			if (packet.getErrorNo() == 0 && TextUtils.isEmpty(packet.getCertificate())) {
				showToast("验证码已发送，请查收！");
			}
			break;
		default:
			break;
		}
	}

	private void sendRegisterRequest() {
		String phoneString = getRegistPhone();
		// The request goes out only for an input of at least 11 characters.
		if (TextUtils.isEmpty(phoneString) || phoneString.length() < 11) {
			showToast("手机号码输入不正确！");
			return;
		}
		// 关闭进度提示框
		mHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
		// 10秒等待
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				otherDoAction(null);
			}
		}, 10000);

		// 进行接口请求
		String time = WinnerApplication.getInstance().getParamConfig()
				.getConfig("reg_protect_time");
		// reg_protect_time is used only when it is a non-zero number. When it is empty,
		// non-numeric or "0", 60 is passed instead, so "30" gives 30 and "abc" gives 60.
		if (Tool.isEmpty(time) || !Tool.isNum(time) || time.equals("0")) {
			ItemUtils.protectView(mGetVerifyBtn, 60, true);
		} else {
			ItemUtils.protectView(mGetVerifyBtn, Integer.parseInt(time), true);
		}
		MacsRegOrActivePacket regPacket = new MacsRegOrActivePacket();
		regPacket.setActionIn((long) 1);
		String flatform = WinnerApplication.getInstance().getParamConfig()
				.getConfig("platfrom_full_name");
		if (TextUtils.isEmpty(flatform)) {
			flatform = "Aph";
		}
		regPacket.setClientVersion(flatform);
		regPacket.setVersion("6.5.2.1");

		TelephonyManager tm = (TelephonyManager) getContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		String ismi = tm.getSubscriberId();
		regPacket.setImei(imei);
		regPacket.setIsmi(ismi);

		// The recommender field exists only when reg_recommend enabled it in the base class.
		if (mRecommendEdit != null) {
			regPacket.setContent(mRecommendEdit.getText().toString());
		}

		String encrypForTel = WinnerApplication.getInstance()
				.getParamConfig()
				.getConfig("encrypt_for_tel");
		// When encrypt_for_tel is "1", the phone number is 3DES-encoded and sent with the extra
		// "wt"/"true" arguments. Otherwise it is sent as plain text.
		if ("1".equals(encrypForTel)) {
			String encryptedStr = Des3Filter.des3Filter.encode(phoneString);
			regPacket.setMobileTel(encryptedStr);
			MacsNetManager.sendRequest(regPacket, mHandler, "wt", "true");
		} else {
			regPacket.setMobileTel(phoneString);
			MacsNetManager.sendRequest(regPacket, mHandler);
		}
	}

	@Override
	protected void doActivation() {
		// An empty code field means plain activation without a code, which the base doActivation
		// handles.
		if (mVerifyEdit.getText().length() < 1) {
			super.doActivation();
			return;
		}
		// getRegistPhone also refreshes the cached mRegistPhone, which sendActiveRequest and
		// doPerfectCustomer read for the phone number.
		String phoneString = getRegistPhone();
		if (TextUtils.isEmpty(phoneString) || phoneString.length() < 11) {
			showToast("手机号码输入不正确！");
			return;
		}

		String verifyString = mVerifyEdit.getText().toString();
		if (TextUtils.isEmpty(verifyString)) {
			showToast("请输入验证码！");
			return;
		}

		showProgressDialog();
		sendActiveRequest(verifyString);
		// The recommender update goes out right after the activation request, without waiting for
		// its reply.
		doPerfectCustomer();

	}

	@Override
	public void initEditText(MySoftKeyBoard mySoftKeyBoard) {
		super.initEditText(mySoftKeyBoard);
		// 添加参数键盘
		mySoftKeyBoard.bindEditText(mVerifyEdit);
	}

	private OnClickListener mBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case 2131690493:
				AnalyticsUtil.onEvent(getContext(), "activation_code");
				sendRegisterRequest();
				break;
			case 2131690495:
				forwardToOpenAccount();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return 2130968790;
	}

	@Override
	protected void registPhoneChanged(String registPhone) {
		// The button is enabled only for exactly 11 characters while its label still reads
		// "获取验证码". A changed label keeps it disabled even when the number is valid.
		if(registPhone.length() == 11 && mGetVerifyBtn.getText().toString().equals("获取验证码")){
			mGetVerifyBtn.setEnabled(true);
		}else{
			mGetVerifyBtn.setEnabled(false);
		}
	}
}
