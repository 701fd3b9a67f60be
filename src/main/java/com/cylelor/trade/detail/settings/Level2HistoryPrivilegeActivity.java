/*
 * Shows the user's history privilege records from the server, plus an optional phone-number row
 * with a small help popup. loadPrivileges posts to the history endpoint from onCreate and again on
 * every onResume. The shared callback replaces the privileges field and notifies HistoryAdapter,
 * which reads that same field for its count and rows. refreshPhoneInfo hides the phone row when no
 * telephone is stored; otherwise it builds the popup and wires a click that shows it and starts a
 * three-second auto-hide. The timer, the popup's touch interceptor and onDestroy all close the
 * popup through dismissPhonePopup, which also cancels any pending hide.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.level2.order.data.Level2HistoryPrivilegeData;
import com.cylelor.utilities.level2.order.data.Level2HistoryPrivilegeListData;
import com.cylelor.utilities.level2.order.handler.HistoryPrivilegeListHandler;
import com.cylelor.utilities.level2.core.ActiveToken;
import com.cylelor.utilities.repo.exception.RequestException;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestTask;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

public class Level2HistoryPrivilegeActivity extends Activity {

    /**
     * Static and final, so the server URL is read once when the class loads; every later request
     * in this screen uses that same base.
     */
    private static final String hostUrl = AppSettings.getInstance().getServerUrl();
    private static final String TAG = Level2OrderStatusActivity.class.getSimpleName();
    /**
     * Width in dp; dpToPx converts it both for the PopupWindow width and for the x offset that
     * right-aligns the popup with the arrow view.
     */
    private final int popupWidth = 168;

    /**
     * Rows for the adapter. It stays null until a response arrives, and becomes null again after a
     * null response; getCount turns null into 0 so the ListView shows its empty view.
     */
    private ArrayList<Level2HistoryPrivilegeData> privileges = null;
    private HistoryAdapter adapter = new HistoryAdapter(this);
    private LinearLayout phoneInfoLayout;
    private PopupWindow phonePopup;
    /**
     * Pending auto-hide timer and task. Both are null whenever no hide is scheduled, which is the
     * state cancelHideTimer restores.
     */
    private Timer hideTimer;
    private TimerTask hideTask;

    /**
     * Result handler for loadPrivileges. A success reaches onData through
     * successWithStandardResponse; onData swaps the list and triggers a redraw.
     */
    private final HistoryPrivilegeListHandler callback = new HistoryPrivilegeListHandler() {
        @Override
        public void onFailure(Exception e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage());
            // A toast appears only when the failure has a message: a RequestException shows its
            // own message, any other exception shows the generic network-error string. A failure
            // with a null message is only logged, as an empty string.
            if (e.getMessage() != null) {
                if (e instanceof RequestException) {
                    Toast.makeText(Level2HistoryPrivilegeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Level2HistoryPrivilegeActivity.this, getString(R.string.level2_network_error), Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Whatever getList returns becomes the adapter's data, with no copying or filtering, so an
        // empty list and a null body both end with zero rows.
        public void onData(Level2HistoryPrivilegeListData data) {
            if (data == null) {
                privileges = null;
            } else {
                privileges = data.getList();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void successWithStandardResponse(Level2HistoryPrivilegeListData responseBody) {
            onData((Level2HistoryPrivilegeListData) responseBody);
        }
    };

    /**
     * The popup is created non-focusable and then set focusable and outside-touchable. A
     * background drawable is set so that touches outside it can close it.
     */
    private void buildPhonePopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.level2_phone_info_help_view, null);
        phonePopup = new PopupWindow(view, DisplayUtils.dpToPx(popupWidth), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        phonePopup.setOutsideTouchable(true);
        phonePopup.setFocusable(true);
        phonePopup.setBackgroundDrawable(new BitmapDrawable());
        // Any touch the popup intercepts closes it. Returning false leaves the touch unconsumed,
        // so normal handling still runs.
        phonePopup.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                dismissPhonePopup();
                return false;
            }
        });
    }

    /**
     * Reads the telephone stored under "user_telephone" in the flow store config; an empty or null
     * value hides the whole row. Otherwise each call builds a fresh popup and replaces the click
     * listener.
     */
    private void refreshPhoneInfo() {
        String phone = WinnerApplication.getInstance().getFlowStore().getConfig("user_telephone");
        if (StringUtils.isEmpty(phone)) {
            phoneInfoLayout.setVisibility(View.GONE);
        } else {
            buildPhonePopup();
            // 设置弹窗
            final View phoneInfoRight = findViewById(R.id.phone_info_right);
            final View showPhoneInfoView = findViewById(R.id.show_phone_info);
            phoneInfoLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Skips the click while the popup is already showing, so a second auto-hide is
                    // never stacked on a visible popup.
                    if (phonePopup != null && !phonePopup.isShowing()) {
                        scheduleAutoHide();
                        // The x offset is the arrow width minus the popup width, which lines up
                        // the two right edges. For example, 168 dp at density 2 is 336 px, so a 48
                        // px arrow gives -288. The y offset is half the height gap between the row
                        // and the arrow.
                        phonePopup.showAsDropDown(phoneInfoRight, -DisplayUtils.dpToPx(popupWidth) + phoneInfoRight.getWidth(), (showPhoneInfoView.getHeight() - phoneInfoRight.getHeight()) / 2);
                    }
                }
            });

            phoneInfoLayout.setVisibility(View.VISIBLE);
            TextView phoneLabel = (TextView) findViewById(R.id.phone_label);
            // The label shows the stored number after an opening parenthesis and a space.
            phoneLabel.setText("( " + phone);
        }
    }

    /**
     * Cancels and drops both the timer and its task so scheduleAutoHide can build new ones; it
     * does nothing when neither exists.
     */
    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    private void scheduleAutoHide() {
        // a TimerTask cannot be scheduled twice, so start from a fresh timer and task
        cancelHideTimer();
        if (hideTimer == null) {
            hideTimer = new Timer();
        }
        if (hideTask == null) {
            hideTask = new TimerTask() {
                @Override
                public void run() {
                    Level2HistoryPrivilegeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissPhonePopup();
                        }
                    });
                }
            };
        }
        // Fires after 3000 ms on the timer's own thread. It posts the dismiss through
        // runOnUiThread because the popup must be touched on the UI thread.
        hideTimer.schedule(hideTask, 3000);
    }

    /**
     * Cancels the pending hide before dismissing. An IllegalArgumentException thrown while
     * dismissing is logged instead of propagated.
     */
    private void dismissPhonePopup() {
        try {
            if (phonePopup != null && phonePopup.isShowing()) {
                cancelHideTimer();
                phonePopup.dismiss();
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
        }
    }

    /**
     * Sends the device, user-agent and activeToken headers with an empty parameter map as a POST
     * to /api/level2/ticket/history. Each call issues a new request whose result goes to callback.
     */
    private void loadPrivileges() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Op-Station", DeviceInfo.getDeviceInfo(this));
        headers.put("User-Agent", DeviceInfo.getUserAgent(this, true));
        headers.put("activeToken", ActiveToken.buildToken(this));
        RequestTask task = new RequestTask.DnsRequestBuilder()
                .setBaseUrl(hostUrl).setPath("/api/level2/ticket/history")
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
        // Must run before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.level2_history_privilege);

        ListView listview = (ListView) findViewById(R.id.lv_product_info);
        // The callback only touches the privileges field and the adapter, and both exist from
        // field initialization, so the request can start before the adapter is attached.
        loadPrivileges();
        listview.setEmptyView(findViewById(R.id.empty_list_view));
        listview.setAdapter(adapter);

        // 返回键实现
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must be assigned before refreshPhoneInfo, which reads phoneInfoLayout in both of its
        // branches.
        phoneInfoLayout = (LinearLayout) findViewById(R.id.phone_info_layout);
        WinnerApplication.getInstance().getFlowStore().getActivityDataList();
        refreshPhoneInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the popup here also cancels the pending timer, so the hide task will not run
        // after the screen is gone.
        dismissPhonePopup();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so the analytics session brackets the
        // visible time.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen returns to the foreground.
        loadPrivileges();
        MobclickAgent.onResume(this);
    }

    /**
     * Reads the enclosing activity's privileges field directly, so swapping that field and calling
     * notifyDataSetChanged is enough to refresh.
     */
    public class HistoryAdapter extends BaseAdapter {
        Context context;

        HistoryAdapter(Context _context) {
            super();
            this.context = _context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, which also drives isEmpty.
            return privileges == null ? 0 : privileges.size();
        }

        @Override
        public Object getItem(int position) {
            return privileges.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Ignores convertView and builds a new row view on every call.
            return new Level2HistoryPrivilegeView(Level2HistoryPrivilegeActivity.this, privileges.get(position));
        }
    }
}
