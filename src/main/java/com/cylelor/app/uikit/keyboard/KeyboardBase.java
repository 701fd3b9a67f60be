/*
 * Shows a custom key layout in a PopupWindow at the bottom of the window in place of the system
 * soft keyboard for one EditText. The constructor calls the subclass hooks initPopup, initLayout
 * and initKeyMap, then wires every view whose id is in keyMap to keyClickListener, which one of
 * those hooks must assign. After bindEditText, releasing a tap on the field focuses it if needed
 * and calls show, which hides the system input method and opens the popup with up to eight
 * attempts 300 ms apart. keepFocus stops dismissals made during those attempts from clearing the
 * field's focus, and key handlers edit the text through insertText and deleteChar.
 */
package com.cylelor.app.uikit.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cylelor.app.uikit.UikitResources;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// POPWINDOW
public abstract class KeyboardBase implements KeyboardController {

    private static final String TAG = BaseKeyboardView.class.getSimpleName();
    private boolean keepFocus = false;
    protected int inputType;
    public int popupFlags;
    /**
     * Views treated as part of the keyboard for outside touches: a tap on a visible one does not
     * dismiss the popup.
     */
    private final List<View> touchableViews = new ArrayList<View>();
    /**
     * Counts attempts since the last show call; tryShowPopup gives up once it reaches 8.
     */
    private int retryCount = 0;

