/*
 * Decimal keypad shown in a full-width popup, with digits, a dot, delete, and hide and confirm
 * keys that both close it. Here initKeyMap builds the click listener, initPopup fills the
 * id-to-text map, and initLayout inflates the trade-number layout. The listener reads the map that
 * initPopup fills.
 */
package com.cylelor.app.uikit.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cylelor.app.uikit.UikitResources;

import java.util.HashMap;

public class DecimalKeyboard extends KeyboardBase {

    public DecimalKeyboard(Context context) {
        super(context);
    }

    @Override
    protected void initKeyMap() {
        keyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int keyId = v.getId();
                // Hide and confirm share one branch, so either one closes the popup. Any id that
                // is absent from keyMap reaches insertText as null.
                if (keyId == UikitResources.IdRes.key_code_hidden || keyId == UikitResources.IdRes.key_code_confirm) {
                    dismiss();
                } else if (keyId == UikitResources.IdRes.key_code_del) {
                    deleteChar();
                } else {
                    insertText(keyMap.get(v.getId()));
                }
            }
        };
    }

    @Override
    public void initPopup() {
        // Delete, hide and confirm map to empty strings. The listener branches on these ids before
        // it reads the map, so their values are never inserted.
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
            put(UikitResources.IdRes.key_code_dot, ".");
            put(UikitResources.IdRes.key_code_del, "");
            put(UikitResources.IdRes.key_code_hidden, "");
            put(UikitResources.IdRes.key_code_confirm, "");
        }};
    }

    @Override
    public void initLayout() {
        View view = LayoutInflater.from(context).inflate(UikitResources.LayoutRes.keyboard_trade_number, null);
        contentView = view;
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // popupFlags is set to the inflated view's pixel height on every layout pass, so
                // it always holds the keyboard's current height.
                popupFlags = contentView.getHeight();
            }
        });

        setDismissOnOutsideTouch(true);
    }

}
