/*
 * Lets the user switch order splitting on, pick one of three strategies with one or two
 * stepper-controlled parameters, and turn a quantity into a list of split amounts. setConfig must
 * run first: it enables the checkbox, stores the limits and fills ruleMap with starting values for
 * each mode and strategy. normalMode selects the multi limits when true and the single limits when
 * false, and changing mode or strategy saves the values on screen into ruleMap before loading
 * others. splitAmount passes the chosen strategy to SplitAmountCalculator, and reset clears the
 * configuration until setConfig runs again.
 */
package com.wellebex.winner.application.hsactivity.trade.option.splitbill;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 期权拆单设置View
 * 
 */
public class SplitBillView extends LinearLayout {

	/**
	 * Holds the stored parameter pair for one strategy; the fixed-amount strategy uses only
	 * firstValue when splitting.
	 */
	class SplitRule {
		int mode;
		String firstValue;
		String secondValue;
		
		public SplitRule(int mode, String firstValue, String secondValue) {
			this.mode = mode;
			this.firstValue = firstValue;
			this.secondValue = secondValue;
		}
	}
	
	/**
	 * The spinner position indexes these names and is the strategy number used everywhere below: 0
	 * fixed, 1 decreasing, 2 random.
	 */
	private final String[] strategyNames = { "固定数量", "数量递减", "区间随机" };

	private CheckBox checkBox;				// 选择拆单方式
	private LinearLayout activeLayout; 		// 活动区域布局
	private Spinner strategySpinner; 		// 策略选择
	private Button reduceButton; 			// 第一行减少一个的按钮
	private EditText valueEdit; 			// 第一行策略参数编辑框
	private Button increaseButton; 			// 第一行增加一个的按钮
	private LinearLayout row2Layout; 		// 第二行活动区域
	private TextView label2; 				// 第二行参数标签
	private Button reduce2Button; 			// 第二行减少一个的按钮
	private EditText value2Edit; 			// 第二行策略参数编辑框
	private Button increase2Button; 		// 第二行增加一个的按钮

	private SplitBillConfig config;			// 拆单配置
	
	/**
	 * Tracked apart from the spinner so that saveCurrentValues can store into the previous
	 * strategy after the spinner has already moved.
	 */
	private int selectedStrategy; 				// 当前选择的拆单策略
	private boolean normalMode = true; 			// 当前模式
	/**
	 * The outer key is normalMode and the inner key is the strategy index; after setConfig each
	 * inner map holds entries 0 to 2.
	 */
	private HashMap<Boolean, HashMap<Integer, SplitRule>> ruleMap;	// 策略保存Map
	
