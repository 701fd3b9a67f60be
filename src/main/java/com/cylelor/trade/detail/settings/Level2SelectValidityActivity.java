/*
 * Lets the user pick a Level2 validity period and pay for it. On creation a product list is
 * fetched by POST and shown through ValidityAdapter. The chosen price, product id and duration
 * arrive by a broadcast that is registered only between onStart and onStop. Tapping the pay bar
 * either sends the user to log in, with isPaying carrying the wish to pay over to onResume, or
 * opens a confirmation popup whose confirm button posts the order. The pay callback finishes this
 * screen on both success and failure, opening a success or failure activity. A checkbox and an
 * agreement popup switch the pay bar between enabled and disabled.
 */
package com.cylelor.trade.detail.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.config.Config;
import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.level2.activities.ActivitiesManager;
import com.cylelor.utilities.level2.core.ActiveToken;
import com.cylelor.utilities.level2.certification.CertificationStatus;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.cylelor.utilities.level2.order.ExpireDaysManager;
import com.cylelor.utilities.level2.order.handler.OrderPaySuccessHandler;
import com.cylelor.utilities.level2.order.handler.OrderValidityListHandler;
import com.cylelor.utilities.level2.order.data.Level2OrderPaySuccessData;
import com.cylelor.utilities.level2.order.data.Level2OrderValidityData;
import com.cylelor.utilities.level2.order.data.Level2OrderValidityListData;
import com.cylelor.utilities.level2.state.Level2Listener;
import com.cylelor.utilities.level2.state.Level2State;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;

