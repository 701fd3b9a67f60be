/*
 * Drives a query screen limited to a date range. Two read-only fields hold yyyyMMdd dates picked
 * from a dialog, and a search button runs loadData, which checks the range and then hands off to
 * the subclass's doQuery. initContent wires both fields and the button to one click listener,
 * fills a one-week default range, and only then calls the parent setup. The listener records the
 * tapped field in inputEdit before opening the picker, and the date-set listener writes back into
 * that same field. Results arrive in showResultView, which picks a row view and a date column for
 * the list adapter.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter2;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoViewBsName;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeButtonView;
import com.wellebex.winner.util.StringUtils2;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public abstract class AbstractDateRangeQueryActivity extends
AbstractTradeActivity2 {
	protected LinearLayout dateInputLayout;
	protected EditText startDateInput;
	protected EditText endDateInput;
	/**
	 * Response column bound as the row date; filled lazily from the request id in showResultView
	 * when still empty.
	 */
	protected String dateFieldName;
	/**
	 * When set, rows in the info-view list are bound through this provider instead of through
	 * dateFieldName.
	 */
	protected ItemListAdapter2.ItemTextProvider nameFilter;
	protected String defaultValue = "";
	/**
	 * Maps a request id, written as a decimal string, to the response column that holds that
	 * query's date.
	 */
	protected static HashMap<String, String> dateFieldNames = new HashMap<String, String>();
	static {
		dateFieldNames.put("1012", "entrust_time");
		dateFieldNames.put("418", "date");
		dateFieldNames.put("721", "init_date");
		dateFieldNames.put("720", "init_date");
		dateFieldNames.put("706", "init_date");
		dateFieldNames.put("421", "entrust_date");
		dateFieldNames.put("728", "init_date");
		dateFieldNames.put("7450", "date");
		dateFieldNames.put("7452", "date");
		dateFieldNames.put("1507", "init_date");
		dateFieldNames.put("1505", "init_date");
		dateFieldNames.put("411", "date");
		dateFieldNames.put("7722", "curr_date");
		dateFieldNames.put("412", "business_date");
		dateFieldNames.put("406", "date");
		dateFieldNames.put("308", "date");
		dateFieldNames.put("414", "date");
		dateFieldNames.put("7795", "entrust_date");
		dateFieldNames.put("13012", "entrust_date");
		dateFieldNames.put("13013", "init_date");
		dateFieldNames.put("13011", "init_date");
		dateFieldNames.put("13009", "init_date");
		dateFieldNames.put("7786", "init_date");
		dateFieldNames.put("7757", "init_date");
	}

	/**
	 * Looks up the date column for a request id and falls back to "date": for example 421 gives
	 * "entrust_date", and an id absent from the map gives "date".
	 */
	public static String getDateFieldName(final int requestId) {
		final String idStr = String.valueOf(requestId);
		return !StringUtils2.isEmpty((CharSequence) idStr)
				&& dateFieldNames.containsKey(idStr) ? dateFieldNames
						.get(idStr) : "date";
	}

	@Override
	protected final boolean loadData() {
		boolean result = false;
		final String startDateStr = startDateInput.getText().toString();
		final String endDateStr = endDateInput.getText().toString();

		// The range checks run only when both fields hold text. Comparing yyyyMMdd values as
		// integers keeps calendar order, because year, month and day sit in falling place value.
		if (startDateStr.trim().length() > 0
				&& endDateStr.trim().length() > 0) {
			final int startDate = Integer.parseInt(startDateStr);
			final int endDate = Integer.parseInt(endDateStr);
			final int currDate = Integer.parseInt(StringUtils2
					.formatDate(Calendar.getInstance()));

			if (endDate < startDate) {
				showMessage("截止时间不能早于起始时间！");
				return result;
			}

			if (currDate < startDate) {
				showMessage("起始时间不能晚于当前时间！");
				return result;
			}

			if (currDate < endDate) {
				showMessage("截止时间不能晚于当前时间！");
				return result;
			}
		}

		// Ranges longer than 30 days are refused. Otherwise the list is cleared before the new
		// query so that stale rows do not stay visible.
		if (StringUtils2.daysBetween(startDateStr, endDateStr) > 30) {
			showMessage("查询间隔不超过30天！");
		} else {
			setAdapter((ListAdapter) null);
			// Any exception from doQuery is printed and loadData returns false; the boolean that
			// doQuery returns is not consulted.
			try {
				doQuery();
				result = true;
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	protected abstract boolean doQuery();

	/**
	 * Builds the default range as yyyyMMdd text. The end is today, or yesterday when the cached
	 * "trade_history_query_time_type" value is "0", and the start is seven days before that end.
	 */
	protected void setDefaultDateRange() {
		long now = System.currentTimeMillis();
		final String con = WinnerApplication.getInstance().getDataCache()
				.getValue("trade_history_query_time_type");
		if (null != con && con.equals("0")) {
			now -= 86400000l;
		}

		Date date = new Date(now);
		final java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(date);

		// Calendar months are zero-based, so one is added, and a month or day below 10 gets a
		// leading zero: month index 2 and day 5 become "03" and "05".
		final StringBuffer endDate = new StringBuffer()
		.append(String.valueOf(cal.get(Calendar.YEAR)))
		.append(cal.get(Calendar.MONTH) + 1 > 9 ? String.valueOf(cal
				.get(Calendar.MONTH) + 1) : "0"
				+ (cal.get(Calendar.MONTH) + 1))
				.append(cal.get(Calendar.DATE) > 9 ? String.valueOf(cal
						.get(Calendar.DATE)) : "0"
						+ String.valueOf(cal.get(Calendar.DATE)));

		// 86400000 ms is one day, so this steps back seven days from the chosen end date.
		date = new Date(now - 86400000 * 7);// 一周前
		cal.setTime(date);

		final StringBuffer startDate = new StringBuffer()
		.append(String.valueOf(cal.get(Calendar.YEAR)))
		.append(cal.get(Calendar.MONTH) + 1 > 9 ? String.valueOf(cal
				.get(Calendar.MONTH) + 1) : "0"
				+ (cal.get(Calendar.MONTH) + 1))
				.append(cal.get(Calendar.DATE) > 9 ? String.valueOf(cal
						.get(Calendar.DATE)) : "0"
						+ String.valueOf(cal.get(Calendar.DATE)));
		startDateInput.setText(startDate);
		endDateInput.setText(endDate);
	}

	@Override
	public void initContent(final Bundle savedInstanceState) {
		setContentView(R.layout.trade_withdate_activity);
		dateInputLayout = (LinearLayout) findViewById(R.id.date_input);
		startDateInput = (EditText) findViewById(R.id.startdateET);
		endDateInput = (EditText) findViewById(R.id.enddateET);

		// Input type TYPE_NULL with focus off means the text can only come from the picker, which keeps it
		// numeric for parseInt in loadData.
		startDateInput.setInputType(InputType.TYPE_NULL);// 设置不弹出键盘
		startDateInput.setOnClickListener(dateClickListener);// 监听事件
		startDateInput.setFocusable(false);// 关闭弹出键盘

		endDateInput.setInputType(InputType.TYPE_NULL);// 设置不弹出键盘
		endDateInput.setOnClickListener(dateClickListener);// 监听事件
		endDateInput.setFocusable(false);// 关闭弹出键盘
		((Button) findViewById(R.id.search_btn))
		.setOnClickListener(dateClickListener);

		// Must follow the findViewById calls, since it writes into both date fields.
		setDefaultDateRange();

		super.initContent(savedInstanceState);
	}

	private View.OnClickListener dateClickListener = new View.OnClickListener() {

		public void onClick(final View v) {
			// The search button runs loadData. Any other view is one of the date fields, which is
			// stored in inputEdit so the picker result lands in the field that was tapped.
			if (v.getId() == R.id.search_btn) {
				loadData();
			} else {
				inputEdit = (EditText) v;
				showDialog(4);
			}
		}
	};

	@Override
	protected void showResultView(final QueryResponse response) {
		fillHeaderLabels(response);
		// The date column is resolved once from currentRequestId and kept for later responses.
		if (StringUtils2.isEmpty((CharSequence) dateFieldName)) {
			dateFieldName = getDateFieldName(currentRequestId);
		}

		// Trade-button rows bind with the header click listener and the extra title. Otherwise
		// info rows bind either through nameFilter or through the date column.
		if (useTradeButtons) {
			final ItemListAdapter2<SixTradeButtonView> adapter = new ItemListAdapter2<SixTradeButtonView>(
					getApplicationContext(), SixTradeButtonView.class);
			adapter.bindWithClickListener(response, getHeaderClickListener(),
					getExtraTitle(), dateFieldName);
			setAdapter(adapter);
		} else {
			final ItemListAdapter2<SixInfoViewBsName> adapter = new ItemListAdapter2<SixInfoViewBsName>(
					getApplicationContext(), SixInfoViewBsName.class);
			if (nameFilter != null) {
				adapter.bindWithTextProvider(response, nameFilter);
			} else {
				adapter.bindWithField(response, dateFieldName);
			}
			setAdapter(adapter);
		}
	}

	@Override
	protected DatePickerDialog.OnDateSetListener getDateSetListener() {
		return new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(final DatePicker view, final int year,
					final int monthOfYear, final int dayOfMonth) {
				// Produces the yyyyMMdd text that loadData parses. The picker's zero-based month
				// is shifted by one, and a single-digit month or day is zero-padded, so month
				// index 0 and day 5 append "01" and "05".
				String result = String.valueOf(year);
				final int month = monthOfYear + 1;
				if (month < 10) {
					result = result + "0" + month;
				} else {
					result = result + month;
				}

				if (dayOfMonth < 10) {
					result = result + "0" + dayOfMonth;
				} else {
					result = result + dayOfMonth;
				}
				inputEdit.setText(result);
			}

		};
	}
}
