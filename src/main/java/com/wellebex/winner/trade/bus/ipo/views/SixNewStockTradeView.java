/*
 * Trade query row showing up to six values across three lines. setDataSet points the QueryResponse
 * at the row and fills the cells in field order. It then lets the setColor hook set textColor and
 * paints every cell with it. fillViews also hides unused lines and shows the operation area only
 * on the first row when configuration allows. calcTextColor picks one of three colors from profit
 * sign or buy/sell direction.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.items.DataSetItemView;
import com.wellebex.winner.data.config2.ConfigManager;
import com.wellebex.winner.util.StringUtils2;

public class SixNewStockTradeView extends DataSetItemView  {

	protected Context context;
	protected LinearLayout firstLine;
	protected LinearLayout secondLine;
	protected LinearLayout thirdLine;
	
	/**
	 * Base setColor leaves this alone, so rows use it unless a subclass assigns it.
	 */
	protected int textColor = 0xff000000;

	protected TextView valueViews[] = new TextView[6];
	protected TextView cancelView;

	public SixNewStockTradeView(Context context) {
		super(context);
		// initView gets context as a parameter because the field is assigned only afterwards.
		this.initView(context);
		this.context = context;
	}

	public int calcTextColor(QueryResponse response,int type)
	{
		if (type==1)//1表示按盈亏计算颜色
		{
			String profitString = response.getValue("income_balance");
			if (profitString.length()==0)
			{
				profitString = response.getValue("hold_profit");
			}
			if (profitString.length()>0){
				try {
					double profit = Double.parseDouble(profitString);
					// Values within 1e-6 of zero count as neither gain nor loss: 5.2 gives the
					// first color, -3 the second, and 0.0000001 the default.
					return profit > 1e-6 ? 0xffc20a0b : (profit < -1e-6 ? 0xff097c25 : 0xff000000);
				} catch (NumberFormatException e) {
					// Text that fails to parse is judged by a leading minus, so "-1,200.00" gives
					// the loss color and anything else the gain color.
					return profitString.startsWith("-") ? 0xff097c25 : 0xffc20a0b;
				}
				
			}

		} else
		if (type==0)//0表示按委托买卖方向计算颜色
		{
			String bs = response.getValue("entrust_bs");
			if(StringUtils2.isBlank(bs))
			{
				bs = response.getValue("bs_name");
			}
			if (!StringUtils2.isEmpty((CharSequence) bs)){
				// Code "1" or text containing 买 gives the gain color; "2" or text containing 卖
				// gives the loss color.
				if ("1".equals(bs)
						|| bs.contains("买")) {
					return 0xffc20a0b;
				} else if ("2".equals(bs)
						|| bs.contains("卖")) {
					return 0xff097c25;
				}
			}else{
					//交易接口上没传值
					String bs_name = response.getValue("entrust_bs_name");
					// Reached only when the direction text found so far is empty, and it needs an
					// exact "买入" or "卖出".
					if (!StringUtils2.isEmpty((CharSequence) bs_name))
					{
						if ("买入".equals(bs_name)){
							return 0xffc20a0b;
						} else 
							if ("卖出".equals(bs_name)){
								return 0xff097c25;
					}
				}
			}
			
		}
		return 0xff000000;
	}

	protected void initView(Context context) {
		LayoutInflater l = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		l.inflate(R.layout.trade_newstock_sixinfo_list_item, this, true);
		firstLine = (LinearLayout)this.findViewById(R.id.sixinfo_firstlinear);
		secondLine = (LinearLayout)this.findViewById(R.id.sixinfo_secondlinear);
		thirdLine = (LinearLayout)this.findViewById(R.id.sixinfo_thirdlinear);
		valueViews[0] = (TextView) findViewById(R.id.tv0);
		valueViews[1] = (TextView) findViewById(R.id.tv1);
		valueViews[2] = (TextView) findViewById(R.id.tv2);
		valueViews[3] = (TextView) findViewById(R.id.tv3);
		valueViews[4] = (TextView) findViewById(R.id.tv4);
		valueViews[5] = (TextView) findViewById(R.id.tv5);
		cancelView = (TextView) findViewById(R.id.cancel);
	}

	@Override
	public void setDataSet(ArmoPacket message, int position) {

		super.setDataSet(message, position);

		QueryResponse trMap = (QueryResponse) message;
		// Moves the response cursor to this row so fillViews and setColor read its fields.
		trMap.setIndex(position);
		fillViews(trMap, valueViews, position);
		this.setColor(trMap);
		
		// All six cells are painted, including any this row left untouched.
		for (TextView tv : valueViews)
		{
			tv.setTextColor(textColor);
		}
		
	}

	public void bindCancel(ArmoPacket message, int position, OnClickListener onCancel) {
		// The position tag lets one shared cancel listener find its row.
		cancelView.setTag(position);
		cancelView.setOnClickListener(onCancel);
		this.setDataSet(message, position);
		
	}

	protected void setColor(QueryResponse response)
	{
		//do nothing
	}
	
	public void fillViews(QueryResponse trMap, TextView[] valuesViews,int position) {
		int[] ids = trMap.getField2Indices();
		int i = 0;
		int itemCount = 0;
		for (i = 0; i < valueViews.length && i < ids.length; i++) {
			{
				String value = trMap.getFieldValue(ids[i]);
				value = StringUtils2.formatDisplayValue(value);
				value = value.trim();
				if (value != null) {
					value = value.trim();
					valuesViews[i].setText(value);
					itemCount++;
				}
				if (i == 1) {
					String value2 = trMap.getField2Value(ids[i]);
					if (value2 != null && !value2.endsWith("码")) {
						// The second cell grows to 16sp when its field2 value does not end in 码.
						valuesViews[1].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					}
				}
			}
		}

		// Lines are hidden by the count of filled cells: 1-2 leaves only the first line, 3-4 the
		// first two, and 5-6 all three.
		if (itemCount <= 2) {
			secondLine.setVisibility(View.GONE);
			thirdLine.setVisibility(View.GONE);
		} else if (itemCount <= 4) {
			thirdLine.setVisibility(View.GONE);
		}
		
		final ConfigManager configManager = WinnerApplication.getInstance().getDataCache();
		// Hidden when waive_payment is "0" or counter_type is 7; otherwise shown only on the row
		// at position 0.
		if(configManager.getConfig("waive_payment").equals("0") || configManager.getInt("counter_type") == 7)
		{
			findViewById(R.id.newstock_operation_layout).setVisibility(View.GONE);
		}
		else if(position == 0)
		{
			findViewById(R.id.newstock_operation_layout).setVisibility(View.VISIBLE);
		}else
		{
			findViewById(R.id.newstock_operation_layout).setVisibility(View.GONE);
		}

	}
	
}
