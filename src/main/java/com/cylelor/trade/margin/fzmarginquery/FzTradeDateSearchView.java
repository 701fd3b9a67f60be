/*
 * A compound view that lets the user pick a begin and an end date in date-picker dialogs and hands
 * both to a listener. initView inflates the layout and wires the two date rows and the confirm
 * button to one shared click listener. Tapping a date row opens a DatePickerDialog seeded from
 * that field's current yyyyMMdd text. Setting a date writes the formatted text back and reruns
 * isDateRangeValid, which shows the confirm button once neither field holds its placeholder label
 * and recolours both fields. Pressing confirm passes the two field texts to the
 * OnDateSearchListener, if one is set.
 */
package com.cylelor.trade.margin.fzmarginquery;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.trade.views.BaseInflateView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FzTradeDateSearchView extends BaseInflateView {
	private TextView sureButton;
	private TextView beginDateView;
	private TextView endDateView;
	private Context context;
	private int textColor, placeholderColor;

	public FzTradeDateSearchView(Context context) {
		super(context);
		this.context = context;
	}

	public FzTradeDateSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Builds a yyyyMMdd string from a zero-based month, as DatePicker and Calendar supply it. For
	 * example, month index 8 with day 3 appends "09" and then "03" after the year. The year itself
	 * is appended without padding.
	 */
	public static String formatDate(int year, int month, int day) {
		StringBuffer sb = new StringBuffer();
		sb.append(year);
		month += 1;// 使月份增加1位 显示正确
		if (month < 10) {
			sb.append("0");// 使月份为2位
		}
		sb.append(month);
		if (day < 10) {
			sb.append("0");// 使日期为2位
		}
		sb.append(day);
		return sb.toString();
	}

	/**
	 * Seeds the dialog from the field's text only when that text is exactly eight characters long;
	 * any other text falls through to today's date.
	 */
	private void showDatePicker(final TextView textView) {
		int year = 0;
		int month = 0;
		int day = 0;
		if (null != textView) {
			String dateStr = textView.getText().toString();
			if (dateStr.length() == 8) {
				try {
					year = Integer.parseInt(dateStr.substring(0, 4));
					// Subtracts one because the dialog expects a zero-based month, which undoes
					// the +1 applied in formatDate.
					month = Integer.parseInt(dateStr.substring(4, 6)) - 1;
					day = Integer.parseInt(dateStr.substring(6, 8));
				} catch (Exception e) {
					// Clearing year on a parse failure is what makes the today fallback below take
					// over.
					year = 0;
					day = 0;
				}
			}
		}
		// 未能解析出日期时使用当天
		if (year == 0) {
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DATE);
		}
		new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
			// 设置日期
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The chosen date replaces the field's text, so getBeginDate, getEndDate and the
				// listener see it from now on. isDateRangeValid then refreshes the button
				// visibility and the colours.
				textView.setText(formatDate(year, monthOfYear, dayOfMonth));
				isDateRangeValid();
			}

		}, year, month, day).show();
	}

	/**
	 * Compares against the exact placeholder strings, so any other text, including an empty one,
	 * gets the normal text colour.
	 */
	private void updateTextColors(String startDate, String endDate) {
		if (startDate.equals("开始日期")) {
			beginDateView.setTextColor(placeholderColor);
		} else {
			beginDateView.setTextColor(textColor);
		}
		if (endDate.equals("截止日期")) {
			endDateView.setTextColor(placeholderColor);
		} else {
			endDateView.setTextColor(textColor);
		}
	}

	// 检测查询的日期范围是否合理
	@SuppressLint("SimpleDateFormat")
	private boolean isDateRangeValid() {
		String startDate = beginDateView.getText().toString();
		String endDate = endDateView.getText().toString();
		// Button visibility depends only on both fields having left their placeholders, not on
		// whether the end date falls after the start date.
		if (startDate.equals("开始日期") || endDate.equals("截止日期")) {
			sureButton.setVisibility(View.GONE);
		} else {
			sureButton.setVisibility(View.VISIBLE);
		}
		updateTextColors(startDate, endDate);
		// Parsing runs even while a placeholder is shown; that text fails to parse, so the method
		// returns false. Equal begin and end dates count as a valid range.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			Date dateStart = sdf.parse(startDate);
			Date dateEnd = sdf.parse(endDate);
			return dateEnd.getTime() >= dateStart.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void initView() {
		// The views below are looked up inside this inflated layout, so their ids must exist in
		// it.
		inflate(getContext(), R.layout.fztrade_date_search_view, this);
		beginDateView = (TextView) findViewById(R.id.begin_date_textview);
		endDateView = (TextView) findViewById(R.id.end_date_textview);
		sureButton = (TextView) findViewById(R.id.sure);
		sureButton.setOnClickListener(clickListener);
		findViewById(R.id.begin_date).setOnClickListener(clickListener);
		findViewById(R.id.end_date).setOnClickListener(clickListener);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 7);
		placeholderColor = getContext().getResources().getColor(R.color.un_time);
		textColor = getContext().getResources().getColor(R.color.black);
		// Both fields start in the placeholder colour; updateTextColors switches a field to the
		// normal colour once a date is picked for it.
		beginDateView.setTextColor(placeholderColor);
		endDateView.setTextColor(placeholderColor);
	}

	/**
	 * The button stays hidden only until the next isDateRangeValid call, which shows it again when
	 * both dates are set.
	 */
	public void hideSureButton() {
		sureButton.setVisibility(View.GONE);
	}

	/**
	 * One listener serves the two date rows and the confirm button, and it branches on the view
	 * id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.begin_date) {
				showDatePicker(beginDateView);

			} else if (v.getId() == R.id.end_date) {
				showDatePicker(endDateView);
			} else if (v.getId() == R.id.sure) {
				// Without a listener, pressing confirm does nothing. The texts are passed on as
				// displayed, which is the yyyyMMdd form written by formatDate.
				if (dateSearchListener != null) {
					String startDate = beginDateView.getText().toString();
					String endDate = endDateView.getText().toString();
					dateSearchListener.onDateSearch(startDate, endDate);
				}
			}
		}
	};

	public String getBeginDate() {
		return beginDateView.getText().toString();
	}

	public String getEndDate() {
		return endDateView.getText().toString();
	}

	private OnDateSearchListener dateSearchListener;

	/**
	 * Reattaches the same click listener that initView already set, then stores the callback. A
	 * later call replaces an earlier listener.
	 */
	public void setOnDateSearchListener(OnDateSearchListener dateSearchListener) {
		findViewById(R.id.begin_date).setOnClickListener(clickListener);
		findViewById(R.id.end_date).setOnClickListener(clickListener);
		sureButton.setOnClickListener(clickListener);
		this.dateSearchListener = dateSearchListener;
	}

	public interface OnDateSearchListener {
		public void onDateSearch(String startDate, String endDate);
	}
}
