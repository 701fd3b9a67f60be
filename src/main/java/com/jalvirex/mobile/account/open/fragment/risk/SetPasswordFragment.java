/*
 * Collects a six-character trade password and, unless the box linking the two is checked, a
 * separate six-character capital password, then posts both with their confirmations to the server.
 * bindViews wires a checkbox that hides the capital fields when checked, two text watchers that
 * warn about weak six-character entries, and a next button. The next button runs validateInput,
 * which posts the first problem it finds as a TextPayload on the default EventBus. When validation
 * passes, the values go to submitPassword, either directly or through a confirmation dialog. The
 * server reply becomes a StepNavigation event, so whatever listens on the bus chooses the next
 * screen.
 */
package com.jalvirex.mobile.account.open.fragment.risk;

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

import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.request.TradePasswordUpdateRequest;
import com.cylelor.app.resources.R;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.validator.StringValidator;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.event.TextPayload;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;
import com.jalvirex.mobile.account.open.support.PreferencesHelper;
import com.jalvirex.mobile.account.open.view.dialog.TradePasswordDialog;
import com.cylelor.app.financial.view.dialog.ConfirmListener;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

/**
 * The fragment keeps no copy of the passwords; every read comes from the EditText fields at the
 * moment of use, trimmed each time.
 */
public class SetPasswordFragment extends OpenAccountBaseFragment {

    private static final String TAG10 = SetPasswordFragment.class.getSimpleName();

    /**
     * 交易密码描述
     */
    TextView descText1;

    /**
     * 交易密码标签
     */
    TextView tradePwdLabel;

    /**
     * 交易密码确认标签
     */
    TextView tradeConfirmLabel;

    /**
     * 资金密码描述
     */
    TextView descText2;

    /**
     * 资金密码标签
     */
    TextView capitalPwdLabel;

    /**
     * 资金密码确认标签
     */
    TextView capitalConfirmLabel;

    /**
     * 交易密码
     */
    EditText tradePwdEdit;

    /**
     * 交易密码确认
     */
    EditText tradeConfirmEdit;

    /**
     * 资金密码布局
     */
    LinearLayout capitalLayout;

    /**
     * 资金密码
     */
    EditText capitalPwdEdit;

    /**
     * 资金密码确认
     */
    EditText capitalConfirmEdit;

    /**
     * 资金密码和交易密码相同 check box
     */
    CheckBox sameCheckBox;

    /**
     * 设置密码和交易密码相同
     */
    TextView setSameText;

    /**
     * 下一步按钮
     */
    TextView nextButton;

    /**
     * 确认对话框
     */
    private TradePasswordDialog confirmDialog;

    /**
     * 宿主activity
     */
    private OpenAccountActivity openActivity;

