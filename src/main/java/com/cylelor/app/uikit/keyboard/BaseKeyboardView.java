/*
 * Replaces the system soft keyboard for one EditText with a custom key layout shown in a
 * PopupWindow pinned to the bottom of the window. Subclasses build the key map, popup and click
 * listener during construction, after which bindClickListener wires every keyed view; bindEditText
 * then hooks the field so releasing a tap on the focused field calls show. show suppresses the
 * system input method and opens the popup with up to eight attempts 300 ms apart, using keepFocus
 * so that dismissals made while opening don't clear the field's focus. Key handlers edit the field
 * through insertText, deleteChar and setEditTextContent.
 */
package com.cylelor.app.uikit.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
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

public abstract class BaseKeyboardView implements KeyboardController {

    private static final String TAG = BaseKeyboardView.class.getSimpleName();
    private boolean keepFocus = false;
    protected int inputType;
    /**
     * Views whose on-screen area counts as part of the keyboard: a tap landing on one of them does
     * not dismiss the popup.
     */
    private final List<View> touchableViews = new ArrayList<View>();
    /**
     * Attempts made since the last show call; tryShowPopup stops once it reaches 8.
     */
    private int retryCount = 0;

    public BaseKeyboardView(Context context) {
        this.context = context;
        // These abstract calls run before a subclass's own field initializers, so a value one of
        // them stores in a subclass field that has an initializer is replaced once the subclass
        // constructor continues.
        initKeyMap();
        initPopup();
        initListeners();
        // Needs keyMap, contentView and keyClickListener, so it must follow all three init calls.
        bindClickListener(contentView);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean isInside = false;
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Since && binds tighter than ||, this holds for an ACTION_DOWN outside the
                // popup's bounds or for any ACTION_OUTSIDE event; only then are the bound views
                // checked.
                if (event.getAction() == MotionEvent.ACTION_DOWN && ((x < 0) || (x > v.getWidth()) || (y < 0) || (y > v.getHeight()))
                        || (event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
                    for (View touchableView : touchableViews) {
                        if (touchableView.getVisibility() == View.VISIBLE) {
                            // Raw screen coordinates are used because getX and getY are relative
                            // to the popup, while isPointInside compares against
                            // getLocationOnScreen.
                            int rawX = (int) event.getRawX();
                            int rawY = (int) event.getRawY();
                            isInside = isPointInside(touchableView, rawX, rawY);
                            if (isInside) {
                                break;
                            }
                        }
                    }
                }

                // Returning true consumes the event, so a touch on a visible bound view such as
                // the field does not trigger the popup's outside-touch dismissal; false leaves the
                // default handling.
                return isInside;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // keepFocus is true while show is opening the popup, so a dismissal done by
                // retryShow keeps the field focused; at other times closing the keyboard also
                // drops focus.
                if (!keepFocus)
                    editText.clearFocus();
            }
        });
    }

    /**
     * Edges are inclusive and the size comes from the measured dimensions; a null view counts as
     * outside.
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
        // Post-increment lets counts 0 through 7 through: at most eight attempts, the last one 7 ×
        // 300 ms = 2.1 s after the first; a ninth call only resets keepFocus.
        if (retryCount++ < 8) {
            try {
                popupWindow.showAtLocation(editText, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Once the popup is up, later dismissals may clear focus again.
                setKeepFocus(false);
            } catch (RuntimeException e) {
                // Any RuntimeException from showAtLocation is treated as passing and retried after
                // a delay.
                retryShow();
            }
        } else {
            setKeepFocus(false);
        }
    }

    private void retryShow() {
        // Closes a half-shown popup first so the next showAtLocation starts from a dismissed
        // state; keepFocus is still true here, so this dismissal keeps the field focused.
        if(popupWindow.isShowing()){
            try {
                popupWindow.dismiss();
            }catch (Exception ex){
                //忽略
            }
        }
        // Posting to the main looper runs the retry on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tryShowPopup();
            }
        }, 300);
    }

    /**
     * Requires context to be an Activity; any other Context makes this cast throw
     * ClassCastException.
     */
    private void hideSystemSoftInput() {
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Method method;
        String methodName = null;
        // The EditText setter that stops a focused field from opening the system keyboard is
        // called by reflection, under its public name on API 16 and up and its older name on API
        // 14 and 15. Below 14, or when the method is missing, a TYPE_NULL input type blocks the
        // system keyboard instead; other reflection failures are only logged.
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
        // Runs right after the popup opens so the field keeps a text raw input type and selectable
        // text, which lets the cursor and selection work under the custom keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextIsSelectable(true);
        } else {
            editText.setRawInputType(InputType.TYPE_NULL);
            editText.setFocusable(true);
        }
    }

    protected abstract void initListeners();


    @Override
    public void bindView(View view ){
        // Null and already bound views are skipped, so each view is checked once per touch in the
        // interceptor.
        if(view!=null && !touchableViews.contains(view)){
            touchableViews.add(view);
        }
    }

    @Override
    public void bindEditText(final EditText editText) {
        this.editText = editText;

        // The field becomes a touchable view only when nothing was bound before; if other views
        // were bound first, the field has to be bound explicitly for taps on it to keep the popup
        // open.
        if(touchableViews.size() == 0){
            touchableViews.add(editText);
        }

        // The original input type is saved so show can restore it after suppressing the system
        // keyboard.
        inputType = this.editText.getInputType();
        this.editText.setInputType(InputType.TYPE_NULL);
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Returning false below lets the field handle the touch itself; the
                        // keyboard opens on release only when the field already has focus and the
                        // popup is closed.
                        if (!isShowing() && editText.isFocused()) {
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

        // Selection ends can come back reversed, so they are ordered before slicing.
        if (selIndexS > selIndexE) {
            int tempIndex = selIndexE;
            selIndexE = selIndexS;
            selIndexS = tempIndex;
        }

        String old = editText.getText().toString();
        String PreStr = old.substring(0, selIndexS);
        String SufStr = old.substring(selIndexE);

        // Replaces the selection with the key text; for example "12.5" with the caret at 2 and key
        // "0" becomes "120.5" with the caret at 3.
        editText.setText(PreStr + text + SufStr);
        // If setText left fewer characters than prefix plus key text, for instance after an input
        // filter, the caret goes to the end so setSelection stays in range.
        if(PreStr.length() + text.length() > editText.getText().length())
            editText.setSelection(editText.getText().toString().length());
        else
            editText.setSelection(PreStr.length() + text.length());
    }

    public void setKeepFocus(boolean keepFocus) {
        this.keepFocus = keepFocus;
    }

    public abstract void initKeyMap();

    protected void bindClickListener(View viewGroup) {
        // A view whose id is in keyMap gets keyClickListener and its children are not visited;
        // other ViewGroups are searched recursively, so keys can sit at any depth.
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

    protected void setEditTextContent(String in) {
        this.editText.setText(in);
        // Moving the selection to the text's length leaves the caret after the new content.
        Editable spanText = this.editText.getText();
        Selection.setSelection(spanText, spanText.length());
    }

    public void setDismissOnOutsideTouch(boolean dismiss) {
        // Outside touches close the popup only while it is outside-touchable and has a background
        // drawable, so both are set or cleared together.
        if (dismiss) {
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            this.popupWindow.setBackgroundDrawable(null);
            this.popupWindow.setOutsideTouchable(false);
        }
    }

    public abstract void initPopup();

    protected void deleteChar() {
        int selIndexS = editText.getSelectionStart();
        // Only a selection starting after index 0 is edited.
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
     * Maps each key view id to its text; bindClickListener uses the key set to decide which views
     * act as keys.
     */
    protected HashMap<Integer, String> keyMap;
    /**
     * Root of the popup layout, set by initPopup and searched by bindClickListener.
     */
    protected View contentView;
    protected PopupWindow popupWindow;
    protected EditText editText;
    /**
     * Assigned by a subclass during construction and attached to every keyed view.
     */
    protected View.OnClickListener keyClickListener;


    @Override
    public void dismiss() {
        // IllegalArgumentException from dismiss is caught and logged, so closing after the host
        // window has gone does not crash.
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
        // Order matters: the system keyboard is suppressed before the popup opens, keepFocus
        // guards focus during retries, and the saved input type is put back last so the field
        // keeps its original type.
        if (popupWindow != null && !popupWindow.isShowing() && editText.isFocused()) {
            hideSystemSoftInput();
            onShow();
            popupWindow.setAnimationStyle(UikitResources.StyleRes.PopupAnimation);
            this.retryCount = 0;
            setKeepFocus(true);
            tryShowPopup();
            restoreEditTextInput();
            this.editText.setInputType(this.inputType);
        }
    }

    /**
     * Hook called inside show after the system keyboard is suppressed and before the popup opens;
     * it does nothing by default.
     */
    protected void onShow(){

    }
}
