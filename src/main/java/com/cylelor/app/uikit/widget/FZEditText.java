/*
 * Wraps an inflated text field in a horizontal layout with a clear icon, optional leading and
 * trailing views, and an optional keyboard controller. Focus changes of the inner field set the
 * widget's status, which adds extra drawable states to the background. They also show or hide the
 * keyboard and the clear icon, and are then passed on to the listener set on this wrapper. Text
 * changes go to every watcher added through addTextWatcher, in the order they were added. Leading
 * and trailing views are inserted at child indexes computed from the two view lists, so those
 * lists must match the actual children.
 */
package com.cylelor.app.uikit.widget;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylelor.app.uikit.UikitResources.Attrs;
import com.cylelor.app.uikit.UikitResources.Drawables;
import com.cylelor.app.uikit.UikitResources.IdRes;
import com.cylelor.app.uikit.UikitResources.LayoutRes;
import com.cylelor.app.uikit.keyboard.KeyboardController;
import com.cylelor.app.uikit.util.DensityUtil;

import java.util.ArrayList;

/**
 * 文本输入框类
 */
public class FZEditText extends LinearLayout {

    /**
     * Single-entry state sets merged into the drawable state; Error and Editing each add one
     * custom state, while Normal and Disabled add none.
     */
    private static final int[] errorStateSet = {Attrs.state_error};
    private static final int[] editingStateSet = {Attrs.state_editing};
    private Context context;
    private KeyboardController keyboard;
    protected FZPasteFilterEditText editText;
    private EditStatus status;
    private ImageView clearIcon;
    private OnFocusChangeListener focusChangeListener;
    private ArrayList<TextWatcher> textWatchers;
    /**
     * Views added through addLeadingView and addTrailingView, in insertion order; the list sizes
     * fix the child index and margin of the next view added.
     */
    private ArrayList<View> leadingViews = new ArrayList<View>();
    private ArrayList<View> trailingViews = new ArrayList<View>();

    public FZEditText(Context context) {
        super(context);
        init(context);
    }

