/*
 * Order overview screen that fetches the order list on create and on each resume. It shows either
 * the header with expiry details or an empty-state layout. When a header arrives, it also starts a
 * certification login if the user is not yet certified. The activity banner opens the activation
 * agreement screen and closes this one, unless the flow store reports no unreceived activity. A
 * public static field points to the newest instance between onCreate and onDestroy.
 */
package com.cylelor.trade.detail.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.cylelor.utilities.level2.order.data.Level2OrderListData;
import com.cylelor.utilities.level2.order.handler.OrderListHandler;
import com.cylelor.utilities.level2.core.ActiveToken;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestTask;
import com.wellebex.winner.application.base.WinnerApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Level2OrderDetailActivity extends Activity {
    private static final String hostUrl = AppSettings.getInstance().getServerUrl();
    private static final String TAG = Level2OrderDetailActivity.class.getSimpleName();
	private RelativeLayout emptyLayout;
	private Level2OrderActivateView activateView;
    private Level2OrderListHeader listHeader;

    /**
     * Set to the newest instance in onCreate and set to null in onDestroy.
     */
    public static Level2OrderDetailActivity instance = null;
    private final OrderListHandler callback = new OrderListHandler() {
        @Override
        public void onFailure(Exception e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage());
        }

        // A null body, or a body without header data, shows the empty layout. With a header, the
        // empty layout is hidden and the header is filled. Only that path checks certification and
        // calls login when the user is not certified.
        public void onData(Level2OrderListData data) {
            if (data == null) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                if (data.getHeader() != null) {
                    listHeader.setData(data.getHeader());
                    Level2Certification cert = Level2Certification.getOrCreate(getApplicationContext());
                    if (!cert.isCertified()) {
                        cert.login();
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void successWithStandardResponse(Level2OrderListData responseBody) {
            onData((Level2OrderListData) responseBody);
        }
    };

    /**
     * Same header set as the privilege list, posted with an empty parameter map to
     * /api/level2/order/list; the result goes to callback.
     */
    private void loadOrders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Op-Station", DeviceInfo.getDeviceInfo(this));
        headers.put("User-Agent", DeviceInfo.getUserAgent(this, true));
        headers.put("activeToken", ActiveToken.buildToken(this));
        RequestTask task = new RequestTask.DnsRequestBuilder()
                .setBaseUrl(hostUrl).setPath("/api/level2/order/list")
                .setMethod(RequestMethods.HttpMethod.POST)
                .setHeaders(headers)
                .setParams(new HashMap<String, Object>()).build();
        new HttpRequest.RequestBuilder().setType(RequestType.HTTP)
                .setCallback(callback).setTask(task)
                .execute();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.level2_orderdetail_out);

        instance = this;

        listHeader = (Level2OrderListHeader) findViewById(R.id.level2_order_list_header);
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_null_order);
		LinearLayout ll_all_study_space = (LinearLayout) findViewById(R.id.ll_all_study_space);
        // Runs after listHeader and emptyLayout are found, because onData writes to both.
        loadOrders();
		
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The study-space row opens StudyActivity and keeps this screen on the stack.
		ll_all_study_space.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Level2OrderDetailActivity.this, StudyActivity.class);
				startActivity(intent);
			}
		});

		//获取活动信息
        WinnerApplication.getInstance().getFlowStore().getActivityDataList();
		// 监听活动广告条的点击事件
		activateView = (Level2OrderActivateView) findViewById(R.id.level_2order_activities_entry);
		activateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.trackEvent(
						Level2OrderDetailActivity.this,
						"level2_order_page_activity_banner_click_count");
				// With no unreceived activity, a long toast says "You have already taken part in
				// this activity" and nothing opens.
				if(!WinnerApplication.getInstance().getFlowStore().hasUnreceivedActivity()){
					Toast.makeText(Level2OrderDetailActivity.this, "您已参加过此活动",Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent();
				intent.setClass(Level2OrderDetailActivity.this,Level2ActivateAgreeActivity.class);
				startActivity(intent);
				// Closing this screen after starting the agreement screen means Back does not
				// return here.
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
        // Removes the banner's ActivitiesManager registration before the screen goes away; it is
        // skipped if the view was never found.
        if(activateView != null){
            activateView.unregisterListener();
        }
        instance = null;
		super.onDestroy();
	}

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads orders every time the screen returns to the foreground.
        loadOrders();
        MobclickAgent.onResume(this);
    }
}
