/*
 * Digit-only password keypad whose ten digit keys can be relabeled in a random order each time it
 * is shown. Two parallel lists hold the digit key ids and the digits 0–9. onShow shuffles the
 * digits with SecureRandom and writes each digit both to its key's visible label and to keyMap.
 * Because of this, the click listener inserts exactly the digit that a key shows. Hide and delete
 * are the only special keys; every other key inserts its keyMap text.
 */
package com.cylelor.app.uikit.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.uikit.UikitResources;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LoginPasswordKeyboard extends BaseKeyboardView implements ExtendedKeyboardController {

    /**
     * Read only in onShow. Turning it off keeps whatever labels the last shuffled show assigned;
     * it does not restore the order 0–9.
     */
    private boolean shuffle = true;

    private final SecureRandom random = new SecureRandom();

    private List<Integer> digitKeyIds = new ArrayList<Integer>(){{
        add(UikitResources.IdRes.key_code_0);
        add(UikitResources.IdRes.key_code_1);
        add(UikitResources.IdRes.key_code_2);
        add(UikitResources.IdRes.key_code_3);
        add(UikitResources.IdRes.key_code_4);
        add(UikitResources.IdRes.key_code_5);
        add(UikitResources.IdRes.key_code_6);
        add(UikitResources.IdRes.key_code_7);
        add(UikitResources.IdRes.key_code_8);
        add(UikitResources.IdRes.key_code_9);
    }};

    /**
     * Permuted in place, so its order carries over between shows. Each show reshuffles starting
     * from the previous order.
     */
    List<Integer> shuffledDigits = new ArrayList<Integer>(){{
        add(0);
        add(1);
        add(2);
        add(3);
        add(4);
        add(5);
        add(6);
        add(7);
        add(8);
        add(9);
    }};

    public LoginPasswordKeyboard(Context context) {
        super(context);
    }

    /**
     * keyMap is updated even when the id has no TextView, so input follows the label. For example,
     * label 7 on key_code_0 makes that key type "7".
     */
    private void setKeyLabel(Integer keyId, Integer label) {
        keyMap.put(keyId, String.valueOf(label));
        View keyView = contentView.findViewById(keyId);
        if (keyView instanceof TextView) {
            ((TextView) keyView).setText(String.valueOf(label));
        }
    }

    @Override
    protected void initListeners() {
        keyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int keyCode = v.getId();
                // There is no confirm key in this layout, so only hide closes the keypad.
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
            put(UikitResources.IdRes.key_code_del, "");
            put(UikitResources.IdRes.key_code_hidden, "");
        }};
    }

    @Override
    public void initPopup() {
        View view = LayoutInflater.from(context).inflate(UikitResources.LayoutRes.keyboard_login_password, null);
        contentView = view;
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        setDismissOnOutsideTouch(true);
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    @Override
    protected void onShow() {
        if (shuffle) {
            Collections.shuffle(shuffledDigits, random);

            // As initialized, both lists hold ten entries, so the else branch runs. A size
            // mismatch falls back to giving key i the digit i, which is the unshuffled layout.
            if (digitKeyIds.size() != shuffledDigits.size()) {
                for (int i = 0; i < digitKeyIds.size(); i++) {
                    setKeyLabel(digitKeyIds.get(i), i);
                }
            } else {
                for (int i = 0; i < digitKeyIds.size(); i++) {
                    setKeyLabel(digitKeyIds.get(i), shuffledDigits.get(i));
                }
            }
        }
    }
}
