/*
 * Binds the rows of one QueryResponse result set to contract views in a list. The result set has a
 * single row cursor, so getItem and getView move it with setIndex before reading any field.
 * contractList maps each list position to a row index. getCount counts rows of contractData, not
 * entries of contractList, so setContractList must supply at least that many entries before the
 * list is drawn. Tapping a row's repayment view reports to OnRepayClickListener.
 */
package com.cylelor.trade.margin.fzrepayment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.font.FontLoader;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ContractListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private QueryResponse contractData;
	/**
	 * Maps list positions to row indices in contractData; it must be set before getItem or getView
	 * is called.
	 */
	private List<Integer> contractList;
	private OnRepayClickListener repayClickListener;

	public ContractListAdapter(Context context, QueryResponse contractData) {
		super();
		this.context = context;
		this.contractData = contractData;
		inflater = LayoutInflater.from(context);
	}

	public void setRepayClickListener(OnRepayClickListener repayClickListener) {
		this.repayClickListener = repayClickListener;
	}

	public void setContractList(List<Integer> contractList) {
		this.contractList = contractList;
	}

	class ViewContract {
		TextView priceView, stockNameCodeView, leftDaysView, dateView, repaymentMoneyView, contractNoView;
	}

	@Override
	public int getCount() {
		return contractData != null ? contractData.getRowCount() : 0;
	}

	@Override
	public Object getItem(int position) {
		// An index below the row count moves the cursor and returns the same QueryResponse object,
		// now at that row. An index equal to the row count returns the Integer 1, and a larger one
		// returns null.
		int c = contractList.get(position);
		if (c < contractData.getRowCount()) {
			contractData.setIndex(c);
			return contractData;
		} else if (c == contractData.getRowCount()) {
			return 1;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	/**
	 * Inserts dots after the fourth and sixth characters, so yyyyMMdd becomes yyyy.MM.dd. Input
	 * shorter than six characters throws StringIndexOutOfBoundsException.
	 */
	private String formatDate(String date) {
		StringBuilder sb = new StringBuilder();
		sb.append(date.substring(0, 4)).append(".").append(date.substring(4, 6)).append(".")
				.append(date.substring(6, date.length()));
		return sb.toString();
	}

	/**
	 * 设置值
	 * 
	 * @param view
	 * @param textToTrim
	 */
	private void setTextOrDash(TextView view, String textToTrim) {
		String condition;
		// Each call sets the DIN medium typeface. Blank text shows "--", and other text is
		// trimmed.
		view.setTypeface(FontLoader.getInstance(context).getDinMediumTypeface());
		if (!StringUtils2.isBlank(textToTrim)) {
			condition = textToTrim.trim();
			view.setText(condition);
		} else {
			condition = "--";
			view.setText(condition);
		}
	}

	private String remainingDaysText(String endDate) {
		String remainingDays = "剩余--天";
		try {
			// Today is formatted and parsed back so that it sits at midnight, like the parsed end
			// date.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sdf.parse(sdf.format(new Date())));
			long from = calendar.getTimeInMillis();
			calendar.setTime(sdf.parse(endDate));
			long to = calendar.getTimeInMillis();
			// Counts whole days between the two midnights at 86,400,000 ms per day, truncating any
			// remainder. An end date three days ahead gives "剩余3天", and a past date gives "剩余0天".
			// An unparsable date, or a difference too large for an int, keeps "剩余--天".
			int days = Integer.parseInt(String.valueOf((to - from) / (1000 * 60 * 60 * 24)));
			days = days < 0 ? 0 : days;
			remainingDays = "剩余" + days + "天";
		} catch (Exception e) {
			// 日期无法解析时保留默认文本
		}
		return remainingDays;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewContract holder;
		// The row index for this position, which the click listener below keeps.
		final int c = contractList.get(position);
		if (view == null) {
			view = inflater.inflate(R.layout.fzmargin_repayments_contract_list_check, parent, false);
			holder = new ViewContract();
			holder.priceView = (TextView) view.findViewById(R.id.tv_price_xuhuan);
			holder.stockNameCodeView = (TextView) view.findViewById(R.id.tv_stock_name_code);
			holder.leftDaysView = (TextView) view.findViewById(R.id.tv_leftdays);
			holder.dateView = (TextView) view.findViewById(R.id.tv_date);
			holder.repaymentMoneyView = (TextView) view.findViewById(R.id.repayment_money);
			holder.contractNoView = (TextView) view.findViewById(R.id.tv_contract_no);
			view.setTag(holder);
		} else {
			holder = (ViewContract) view.getTag();
		}
		// Moves the shared cursor to this row before any of the field reads below.
		contractData.setIndex(c);
		setTextOrDash(holder.priceView, contractData.getString("debit_balance") + "元");

		if (!StringUtils2.isBlank(contractData.getString("stock_code")) && !StringUtils2.isBlank(contractData.getString("stock_name"))) {
			StringBuilder sb = new StringBuilder();
			sb.append(contractData.getString("stock_name")).append("(").append(contractData.getString("stock_code")).append(")");
			holder.stockNameCodeView.setText(sb.toString());
		} else {
			// Without both a code and a name, the stock text is cleared, because a reused view may
			// still hold another row's text.
			holder.stockNameCodeView.setText("");
		}

		holder.leftDaysView.setText(remainingDaysText(contractData.getString("back_date")));

		StringBuilder sb = new StringBuilder();
		sb.append("归还截止日期 ").append(formatDate(contractData.getString("back_date")));
		holder.dateView.setText(sb.toString());

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("合约号:").append(contractData.getString("serial_no"));
		holder.contractNoView.setText(stringBuilder.toString());

		// A new listener is set on every bind, so a reused view reports the row it was last bound
		// to.
		holder.repaymentMoneyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (repayClickListener != null) {
					repayClickListener.onRepayClick(contractData.getString("debit_balance") + "元", c);
				}
			}
		});
		return view;
	}

	/**
	 * Receives the debit balance text with 元 appended, and the row index in contractData rather
	 * than the list position.
	 */
	public interface OnRepayClickListener {
		public void onRepayClick(String amount, int position);
	}
}
