/*
 * Shows a pageable table of history records limited to a start and end date, each held as eight
 * digits (year, month, day) and picked only through a date dialog. In onLayoutReady a
 * HistroyService is built by reflection from the navigation entry's trade page class, with this
 * activity passed in. That service supplies the group name for the GroupAdapter and builds the
 * query packet. initContent makes both date fields pick-only, wires them and the search button to
 * one shared click listener, and fills a default range. createPacket checks the range against
 * today before asking the service for a packet.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.function.HistroyService;
import com.wellebex.winner.application.hsactivity.trade.base.items.GroupAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.items.InfoGridAdapter;
import com.wellebex.winner.application.navigation.ActivityConfig;
import com.wellebex.winner.application.navigation.NavigationEntry;
import com.wellebex.winner.util.StringUtils2;

import java.util.Calendar;

public class WinnerTradeHistroyPage extends WinnerTradeTablePage {

    private HistroyService historyService;

    protected EditText startDateEdit;

    protected EditText endDateEdit;

    /**
     * 显示日期选择对话框
     */
    private void showDatePicker(final EditText edit) {
        String date = null;
        int year = 0;
        int month = 0;
        int day = 0;
        // Only text of exactly eight characters is parsed, split as four year digits, two month
        // digits and two day digits; the month is reduced by one because Calendar and
        // DatePickerDialog count months from zero, so a month part of 03 becomes 2.
        if (edit != null && (date = edit.getText().toString()).length() == 8) {
            try {
                year = Integer.parseInt(date.substring(0, 4));
                month = Integer.parseInt(date.substring(4, 6)) - 1;
                day = Integer.parseInt(date.substring(6));
            } catch (Exception e) {
                year = 0;
                day = 0;
            }
        }
        // Year 0 means the field was null, had the wrong length or failed to parse (or held a zero
        // year), so the picker opens on today's date.
        if (year == 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // The listener writes the chosen date back into the same field that was tapped, since edit
        // is captured as a final parameter.
        new DatePickerDialog(WinnerTradeHistroyPage.this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int month, int day) {
                String date;
                {
                    // Rebuilds the eight-digit form with zero padding; month arrives zero-based,
                    // so month < 9 is exactly the case where month + 1 is a single digit: month 8
                    // becomes "09", month 9 becomes "10" with no pad, and day 5 becomes "05".
                    StringBuilder builder = new StringBuilder();
                    builder.append(year);
                    if (month < 9) {
                        builder.append('0');
                    }
                    builder.append(month + 1);
                    if (day < 10) {
                        builder.append('0');
                    }
                    builder.append(day);
                    date = builder.toString();
                }
                edit.setText(date);
            }
        }, year, month, day).show();
    }

    /**
     * 点击事件处理
     */
    private View.OnClickListener dateClickListener = new View.OnClickListener() {

        // The listener is registered only on the search button and the two date fields, so any
        // view other than the button is one of the fields and the cast holds.
        public void onClick(View v) {
            if (v.getId() == R.id.trade_histroy_search) {
                query();
            } else {
                showDatePicker((EditText) v);
            }
        }
    };

    @Override
    protected void onLayoutReady() {
        ActivityConfig config = getConfig();
        if (config instanceof NavigationEntry) {
            Class<HistroyService> functionClass = HistroyService.class;
            Class tradePageClass = ((NavigationEntry) config).getTradePageClass();
            // The trade page class must implement HistroyService and expose a public constructor
            // taking AbstractTradeActivity; otherwise, or if construction throws, historyService
            // stays null and both methods below return null.
            if (functionClass.isAssignableFrom(tradePageClass)) {
                try {
                    historyService = (HistroyService) tradePageClass.getConstructor(AbstractTradeActivity.class).newInstance(
                            WinnerTradeHistroyPage.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected String getGroupName() {
        return historyService != null ? historyService.getGroup() : null;
    }

    protected ArmoPacket createHistroyPacket(String startDate, String endDate) {
        // A null packet makes query() send nothing, so without a service the search button has no
        // effect.
        return historyService != null ? historyService.loadHistroy(startDate, endDate) : null;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        startDateEdit = (EditText) findViewById(R.id.trade_histroy_start);
        endDateEdit = (EditText) findViewById(R.id.trade_histroy_end);

        // TYPE_NULL together with setFocusable(false) keeps the keyboard away, so a tap reaches
        // dateClickListener and text changes only through the picker or the default fill.
        startDateEdit.setInputType(InputType.TYPE_NULL);
        startDateEdit.setOnClickListener(dateClickListener);
        startDateEdit.setFocusable(false);
        endDateEdit.setInputType(InputType.TYPE_NULL);
        endDateEdit.setOnClickListener(dateClickListener);
        endDateEdit.setFocusable(false);

        View submitBtn = findViewById(R.id.trade_histroy_search);
        submitBtn.setOnClickListener(dateClickListener);

        StringUtils2.fillDefaultDateRange(startDateEdit, endDateEdit);
    }

    @Override
    protected InfoGridAdapter createAdapter() {
        return new GroupAdapter(this, getGroupName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.winner_trade_histroy_activity;
    }

    @Override
    protected ArmoPacket createPacket() {
        // Returning null (missing views, an empty date, or a failed check) makes query() send
        // nothing and keep the previous query packet.
        if (startDateEdit != null && endDateEdit != null) {
            String startDate = startDateEdit.getText().toString();
            String endDate = endDateEdit.getText().toString();
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                // Both fields are expected to hold digits only, as the picker writes them;
                // eight-digit year-month-day values compare numerically in the same order as the
                // dates they encode, which is why plain int comparison suffices.
                int intStartDate = Integer.parseInt(startDate);
                int intEndDate = Integer.parseInt(endDate);
                int intCurrentDate = Integer.parseInt(StringUtils2.formatDate(Calendar.getInstance()));
                // The checks run in order and the first failure shows its toast: end before start,
                // then start after today, then end after today.
                if (intEndDate < intStartDate) {
                    showToast("截止时间不能早于起始时间！");
                } else if (intCurrentDate < intStartDate) {
                    showToast("起始时间不能晚于当前时间！");
                } else if (intCurrentDate < intEndDate) {
                    showToast("截止时间不能晚于当前时间！");
                } else {
                    // showResult with null only resets the column index list before the new
                    // request's packet is returned.
                    showResult((QueryResponse) null);
                    return createHistroyPacket(startDate, endDate);
                }
            }
        }

        return null;
    }
}
