/*
 * Builds a four-row grid of buttons in code and turns each press into an edit of a registered text
 * field or a call to the login listener. addTextView registers fields and also stops them from
 * raising the system keyboard on focus. Each press picks its target anew through getTarget, so the
 * key goes to the field focused at that moment. The login button is kept so enableLogin can switch
 * it, and its presses reach only the listener set by setLoginListener.
 */
package com.wellebex.winner.application.items;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Number keyboard laid out in the trade login page: digits, delete and a login key. Keys type into
 * whichever added field has focus (the first added one when none has), and the system input method
 * stays hidden for those fields.
 */
public class HsNumSoftKeyBoard extends LinearLayout {

    /**
     * Rows are listed in the order they are drawn. The delete and login labels are matched by
     * string in onKey and initKeys, so renaming them here means changing those checks too.
     */
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"删除", "0", "登录"}};

    /**
     * Registered fields in the order added; the first one is the fallback target when none has
     * focus.
     */
    private final List<EditText> textViews = new ArrayList<EditText>();

    private Button loginButton;

    private View.OnClickListener loginListener;

    public HsNumSoftKeyBoard(Context context) {
        super(context);
        initKeys();
    }

    public HsNumSoftKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeys();
    }

    private void initKeys() {
        setOrientation(VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            for (final String key : row) {
                Button button = new Button(getContext());
                button.setText(key);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key, v);
                    }
                });
                // Width 0 with weight 1 gives the three keys of a row equal shares of its width.
                rowLayout.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                if ("登录".equals(key)) {
                    loginButton = button;
                }
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onKey(String key, View keyView) {
        if ("登录".equals(key)) {
            if (loginListener != null) {
                loginListener.onClick(keyView);
            }
            return;
        }
        EditText target = getTarget();
        if (target == null) {
            return;
        }
        // Selection ends can be -1 when a field has no selection, so they are clamped to 0. They
        // may also come in either order, hence the min and max below.
        int start = Math.max(target.getSelectionStart(), 0);
        int end = Math.max(target.getSelectionEnd(), 0);
        // Delete removes the selected range, or else the one character before the cursor, and does
        // nothing at position 0 with nothing selected. A digit replaces the selection, or is
        // inserted at the cursor when start equals end; for example, text 12 with the cursor at 1
        // and key 5 becomes 152.
        if ("删除".equals(key)) {
            if (start != end) {
                target.getText().delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                target.getText().delete(start - 1, start);
            }
        } else {
            target.getText().replace(Math.min(start, end), Math.max(start, end), key);
        }
    }

    private EditText getTarget() {
        for (EditText textView : textViews) {
            if (textView.hasFocus()) {
                return textView;
            }
        }
        // With no registered fields every key but login is dropped.
        return textViews.isEmpty() ? null : textViews.get(0);
    }

    /**
     * Keeps the system input method hidden while the page is shown.
     */
    public void setActivity(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * A field added twice is kept once.
     */
    public void addTextView(EditText textView) {
        if (!textViews.contains(textView)) {
            textView.setShowSoftInputOnFocus(false);
            textViews.add(textView);
        }
    }

    public void setLoginListener(View.OnClickListener listener) {
        loginListener = listener;
    }

    public void enableLogin(boolean enabled) {
        // loginButton is set by initKeys in both constructors, because the last row of KEYS holds
        // the login key.
        loginButton.setEnabled(enabled);
    }
}
