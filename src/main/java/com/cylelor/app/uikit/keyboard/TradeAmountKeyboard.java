/*
 * Numeric amount keypad built on BaseKeyboardView: digit, "000" and "." keys insert their text at
 * the caret, delete removes one character or the selection, hide and confirm close the popup, and
 * four position keys replace the whole field with a value from an optional PositionProvider. The
 * super constructor runs initKeyMap, initPopup and initListeners before anything in this class, so
 * setPositionProvider can only be called afterwards.
 */
package com.cylelor.app.uikit.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cylelor.app.uikit.UikitResources;

import java.util.HashMap;

public class TradeAmountKeyboard extends  BaseKeyboardView {

    public TradeAmountKeyboard(Context context) {
        super(context);
    }

    public interface PositionProvider{
        String getAllPosition();
        String getHalfPosition();
        String getThirdPosition();
        String getForthPosition();
    }

    /**
     * Null until setPositionProvider is called; position keys do nothing while it is null.
     */
    private PositionProvider positionProvider;

    private void handlePositionClick(View v){
        if(positionProvider!=null){
            int id = v.getId();
            if(id == UikitResources.IdRes.key_code_all){
                this.setEditTextContent(positionProvider.getAllPosition());
            }else if (id == UikitResources.IdRes.key_code_half){
                this.setEditTextContent(positionProvider.getHalfPosition());
            }else if (id == UikitResources.IdRes.key_code_third){
                this.setEditTextContent(positionProvider.getThirdPosition());
            }else if (id == UikitResources.IdRes.key_code_forth){
                this.setEditTextContent(positionProvider.getForthPosition());
            }
        }
    }

    @Override
    protected void initListeners() {
        keyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Hide and confirm both only dismiss the popup; their empty key text is never
                // inserted.
                if (id == UikitResources.IdRes.key_code_hidden || id == UikitResources.IdRes.key_code_confirm) {
                    TradeAmountKeyboard.this.dismiss();
                    return;
                }
                if (id == UikitResources.IdRes.key_code_del) {
                    deleteChar();
                } else {
                    // Never null here, since bindClickListener attaches this listener only to
                    // views whose id is a keyMap key; the control keys mapped to empty strings are
                    // all handled above.
                    String charSequence = keyMap.get(id);
                    // Values starting with "position" mark the quick-fill keys, which overwrite
                    // the field instead of inserting.
                    if (charSequence.startsWith("position")) {
                        handlePositionClick(v);
                    } else {
                        insertText(keyMap.get(id));
                    }
                }
            }
        };
    }

    public void setPositionProvider(PositionProvider positionProvider) {
        this.positionProvider = positionProvider;
    }

    @Override
    public void initKeyMap() {
        // The double-brace form creates an anonymous HashMap subclass whose instance initializer
        // fills it; every id here becomes a clickable key in bindClickListener, including the
        // control keys mapped to empty strings.
        keyMap = new HashMap<Integer, String>() {
            {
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
                put(UikitResources.IdRes.key_code_000, "000");
                put(UikitResources.IdRes.key_code_dot, ".");
                put(UikitResources.IdRes.key_code_del, "");
                put(UikitResources.IdRes.key_code_hidden, "");
                put(UikitResources.IdRes.key_code_confirm, "");
                put(UikitResources.IdRes.key_code_all,"position_all");
                put(UikitResources.IdRes.key_code_half,"position_half");
                put(UikitResources.IdRes.key_code_third,"position_third");
                put(UikitResources.IdRes.key_code_forth,"position_forth");
            }
        };
    }

    @Override
    public void initPopup() {
        // Inflated without a parent, so the popup's own size governs it: full width, height
        // wrapping the keys, with outside taps dismissing it.
        contentView = LayoutInflater.from(context).inflate(UikitResources.LayoutRes.keyboard_trade_amount, null);
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setDismissOnOutsideTouch(true);
    }

}
