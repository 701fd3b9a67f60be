/*
 * Lets the user log in with an existing financial account: it checks that the account number and
 * trading password are non-empty after trimming, then sends an UpgradeLoginRequest. The request
 * goes through an HttpRequest builder whose KhHttpCallback shows a progress indicator in
 * preExecute and dismisses it in handleResponse or onFailure. A response that carries info is
 * parsed as KhHttpResponse<FinancialAccountInfo>, and onLoginSuccess stores it in
 * OpenAccountActivity with a fresh OpenAccountInfo before posting navigation to the "phone" step.
 * A failure is only logged.
 */
package com.jalvirex.mobile.account.open.fragment.checkphone;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cylelor.app.res.R;
import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.request.UpgradeLoginRequest;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.api.response.model.FinancialAccountInfo;
import com.jalvirex.mobile.account.open.api.response.model.OpenAccountInfo;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;

import java.lang.reflect.Type;

public class FinancialLoginFragment extends OpenAccountBaseFragment {
    /**
     * Log tag used by the request callback's failure handler.
     */
    private static final String TAG = FinancialLoginFragment.class.getSimpleName();

    private EditText accountNoEdit;
    private EditText tradingPasswordEdit;
    private Button loginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_financial_login, container, false);
        accountNoEdit = (EditText) content.findViewById(R.id.et_accountNo);
        tradingPasswordEdit = (EditText) content.findViewById(R.id.et_tradingPassword);
        loginButton = (Button) content.findViewById(R.id.btn_login);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(getActivity(), "clickFinancialLoginButton");

                // Fields are checked in order and only the first empty one is reported; an input
                // of "   " trims to empty, shows the toast and sends no request.
                if (TextUtils.isEmpty(accountNoEdit.getText().toString().trim())) {
                    Toast.makeText(getActivity(), R.string.accountNoNotEmpty, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(tradingPasswordEdit.getText().toString().trim())) {
                    Toast.makeText(getActivity(), R.string.tradingPasswordNotEmpty, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The trimmed text is read again here, so surrounding whitespace is never sent in
                // the request.
                RequestTask requestTask = KhRequests.createPostRequest(
                        new UpgradeLoginRequest(getContext(), accountNoEdit.getText().toString().trim(), tradingPasswordEdit.getText().toString().trim()));
                // The builder collects the type, callback and task, and execute() then starts the
                // request.
                new HttpRequest.RequestBuilder()
                        .type(RequestType.HTTP)
                        .callback(new KhHttpCallback(getContext()) {

                            @Override
                            public void preExecute() {
                                super.preExecute();
                                // The progress indicator shown here is dismissed in handleResponse
                                // or in onFailure.
                                showInProgress();
                            }

                            @Override
                            protected void handleResponse(KhHttpResponse response) {
                                super.handleResponse(response);

                                // getContext() returns null once the fragment is detached, so a
                                // late response touches neither the dialog nor the activity.
                                if (FinancialLoginFragment.this.getContext() != null) {
                                    dismissProgressDialog();

                                    // A response without info dismisses the progress indicator but
                                    // leaves the user on this screen with no message.
                                    if (response != null && response.getInfo() != null) {
                                        onLoginSuccess((FinancialAccountInfo) response.getInfo());
                                    }
                                }
                            }

                            @Override
                            protected void onSuccess(Object o) {
                                // Successful results go through handleResponse, so both paths
                                // share the same context check and dismissal.
                                handleResponse((KhHttpResponse) o);
                            }

                            @Override
                            public Type getResponseType() {
                                // The anonymous TypeToken subclass keeps the full generic type, so
                                // the parsed info is a FinancialAccountInfo and the cast in
                                // handleResponse matches it.
                                return new TypeToken<KhHttpResponse<FinancialAccountInfo>>() {
                                }.getType();
                            }

                            @Override
                            public void onFailure(Exception e) {
                                String msg = "interface(financial upgrade login) failure";
                                // TextUtils.isEmpty is true for both null and "", so the fixed
                                // message is logged whenever the exception carries no text.
                                if (!TextUtils.isEmpty(e.getMessage())) {
                                    msg = e.getMessage();
                                }
                                Log.e(TAG, msg);

                                // Failures only close the progress indicator; nothing is shown to
                                // the user.
                                if (FinancialLoginFragment.this.getContext() != null) {
                                    dismissProgressDialog();
                                }
                            }
                        })
                        .task(requestTask)
                        .execute();
            }
        });

        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        postTitleRes(R.string.financialLogin);
        // Reports step 0, the same step number the welcome fragment posts.
        postStep(0);
        Analytics.trackEvent(getActivity(), "financialLogin");
    }

    private void onLoginSuccess(FinancialAccountInfo financialAccountInfo) {
        Analytics.trackEvent(getActivity(), "financialLoginSuccess");
        OpenAccountActivity activity = (OpenAccountActivity) getActivity();
        // This path sets step index 2, while the welcome "Next" path sets 1; both then navigate to
        // the same "phone" step.
        activity.setStepIndex(2);
        activity.setFinancialAccountInfo(financialAccountInfo);
        activity.setOpenAccountInfo(new OpenAccountInfo());
        EventBus.getDefault().post(new StepNavigation("phone"));
    }
}
