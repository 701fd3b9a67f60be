/*
 * A LinearLayout panel for lending funds: the user enters an annual yield in priceEdit and an
 * amount in numberEdit, nudges both with step buttons, sees earnings and fee estimates, and
 * submits an entrust order. The host must call setData before any text is typed, because the text
 * watchers call refreshAmounts, which reads repoEntity. setNumberUnit or setPriceUnit supplies the
 * step sizes, and setShijiZhankuanDateNum supplies the day count used for earnings. A lend click
 * is validated, then opens showConfirmDialog; confirming calls submitEntrust, whose callbacks open
 * showResultDialog. The result dialog's OK button calls the LendOverListener after a successful
 * order, and onSuccess calls the controller set by setController.
 */
package com.cylelor.trade.state.bond.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.font.FontLoader;
import com.cylelor.trade.state.bond.BondFormatUtils;
import com.cylelor.trade.state.bond.BondUtils;
import com.cylelor.trade.state.bond.ScreenUtils;
import com.cylelor.trade.state.bond.SoftKeyboardWatcher;
import com.cylelor.trade.state.bond.adapter.DecimalInputWatcher;
import com.cylelor.trade.state.bond.home.GovernSecRepEntity;
import com.cylelor.trade.state.bond.repoterm.QueryHandler;
import com.cylelor.trade.state.bond.task.RefreshTask;
import com.cylelor.trade.state.bond.trading.GznhgUsableDate;
import com.cylelor.trade.state.bond.view.dialog.CustomDialog;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class LendingOperationsView extends LinearLayout implements View.OnClickListener {
    /**
     * Amount the yield buttons add or subtract. It stays 0 until setNumberUnit or setPriceUnit
     * runs, so the buttons leave the value unchanged before then.
     */
    private double priceStep;
    /**
     * Amount the amount buttons add or subtract. Only setNumberUnit sets it.
     */
    private long numberStep;
    private EditText priceEdit;
    private EditText numberEdit;
    private TextView autoText;
    private TextView priceMinusText;
    private TextView priceAddText;
    private TextView numberMinusText;
    private TextView numberAddText;
    private TextView yieldText;
    private TextView earningsText;
    private TextView poundageText;
    private TextView dayText;
    private Button lendButton;
    /**
     * Called from the result dialog's OK button only when submitState is 1, so it must be set
     * before a successful submission is confirmed.
     */
    LendOverListener lendOverListener;
    /**
     * Executed after a successful order and by refreshController; clearController sets it to null.
     */
    private RefreshTask controller;
    private Activity activity;
    private CustomDialog tipDialog;
    private CustomDialog resultDialog;
    private AlertDialog lendConfirmDialog;
    private GznhgUsableDate usableDate;
    private GovernSecRepEntity repoEntity;
    /**
     * days comes from the occupy days and feeds the earnings calculation. submitState becomes 1
     * after a successful order and returns to 0 when the result OK is pressed.
     */
    private int days, submitState;
    /**
     * Keeps the shared result dialog from being shown again while it is up. The dismiss and OK
     * buttons clear it, and onSuccess clears it too.
     */
    private boolean resultDialogShown;
    /**
     * When true, the result dialog shows the retry/dismiss row in place of the single OK button.
     */
    private boolean submitFailed;
    /**
     * Delay in milliseconds before hideAutoTextTask runs. At Integer.MAX_VALUE the amount tip
     * stays up for any practical session unless this field is lowered.
     */
    private int hideDelay = Integer.MAX_VALUE;
    private Runnable hideAutoTextTask = new Runnable() {
        @Override
        public void run() {
            if (autoText.getVisibility() == View.VISIBLE) {
                autoText.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * Formatted expiry clearing date shown in the confirm dialog. It stays empty until
     * setShijiZhankuanDateNum receives data.
     */
    private String usableDateText = "";
    /**
     * Converts scaled pixels to pixels with the current display metrics; setUsableMoney uses it
     * for the 14sp starting hint size.
     */
    private float spToPx(int spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, this.getResources().getDisplayMetrics());
    }

    public LendingOperationsView(Context context) {
        this(context, null);
    }

    public LendingOperationsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The context is cast to Activity because the dialogs and the keyboard watcher need one; any
     * other context type throws ClassCastException here.
     */
    public LendingOperationsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated children become children of this layout and
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.lending_operations_view_gznhg, this, true);

        priceEdit = (EditText) findViewById(R.id.et_price);
        numberEdit = (EditText) findViewById(R.id.et_number);
        autoText = (TextView) findViewById(R.id.auto_tv);

        LinearLayout priceMinus = (LinearLayout) findViewById(R.id.ll_priceminus);
        LinearLayout priceAdd = (LinearLayout) findViewById(R.id.ll_priceadd);
        LinearLayout numberMinus = (LinearLayout) findViewById(R.id.ll_numberminus);
        LinearLayout numberAdd = (LinearLayout) findViewById(R.id.ll_numberadd);

        priceMinusText = (TextView) findViewById(R.id.tv_priceminus);
        priceAddText = (TextView) findViewById(R.id.tv_priceadd);
        numberMinusText = (TextView) findViewById(R.id.tv_numberminus);
        numberAddText = (TextView) findViewById(R.id.tv_numberadd);

        earningsText = (TextView) findViewById(R.id.tv_earnings);
        yieldText = (TextView) findViewById(R.id.tv_yield);
        poundageText = (TextView) findViewById(R.id.tv_poundage);
        dayText = (TextView) findViewById(R.id.tv_day);

        lendButton = (Button) findViewById(R.id.btn_lend);

        priceMinus.setOnClickListener(this);
        priceAdd.setOnClickListener(this);
        numberMinus.setOnClickListener(this);
        numberAdd.setOnClickListener(this);
        lendButton.setOnClickListener(this);

        // Every edit of the yield recomputes the yield label, earnings and fee through
        // refreshAmounts.
        priceEdit.addTextChangedListener(new DecimalInputWatcher(3, 3, true) {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshAmounts();
            }
        });
        // Text starting with "0" is wiped, so typing "0" or "05" empties the field. That
        // setText("") fires this watcher again with empty text, which takes the else branch and
        // refreshes the amounts for 0.
        numberEdit.addTextChangedListener(new DecimalInputWatcher(-1, -1, false) {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String trim = numberEdit.getText().toString().trim();
                if (trim.startsWith("0")) {
                    numberEdit.setText("");
                } else {
                    autoText.setText(BondUtils.formatAmountTip(s.toString()));
                    if(numberEdit.hasFocus()) {
                        autoText.setVisibility(View.VISIBLE);
                    }
                    // Removing before posting leaves one pending hide at most and restarts the
                    // timer on every keystroke.
                    removeCallbacks(hideAutoTextTask);
                    postDelayed(hideAutoTextTask, hideDelay);
                    refreshAmounts();
                }
            }
        });
        // On each keyboard show, the focus listeners are installed again, replacing the earlier
        // ones. Cursors are visible only while the keyboard is up and the field has focus.
        SoftKeyboardWatcher.attach(activity, new SoftKeyboardWatcher.KeyboardListener() {

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if(numberEdit.hasFocus()) {
                    autoText.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(numberEdit.getText()) || "--".equals(numberEdit.getText())) {
                    autoText.setText("0");
                }
                numberEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            if (TextUtils.isEmpty(numberEdit.getText().toString().trim()) || "--".equals(numberEdit.getText().toString().trim())) {
                                autoText.setVisibility(View.VISIBLE);
                                autoText.setText("0");
                            }
                            numberEdit.setCursorVisible(true);
                        } else {
                            numberEdit.setCursorVisible(false);
                        }
                    }
                });
                priceEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            priceEdit.setCursorVisible(true);
                        } else {
                            priceEdit.setCursorVisible(false);
                        }
                    }
                });
                if (numberEdit.hasFocus()) {
                    numberEdit.setCursorVisible(true);
                }
                if (priceEdit.hasFocus()) {
                    priceEdit.setCursorVisible(true);
                }
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                numberEdit.setCursorVisible(false);
                priceEdit.setCursorVisible(false);
            }
        });
    }

    /**
     * Runs after a response arrives: it hides the spinner, relabels the button for resubmission,
     * restores the cancel text to full opacity and re-enables both buttons.
     */
    private void resetSubmitButton(ProgressBar bar, TextView submit, TextView cancel) {
        bar.setVisibility(View.GONE);
        submit.setText("重新提交");
        cancel.setTextColor(cancel.getTextColors().withAlpha(0xFF));
        submit.setEnabled(true);
        cancel.setEnabled(true);
    }

    /**
     * While a request is in flight, both buttons are disabled and the cancel text is dimmed to
     * alpha 0x32 of 0xFF, so the order cannot be sent twice from the same dialog.
     */
    private void setSubmitting(ProgressBar bar, TextView submit, TextView cancel) {
        bar.setVisibility(View.VISIBLE);
        submit.setText("");
        cancel.setTextColor(cancel.getTextColors().withAlpha(0x32));
        submit.setEnabled(false);
        cancel.setEnabled(false);
    }

    public void clearController() {
        controller = null;
    }

    public void setController(RefreshTask task) {
        controller = task;
    }

    /**
     * Requires setController first; after clearController this throws NullPointerException.
     */
    public void refreshController() {
        controller.execute();
    }

    public void clearInput() {
        numberEdit.clearComposingText();
        numberEdit.setText("");
        autoText.setVisibility(View.INVISIBLE);
    }


    /**
     * Any parse failure yields 0, for example an empty field, "--" or digits beyond the long
     * range.
     */
    public long getNumber() {
        String str = numberEdit.getText().toString().trim();
        long value = 0;
        try {
            value = Long.parseLong(str);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Like getNumber, unparsable or empty text yields 0.
     */
    public double getPrice() {
        String str = priceEdit.getText().toString().trim();
        double value = 0;
        try {
            value = Double.parseDouble(str);
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_priceminus:
                // BigDecimal(double) carries the binary expansion of the values. setPrice rounds
                // the result to three decimals, so 2.500 - 0.005 shows "2.495", and negative
                // results become "0.000".
                BigDecimal bigDecimal = new BigDecimal(getPrice());
                BigDecimal add = bigDecimal.subtract(new BigDecimal(priceStep));
                setPrice(add.doubleValue());
                break;
            case R.id.ll_priceadd:
                bigDecimal = new BigDecimal(getPrice());
                BigDecimal subtract = bigDecimal.add(new BigDecimal(priceStep));
                // Caps the yield at 999.999. For example, 999.998 + 0.005 gives 1000.003, which is
                // replaced by 999.999.
                if (subtract.doubleValue() > 999.999) {
                    setPrice(new BigDecimal(999.999).doubleValue());
                } else {
                    setPrice(new BigDecimal(getPrice()).add(new BigDecimal(priceStep)).doubleValue());
                }
                break;
            case R.id.ll_numberminus:
                // setNumber turns a negative result into 0. The watcher then sees "0" and empties
                // the field.
                setNumber(getNumber() - numberStep);
                autoText.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_numberadd:
                // Caps the amount at 99999999. For example, 99950000 + 100000 is set to 99999999;
                // the tip's visibility is not changed in that branch.
                if (getNumber() + numberStep >= 99999999) {
                    setNumber(99999999);
                } else {
                    autoText.setVisibility(View.VISIBLE);
                    setNumber(getNumber() + numberStep);
                }
                break;
            case R.id.btn_lend:
                // The button stays disabled until a tip dialog, the confirm dialog or a flag "1"
                // result dialog re-enables it.
                lendButton.setEnabled(false);

                if (tipDialog != null) {
                    tipDialog.dismiss();
                }
                if (lendConfirmDialog != null) {
                    lendConfirmDialog.dismiss();
                }
                String govrepCategory = repoEntity.getCategory();
                String price = priceEdit.getText().toString().trim();
                // Only these literal zero spellings count as zero. "0.000" is rejected, while any
                // nonzero text passes.
                if (TextUtils.equals(price, "")|| TextUtils.equals(price, "0") || TextUtils.equals(price, "0.0") ||TextUtils.equals(price, "0.00") || TextUtils.equals(price, "0.000") || TextUtils.equals(price, "0.")) {
                    showTipDialog("年化收益率必须大于0");
                    break;
                }
                if (TextUtils.equals(numberEdit.getText().toString().trim(), "")) {
                    showTipDialog("借出金额必须大于0");
                    break;
                }
                int vol = Integer.valueOf(numberEdit.getText().toString().trim()).intValue();
                if (0 == vol) {
                    showTipDialog("借出金额必须大于0");
                    break;
                }
                // Category "0" needs a multiple of 1000 and category "1" a multiple of 100000. For
                // example, 2500 in category "0" leaves remainder 500 and opens the flag "1"
                // message. Any other category opens no dialog, and the button stays disabled.
                if (TextUtils.equals("0", govrepCategory)) {
                    if (getNumber() % 1000 == 0) {
                        showConfirmDialog();
                    } else {
                        submitFailed = false;
                        showResultDialog("提示","交易深市国债，借出资金必须为1000元的整数倍！","知道了","1");
                    }
                } else if (TextUtils.equals("1", govrepCategory)) {
                    if (getNumber() % 100000 == 0) {
                        showConfirmDialog();
                    } else {
                        submitFailed = false;
                        showResultDialog("提示","交易沪市国债，借出资金必须为10万元的整数倍！","知道了","1");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A new dialog is built on every call. Its OK button dismisses it and writes the amount text
     * back, which re-runs the amount watcher.
     */
    private void showTipDialog(String content) {
        tipDialog = new CustomDialog.CustomDialogBuilder(activity)
                .setLayoutId(R.layout.gznhg_tishi)
                .setSize(StringUtils2.dipToPx(327.0F), StringUtils2.dipToPx(250.0F))
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();
        ((CenterTextView) tipDialog.findView(R.id.tv_content)).setText(content);
        tipDialog.findView(R.id.confim).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable editableText = numberEdit.getText();
                tipDialog.dismiss();
                numberEdit.setText(editableText);
                // Hides the amount tip only after a successful order, when the field is unfocused
                // and empty or "--".
                if(submitState == 1 && !numberEdit.hasFocus() && (numberEdit.getText().toString().equals("--") || TextUtils.isEmpty(numberEdit.getText().toString()))){
                    autoText.setVisibility(View.INVISIBLE);
                }
            }
        });
        tipDialog.show();
        // Re-enables the lend button only once the tip is actually on screen.
        if(tipDialog.isShowing()){
            lendButton.setEnabled(true);
        }
    }

    public void setData(GovernSecRepEntity repoData) {
        repoEntity = repoData;
    }

    /**
     * Negative values are clamped to 0. Writing "0" then triggers the leading-zero rule, so the
     * field ends up empty.
     */
    public void setNumber(long value) {
        if (value <= 0) {
            value = 0;
        }
        numberEdit.setText("" + value);
    }

    /**
     * Sets the step sizes and the button labels together. Values other than the two literals leave
     * the steps and labels unchanged.
     */
    public void setNumberUnit(String dest) {
        if (TextUtils.equals(dest, "深市")) {
            ((TextView) findViewById(R.id.tv_priceadd)).setText("0.001");
            ((TextView) findViewById(R.id.tv_priceminus)).setText("0.001");

            ((TextView) findViewById(R.id.tv_numberminus)).setText("1000");
            ((TextView) findViewById(R.id.tv_numberadd)).setText("1000");
            numberStep = 1000;
            priceStep = 0.001;
        } else if (TextUtils.equals(dest, "沪市")) {
            numberStep = 100000;
            priceStep = 0.005;
            ((TextView) findViewById(R.id.tv_priceadd)).setText("0.005");
            ((TextView) findViewById(R.id.tv_priceminus)).setText("0.005");
            ((TextView) findViewById(R.id.tv_numberminus)).setText("10万");
            ((TextView) findViewById(R.id.tv_numberadd)).setText("10万");
        }
    }

    /**
     * The value is written with exactly three decimals, so 3.5 becomes "3.500", and negatives
     * become "0.000".
     */
    public void setPrice(double value) {
        if (value <= 0) {
            value = 0;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.000");
        priceEdit.setText(decimalFormat.format(value));
    }

    /**
     * Relabels the amount buttons with dest and picks the yield step from it. numberStep is not
     * changed here.
     */
    public void setPriceUnit(String dest) {
        ((TextView) findViewById(R.id.tv_numberminus)).setText(dest);
        ((TextView) findViewById(R.id.tv_numberadd)).setText(dest);
        if (TextUtils.equals(dest, "1000")) {
            priceStep = 0.001;
        } else if (TextUtils.equals(dest, "10万")) {
            priceStep = 0.005;
        }
    }

    /**
     * A null argument is ignored, keeping the previous days and date text.
     */
    public void setShijiZhankuanDateNum(GznhgUsableDate data) {
        if (data != null) {
            usableDate = data;
            days = BondUtils.parseDays(data.getOccupyDays());
            usableDateText = BondUtils.formatDate(data.getExpireClearingDate(), "yyyy.MM.dd");
            dayText.setText(days + "天");
        }
    }

    /**
     * Rounds the available money down to a whole lot for the category. With 123456.78, category
     * "0" gives 123.45678, then 123, then 123000; category "1" gives 1.2345678, then 1, then
     * 100000; any other category leaves 0.
     */
    public void setUsableMoney(Double usableMoney) {
        double numberMoney = 0;
        String category = repoEntity.getCategory();
        if (TextUtils.equals("0", category)) {
            usableMoney /= 1000;
            usableMoney = Math.floor(usableMoney);
            usableMoney *= 1000;
            usableMoney = Math.floor(usableMoney);
            numberMoney = usableMoney;
        } else if (TextUtils.equals("1", category)) {
            usableMoney /= 100000;
            usableMoney = Math.floor(usableMoney);
            usableMoney *= 100000;
            usableMoney = Math.floor(usableMoney);
            numberMoney = usableMoney;
        }
        // longValue drops the fractional part, so the hint shows whole units only.
        String hintMsg = "可借出" + new Double(numberMoney).longValue();
        float hintTextSize = spToPx(14);
        int width = numberEdit.getWidth();
        boolean flag = true;
        // shrink the text size until the hint fits into the input field
        while (flag) {
            Rect bounds = new Rect();
            numberEdit.getPaint().getTextBounds(hintMsg, 0, hintMsg.length(), bounds);
            if (bounds.width() > width) {
                hintTextSize -= 1;
                numberEdit.getPaint().setTextSize(hintTextSize);
            } else {
                flag = false;
            }
        }
        SpannableString hintSpan = new SpannableString(hintMsg);
        // The final pixel size is converted back with pxToSp and applied to the hint through a
        // span, so only the hint uses the reduced size.
        AbsoluteSizeSpan absHintTextSize = new AbsoluteSizeSpan(pxToSp(hintTextSize), true);
        hintSpan.setSpan(absHintTextSize, 0, hintSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        numberEdit.setTypeface(FontLoader.getInstance(activity).getDinMediumTypeface());
        numberEdit.setHint(new SpannedString(hintSpan));
        // A new available amount resets the earnings label to "0.00".
        earningsText.setText("0.00");
    }

    /**
     * One result dialog is created lazily and reused on every call, so the builder made here takes
     * effect only the first time. Flag "0" follows a submission; flag "1" is a validation message
     * and re-enables the lend button. Each call rebinds all the button listeners.
     */
    private void showResultDialog(String title, String msg, String okValue, final String flag) {
        final CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(activity)
                .setLayoutId(R.layout.dialog_messge)
                .setSize((int) (ScreenUtils.getScreenWidth(activity) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCancelable(false);
        if (resultDialog == null) {
            resultDialog = builder.create();
        }
        TextView titleTxt = (TextView) resultDialog.findView(R.id.tv_title);
        titleTxt.setText(title);
        TextView contentTxt = (TextView) resultDialog.findView(R.id.tv_content);
        contentTxt.setText(msg);
        final ProgressBar progressBar = (ProgressBar) resultDialog.findView(R.id.progress_tradig);
        final TextView okTxt = (TextView) resultDialog.findView(R.id.confim);
        final LinearLayout layoutRetry = (LinearLayout) resultDialog.findView(R.id.ll_fail);
        okTxt.setVisibility(View.VISIBLE);
        layoutRetry.setVisibility(View.GONE);
        if (submitFailed) {
            okTxt.setVisibility(View.GONE);
            layoutRetry.setVisibility(View.VISIBLE);
        }
        final TextView tvDismiss = (TextView) resultDialog.findView(R.id.tv_dismiss);
        tvDismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resultDialogShown = false;
                resultDialog.dismiss();
            }
        });
        final TextView tvResetUp = (TextView) resultDialog.findView(R.id.tv_resetup);
        // Retry sends the same order again from the current field values and shows the spinner
        // until a callback calls this method again.
        tvResetUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEntrust();
                setSubmitting(progressBar, tvResetUp, tvDismiss);
            }
        });
        okTxt.setText(okValue);
        okTxt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // After a success, the listener is notified and submitState is reset. The amount
                // field is cleared only for a flag "0" dialog that does not follow a failure.
                resultDialogShown = false;
                if(submitState == 1){
                    lendOverListener.onLendOver();
                }
                submitState = 0;
                if(!submitFailed) {
                    if (flag.equals("0")) {
                        numberEdit.setText("");
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        autoText.setVisibility(View.INVISIBLE);
                    }
                }
                resultDialog.dismiss();
            }
        });
        if ("0".equals(flag)) {
            okTxt.setTextColor(Color.WHITE);
            okTxt.setBackgroundResource(R.drawable.shape_red_click_bg);
        } else {
            okTxt.setTextColor(Color.parseColor("#EB1F10"));
            okTxt.setBackgroundResource(R.drawable.shape_blue_rounded_rectangle);
        }
        // show is skipped while the dialog is already marked as shown, but the texts set above
        // still update in place.
        if (!resultDialogShown) {
            resultDialog.show();
        }
        resultDialogShown = true;
        if(flag.equals("1") && resultDialog.isShowing()){
            lendButton.setEnabled(true);
        }
        // Runs on every call, so a retry that ends in another result gets its spinner hidden and
        // its buttons re-enabled.
        resetSubmitButton(progressBar, tvResetUp, tvDismiss);
    }

    /**
     * A new AlertDialog is created and shown first; its custom content view is installed only at
     * the end, after all fields are filled.
     */
    private void showConfirmDialog() {
        lendConfirmDialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        if (!lendConfirmDialog.isShowing()) {
            lendConfirmDialog.show();
            lendButton.setEnabled(true);
        }
        lendConfirmDialog.setCanceledOnTouchOutside(false);
        View confirmView = View.inflate(activity, R.layout.gznhg_dialog, null);
        final TextView tvCancel = (TextView) confirmView.findViewById(R.id.cancel);
        confirmView.setLayoutParams(new ViewGroup.LayoutParams((int) (ScreenUtils.getScreenWidth(getContext()) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lendConfirmDialog.dismiss();
            }
        });
        final ProgressBar bar = (ProgressBar) confirmView.findViewById(R.id.progress_lend);
        final TextView tvConfirm = (TextView) confirmView.findViewById(R.id.confim);
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An analytics event with the repo code and the entered amount is sent before each
                // submission.
                Map<String,String> tags = new HashMap<>();
                tags.put("code",repoEntity.getCode());
                tags.put("money",numberEdit.getText().toString().trim());
                Analytics.trackEventWithParams("400318", tags);
                submitEntrust();
                setSubmitting(bar, tvConfirm, tvCancel);
            }
        });
        TextView nameText = (TextView) confirmView.findViewById(R.id.tv_name);
        TextView yieldYearText = (TextView) confirmView.findViewById(R.id.tv_year_yield);
        TextView lendMoneyText = (TextView) confirmView.findViewById(R.id.tv_lend_money);
        TextView incomeText = (TextView) confirmView.findViewById(R.id.tv_account_earnings);
        TextView usableDateTxt = (TextView) confirmView.findViewById(R.id.tv_usable_date);
        String displayName = repoEntity.getDisplayName();
        // displayName must contain "/"; for "X/Y", the market label is "X". Without "/", indexOf
        // returns -1 and substring throws.
        String market = displayName.substring(0,displayName.indexOf("/"));
        nameText.setText(repoEntity.getTerm()+"("+market+")");
        yieldYearText.setText(BondFormatUtils.padDecimals(priceEdit.getText().toString().trim(), 3)+"%");
        lendMoneyText.setText(""+getNumber());
        incomeText.setText(earningsText.getText());
        usableDateTxt.setText(usableDateText);
        lendConfirmDialog.setContentView(confirmView);
    }

    /**
     * Recomputes the three labels from the current field values. It needs repoEntity and a term
     * containing "天".
     */
    private void refreshAmounts() {
        yieldText.setText(BondFormatUtils.padDecimals(priceEdit.getText().toString().trim(), 3));
        double earningsValue = BondUtils.calculateEarnings(getNumber(), getPrice(), days);
        // String.valueOf switches to E notation for large or very small doubles, for example
        // 12345678.9 becomes "1.23456789E7". The BigDecimal string gives plain digits, which the
        // two-decimal truncation expects.
        if (("" + earningsValue).contains("E")) {
            BigDecimal bigDecimal = new BigDecimal(earningsValue);
            earningsText.setText(BondFormatUtils.truncateDecimals(String.valueOf(bigDecimal), 2));
        } else {
            earningsText.setText(BondFormatUtils.truncateDecimals(String.valueOf(earningsValue), 2));
        }
        // The fee uses the integer text before "天" in the term, so "7天" gives 7.
        String pound = repoEntity.getTerm().substring(0, repoEntity.getTerm().indexOf("天"));
        double poundage = BondUtils.calculatePoundage(getNumber(), Integer.parseInt(pound));
        poundageText.setText(BondUtils.formatNumber(poundage + "", "0.00"));
    }

    /**
     * Builds the order from the current fields. The amount is divided by 100 with integer
     * division, so 100000 is sent as 1000, and the yield is padded to three decimals.
     */
    private void submitEntrust() {
        EntrustOrderRequest2 request = new EntrustOrderRequest2();
        request.setExchangeType("" + repoEntity.getStatus());
        request.setStockCode(repoEntity.getCode());
        request.setEntrustAmount("" + getNumber() / 100);
        request.setEntrustPrice("" + BondFormatUtils.padDecimals(priceEdit.getText().toString().trim(), 3));
        request.setEntrustBs("2");
        request.setEntrustProp("4");
        int index = TradeAccountHelper.indexOfCode(repoEntity.getStatus());
        CharSequence[][] accountTable = TradeAccountHelper.getAccountTable();
        String holder = "";
        // The holder account comes from row 1 of the account table, at the column for this
        // exchange. It stays empty if the table has fewer than two rows or the exchange code is
        // not found.
        if (accountTable.length >= 2) {
            CharSequence[] row = accountTable[1];
            holder = index == -1 ? "" : (String) row[index];
        }
        request.setStockAccount("" + holder);
        TradeRequestSender.sendRequest(request, new QueryHandler() {

            @Override
            public void onError(ResponseMessage message) {
                // On error, the confirm dialog closes and submitFailed makes the result dialog
                // show the retry row. Messages starting with either network prefix are replaced by
                // one generic network message.
                if (lendConfirmDialog != null) {
                    lendConfirmDialog.dismiss();
                }
                String msg = message.getErrorInfo();
                submitFailed = true;
                if (msg.startsWith("网络超时") || msg.startsWith("无网络")) {
                    showResultDialog("提交失败", "无网络信号或者网络信号不稳定，请稍后重试!", "确定", "0");
                } else {
                    showResultDialog("提交失败", message.getErrorInfo(), "确定", "0");
                }
            }

            @Override
            public void onSuccess(ResponseMessage message) {
                // Only function id 302 is handled; any other success response changes nothing, so
                // the spinner stays. On 302, the entrust number is read from the body, the
                // controller is executed, and submitState 1 makes the result OK notify the
                // listener.
                if (message.getFunctionId() == 302) {
                    EntrustOrderRequest2 result = new EntrustOrderRequest2(message.getMessageBody());
                    submitFailed = false;
                    controller.execute();
                    resultDialogShown = false;
                    if(lendConfirmDialog != null){
                        lendConfirmDialog.dismiss();
                    }
                    submitState = 1;
                    showResultDialog("提交成功", "委托已提交，委托号:" + result.getEntrustNo(), "确定", "0");
                }
            }
        });
    }

    /**
     * Callback the host uses to learn that a successful lend result was acknowledged.
     */
    public interface LendOverListener{
        void onLendOver();
    }

    public void setlendOverListener(LendOverListener lendOverListener){
        this.lendOverListener = lendOverListener;
    }

    /**
     * Rounds to the nearest whole sp; for example, 42px at a scaledDensity of 3 gives 14.
     */
    public int pxToSp(float pxValue) {
        final float scale = this.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }
}
