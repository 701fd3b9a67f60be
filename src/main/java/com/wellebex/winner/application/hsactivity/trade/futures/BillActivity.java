/*
 * Screen for querying futures bills by type (detail, summary or both) and by day or month. The
 * date picker stores the chosen date as yyyyMMdd in selectedDate and in the date field's tag,
 * while the field shows either the full date or just the year and month. loadNextPage turns the
 * spinner position, the day/month choice and selectedDate into request parameters.
 */
package com.wellebex.winner.application.hsactivity.trade.futures;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.util.StringUtils2;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BillActivity extends TradeAccountActivity {

    RadioGroup billRadioGroup;

    Spinner dataTypeSpinner;

    RadioButton dayRadio;
    RadioButton monthRadio;

    Button searchButton;

    EditText dateEdit;

    WebView contentWebView;
    Button confirmButton;

    private String selectedDate;

    /**
     * 日期选择后以 yyyyMMdd 形式保存，按月查询时只显示年月
     */
    @Override
    protected DatePickerDialog.OnDateSetListener getDateSetListener() {
        // monthOfYear starts at zero, so 1 is added, and month and day are padded to two digits.
        // For example, month index 2 and day 5 give "YYYY0305". In month mode only the first six
        // characters are shown.
        return new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                selectedDate = String.valueOf(year);
                int m = monthOfYear + 1;
                if (m < 10) selectedDate += "0";
                selectedDate += m;
                if (dayOfMonth < 10) selectedDate += "0";
                selectedDate += dayOfMonth;
                if (monthRadio.isChecked()) {
                    // inputEdit is the field that the touch listener stored just before opening
                    // the picker.
                    inputEdit.setText(selectedDate.substring(0, 6));
                } else {
                    inputEdit.setText(selectedDate);
                }
                dateEdit.setTag(selectedDate);
            }
        };
    }

    private void initViews() {
        billRadioGroup = (RadioGroup) findViewById(R.id.billradiogroup);
        billRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });

        dataTypeSpinner = (Spinner) findViewById(R.id.billdatatype);
        ArrayAdapter<CharSequence> billtypes = new ArrayAdapter<CharSequence>(this,
                android.R.layout.simple_spinner_item, new CharSequence[]{"明细", "汇总", "汇总+明细"});
        billtypes.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
        dataTypeSpinner.setAdapter(billtypes);

        dayRadio = (RadioButton) findViewById(R.id.dayrb);

        monthRadio = (RadioButton) findViewById(R.id.monthrb);

        searchButton = (Button) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(clickListener);

        contentWebView = (WebView) findViewById(R.id.contents);
        contentWebView.setHorizontalScrollBarEnabled(true);
        contentWebView.setHorizontalScrollbarOverlay(true);
        contentWebView.getSettings().setBuiltInZoomControls(false);

        confirmButton = (Button) findViewById(R.id.confirmzhangdan_btn);
        confirmButton.setOnClickListener(clickListener);
        confirmButton.setEnabled(false);

        dateEdit = (EditText) findViewById(R.id.serchdateET);
        // Keyboard input is turned off and the field cannot take focus, so the date can only be
        // set through the picker. Each touch stores the field and opens dialog 4. It returns
        // false, so the touch event is not consumed.
        dateEdit.setInputType(InputType.TYPE_NULL);
        dateEdit.setFocusable(false);
        dateEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputEdit = (EditText) v;
                showDialog(4);
                return false;
            }
        });
        Calendar calendar = Calendar.getInstance();
        // The day/month toggle and loadNextPage both take the first six characters, so
        // selectedDate is expected to hold at least a yyyyMM prefix.
        selectedDate = StringUtils2.formatDate(calendar);
        dateEdit.setText(selectedDate);
        dateEdit.setTag(selectedDate);

        // Only the day button has a listener. Switching to month unchecks it, and the field then
        // shows the year-month prefix.
        dayRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean ischecked) {
                if (ischecked) {
                    dateEdit.setText(selectedDate);
                } else {
                    dateEdit.setText(selectedDate.subSequence(0, 6));
                }
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.confirmzhangdan_btn) {// 确认单据
                Calendar now = Calendar.getInstance();
                StringUtils2.formatDate(now);
                StringUtils2.clearTime(now);
            } else {// 查询单据，获取单据
                loadNextPage();
            }
        }
    };

    private void loadNextPage() {
        String beginDate, endDate;
        showLoadingDialog();
        // 获取单据类型（明细？汇总？明细汇总？）
        String tradeTotalType; // 0：明细和汇总 ；1：明细；2汇总；
        // The spinner order differs from the codes: position 0 maps to "1", 1 to "2", and 2 to
        // "0".
        int position = dataTypeSpinner.getSelectedItemPosition();
        if (position == 1) {
            tradeTotalType = "2";
        } else if (position == 2) {
            tradeTotalType = "0";
        } else {
            tradeTotalType = "1";
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("total_type", tradeTotalType);
        paramsMap.put("money_type", "0");
        // A daily query uses selectedDate for both ends, and start_date and begin_date always
        // carry the same value.
        if (dayRadio.isChecked()) {
            beginDate = selectedDate;
            endDate = selectedDate;
            paramsMap.put("start_date", beginDate);
            paramsMap.put("begin_date", beginDate);
            paramsMap.put("end_date", endDate);
        } else {
            // A monthly query spans day 01 to day 31 of the selected month whatever its length.
            // For example, "YYYY0215" gives "YYYY0201" to "YYYY0231".
            endDate = selectedDate;
            String year_month = endDate.substring(0, 6);
            beginDate = year_month + "01";
            endDate = year_month + "31";
            paramsMap.put("start_date", beginDate);
            paramsMap.put("begin_date", beginDate);
            paramsMap.put("end_date", endDate);

        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.trade_futures_bill_activity);
        initViews();
    }

    @Override
    public CharSequence getTitleText() {
        return getResources().getString(R.string.ftt_zhangdan);
    }
}
