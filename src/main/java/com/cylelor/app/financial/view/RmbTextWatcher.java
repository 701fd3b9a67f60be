/*
 * Reformats an EditText's contents as money with thousands separators and two decimals after each
 * edit, keeping the caret in the same place among the digits. The constructor registers the
 * instance as both text watcher and focus listener; the field flag marks the next afterTextChanged
 * call as caused by this class's own setText, so it is skipped instead of reformatting again.
 */
package com.cylelor.app.financial.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.text.DecimalFormat;

public class RmbTextWatcher implements TextWatcher, View.OnFocusChangeListener {
	private DecimalFormat formatRmb;
	private EditText editText;
	private boolean flag = false;
	

	public RmbTextWatcher(EditText editText) {
		this.editText = editText;
		this.formatRmb = new DecimalFormat("#,##0.00");
		// Setting the focus listener replaces any focus listener the EditText already had.
		this.editText.addTextChangedListener(this);
		this.editText.setOnFocusChangeListener(this);
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	public void afterTextChanged(Editable s) {
		// flag is used to break out of the endless recursion caused by setText.
		if(flag) {
			flag = false;
		} else {
			String str = s.toString().trim();
			if(!str.equals("")) {
				str = str.replaceAll(",", "");
				// Only the first two dot-separated parts are kept, so "1.2.3" becomes "1.2"; "5."
				// splits into just ["5"] and becomes "5.00".
				if(str.contains(".")) {
					String integerPart = "0";
					String fractionPart = "00";
					
					String[] parts = str.split("\\.");
					int size = parts.length;
					if(size >= 1)
						integerPart = parts[0];
					if(size >= 2)
						fractionPart = parts[1];
					
					str = integerPart + "." + fractionPart;
				}
				
				double value = 0.00;
				
				try {
					// Input that cannot be parsed falls back to 0, so for example "abc" is
					// replaced with "0.00".
					value = Double.parseDouble(str);
				} catch (Exception e) {
					e.printStackTrace();
					
				}
				
				str = formatRmb.format(value);
				// Keep the caret after the same number of non-separator characters as before.
				int sel = Math.max(0, Math.min(editText.getSelectionEnd(), s.length()));
				// Example: "12345" with the caret at the end gives count 5; in "12,345.00" the
				// loop passes 1, 2, the comma, 3, 4, 5 and stops at pos 6, right after "12,345".
				int count = s.subSequence(0, sel).toString().replaceAll("[,\\s]", "").length();
				int pos = 0;
				for (int n = 0; pos < str.length() && n < count; pos++) {
					if (str.charAt(pos) != ',')
						n++;
				}
				// Set just before setText so the afterTextChanged call that setText triggers only
				// clears the flag.
				flag = true;
				editText.setText(str);
				editText.setSelection(pos);
			}
		}
	}
	
	

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void onFocusChange(View view, boolean hasFocus) {
		// On blur an empty field becomes "0.00"; flag is set so this text is not formatted again.
		if(!hasFocus) {
			String str = editText.getText().toString().trim();
			if(str.equals("")) {
				flag = true;
				editText.setText("0.00");
			}
		}
		
	}
}
