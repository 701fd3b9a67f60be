/*
 * Provides a plain numeric keypad on the base keyboard. Digit and dot keys insert their text at
 * the cursor, delete removes text before the cursor or inside the selection, and hide or done
 * close the popup. It reuses the amount keyboard's key ids with its own layout and has no 000 or
 * position keys.
 */
package com.cylelor.trade.keyboard.view;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.HashMap;

public class NumberKeyboardView extends BaseKeyboardView {

	public NumberKeyboardView(Context context) {
		super(context);
	}

	@Override
	protected void initKeysClickListener() {
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.amount_keyboard_hide:
					case R.id.amount_keyboard_done:
						dismiss();
						break;
					case R.id.amount_keyboard_delete:
						deleteSelection();
						break;
					// Only ids in keysMap receive this listener, so any key reaching here is a
					// digit or the dot.
					default:
						inputValue(keysMap.get(v.getId()));
				}
			}
		};

	}

	@Override
	public void initKeysMap() {
		keysMap = new HashMap<Integer, String>() {
			{
				put(R.id.amount_keyboard_0, "0");
				put(R.id.amount_keyboard_1, "1");
				put(R.id.amount_keyboard_2, "2");
				put(R.id.amount_keyboard_3, "3");
				put(R.id.amount_keyboard_4, "4");
				put(R.id.amount_keyboard_5, "5");
				put(R.id.amount_keyboard_6, "6");
				put(R.id.amount_keyboard_7, "7");
				put(R.id.amount_keyboard_8, "8");
				put(R.id.amount_keyboard_9, "9");
				put(R.id.amount_keyboard_dot, ".");
				// The empty entries only make these control keys receive the listener.
				put(R.id.amount_keyboard_delete, "");
				put(R.id.amount_keyboard_hide, "");
				put(R.id.amount_keyboard_done, "");
			}
		};
	}

	@Override
	public void initView() {
		keyboardView = LayoutInflater.from(context).inflate(R.layout.number_keyboard_layout, null);
		popupWindow = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
	}

}
