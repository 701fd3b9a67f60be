/*
 * Full-screen popup for choosing the start and end dates of a query, with quick picks of the last
 * 7, 14 or 30 days and a date picker for each end. Each picked date is checked against today,
 * against the other end and against a 31-day window through BondUtils helpers. updateRangeStyle
 * then colours the fields, enables or disables the search button and records the result in
 * rangeValid. Pressing search hands the two displayed strings and rangeValid to the subclass's
 * onSearch. Views are bound only after the base constructor has inflated the content through
 * createContentView.
 */
package com.cylelor.trade.state.bond.view.popup;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.state.bond.BondUtils;
import com.cylelor.trade.state.bond.view.SelectDateLayout;
import com.wellebex.winner.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public abstract class DateQueryPopupWindow extends BasePopupWindow implements View.OnClickListener {

    /**
     * Set by createContentView during the base constructor. It has no field initializer, so that
     * value survives into this class's constructor body.
     */
    private View contentView3;
    private Button searchButton;
    private TextView startDateView;
    private TextView endDateView;
    private LinearLayout backgroundLayout;
    private String startDate;
    private String endDate;
    private boolean rangeValid;

    public DateQueryPopupWindow(Activity activity, String startDate, String endDate) {
        super(activity);
        this.startDate = startDate;
        this.rangeValid = false;
        this.endDate = endDate;
        // Must run after startDate and endDate are assigned, since it writes them into the fields;
        // the base constructor has already inflated contentView3 by this point.
        bindViews();
    }

    /**
     * Expects a zero-based month, as DatePicker supplies, and pads month and day to two digits;
     * for example, month 8 and day 3 give year-09-03.
     */
    private String formatDate(int year,int month,int day){
        String formatedDate = year+"-";
        month = month+1;
        if(month<10)
            formatedDate = formatedDate+"0";
        formatedDate = formatedDate+month+"-";

        if(day<10)
            formatedDate = formatedDate+"0";
        formatedDate = formatedDate+day;
        return formatedDate;
    }

    private void showRecentDays(int days) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The end is today as yyyy-MM-dd. The start is derived from it by BondUtils.getDateBefore
        // and formatted by StringUtils2 before display, and the range is marked valid without
        // further checks.
        String endDate = simpleDateFormat.format(new Date());
        endDateView.setText(endDate);
        String startDate = BondUtils.getDateBefore(endDate,days);
        startDateView.setText(StringUtils2.formatDate(startDate));
        this.updateRangeStyle(true);
    }

    private void showErrorDialog(String msg){
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        // The custom content is set after show(), once the AlertDialog has built its default
        // layout, so this view replaces that layout.
        alertDialog.show();
        View viewDialog = View.inflate(activity, R.layout.gznhg_popwdw_date_error_dialog, null);
        TextView tv = (TextView) viewDialog.findViewById(R.id.tv);
        tv.setText(msg);
        alertDialog.setContentView(viewDialog);
        // The timer closes the message after 2000 ms and then cancels itself so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                alertDialog.dismiss();
                timer.cancel();
            }
        }, 2000);
    }

    /**
     * The valid and invalid states differ in field and button text colours, in the background
     * drawable and in whether search is enabled. The flag is stored so that onClick can pass it to
     * onSearch.
     */
    private void updateRangeStyle(boolean rangeValid){
        this.rangeValid = rangeValid;
        if(rangeValid){
            endDateView.setTextColor(activity.getResources().getColor(R.color._000f1a));
            startDateView.setTextColor(activity.getResources().getColor(R.color._000f1a));
            searchButton.setTextColor(activity.getResources().getColor(R.color._f21c11));
            backgroundLayout.setBackgroundResource(R.drawable.gznhg_shape_rectangle_bg);
            searchButton.setEnabled(true);
        }else{
            startDateView.setTextColor(activity.getResources().getColor(R.color._f21c11));
            endDateView.setTextColor(activity.getResources().getColor(R.color._f21c11));
            searchButton.setTextColor(activity.getResources().getColor(R.color._f9bcb8));
            backgroundLayout.setBackgroundResource(R.drawable.gznhg_shape_rectangle_red_bg);
            searchButton.setEnabled(false);
        }
    }

    private void bindViews(){
        if(contentView3 !=null){
            searchButton = (Button) contentView3.findViewById(R.id.btn_search);
            startDateView = (TextView) contentView3.findViewById(R.id.tv_start_date);
            endDateView = (TextView) contentView3.findViewById(R.id.tv_end_date);
            backgroundLayout = (LinearLayout) contentView3.findViewById(R.id.ll_date_bg);
            searchButton.setOnClickListener(this);
            startDateView.setOnClickListener(this);
            endDateView.setOnClickListener(this);
            contentView3.findViewById(R.id.iv_close).setOnClickListener(this);
            SelectDateLayout selectDateLayout = (SelectDateLayout) contentView3.findViewById(R.id.selectdatelayout);
            // Types 1, 2 and 3 map to the last 7, 14 and 30 days; any other type changes nothing.
            selectDateLayout.setChangerListener(new SelectDateLayout.OnDateSelectListener() {
                @Override
                public void onDateSelected(int type) {
                    switch (type){
                        case 1:
                            showRecentDays(7);
                            break;
                        case 2:
                            showRecentDays(14);
                            break;
                        case 3:
                            showRecentDays(30);
                            break;
                    }
                }
            });
            // The initial range comes from the constructor arguments and is shown as valid without
            // being checked.
            startDateView.setText(startDate);
            endDateView.setText(endDate);
            updateRangeStyle(true);
        }
    }

    private int getStatusBarHeight(){
        // 50 px is the fallback when the platform status_bar_height dimension cannot be found.
        int height = 50;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0){
            //根据资源ID获取响应的尺寸值
            height = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Override
    public View createContentView() {
        contentView3 = LayoutInflater.from(activity).inflate(R.layout.gznhg_popup_query_date, null);
        // Top padding equals the status bar height, so the content of this full-screen popup
        // starts below the bar; the other paddings are kept.
        contentView3.setPadding(contentView3.getPaddingLeft(),getStatusBarHeight(),contentView3.getPaddingRight(),contentView3.getPaddingBottom());
        return contentView3;
    }

    protected void initPickerDate(Dialog dialog, TextView textDate){
        int year = 0;
        int month = 0;
        int day = 0;
        String text = textDate.getText().toString();
        // Dashes are removed so that yyyy-MM-dd and yyyyMMdd both split into year, month and day
        // at fixed positions. The month is made zero-based for the picker.
        text = text.replace("-", "");
        if(text.length()>=8) {
            try {
                year = Integer.parseInt(text.substring(0, 4));
                month = Integer.parseInt(text.substring(4, 6)) - 1;
                day = Integer.parseInt(text.substring(6, 8));
            } catch (Exception e) {
                year = 0;
                day = 0;
            }
        }
        // Year 0 means the text was too short or did not parse, so the picker opens on today
        // instead.
        if (year == 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // Callers must pass a DatePickerDialog, because the cast fails for any other Dialog type.
        DatePickerDialog datePickerDialog = (DatePickerDialog)dialog;
        datePickerDialog.updateDate(year, month, day);
    }

    public void showDatePicker(TextView textDateView, DatePickerDialog datePickerDialog){
        // The dialog itself is the positive button's listener; DatePickerDialog handles that click
        // by reporting the chosen date to its OnDateSetListener.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", datePickerDialog);
        this.initPickerDate(datePickerDialog, textDateView);
        datePickerDialog.show();
    }

    protected abstract void onSearch(String startDate, String endDate, boolean rangeValid);

    @Override
    public View createAnimaView() {
        // Called from the base constructor right after createContentView, so contentView3 is
        // already set.
        return contentView3.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation createEnterAnimation() {
        // Scale-up Animation on show. Since no exit animation or animator is overridden, dismiss
        // closes the popup at once.
        return createScaleAnimation();
    }

    @Override
    protected Animator createEnterAnimator() {
        return null;
    }

    @Override
    protected View createFocusView() {
        return null;
    }

    @Override
    protected View createDismissView() {
        return null;
    }

    protected DatePickerDialog.OnDateSetListener createStartDateListener(){
        return new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // Builds the picked start as yyyyMMdd, adding 1 to the zero-based month; for
                // example, month 2 and day 7 give year0307. The end is read from its field in the
                // same form.
                String resultStart = "" + year;
                monthOfYear = monthOfYear + 1;
                if (monthOfYear < 10) {
                    resultStart = resultStart + '0';
                }
                resultStart = resultStart + monthOfYear;
                if (dayOfMonth < 10) {
                    resultStart = resultStart + '0';
                }
                resultStart = resultStart + dayOfMonth;
                String endDate = endDateView.getText().toString().replace("-","").replace(" ","");
                // Both dates come from the deprecated Date(year, month, day) constructor with the
                // same one-based month and year offset. The shift applies equally to both, so
                // their order is still correct for the future-date check.
                Date startDateObj = new Date(year,monthOfYear,dayOfMonth);
                Calendar ca = Calendar.getInstance();
                Date currentDate = new Date(ca.get(Calendar.YEAR),ca.get(Calendar.MONTH)+1,ca.get(Calendar.DAY_OF_MONTH));
                // Checks run in order: a start after today, then a start after the end, then a
                // start within 31 days of the end via BondUtils. In every branch the field shows
                // the picked date, so an invalid choice stays visible in the error colours.
                if(startDateObj.after(currentDate)){
                    startDateView.setText(formatDate(year, monthOfYear-1, dayOfMonth));
                    updateRangeStyle(false);
                    showErrorDialog("开始日期必须小于今天");
                }else if(BondUtils.isBefore(endDate,resultStart)){
                    startDateView.setText(formatDate(year, monthOfYear-1, dayOfMonth));
                    updateRangeStyle(false);
                    showErrorDialog("结束日期必须大于开始日期");
                }else if(BondUtils.isBefore(resultStart,BondUtils.getDateAfter(endDate,31))&&
                        BondUtils.isBefore(BondUtils.getDateBefore(endDate,31),resultStart)){
                    rangeValid = true;
                    startDateView.setText(formatDate(year, monthOfYear-1, dayOfMonth));
                    updateRangeStyle(true);
                }else{
                    startDateView.setText(formatDate(year, monthOfYear-1, dayOfMonth));
                    updateRangeStyle(false);
                    showErrorDialog("查询范围限30天");
                }
            }
        };
    }

    protected DatePickerDialog.OnDateSetListener createEndDateListener(){
        return new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // Same construction as the start listener, giving the picked end as yyyyMMdd and
                // reading the start from its field.
                String resultEnd = "" + year;
                monthOfYear = monthOfYear + 1;
                if (monthOfYear < 10) {
                    resultEnd = resultEnd + '0';
                }
                resultEnd = resultEnd + monthOfYear;
                if (dayOfMonth < 10) {
                    resultEnd = resultEnd + '0';
                }
                resultEnd = resultEnd + dayOfMonth;
                String start = startDateView.getText().toString().replace("-","").replace(" ","");
                Date endDateObj = new Date(year,monthOfYear,dayOfMonth);
                Calendar ca = Calendar.getInstance();
                Date currentDate = new Date(ca.get(Calendar.YEAR),ca.get(Calendar.MONTH)+1,ca.get(Calendar.DAY_OF_MONTH));
                // Mirrors the start checks: an end after today, then an end before the start, then
                // the 31-day window. The end field is updated to the picked date in every branch.
                if(endDateObj.after(currentDate)){
                    endDateView.setText(formatDate(year, monthOfYear-1, dayOfMonth));
                    updateRangeStyle(false);
                    showErrorDialog("结束日期必须小于今天");
                }else if(BondUtils.isBefore(resultEnd,start)){
                    endDateView.setText(formatDate(year, monthOfYear-1, dayOfMonth));
                    updateRangeStyle(false);
                    showErrorDialog("结束日期必须大于开始日期");
                }else if(BondUtils.isBefore(start,BondUtils.getDateAfter(resultEnd,31))&&
                        BondUtils.isBefore(BondUtils.getDateBefore(resultEnd,31),start)){
                    rangeValid = true;
                    endDateView.setText(formatDate(year, monthOfYear-1, dayOfMonth));
                    updateRangeStyle(true);
                }else{
                    endDateView.setText(formatDate(year, monthOfYear-1, dayOfMonth));
                    updateRangeStyle(false);
                    showErrorDialog("查询范围限30天");
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_start_date:
                // The constructor's initial date is replaced by initPickerDate from the field text
                // before the picker is shown.
                DatePickerDialog startDatePickerDialog = new DatePickerDialog(activity, createStartDateListener(), 2010, 0, 1);
                this.showDatePicker(startDateView,startDatePickerDialog);
                break;
            case R.id.tv_end_date:
                DatePickerDialog endDatePickerDialog = new DatePickerDialog(activity, createEndDateListener(), 2010, 0, 1);
                this.showDatePicker(endDateView,endDatePickerDialog);
                break;
            case R.id.btn_search:
                // Passes the displayed strings as they are, together with the last validity
                // result.
                onSearch(startDateView.getText().toString(),endDateView.getText().toString(),rangeValid);
                break;
        }
    }
}
