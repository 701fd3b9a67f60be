/*
 * Runs a custom keyboard in a PopupWindow in place of the system input method for one bound
 * EditText. The constructor calls the subclass hooks in a fixed order: initKeysMap, initView,
 * initKeysClickListener, then initKeysView. Subclasses must therefore set keysMap, keyboardView
 * and clickListener in those hooks before the layout is walked. bindEditText must be called before
 * any key press or show, because the editing helpers and show use editText. Touching the focused
 * field opens the popup, and key presses edit the text around the current selection.
 */
package com.cylelor.trade.keyboard.view;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.util.HashMap;

public abstract class BaseKeyboardView {

	protected final Context context;

	protected View keyboardView;

	protected PopupWindow popupWindow;

	protected EditText editText;

	protected HashMap<Integer, String> keysMap;

	protected View.OnClickListener clickListener;

	/**
	 * The hooks run before any subclass constructor body or field initializer, so they must not
	 * rely on subclass state.
	 */
	public BaseKeyboardView(Context context) {
		this.context = context;
		initKeysMap();
		initView();
		initKeysClickListener();
		initKeysView(keyboardView);
	}

	protected void initKeysView(View view) {
		// A view whose id is a key gets the listener and its children are not visited; any other
		// ViewGroup is searched recursively.
		if (keysMap.keySet().contains(view.getId())) {
			view.setOnClickListener(clickListener);
		} else if (view instanceof ViewGroup) {
			ViewGroup container = (ViewGroup) view;
			int n = container.getChildCount();
			for (int i = 0; i < n; i++) {
				View child = container.getChildAt(i);
				initKeysView(child);
			}
		}
	}

	protected abstract void initKeysClickListener();

	protected void inputValue(String inputStr) {
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		// The selection ends can be reversed, so they are ordered before the text is sliced.
		if (start > end) {
			int temp = start;
			start = end;
			end = temp;
		}
		String oldValue = editText.getText().toString();
		String beginStr = oldValue.substring(0, start);
		String endStr = oldValue.substring(end);
		String result = beginStr + inputStr + endStr;
		editText.setText(result);
		// The cursor goes just after the inserted text; for example, "000" inserted at 2 into
		// "1234" gives "1200034" with the cursor at 5. If the new text is shorter than that index,
		// the cursor goes to the end.
		if (inputStr.length() + start > editText.getText().length()) {
			editText.setSelection(editText.getText().toString().length());
		} else {
			editText.setSelection(inputStr.length() + start);
		}
	}

	protected void deleteSelection() {
		int start = editText.getSelectionStart();
		if (start > 0) {
			int end = editText.getSelectionEnd();
			if (start > end) {
				int temp = start;
				start = end;
				end = temp;
			} else if (start == end) {
				start--;
			}
			String oldValue = editText.getText().toString();
			String beginStr = oldValue.substring(0, start);
			String endStr = oldValue.substring(end);
			String result = beginStr + endStr;
			editText.setText(result);
			editText.setSelection(start);
		}
	}

	public abstract void initKeysMap();

	public abstract void initView();

	public void bindEditText(EditText editText) {
		this.editText = editText;
		this.editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						if (!isShowing() && editText.isFocused()) {
							show();
						}
						break;
				}
				// Returning false lets the field still handle the touch itself.
				return false;
			}
		});
	}

	protected void updateText(String text) {
		editText.setText(text);
		Editable etext = editText.getText();
		Selection.setSelection(etext, etext.length());
	}

	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	public void show() {
		// The popup shows only while the field has focus. The field's input type is set to
		// TYPE_NULL and the system keyboard is hidden first.
		if (popupWindow != null && !popupWindow.isShowing() && editText.isFocused()) {
			hideInput();
			popupWindow.setAnimationStyle(R.style.PopupAnimation);
			popupWindow.showAtLocation(editText, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			showCursor();
		}
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			try {
				popupWindow.dismiss();
			} catch (IllegalArgumentException e) {
				Log.e("BaseKeyBoardView", "keyboard popup window not attached to window manager or it manager has destroy.");
			}
			editText.clearFocus();
		}
	}

	private void hideInput() {
		editText.setInputType(InputType.TYPE_NULL);
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	private void showCursor() {
		if (Build.VERSION.SDK_INT >= 11) {
			editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
			editText.setTextIsSelectable(true);
		} else {
			editText.setRawInputType(InputType.TYPE_NULL);
			editText.setFocusable(true);
		}
	}

}
