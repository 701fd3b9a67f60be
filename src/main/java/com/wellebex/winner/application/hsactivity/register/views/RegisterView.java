/*
 * Lays out a phone registration and activation form: it inflates the subclass layout, finds the
 * phone field, shows a recommender field when reg_recommend is set, and wires the activate button.
 * Requests go through MacsNetManager with mHandler. The handler dismisses progress and sends
 * accepted replies to handleMessage, which dispatches by function ID: 210 for register/activate
 * replies, 51206 for recommender info. A 210 reply with a certificate stores the phone,
 * certificate and registered flag in the flow store and notifies the listener.
 * MyStockRegisterGuideView's syncing flag is set when activation is sent and cleared on failures.
 */
package com.wellebex.winner.application.hsactivity.register.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.mystock.view.MyStockRegisterGuideView;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.armo.sdk.common.busi.customer.CustomerUserInfoAccomplishPacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsRegOrActivePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.function.TextViewWatcher;
import com.wellebex.winner.application.hsactivity.base.hsinterface.TextSizeListener;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.data.paramconfig.ParamConfig;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.tools.Des3Filter;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

public abstract class RegisterView extends LinearLayout {
	protected ParamConfig mParamConfig;
	protected EditText mRegistPhoneEdit;
	protected EditText mRecommendEdit;
	private OnRegisterListener listener;
	/**
	 * Caches the phone text. It is refreshed only by getRegistPhone and doActivation, and read by
	 * the request builders and handleRegPacket.
	 */
	private String mRegistPhone;

	public RegisterView(Context context) {
		super(context);
		initBase();
	}

	private void initBase() {
		// Runs from the constructor, so mParamConfig must be set before the layout and help text
		// are read. getLayoutId and getRegistHelpInfo are called before subclass fields are
		// assigned, so overrides may use only base state such as mParamConfig.
		mParamConfig = WinnerApplication.getInstance().getParamConfig();
		inflate(getContext(), getLayoutId(), this);
		mRegistPhoneEdit = (EditText) findViewById(2131690491);
		// When the flag is off, mRecommendEdit stays null, and every use of it checks for null.
		boolean isShow = mParamConfig
				.getConfigBoolean("reg_recommend");
		if (isShow) {
			if (findViewById(2131691787) != null) {
				findViewById(2131691787).setVisibility(VISIBLE);
			}
			mRecommendEdit = (EditText) findViewById(2131691788);
		}
		findViewById(2131690494).setOnClickListener(activeClickListener);
		TextView helpView = (TextView) findViewById(2131691792);
		if (helpView != null) {
			helpView.setText(getRegistHelpInfo());
		}
		// EditText增加输入显示
		TextViewWatcher textViewWatcher = new TextViewWatcher(1, 11);
		// Each change the watcher reports is passed as a string to the registPhoneChanged hook.
		textViewWatcher.setTextSizeListener(new TextSizeListener() {

			@Override
			public void handler(CharSequence s) {
				registPhoneChanged(s.toString());
			}
		});
		mRegistPhoneEdit.addTextChangedListener(textViewWatcher);
	}
	
	/**
	 * Does nothing by default; subclasses override it to react to phone edits.
	 */
	protected void registPhoneChanged(String registPhone){
		
	}

	protected abstract int getLayoutId();

	protected abstract String getRegistHelpInfo();

	public void setOnRegisterListener(OnRegisterListener listener) {
		this.listener = listener;
	}

	public interface OnRegisterListener {
		void showProgressDialog();

		void dismissProgressDialog();

		void registerSuccess();

		void otherDoAction(Object object);
	}

	protected final void showToast(String msg) {
		Tool.showToast(msg);
	}

	/**
	 * These listener relays are no-ops until setOnRegisterListener has been called.
	 */
	protected final void showProgressDialog() {
		if (listener != null)
			listener.showProgressDialog();
	}

	protected final void dismissProgressDialog() {
		if (listener != null)
			listener.dismissProgressDialog();
	}

	protected final void registerSuccess() {
		if (listener != null)
			listener.registerSuccess();
	}

	protected final void otherDoAction(Object object) {
		if (listener != null)
			listener.otherDoAction(object);
	}

	// 输入栏目添加键盘控制
	public void initEditText(MySoftKeyBoard mySoftKeyBoard) {
		// 添加参数键盘
		mySoftKeyBoard.bindEditText(mRegistPhoneEdit);
		if (mRecommendEdit != null) {
			mySoftKeyBoard.bindEditText(mRecommendEdit);
		}
	}

