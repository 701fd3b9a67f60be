/*
 * Implements InputWidget as an inflated row with an icon, a paste-filtering edit text, a clear
 * icon and a container for extra views. A LoginPresenter created with this widget receives focus
 * changes, every text change, clear taps and validate calls. Its LoginState drives styling in
 * updateState. An external KeyboardController must be attached with setKeyboard before any
 * keyboard-related call or clear tap. External focus and text listeners are called after the
 * presenter is notified.
 */
package com.cylelor.trade.login.view;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylelor.app.uikit.keyboard.KeyboardController;
import com.cylelor.app.uikit.widget.FZPasteFilterEditText;
import com.cylelor.app.activitystack.R;
import com.cylelor.trade.login.flow.LoginState;
import com.cylelor.trade.login.flow2.LoginPresenter;
import com.cylelor.trade.stock.model.AmountTextWatcher;

public class TextEditWidget implements InputWidget{

    public interface TextChangeListener {
        void onTextChanged(CharSequence text);
    }

    protected final Context context;
    private LinearLayout customView;
    private View rootView;
    private ImageView iconView;
    private FZPasteFilterEditText editView;
    private KeyboardController keyboard;
    private View.OnFocusChangeListener focusListener;
    private ImageView clearIcon;
    private boolean customViewVisible = false;
    // Forwards every text change to the external listener and the presenter
    private AmountTextWatcher textWatcher = new AmountTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (listener != null) {
                listener.onTextChanged(s);
            }
            presenter.onTextChanged(s);
        }
    };
    private TextChangeListener listener;
    private LoginPresenter presenter;

    public TextEditWidget(Context context) {
        this.context = context;
        // The presenter must exist before initViews registers callbacks that call it.
        presenter = new LoginPresenter(this);
        initViews();
    }

    public TextEditWidget(Context context, int inputType) {
        this(context);
        // The input type is applied after the default construction has created editView.
        editView.setInputType(inputType);
    }

    private void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * An error state (isClearOnFocus) also turns off auto-login, and the input gets the error
     * background and red text. Otherwise the default background and text color state list are
     * restored.
     */
    private void applyInputState(LoginState config) {
        if (config.isClearOnFocus()) {
            config.setAutoLogin(false);
            rootView.setBackground(context.getResources().getDrawable(R.drawable.trade_login_edittext_error_background));
            editView.setTextColor(context.getResources().getColor(R.color.bg_f21612));
        } else {
            rootView.setBackground(context.getResources().getDrawable(R.drawable.trade_login_edittext_background));
            editView.setTextColor(context.getResources().getColorStateList(R.color.trade_login_edit_text_default_text_color));
        }
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.trade_login_text_edit_widget_layout, null);
        iconView = (ImageView) rootView.findViewById(R.id.icon_info_view);
        editView = (FZPasteFilterEditText) rootView.findViewById(R.id.info_edit_view);

        // The presenter is notified first, then any external listener. On gaining focus, the
        // cursor moves to the end of the text.
        editView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                presenter.onCheckChanged(hasFocus);
                if (focusListener != null) {
                    focusListener.onFocusChange(v, hasFocus);
                }
                if (hasFocus) {
                    editView.setSelection(editView.length());
                }
            }
        });
        editView.addTextChangedListener(textWatcher);
        clearIcon = (ImageView) rootView.findViewById(R.id.icon_clear);
        // This needs setKeyboard to have been called, because the keyboard is shown right after
        // the presenter clears the input.
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clearInput();
                keyboard.show();
            }
        });
        customView = (LinearLayout) rootView.findViewById(R.id.custom_view);
    }

    @Override
    public void selectAll() {
        editView.setSelection(0, editView.getText().length());
    }

    @Override
    public void setMaxLength(int max) {
        // Any earlier input filters are replaced by this single length filter.
        editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The padding applies to the extra-view container, not to the edit text.
        customView.setPadding(left, top, right, bottom);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        this.focusListener = focusChangeListener;
    }

    @Override
    public void addExtraView(View view) {
        this.customView.addView(view);
    }

    /**
     * Binding both the root and the edit text lets the controller handle this widget's input.
     * Later show and dismiss calls depend on this binding.
     */
    @Override
    public void setKeyboard(KeyboardController controller) {
        this.keyboard = controller;
        this.keyboard.bindView(rootView);
        this.keyboard.bindEditText(editView);
    }

    @Override
    public void setTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setText(CharSequence text) {
        editView.setText(text);
    }

    @Override
    public void setHint(String text) {
        editView.setHint(text);
    }

    @Override
    public void setCustomViewVisible(boolean visible) {
        // This acts only when the value differs from the cached flag, which starts false. A first
        // call with false therefore leaves the container as the layout inflated it.
        if (customViewVisible != visible) {
            customViewVisible = visible;
            setViewVisible(customView, customViewVisible);
        }
    }

    @Override
    public void updateState() {
        // Styling is reapplied only after a state change, which is marked saved first. The
        // activated flag is refreshed on every call, after applyInputState may have cleared
        // auto-login. In the error case the root is therefore deactivated.
        LoginState config = presenter.getState();
        if (config.isChanged()) {
            config.markSaved();
            applyInputState(config);
        }
        rootView.setActivated(config.isAutoLogin());
    }

    @Override
    public void setPasteFilterRegex(String accountFilterRegex) {
        editView.setPasteFilterRegex(accountFilterRegex);
    }

    @Override
    public void setKeyboardVisible(boolean visible) {
        if (visible) {
            if (!keyboard.isShowing()) {
                keyboard.show();
            }
        } else {
            if (keyboard.isShowing()) {
                keyboard.dismiss();
            }
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setClearVisible(boolean visible) {
        // The clear icon can only be shown while the edit text has focus; otherwise it is always
        // hidden.
        if (editView.hasFocus()) {
            setViewVisible(clearIcon, visible);
        } else {
            setViewVisible(clearIcon, false);
        }
    }

    @Override
    public String getText() {
        return editView.getText().toString();
    }

    @Override
    public void setEditEnabled(boolean enabled) {
        // Focus is cleared before disabling, so the focus callbacks report the loss to the
        // presenter and external listener.
        editView.clearFocus();
        editView.setEnabled(enabled);
        customView.setEnabled(enabled);
    }

    @Override
    public void requestInput() {
        // If the field already has focus, the keyboard is shown directly. Otherwise the field
        // requests focus, which runs the focus listener instead.
        if (editView.hasFocus()) {
            setKeyboardVisible(true);
        } else editView.requestFocus();
    }

    @Override
    public void setBoldText(boolean bold) {
        // Fake bold only changes the text paint; no redraw is requested here.
        editView.getPaint().setFakeBoldText(bold);
    }

    @Override
    public void hideKeyboard() {
        if (keyboard.isShowing()) {
            keyboard.dismiss();
        }
    }

    @Override
    public void validate() {
        // Validation is handed to the presenter, which starts the login.
        presenter.startLogin();
    }
}
