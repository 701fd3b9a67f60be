/*
 * Plain digit keypad in a full-width popup, with 0–9, delete and hide keys. initKeyMap supplies
 * the text each key id inserts, initListeners routes clicks, and initPopup inflates the number
 * layout and turns on dismissal on outside touch.
 */
package com.cylelor.app.uikit.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cylelor.app.uikit.UikitResources;

import java.util.HashMap;

public class NumberKeyboard extends BaseKeyboardView {

    public NumberKeyboard(Context context) {
        super(context);
    }

    @Override
    protected void initListeners() {
        keyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int keyCode = v.getId();
                // There is no confirm key here, so only hide closes the keypad. Every id other
                // than hide and delete is looked up in keyMap and its text is inserted.
                if (keyCode == UikitResources.IdRes.key_code_hidden) {
                    dismiss();
                } else if (keyCode == UikitResources.IdRes.key_code_del) {
                    deleteChar();
                } else {
                    insertText(keyMap.get(v.getId()));
                }
            }
        };
    }

    @Override
    public void initKeyMap() {
        keyMap = new HashMap<Integer, String>() {{
            put(UikitResources.IdRes.key_code_0, "0");
            put(UikitResources.IdRes.key_code_1, "1");
            put(UikitResources.IdRes.key_code_2, "2");
            put(UikitResources.IdRes.key_code_3, "3");
            put(UikitResources.IdRes.key_code_4, "4");
            put(UikitResources.IdRes.key_code_5, "5");
            put(UikitResources.IdRes.key_code_6, "6");
            put(UikitResources.IdRes.key_code_7, "7");
            put(UikitResources.IdRes.key_code_8, "8");
            put(UikitResources.IdRes.key_code_9, "9");
            // The control keys map to empty strings. The listener handles them before any lookup,
            // so these values are never inserted.
            put(UikitResources.IdRes.key_code_del, "");
            put(UikitResources.IdRes.key_code_hidden, "");
        }};
    }

    @Override
    public void initPopup() {
        View view = LayoutInflater.from(context).inflate(UikitResources.LayoutRes.keyboard_number_layout, null);
        contentView = view;
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        setDismissOnOutsideTouch(true);
    }
}