    /**
     * 提交密码设置
     * @param tradePwd         交易密码
     * @param tradeConfirm     交易密码确认
     * @param capitalpwd    资金密码
     * @param capitalConfirm   资金密码确认
     */
    private void submitPassword(String tradePwd, String tradeConfirm,String capitalpwd,String capitalConfirm) {

        // Capital values arrive already resolved by the caller: when the same-password box is
        // checked, both callers pass the trade password as the capital password and as its
        // confirmation, while the trade confirmation is passed as typed.
        TradePasswordUpdateRequest request = new TradePasswordUpdateRequest(getContext(), tradePwd,
                tradeConfirm, capitalpwd,capitalConfirm);
        // The request object is only wrapped as a POST task here; nothing is sent until the
        // builder below calls execute.
        RequestTask task = KhRequests.createPostRequest(request);

        // preExecute shows the progress indicator, and each exit path, reply or failure, dismisses
        // it unless the fragment has lost its context first.
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setCallback(new KhHttpCallback(getContext()) {

                    @Override
                    public Type getResponseType() {
                        // Declares the body type as KhHttpResponse carrying a StepResult, which is
                        // what makes the StepResult cast on getInfo() below hold.
                        return new TypeToken<KhHttpResponse<StepResult>>() {
                        }.getType();
                    }

                    @Override
                    protected void handleResponse(KhHttpResponse response) {
                        super.handleResponse(response);

                        // A null context means the fragment is no longer attached when the reply
                        // arrives, so it returns before touching the dialog or posting navigation
                        // for a screen that is gone.
                        if (SetPasswordFragment.this.getContext() == null){
                            return;
                        }

                        dismissProgressDialog();
                        // A null response only closes the progress dialog; no navigation event is
                        // posted and the user stays on this screen.
                        if (response != null) {
                        	 
							// The server's location string picks the next step, and an empty or
							// null one falls back to "bankSetting". The reject flag and the step
							// info are forwarded unchanged in both branches.
							if (!TextUtils.isEmpty(response.getLocation())) {
								EventBus.getDefault().post(new StepNavigation(response.getLocation(),
										 response.getReject(),(StepResult)response.getInfo()));
                            } else {
                                // 默认转入银行选择
								EventBus.getDefault().post(new StepNavigation("bankSetting",
										 response.getReject(),(StepResult)response.getInfo()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(final Exception exception) {
                        // The exception is logged before the detached check, so failures are
                        // recorded even after the screen is gone; a fixed text stands in when the
                        // message is null or empty.
                        Log.e(TAG10,
                                TextUtils.isEmpty(exception.getMessage()) ? "interface(trade password update) failure" :
                                        exception.getMessage());

                        if (SetPasswordFragment.this.getContext() == null){
                            return;
                        }

                        dismissProgressDialog();
                        // Both the exception message and a fallback string resource are handed to
                        // showToastOrRes, which decides which one the user sees.
                        showToastOrRes(exception.getMessage(),
                                R.string.operate_failure);
                    }

                    @Override
                    protected void onSuccess(Object arg) {
                        // The unchecked cast relies on getResponseType having declared
                        // KhHttpResponse<StepResult>.
                        @SuppressWarnings("unclsaec")
                        KhHttpResponse<StepResult> response = (KhHttpResponse<StepResult>) arg;
                        // Success is routed through handleResponse, so the detached check, dialog
                        // dismissal and navigation logic live in one place.
                        handleResponse(response);
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();

                        showInProgress();
                    }
                })
                .setTask(task).execute();
    }

    /**
     * 检查输入
     * @return 输入是否有效
     */
    private boolean validateInput() {
        // All four fields are trimmed before checking, so outer spaces count neither toward the
        // length nor against an equality match; " 123456 " is treated as "123456".
        String tradePwd = tradePwdEdit.getText().toString().trim();
        String tradeConfirm = tradeConfirmEdit.getText().toString().trim();
        String capitalPwd = capitalPwdEdit.getText().toString().trim();
        String capitalConfirm = capitalConfirmEdit.getText().toString().trim();
        // The checkbox decides whether the capital fields are validated at all.
        boolean checked = sameCheckBox.isChecked();
        // Each failing check posts exactly one TextPayload and returns false at once, so the user
        // sees only the first problem per click.
        boolean passed = false;

        // The trade password must be non-empty and exactly 6 characters. With the box unchecked,
        // so must the capital password, before the confirmation fields are compared.
        if (TextUtils.isEmpty(tradePwd)) {
            EventBus.getDefault()
                    .post(new TextPayload("请输入交易密码"));
            return passed;
        }
        // Only the length is tested, not the kind of characters; "12345" fails here, while
        // "abcdef" passes this step.
        if (tradePwd.length() != 6){
            EventBus.getDefault()
                    .post(new TextPayload("交易密码必须是6位"));
            return passed;
        }
        if (!checked) {
        	/***如果不相同***/
        	//判断资金密码是否为空
        	if (TextUtils.isEmpty(capitalPwd)) {
                EventBus.getDefault()
                .post(new TextPayload("请输入资金密码或勾选与交易密码相同"));
                return passed;
            }
        	// This length rule mirrors the trade password rule and only applies while the capital
        	// fields are in use.
        	if(capitalPwd.length() != 6){
        		EventBus.getDefault()
                .post(new TextPayload("资金密码必须是6位"));
                return passed;
        	
        	}
        	//如果交易密码与交易密码确认不相同 则判断资金密码与资金密码确认是否相同
        	if(!tradePwd.equals(tradeConfirm)){
        		// When both pairs disagree, one combined message is posted instead of two. For
        		// example, trade 123456/123457 with capital 654321/654320 gives the combined
        		// message, while trade 123456/123457 with a matching capital pair gives only the
        		// trade message.
        		if(!capitalPwd.equals(capitalConfirm)){
        			EventBus.getDefault()
                    .post(new TextPayload("两次输入的交易密码及资金密码均不一致"));
                    return passed;
        		}
        		//仅交易密码与交易密码确认不相同
        		EventBus.getDefault()
                .post(new TextPayload("两次输入的交易密码不一致"));
                return passed;
        	}else{
        		//如果资金密码与资金密码确认不相同
        		if(!capitalPwd.equals(capitalConfirm)){
        			EventBus.getDefault()
                    .post(new TextPayload("两次输入的资金密码不一致"));
                    return passed;
        		}
        	}
        	
        } else {
            // With the box checked, only the trade password is compared with its confirmation.
            // The capital fields are ignored.
            if (!tradePwd.equals(tradeConfirm)) {
                EventBus.getDefault()
                        .post(new TextPayload("两次输入的交易密码不一致"));
                return passed;
            }
        }
        // Reaching here means every check that applies to the current checkbox state passed; with
        // the box checked, the capital fields may still hold text, which callers replace with the
        // trade password.
        passed = true;
        return passed;
    }

    /**
     * 显示确认对话框
     */
    private void showConfirmDialog() {
        // The dialog and its listener are built once and reused on later clicks; the listener
        // reads the fields when confirm is pressed, not when the dialog is created.
        if (confirmDialog == null) {
            confirmDialog = new TradePasswordDialog(getActivity());
            confirmDialog.setConfirmListener(new ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    // The analytics event is recorded before the request is built, so it counts
                    // confirmations even if the request later fails.
                    Analytics.onEvent("confirmAutoModifyPassword");

                    String tradePwd = tradePwdEdit.getText().toString().trim();
                    String tradeConfirm = tradeConfirmEdit.getText().toString().trim();
                    // Capital values default to the trade password and are replaced by the typed
                    // capital fields only when the box is unchecked, which matches what
                    // onNextClick computes.
                    String capitalPwd = tradePwd;
                    String capitalConfirm = tradePwd;
                    
                    boolean checked = sameCheckBox.isChecked();
                    //如果不同
                    if (!checked) {
                    	capitalPwd = capitalPwdEdit.getText().toString().trim();
                    	capitalConfirm = capitalConfirmEdit.getText().toString().trim();
					}

                    // Confirm does not rerun validateInput; it relies on onNextClick having
                    // validated before it opened the dialog.
                    submitPassword(tradePwd,tradeConfirm,capitalPwd,capitalConfirm);
                }
            });
        }

        // Checking isShowing keeps repeated clicks from calling show on a dialog that is already
        // visible.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * 下一步
     */
    public void onNextClick() {
        // Nothing is sent unless validation passes; the failing check has already posted its
        // message.
        boolean result = validateInput();
        if (result) {
            String tradePwd = tradePwdEdit.getText().toString().trim();
            String tradeConfirm = tradeConfirmEdit.getText().toString().trim();
            String capitalPwd = capitalPwdEdit.getText().toString().trim();
            String capitalConfirm = capitalConfirmEdit.getText().toString().trim();
            boolean checked = sameCheckBox.isChecked();
            // With the box checked, the hidden capital fields are ignored and the trade password
            // is sent in both capital slots, so leftover capital text never reaches the server.
            if (checked) {
            	capitalPwd = tradePwd;
            	capitalConfirm = tradePwd;
            }
            
            //为2时先弹出确认对话框
            if (2 == openActivity.getStepIndex()) {
            	 showConfirmDialog();
            } else {
                submitPassword(tradePwd, tradeConfirm,capitalPwd, capitalConfirm);
            }
        }
    }

    /**
     * 初始化
     * @param view 根视图
     */
    void bindViews(View view) {
        descText1 = (TextView) view.findViewById(R.id.tv_desc1);
        tradePwdLabel = (TextView) view.findViewById(R.id.tv_tradepwd);
        tradeConfirmLabel = (TextView) view.findViewById(R.id.tv_tradeconfirm);
        descText2 = (TextView) view.findViewById(R.id.tv_desc2);
        capitalPwdLabel =(TextView) view.findViewById(R.id.tv_capitalpwd);
        capitalConfirmLabel = (TextView) view.findViewById(R.id.tv_capitalconfirm);
        tradePwdEdit = (EditText) view.findViewById(R.id.et_tradepwd);
        tradeConfirmEdit = (EditText) view.findViewById(R.id.et_tradeconfirm);
        capitalLayout = (LinearLayout)view.findViewById(R.id.captial_layout);
        capitalPwdEdit = (EditText) view.findViewById(R.id.et_capitalpwd);
        capitalConfirmEdit = (EditText) view.findViewById(R.id.et_capitalconfirm);
        sameCheckBox = (CheckBox) view.findViewById(R.id.cb_same);
        // Registering the listener before setChecked(true) lets that call run it when it changes
        // the state, hiding the capital layout from the start.
        sameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// GONE removes the capital fields from the layout entirely while the box is
				// checked; unchecking shows them again.
				capitalLayout.setVisibility(isChecked?View.GONE:View.VISIBLE);
				
			}
		});
        sameCheckBox.setChecked(true);
        setSameText = (TextView) view.findViewById(R.id.tv_set_same);
        nextButton = (TextView) view.findViewById(R.id.tv_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both events are recorded before validation, so clicks are counted whether or not
                // they pass; the second one only when the box is checked.
                Analytics.onEvent("160067");

                boolean checked = sameCheckBox.isChecked();
                if (checked) {
                    Analytics.onEvent("160066");
                }

                onNextClick();
            }
        });
        // Only the two main password fields are watched; the confirmation fields get no
        // weak-password warnings.
        tradePwdEdit.addTextChangedListener(tradePwdWatcher);
        capitalPwdEdit.addTextChangedListener(capitalPwdWatcher);