	private AdapterView.OnItemSelectedListener strategyListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Order matters: the save uses selectedStrategy, which still names the old strategy
			// until the last line updates it.
			saveCurrentValues();
			applyStrategy(position);
			selectedStrategy = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Returns 0 for empty or non-numeric text, so a blank edit box counts as zero.
	 */
	private int parseInt(String s) {
		int value = 0;
		try {
			value = Integer.valueOf(s);
		} catch (Exception e) {
		}
		return value;
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int buttonID = v.getId();
			int strategy = strategySpinner.getSelectedItemPosition();

			int value1 = parseInt(valueEdit.getText().toString());
			// For the fixed strategy the lower bound is the minimum minus 1, so the value1 >
			// value2 test lets value1 reach the minimum but not go below it.
			int value2 = strategy == 0 ? getMinValue() - 1 : parseInt(value2Edit.getText().toString());

			// Bounds kept here: value1 at most the mode maximum, value2 at least the mode minimum,
			// and value1 always above value2. Example with min 10 and values 11 and 10: reducing
			// value1 gives 10, which is not above 10, and increasing value2 gives 11, which is not
			// below 11, so both are rejected.
			switch (buttonID) {
			case R.id.button_reduce: {
				value1--;
				if (value1 > value2) {
					valueEdit.setText("" + value1);
					updateButtons(strategy, value1, value2);
				}
				break;
			}
			case R.id.button_increase: {
				value1++;
				if (value1 <= getMaxValue()) {
					valueEdit.setText("" + value1);
					updateButtons(strategy, value1, value2);
				}
				break;
			}
			case R.id.button2_reduce: {
				value2--;
				if (value2 >= getMinValue()) {
					value2Edit.setText("" + value2);
					updateButtons(strategy, value1, value2);
				}
				break;
			}
			case R.id.button2_increase: {
				value2++;
				if (value2 < value1) {
					value2Edit.setText("" + value2);
					updateButtons(strategy, value1, value2);
				}
				break;
			}
			default:
			}
		}
	};
	
	/**
	 * Hides each stepper button at its bound so it matches the moves clickListener would reject;
	 * with two parameters, a gap of 1 hides both buttons that would close the gap.
	 */
	private void updateButtons(int strategy, int value1, int value2) {
		if (strategy == 0) {
			// 固定数量（只有1个参数）
			increaseButton.setVisibility(value1 == getMaxValue() ? View.INVISIBLE	: View.VISIBLE);
			reduceButton.setVisibility(value1 == getMinValue() ? View.INVISIBLE	: View.VISIBLE);
		} else {
			// 两参数
			int gap = (value1 - value2);
			increaseButton.setVisibility((value1 == getMaxValue()) ? View.INVISIBLE: View.VISIBLE);
			reduceButton.setVisibility((gap == 1) ? View.INVISIBLE : View.VISIBLE);
			increase2Button.setVisibility((gap == 1) ? View.INVISIBLE : View.VISIBLE);
			reduce2Button.setVisibility((value2 == getMinValue()) ? View.INVISIBLE	: View.VISIBLE);
		}
	}
	
	private void initViews() {
		// The layout is attached to this view, so the findViewById calls below search its
		// children.
		inflate(getContext(), R.layout.option_split_bill_view, this);

		checkBox = (CheckBox) findViewById(R.id.check_box_select);
		activeLayout = (LinearLayout) findViewById(R.id.active_layout);
		strategySpinner = (Spinner) findViewById(R.id.split_strategy_sp);
		reduceButton = (Button) findViewById(R.id.button_reduce);
		valueEdit = (EditText) findViewById(R.id.edit_value);
		increaseButton = (Button) findViewById(R.id.button_increase);
		row2Layout = (LinearLayout) findViewById(R.id.row2_layout);
		label2 = (TextView) findViewById(R.id.text2_lable);
		reduce2Button = (Button) findViewById(R.id.button2_reduce);
		value2Edit = (EditText) findViewById(R.id.edit2_value);
		increase2Button = (Button) findViewById(R.id.button2_increase);

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				activeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});
		// The checkbox stays disabled until setConfig accepts a valid config, and the parameter
		// area stays hidden until the box is checked.
		checkBox.setEnabled(false);
		activeLayout.setVisibility(View.GONE);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, strategyNames);
		adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		strategySpinner.setAdapter(adapter);
		strategySpinner.setOnItemSelectedListener(strategyListener);

		reduceButton.setOnClickListener(clickListener);
		// The edit boxes are read-only, so values change only through the stepper buttons or
		// applyStrategy.
		valueEdit.setEnabled(false);
		increaseButton.setOnClickListener(clickListener);
		reduce2Button.setOnClickListener(clickListener);
		value2Edit.setEnabled(false);
		increase2Button.setOnClickListener(clickListener);
	}

	/**
	 * Loads the stored values for this strategy in the current mode; the second row is hidden for
	 * strategy 0, and its label is set for 1 and 2.
	 */
	private void applyStrategy(int index) {
		SplitRule rule = ruleMap.get(normalMode).get(index);
		String value1 = rule.firstValue;
		String value2 = rule.secondValue;
		
		valueEdit.setText(value1);
		row2Layout.setVisibility(index == 0 ? View.GONE	: View.VISIBLE);
		value2Edit.setText(value2);
		
		if (index == 1) {
			label2.setText("递减数量");
		} else if (index == 2) {
			label2.setText("单笔下限");
		}
		
		updateButtons(index, parseInt(value1), parseInt(value2));
	}

	/**保存当前值*/
	private void saveCurrentValues() {
		// A blank first value is not saved, so the stored rule stays as it was; for the fixed
		// strategy the second value is stored as "0".
		String value1 = valueEdit.getText().toString();
		if (!StringUtils2.isEmpty(value1)) {
			String value2 = selectedStrategy == 0 ? "0" : value2Edit.getText().toString();
			
			SplitRule rule = ruleMap.get(normalMode).get(selectedStrategy);
			rule.firstValue = value1;
			rule.secondValue = value2;
		}
	}
	
	/**配置是否可用*/
	private boolean isConfigured(){
		return config != null && config.valid && ruleMap != null;
	}
	
	private int getMaxValue(){
		// Limits follow the mode and read config directly, so these need setConfig to have stored
		// one.
		return normalMode ?  config.multiMax : config.singleMax;
	}
	
	private String getMaxValueStr(){
		return normalMode ?  ("" + config.multiMax) : ("" + config.singleMax);
	}

	private int getMinValue(){
		return normalMode ?  config.multiMin : config.singleMin;
	}
	
	private String getMinValueStr(){
		return normalMode ?  ("" + config.multiMin) : ("" + config.singleMin);
	}

	
	public SplitBillView(Context context) {
		super(context);
		initViews();
	}

	public SplitBillView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SplitBillView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * 批量拆单
	 * 
	 * @param entrustAmount
	 *            委托数量
	 * @return 拆单列表
	 */
	public ArrayList<Integer> splitAmount(int entrustAmount) {
		// A null result means no split. It is returned when the checkbox is disabled, when no
		// config is set, or when splitting is unchecked and the amount fits within the mode
		// maximum.
		ArrayList<Integer> entrustNoList = null;

		if (checkBox.isEnabled() && isConfigured()) {
			if (!checkBox.isChecked()) {
				// Even with splitting unchecked, an amount above the mode maximum is cut into
				// chunks of that maximum; for example, 250 with maximum 100 gives [100, 100, 50].
				if (entrustAmount > getMaxValue()){
					entrustNoList = SplitAmountCalculator.splitByFixedAmountFallback(entrustAmount, getMaxValue());
				}
			} else {
				int strategy = strategySpinner.getSelectedItemPosition();
				// Both boxes go through parseInt, so a blank first value becomes 0, and the fixed
				// strategy then divides by zero and returns null.
				int value1 = parseInt(valueEdit.getText().toString());
				int value2 = parseInt(value2Edit.getText().toString());

				if (strategy == 0) {
					entrustNoList = SplitAmountCalculator.splitByFixedAmount(entrustAmount, value1);
				} else if (strategy == 1) {
					entrustNoList = SplitAmountCalculator.splitDecreasing(entrustAmount, value1, value2);
				} else {
					// For the random strategy the first value is the per-order maximum and the
					// second is the minimum.
					entrustNoList = SplitAmountCalculator.splitRandomly(entrustAmount, value1, value2);
				}
			}
		}
		return entrustNoList;
	}
	
	public void reset(){
		// After reset, isConfigured is false, so mode changes are ignored and splitAmount returns
		// null until setConfig runs.
		checkBox.setEnabled(false);
		checkBox.setChecked(false);
		valueEdit.setText("");
		value2Edit.setText("");
		
		selectedStrategy = 0;
		config = null;
		ruleMap = null;
	}
	
	public void setConfig(SplitBillConfig config){
		// An invalid config is ignored and leaves the current state unchanged.
		if(config.valid){
			checkBox.setEnabled(true);
			this.config = config;
			
			// 初始值
			ruleMap = new HashMap<Boolean, HashMap<Integer,SplitRule>>();
			
			HashMap<Integer,SplitRule> ruleMap1 = new HashMap<Integer, SplitRule>();
			// getMaxValueStr and getMinValueStr read normalMode, so it is set to false to fill the
			// single-limit map and then to true for the multi-limit map, which leaves the view in
			// normal mode. Example with multiMax 100 and multiMin 10: fixed gets "100" and "9",
			// and the others get "100" and "10".
			normalMode = false;
			ruleMap1.put(0, new SplitRule(0,getMaxValueStr(),""+(getMinValue()-1)));
			ruleMap1.put(1, new SplitRule(1,getMaxValueStr(),getMinValueStr()));
			ruleMap1.put(2, new SplitRule(2,getMaxValueStr(),getMinValueStr()));
			ruleMap.put(normalMode, ruleMap1);
			
			HashMap<Integer,SplitRule> ruleMap2 = new HashMap<Integer, SplitRule>();
			normalMode = true;
			ruleMap2.put(0, new SplitRule(0,getMaxValueStr(),""+(getMinValue()-1)));
			ruleMap2.put(1, new SplitRule(1,getMaxValueStr(),getMinValueStr()));
			ruleMap2.put(2, new SplitRule(2,getMaxValueStr(),getMinValueStr()));
			ruleMap.put(normalMode, ruleMap2);
			
			selectedStrategy = strategySpinner.getSelectedItemPosition();
			applyStrategy(selectedStrategy);
		}
	}
	
	/**切换模式，切换前保存当前值*/
	public void setNormalMode(boolean isNormal){
		// Ignored when the mode is already isNormal or no config has been applied.
		if(normalMode != isNormal && isConfigured()){
			saveCurrentValues();
			normalMode = isNormal;
			applyStrategy(strategySpinner.getSelectedItemPosition());
		}
	}
}
