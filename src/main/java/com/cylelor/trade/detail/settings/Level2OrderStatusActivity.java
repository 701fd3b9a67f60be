/*
 * Shows the user's Level-2 orders and, when a telephone number is stored in the flow-store config,
 * a phone row that opens a small popup which closes itself after three seconds. loadOrders posts
 * the device headers. listCallback stores the reply's list, may start a Level2Certification login,
 * and refreshes StatusAdapter. initPhonePopup builds the popup, the phone row's click listener
 * shows it, and dismissPhonePopup closes it. scheduleDismissTimer and cancelDismissTimer share the
 * timer and timerTask fields.
 */
package com.cylelor.trade.detail.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.cylelor.utilities.level2.core.ActiveToken;
import com.cylelor.utilities.level2.order.data.Level2OrderData;
import com.cylelor.utilities.level2.order.data.Level2OrderListData;
import com.cylelor.utilities.level2.order.handler.OrderListHandler;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

public class Level2OrderStatusActivity extends Activity {

    private static final String baseUrl = AppSettings.getInstance().getServerUrl();
    private static final String TAG = Level2OrderStatusActivity.class
            .getSimpleName();

    private LinearLayout phoneInfoLayout;

    private PopupWindow phonePopup;
    /**
     * A width in dp, converted with StringUtils2.dipToPx both for the popup size and for its
     * horizontal offset.
     */
    private final int popupWidth = 168;
    private Timer timer;
    private TimerTask timerTask;

    private ArrayList<Level2OrderData> orders = null;

    private StatusAdapter adapter = new StatusAdapter(this);

    /**
     * The popup is outside-touchable and focusable, with an empty BitmapDrawable background. Any
     * touch delivered to it dismisses it, and returning false lets the touch continue its normal
     * handling.
     */
    private void initPhonePopup() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.level2_phone_info_help_view, null);
        phonePopup = new PopupWindow(view, StringUtils2.dipToPx(popupWidth),
                WindowManager.LayoutParams.WRAP_CONTENT, false);
        phonePopup.setOutsideTouchable(true);
        phonePopup.setFocusable(true);
        phonePopup.setBackgroundDrawable(new BitmapDrawable());

        phonePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPhonePopup();
                return false;
            }
        });
    }

    private void showPhoneInfo() {
        String phone = WinnerApplication.getInstance().getFlowStore().getConfig("user_telephone");
        // StringUtils.isEmpty treats both null and "" as empty, and in that case the phone row is
        // hidden and no popup is built.
        if (StringUtils.isEmpty(phone)) {
            phoneInfoLayout.setVisibility(View.GONE);
        } else {
            initPhonePopup();
            final View phonePopupAnchor = findViewById(R.id.phone_info_right);
            final View popupParent = findViewById(R.id.show_phone_info);
            phoneInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Showing is skipped while the popup is already open, so repeated taps do not
                    // restart the three-second timer.
                    if (null != phonePopup && !phonePopup.isShowing()) {
                        scheduleDismissTimer();
                        // The x offset moves the popup left by its width minus the anchor's width,
                        // so the right edges line up. For example, 168dp is 336px at density 2,
                        // and with an 80px anchor x is -256. The y offset adds half the height
                        // difference between the row and the anchor.
                        phonePopup.showAsDropDown(phonePopupAnchor,
                                -StringUtils2.dipToPx(popupWidth)
                                        + phonePopupAnchor.getWidth(),
                                (popupParent.getHeight() - phonePopupAnchor
                                        .getHeight()) / 2);

                    }
                }
            });

            phoneInfoLayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.phone_label)).setText("( " + phone);
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so both fields are set to null and the next
     * schedule creates new ones.
     */
    private void cancelDismissTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    // 3 秒后自动关闭提示框
    private void scheduleDismissTimer() {
        // Cancelling first leaves both fields null, so the checks below always create a fresh
        // timer and task. Each show therefore replaces any pending dismissal.
        cancelDismissTimer();
        if (null == timer) {
            timer = new Timer();
        }
        if (null == timerTask) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the timer's background thread, so the dismissal is
                    // posted to the UI thread, where the PopupWindow has to be changed.
                    Level2OrderStatusActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissPhonePopup();
                        }
                    });
                }
            };
        }
        // Dismisses the popup 3000 ms after it is shown, unless it was closed earlier.
        timer.schedule(timerTask, 3000);
    }

    private void dismissPhonePopup() {
        try {
            if (null != phonePopup && phonePopup.isShowing()) {
                // A manual or touch-driven close also cancels the pending timer task.
                cancelDismissTimer();
                phonePopup.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from dismiss is logged and not passed on.
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
        }
    }


    private void loadOrders() {
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("Op-Station",
                DeviceInfo.getDeviceInfo(this));
        header.put("User-Agent",
                DeviceInfo.getUserAgent(this, true));
        header.put("activeToken",
                ActiveToken.buildToken(this));
        RequestTask r = new RequestTask.DnsRequestBuilder()
                .setBaseUrl(baseUrl)
                .setPath("/api/level2/order/list")
                .setMethod(RequestMethods.HttpMethod.POST).setHeaders(header).setParams(new HashMap<String, Object>())
                .build();
        new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP).setHandler(listCallback).setTask(r).execute();
    }

    private final OrderListHandler listCallback = new OrderListHandler() {

        public void onOrderList(Level2OrderListData data) {
            // A null reply clears the list. When the reply has a header and the certification is
            // not yet certified, a login is started.
            if (data == null) {
                orders = null;
            } else {
                orders = data.getList();
                if (data.getHeader() != null) {
                    Level2Certification level2Certification = Level2Certification.getOrCreate(Level2OrderStatusActivity.this);
                    if (!level2Certification.isCertified()) {
                        level2Certification.login();
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Exception e) {
            // Failures are only logged, and the list keeps its earlier content.
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage());
        }

        @Override
        public void successWithStandardResponse(Level2OrderListData data) {
            this.onOrderList((Level2OrderListData) data);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.level2_order_status);
        ListView lstView = (ListView) findViewById(R.id.lv_product_info);
        // The request is asynchronous, and its reply refreshes the adapter that is attached below.
        loadOrders();
        View emptyView = findViewById(R.id.empty_list_view);
        // The ListView shows this view whenever the adapter's isEmpty is true, that is, while
        // there are zero orders.
        lstView.setEmptyView(emptyView);
        lstView.setAdapter(adapter);

        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Level2OrderStatusActivity.this.finish();
            }
        });

        phoneInfoLayout = (LinearLayout) findViewById(R.id.phone_info_layout);
        // The flow store is refreshed before showPhoneInfo reads "user_telephone" from its config.
        WinnerApplication.getInstance().getFlowStore().refresh();

        showPhoneInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open popup and cancels its timer, so no dismissal task is left running for a
        // finished screen.
        dismissPhonePopup();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent.onPause pairs with onResume for the analytics session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Orders are requested again each time the screen resumes, so a fresh start sends one
        // request from onCreate and one from here.
        loadOrders();
        MobclickAgent.onResume(this);
    }

    /**
     * Reads the activity's orders list directly. getView builds a new Level2OrderView for each row
     * and ignores convertView.
     */
    public class StatusAdapter extends BaseAdapter {

        Context context;

        StatusAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return orders == null ? 0 : orders.size();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return new Level2OrderView(Level2OrderStatusActivity.this,
                    orders.get(position));
        }
    }

}
