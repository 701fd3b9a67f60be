/*
 * Lets the user pick a start and end date for the delegation-detail query and hands them back to
 * the caller as an activity result. Three radio buttons preset the start date to one, three or six
 * months before today, and each choice resets the end to today. Tapping either date opens a
 * DatePickerDialog seeded with the date captured in onCreate. The query button rejects a start
 * later than the end; otherwise it puts both yyyy-MM-dd strings as "start" and "end" on the
 * launching intent and finishes with RESULT_OK.
 */
package com.cylelor.app.financial.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.financial.AppResources.Id;
import com.cylelor.app.financial.AppResources.Layout2;
import com.cylelor.utilities.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DelegateDetailQueryActivity extends BaseFinancialActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = DelegateDetailQueryActivity.class.getSimpleName();
    /**
     * 月份选择
     */
    private RadioGroup monthGroup;
    /**
     * 选择一个月
     */
    private RadioButton oneMonthButton;
    /**
     * 选择三个月
     */
    private RadioButton threeMonthButton;
    /**
     * 自定义时间
     */
    private RadioButton fixMonthButton;
    /**
     * 查询按钮
     */
    private Button queryButton;
    private TextView startDateView;
    private TextView endDateView;
    /**
     * 获取当前时间
     */
    private int year;
    private int month;
    private int day;

    /**
     * 根据传入的参数来获取不同时间之前的时间。
     */
    private String getDateMonthsAgo(int monthCount) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        Date myDate = new Date();
        calendar.setTime(myDate);
        calendar.add(Calendar.MONTH, monthCount);
        myDate = calendar.getTime();
        return sdf.format(myDate);
    }
    /**
     * 获取当前时间
     */
    private void initCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }
    //设置默认的时间，三个月之前
    private void initDefaultSelection() {
        //初始默认设置为三个月
        threeMonthButton.setChecked(true);
        // This runs before bindListeners, so the setChecked call above does not reach
        // onCheckedChanged and the texts must be filled here directly.
        startDateView.setText(getDateMonthsAgo(-3));
        endDateView.setText(currentDateString());
    }

    /**
     * 获得当前的日期
     */
    private String currentDateString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        return sdf.format(curDate);
    }

    /**
     * 绑定点击事件
     */
    private void bindListeners() {
        /**
         * 单选按钮监听
         */
        monthGroup.setOnCheckedChangeListener(this);
        //查询按钮
        queryButton.setOnClickListener(this);
        //开始时间监听
        startDateView.setOnClickListener(this);
        //截至时间监听
        endDateView.setOnClickListener(this);
    }

    /**
     * 获得控件
     */
    private void bindViews() {
        startDateView = (TextView) findViewById(Id.tv_startDate_delegate);
        endDateView = (TextView) findViewById(Id.tv_endDate_delegate);
        monthGroup = (RadioGroup) findViewById(Id.rg_delegate_month);
        oneMonthButton = (RadioButton) findViewById(Id.rb_delegate_one);
        threeMonthButton = (RadioButton) findViewById(Id.rb_delegate_three);
        fixMonthButton = (RadioButton) findViewById(Id.rb_delegate_fix);
        queryButton = (Button) findViewById(Id.btn_delegate_query);
    }

    /**
     * 日期选择监听
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == Id.rb_delegate_one) {
            startDateView.setText(getDateMonthsAgo(-1));

        } else if (checkedId == Id.rb_delegate_three) {
            startDateView.setText(getDateMonthsAgo(-3));

        } else if (checkedId == Id.rb_delegate_fix) {
            // The custom option still presets the start to six months back; either date can then
            // be changed by tapping it.
            startDateView.setText(getDateMonthsAgo(-6));
        }

        // Every radio change also resets the end date to today, replacing any end date picked
        // earlier.
        endDateView.setText(currentDateString());
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == Id.btn_delegate_query) {
            String startTime = startDateView.getText().toString().trim();
            String endTime = endDateView.getText().toString().trim();
            // Removing dashes turns yyyy-MM-dd into an eight-digit number. Both values are
            // zero-padded to the same width, so numeric order equals date order.
            String subStartTime = startTime.replace("-", "");
            String subEndTime = endTime.replace("-", "");

            Logger.log(TAG, "------------------onClick: 起始时间" + subStartTime + "截止时间" + subEndTime);
            // Equal dates pass, so a single-day range is accepted.
            if (Long.parseLong(subStartTime) > Long.parseLong(subEndTime)) {
                Toast.makeText(DelegateDetailQueryActivity.this, "起始时间大于了截止时间,请重新设置", Toast.LENGTH_LONG).show();
            } else {
                // The launching intent is reused as the result carrier. DelegateDetailShowActivity
                // reads "start" and "end" from it in onActivityResult.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("start", startTime);
                bundle.putString("end", endTime);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        /**
         * 日期选择，起始日期，
         */
        else if (id == Id.tv_startDate_delegate) {
            // The picker opens at the date captured in initCurrentDate, not at the date currently
            // shown.
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String monthTime;
                    // Pads month and day to two digits so the text matches yyyy-MM-dd; monthOfYear
                    // is zero-based, hence the +1. For example, monthOfYear 2 and dayOfMonth 5
                    // give the year followed by -03-05. The padding keeps the later dash removal
                    // and numeric comparison valid.
                    if (monthOfYear + 1 < 10 && dayOfMonth < 10) {
                        monthTime = year + "-" + "0" + (monthOfYear + 1) + "-" + "0" + dayOfMonth;
                    } else if (dayOfMonth < 10 && monthOfYear + 1 >= 10) {
                        monthTime = year + "-" + (monthOfYear + 1) + "-" + "0" + dayOfMonth;
                    } else if (dayOfMonth >= 10 && monthOfYear + 1 < 10) {
                        monthTime = year + "-" + "0" + (monthOfYear + 1) + "-" + dayOfMonth;
                    } else {
                        monthTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    }
                    startDateView.setText(monthTime);
                }
            }, year, month, day).show();
        }
        /**
         * 日期选择，截止日期
         */
        else if (id == Id.tv_endDate_delegate) {
            // Same padding rules as the start picker, writing to the end date view.
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String monthTime;
                    if (monthOfYear + 1 < 10 && dayOfMonth < 10) {
                        monthTime = year + "-" + "0" + (monthOfYear + 1) + "-" + "0" + dayOfMonth;
                    } else if (dayOfMonth < 10 && monthOfYear + 1 >= 10) {
                        monthTime = year + "-" + (monthOfYear + 1) + "-" + "0" + dayOfMonth;
                    } else if (dayOfMonth >= 10 && monthOfYear + 1 < 10) {
                        monthTime = year + "-" + "0" + (monthOfYear + 1) + "-" + dayOfMonth;
                    } else {
                        monthTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    }
                    endDateView.setText(monthTime);
                }
            }, year, month, day).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up its views. initCurrentDate must run
        // before any picker can open.
        initViews();
        setContentLayout(Layout2.activity_delegate_detail);
        setTitle("委托明细");
        //获得控件
        bindViews();
        //获取当前时间
        initCurrentDate();
        //起始日期和截至日期
        initDefaultSelection();
        //绑定监听
        bindListeners();
        showContent();
    }
}
