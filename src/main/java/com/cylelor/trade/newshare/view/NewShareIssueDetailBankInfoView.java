package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.R;

/**
 * 新股名称、代码与日历提醒: the new share's name and code, and its calendar reminder. In mode 5
 * (an issue still to come) the reminder can be added; in mode 6 (reminder added) the calendar
 * can be opened; every other mode (issue day, subscription records) shows neither.
 */
public class NewShareIssueDetailBankInfoView extends LinearLayout {
    private static final int MODE_REMIND_AVAILABLE = 5;
    private static final int MODE_REMIND_ADDED = 6;

    private TextView stockNameText, stockCodeText, addCalendarRemindText, calendarText;

    public NewShareIssueDetailBankInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stockNameText = (TextView) findViewById(R.id.tv_stock_name);
        stockCodeText = (TextView) findViewById(R.id.tv_stock_code);
        addCalendarRemindText = (TextView) findViewById(R.id.tv_add_calendar_remind);
        calendarText = (TextView) findViewById(R.id.tv_calendar);
    }

    public void setMode(int mode) {
        addCalendarRemindText.setVisibility(mode == MODE_REMIND_AVAILABLE ? View.VISIBLE : View.GONE);
        calendarText.setVisibility(mode == MODE_REMIND_ADDED ? View.VISIBLE : View.GONE);
    }

    public void setStockName(String stockName) {
        stockNameText.setText(stockName);
    }

    public void setStockCode(String stockCode) {
        stockCodeText.setText(stockCode);
    }
}
