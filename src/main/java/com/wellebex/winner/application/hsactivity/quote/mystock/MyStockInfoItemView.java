/*
 * Renders one message row from a packet record. setDataSet shows the title and the formatted send
 * time. When the record's date equals today's date, as formatted by StringUtils2, it also puts a
 * badge drawable above the date. A colour given through setTextColor replaces the default white
 * title colour from the next setDataSet call on.
 */
package com.wellebex.winner.application.hsactivity.quote.mystock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.base.items.DataSetItemView;
import com.wellebex.winner.util.StringUtils2;

import java.util.Calendar;

public class MyStockInfoItemView extends DataSetItemView {

	private TextView contentView, dateView;
	/**
	 * Zero is the default, and while it is zero the white set in initView stays.
	 */
	private int color;

	public MyStockInfoItemView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.message_list_item, this);
		contentView = (TextView) findViewById(R.id.message_content);
		contentView.setTextColor(Color.WHITE);
		dateView = (TextView) findViewById(R.id.message_date);
	}

	@Override
	public void setDataSet(ArmoPacket dataSet, int index) {
		super.setDataSet(dataSet, index);
		String content = dataSet.getString("vc_title");
		String time = dataSet.getString("l_send_time");
		// Only the first eight characters of the send date are compared with today's formatted
		// date; shorter or unequal strings get no badge.
		String newsDate = dataSet.getString("l_send_date").substring(0, 8);
		String currentDate = StringUtils2.formatDate(Calendar.getInstance());
		if (!StringUtils2.isEmpty(newsDate)) {
			if (newsDate.equals(currentDate)) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.infonew_btn);
				dateView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			}
		}

		contentView.setText(content);
		dateView.setText(StringUtils2.formatTime(time));
		// The stored colour is applied after the text, so it overrides the white set when the view
		// was built.
		if (color != 0) {
			contentView.setTextColor(color);
		}
	}

	public void setTextColor(int textColor) {
		color = textColor;
	}

}
