/*
 * Builds a popup amount keypad on top of the base keyboard, whose constructor fills keysMap, puts
 * the inflated layout in a PopupWindow, creates the click listener and then wires every key view
 * whose id is in keysMap. Digit, 000 and dot keys insert their mapped text at the cursor. Delete
 * removes text, and hide and done close the popup. The four position keys replace the whole field
 * with text supplied by an optional WarehouseOnClickListener.
 */
package com.cylelor.trade.keyboard.view;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.HashMap;

public class AmountKeyboardView extends BaseKeyboardView {

	private WarehouseOnClickListener warehouseOnClickListener;

	/**
	 * Supplies the replacement text for each position key; the string returned becomes the entire
	 * content of the bound field, and the cursor is put at its end.
	 */
	public interface WarehouseOnClickListener {
		String all();

		String half();

		String third();

		String forth();
	}

	public AmountKeyboardView(Context context) {
		super(context);
	}

	@Override
	protected void initKeysClickListener() {
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Control keys are matched by id first, so their empty map entries are never
				// inserted; every other wired key reaches the default branch.
				switch (v.getId()) {
					case R.id.amount_keyboard_hide:
					case R.id.amount_keyboard_done:
						dismiss();
						break;
					case R.id.amount_keyboard_delete:
						deleteSelection();
						break;
					default:
						// position keys fill in the amount through the listener instead of typing
						if (keysMap.get(v.getId()).startsWith("position")) {
							triggerListener(v);
							break;
						}
						inputValue(keysMap.get(v.getId()));
						break;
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
				put(R.id.amount_keyboard_000, "000");
				put(R.id.amount_keyboard_dot, ".");
				// These empty entries exist only so the control keys are found by the layout walk
				// and receive the click listener.
				put(R.id.amount_keyboard_delete, "");
				put(R.id.amount_keyboard_hide, "");
				put(R.id.amount_keyboard_done, "");
				put(R.id.amount_keyboard_position_all, "position_all");
				put(R.id.amount_keyboard_position_half, "position_half");
				put(R.id.amount_keyboard_position_third, "position_third");
				put(R.id.amount_keyboard_position_forth, "position_forth");
			}
		};
	}


	@Override
	public void initView() {
		keyboardView = LayoutInflater.from(context).inflate(R.layout.amount_keyboard_layout, null);
		popupWindow = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
	}

	public void setWarehouseOnClickListener(WarehouseOnClickListener warehouseOnClickListener) {
		this.warehouseOnClickListener = warehouseOnClickListener;
	}

	private void triggerListener(View view) {
		// With no listener set, a position key press does nothing and the field is left unchanged.
		if (warehouseOnClickListener != null) {
			switch (view.getId()) {
				case R.id.amount_keyboard_position_all:
					updateText(warehouseOnClickListener.all());
					break;
				case R.id.amount_keyboard_position_half:
					updateText(warehouseOnClickListener.half());
					break;
				case R.id.amount_keyboard_position_third:
					updateText(warehouseOnClickListener.third());
					break;
				case R.id.amount_keyboard_position_forth:
					updateText(warehouseOnClickListener.forth());
					break;
			}
		}
	}

}
