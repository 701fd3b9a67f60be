/*
 * Begin and end date picker row for trade queries: each date is a TextView holding yyyy-MM-dd
 * text, opened in a DatePickerDialog by clicking its container. Initially the end date is today
 * and the begin date six days earlier. Every pick re-runs checkDateRange, which reports both dates
 * to the OnDateSearchListener only when the end is not before the begin.
 */
package com.wellebex.winner.trade.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.util.StringUtils2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 交易日期搜索
 */
public class TradeDateSearchView extends BaseInflateView {

	private TextView beginDateTextView;
	private TextView endDateTextView;
	private OnDateSearchListener dateSearchListener;

	public TradeDateSearchView(Context context) {
		super(context);
	}

	public TradeDateSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 显示日期选择框，并为textView设置选择的日期
	 */
	private void showDatePicker(final TextView textView) {
		// A zero year marks no usable date; a 10-character yyyy-MM-dd text overrides it, and
		// anything else falls back to today.
		int day = 0, month = 0, year = 0;
		if (textView != null) {
			String origString = textView.getText().toString();
			if (origString.length() == 10) {
				try {
					year = Integer.parseInt(origString.substring(0, 4));
					// DatePickerDialog months run from 0 to 11, so a text month of 03 becomes 2.
					month = Integer.parseInt(origString.substring(5, 7)) - 1;
					day = Integer.parseInt(origString.substring(8));
				} catch (Exception e) {
					day = 0;
					year = 0;
				}
			}
		}

		if (year == 0) {
			// 默认为当前日期
			Calendar cal = Calendar.getInstance();
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DAY_OF_MONTH);
		}

		DatePickerDialog dialog = new DatePickerDialog(getContext(),
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						textView.setText(StringUtils2.formatDate(year,
								monthOfYear, dayOfMonth));
						// 检查start date是否大于end date
						checkDateRange();
					}
				}, year, month, day);
		dialog.show();
	}

	/**
	 * 检查begin date不晚于end date
	 * 
	 * @return 是否符合
	 */
	private boolean checkDateRange() {
		// Both texts are parsed as yyyy-MM-dd, and an unparsable one makes the range invalid.
		// Equal dates count as valid, and the listener fires on every valid check, including calls
		// through isDateRangeValid.
		boolean valid = false;
		String beginDate = beginDateTextView.getText().toString();
		String endDate = endDateTextView.getText().toString();
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date begin = null;
		Date end = null;
		try {
			begin = dateFormat.parse(beginDate);
			end = dateFormat.parse(endDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return valid;
		}

		// end date必须大于或等于begin date
		if (end.getTime() >= begin.getTime()) {
			valid = true;
			if (dateSearchListener != null) {
				dateSearchListener.onDateSearch(beginDate, endDate);
			}
		}
		return valid;
	}

	/**
	 * Shared by both date containers; the id of the clicked view picks which TextView the dialog
	 * writes into.
	 */
	View.OnClickListener dateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.begin_date) {
				showDatePicker(beginDateTextView);
			} else if (view.getId() == R.id.end_date) {
				showDatePicker(endDateTextView);
			}
		}
	};

	@Override
	protected void initView() {
		inflate(getContext(), R.layout.trade_date_search_view, this);

		beginDateTextView = (TextView) findViewById(R.id.begin_date_textview);
		endDateTextView = (TextView) findViewById(R.id.end_date_textview);

		findViewById(R.id.begin_date).setOnClickListener(dateClickListener);
		findViewById(R.id.end_date).setOnClickListener(dateClickListener);

		// end_date默认为今天
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
		endDateTextView.setText(StringUtils2.formatDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));

		// begin_date比end_date早6天
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 6);
		beginDateTextView.setText(StringUtils2.formatDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
	}

	public boolean isDateRangeValid() {
		return checkDateRange();
	}

	public String getBeginDate() {
		return beginDateTextView.getText().toString();
	}

	public String getEndDate() {
		return endDateTextView.getText().toString();
	}

	public void setOnDateSearchListener(OnDateSearchListener dateSearchListener) {
		// initView runs from the superclass constructor, before this class's field initializers,
		// so dateClickListener is still null there and the clicks only get a listener here.
		findViewById(R.id.begin_date).setOnClickListener(dateClickListener);
		findViewById(R.id.end_date).setOnClickListener(dateClickListener);
		this.dateSearchListener = dateSearchListener;
	}

	/**
	 * 日期范围选择正确时回调
	 */
	public interface OnDateSearchListener {
		/**
		 * @param beginDate
		 *            格式：yyyy-MM-dd
		 * @param endDate
		 *            格式：yyyy-MM-dd
		 */
		void onDateSearch(String beginDate, String endDate);
	}
}
