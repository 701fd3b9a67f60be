/*
 * Provides a stock-code keyboard that swaps between two layouts. The code layout inserts digits
 * and prefixes such as 600 or IF, and the letter layout inserts A to Z. The switch key dismisses
 * the popup, inflates the other layout into a new PopupWindow, wires its keys with the matching
 * listener and map, and shows it again. On the letter layout, pressing a character key also shows
 * a small preview popup over that key, placed by adjustPopupKeyView and removed on release. The
 * letter map is built once, in the constructor, and kept across switches.
 */
package com.cylelor.trade.keyboard.view;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

public class StockKeyboardView extends BaseKeyboardView {

	/**
	 * These fields serve only the letter layout. keyPopupView is inflated once and reused, while
	 * keyPopup is rebuilt for each press.
	 */
	private View.OnClickListener letterClickListener;
	private View keyPopupView;
	private PopupWindow keyPopup;
	private Map<Integer, String> letterKeysMap;

	private enum KeyboardType {code, letter}

	public StockKeyboardView(Context context) {
		super(context);
		initLetterKeyboard();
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
					case R.id.stock_keyboard_switch:
						// Only the code listener switches to letters; the letter listener switches
						// back to code.
						changeKeyboard(KeyboardType.letter);
						break;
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
				put(R.id.amount_keyboard_000, "000");
				put(R.id.stock_keyboard_600, "600");
				put(R.id.stock_keyboard_601, "601");
				put(R.id.stock_keyboard_002, "002");
				put(R.id.stock_keyboard_if, "IF");
				put(R.id.amount_keyboard_delete, "");
				put(R.id.amount_keyboard_hide, "");
				put(R.id.stock_keyboard_switch, "");
				put(R.id.amount_keyboard_done, "");
			}
		};
	}

	@Override
	public void initView() {
		initKeyboardView(R.layout.stock_keyboard_layout);
	}

	/**
	 * This replaces both keyboardView and popupWindow, and the new views have no listeners until a
	 * caller wires them.
	 */
	private void initKeyboardView(int resId) {
		keyboardView = LayoutInflater.from(context).inflate(resId, null);
		popupWindow = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
	}

	private void changeKeyboard(KeyboardType keyboardType) {
		// The popup is closed directly rather than through dismiss(), so the field keeps focus and
		// the closing show() can display the new layout.
		popupWindow.dismiss();
		switch (keyboardType) {
			case code:
				initKeyboardView(R.layout.stock_keyboard_layout);
				initKeysClickListener();
				initKeysView(keyboardView);
				break;
			case letter:
				initKeyboardView(R.layout.stock_letter_keyboard_layout);
				initLetterKeysClickListener();
				initLetterKeysView(keyboardView);
				break;
		}
		show();
	}

	private void initLetterKeysClickListener() {
		letterClickListener = new View.OnClickListener() {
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
					case R.id.stock_keyboard_switch:
						changeKeyboard(KeyboardType.code);
						break;
					default:
						inputValue(letterKeysMap.get(v.getId()));
				}
			}
		};
	}

	private void initLetterKeyboard() {
		// The map is built only once; later calls keep the existing one.
		if (letterKeysMap == null) {
			letterKeysMap = new HashMap<Integer, String>() {
				{
					put(R.id.stock_keyboard_letter_A, "A");
					put(R.id.stock_keyboard_letter_B, "B");
					put(R.id.stock_keyboard_letter_C, "C");
					put(R.id.stock_keyboard_letter_D, "D");
					put(R.id.stock_keyboard_letter_E, "E");
					put(R.id.stock_keyboard_letter_F, "F");
					put(R.id.stock_keyboard_letter_G, "G");
					put(R.id.stock_keyboard_letter_H, "H");
					put(R.id.stock_keyboard_letter_I, "I");
					put(R.id.stock_keyboard_letter_J, "J");
					put(R.id.stock_keyboard_letter_K, "K");
					put(R.id.stock_keyboard_letter_L, "L");
					put(R.id.stock_keyboard_letter_M, "M");
					put(R.id.stock_keyboard_letter_N, "N");
					put(R.id.stock_keyboard_letter_O, "O");
					put(R.id.stock_keyboard_letter_P, "P");
					put(R.id.stock_keyboard_letter_Q, "Q");
					put(R.id.stock_keyboard_letter_R, "R");
					put(R.id.stock_keyboard_letter_S, "S");
					put(R.id.stock_keyboard_letter_T, "T");
					put(R.id.stock_keyboard_letter_U, "U");
					put(R.id.stock_keyboard_letter_V, "V");
					put(R.id.stock_keyboard_letter_W, "W");
					put(R.id.stock_keyboard_letter_X, "X");
					put(R.id.stock_keyboard_letter_Y, "Y");
					put(R.id.stock_keyboard_letter_Z, "Z");
					put(R.id.amount_keyboard_hide, "");
					put(R.id.amount_keyboard_delete, "");
					put(R.id.stock_keyboard_switch, "");
					put(R.id.amount_keyboard_ok, "");
					put(R.id.amount_keyboard_done, "");
				}
			};
		}
	}

	private void initLetterKeysView(View view) {
		Log.i("###########", String.format("keysmap size is:%d", letterKeysMap.size()));
		if (letterKeysMap.keySet().contains(view.getId())) {
			view.setOnClickListener(letterClickListener);
			// Only keys with text get a preview; control keys map to empty strings.
			if (letterKeysMap.get(view.getId()).length() > 0) {
				view.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								// The preview layout is inflated and measured once with
								// unspecified size, then reused for every key.
								if (keyPopupView == null) {
									keyPopupView = LayoutInflater.from(context).inflate(R.layout.stock_keyboard_key_popup_layout, null);
									keyPopupView.measure(0, 0);
								}
								final TextView keyView = (TextView) keyPopupView.findViewById(R.id.stock_keyboard_key_popup_icon);
								keyView.setText(letterKeysMap.get(v.getId()));
								// A popup is built only when none exists; ACTION_UP clears it, so
								// the next press builds a fresh one. If measuring gave zero width
								// and height, the preview is centred on the window instead of
								// placed at the key.
								if (keyPopup == null) {
									keyPopup = new PopupWindow(keyPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
									if (keyPopupView.getMeasuredWidth() == 0 && keyPopupView.getMeasuredHeight() == 0) {
										keyPopup.showAtLocation(editText, Gravity.CENTER, 0, 0);
									} else {
										// adjustPopupKeyView assigns its own new PopupWindow to
										// keyPopup, and that popup is the one shown here.
										PopupPoint popupPoint = adjustPopupKeyView(v, keyView);
										keyPopup.showAtLocation(editText, Gravity.NO_GRAVITY, popupPoint.getX(),
												popupPoint.getY());
									}
								}
								break;
							case MotionEvent.ACTION_UP:
								keyPopup.dismiss();
								keyPopup = null;
								break;
						}
						// Returning false lets the press still reach the click listener, which
						// inserts the letter.
						return false;
					}
				});
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup container = (ViewGroup) view;
			int n = container.getChildCount();
			for (int i = 0; i < n; i++) {
				View child = container.getChildAt(i);
				initLetterKeysView(child);
			}
		}
	}

	/**
	 * Places the preview in screen coordinates, centred over the key, with its bottom edge at the
	 * key's bottom; for example, a key at x 100 with width 80 and a preview 120 wide gives x = 100
	 * - 60 + 40 = 80. If that would cross the left or right edge of the display, the preview is
	 * aligned to the key's left or right edge instead and gets the matching background.
	 */
	private PopupPoint adjustPopupKeyView(View view, TextView keyView) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		/** 当前key一半 + 左坐标 - popup宽的一半 */
		PopupPoint popupPoint = new PopupPoint(location[0] - keyPopupView.getMeasuredWidth() / 2 + view.getWidth() / 2,
				location[1] - keyPopupView.getMeasuredHeight() + view.getHeight());
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int windowWidth = windowManager.getDefaultDisplay().getWidth();
		/** popup超出最左侧 */
		if (popupPoint.getX() < 0) {
			keyView.setBackground(context.getResources().getDrawable(R.drawable.keyboard_keypopup_bg_left));
			keyPopup = new PopupWindow(keyPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			/** left即可 */
			popupPoint.setX(location[0]);
			popupPoint.setY(location[1] - keyPopupView.getMeasuredHeight() + view.getHeight());
		} else if (popupPoint.getX() + keyPopupView.getMeasuredWidth() > windowWidth) {
			/** popup超出最右侧 */
			keyView.setBackground(context.getResources().getDrawable(R.drawable.keyboard_keypopup_bg_right));
			keyPopup = new PopupWindow(keyPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			/** right即可 */
			popupPoint.setX(location[0] - keyPopupView.getMeasuredWidth() + view.getWidth());
			popupPoint.setY(location[1] - keyPopupView.getMeasuredHeight() + view.getHeight());
		} else {
			/** 中间 */
			keyView.setBackground(context.getResources().getDrawable(R.drawable.keyboard_keypopup_bg_middle));
			keyPopup = new PopupWindow(keyPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			/** 居中 */
			popupPoint.setX(location[0] - keyPopupView.getMeasuredWidth() / 2 + view.getWidth() / 2);
			popupPoint.setY(location[1] - keyPopupView.getMeasuredHeight() + view.getHeight());
		}
		return popupPoint;
	}

	@Data
	@AllArgsConstructor
	private class PopupPoint {
		private int x;
		private int y;
	}

}
