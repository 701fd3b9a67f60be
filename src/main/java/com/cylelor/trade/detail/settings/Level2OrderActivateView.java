/*
 * Banner row that shows the title of the first activity in the flow store's activity list, and
 * hides itself when that list is empty. Each constructor inflates and styles the layout, runs
 * refreshActivity, then registers with ActivitiesManager. Manager notifications are posted to the
 * view's queue, so refreshActivity runs on the UI thread. The owner calls unregisterListener to
 * remove the registration.
 */
package com.cylelor.trade.detail.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.level2.activities.ActivitiesCallback;
import com.cylelor.utilities.level2.activities.ActivitiesManager;
import com.cylelor.utilities.level2.activities.ActivitiesNotifyData;
import com.cylelor.utilities.level2.activities.data.Level2ActivitiesData;
import com.cylelor.utilities.level2.state.Level2State;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.Iterator;

public class Level2OrderActivateView extends LinearLayout implements ActivitiesCallback {
    /**
     * Also used as the listener key, so every instance registers and unregisters under this same
     * key.
     */
    private static final String TAG = Level2OrderActivateView.class.getSimpleName();
    private TextView titleText;
    private ImageView arrowImage;

    public Level2OrderActivateView(Context context) {
        super(context);
        initView();
        ActivitiesManager activitiesManager = ActivitiesManager.getOrCreate(context);
        activitiesManager.addListener(TAG, this);
    }

    public Level2OrderActivateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        ActivitiesManager activitiesManager = ActivitiesManager.getOrCreate(context);
        activitiesManager.addListener(TAG, this);
    }

    public Level2OrderActivateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        ActivitiesManager activitiesManager = ActivitiesManager.getOrCreate(context);
        activitiesManager.addListener(TAG, this);
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.weixin_attention_item, this, true);

        // 动态控制微信关注的开关
        view.setVisibility(WinnerApplication.getInstance()
                .getNetworkConfig().getBaseConfig().get("wxSwitch").getAsBoolean() ? View.VISIBLE : View.GONE);

        titleText = (TextView) view.findViewById(R.id.weixin_attention_tv);
        arrowImage = (ImageView) view.findViewById(R.id.weixin_attention_img);

        view.setBackgroundColor(getResources().getColor(R.color.level2_order_activate_background));
        titleText.setText(R.string.level2_order_activate_font);
        // The unit is sp, which TextView.setTextSize(float) uses by default.
        titleText.setTextSize(18);
        titleText.setTextColor(getResources().getColor(R.color.level2_order_activate));
        arrowImage.setBackgroundResource(R.drawable.level2_arrow_icon_1);

        refreshActivity();
    }

    /**
     * Uses only the first element; its activity text replaces the default title set in initView.
     */
    private void refreshActivity() {
        // 检测是否有活动
        Iterator<Level2ActivitiesData> iter = WinnerApplication.getInstance().getFlowStore().getActivityDataList().iterator();

        if (iter.hasNext()) {
            Level2ActivitiesData ad = iter.next();
            titleText.setText(ad.getActivity());
            this.setVisibility(VISIBLE);
        }
        else {
            this.setVisibility(GONE);
        }
    }

    @Override
    public void Level2Notification(Level2State state) {
        this.onActivitiesChanged((ActivitiesNotifyData) state);
    }

    public void unregisterListener() {
        ActivitiesManager activitiesManager = ActivitiesManager.getOrCreate(getContext());
        activitiesManager.removeListener(TAG);
    }

    /**
     * The notification data is not read. View.post moves the work to the UI thread, where the view
     * re-reads the flow store.
     */
    public void onActivitiesChanged(ActivitiesNotifyData activitiesNotifyData) {
        this.post(new Runnable() {
            @Override
            public void run() {
                refreshActivity();
            }
        });
    }

    @Override
    public boolean showMessage(String s) {
        return false;
    }
}
