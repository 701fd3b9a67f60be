/*
 * Builds one list row for a Level2 privilege record. The constructor inflates the row layout into
 * itself and looks up four text views. It then copies the record's duration, validity, receive
 * time and status text onto them, along with its background and title colors.
 */
package com.cylelor.trade.detail.settings;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.utilities.level2.order.data.Level2HistoryPrivilegeData;

/**
 * Level2使用权和历史支付列表单个条目
 *
 */
public class Level2HistoryPrivilegeItem extends LinearLayout {

    private Context mContext = null;

    private TextView tv_duration = null;
    private TextView tv_valid_time = null;
    private TextView tv_receive_time = null;
    private TextView tv_privilege_status = null;

    public Level2HistoryPrivilegeItem(Context context, Level2HistoryPrivilegeData privilegeData) {
        super(context);
        mContext = context;

        // This call must come before the setText calls below, because it assigns the text view
        // fields; until then they are null.
        setContentView();

        tv_duration.setText(privilegeData.getDuration());
        tv_valid_time.setText(privilegeData.getValidTime());
        tv_receive_time.setText(privilegeData.getReceiveTime());
        tv_privilege_status.setText(privilegeData.getStatus());

        setBackgroundColor(privilegeData.getBgColorValue());
        tv_duration.setTextColor(privilegeData.getTitleColorValue());
        tv_valid_time.setTextColor(privilegeData.getTitleColorValue());
        // Only the receive-time view is recolored, and only when the record has a status color;
        // otherwise it keeps the layout's color. The status view keeps its layout color in every
        // case.
        if (privilegeData.getStatusColor() != null) {
            tv_receive_time.setTextColor(privilegeData.getStatusColorValue());
        }

    }

    private void setContentView() {
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, so findViewById in initViews searches them.
        inflate(getContext(), R.layout.level2_history_privilege_item, this);
        initViews();
    }

    private void initViews() {
        tv_duration = (TextView) findViewById(R.id.duration);
        tv_valid_time = (TextView) findViewById(R.id.tv_valid_time);
        tv_receive_time = (TextView) findViewById(R.id.tv_receive_time);
        tv_privilege_status = (TextView) findViewById(R.id.tv_privilege_status);
    }

}
