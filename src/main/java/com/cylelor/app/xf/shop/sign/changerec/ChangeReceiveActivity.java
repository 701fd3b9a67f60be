/*
 * Screen for editing the phone number and mailbox used as receiving channels; the launching intent
 * says which of the two to show and gives their current values. Each channel switches between a
 * read-only row and an edit field. Losing focus, or a tap outside the focused field, switches it
 * back and copies the edited text into the row. Saving validates only the shown channels, and the
 * presenter then sends the request and calls onSaveSuccess or showError back. Saving and backing
 * out both set result code 1 with a ChangeReceiveInfo extra, and its notChange flag tells them
 * apart.
 */
package com.cylelor.app.xf.shop.sign.changerec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.bean.sign.ChangeReceiveInfo;
import com.cylelor.app.xf.shop.base.PresenterActivity;
import com.cylelor.app.xf.shop.session.ReferralCodeValidator;
import com.cylelor.app.xf.shop.session.ShopToast;

public class ChangeReceiveActivity
        extends PresenterActivity<ChangeReceiveContract.ChangeReceivePresenter, ChangeReceiveContract.ChangeReceiveView>
        implements ChangeReceiveContract.ChangeReceiveView {
    private RelativeLayout phoneContainer;
    private RelativeLayout mailboxContainer;
    private View receiveLine;
    private CheckBox numberCheckBox, mailboxCheckBox;
    private ImageView numberEditorIcon, mailboxEditorIcon;
    private EditText numberEditText;
    private EditText mailboxEditText;
    private TextView numberShowText;
    private TextView mailboxShowText;
    /**
     * Read from the launching intent; decides whether the mailbox row is shown, validated on
     * submit and copied into the result.
     */
    private boolean changeMailbox;
    /**
     * Read from the launching intent; decides whether the phone row is shown, validated on submit
     * and copied into the result.
     */
    private boolean changePhone;
    private LinearLayout phoneShowLayout, mailboxShowLayout;
    private Button okButton;

    // Creates the presenter
    @Override
    protected void showLoading() {
        // The model gets this activity as its context, but ChangeReceiveModelImpl keeps only the
        // application context.
        this.presenter = new ChangeReceivePresenterImpl(new ChangeReceiveModelImpl(this));
    }

    /**
     * Needs the layout already set by setContentLayout, otherwise the lookups find no views;
     * onCreate calls it right after that call.
     */
    private void initViews15() {
        phoneContainer = (RelativeLayout) findViewById(R.id.shop_phone_container_rl);
        mailboxContainer = (RelativeLayout) findViewById(R.id.shop_mailbox_container_rl);
        receiveLine = findViewById(R.id.shop_receive_line_d_v);
        numberCheckBox = (CheckBox) findViewById(R.id.shop_change_receive_number_cb);
        mailboxCheckBox = (CheckBox) findViewById(R.id.shop_change_receive_mailbox_cb);
        numberEditorIcon = (ImageView) findViewById(R.id.shop_number_editor_iv);
        mailboxEditorIcon = (ImageView) findViewById(R.id.shop_mailbox_editor_iv);
        numberEditText = (EditText) findViewById(R.id.shop_number_editor_et);
        mailboxEditText = (EditText) findViewById(R.id.shop_mailbox_editor_et);
        numberShowText = (TextView) findViewById(R.id.shop_number_show_tw);
        mailboxShowText = (TextView) findViewById(R.id.shop_mailbox_show_tw);
        phoneShowLayout = (LinearLayout) findViewById(R.id.shop_phone_show_ll);
        mailboxShowLayout = (LinearLayout) findViewById(R.id.shop_mailbox_show_ll);
        okButton = (Button) findViewById(R.id.shop_ok_btn);
        okButton.setText("保存");
    }

    private void initData() {
        setShopTitle("修改接收方式");

        Intent intent = getIntent();
        // A missing extra reads as false, which hides the phone row.
        changePhone = intent.getBooleanExtra("sign_is_change_receive_phone_number", false);
        if (changePhone) {
            phoneContainer.setVisibility(View.VISIBLE);
            String phoneNumber = intent.getStringExtra("sign_change_receive_phone_number");
            numberShowText.setText(phoneNumber);
            numberEditText.setText(phoneNumber);
        } else {
            phoneContainer.setVisibility(View.GONE);
            // The divider is hidden whenever either channel is off, so it shows only when both
            // rows are visible.
            receiveLine.setVisibility(View.GONE);
        }

        changeMailbox = intent.getBooleanExtra("sign_is_change_receive_mailbox_number", false);
        if (changeMailbox) {
            mailboxContainer.setVisibility(View.VISIBLE);
            String mailbox = intent.getStringExtra("sign_change_receive_mailbox_number");
            mailboxShowText.setText(mailbox);
            mailboxEditText.setText(mailbox);
        } else {
            mailboxContainer.setVisibility(View.GONE);
            receiveLine.setVisibility(View.GONE);
        }

        phoneShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNumber();
            }
        });
        mailboxShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMailbox();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Leaving an edit field puts the read-only row back and carries the typed text over into
        // it.
        numberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    showNumberText();
                }
            }
        });
        mailboxEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    showMailboxText();
                }
            }
        });

        // Taps do not toggle the check boxes, yet onSaveSuccess still reads their checked state
        // into the result.
        numberCheckBox.setClickable(false);
        mailboxCheckBox.setClickable(false);
    }

    private void showNumberText() {
        phoneShowLayout.setVisibility(View.VISIBLE);
        numberEditText.setVisibility(View.GONE);
        // The row text is what onSaveSuccess reports, so this copy is what carries edited text
        // into the result.
        numberShowText.setText(numberEditText.getText());
    }

    private void editNumber() {
        phoneShowLayout.setVisibility(View.GONE);
        numberEditText.setVisibility(View.VISIBLE);
        numberEditText.requestFocus();
        // The editor starts from the row's text, not from earlier editor text, and the cursor goes
        // to the end; an 11-character number puts it at index 11.
        String phone = numberShowText.getText().toString();
        numberEditText.setText(phone);
        numberEditText.setSelection(phone.length());
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(numberEditText, InputMethodManager.SHOW_FORCED);
    }

    private void showMailboxText() {
        mailboxShowLayout.setVisibility(View.VISIBLE);
        mailboxEditText.setVisibility(View.GONE);
        mailboxShowText.setText(mailboxEditText.getText());
    }

    private void editMailbox() {
        mailboxShowLayout.setVisibility(View.GONE);
        mailboxEditText.setVisibility(View.VISIBLE);
        mailboxEditText.requestFocus();
        String mailbox = mailboxShowText.getText().toString();
        mailboxEditText.setText(mailbox);
        mailboxEditText.setSelection(mailbox.length());
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mailboxEditText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Validates only the channels the intent enabled and stops at the first failure, so with both
     * enabled and a bad phone number only the phone error shows and nothing is sent. A disabled
     * channel is sent as an empty string. Values come from the edit fields, which keep the latest
     * text even after the row is restored.
     */
    private void submit() {
        String number = "";
        if (changePhone) {
            number = numberEditText.getText().toString();
            if (!ReferralCodeValidator.isValidMobile(number)) {
                showError("请输入正确的手机号码");
                return;
            }
        }
        String mailbox = "";
        if (changeMailbox) {
            mailbox = mailboxEditText.getText().toString();
            if (!ReferralCodeValidator.isValidEmail(mailbox)) {
                showError("请输入正确的邮箱地址");
                return;
            }
        }
        // The presenter may open login or account binding instead of saving; onNewIntent runs
        // submit again when an intent with the save flag comes back.
        presenter.onSubmit(changePhone, number, changeMailbox, mailbox);
    }

    @Override
    public void showError(String errorMsg) {
        ShopToast.showToast(this, errorMsg);
    }

    /**
     * Builds the result from the row texts rather than the edit fields, and a channel that is off
     * reports false and null. If neither channel is on, the info keeps its defaults except for
     * notChange.
     */
    @Override
    public void onSaveSuccess() {
        Intent intent = new Intent();
        ChangeReceiveInfo info = new ChangeReceiveInfo();
        if (changeMailbox && changePhone) {
            info.setMailbox(mailboxCheckBox.isChecked());
            info.setNumber(numberCheckBox.isChecked());
            info.setPhoneNumber(numberShowText.getText().toString());
            info.setMailboxNumber(mailboxShowText.getText().toString());
        } else if (changePhone) {
            info.setMailbox(false);
            info.setNumber(numberCheckBox.isChecked());
            info.setPhoneNumber(numberShowText.getText().toString());
            info.setMailboxNumber(null);
        } else if (changeMailbox) {
            info.setMailbox(mailboxCheckBox.isChecked());
            info.setNumber(false);
            info.setPhoneNumber(null);
            info.setMailboxNumber(mailboxShowText.getText().toString());
        }
        info.setNotChange(false);
        intent.putExtra("sign_change_receive_info", info);
        // Same code 1 as cancelResult; here notChange is false, which is how a save is told apart
        // from a cancel.
        setResult(1, intent);
        finish();
    }

    /**
     * Only a focused EditText or ImageView counts; any other view, or null, gives false and leaves
     * the fields as they are. Bounds use strict comparisons against the view's window position:
     * with left 100 and width 200, x 300 counts as outside.
     */
    public boolean isTouchOutside(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText || v instanceof ImageView)) {
            int location[] = { 0, 0 };
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press outside the focused field turns both channels back into read-only rows and hides
        // the keyboard, and the event is still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutside(view, ev)) {
                showNumberText();
                showMailboxText();
                InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
                if (manager == null) {
                    return super.dispatchTouchEvent(ev);
                }
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go straight to the window's views and fall back to onTouchEvent when none
        // of them consumed the event.
        return getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
    }

    /**
     * Marks the result as unchanged, with both channels off and no values. It only sets the
     * result; onBack and onBackPressed call it before the base handling so the result is already
     * in place.
     */
    private void cancelResult() {
        Intent intent = new Intent();
        ChangeReceiveInfo oldInfo = new ChangeReceiveInfo();
        oldInfo.setMailbox(false);
        oldInfo.setNumber(false);
        oldInfo.setPhoneNumber(null);
        oldInfo.setMailboxNumber(null);
        oldInfo.setNotChange(true);
        intent.putExtra("sign_change_receive_info", oldInfo);
        setResult(1, intent);
    }

    @Override
    public void onBack(View viw) {
        cancelResult();
        super.onBack(viw);
    }

    @Override
    public void onBackPressed() {
        cancelResult();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before the content layout is set, and initViews15 after it, because its
        // lookups need that layout.
        initViews();
        setContentLayout(R.layout.activity_change_receive);
        initViews15();
        initData();
        // presenter must be non-null here; it is assigned in showLoading.
        presenter.loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The presenter puts this flag on the login and binding intents, and an intent carrying it
        // retries the save with the fields' current text. getIntent is not replaced, so the
        // channel flags stay as first read.
        if (intent.getBooleanExtra("shop_sign_is_change_receive_to_save", false)) {
            submit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
