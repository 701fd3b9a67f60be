/*
 * Displays a redeem agreement web page from the url extra and keeps the agree button disabled
 * through a six-second countdown. Once the button is enabled, a click sends a
 * CashSignFastRedeemAgreementRequest; success closes the screen and an error shows the returned
 * code in a dialog. onCreate reads the extras before loading the page, finds the views before
 * building the web presenter, and builds the presenter before loading, because each step uses
 * fields the one before it sets.
 */
package com.cylelor.app.financial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.api.BaseFinancialHandler;
import com.cylelor.app.financial.api.ProgressMode;
import com.cylelor.app.financial.request.CashSignFastRedeemAgreementRequest;
import com.cylelor.app.webview.ExtendWebViewPresenter;
import com.cylelor.app.webview.FZWebView;
import com.cylelor.app.webview.PresenterContract;
import com.cylelor.app.webview.WebViewBuilder;
import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class RedeemAgreeActivity extends BaseFinancialActivity implements
		View.OnClickListener {

	private Button agreeButton;
	private Intent intent;
	private CountDownTimer countDownTimer;

	/** 赎回协议网页 */
	protected FZWebView webView;
	private String productName;
	protected PresenterContract.Presenter webViewHelper;
	private String url;

	private void initWebViewHelper() {
		// Needs webView already bound, so initViews11 must run first.
		webViewHelper = new ExtendWebViewPresenter(this, webView);
	}

	private void initViews11() {
		initViews();
		setContentLayout(R.layout.redeem_agree_activity);

		agreeButton = (Button) findViewById(R.id.btn_read_agree);
		webView = (FZWebView) findViewById(R.id.webView_agree);
	}

	/**
	 * 开启倒计时,6S过后才可签名
	 */
	private void startCountDown() {
		// Cancelling an earlier timer keeps two countdowns from writing to the same button.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Counts 6000 ms in 1000 ms ticks. Each tick shows whole seconds left by integer division,
		// so 4300 ms remaining displays 4.
		countDownTimer = new CountDownTimer(6000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				agreeButton.setText("请阅读协议(" + millisUntilFinished / 1000 + "秒)");
				agreeButton.setTextColor(getResources().getColor(
						R.color.login_info_delete_bg));
				// The button is disabled on each tick and enabled again only in onFinish.
				agreeButton.setEnabled(false);
			}

			@Override
			public void onFinish() {
				agreeButton.setText("我同意并签署上述协议");
				agreeButton.setEnabled(true);
				agreeButton.setTextColor(getResources().getColor(
						R.color.financial_product_name_text_1));
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
			}
		}.start();
	}

	private void readIntentExtras() {
		// 读取Intent携带的参数
		intent = this.getIntent();
		productName = intent.getStringExtra("productName");
		url = intent.getStringExtra("url");
	}

	private void submitAgreement() {
		RequestTask task = RequestManager
				.getInstance(RedeemAgreeActivity.this)
				.createTask(new CashSignFastRedeemAgreementRequest());
		// Shows a progress dialog while the request runs.
		new HttpRequest.RequestBuilder()
				.setRequestType(RequestType.HTTP)
				.setHandler(new BaseFinancialHandler<Object>(
						RedeemAgreeActivity.this,
						RedeemAgreeActivity.this,
						ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG, null) {
					@Override
					public void onSuccess2(Object data) {
						Logger.log("TAG", "--------success: 读取协议成功");
						RedeemAgreeActivity.this.finish();
					}

					@Override
					public void onError(String code) {
						RedeemAgreeActivity.this.showMessageDialog(code, null, true, null);
					}

					@Override
					public Type getTypeClass() {
						// Gives the Gson type used to parse the response, whose payload is left
						// untyped.
						return new TypeToken<StandardHttpResponse<Object>>() {
						}.getType();
					}
				}).setTask(task).execute();
	}

	/**
	 * 加载签署协议网页
	 */
	private void loadAgreementPage() {
		// The presenter's JavaScript context is attached before the page loads.
		new WebViewBuilder(this).setJavaScriptContext(
				webViewHelper.getJavaScriptContext()).build(webView);
		webView.loadPage(url);
	}

	@Override
	public void onClick(View v) {
		if (v != null && v.getId() == R.id.btn_read_agree) {
			submitAgreement();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntentExtras();
		initViews11();
		initWebViewHelper();
		loadAgreementPage();
		startCountDown();

		// 为控件添加事件
		setTitleText(productName);
		agreeButton.setOnClickListener(this);
		showContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so no tick touches the button after the screen is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
}
