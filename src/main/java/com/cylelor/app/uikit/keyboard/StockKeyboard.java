/*
 * Stock-code keypad with two layouts that are swapped inside one popup: a code layout of digits
 * and multi-digit keys, and a letter layout of A–Z. initPopup starts on the code layout. The
 * switch key calls switchInputMode, which dismisses the popup, inflates the other layout, wires
 * its listeners and shows it again. The code layout uses keyMap and keyClickListener. The letter
 * layout uses keyLabels and letterClickListener, which a recursive walk of the view tree attaches.
 * While a finger is down on a letter key, a small preview popup appears above that key.
 */
package com.cylelor.app.uikit.keyboard;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.uikit.UikitResources;

import java.util.HashMap;
import java.util.Map;

public class StockKeyboard extends BaseKeyboardView {
    /**
     * Id-to-text map for the letter layout, built once by retryShow. Letter ids map to A–Z and the
     * five control ids map to empty strings. The empty strings also decide which keys get no press
     * preview.
     */
    private Map<Integer, String> keyLabels;

    /**
     * Inflated on the first press and reused for every later press, including after a layout
     * switch.
     */
    private View pressView;
    /**
     * Non-null from an ACTION_DOWN that opened a preview until the matching ACTION_UP or
     * ACTION_CANCEL dismisses it and clears it.
     */
    private PopupWindow pressPopup;
    private View.OnClickListener letterClickListener;
    /**
     * Chooses which layout switchInputMode inflates and which set of listeners it wires.
     */
    private enum InputMode {
        code,
        letter
    }
    public StockKeyboard(Context context) {
        super(context);
        // Fills keyLabels after the base constructor returns. It must run before the first switch
        // to letters, because bindKeyListeners reads keyLabels.
        retryShow();
    }

    /**
     * Replaces both contentView and popupWindow. The previous window is not dismissed here, so
     * callers must close it first.
     */
    private void inflateKeyboard(int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow = new PopupWindow(
                contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    private void switchInputMode(InputMode symbolsUsrInputMode) {
        setKeepFocus(true);
        // The old window must be dismissed before inflateKeyboard overwrites popupWindow.
        // Otherwise it would stay on screen with no reference left to close it.
        popupWindow.dismiss();
        switch (symbolsUsrInputMode){
            case code:
                inflateKeyboard(UikitResources.LayoutRes.keyboard_trade_stock_code);
                // Rebuilds keyClickListener before bindClickListener attaches it to the new view
                // tree.
                initListeners();
                bindClickListener(contentView);
                break;
            case letter:
                inflateKeyboard(UikitResources.LayoutRes.keyboard_trade_stock_letter);
                // Must run first, because bindKeyListeners attaches whatever letterClickListener
                // holds at the moment it binds.
                tryShowPopup();
                bindKeyListeners(contentView);
                break;
        }
        show();
        setKeepFocus(false);
    }

    /**
     * Depth-first walk. A view whose id is in keyLabels gets the letter listener, and its children
     * are not visited. Any other ViewGroup is searched child by child.
     */
    private void bindKeyListeners(final View root) {
        if (keyLabels.keySet().contains(root.getId())) {
            root.setOnClickListener(letterClickListener);
            // Only the 26 letters have non-empty labels. Hide, delete, switch, space and confirm
            // get click handling but no preview.
            if (keyLabels.get(root.getId()).length() > 0) {
                root.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                if (pressView == null) {
                                    pressView = LayoutInflater.from(context).inflate(UikitResources.LayoutRes.keyboard_key_press_popup, null);
                                    // measure(0, 0) passes unspecified specs, which gives the view
                                    // its wrap-content size before it is attached anywhere.
                                    pressView.measure(0, 0);
                                }

                                TextView pressTips = pressView.findViewById(UikitResources.IdRes.tv_char);
                                pressTips.setText(keyLabels.get(v.getId()));

                                // A preview opens only when none is showing. A second DOWN without
                                // an UP leaves the current preview as it is.
                                if (pressPopup == null) {
                                    pressPopup = new PopupWindow(pressView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                    // 第一次没有初始化，measuredWidth==measuredHeight==0 处理方式
                                    if (pressView.getMeasuredWidth() == 0 && pressView.getMeasuredHeight() == 0) {
                                        pressPopup.showAtLocation(editText, Gravity.CENTER, 0, 0);
                                    } else {
                                        // calcPopupPosition replaces pressPopup with a new window.
                                        // The showAtLocation call below therefore uses that new
                                        // window, not the one created above.
                                        Position position = calcPopupPosition(v, pressTips);
                                        pressPopup.showAtLocation(editText, Gravity.NO_GRAVITY, position.getPosX(), position.getPosY());
                                    }
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                if (pressPopup != null) {
                                    pressPopup.dismiss();
                                    pressPopup = null;
                                }
                                break;
                        }
                        // Returning false leaves the event unconsumed, so the click listener still
                        // fires on release and inserts the letter.
                        return false;
                    }
                });
            }
        } else if (root instanceof ViewGroup) {
            ViewGroup view = (ViewGroup) root;
            int count = view.getChildCount();
            for (int i = 0; i < count; i++) {
                bindKeyListeners(view.getChildAt(i));
            }
        }
    }

