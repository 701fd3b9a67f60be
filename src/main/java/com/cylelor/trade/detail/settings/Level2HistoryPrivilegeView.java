/*
 * Builds one row for a past privilege record. The constructor inflates the item layout into this
 * LinearLayout and binds four text views. It then copies the duration, valid time, receive time
 * and status text from the data object, along with the colours. Everything is set once at
 * construction and there are no setters, so a changed record needs a new view.
 */
package com.cylelor.trade.detail.settings;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.level2.order.data.Level2HistoryPrivilegeData;

public class Level2HistoryPrivilegeView extends LinearLayout {

    private Context context = null;
    private TextView durationView = null;
    private TextView validTimeView = null;
    private TextView receiveTimeView = null;
    private TextView statusView = null;

    public Level2HistoryPrivilegeView(Context context, Level2HistoryPrivilegeData data) {
        super(context);

        this.context = context;

        // initView has to run before the setText calls below, because the TextView fields stay
        // null until bindViews finds them in the inflated layout.
        initView();
        // 设置view内容
        durationView.setText(data.getDuration());
        validTimeView.setText(data.getValidTime());
        receiveTimeView.setText(data.getReceiveTime());
        statusView.setText(data.getStatus());
        // 设置view的样式
        setBackgroundColor(data.getBgColorValue());
        durationView.setTextColor(data.getTitleColorValue());
        validTimeView.setTextColor(data.getTitleColorValue());

        // The receive-time text keeps the layout's colour unless the data has a status colour, in
        // which case that colour goes to the receive-time view; the status view always keeps its
        // layout colour.
        if (data.getStatusColor() != null) {
            receiveTimeView.setTextColor(data.getStatusColorValue());
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls in bindViews search those new children.
        inflate(getContext(), R.layout.level2_history_privilege_item, this);
        bindViews();
    }

    /**
     * 绑定视图控件
     */
    private void bindViews() {
        durationView = (TextView) findViewById(R.id.tv_duration);
        validTimeView = (TextView) findViewById(R.id.tv_valid_time);
        receiveTimeView = (TextView) findViewById(R.id.tv_receive_time);
        statusView = (TextView) findViewById(R.id.tv_privilege_status);
    }

}
