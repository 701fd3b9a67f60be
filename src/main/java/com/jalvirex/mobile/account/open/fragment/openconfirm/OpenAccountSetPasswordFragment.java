/*
 * Collects a six-digit trade password and, unless the shared-password checkbox stays ticked, a
 * separate capital password, each typed twice, and sends all four values to the server in one
 * update request. Text watchers on both password fields post a warning toast whenever a field
 * holds exactly six characters that look weak. The next button runs canNext for empty, length and
 * match checks, then sends the request straight away or, when the host activity reports status 2,
 * first shows a confirmation dialog whose confirm callback sends it. On success the response's
 * location, or "bankSetting" when it is empty, is posted as a ShowFragmentEvent so the host can
 * move to the next step.
 */
package com.jalvirex.mobile.account.open.fragment.openconfirm;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.cylelor.app.kh.http.KhHttpHandler;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.ParameterBuilder;
import com.cylelor.app.kh.http.kh.TradePasswordUpdatePath;
import com.cylelor.utilities.password.ValidateUtil;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.ShowFragmentEvent;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountContentFragment;
import com.jalvirex.mobile.account.open.util.SettingsUtil;
import com.jalvirex.mobile.account.open.view.financial.ConfirmTradePasswordDialog;
import com.jalvirex.mobile.account.open.view.financial.listener.OnConfirmListener;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

/**
 * 设置密码
 */
public class OpenAccountSetPasswordFragment extends OpenAccountContentFragment {

    /**
     * Tag for the failure log written in setPassword's onFailure.
     */
    private static final String TAG = OpenAccountSetPasswordFragment.class.getSimpleName();
    /**
     * Set by a cast in initView, so the host must be an OpenAccountActivity; next() reads its
     * status to decide whether the confirmation dialog is needed.
     */
    private OpenAccountActivity activity;
    TextView tradeDesc;
    TextView tradePrefix;
    TextView tradeConfirmPrefix;
    TextView capitalDesc;
    TextView capitalPrefix;
    TextView capitalConfirmPrefix;

    EditText tradePwd;
    EditText tradeConfirm;
    LinearLayout capitalLayout;
    EditText capitalPwd;
    EditText capitalConfirm;
    CheckBox useSame;
    TextView tipSetSame;
    TextView next;

    /**
     * Created on first use and then reused, so its confirm listener is registered only once.
     */
    private ConfirmTradePasswordDialog confirmTradePasswordDialog;