	/**
	 * Progress is dismissed for every reply. A reply counts as success when either the return code
	 * is 0 or the error number is "0". Other replies show the server's error text and clear the
	 * syncing flag.
	 */
	protected Handler mHandler = new HsHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			final INetworkEvent event = (INetworkEvent) msg.obj;
			dismissProgressDialog();
			if (event.getReturnCode() == 0 || event.getErrorNo().equals("0")) {
				RegisterView.this.handleMessage(event);
			} else {
				showToast(event.getErrorInfo());
				MyStockRegisterGuideView.setIsSyncing(false);
			}
		}

		@Override
		public void errorResult() {
			dismissProgressDialog();
			MyStockRegisterGuideView.setIsSyncing(false);
		}
	};

	/**
	 * A null body shows "无返回数据", clears syncing and stops. Function IDs other than 210 and 51206
	 * are ignored.
	 */
	protected void handleMessage(INetworkEvent msg) {
		byte[] data = msg.getMessageBody();
		if (data == null) {
			showToast("无返回数据");
			MyStockRegisterGuideView.setIsSyncing(false);
			return;
		}
		switch (msg.getFunctionId()) {
		// 注册数据
		case 210:
			handleRegPacket(data);
			break;
		case 51206:
			CustomerUserInfoAccomplishPacket packet = new CustomerUserInfoAccomplishPacket(
					data);
			if (packet.getErrorNo() != 0) {
				showToast("推荐人信息发送失败！");
			}
			break;
		}

	}

	protected void handleRegPacket(byte[] data) {
		final MacsRegOrActivePacket packet = new MacsRegOrActivePacket(data);
		// On a non-zero error number, the alert is built inside post() so it is shown on the
		// view's UI thread with the server's error text.
		if (packet.getErrorNo() != 0) {
			MyStockRegisterGuideView.setIsSyncing(false);
			post(new Runnable() {
				
				@Override
				public void run() {
					String info = packet.getErrorInfo();
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
							getContext())
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setCancelable(true).setTitle(2131296636)
							.setMessage(info);
					alertBuilder.setPositiveButton(android.R.string.ok, null);
					alertBuilder.create().show();
				}
			});
			return;
		}
		// Only a non-empty certificate counts as activation success. An empty one with no error
		// leaves everything unchanged, which is the reply the subclass treats as "code sent". The
		// stored phone is the cached mRegistPhone.
		String msgInfo = packet.getCertificate();
		if (!TextUtils.isEmpty(msgInfo)) {
			WinnerApplication.getInstance().getFlowStore()
					.setConfig("user_telephone", mRegistPhone);
			WinnerApplication.getInstance().getFlowStore()
					.setConfig("user_cert", msgInfo);
			WinnerApplication.getInstance().getFlowStore()
					.setConfig("is_registed", "true");
			showToast("激活成功！");
			registerSuccess();
		}

	}

	/**
	 * Reads the field and updates the cache, so callers that need mRegistPhone current must call
	 * this first.
	 */
	public final String getRegistPhone() {
		mRegistPhone = mRegistPhoneEdit.getText().toString();
		return mRegistPhone;
	}

	/**
	 * 执行激活逻辑
	 */
	protected void doActivation() {
		// Refreshes the cache directly, then needs at least 11 characters before sending anything.
		mRegistPhone = mRegistPhoneEdit.getText().toString();
		if (TextUtils.isEmpty(mRegistPhone) || mRegistPhone.length() < 11) {
			showToast("手机号码输入不正确！");
			return;
		}
		showProgressDialog();
		sendActiveRequest(null);
		doPerfectCustomer();
	}

	/**
	 * 发送激活请求
	 * 
	 * @param setPwd 验证码，为null时不设置
	 */

	protected void sendActiveRequest(String setPwd) {
		// 活动数据包
		MacsRegOrActivePacket p = new MacsRegOrActivePacket();
		// Action 2 is the activation request. With a code, the code goes in the password field and
		// the customer field is set to "0"; with null, neither is set.
		p.setActionIn((long) 2);
		if (setPwd != null) {
			p.setPwd(setPwd);
			p.setCustomer("0");
		}
		TelephonyManager tm = (TelephonyManager) getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		String ismi = tm.getSubscriberId();
		p.setImei(imei);
		p.setIsmi(ismi);
		String flatform = WinnerApplication.getInstance().getParamConfig()
				.getConfig("platfrom_full_name");
		if (TextUtils.isEmpty(flatform)) {
			flatform = "Aph";
		}
		p.setClientVersion(flatform);
		p.setVersion("6.5.2.1");
		String encrypForTel = WinnerApplication.getInstance()
				.getParamConfig()
				.getConfig("encrypt_for_tel");
		// The phone is 3DES-encoded when encrypt_for_tel is "1", matching the rule used by the
		// register and recommender requests.
		if ("1".equals(encrypForTel)) {
			String encryptedStr = Des3Filter.des3Filter.encode(
					mRegistPhone);
			p.setMobileTel(encryptedStr);
			MacsNetManager.sendRequest(p, mHandler, "wt",
					"true");
		} else {
			p.setMobileTel(mRegistPhone);
			MacsNetManager.sendRequest(p, mHandler);
		}
		// Set after sending; the handler's error paths reset it to false.
		MyStockRegisterGuideView.setIsSyncing(true);
	}

	/**
	 * Sent only when the recommender field exists and is non-empty. Both the recommender and the
	 * user phone follow the same encryption setting. The reply arrives as function 51206.
	 */
	protected void doPerfectCustomer() {
		if (mRecommendEdit != null) {
			String recommendPhone = mRecommendEdit.getText().toString();
			if (!TextUtils.isEmpty(recommendPhone)) {
				CustomerUserInfoAccomplishPacket p = new CustomerUserInfoAccomplishPacket();
				String encrypForTel = WinnerApplication.getInstance()
						.getParamConfig()
						.getConfig("encrypt_for_tel");
				if ("1".equals(encrypForTel)) {// 加密
					String encryptedSale = Des3Filter.des3Filter.encode(recommendPhone);
					p.setSalesMobile(encryptedSale);
					String encryptedStr = Des3Filter.des3Filter.encode(mRegistPhone);
					p.setMobileTel(encryptedStr);
					MacsNetManager.sendRequest(p, mHandler, "wt", "true");
				} else {// 不加密
					p.setSalesMobile(recommendPhone);
					p.setMobileTel(mRegistPhone);
					MacsNetManager.sendRequest(p, mHandler);
				}
			}
		}
	}

	private OnClickListener activeClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case 2131690494:
				// The analytics event is logged after doActivation, including when validation
				// stops it early.
				doActivation();
				AnalyticsUtil.onEvent(getContext(), "activation_activate");
				break;
			}

		}
	};
}