        // onNextClick reads the step index through this cast to OpenAccountActivity, so the
        // fragment must be hosted by that activity.
        openActivity = (OpenAccountActivity) getActivity();
    }

    /**
     * 交易密码输入监听器
     */
    private TextWatcher tradePwdWatcher = new TextWatcher() {

        int length =0;
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            length = s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            length = s.length();
            // The checks run only when the untrimmed length is exactly 6, and again on every edit
            // that lands on 6. At most one warning is posted, tried in this order: ID number,
            // phone number, all characters the same, ascending, descending.
            if (length == 6) {
                // The stored ID and phone numbers are read on each check; a value that fails
                // isNotEmpty skips its check.
                String idNum = PreferencesHelper.getIdNum(getActivity());
                String phoneNum = PreferencesHelper.getPhoneNum(getActivity());
                String password = tradePwdEdit.getText().toString().trim();
                // contains tests whether the password appears anywhere inside the stored number; a
                // stored phone number ending in 345678 flags the password 345678.
                if (StringValidator.isNotEmpty(idNum) && idNum.contains(password)) {
                    EventBus.getDefault()
                            .post(new TextPayload("交易密码过于简单，身份证号码一部分不安全！"));
                } else if (StringValidator.isNotEmpty(phoneNum) && phoneNum.contains(password)) {
                    EventBus.getDefault()
                            .post(new TextPayload("交易密码过于简单，手机号码一部分不安全！"));
                } else if (StringValidator.isAllSameChar(password)) {
                    EventBus.getDefault()
                            .post(new TextPayload("交易密码过于简单，全部一样不安全！"));
                } else if (StringValidator.isAscending(password)) {
                    EventBus.getDefault()
                            .post(new TextPayload("交易密码过于简单，顺序递增不安全！"));
                } else if (StringValidator.isDescending(password)) {
                    EventBus.getDefault()
                            .post(new TextPayload("交易密码过于简单，顺序递减不安全！"));
                }
            }
        }
    };
    /**
     * 资金密码输入监听器
     */
    private TextWatcher capitalPwdWatcher = new TextWatcher() {

    	int length =0;
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        	length = s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            length = s.length();
            // Same checks and order as the trade watcher, applied to the capital field with
            // messages worded for it; the field stays watched while hidden.
            if (length == 6) {
                String idNum = PreferencesHelper.getIdNum(getActivity());
                String phoneNum = PreferencesHelper.getPhoneNum(getActivity());
                String password = capitalPwdEdit.getText().toString().trim();
                if (StringValidator.isNotEmpty(idNum) && idNum.contains(password)) {
                    EventBus.getDefault()
                            .post(new TextPayload("资金密码过于简单，身份证号码一部分不安全！"));
                } else if (StringValidator.isNotEmpty(phoneNum) && phoneNum.contains(password)) {
                    EventBus.getDefault()
                            .post(new TextPayload("资金密码过于简单，手机号码一部分不安全！"));
                } else if (StringValidator.isAllSameChar(password)) {
                    EventBus.getDefault()
                            .post(new TextPayload("资金密码过于简单，全部一样不安全！"));
                } else if (StringValidator.isAscending(password)) {
                    EventBus.getDefault()
                            .post(new TextPayload("资金密码过于简单，顺序递增不安全！"));
                } else if (StringValidator.isDescending(password)) {
                    EventBus.getDefault()
                            .post(new TextPayload("资金密码过于简单，顺序递减不安全！"));
                }
            }
        }
    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh view is inflated and bound on every call, so the checkbox returns to checked and
        // all listeners are attached anew.
        View contentView = inflater.inflate(R.layout.fragment_account_open_setpassword,
                container, false);
        bindViews(contentView);

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.onEvent("160065");
        postTitleRes(R.string.openaccount_setpassword);

        // When the flow is marked rejected, the next button gets a different label; otherwise it
        // keeps the label from the layout.
        if (isRejected()) {
            nextButton.setText(R.string.button_next_rejected);
        }

        // Reports step 3 to the base class each time the screen resumes, along with the title
        // above.
        postStep(3);
    }
}
