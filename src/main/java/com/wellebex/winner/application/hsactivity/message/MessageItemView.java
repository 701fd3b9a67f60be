/*
 * Shows one push message as a list row, with its title and formatted create time. Each call to
 * setDataSet fills the row from an ArmoPacket, adds a marker drawable above the time when the
 * message was created today, and picks the title colour from the receipt status.
 */
package com.wellebex.winner.application.hsactivity.message;

import android.content.Context;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.base.items.DataSetItemView;
import com.wellebex.winner.tools.Tool;

import java.util.Calendar;

public class MessageItemView extends DataSetItemView {

    private TextView mContentTV;
    private TextView mDateTV;

    // 推送内容
    public static final String KEY_ABSTRACT = "push_msg_title";
    // 推送日期
    public static final String KEY_DATE = "create_date";
    // 推送时间
    public static final String KEY_TIME = "create_time";
    //阅读状态
    public static final String KEY_STATUS = "push_receipt_status";

    public MessageItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The row layout is inflated into this view itself, so the two TextViews can be found
        // directly on it.
        inflate(getContext(), R.layout.message_list_item, this);
        mContentTV = (TextView) findViewById(R.id.message_content);
        mDateTV = (TextView) findViewById(R.id.message_date);
    }

    @Override
    public void setDataSet(ArmoPacket data, int pos) {
        super.setDataSet(data, pos);
        mContentTV.setText(data.getInfoByParam(KEY_ABSTRACT));
        String time = data.getInfoByParam(KEY_TIME);

        String date = data.getInfoByParam(KEY_DATE);

        String sdate = Tool.getDateByCalendar(Calendar.getInstance());

        // The message's create_date is compared as text with today's date as formatted by
        // Tool.getDateByCalendar. Only an exact match adds the infonew_btn drawable. There is no
        // else branch, so no drawable is set or removed when the dates differ.
        if (!Tool.isTrimEmpty(date) && date.equals(sdate)) {
            mDateTV.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.infonew_btn), null, null);
        }
        mDateTV.setText(Tool.formatTime(time));
        // Status "0" uses the title colour. Any other value uses the date colour.
        if (data.getInfoByParam(KEY_STATUS).equals("0")) {
            mContentTV.setTextColor(getContext().getResources().getColor(R.color.msg_center_title_color));
        } else {
            mContentTV.setTextColor(getContext().getResources().getColor(R.color.msg_center_date_color));
        }
    }
}
