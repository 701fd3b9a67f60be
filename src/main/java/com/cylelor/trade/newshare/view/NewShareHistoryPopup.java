/*
 * A date-range chooser popup for subscription history. The user picks either a preset range with
 * radio buttons or exact start and end dates with date pickers, and the result is handed to the
 * subclass's onSearch. Presets show the constructor's startDate as the end and a date that many
 * days earlier as the start. dateChanged records whether a date was picked after the last preset,
 * and selectedRange holds the last preset label; both reach onSearch. getContentView inflates and
 * stores contentView2, which initViews and getAnimateTarget rely on.
 */
package com.cylelor.trade.newshare.view;

import android.animation.Animator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.view.popup.BasePopupWindow;
import com.wellebex.winner.util.StringUtils2;

import java.util.Calendar;

/**
 * 新股申购历史日期选择弹窗
 *
 */

public abstract class NewShareHistoryPopup extends BasePopupWindow implements View.OnClickListener {
    private View contentView2;
    private TextView startDateView;
    private TextView endDateView;

    private String startDate;
    private String selectedRange;
    private boolean dateChanged;

    /**
     * Builds a yyyy-MM-dd string from a zero-based month, padding month and day to two digits. For
     * example, month 8 and day 3 give "-09-03" after the year.
     */
    private String formatDate(int year, int month, int day) {
        String s = String.valueOf(year) + "-";
        int m = month + 1;
        if (m < 10) {
            s += "0";
        }
        s = s + m + "-";
        if (day < 10) {
            s += "0";
        }
        s = s + day;
        return s;
    }

    /**
     * Both dates are formatted through StringUtils2. The start date is the given number of days
     * before startDate, so 7 shows a one-week span ending at startDate.
     */
    private void showDateRange(int days) {
        endDateView.setText(StringUtils2.formatDate(startDate));
        startDateView.setText(StringUtils2.formatDate(StringUtils2.getDateBefore(startDate, days)));
    }

    public NewShareHistoryPopup(Activity context, String title, String startDate, String range) {
        super(context);

        this.startDate = startDate;
        this.selectedRange = range;
        this.dateChanged = false;

        initViews();
    }