    /**
     * Finds screen coordinates for the preview. By default the preview is centered over the key,
     * with its bottom on the key's bottom edge. Near a screen edge it is shifted to align with the
     * key's left or right edge instead. The method also sets the matching background drawable.
     */
    private Position calcPopupPosition(View v, TextView pressTips) {
        final int[] location = new int[2];
        v.getLocationOnScreen(location);
        Position pos = new StockKeyboard.Position(
            location[0] - pressView.getMeasuredWidth() / 2 + v.getWidth() / 2,
            location[1] - pressView.getMeasuredHeight() + v.getHeight()
        );

        // The screen width is used only for the right-edge test.
        WindowManager mWindowService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = mWindowService.getDefaultDisplay();
        int screenWidth = defaultDisplay.getWidth();

        // Example: a key at x=10 with width 80 and a preview of width 120 gives 10-60+40 = -10, so
        // the preview is aligned left at x=10 instead.
        if (pos.getPosX() < 0) {
            // draw indicator direction
            pressTips.setBackground(context.getResources().getDrawable(UikitResources.Drawables.keyboard_key_press_left));
            pressPopup = new PopupWindow(pressView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            pos.setPosX(location[0]);
            // y is the same in all three branches; only x and the drawable differ.
            pos.setPosY(location[1] - pressView.getMeasuredHeight() + v.getHeight());
        } else if (pos.getPosX() + pressView.getMeasuredWidth() > screenWidth) {
            // draw indicator direction
            pressTips.setBackground(context.getResources().getDrawable(UikitResources.Drawables.keyboard_key_press_right));
            pressPopup = new PopupWindow(pressView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Example: screen width 1080, key at x=1000 with width 80, preview width 120. The
            // centered x of 980 would end at 1100, so x becomes 1000-120+80 = 960 and the right
            // edges line up.
            pos.setPosX(location[0] - pressView.getMeasuredWidth() + v.getWidth());
            pos.setPosY(location[1] - pressView.getMeasuredHeight() + v.getHeight());
        } else {
            // draw indicator direction
            pressTips.setBackground(context.getResources().getDrawable(UikitResources.Drawables.keyboard_key_press));
            pressPopup = new PopupWindow(pressView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            pos.setPosX(location[0] - pressView.getMeasuredWidth() / 2 + v.getWidth() / 2);
            pos.setPosY(location[1] - pressView.getMeasuredHeight() + v.getHeight());
        }
        return pos;
    }

    /**
     * Builds the letter-layout click listener. Switch goes back to the code layout. Every other
     * key inserts its keyLabels text, which is empty for space.
     */
    private void tryShowPopup() {
        letterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int keyCode = v.getId();
                if (keyCode == UikitResources.IdRes.key_code_hidden || keyCode == UikitResources.IdRes.key_code_confirm) {
                    dismiss();
                } else if (keyCode == UikitResources.IdRes.key_code_del) {
                    deleteChar();
                } else if (keyCode == UikitResources.IdRes.key_code_switch) {
                    switchInputMode(InputMode.code);
                } else {
                    insertText(keyLabels.get(v.getId()));
                }
            }
        };
    }

    /**
     * Creates keyLabels only while it is still null, so repeated calls keep the existing map.
     */
    private void retryShow() {
        if (keyLabels == null) {
            keyLabels = new HashMap<Integer, String>() {{
                put(UikitResources.IdRes.key_code_a, "A");
                put(UikitResources.IdRes.key_code_b, "B");
                put(UikitResources.IdRes.key_code_c, "C");
                put(UikitResources.IdRes.key_code_d, "D");
                put(UikitResources.IdRes.key_code_e, "E");
                put(UikitResources.IdRes.key_code_f, "F");
                put(UikitResources.IdRes.key_code_g, "G");
                put(UikitResources.IdRes.key_code_h, "H");
                put(UikitResources.IdRes.key_code_i, "I");
                put(UikitResources.IdRes.key_code_j, "J");
                put(UikitResources.IdRes.key_code_k, "K");
                put(UikitResources.IdRes.key_code_l, "L");
                put(UikitResources.IdRes.key_code_m, "M");
                put(UikitResources.IdRes.key_code_n, "N");
                put(UikitResources.IdRes.key_code_o, "O");
                put(UikitResources.IdRes.key_code_p, "P");
                put(UikitResources.IdRes.key_code_q, "Q");
                put(UikitResources.IdRes.key_code_r, "R");
                put(UikitResources.IdRes.key_code_s, "S");
                put(UikitResources.IdRes.key_code_t, "T");
                put(UikitResources.IdRes.key_code_u, "U");
                put(UikitResources.IdRes.key_code_v, "V");
                put(UikitResources.IdRes.key_code_w, "W");
                put(UikitResources.IdRes.key_code_x, "X");
                put(UikitResources.IdRes.key_code_y, "Y");
                put(UikitResources.IdRes.key_code_z, "Z");
                put(UikitResources.IdRes.key_code_hidden, "");
                put(UikitResources.IdRes.key_code_del, "");
                put(UikitResources.IdRes.key_code_switch, "");
                put(UikitResources.IdRes.key_code_space, "");
                put(UikitResources.IdRes.key_code_confirm, "");
            }};
        }
    }

    /**
     * Click handling for the code layout. It mirrors the letter listener, but it reads keyMap and
     * its switch key opens the letter layout.
     */
    @Override
    protected void initListeners() {
        keyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int keyId = v.getId();
                if (keyId == UikitResources.IdRes.key_code_hidden || keyId == UikitResources.IdRes.key_code_confirm) {
                    dismiss();
                } else if (keyId == UikitResources.IdRes.key_code_del) {
                    deleteChar();
                } else if(keyId == UikitResources.IdRes.key_code_switch) {
                    switchInputMode(InputMode.letter);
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
            // These keys insert several characters in one press. key_code_if inserts the two
            // letters IF.
            put(UikitResources.IdRes.key_code_000, "000");
            put(UikitResources.IdRes.key_code_600, "600");
            put(UikitResources.IdRes.key_code_601, "601");
            put(UikitResources.IdRes.key_code_002, "002");
            put(UikitResources.IdRes.key_code_if, "IF");
            put(UikitResources.IdRes.key_code_del, "");
            put(UikitResources.IdRes.key_code_hidden, "");
            put(UikitResources.IdRes.key_code_switch, "");
            put(UikitResources.IdRes.key_code_confirm, "");
        }};
    }

    @Override
    public void initPopup() {
        // The popup starts on the code layout; the letter layout is inflated only by a switch.
        inflateKeyboard(UikitResources.LayoutRes.keyboard_trade_stock_code);
    }

    /**
     * Mutable pair of screen coordinates that calcPopupPosition returns and then adjusts for the
     * edge cases.
     */
    private class Position {
        private int posX;
        private int posY;

        public Position(int x, int y) {
            this.posX = x;
            this.posY = y;
        }

        public int getPosX() {
            return posX;
        }

        public void setPosX(int posX) {
            this.posX = posX;
        }

        public int getPosY() {
            return posY;
        }

        public void setPosY(int posY) {
            this.posY = posY;
        }
    }

}