public class Level2SelectValidityActivity extends Activity implements Level2Listener {
    /**
     * Read once, when the class is initialised, so a server address changed in Config afterwards
     * is not seen here.
     */
    private static final String serverAddress = Config.getInstance().getServerAddress();
    private static final String logTag = Level2SelectValidityActivity.class.getSimpleName();
    private ImageView backButton;
    private TextView payMoneyText, phoneNumberText, payFont1Text, payFont2Text, payNowText, serviceAgreementText;
    private LinearLayout payNowLayout, contentLayout;
    private RelativeLayout payNowBar;
    private CheckBox agreementCheckBox;
    private ListView productList;
    private ClientSession currentAccount;
    private ImageView payNowArrow;
    /**
     * Set only by the selection broadcast. currentPrice stays null until a period is chosen, and
     * the pay bar refuses to go on while it is null.
     */
    private String currentPrice = null, productId = null;
    /**
     * Null until the list request succeeds; while it is null the adapter reports zero rows.
     */
    private ArrayList<Level2OrderValidityData> validityList = null;
    /**
     * duration first comes from the selection broadcast and is shown in the confirmation popup.
     * After a successful payment it is overwritten by the server's value, together with payAmount
     * and createTime.
     */
    private String duration = null, payAmount = null, createTime = null;
    private PopupWindow paymentPopup, agreementPopup;
    /**
     * Set when a pay tap leads away to login or another screen. The next onResume reads it to
     * decide whether to open the confirmation, then clears it.
     */
    private boolean isPaying = false;
    /**
     * Created in a field initializer with this activity as its context. It reads validityList from
     * the enclosing activity and keeps no copy of its own.
     */
    private ValidityAdapter validityAdapter = new ValidityAdapter(this);
    private final OrderValidityListHandler validityListCallback = new OrderValidityListHandler() {

		// Replaces the whole list and refreshes the ListView. If the result holds a null list, the
		// adapter simply shows zero rows.
		public void onListReceived(Level2OrderValidityListData result) {
			validityList = result.getList();
			validityAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(Exception e) {
			Log.e(logTag, e.getMessage() == null ? "" : e.getMessage());

		}

		@Override
		public void successWithStandardResponse(Level2OrderValidityListData o) {
			onListReceived((Level2OrderValidityListData) o);
		}
    	
    };
    private final OrderPaySuccessHandler payCallback = new OrderPaySuccessHandler() {

		// Steps run in this order: store the returned order details; start certification login if
		// not yet certified; open the success screen with those three values as extras; finish
		// this screen; then ask ActivitiesManager to fetch and ExpireDaysManager to refresh the
		// expire-day count.
		protected void onPaySuccess(Level2OrderPaySuccessData result) {
			duration = result.getDuration();
			payAmount = result.getPayAmount();
			createTime = result.getCreateTime();
			Level2Certification certification = Level2Certification.getOrCreate(Level2SelectValidityActivity.this);
			// Login is only started here, not awaited, and the success screen opens at once.
			if(!certification.isCertified()){
				certification.login();
			}
			Intent intents =new Intent();
			intents.setClass(Level2SelectValidityActivity.this, Level2PaySuccessActivity.class);
			intents.putExtra("duration",duration);
			intents.putExtra("payAmount",payAmount);
			intents.putExtra("createTime",createTime);
			startActivity(intents);
			finish();
			ActivitiesManager.getOrCreate(Level2SelectValidityActivity.this).fetch();
			ExpireDaysManager.obtain(Level2SelectValidityActivity.this).refreshExpireDays();
		}

		@Override
		public void onFailure(Exception e) {
            Log.e(logTag, e.getMessage() == null ? "" : e.getMessage());
			String defaultMessage = e.getMessage();
			// A RepoException of type RESPONSE_ERROR_INNER_ISSUES has its message replaced by a
			// fixed Chinese text telling the user there was a network problem and to retry later.
			// Any other exception passes its own message, which may be null, to the failure
			// screen.
			if((e instanceof RepoException) && ((RepoException)e).getErrorType() == RepoException.ErrorType.RESPONSE_ERROR_INNER_ISSUES){
				defaultMessage = "网络异常，请稍后重试！";
			}

			Intent intent = new Intent();
			intent.setClass(Level2SelectValidityActivity.this, Level2PayFailureActivity.class);
			intent.putExtra("message", defaultMessage);
			startActivity(intent);
			finish();
		}

		@Override
		protected void successWithStandardResponse(Level2OrderPaySuccessData o) {
			onPaySuccess((Level2OrderPaySuccessData) o);
		}
    	
    };
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each matching broadcast overwrites price, product id and duration together, so a
			// broadcast missing one extra leaves that field null. Only a non-null price updates
			// the amount shown on screen.
			if(intent.getAction().equals("com.cylelor.trade.detail.settings")){

				currentPrice = intent.getStringExtra("currentPrice");
				productId = intent.getStringExtra("productId");
				duration = intent.getStringExtra("duration");
				if(currentPrice != null)
					payMoneyText.setText(currentPrice);
			}
		}
	};

	@Override
	public void Level2Notification(Level2State state){
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.level2_select_validity);
		payMoneyText = (TextView) findViewById(R.id.tv_pay_money);
		productList = (ListView)findViewById(R.id.lv_product_info);
		// validityList starts as null in every new instance, so the product list is requested on
		// each creation.
		if(validityList == null){
			requestProductList();
		}
		productList.setAdapter(validityAdapter);
		currentAccount = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
		payNowBar = (RelativeLayout) findViewById(R.id.rl_pay_now);
		agreementCheckBox = (CheckBox) findViewById(R.id.cb_level2_read_agreement);
		// The box works in reverse. Checked means "not agreed" and disables the pay bar; unchecked
		// means "agreed" and enables it.
		agreementCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					applyDisagreedStyle();
				}
				else{
					applyAgreedStyle();
				}
			}
		});
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		payNowLayout = (LinearLayout) findViewById(R.id.ll_pay_now);
		// Paying needs a selected price. With no session, the user is sent to log in. Sessions of
		// right type 2, 3 or 4 go to ActivityNavigator with the route code "1-21-1". Any other
		// session gets the confirmation popup at once. isPaying is set before any of these
		// branches, so onResume can carry on the flow after a trip away.
		payNowLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Re-read on every tap because login on another screen can change the session
				// after onCreate.
				currentAccount = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
				if(currentPrice != null){
					isPaying = true;
					if(currentAccount != null){
						if(currentAccount.isRightType2() || currentAccount.isRightType3() || currentAccount.isRightType4()){
							ActivityNavigator.navigateAfterLogin(Level2SelectValidityActivity.this, "1-21-1", null);
						}
						else{
							showPaymentConfirmation();
						}
					}
					else{
						ActivityNavigator.navigateAfterLogin(Level2SelectValidityActivity.this, null, null);
					}
				}
				else{
					Toast.makeText(Level2SelectValidityActivity.this, R.string.level2_select_validity_toast, Toast.LENGTH_SHORT).show();
				}
			}
		});
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		serviceAgreementText = (TextView) findViewById(R.id.about_service_agreement);
		serviceAgreementText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LayoutInflater mLayoutInflater = LayoutInflater.from(Level2SelectValidityActivity.this);
				View view = mLayoutInflater.inflate(R.layout.sign_agreement_level2_service,null);
				// A new popup is built on every tap, sized to the current height of the content
				// area and anchored to its bottom. The agreement page URL is the
				// NEW_SHARE_SERVER_ADDRESS meta-data value plus a fixed path.
				agreementPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, contentLayout.getHeight());
				Button dBtn = (Button) view.findViewById(R.id.disagree_service_agreement_btn);
				Button aBtn = (Button) view.findViewById(R.id.agree_service_agreement_btn);
				WebView mWebView = (WebView) view.findViewById(R.id.web_content);		
				String url = Config.getInstance().getMetaData("NEW_SHARE_SERVER_ADDRESS") + "level2/protocol_content_free.html";				
				mWebView.loadUrl(url);
				WebSettings webSettings = mWebView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				agreementPopup.showAtLocation(contentLayout, Gravity.BOTTOM, 0, 0);
				dBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						applyDisagreedStyle();
						// setChecked also fires the checkbox listener, which applies the same
						// style a second time, so the box and the pay bar stay consistent.
						agreementCheckBox.setChecked(true);
						agreementPopup.dismiss();
					}
				});
				aBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						applyAgreedStyle();
						// Unchecking the box means "agreed", matching the reversed meaning used by
						// the checkbox listener.
						agreementCheckBox.setChecked(false);
						agreementPopup.dismiss();
					}
				});
			}
		});
		phoneNumberText = (TextView) findViewById(R.id.tv_phone_number);
		phoneNumberText.setText(DeviceInfo.getUserTelephone(Level2SelectValidityActivity.this));
		payFont1Text = (TextView) findViewById(R.id.tv_pay_font1);
		payFont2Text = (TextView) findViewById(R.id.tv_pay_font2);
		payNowArrow = (ImageView) findViewById(R.id.iv_pay_now);
		payNowText = (TextView) findViewById(R.id.tv_pay_now);
		// When DeviceInfo.isApi16 is true, the four text views of the phone-number row are set to
		// text size 14.
		if(DeviceInfo.isApi16()){
			((TextView)findViewById(R.id.tv_phone_number_before)).setTextSize(14);
			phoneNumberText.setTextSize(14);
			((TextView)findViewById(R.id.tv_phone_number_after)).setTextSize(14);
			((TextView)findViewById(R.id.tv_phone_number_next)).setTextSize(14);
		}
	}
	/**
	 * Posts an empty parameter map with device and user-agent headers. The reply goes to
	 * validityListCallback, which fills the list.
	 */
	private void requestProductList(){
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Op-Station", DeviceInfo.getDeviceInfo(this));
		headers.put("User-Agent", DeviceInfo.getUserAgent(this, true));
		HashMap<String, Object> params = new HashMap<String, Object>();
		RequestTask task = new RequestTask.DnsRequestBuilder()
		.setMethod(RequestMethods.HttpMethod.POST)
		.setBaseUrl(serverAddress)
		.setPath("api/level2/product/list")
		.setParams(params)
		.setHeaders(headers)
		.build();
		new HttpRequest.RequestBuilder()
		.setType(RequestType.HTTP)
		.setCallback(validityListCallback)
		.setTask(task)
		.execute();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Completes a pay tap that went through login. If the user comes back with a right type 1
		// session and isPaying is still set, the confirmation opens now. The flag is then cleared
		// in every case, so a later ordinary resume does not reopen the popup.
		if(WinnerApplication.getInstance().getTradeConfigManager()
				.getCurrentSession() != null && WinnerApplication.getInstance()
				.getTradeConfigManager().getCurrentSession()
				.isRightType1() && isPaying){
			showPaymentConfirmation();
		
		}
		isPaying = false;
	}
	/**
	 * Enables the pay bar and gives it the active colours and arrow icon. applyDisagreedStyle is
	 * its exact counterpart and disables the bar.
	 */
	private void applyAgreedStyle(){
		payNowLayout.setClickable(true);
		payNowBar.setBackgroundColor(getResources().getColor(R.color.level2_sevice_agreement_agree));
		payFont1Text.setTextColor(getResources().getColor(R.color.level2_order_activate));
		payFont2Text.setTextColor(getResources().getColor(R.color.level2_order_activate));
		payMoneyText.setTextColor(getResources().getColor(R.color.level2_order_activate));
		payNowText.setTextColor(getResources().getColor(R.color.level2_order_activate));
		payNowArrow.setBackgroundResource(R.drawable.level2_arrow_icon_1);
	}
	private void applyDisagreedStyle(){
		payNowBar.setBackgroundColor(getResources().getColor(R.color.level2_sevice_agreement_disagree));
		payNowLayout.setClickable(false);
		payFont1Text.setTextColor(getResources().getColor(R.color.level2_sevice_agreement_disagree_font));
		payFont2Text.setTextColor(getResources().getColor(R.color.level2_sevice_agreement_disagree_font));
		payMoneyText.setTextColor(getResources().getColor(R.color.level2_sevice_agreement_disagree_font));
		payNowText.setTextColor(getResources().getColor(R.color.level2_sevice_agreement_disagree_font));
		payNowArrow.setBackgroundResource(R.drawable.level2_arrow_2);
	}
	/**
	 * isPaying is cleared first, so a later onResume cannot open a second popup. If the
	 * certification state is UNREGISTERED or UNKNOWN, register() is started without waiting before
	 * the popup is built. The popup shows the selected duration, the price and the user's phone
	 * number.
	 */
	private void showPaymentConfirmation(){
		isPaying = false;
		if(Level2Certification.getOrCreate(Level2SelectValidityActivity.this).getState() ==
				CertificationStatus.UNREGISTERED || Level2Certification.getOrCreate(Level2SelectValidityActivity.this).getState() ==
				CertificationStatus.UNKNOWN ){
			Level2Certification.getOrCreate(Level2SelectValidityActivity.this).register();
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.payment_confirmation, null);
		TextView durationText = (TextView) view.findViewById(R.id.level2_pay_duration);
		durationText.setText(duration);
		TextView moneyText = (TextView) view.findViewById(R.id.tv_pay_money);
		moneyText.setText(currentPrice);
		TextView telephoneText = (TextView) view.findViewById(R.id.tv_phone_num);
		telephoneText.setText(DeviceInfo.getUserTelephone(this));
		paymentPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, contentLayout.getHeight());
		paymentPopup.showAtLocation(contentLayout, Gravity.BOTTOM, 0, 0);
		Button hasKnowCancelButton = (Button) view.findViewById(R.id.has_know_cancel);
		hasKnowCancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paymentPopup.dismiss();
			}
		});
		Button hasKnowButton = (Button) view.findViewById(R.id.has_know_button);
		hasKnowButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				paymentPopup.dismiss();
				currentAccount = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
				// The order request carries the phone number, the product id when one was chosen,
				// and, when a session exists, a pay token that ActiveToken builds from the
				// session's client id and password.
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("mobile", DeviceInfo.getUserTelephone(Level2SelectValidityActivity.this));
				if(productId != null){
					params.put("productId", productId);
				}
				if(currentAccount != null){
					String payToken = ActiveToken.buildTokenWithParts(Level2SelectValidityActivity.this, currentAccount.getClientId(),currentAccount.getPassword());
					params.put("payToken", payToken);
				}
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Op-Station", DeviceInfo.getDeviceInfo(Level2SelectValidityActivity.this));
				headers.put("User-Agent", DeviceInfo.getUserAgent(Level2SelectValidityActivity.this, true));
				headers.put("DeviceID", DeviceInfo.getImei(Level2SelectValidityActivity.this));
				// Posted to api/level2/order/pay. payCallback handles the reply and finishes this
				// screen on both success and failure.
				RequestTask task = new RequestTask.DnsRequestBuilder()
				.setMethod(RequestMethods.HttpMethod.POST)
				.setBaseUrl(serverAddress)
				.setPath("api/level2/order/pay")
				.setParams(params)
				.setHeaders(headers)
				.build();
				new HttpRequest.RequestBuilder()
				.setType(RequestType.HTTP)
				.setCallback(payCallback)
				.setTask(task)
				.execute();
				// Disabling the pay bar right after sending stops a second order being started
				// from this screen while the first is still pending.
				payNowLayout.setClickable(false);
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Because the receiver is registered here and unregistered in onStop, selection broadcasts
		// reach this screen only while it is visible. One sent while it is stopped never reaches
		// it.
		IntentFilter filter = new IntentFilter();
        filter.addAction("com.cylelor.trade.detail.settings");
		registerReceiver(receiver,filter);
	}
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
	}
	@Override
	public boolean showMessage(String message) {
		return false;
	}
	public class ValidityAdapter extends BaseAdapter{
		Context context;
		public ValidityAdapter(Context context){
			this.context = context;
		}
		@Override
		public int getCount() {
			// Reports zero rows until the list arrives, so the ListView asks for no positions
			// while the list is null.
			return validityList == null ? 0 : validityList.size();
		}

		@Override
		public Object getItem(int position) {
			return validityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is built on every call, and convertView is never reused.
			return new Level2OrderValidityView(Level2SelectValidityActivity.this, validityList.get(position));
		}
		
	}
}