    private void initViews() {
        // contentView2 is set only by getContentView; if it has not been inflated yet, the views
        // are left unwired.
        if (contentView2 == null) return;

        contentView2.findViewById(R.id.btn_search).setOnClickListener(this);
        contentView2.findViewById(R.id.tv_start_date).setOnClickListener(this);
        contentView2.findViewById(R.id.tv_end_date).setOnClickListener(this);
        contentView2.findViewById(R.id.iv_close).setOnClickListener(this);

        ((RadioGroup) contentView2.findViewById(R.id.rg_month)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The three button ids map to 7, 14 and 30 days.
                switch (i) {
                    case R.id.rb_one_month:
                        showDateRange(7);
                        break;
                    case R.id.rb_three_month:
                        showDateRange(14);
                        break;
                    case R.id.rb_six_month:
                        showDateRange(30);
                        break;
                }

                // A button chosen after a picked date gives the button's range.
                dateChanged = false;
                RadioButton radioButton = (RadioButton) contentView2.findViewById(i);
                NewShareHistoryPopup.this.selectedRange = radioButton.getText().toString();
            }
        });
        startDateView = (TextView) contentView2.findViewById(R.id.tv_start_date);
        endDateView = (TextView) contentView2.findViewById(R.id.tv_end_date);
        // A 30-day range is shown first. Each case below then shows its own range and checks the
        // matching button. When the checked button changes, this fires the listener above, which
        // resets dateChanged and replaces selectedRange with the button's text.
        showDateRange(30);
        switch (selectedRange) {
            case "近一周":
                showDateRange(7);
                ((RadioGroup) contentView2.findViewById(R.id.rg_month)).check(R.id.rb_one_month);
                break;
            case "近两周":
                showDateRange(14);
                ((RadioGroup) contentView2.findViewById(R.id.rg_month)).check(R.id.rb_three_month);
                break;
            case "近一个月":
                showDateRange(30);
                ((RadioGroup) contentView2.findViewById(R.id.rg_month)).check(R.id.rb_six_month);
                break;
            // Any unrecognised label falls back to the 30-day button.
            default:
                showDateRange(30);
                ((RadioGroup) contentView2.findViewById(R.id.rg_month)).check(R.id.rb_six_month);
                break;
        }
    }

    @Override
    public View getAnimateTarget() {
        return contentView2.findViewById(R.id.popup_anima);
    }


    @Override
    protected View getFocusView() {
        return null;
    }

    @Override
    protected Animation createShowAnimation() {
        return createScaleAnimation();
    }

    @Override
    protected View getDismissView() {
        return null;
    }

    @Override
    protected Animator createShowAnimator() {
        return null;
    }

    @Override
    public View getContentView() {
        contentView2 = LayoutInflater.from(activity).inflate(R.layout.popup_new_share_his_date, null);
        return contentView2;
    }

    /**
     * Subclasses receive the shown start and end texts, the last preset label and whether a picked
     * date overrides it.
     */
    protected abstract void onSearch(String startDate, String endDate, String rangeType, boolean isDefineType);

    /**
     * Removes dashes and parses the first eight characters as year, month and day, converting the
     * month to zero-based for the picker. Text shorter than eight characters, or text that fails
     * to parse, falls through to today's date.
     */
    protected void setDatePickerDate(Dialog dialog, TextView dateView) {
        String date = dateView.getText().toString().replace("-", "");

        int year = 0;
        int month = 0;
        int day = 0;

        if (date.length() >= 8) {
            try {
                year = Integer.parseInt(date.substring(0, 4));
                month = Integer.parseInt(date.substring(4, 6)) - 1;
                day = Integer.parseInt(date.substring(6, 8));

            } catch (Exception e) {
                // Unparsable date: fall back to today
                year = 0;
                day = 0;
            }
        }

        // A year of 0 marks a missing or unparsable date; month and day are then overwritten along
        // with it from the current Calendar.
        if (year == 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // The cast requires callers to pass a DatePickerDialog.
        DatePickerDialog d = (DatePickerDialog) dialog;
        d.updateDate(year, month, day);
    }

    protected DatePickerDialog.OnDateSetListener createStartDateListener() {
        return new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // Picking either date sets dateChanged, which onSearch receives as isDefineType
                // until a radio button is chosen again.
                dateChanged = true;
                startDateView.setText(formatDate(year, monthOfYear, dayOfMonth));
            }
        };
    }

    protected DatePickerDialog.OnDateSetListener createEndDateListener() {
        return new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                dateChanged = true;
                endDateView.setText(formatDate(year, monthOfYear, dayOfMonth));
            }
        };
    }

    public void showDatePicker(TextView view, DatePickerDialog picker) {
        // The picker itself is the positive button's listener, so pressing it delivers the chosen
        // date to its OnDateSetListener. The date is set before show, so the dialog opens on the
        // value already displayed.
        picker.setButton(DialogInterface.BUTTON_POSITIVE, "确定", picker);
        setDatePickerDate(picker, view);
        picker.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_start_date: {
                // The fixed initial date only seeds the dialog; showDatePicker replaces it with
                // the shown date or today's.
                DatePickerDialog dpd = new DatePickerDialog(activity, createStartDateListener(), 2010, 0, 1);
                showDatePicker(startDateView, dpd);
                break;
            }
            case R.id.tv_end_date: {
                DatePickerDialog dpd = new DatePickerDialog(activity, createEndDateListener(), 2010, 0, 1);
                showDatePicker(endDateView, dpd);
                break;
            }
            case R.id.btn_search:
                // dateChanged is true when a date was picked after the last range button.
                onSearch(startDateView.getText().toString(), endDateView.getText().toString(), selectedRange, dateChanged);
                break;
        }
    }
}