    public KeyboardBase(Context context) {
        this.context = context;
        initPopup();
        initLayout();
        // The hooks run before any subclass field initializer, so a value they store in a subclass
        // field that has an initializer is replaced when the subclass constructor goes on.
        initKeyMap();
        // Depends on keyMap, contentView and keyClickListener, so it must come after the three
        // hooks.
        bindClickListener(contentView);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean isInside = false;
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Because && binds tighter than ||, the check covers an ACTION_DOWN outside the
                // popup's bounds or any ACTION_OUTSIDE event.
                if (event.getAction() == MotionEvent.ACTION_DOWN && ((x < 0) || (x > v.getWidth()) || (y < 0) || (y > v.getHeight()))
                        || (event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
                    for (View touchableView : touchableViews) {
                        if (touchableView.getVisibility() == View.VISIBLE) {
                            // Screen coordinates are needed since isPointInside measures against
                            // getLocationOnScreen, while getX and getY are relative to the popup.
                            int rawX = (int) event.getRawX();
                            int rawY = (int) event.getRawY();
                            isInside = isPointInside(touchableView, rawX, rawY);
                            if (isInside) {
                                break;
                            }
                        }
                    }
                }


                // true consumes the event so a touch on a bound view does not close the popup;
                // false keeps the default handling.
                return isInside;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissals made while show is still opening the popup leave focus alone; any
                // other dismissal clears it.
                if (!keepFocus)
                    editText.clearFocus();
            }
        });
    }

    /**
     * Uses the measured size from the view's screen position with inclusive edges; a null view is
     * never inside.
     */
    private boolean isPointInside(View view, int x, int y) {
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = left + view.getMeasuredWidth();
            int bottom = top + view.getMeasuredHeight();

            if (y >= top && y <= bottom && x >= left && x <= right) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    private void tryShowPopup() {
        // Counts 0 to 7 pass the post-increment test, so at most eight attempts run, the last one
        // 2.1 s (seven 300 ms delays) after the first; after that keepFocus is simply reset.
        if (retryCount++ < 8) {
            try {
                popupWindow.showAtLocation(editText, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // A successful show lets later dismissals clear focus again.
                setKeepFocus(false);
            } catch (RuntimeException e) {
                // Every RuntimeException from showAtLocation schedules another attempt.
                retryShow();
            }
        } else {
            setKeepFocus(false);
        }
    }

    private void retryShow() {
        // A popup left showing after a failed attempt is closed before retrying; keepFocus is
        // still true, so focus survives this dismissal.
        if(popupWindow.isShowing()){
            try {
                popupWindow.dismiss();
            }catch (Exception ex){
                //忽略
            }
        }
        // The delayed retry is posted to the main looper so it runs on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tryShowPopup();
            }
        }, 300);
    }

    /**
     * context must be an Activity, otherwise this cast throws ClassCastException.
     */
    private void hideSystemSoftInput() {
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Method method;
        String methodName = null;
        // Stops the focused field from raising the system keyboard through a reflected EditText
        // setter, named differently on API 16 and up than on API 14 and 15. With no known name or
        // no such method the field gets a TYPE_NULL input type instead; the remaining reflection
        // errors are just logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            try {
                method = cls.getMethod(methodName, Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(editText, new Object[]{false});
            } catch (NoSuchMethodException e) {
                editText.setInputType(InputType.TYPE_NULL);
                Log.e(TAG, e.getMessage() == null?"":e.getMessage(), e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getMessage() == null?"":e.getMessage(), e);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, e.getMessage() == null?"":e.getMessage(), e);
            } catch (InvocationTargetException e) {
                Log.e(TAG, e.getMessage() == null?"":e.getMessage(), e);
            }
        }
    }

    @SuppressLint("NewApi")
    private void restoreEditTextInput() {
        // Called after the popup opens so the field keeps a text raw input type and selectable
        // text, keeping the cursor and selection usable with the custom keys.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextIsSelectable(true);
        } else {
            editText.setRawInputType(InputType.TYPE_NULL);
            editText.setFocusable(true);
        }
    }

    @Override
    public void bindView(View view ){
        // Ignores null and duplicate views so the interceptor checks each view once.
        if(view!=null && !touchableViews.contains(view)){
            touchableViews.add(view);
        }
    }

    @Override
    public void bindEditText(final EditText editText) {
        this.editText = editText;

        // The field is added by default only when nothing has been bound yet; binding other views
        // first means the field must be bound too.
        if(touchableViews.size() == 0){
            touchableViews.add(editText);
        }

        // Saved so show can give the field back its own input type after hiding the system
        // keyboard.
        inputType = this.editText.getInputType();
        this.editText.setInputType(InputType.TYPE_NULL);
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the tap focus the field normally. The keypad opens on
                // ACTION_UP, taking focus first when the field is not yet focused.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // requestFocus reports whether focus was taken, so show is called only
                        // when the field ends up focused, a condition show checks again.
                        if (!isShowing() && (editText.isFocused() || editText.requestFocus())) {
                            show();
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        break;
                }
                return false;
            }
        });
        this.editText.setInputType(inputType);
    }

    protected void insertText(String text) {
        int selIndexS = editText.getSelectionStart();
        int selIndexE = editText.getSelectionEnd();

        // Reversed selection ends are swapped so the slices below are taken in order.
        if (selIndexS > selIndexE) {
            int tempIndex = selIndexE;
            selIndexE = selIndexS;
            selIndexS = tempIndex;
        }

        String old = editText.getText().toString();
        String PreStr = old.substring(0, selIndexS);
        String SufStr = old.substring(selIndexE);

        // Replaces the selected range with the key text; e.g. "100" with "00" selected (1 to 3)
        // and key "5" becomes "15" with the caret at 2.
        editText.setText(PreStr + text + SufStr);
        // When the text after setText is shorter than prefix plus key text, such as after an input
        // filter, the caret is clamped to the end to keep setSelection in range.
        if(PreStr.length() + text.length() > editText.getText().length())
            editText.setSelection(editText.getText().toString().length());
        else
            editText.setSelection(PreStr.length() + text.length());
    }

    public void setKeepFocus(boolean keepFocus) {
        this.keepFocus = keepFocus;
    }

    protected abstract void initKeyMap();

    protected void bindClickListener(View viewGroup) {
        // A view with a keyMap id becomes a key and is not descended into; any other ViewGroup is
        // searched recursively.
        if (keyMap.keySet().contains(viewGroup.getId()))
            viewGroup.setOnClickListener(keyClickListener);
        else if (viewGroup instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) viewGroup;
            int cnt = container.getChildCount();
            for (int i = 0; i < cnt; i++) {
                bindClickListener(container.getChildAt(i));
            }
        }
    }

    public void setDismissOnOutsideTouch(boolean dismiss) {
        // The popup closes on outside touches only while it is outside-touchable and has a
        // background drawable, so the two settings change together.
        if (dismiss) {
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            this.popupWindow.setBackgroundDrawable(null);
            this.popupWindow.setOutsideTouchable(false);
        }
    }

    public abstract void initPopup();
    // provide these two things
    public abstract void initLayout();

    protected void deleteChar() {
        int selIndexS = editText.getSelectionStart();
        // The text changes only when the selection starts after index 0.
        if (selIndexS > 0) {
            int selIndexE = editText.getSelectionEnd();
            if (selIndexS > selIndexE) {
                int tempIndex = selIndexE;
                selIndexE = selIndexS;
                selIndexS = tempIndex;
            } else if (((Object) selIndexS).equals(selIndexE)) {
                selIndexS -= 1;  //delete before cursor char
            }

            String old = editText.getText().toString();
            String PreStr = old.substring(0, selIndexS);
            String SufStr = old.substring(selIndexE);
            editText.setText(PreStr + SufStr);
            editText.setSelection(selIndexS);
        }
    }

    protected final Context context;
    /**
     * Key view id to key text; its key set decides which views receive keyClickListener.
     */
    protected HashMap<Integer, String> keyMap;
    protected View contentView;
    /**
     * Created by initPopup; it must exist before the constructor installs the touch interceptor
     * and dismiss listener.
     */
    public PopupWindow popupWindow;
    protected EditText editText;
    /**
     * Must be set by a subclass hook before bindClickListener runs in the constructor.
     */
    protected View.OnClickListener keyClickListener;


    @Override
    public void dismiss() {
        // A dismiss that throws IllegalArgumentException, as when the host window is gone, is
        // logged instead of crashing.
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            }catch (IllegalArgumentException e){
                Log.e("BaseKeyBoardView", "keyboard popup window not attached to window manager or it manager has destroy.");
            }
        }
    }

    @Override
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    @Override
    @SuppressLint("NewApi")
    public void show() {
        if (popupWindow != null && !popupWindow.isShowing() && editText.isFocused()) { // only show keyboard when the
            // edittext is been focussed
            hideSystemSoftInput();
            onShow();
            // The system keyboard is hidden before opening, keepFocus protects focus through the
            // retries, and the saved input type is restored last.
            popupWindow.setAnimationStyle(UikitResources.StyleRes.PopupAnimation);
            this.retryCount = 0;
            setKeepFocus(true);
            tryShowPopup();
            restoreEditTextInput();
            this.editText.setInputType(this.inputType);
        }
    }

    /**
     * Empty hook called in show just before the popup is opened.
     */
    protected void onShow(){

    }
}
