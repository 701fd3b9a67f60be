/*
 * Supplies the rows of an indicator's second-level settings list, one row per SettingElement. Each
 * row has a seek bar, a numeric edit box, the min and max of the range, a unit label and, for one
 * type only, a check box. A value is kept on its element as an offset from the minimum and shown
 * as min plus offset. It is written to the app's RuntimeConfig under the element's key when the
 * seek bar moves, the text changes or editing finishes. The type string also decides which rows of
 * MACD, DMI and DMA carry a section header. Changes call the OnSettingChangedListener, so
 * setOnSettingChangedListener must be called before the user touches a row.
 */
package com.cylelor.quote.kline.presenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.kline.view.chart.RangeToast;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.fund.RuntimeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 指标二级设置界面的适配器
 */

public class KlineSettingAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView to the row just bound, so it only refers to the last row drawn.
	 */
	private LinearLayout listLayout;
	private RelativeLayout rectangleBackground;
	private Context context= null;// 运行上下文
	private LayoutInflater inflater = null;
	/**
	 * The caller's list, kept by reference; the listeners below edit its elements in place.
	 */
	private List<SettingElement> items = new ArrayList<>();
	private OnSettingChangedListener listener;


	/**
	 * Compared with literal type strings in getView, so it must not be null.
	 */
	private String settingType;// 指标的类型

	/**
	 * 计数，使第一次选中一个EditText时弹出软键盘
	 */
	private int count=0;

	public KlineSettingAdapter(Context ctx, List<SettingElement> list,
			String type) {
		context = ctx;
		items = list;
		inflater = LayoutInflater.from(ctx);
		settingType = type;
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	/**
	 * 清除输入框焦点
	 */
	private void clearEditFlags() {
		// Resets every element's focus flag; callers then set at most one, so no more than one row
		// is in edit mode after each tap.
		for (SettingElement item : items) {
			item.setFocus(false);
		}
	}

	@Override
	public Object getItem(int pos) {
		return getItemAt(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	/*
	 * 左侧描述，第一行各项指标的内容，第二行各项指标的单位说明
	 */

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		final SettingViewHolder holder;
		// A row view is inflated only when none is recycled, and its text watcher is attached only
		// here. On reuse only the watcher's position changes, so watchers do not pile up on one
		// EditText.
		if (convertView == null) {
			holder = new SettingViewHolder();
			convertView = inflater.inflate(R.layout.person_stock_second_setting_listitem, null);
			holder.seekBar = (SeekBar) convertView.findViewById(R.id.item_seekbar);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);
			holder.valueEdit = (EditText) convertView.findViewById(R.id.setting_value);// 参数可设
			holder.minText = (TextView) convertView.findViewById(R.id.min_value);
			holder.maxText = (TextView) convertView.findViewById(R.id.max_value);
			holder.minText = (TextView) convertView.findViewById(R.id.min_value);
			holder.typeText = (TextView) convertView.findViewById(R.id.item_type);
			holder.sectionLayout = (LinearLayout) convertView.findViewById(R.id.item_section);
			holder.sectionLine = convertView.findViewById(R.id.item_section_line);
			holder.sectionTitle = (TextView) convertView.findViewById(R.id.item_section_text);
			holder.watcher = new SettingTextWatcher(holder.valueEdit, pos, holder.seekBar);
			holder.valueEdit.addTextChangedListener(holder.watcher);
			holder.setPosition(pos);
			convertView.setTag(holder);
		} else {
			holder = (SettingViewHolder) convertView.getTag();
			// Retargets the recycled row's text watcher to this position before the setText below
			// fires it.
			holder.setPosition(pos);
		}

        listLayout = (LinearLayout)convertView.findViewById(R.id.second_setting_list_layout);
        listLayout.setBackgroundColor(ResourceManager.getColorValue("klineSettingContentBg"));

        rectangleBackground = (RelativeLayout) convertView.findViewById(R.id.klineSecondSettingRectangleBackGround);
        rectangleBackground.setBackground(ResourceManager.getDrawable("klineSecondSettingRectangleBackGround"));

        holder.typeText.setTextColor(ResourceManager.getColorValue("klineSecondSettingUnit"));

        // The check box shows only when the type is exactly the K线均线 literal; for every other type
        // it is GONE.
        if (settingType.equals("K线均线")) {//如果是k线指标
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Headers depend on type and row. For MACD, row 0 has a header without the separator line,
        // row 1 has none, and rows 2 and up have a header with the line. DMI gives every row a
        // header, with the line from row 1 on. DMA puts headers on rows 0 and 2 only. Other types
        // leave the header views as the layout or an earlier binding left them.
        switch(settingType){
			case "MACD":
				if(pos==0){
					holder.sectionLine.setVisibility(View.GONE);
	        		holder.sectionLayout.setVisibility(View.VISIBLE);
	        		holder.sectionTitle.setText("DIFF: 收盘价短期与长期平滑移动平均值的差");
                    applyViewHolderTheme(holder);
	        	}
	        	else if(pos==1){
	        		holder.sectionLayout.setVisibility(View.GONE);
	        	}
	        	else{
	        		holder.sectionLayout.setVisibility(View.VISIBLE);
	        		holder.sectionLine.setVisibility(View.VISIBLE);
					applyViewHolderTheme(holder);

					holder.sectionLine.setBackgroundColor(ResourceManager.getColorValue("klineSettingSeparateLine"));
	        		holder.sectionTitle.setText("DEA: DIFF的M日平滑移动平均值");
	        	}
				break;
		case "DMI":
            holder.sectionLayout.setVisibility(View.VISIBLE);
            if(pos==0){
                holder.sectionLine.setVisibility(View.GONE);
                holder.sectionTitle.setText("参数N：统计天数");
                applyViewHolderTheme(holder);
            }
            else{
                holder.sectionLine.setVisibility(View.VISIBLE);
                holder.sectionTitle.setText("参数M：间隔天数");
                applyViewHolderTheme(holder);
                holder.sectionLine.setBackgroundColor(ResourceManager.getColorValue("klineSettingSeparateLine"));

            }
            break;	
		case "DMA":
            if(pos==0){
				holder.sectionLine.setVisibility(View.GONE);
				holder.sectionLayout.setVisibility(View.VISIBLE);
	        		holder.sectionTitle.setText("DDD: 短期均价与长期均价的差");
                    applyViewHolderTheme(holder);
            }
            else if(pos==2){
                holder.sectionLayout.setVisibility(View.VISIBLE);
                holder.sectionLine.setVisibility(View.VISIBLE);
                holder.sectionTitle.setText("AMA: DDD的M日均值");
                applyViewHolderTheme(holder);
                holder.sectionLine.setBackgroundColor(ResourceManager.getColorValue("klineSettingSeparateLine"));
            }
            else{
                holder.sectionLayout.setVisibility(View.GONE);
            }
            break;
		default:
			break;
		}

        SettingElement item =  getItemAt(pos);

		holder.typeText.setText(item.getUnit());// 均线等参数
		holder.maxText.setText(String.valueOf(item.getMax()));
		holder.minText.setText(String.valueOf(item.getMin()));
		// Detached first so that setMax and setProgress below don't fire the previous binding's
		// listener, which would write a value to RuntimeConfig and call the settings listener.
		holder.seekBar.setOnSeekBarChangeListener(null);
		// The bar starts at 0 and holds the offset from the minimum: with min 5 and max 60 it
		// spans 0 to 55, and a stored offset of 15 is shown as 20.
		holder.seekBar.setMax(item.getMax() - item.getMin());// 设定最大值，默认最小值从0开始
		holder.seekBar.setProgress(item.getSeekBarValue());// seekBar默认值
		// This setText also runs the row's SettingTextWatcher, which re-clamps the value and
		// writes it to RuntimeConfig.
		holder.valueEdit.setText(String.valueOf(item.getSeekBarValue() + item.getMin())); //编辑框设定值

		if (item.isCheckBoxStatus()) {
			holder.checkBox.setChecked(true);// 选中
		} else {
			holder.checkBox.setChecked(false);// 未选中
		}
		holder.checkBox.setTag(pos);
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
                RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
				SettingElement item = getItemAt(position);
				item.setCheckBoxStatus(!item.isCheckBoxStatus());
				// 改变展示时不同日期的全局变量
				if (settingType.equals("K线均线")) {
					// Keys on the row captured at bind time: rows 0 to 5 map to kline_check_ma1
					// through kline_check_ma6, and later rows only flip the element's state.
					switch (pos) {
					case 0:
						flowStore.setConfig("kline_check_ma1",String.valueOf(item.isCheckBoxStatus()));
						break;
					case 1:
						flowStore.setConfig("kline_check_ma2",String.valueOf(item.isCheckBoxStatus()));
						break;
					case 2:
						flowStore.setConfig("kline_check_ma3",String.valueOf(item.isCheckBoxStatus()));
						break;
					case 3:
						flowStore.setConfig("kline_check_ma4",String.valueOf(item.isCheckBoxStatus()));
						break;
					case 4:
						flowStore.setConfig("kline_check_ma5",String.valueOf(item.isCheckBoxStatus()));
						break;
					case 5:
						flowStore.setConfig("kline_check_ma6",String.valueOf(item.isCheckBoxStatus()));
						break;
					default:
						break;
					}
				}
				listener.onSettingChanged();
				// Redraws so that the row's seek bar enable state and text colors follow the new
				// check state.
				notifyDataSetChanged();
			}
		});

		// A separate watcher that only carries this row's position and EditText for the progress
		// listener; it is not attached to the text.
		holder.seekBar.setTag(new SettingTextWatcher(holder.valueEdit, pos, holder.seekBar));
		holder.seekBar.setProgress(item.getSeekBarValue());// 拖动滚动条
		holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// Runs for drags and for any setProgress after this binding. It stores the offset,
			// shows min plus offset in the box (which also fires the text watcher) and writes min
			// plus offset under the element's key; with min 5 and progress 15 the saved value is
			// 20.
			@Override
			public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
				SettingTextWatcher information = (SettingTextWatcher) sb.getTag();
                RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
				int tag = information.position;
				SettingElement item = getItemAt(tag);
				item.setSeekBarValue(progress);// 将seekbar的值保存下来用来对应显示
				information.ed.setText(String.valueOf(item.getMin() + progress));
				String zhiBiaoName = item.getKey();
				int  value = item.getSeekBarValue();
				flowStore.setConfig(zhiBiaoName, String.valueOf(item.getMin()+value));
				listener.onSettingChanged();
			}
		});
		
		// 设置编辑框输入完成监听事件
		holder.valueEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
				RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
                // Only the Done action is handled; any other action returns false, so default
                // handling goes on.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
					int position = (Integer) tv.getTag();
					String value = tv.getText().toString();
					SettingElement item = getItemAt(position);
					// Empty text falls back to the minimum and out-of-range text is clamped: with
					// range 5 to 60, an empty box saves 5 and 99 saves 60. Text that is not an int
					// makes Integer.valueOf throw NumberFormatException.
					if (TextUtils.isEmpty(value))
						value = String.valueOf(item.getMin());
					if (Integer.valueOf(value) > item.getMax())
						value = String.valueOf(item.getMax());
					if (Integer.valueOf(value) < item.getMin())
						value = String.valueOf(item.getMin());
					item.setSeekBarValue(Integer.valueOf(value) - item.getMin());// 设置Seekbar的值
					String zhiBiaoName = item.getKey();
					flowStore.setConfig(zhiBiaoName, value);
					listener.onSettingChanged();
					notifyDataSetChanged();
					// Reset so that the next tap on a box counts as a first entry and opens the
					// keyboard again.
					count=0;
					((InputMethodManager) (context.getSystemService(Context.INPUT_METHOD_SERVICE))).toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);// 先隐藏可能已经显示了的输入法
					// Clears every row's focus flag so that the next bind leaves no box in edit
					// mode.
					clearEditFlags();
					return true;
				}
				return false;
			}
		});
		

		/*
		 * 处理指标，日期，均线参输入框所显示的内容
		 */
		holder.valueEdit.setTag(pos); 
		// A tap on a box not already in edit mode clamps its text into range, showing a RangeToast
		// if it was out of range. It then stores the offset, marks only this element focused and
		// redraws; that bind gives the box focus and, on the first tap, toggles the keyboard.
		holder.valueEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int position=(Integer) v.getTag();
				SettingElement item = getItemAt(position);
				
		        // 若已处于输入状态，则不处理
		        if(item.isFocus()) {
		            return;
		        }
		        
		        //获取内容值
				String value = ((EditText) v).getText().toString();
				if(TextUtils.isEmpty(value))
					;
				//当输入的数字大于范围的最大值，则把最大值赋值给value
				if (Integer.valueOf(value) > item.getMax()){
					value =	String.valueOf(item.getMax());
					new RangeToast();
					RangeToast.showRangeToast(context,String.valueOf(item.getMin()), String.valueOf(item.getMax()));
				}
				//当输入的数字小于范围的最小值，则把最小值赋值给value
				if (Integer.valueOf(value) < item.getMin()){
					value =	String.valueOf(item.getMin());
					new RangeToast();
					RangeToast.showRangeToast(context,String.valueOf(item.getMin()), String.valueOf(item.getMax()));
				}
				item.setSeekBarValue(Integer.valueOf(value) - item.getMin());
				// On the first tap count goes from 0 to 1. The bind below sees 1, toggles the
				// keyboard and raises count to 2, so later taps leave the keyboard alone until
				// Done resets count to 0.
				count++;
				clearEditFlags();
				item.setFocus(true);

				notifyDataSetChanged();
				listener.onSettingChanged();
			}
		});
		
		// The check state gates editing: an unchecked row gets a disabled bar, an unfocusable box
		// and the unselected colors. Types without a visible check box still depend on the
		// element's stored check state.
		if (item.isCheckBoxStatus()) {// 可选框选中状态
			holder.seekBar.setEnabled(true);
			holder.valueEdit.setTextColor(ResourceManager.getColorValue("klineSecondSettingSelectedSeekValue"));
			holder.minText.setTextColor(ResourceManager.getColorValue("klineSecondSettingSelectedSeekValue"));
			holder.maxText.setTextColor(ResourceManager.getColorValue("klineSecondSettingSelectedSeekValue"));

			if (item.isFocus()) {
				holder.valueEdit.setFocusable(true);
				holder.valueEdit.setFocusableInTouchMode(true);
				holder.valueEdit.requestFocus();
				holder.valueEdit.setSelection(holder.valueEdit.length());
				// 在点击弹窗界面指标时不要弹出键盘，通过count（第一次输入的状态值）来判断，只在第一次输入时弹出输入法
				if(count==1){
					InputMethodManager inputManager = (InputMethodManager) holder.valueEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					count++;
				}
			}else{
				// Other checked rows drop focus and become unfocusable, so a tap on them reaches
				// the click listener instead of only taking focus.
				holder.valueEdit.clearFocus();
				holder.valueEdit.setFocusable(false);
			} 
		} else {
			holder.valueEdit.setFocusable(false);
			holder.valueEdit.setFocusableInTouchMode(false);
			holder.valueEdit.setTextColor(ResourceManager.getColorValue("klineSecondSettingUnselectSeekValue"));
			holder.minText.setTextColor(ResourceManager.getColorValue("klineSecondSettingUnselectSeekValue"));
			holder.maxText.setTextColor(ResourceManager.getColorValue("klineSecondSettingUnselectSeekValue"));
			holder.seekBar.setEnabled(false);
		}
		return convertView;
	}

	/**
	 * Holds one row's EditText, SeekBar and position. The adapter attaches one instance per row
	 * view as the text listener, and sets another as the seek bar tag that tells the progress
	 * listener which element to edit.
	 */
	class SettingTextWatcher implements TextWatcher {
		public EditText ed;
		public int position;
		public SeekBar seekBar;

		public SettingTextWatcher(EditText ed, int position, SeekBar seekBar) {
			this.ed = ed;
			this.position = position;
			this.seekBar = seekBar;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		/**
		 * Runs on typing and on every programmatic setText, including binding and the seek bar
		 * listener. Empty text means the minimum, and out-of-range text is clamped with a
		 * RangeToast (with range 1 to 250, 300 saves 250). The result is stored as an offset and
		 * written under the element's key; the seek bar is not moved and the settings listener is
		 * not called.
		 */
		@Override
		public void afterTextChanged(Editable arg0) {

            RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
			String value = arg0.toString().trim();
			SettingElement item = getItemAt(position);
			if (TextUtils.isEmpty(value)) {
				value = String.valueOf(item.getMin());
			}
			if (Integer.valueOf(value) > item.getMax()){
				value =	String.valueOf(item.getMax());
				new RangeToast();
				RangeToast.showRangeToast(context,String.valueOf(item.getMin()), String.valueOf(item.getMax()));
			}
			if (Integer.valueOf(value) < item.getMin()){
				value =	String.valueOf(item.getMin());
				new RangeToast();
				RangeToast.showRangeToast(context,String.valueOf(item.getMin()), String.valueOf(item.getMax()));			}

			item.setSeekBarValue(Integer.valueOf(value) - item.getMin());
			String zhiBiaoName = item.getKey();
			flowStore.setConfig(zhiBiaoName, value);
		}
	}

	/**
	 * One per inflated row view, kept as that view's tag; setPosition retargets its text watcher
	 * when the view is recycled.
	 */
	public static class SettingViewHolder {
		public CheckBox checkBox; // 可选框
		public EditText valueEdit;// 指标值（行情类型）
		public SeekBar seekBar; // 滑动条
		public TextView minText; // 最小值显示
		public TextView maxText; // 最大值显示
		public TextView typeText;// 显示指标名称
		private SettingTextWatcher watcher;// 监听
		private LinearLayout sectionLayout;
		private View sectionLine;
		private TextView sectionTitle;
		public void setPosition(int pos) {
			watcher.setPosition(pos);
		}

	}
	
	/**
	 * Colors a section header's title and background from the theme; callers color the separator
	 * line where it shows.
	 */
	private void applyViewHolderTheme(SettingViewHolder holder) {
		holder.sectionTitle.setTextColor(ResourceManager.getColorValue("klineSecondSettingTitle"));
		holder.sectionLayout.setBackgroundColor(ResourceManager.getColorValue("klinSettingTitleBg"));
	}
	
	public SettingElement getItemAt(int position) {
		return items.get(position);
	}

	public void setOnSettingChangedListener(OnSettingChangedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Called after each seek bar move, check box toggle, finished edit and edit-box tap.
	 */
	public interface OnSettingChangedListener {
		void onSettingChanged();
	}

}
