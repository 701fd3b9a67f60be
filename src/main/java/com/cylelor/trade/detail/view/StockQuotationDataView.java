/*
 * Shows up to four name/value pairs whose names are set once and whose values are filled from a
 * map keyed by those names. initVerticalFieldsName writes each name into its label and into the
 * value view's tag, and updateValue later looks each tag up in the map. Values are sized by length
 * and may be coloured by a status part after a semicolon.
 */
package com.cylelor.trade.detail.view;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.device.DeviceInfo;
import com.wellebex.winner.util.StringUtils2;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/**
 * 展示行情数据的控件
 */
public class StockQuotationDataView extends LinearLayout implements QuotationValueView {
	private TextView firstFieldName;
	private TextView secondFieldName;
	private TextView thirdFieldName;
	private TextView fourthFieldName;
	private TextView firstFieldValue;
	private TextView secondFieldValue;
	private TextView thirdFieldValue;
	private TextView fourthFieldValue;
	protected Context context;

	public StockQuotationDataView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	protected void initViews() {
		// Every value starts in the normal colour. A colour set by setFieldColor stays until a
		// later status replaces it, because setting text never resets it.
		final int valueTextColor = ResourceManager.getColorValue("normal_edittext_color");
		View view = inflate(context, R.layout.stock_quotation_data_view, this);
		firstFieldName = (TextView) view.findViewById(R.id.first_field_name);
		firstFieldValue = (TextView) view.findViewById(R.id.first_field_value);
		firstFieldValue.setTextColor(valueTextColor);
		secondFieldName = (TextView) view.findViewById(R.id.second_field_name);
		secondFieldValue = (TextView) view.findViewById(R.id.second_field_value);
		secondFieldValue.setTextColor(valueTextColor);
		thirdFieldName = (TextView) view.findViewById(R.id.third_field_name);
		thirdFieldValue = (TextView) view.findViewById(R.id.third_field_value);
		thirdFieldValue.setTextColor(valueTextColor);
		fourthFieldName = (TextView) view.findViewById(R.id.fourth_field_name);
		fourthFieldValue = (TextView) view.findViewById(R.id.fourth_field_value);
		fourthFieldValue.setTextColor(valueTextColor);
		view.findViewById(R.id.data_layout_vertical).setBackgroundColor(ResourceManager.getColorValue("bg_white"));

		
		if(DeviceInfo.isApi16()){
			View minWidthView = findViewById(R.id.ll_minWidth);
			int minWidth=StringUtils2.dipToPx(40.0f);
			minWidthView.setMinimumWidth(minWidth);
		}
	}
	
	/**
	 * Empty text shows "--" without changing the font size. Otherwise 10 or more characters get
	 * the smallest size only when isApi16 is true; else 8 or more get font_super_smallest, 6 or 7
	 * get font_smallest, and 5 or fewer get font_smaller. For example, "12345.67" has 8 characters
	 * and gets font_super_smallest.
	 */
	protected void setFieldText(TextView view, String text){
		if(StringUtils2.isEmpty(text)){
			view.setText("--");
		}else{
			if(text.length() >= 10 && DeviceInfo.isApi16()){
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
						getResources().getDimensionPixelSize(R.dimen.font_super_super_smallest));
			}else if (text.length() > 7) {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
						getResources().getDimensionPixelSize(R.dimen.font_super_smallest));
			} else if (text.length() > 5) {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
						getResources().getDimensionPixelSize(R.dimen.font_smallest));
			} else {
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
						getResources().getDimensionPixelSize(R.dimen.font_smaller));
			}
			view.setText(text);			
		}

	}
	
	/**
	 * Each value view's tag holds its field name, set by initVerticalFieldsName, and is used as the map
	 * key. An entry like "12.30;1" shows 12.30 in red. A missing key leaves the old text as it is.
	 */
	protected void setFieldTextFromMap(TextView view, HashMap<String, String> content){
		// A null map shows "--" through setFieldText, so the font size is reset as well.
		if(content == null){
			setFieldText(view,"--");
			return;
		}
		Object tag = view.getTag();
		// Value views without a String tag, and fields whose null name became "" in
		// initVerticalFieldsName, are cleared rather than looked up.
		if(tag == null || !(tag instanceof String) || "" == tag){
			view.setText("");
			return;
		}
		String key = (String)view.getTag();
		String temp = content.get(key);
		if(temp != null){
			// Only the part before the first semicolon is shown. Exactly two parts also set the
			// colour; one part, or more than two, keeps the current colour.
			String[] value = temp.split(";");
			setFieldText(view, value[0]);
			if(2 == value.length){
				setFieldColor(value[1], view);
			}
		}
		
	}
	
	/**
	 * Only "0" and "1" are told apart; every other status, including an empty or unexpected one,
	 * falls through to the last colour.
	 */
	protected void setFieldColor(String status, TextView valueView){
		if("0".equals(status)){
			valueView.setTextColor(ResourceManager.getColorValue("normal_edittext_color")); //黑色
		}else if("1".equals(status)){
			valueView.setTextColor(ResourceManager.getColorValue("colligate_head_view price_color_red")); //红色
		}else{
			valueView.setTextColor(ResourceManager.getColorValue("colligate_head_view price_color_green")); //绿色
		}
	}

	/**
	 * 设置页面的字段名称
	 * @param name1 第一个字段名称，必须指定
	 */
	public void initVerticalFieldsName(String name1, String name2, String name3, String name4) {
		// Without a first name, nothing is changed, so earlier names and tags stay. Null names two
		// to four become "", which later clears those values.
		if(StringUtils.isEmpty(name1)){
			Log.e("StockQuotationDataView", "first field name should be specified!");
			return;
		}
		if (name2 == null) {
			name2 = "";
		}
		if (name3 == null) {
			name3 = "";
		}
		if (name4 == null) {
			name4 = "";
		}
		
		this.firstFieldName.setText(name1);
		this.firstFieldValue.setTag(name1);
		this.secondFieldName.setText(name2);
		this.secondFieldValue.setTag(name2);
		this.thirdFieldName.setText(name3);
		this.thirdFieldValue.setTag(name3);
		this.fourthFieldName.setText(name4);
		this.fourthFieldValue.setTag(name4);
	}
	
	
	public void updateValue(HashMap<String,String> map){
		setFieldTextFromMap(this.firstFieldValue,map );
		setFieldTextFromMap(this.secondFieldValue,map );
		setFieldTextFromMap(this.thirdFieldValue,map );
		setFieldTextFromMap(this.fourthFieldValue,map );
	}

}
