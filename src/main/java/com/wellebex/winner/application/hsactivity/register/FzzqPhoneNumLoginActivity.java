/*
 * Phone-number registration screen: it puts a RegisterView inside a scroll view with a custom soft
 * keyboard and reacts to the view's callbacks. After a successful registration, openHome starts
 * the follow-up requests (Level2 login and data, my-stock activation, WeChat binding), sends a
 * refresh broadcast and updates analytics user data. It then routes by the "next_activity_id"
 * extra or returns RESULT_OK to the caller. The activity adds itself to HsActivityManager history
 * in onCreate and removes itself in finish().
 */
package com.wellebex.winner.application.hsactivity.register;

import com.cylelor.app.xf.R;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.financial.activity.BaseActivity;
import com.cylelor.app.http.mystock.ActivatePath;
import com.cylelor.app.http.mystock.MyStockHttpHandler;
import com.cylelor.app.http.mystock.MyStockHttpResponse;
import com.cylelor.app.http.other.UnionidMappingPath;
import com.cylelor.app.xf.utils.CountlyUserDataUtils;
import com.cylelor.app.xf.wxbindlog.WxBindLogUtil;
import com.cylelor.homepage.model.Helper;
import com.cylelor.trade.detail.settings.Level2OrderDetailActivity;
import com.cylelor.utilities.level2.activities.ActivitiesManager;
import com.cylelor.utilities.level2.certification.Level2CertificationManager;
import com.cylelor.utilities.level2.order.Level2OrderManager;
import com.cylelor.utilities.platform.PlatformUtils;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.handler.GsonStandardHttpHandler;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.parameter.ParameterBuilder;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.activitycontrol.HsActivityManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.mystock.MyStockDownLoadUtil;
import com.wellebex.winner.application.hsactivity.register.views.FzzqRegisterView;
import com.wellebex.winner.application.hsactivity.register.views.RegisterView;
import com.wellebex.winner.application.hsactivity.trade.base.activity.FzzqLoginActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;

import java.lang.reflect.Type;

public class FzzqPhoneNumLoginActivity extends BaseActivity {

    private static final String TAG = FzzqPhoneNumLoginActivity.class.getSimpleName();

    /**
     * 注册视图
     */
    RegisterView mRegisterView;
    protected MySoftKeyBoard mSoftKeyBoardForEditText;
    private RelativeLayout mRelativeLayout;
	/**
	 * -1 means the caller passed no tradeType; it is forwarded only when it differs from -1.
	 */
	private int tradeType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The matching removal happens in finish(), so every exit path from this screen must go
        // through finish().
        HsActivityManager.getInstance().addActivityToHistory(this);
        setContentView(R.layout.register);
        setCustomTitle(R.string.register_login);
		tradeType = getIntent().getIntExtra("tradeType", -1);