    /**
     * Warns about a weak trade password as the user types; the checks run whenever an edit leaves
     * exactly six characters, for example typing the sixth digit or deleting a seventh.
     */
    private TextWatcher tradePwdWatcher = new TextWatcher() {
        int length = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            length = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The length is taken from the text after the edit, so the value stored in
            // beforeTextChanged is never what decides the check.
            length = s.length();
            if (length == 6) {
                String idNum = SettingsUtil.getIdNum(getActivity());
                String phoneNum = SettingsUtil.getPhoneNum(getActivity());
                String tradepw = tradePwd.getText().toString().trim();
                // The checks run in a fixed order and only the first match is shown: part of the
                // stored ID number, part of the stored phone number, all one character, an
                // ascending run, a descending run. For example, if the stored phone number
                // contains 135790 and the user types 135790, only the phone warning appears. The
                // isNotEmpty guards skip the contains test when nothing is stored.
                if (ValidateUtil.isNotEmpty(idNum) && idNum.contains(tradepw)) {
                    EventBus.getDefault().post(new ToastShowEvent("交易密码过于简单，身份证号码一部分不安全！"));
                } else if (ValidateUtil.isNotEmpty(phoneNum) && phoneNum.contains(tradepw)) {
                    EventBus.getDefault().post(new ToastShowEvent("交易密码过于简单，手机号码一部分不安全！"));
                } else if (ValidateUtil.allTheSameStr(tradepw)) {
                    EventBus.getDefault().post(new ToastShowEvent("交易密码过于简单，全部一样不安全！"));
                } else if (ValidateUtil.isOrderNumericAsc(tradepw)) {
                    EventBus.getDefault().post(new ToastShowEvent("交易密码过于简单，顺序递增不安全！"));
                } else if (ValidateUtil.isOrderNumericDesc(tradepw)) {
                    EventBus.getDefault().post(new ToastShowEvent("交易密码过于简单，顺序递减不安全！"));
                }
            }
        }
    };
    /**
     * Same weak-password checks as tradePwdWatcher, applied to the capital password field with
     * capital-password messages.
     */
    private TextWatcher capitalPwdWatcher = new TextWatcher() {

        int length = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            length = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            length = s.length();
            if (length == 6) {
                String idNum = SettingsUtil.getIdNum(getActivity());
                String phoneNum = SettingsUtil.getPhoneNum(getActivity());
                String capitalpw = capitalPwd.getText().toString().trim();
                if (ValidateUtil.isNotEmpty(idNum) && idNum.contains(capitalpw)) {
                    EventBus.getDefault().post(new ToastShowEvent("资金密码过于简单，身份证号码一部分不安全！"));
                } else if (ValidateUtil.isNotEmpty(phoneNum) && phoneNum.contains(capitalpw)) {
                    EventBus.getDefault().post(new ToastShowEvent("资金密码过于简单，手机号码一部分不安全！"));
                } else if (ValidateUtil.allTheSameStr(capitalpw)) {
                    EventBus.getDefault().post(new ToastShowEvent("资金密码过于简单，全部一样不安全！"));
                } else if (ValidateUtil.isOrderNumericAsc(capitalpw)) {
                    EventBus.getDefault().post(new ToastShowEvent("资金密码过于简单，顺序递增不安全！"));
                } else if (ValidateUtil.isOrderNumericDesc(capitalpw)) {
                    EventBus.getDefault().post(new ToastShowEvent("资金密码过于简单，顺序递减不安全！"));
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned
        // view.
        View view = inflater.inflate(R.layout.fragment_account_open_setpassword, container, false);
        initView(view);
        return view;
    }

    void initView(View view) {
        tradeDesc = (TextView) view.findViewById(R.id.tv_desc1);
        tradePrefix = (TextView) view.findViewById(R.id.tv_tradepwd);
        tradeConfirmPrefix = (TextView) view.findViewById(R.id.tv_tradeconfirm);
        capitalDesc = (TextView) view.findViewById(R.id.tv_desc2);
        capitalPrefix = (TextView) view.findViewById(R.id.tv_capitalpwd);
        capitalConfirmPrefix = (TextView) view.findViewById(R.id.tv_capitalconfirm);

        tradePwd = (EditText) view.findViewById(R.id.et_tradepwd);
        tradeConfirm = (EditText) view.findViewById(R.id.et_tradeconfirm);
        capitalLayout = (LinearLayout) view.findViewById(R.id.captial_layout);
        capitalPwd = (EditText) view.findViewById(R.id.et_capitalpwd);
        capitalConfirm = (EditText) view.findViewById(R.id.et_capitalconfirm);
        useSame = (CheckBox) view.findViewById(R.id.cb_same);
        // Ticking the box hides the capital fields, unticking shows them again.
        useSame.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                capitalLayout.setVisibility(checked ? View.GONE : View.VISIBLE);
            }
        });
        // Registered before this call, so if the state changes here the listener hides the capital
        // fields; the shared password is the default.
        useSame.setChecked(true);
        tipSetSame = (TextView) view.findViewById(R.id.tv_set_same);
        next = (TextView) view.findViewById(R.id.tv_next);
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both analytics events are posted before validation, so they count taps, not
                // successful submissions.
                AnalyticsUtil.onEvent("160067");
                if (useSame.isChecked()) {
                    AnalyticsUtil.onEvent("160066");
                }
                next();
            }
        });
        // Attached only after both fields are bound, since the watchers read tradePwd and
        // capitalPwd directly.
        tradePwd.addTextChangedListener(tradePwdWatcher);
        capitalPwd.addTextChangedListener(capitalPwdWatcher);

        activity = (OpenAccountActivity) getActivity();
    }

    /**
     * Returns false after posting the first failing message, true only when every applicable check
     * passes. All values are trimmed, so surrounding spaces do not count toward the six
     * characters.
     */
    private boolean canNext() {
        String tPwd = tradePwd.getText().toString().trim();
        String tConfirm = tradeConfirm.getText().toString().trim();
        String cPwd = capitalPwd.getText().toString().trim();
        String cConfirm = capitalConfirm.getText().toString().trim();
        // The trade password, and with separate passwords the capital password too, is checked
        // for empty and length before either confirmation.
        if (TextUtils.isEmpty(tPwd)) {
            EventBus.getDefault().post(new ToastShowEvent("请输入交易密码"));
            return false;
        }
        if (tPwd.length() != 6) {
            EventBus.getDefault().post(new ToastShowEvent("交易密码必须是6位"));
            return false;
        }
        if (!useSame.isChecked()) {
            if (TextUtils.isEmpty(cPwd)) {
                EventBus.getDefault().post(new ToastShowEvent("请输入资金密码或勾选与交易密码相同"));
                return false;
            }
            if (cPwd.length() != 6) {
                EventBus.getDefault().post(new ToastShowEvent("资金密码必须是6位"));
                return false;
            }
            // The trade confirmation is compared first so that one message can report both
            // mismatches: trade 135790 against 135791 with matching capital entries gives the
            // trade-only message, and mismatches in both pairs give the combined one.
            if (!tPwd.equals(tConfirm)) {
                if (!cPwd.equals(cConfirm)) {
                    EventBus.getDefault().post(new ToastShowEvent("两次输入的交易密码及资金密码均不一致"));
                } else {
                    EventBus.getDefault().post(new ToastShowEvent("两次输入的交易密码不一致"));
                }
                return false;
            }
            if (!cPwd.equals(cConfirm)) {
                EventBus.getDefault().post(new ToastShowEvent("两次输入的资金密码不一致"));
                return false;
            }
        } else {
            // With the same password for both, only the trade confirmation matters. The capital
            // fields are hidden and ignored.
            if (!tPwd.equals(tConfirm)) {
                EventBus.getDefault().post(new ToastShowEvent("两次输入的交易密码不一致"));
                return false;
            }
        }
        return true;
    }

    /**
     * Re-reads the fields instead of taking values from canNext. With the shared option, the
     * capital password and its confirmation both become the trade password; since canNext already
     * matched it against its confirmation, all four values sent are equal and whatever is in the
     * hidden capital fields is ignored.
     */
    public void next() {
        if (canNext()) {
            String tPwd = tradePwd.getText().toString().trim();
            String tConfirm = tradeConfirm.getText().toString().trim();
            String cPwd = capitalPwd.getText().toString().trim();
            String cConfirm = capitalConfirm.getText().toString().trim();
            if (useSame.isChecked()) {
                cPwd = tPwd;
                cConfirm = cPwd;
            }

            // Status 2 routes through the confirmation dialog; any other status sends the request
            // immediately.
            if (2 == activity.getStatus()) {
                showConfirmTradePasswordDialog();
            } else {
                setPassword(tPwd, cPwd, tConfirm, cConfirm);
            }

        }
    }

    /**
     * Refreshes the title, back button and footer each time the page becomes visible, and swaps
     * the button label when the step was rejected.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.onEvent("160065");
        updateTitle(R.string.openaccount_setpassword);
        updateBackAndSet();
        if (isRejected()) {
            next.setText(R.string.button_next_rejected);
        }
        updateFooter(3);
    }

    /**
     * The confirm callback dismisses the dialog, re-reads the fields and applies the same
     * shared-password rule as next() before sending. It does not rerun canNext, so it depends on
     * next() having validated just before. The isShowing check keeps repeated taps from showing
     * the dialog twice.
     */
    private void showConfirmTradePasswordDialog() {
        if (confirmTradePasswordDialog == null) {
            confirmTradePasswordDialog = new ConfirmTradePasswordDialog(getActivity());
            confirmTradePasswordDialog.setOnConfirmListener(new OnConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    AnalyticsUtil.onEvent("confirmAutoModifyPassword");
                    String tPwd = tradePwd.getText().toString().trim();
                    String tConfirm = tradeConfirm.getText().toString().trim();
                    String cPwd = capitalPwd.getText().toString().trim();
                    String cConfirm = capitalConfirm.getText().toString().trim();
                    if (useSame.isChecked()) {
                        cPwd = tPwd;
                        cConfirm = cPwd;
                    }

                    setPassword(tPwd, cPwd, tConfirm, cConfirm);
                }
            });
        }
        if (!confirmTradePasswordDialog.isShowing()) {
            confirmTradePasswordDialog.show();
        }
    }

    /**
     * The path object takes its arguments in the order trade, trade confirm, capital, capital
     * confirm, which differs from this method's own parameter order, so callers and this call must
     * not be reordered together.
     */
    private void setPassword(String tpwd, String cpwd, String tConfirm, String cConfirm) {
        HttpParameter parameter = ParameterBuilder.build
                (new TradePasswordUpdatePath(getContext(), tpwd, tConfirm, cpwd, cConfirm));

        new RepoAccess.Builder().RepoType(RepoType.HTTP)
                .ResponseHandler(new KhHttpHandler<StepResult>(getContext()) {

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<KhHttpResponse<StepResult>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        // Logs a fixed text when the exception has no message.
                        Log.e(TAG, TextUtils.isEmpty(ex.getMessage()) ?
                                "interface(trade password update) failure" : ex.getMessage());

                        // When the fragment is detached getContext is null, and the progress
                        // dialog and toast are skipped.
                        if (OpenAccountSetPasswordFragment.this.getContext() != null) {
                            OpenAccountSetPasswordFragment.this.dismissProgressDialog();
                            OpenAccountSetPasswordFragment.this.toast(ex.getMessage(), R.string.operate_failure);
                        }
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        OpenAccountSetPasswordFragment.this.showProgressDialog();
                    }

                    @Override
                    protected void onSuccess(KhHttpResponse<StepResult> response) {
                        super.onSuccess(response);

                        // A null response only dismisses the progress dialog and posts nothing, so
                        // the page stays where it is. The reject flag and info from the response
                        // are passed along with the target location.
                        if (OpenAccountSetPasswordFragment.this.getContext() != null) {
                            OpenAccountSetPasswordFragment.this.dismissProgressDialog();
                            if (response != null) {
                                if (!TextUtils.isEmpty(response.getLocation())) {
                                    EventBus.getDefault().post(new ShowFragmentEvent(response.getLocation(),
                                            response.getReject(), response.getInfo()));
                                } else {
                                    EventBus.getDefault().post(new ShowFragmentEvent("bankSetting", response
                                            .getReject(), response.getInfo()));
                                }
                            }
                        }
                    }
                })
                .Build(parameter)
                .execute();
    }
}
