/*
 * Builds the entry form for an over-the-counter fund subscription that also needs an expected
 * date. Tapping the date view opens a DatePickerDialog seeded from the shared calendar field. The
 * chosen day is written back into that calendar and shown as yyyyMMdd text through updateHopeDate.
 * validate checks the amount first and then rejects a date view still showing the placeholder
 * "点击选择日期" ("tap to choose a date") or any text containing "--". reset and onCodeIncomplete
 * restore that placeholder, so a date must be picked again before the form passes.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 场外基金认购二级界面
 */
public class FundOtcSubEntrustView extends BaseEntrustItem {

    /**
     * Caption views returned by getTextView and used to build the validation toasts.
     */
    private TextView codeLabel;
    private TextView nameLabel;
    private TextView dateLabel;
    private TextView yieldLabel;
    private TextView availableLabel;
    private TextView amountLabel;
    private TextView hopeDateLabel;

    /**
     * Value views returned by findTextView; hopeDateView is filled only from the picker or the
     * placeholder.
     */
    private EditText codeEdit;
    private TextView nameView;
    private TextView dateView;
    private TextView yieldView;
    private TextView availableView;
    private EditText amountEdit;
    private TextView hopeDateView;
    /**
     * Shared by the click handler, which seeds the picker with it, and by dateSetListener, which
     * stores the pick. The dialog therefore reopens on the last chosen day. It starts at the
     * moment of construction.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Context the date picker dialog is created with.
     */
    private Context context;
    public FundOtcSubEntrustView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public TextView findTextView(FieldName field) {
        TextView result = null;
        switch (field) {
            case code:
                result = codeEdit;
                break;
            case name:
                result = nameView;
                break;
            case date:
                result = dateView;
                break;
            case yield:
                result = yieldView;
                break;
            case available_funds:
            case available_shares:
                result = availableView;
                break;
            case amount:
                result = amountEdit;
                break;
            case hope_date:
            	result = hopeDateView;
            default:
                break;
        }

        return result;
    }

    /**
     * Only the amount field reacts; any other field is ignored without effect. For example,
     * passing amount with a numeric InputType limits what the amount input accepts.
     */
    public void setInputType(FieldName field, int type) {
        switch (field) {
            case amount:
                amountEdit.setInputType(type);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        // Attaches the layout first; the lookups below return null without it.
        inflate(getContext(), R.layout.trade_fund_otc_sub_entrust_view, this);

        codeLabel = (TextView) findViewById(R.id.trade_code_label);
        nameLabel = (TextView) findViewById(R.id.trade_name_label);
        dateLabel = (TextView) findViewById(R.id.trade_date_label);
        yieldLabel = (TextView) findViewById(R.id.trade_yield_label);
        availableLabel = (TextView) findViewById(R.id.trade_available_label);
        amountLabel = (TextView) findViewById(R.id.trade_amount_label);
        hopeDateLabel = (TextView) findViewById(R.id.trade_hope_date_label);
        codeEdit = (EditText) findViewById(R.id.trade_code);
        nameView = (TextView) findViewById(R.id.trade_name);
        dateView = (TextView) findViewById(R.id.trade_date);
        yieldView = (TextView) findViewById(R.id.trade_yield);
        availableView = (TextView) findViewById(R.id.trade_available);
        amountEdit = (EditText) findViewById(R.id.trade_amount);
        hopeDateView = (TextView) findViewById(R.id.trade_hope_date);
        // Calendar stores months from 0, the same base DatePickerDialog takes, so the month passes
        // through unchanged.
        hopeDateView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new DatePickerDialog(context,dateSetListener,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
        new SimpleDateFormat("yyyyMMdd");
        // Code input is handed to watchText with 3, and the amount input is registered through
        // addEditText below.
        watchText(codeEdit, 3);

        addEditText(amountEdit);
    }

    @Override
    public boolean validate() {
        // Checks run in order and only the first failure shows a toast. With the amount "1000" and
        // the placeholder still shown, the amount passes, the date check fails, the toast is "请选择"
        // plus the date caption, and the result is false. After a pick, the text is eight digits
        // and passes.
        boolean result = isValidNumber(amountEdit);
        if (!result) {
            StringUtils2.showToast("请输入正确的" + amountLabel.getText());
        }else{
        	if("点击选择日期".equals(hopeDateView.getText().toString()) || hopeDateView.getText().toString().contains("--")){
        		StringUtils2.showToast("请选择"+hopeDateLabel.getText());
        		result = false;
        	}
        }
        return result;
    }

    @Override
    public TextView getTextView(FieldName field) {
        TextView result = null;
        switch (field) {
            case code:
                result = codeLabel;
                break;
            case name:
                result = nameLabel;
                break;
            case date:
                result = dateLabel;
                break;
            case yield:
                result = yieldLabel;
                break;
            case available_funds:
                result = availableLabel;
                break;
            case available_shares:
                result = availableLabel;
                break;
            case amount:
                result = amountLabel;
                break;
            case hope_date:
            	result = hopeDateLabel;
            default:
                break;
        }

        return result;
    }

    @Override
    public void reset() {
        codeEdit.setText("");
        nameView.setText("");
        dateView.setText("");
        yieldView.setText("");
        availableView.setText("");
        amountEdit.setText("");
        hopeDateView.setText("点击选择日期");
        hopeDateView.setEnabled(true);
        notifyEvent(QueryEventType.QUERY_AVAILABLE_FUNDS);
    }

    @Override
    protected void onCodeIncomplete() {
        nameView.setText("");
        dateView.setText("");
        yieldView.setText("");
        amountEdit.setText("");
        hopeDateView.setText("点击选择日期");
    }

    @Override
    protected void onViewInit() {
        notifyEvent(QueryEventType.QUERY_AVAILABLE_FUNDS);
    }
    
    /**
     * Receives the month from 0, matching Calendar. Only year, month and day are overwritten, and
     * the time fields keep their earlier values.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker arg0, int year, int monthOfYear, int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateHopeDate();
		}
	};
	
	/**
	 * Formats the calendar as four-digit year, two-digit month and two-digit day; month index 0
	 * with day 7 becomes 01 and 07.
	 */
	private void updateHopeDate(){
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        hopeDateView.setText(df.format(calendar.getTime()));
	}
}