        findViews();

    }

    /**
     * 设置布局控件
     */
    private void findViews() {
        // Tapping text2 opens an SMS composer with a preset recipient and body. If no app can
        // handle it, the exception is logged and the analytics event is still sent.
        TextView sendMessageTextView = (TextView) findViewById(android.R.id.text2);
        sendMessageTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri smsToUri = Uri.parse("smsto:12345");
                Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                mIntent.putExtra("sms_body", "16");
                try {
                    startActivity(mIntent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
                }
                AnalyticsUtil.onEvent(FzzqPhoneNumLoginActivity.this, "activation_message");
            }
        });

        ScrollView scrollView = (ScrollView) findViewById(R.id.register);
        // The keyboard gets its scroll view before it is handed to initEditText, and the listener
        // is set before the view is added.
        mSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
        mSoftKeyBoardForEditText.setScrollView(scrollView);

        mRegisterView = new FzzqRegisterView(this);
        mRegisterView.setOnRegisterListener(mRegisterListener);
        mRegisterView.initEditText(mSoftKeyBoardForEditText);

        scrollView.addView(mRegisterView);

        // May be null if the layout lacks this id; showRelativeLayout checks for that.
        mRelativeLayout = (RelativeLayout) findViewById(android.R.id.background);
    }

    @Override
    public void finish() {
        HsActivityManager.getInstance().removeActivityFromHistory(this);
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onEvent(this, "activation");
    }

    /**
     * The progress callbacks also dismiss the soft keyboard. registerSuccess leads into openHome,
     * and otherDoAction ignores its argument and only reveals the background layout.
     */
    private RegisterView.OnRegisterListener mRegisterListener = new RegisterView.OnRegisterListener() {

        @Override
        public void showProgressDialog() {
            FzzqPhoneNumLoginActivity.this.showProgressDialog(getString(R.string.other_data_loading_tip));
            mSoftKeyBoardForEditText.dismiss();
        }

        @Override
        public void registerSuccess() {
            openHome();
        }

        @Override
        public void dismissProgressDialog() {
            FzzqPhoneNumLoginActivity.this.dismissProgressDialog();
            mSoftKeyBoardForEditText.dismiss();
        }

        @Override
        public void otherDoAction(Object arg) {
            showRelativeLayout();
        }
    };

    public void openHome() {
        // The phone number saved in the flow store is passed as is, possibly null, to both the
        // activation and the WeChat binding requests.
        String telephone = WinnerApplication.getInstance().getFlowStore().getConfig("user_telephone");
        Level2CertificationManager.getInstance(this).login();
        ActivitiesManager.getInstance(this).fetch();
        Level2OrderManager.getInstance(this).retrieveExpeireDay();
        sendMyStocksActiveRequest(telephone);

				// The WeChat ids come from encrypted preferences. A missing key yields null, which
				// skips the binding request.
				SharedPreferences data = EncryptedSharedPreferences.getInstance(this, "com.cylelor.openaccount.wx");
				String unionId = data.getString("unionid", null);
				String openId = data.getString("openid", null);
				bindWXAndPhoneNum(unionId, openId, telephone);
//         登录成功后发送消息刷新广播

				sendBroadcast(new Intent("com.cylelor.app.MessageView.Refresh"));

				AnalyticsUtil.setUserData(this, CountlyUserDataUtils.getCustomData(this));

        // The incoming intent is reused, so its extras travel on. "level2_order_page" opens
        // Level2OrderDetailActivity, "zhi_bo_page" opens FzzqLoginActivity unchanged, and any
        // other value opens FzzqLoginActivity with activity_id "1-21-1", tradeType and CLEAR_TOP.
        Intent intent = getIntent();
        String nextActivityId = intent.getStringExtra("next_activity_id");
        if (nextActivityId != null) {
            if (nextActivityId.equals("level2_order_page")) {
                intent.setClass(this, Level2OrderDetailActivity.class);
                startActivity(intent);
                finish();
            } else if (nextActivityId.equals("zhi_bo_page")) {
                intent.setClass(this, FzzqLoginActivity.class);
                startActivity(intent);
                finish();
            } else {
				if (tradeType != -1) {
					intent.putExtra("tradeType", tradeType);
				}
                intent.putExtra("activity_id", "1-21-1");
                intent.setClass(this, FzzqLoginActivity.class);
                // setFlags replaces any flags the reused intent already had rather than adding to
                // them.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            // Without a next page, the caller receives RESULT_OK together with its own intent.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

		private void bindWXAndPhoneNum(String unionId, String openId, String phoneNum) {
				// These two calls run every time, even when the ids are missing and no binding
				// request is sent.
				WxBindLogUtil.invalideMobile(getApplicationContext());
				WxBindLogUtil.checkWeixinInfo(getApplicationContext());

				if (unionId != null && openId != null) {
						// The binding result needs no handling: success is ignored and a failure
						// is only logged, with a fallback message when the exception has none.
						GsonStandardHttpHandler<Void> wxHandler = new GsonStandardHttpHandler<Void>() {
								@Override
								public Type getTypeClass() {
										return new TypeToken<StandardHttpResponse<Void>>() {

										}.getType();
								}

								@Override
								public void successWithStandardResponse(Void arg) {
								}

								@Override
								public void onFailure(Exception e) {
										Log.e(TAG, e.getMessage() != null ? e.getMessage() : "map wx failure", e);
								}
						};

						final HttpParameter parameter = ParameterBuilder.getInstance(FzzqPhoneNumLoginActivity.this)
								.build(new UnionidMappingPath(unionId, openId, phoneNum));

						final RepoAccess repoAccess = new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(wxHandler).Build(parameter);
						repoAccess.execute();
				}
		}

    public void showRelativeLayout() {
        if (mRelativeLayout != null) {
            mRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void sendMyStocksActiveRequest(String telephone) {
        // A GET request for activation, built from the phone number.
        HttpParameter activateParameter = ParameterBuilder
                .getInstance(this).build(new ActivatePath(telephone), HttpAdapter.RequestMethod.GET);

        RepoAccess.Builder repoAccessBuilder = new RepoAccess.Builder();

        MyStockHttpHandler<Void> myStockActiviteHttpHandler = new MyStockHttpHandler<Void>() {

            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "my stock activate error" : e.getMessage());
                activityFailed();
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<MyStockHttpResponse<Void>>() {
                }.getType();
            }

            // The active token is stored before the my-stock download starts, so the download runs
            // after the token is saved.
            @Override
            protected void onSuccess(MyStockHttpResponse<Void> response) {
                super.onSuccess(response);
                PlatformUtils.setActiveToken(FzzqPhoneNumLoginActivity.this, response.getActiveToken());
                myStockSync();
            }

            private void myStockSync() {
                MyStockDownLoadUtil myStockDownLoadUtil = new MyStockDownLoadUtil(FzzqPhoneNumLoginActivity.this);
                myStockDownLoadUtil.doDownLoad(true);
            }

			// A failure only logs and shows the sync-result toast with both flags false;
			// openHome's routing does not depend on it.
			private void activityFailed() {
						Helper.showSyncMyStockResultToast(getApplicationContext(), false, false);
				}
		};

		// Request type, handler and parameters are chained onto one builder and executed right
		// away.
		repoAccessBuilder.RepoType(RepoType.HTTP).ResponseHandler(myStockActiviteHttpHandler).Build(activateParameter).execute();
	}

}
