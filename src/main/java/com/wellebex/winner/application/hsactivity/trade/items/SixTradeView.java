/*
 * A list item that shows up to six values of one QueryResponse row in three lines of two and gives
 * them one color. setDataSet selects the row, and fillValues writes the display values and hides
 * unused lines. setColor then sets the shared color field, which is applied to all six text views.
 * Subclasses replace initViews to inflate other layouts and override setColor, usually by calling
 * getTextColor. getTextColor maps either the buy/sell direction or the profit sign to one of two
 * fixed colors, or to black.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.base.items.DataSetItemView;
import com.wellebex.winner.util.StringUtils2;

/**
 * 6条内容的listItem
 */
public class SixTradeView extends DataSetItemView {
	protected LinearLayout firstLine;
	protected LinearLayout secondLine;
	protected LinearLayout thirdLine;
	/**
	 * Applied to every value view on each bind; black unless setColor changes it, and kept from
	 * the previous bind when setColor leaves it alone.
	 */
	protected int color = Color.BLACK;
	//六个值的文本
	protected TextView[] valueViews = new TextView[6];

	public SixTradeView(Context context) {
		super(context);
		// initViews runs inside the constructor, so an override runs before the subclass's own
		// field initializers.
		initViews(context);
	}

	/**
	 * Selector 1 colors by profit sign and selector 0 by buy/sell direction; any other selector,
	 * or no match, gives black.
	 */
	public int getTextColor(QueryResponse queryResponse, int field) {
		if (1 == field) {
			String income = queryResponse.getField("income_balance");
			// income_balance is preferred; hold_profit is read only when income_balance is empty.
			if (income.length() == 0) {
				income = queryResponse.getField("hold_profit");
			}
			if (income.length() != 0) {
				try {
					double incomeValue = Double.parseDouble(income);
					// A dead band of 1E-6 treats tiny values as zero: 0.5 gives the first color,
					// -0.5 the second, and 0.0000001 black.
					if (incomeValue > 1E-6) {
						return -4060661;
					} else if (incomeValue < -1E-6) {
						return -16155611;
					} else {
						return Color.BLACK;
					}
				} catch (NumberFormatException e) {
					// Text that does not parse is judged only by a leading minus sign: with "-" it
					// gets the second color, otherwise the first.
					if (income.startsWith("-")) {
						return -16155611;
					} else {
						return -4060661;
					}
				}
			}
		} else if (0 == field) {
			String bs = queryResponse.getField("entrust_bs");
			// entrust_bs is preferred; bs_name is read when StringUtils2.isEmptyValue reports
			// entrust_bs as empty.
			if (StringUtils2.isEmptyValue(bs)) {
				bs = queryResponse.getField("bs_name");
			}
			if (!StringUtils2.isEmpty((CharSequence) bs)) {
				// Codes "1" and "2" map to the first and second color; other text is searched for
				// one of two fixed characters.
				if ("1".equals(bs)) {
					return -4060661;
				} else if ("2".equals(bs)) {
					return -16155611;
				} else {
					if (bs.contains("\u4e70")) {
						return -4060661;
					} else if (bs.contains("\u5356")) {
						return -16155611;
					}
				}
			} else {
				// 买卖方向为空时按委托名称判断
				bs = queryResponse.getField("entrust_bs_name");
				if (!StringUtils2.isEmpty((CharSequence) bs)) {
					// Only an exact match of one of two fixed names sets a color; any other name
					// falls through to black.
					if ("\u4e70\u5165".equals(bs)) {

						return -4060661;
					} else if ("\u5356\u51fa".equals(bs)) {
						return -16155611;
					}
				}
			}
		}
		return Color.BLACK;
	}

	protected void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.trade_sixinfo_list_item, this, true);
		firstLine = (LinearLayout) findViewById(R.id.sixinfo_firstlinear);
		secondLine = (LinearLayout) findViewById(R.id.sixinfo_secondlinear);
		thirdLine = (LinearLayout) findViewById(R.id.sixinfo_thirdlinear);
		valueViews[0] = (TextView) findViewById(R.id.tv0);
		valueViews[1] = (TextView) findViewById(R.id.tv1);
		valueViews[2] = (TextView) findViewById(R.id.tv2);
		valueViews[3] = (TextView) findViewById(R.id.tv3);
		valueViews[4] = (TextView) findViewById(R.id.tv4);
		valueViews[5] = (TextView) findViewById(R.id.tv5);
	}

	// 顺序请见初始化的时候，左右的顺序。
	@Override
	public void setDataSet(ArmoPacket dataSet, int index) {
		super.setDataSet(dataSet, index);
		QueryResponse queryResponse = (QueryResponse) dataSet;
		// The row is selected here so that fillValues and setColor both read fields of this row.
		queryResponse.selectRow(index);
		fillValues(queryResponse, valueViews);
		setColor(queryResponse);
		for (TextView valueView : valueViews)
			valueView.setTextColor(color);
	}

	public void fillValues(QueryResponse queryResponse, TextView[] valueViews) {
		int count = 0;
		// Slot i shows the column at field2Indeies[i] and writes it into valueViews[i].
		int[] field2Indeies = queryResponse.getField2Indices();
		// At most six slots are filled; with fewer indices the remaining views keep the text they
		// already had.
		for (int i = 0; i < 6 && i < field2Indeies.length; i++) {
			String value = StringUtils2.toDisplayValue(queryResponse.getFieldValue(field2Indeies[i])).trim();
			if (value != null) {
				String s = value.trim();
				valueViews[i].setText(s);
				count++;
			}
			// Slot 1 switches to 16sp text unless its field2 value ends with one fixed character.
			if (i == 1) {
				String securityname = queryResponse.getField2Value(field2Indeies[i]);
				if (securityname != null && !securityname.endsWith("\u7801")) {
					valueViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				}
			}
		}
		// Two or fewer values hide lines two and three, and three or four values hide line three;
		// for example, count 3 keeps the first two lines. This method never makes a line visible
		// again.
		if (count <= 2) {
			secondLine.setVisibility(View.GONE);
			thirdLine.setVisibility(View.GONE);
		} else if (count <= 4) {
			// 隐藏第三行
			thirdLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Hook for subclasses; the base version leaves color unchanged.
	 */
	protected void setColor(QueryResponse queryResponse) {

	}
}
