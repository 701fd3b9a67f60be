/*
 * Trade-amount keypad shown in a full-width popup from the trade-number layout, with digits, a
 * decimal point, delete, and hide and confirm keys. Hide or confirm closes it, delete removes a
 * character, and every other key inserts its keyMap text.
 */
package com.cylelor.app.uikit.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cylelor.app.uikit.UikitResources;

import java.util.HashMap;

public class TradeNumberKeyboard extends BaseKeyboardView {
    public TradeNumberKeyboard(Context context) {
        super(context);
    }

    @Override
    protected void initListeners() {
        keyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int keyId = v.getId();
                // Hide and confirm behave the same way here; neither one inserts anything.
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
            // The dot is the only key that inserts a non-digit character.
            put(UikitResources.IdRes.key_code_dot, ".");
            put(UikitResources.IdRes.key_code_del, "");
            put(UikitResources.IdRes.key_code_hidden, "");
            put(UikitResources.IdRes.key_code_confirm, "");
        }};
    }

    @Override
    public void initPopup() {
        // Uses the same layout as DecimalKeyboard, but no height-tracking layout listener is
        // attached here.
        View view = LayoutInflater.from(context).inflate(UikitResources.LayoutRes.keyboard_trade_number, null);
        contentView = view;
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        setDismissOnOutsideTouch(true);
    }

}