    public FZEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FZEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        // Inflates the layout into this view; the inner field and clear icon looked up below must
        // exist in it under these ids, or later calls on them fail.
        inflate(context, LayoutRes.edit_text, this);
        setBackground(getResources().getDrawable(Drawables.text_edit_bg));
        setFocusable(true);
        setFocusableInTouchMode(true);
        status = EditStatus.Normal;
        this.context = context;
        editText = (FZPasteFilterEditText) findViewById(IdRes.internal_edit);
        clearIcon = (ImageView) findViewById(IdRes.icon_clear);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus sets Editing and losing it sets Normal, even if the status was
                // Error; setStatus refreshes the drawable state at once.
                setStatus(hasFocus ? EditStatus.Editing : EditStatus.Normal);
                // Opens or closes the keyboard controller to match focus; nothing happens if no
                // controller was set.
                updateKeyboard(hasFocus);
                clearIcon.setVisibility(hasFocus && editText.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
                // The outside listener receives this wrapper, not the inner field, as the view
                // whose focus changed.
                if (focusChangeListener != null) focusChangeListener.onFocusChange(FZEditText.this, hasFocus);
            }
        });
        // Single internal watcher that relays each callback to the registered watchers; it returns
        // early while none have been added.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatchers == null) return;
                for (int i = 0, size = textWatchers.size(); i < size; i++) {
                    textWatchers.get(i).beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field is focused and non-empty, so
                // typing the first character shows it and deleting the last hides it.
                clearIcon.setVisibility(editText.hasFocus() && editText.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
                if (textWatchers == null) return;
                for (int i = 0, size = textWatchers.size(); i < size; i++) {
                    textWatchers.get(i).onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textWatchers == null) return;
                for (int i = 0, size = textWatchers.size(); i < size; i++) {
                    textWatchers.get(i).afterTextChanged(s);
                }
            }
        });
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text triggers onTextChanged, which hides the icon again.
                editText.setText("");
            }
        });
    }

    /**
     * 请求对输入框输入内容进行编辑
     */
    public void focusInput() {
        editText.requestFocus();
    }

    /**
     * 添加一个输入框内容监听
     *
     * @param watcher 输入监听对象
     */
    public void addTextWatcher(TextWatcher watcher) {
        // The list is created on first use; a watcher added twice is called twice.
        if (textWatchers == null) {
            textWatchers = new ArrayList<TextWatcher>();
        }
        textWatchers.add(watcher);
    }

    /**
     * 添加一个居左的文本提示
     *
     * @param view 文本控件
     */
    public void addLeadingView(View view) {
        // Inserting at the current count places each leading view after earlier ones and before
        // the inflated children; for example, the third leading view goes in at index 2.
        addView(view, leadingViews.size());
        leadingViews.add(view);
        // The first leading view gets a 12dp left margin and later ones 14dp; the params are
        // present because addView assigns LinearLayout params if the view had none.
        float marginLeft = leadingViews.size() == 1 ? 12.0f : 14.0f;
        LayoutParams viewParams = (LayoutParams) view.getLayoutParams();
        viewParams.setMargins(DensityUtil.dp2px(context, marginLeft), 0, 0, 0);
        viewParams.gravity = Gravity.CENTER;
        LayoutParams editTextParams = (LayoutParams) editText.getLayoutParams();
        // Once any leading view exists, the inner field gets 8dp on its left and 14dp on its
        // right; every call reapplies the same values.
        editTextParams.setMargins(DensityUtil.dp2px(context, 8.0f), 0, DensityUtil.dp2px(context, 14.0f), 0);
    }

    /**
     * 添加一个居右的控件
     *
     * @param view 控件
     * @param lp   控件的LayoutParam
     */
    public void addTrailingView(View view, LayoutParams lp) {
        // Sets the params first so the one-argument overload reads and adjusts these rather than
        // defaults.
        view.setLayoutParams(lp);
        addTrailingView(view);
    }

    /**
     * Shows or dismisses only when the controller's current state differs, so repeated calls with
     * the same value do nothing; without a controller it does nothing.
     */
    public void updateKeyboard(boolean shouldShow) {
        if (keyboard != null) {
            if (shouldShow && !keyboard.isShowing()) {
                keyboard.show();
            } else if (!shouldShow && keyboard.isShowing()) {
                keyboard.dismiss();
            }
        }
    }

    public void addTrailingView(View view) {
        // The index skips all leading views plus two more children, then the earlier trailing
        // views; with one leading and one trailing view already added, the next goes in at index
        // 4.
        addView(view, leadingViews.size() + 2 + trailingViews.size());
        trailingViews.add(view);
        // The first trailing view has no left margin and later ones 14dp.
        float marginLeft = trailingViews.size() == 1 ? 0 : 14.0f;
        LayoutParams viewParams = (LayoutParams) view.getLayoutParams();
        viewParams.setMargins(DensityUtil.dp2px(context, marginLeft), 0, 0, 0);
        viewParams.gravity = Gravity.CENTER;
        // A 14dp right padding on the whole layout keeps the last trailing view off the edge;
        // left, top and bottom padding are reset to zero.
        setPadding(0, 0, DensityUtil.dp2px(context, 14.0f), 0);
        StateListDrawable stateListDrawable = new StateListDrawable();
        refreshDrawableState();
    }

    /**
     * 键盘是否正在显示
     *
     * @return 布尔值
     */
    public boolean isKeyboardShowing() {
        return keyboard != null && keyboard.isShowing();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        updateKeyboard(false);
    }

    @Override
    public void clearFocus() {
        // Clears focus on the inner field, which runs its focus listener if it had focus: status
        // returns to Normal, the keyboard is dismissed and the clear icon hidden.
        editText.clearFocus();
    }

    /**
     * 获得输入提示
     *
     * @return CharSequence类型数据
     */
    public CharSequence getHint() {
        return editText.getHint();
    }

    /**
     * 获取输入内容
     *
     * @return Editable类型数据
     */
    public Editable getText() {
        return editText.getText();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Two extra slots are reserved so mergeDrawableStates has room; at most one custom state
        // is merged, chosen from the current status.
        final int[] ds = super.onCreateDrawableState(extraSpace + 2);
        if (status == EditStatus.Error) {
            mergeDrawableStates(ds, errorStateSet);
        } else if (status == EditStatus.Editing) {
            mergeDrawableStates(ds, editingStateSet);
        }
        return ds;
    }

    /**
     * 设置输入过滤器
     *
     * @param filters InputFilter类型数组
     */
    public void setFilters(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    /**
     * 设置输入提示
     *
     * @param hintText CharSequence类型数据
     */
    public void setHint(CharSequence hintText) {
        editText.setHint(hintText);
    }

    /**
     * 设置输入框类型
     *
     * @param type Int类型参数，指定输入类型
     */
    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /**
     * 设置键盘控制类
     *
     * @param keyboard 键盘对象
     */
    public void setKeyboard(KeyboardController keyboard) {
        this.keyboard = keyboard;
        // The controller must be non-null, since it is bound right away to both the inner field
        // and this wrapper.
        this.keyboard.bindEditText(editText);
        this.keyboard.bindView(this);
    }

    /**
     * 设置焦点改变监听
     *
     * @param l 监听器
     */
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Stored rather than registered on this layout, so callbacks come from the inner field's
        // focus changes through the listener set in init.
        this.focusChangeListener = l;
    }

    /**
     * 设置剪贴板的过滤正则字符串
     *
     * @param regex 指定正则表达式
     */
    public void setPasteFilterRegex(String regex) {
        editText.setPasteFilterRegex(regex);
    }

    /**
     * 设置控件状态
     *
     * @param newStatus 新状态
     */
    public void setStatus(EditStatus newStatus) {
        this.status = newStatus;
        // Refreshing calls onCreateDrawableState, so the background reflects the new status
        // immediately.
        refreshDrawableState();
    }

    /**
     * 设置文本到输入框
     *
     * @param text 预设文本
     */
    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public enum EditStatus {
        Normal, Error, Editing, Disabled
    }

}
