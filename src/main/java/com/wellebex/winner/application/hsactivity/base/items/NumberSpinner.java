/*
 * Numeric input with a title, an edit field and add and subtract buttons, themed through
 * ResourceManager. The buttons change the field text by a step, and a text watcher reacts to each
 * text change by either warning about values below 2 or notifying the SpinnerListener. Values are
 * read back by parsing the field text and written through a DecimalFormat that setOffset replaces
 * along with the step.
 */
package com.wellebex.winner.application.hsactivity.base.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.res.StockOrderStyleable;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.hsactivity.base.callback.SpinnerListener;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;

public class NumberSpinner extends LinearLayout {

	private TextView titleView;
	private EditText valueEdit;
	private float offset;
	private DecimalFormat decimalFormat;

	public NumberSpinner(Context context) {
		super(context);
		initView(context);
	}

	public NumberSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

		// The title text comes from the styleable attribute at index 0; recycle releases the
		// TypedArray once the text is read.
		TypedArray a = context.obtainStyledAttributes(attrs, StockOrderStyleable.NumberSpinner);
		CharSequence text = a.getText(0);
		titleView.setText(text);

		a.recycle();
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Adding has no upper bound.
			case R.id.number_spinner_add:
				stepValue(offset);
				break;
			case R.id.number_spinner_delete:
				// Subtracting runs only while the parsed value is above 2; e.g. with offset 1, 3
				// steps down to 2 and a further press leaves 2 unchanged.
				if(getValue() > 2){
					stepValue(-1 * offset);
				}
				break;
			default:
				break;
			}
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {
		// Trimmed text from the previous call; null until the first non-empty change is seen.
		String lastText;

		@Override
		public void afterTextChanged(Editable s) {
			String txt = s.toString().trim();
			// Empty text warns and returns before lastText is updated.
			if (txt.length() == 0){
				StringUtils2.showToast("输入参数最小值为2,请重新输入");
				return;
			}
			// The first change only records lastText, so the listener is not told about it; e.g.
			// setValue(5) then one add press notifies once, for '6'.
			if (lastText != null && !lastText.equals(txt)) {
				// Text that StringUtils2.isNumeric rejects skips the minimum check and reaches the
				// listener.
				if(StringUtils2.isNumeric(txt) && Float.parseFloat(txt) < 2){
					StringUtils2.showToast("输入参数最小值为2,请重新输入");
				} else {
					// Without a listener this returns before lastText is updated, so the same text
					// counts as a change again on the next call.
					if (valueChangeListener == null){
						return;
					}
					valueChangeListener.onSpinnerChanged(NumberSpinner.this);
				}
			}
			lastText = txt;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};
	private SpinnerListener valueChangeListener;

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout and returns this spinner, so bg lookups
		// search the spinner itself.
		View bg = inflater.inflate(R.layout.winner_number_spinner_view, this);
		bg.findViewById(R.id.bg_number_spinner).setBackground(ResourceManager.getDrawable("bg_number_spinner"));
		View deletebt = bg.findViewById(R.id.number_spinner_delete);
		deletebt.setBackgroundResource(ResourceManager.getResourceId("bg_number_spinner_reduce"));
		deletebt.setOnClickListener(clickListener);
		View addbt = bg.findViewById(R.id.number_spinner_add);
		addbt.setBackgroundResource(ResourceManager.getResourceId("bg_number_spinner_add"));
		addbt.setOnClickListener(clickListener);

		valueEdit = (EditText) bg.findViewById(R.id.number_spinner_value);
		valueEdit.setTextColor(ResourceManager.getColorValue("stock_object_view_name_title_color"));
		titleView = (TextView) bg.findViewById(R.id.number_spinner_text);
		titleView.setTextColor(ResourceManager.getColorValue("number_spinner_text_text_color"));
		// Default step 1 with pattern '0' writes whole numbers; e.g. 2.6 is shown as '3'.
		offset = 1;
		decimalFormat = new DecimalFormat("0");
		valueEdit.addTextChangedListener(textWatcher);
	}

	public float getValue() {
		String value = valueEdit.getText().toString();
		float v = 0;
		// Any parse failure, including empty text, leaves v at 0.
		if (value == null)
			value = "0";
		try {
			v = Float.parseFloat(value);
		} catch (Exception e) {
		}
		return v;
	}

	public void setNumberSpinnerValueChangeListener(SpinnerListener valueChangeListener) {
		this.valueChangeListener = valueChangeListener;
	}

	public void setOffset(float value) {
		this.offset = value;
		// The step's string form, e.g. '0.5' for 0.5f, becomes the pattern used by setValue and
		// stepValue.
		this.decimalFormat = new DecimalFormat(String.valueOf(value));
	}

	public void setText(int resid) {
		titleView.setText(resid);
	}

	public void setText(CharSequence text) {
		titleView.setText(text);
	}

	public void setValue(float base) {
		// Writing the field triggers the text watcher, so this can warn or notify just like typed
		// input.
		valueEdit.setText(decimalFormat.format(base));
	}

	private void stepValue(float offset) {
		// Starts from the parsed text, so an unparseable field steps from 0; e.g. 'abc' plus
		// offset 1 becomes '1'.
		float value = getValue();
		value += offset;
		valueEdit.setText(decimalFormat.format(value));
	}

}
