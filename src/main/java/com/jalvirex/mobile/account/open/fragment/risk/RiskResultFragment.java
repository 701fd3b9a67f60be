/*
 * Shows a contract loaded by the number taken from the fragment's arguments, then lets the user
 * confirm it or redo the risk evaluation. onCreateView sets things up in a fixed order: it binds
 * views, attaches listeners, then loads the contract, because the later steps use the fields set
 * by the earlier ones. Confirming posts contractNo to the server and turns the reply into a
 * StepNavigation event; redo only posts an OperationResult event. The same contractNo field feeds
 * both the page loader and the confirm request.
 */
package com.jalvirex.mobile.account.open.fragment.risk;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.request.RiskConfirmRequest;
import com.cylelor.app.kh.widget.ContractPageLoader;
import com.cylelor.app.openaccount.R;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.CommitQuestionResult;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.OperationResult;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;

import java.lang.reflect.Type;

public class RiskResultFragment extends OpenAccountBaseFragment {
    private static final String TAG = RiskResultFragment.class.getSimpleName();
    private ContractPageLoader loadDataView; // 加载合同数据
    /**
     * Stays null when there are no arguments or no result under "risk_result_key"; the loader and
     * the confirm request then both receive null.
     */
    private String contractNo; // 合同编号
    private Button nextButton; // 下一步按钮
    private Button redoButton; // 重做风测按钮

    /**
     * 创建Fragment所包含的Views
     *
     * @param view 承载views
     */
    private void initViews(View view) {
        loadDataView = new ContractPageLoader(
                (FrameLayout) view.findViewById(R.id.custom_load_data));
        // Set before any loadContract call, because loadContract runs right after this setup.
        loadDataView.setLoadMode("contract");
        nextButton = (Button) view.findViewById(R.id.btn_next);
        redoButton = (Button) view.findViewById(R.id.btn_redo);
    }

    /**
     * 为Fragment中views绑定监听器
     */
    private void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The analytics event and the request are both skipped when checkNetwork returns
                // false.
                if (checkNetwork()) {
                    Analytics.onEvent("160075");
                    submitRiskConfirm();
                }
            }
        });

        redoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onEvent("160076");
                // Carries no payload; whatever subscribes to OperationResult decides how the redo
                // happens.
                EventBus.getDefault().post(new OperationResult());
            }
        });
    }

    private void loadContract() {
        // Arguments are optional, so each lookup is guarded before contractNo is read.
        if (getArguments() != null) {
            CommitQuestionResult result = (CommitQuestionResult) getArguments()
                    .getSerializable("risk_result_key");
            if (result != null) {
                contractNo = result.getContractNo();
            }
        }
        // Called even when contractNo is null, with null as the second argument.
        loadDataView.loadContract(contractNo, null);
    }

    private void submitRiskConfirm() {
        RequestTask requestTask = KhRequests
                .createPostRequest(new RiskConfirmRequest(getContext(), contractNo, ""));

        new HttpRequest.RequestBuilder()
                .type(RequestType.HTTP)
                .callback(new KhHttpCallback(getContext()) {

                    @Override
                    public Type getResponseType() {
                        return new TypeToken<KhHttpResponse<StepResult>>() {
                        }.getType();
                    }

                    @Override
                    protected void handleResponse(KhHttpResponse response) {
                        super.handleResponse(response);
                        // Once detached the fragment has no context, so the dialog dismissal and
                        // navigation are skipped.
                        if (RiskResultFragment.this.getContext() != null) {
                            dismissProgressDialog();

                            // A null response only dismisses the progress dialog and posts no
                            // navigation, leaving the user on this screen.
                            if (response != null) {
                                if (!TextUtils.isEmpty(response.getLocation())) {
                                    EventBus.getDefault().post(
                                            new StepNavigation(response.getLocation(), response
                                                    .getReject(), (StepResult) response
                                                    .getInfo()));
                                } else { // 某些时候next并没有返回下一步的路由地址，需要用户再次进行风测调查
                                    EventBus.getDefault().post(
                                            new StepNavigation(new RiskEvaluationFragment()));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG,
                                TextUtils.isEmpty(e.getMessage()) ? "interface(survey risk confirm) failure"
                                        : e.getMessage());
                        if (RiskResultFragment.this.getContext() != null) {
                            dismissProgressDialog();
                            showToastOrRes(e.getMessage(), R.string.operate_failure);
                        }
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        handleResponse((KhHttpResponse) o);
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        showInProgress();
                    }
                }).task(requestTask).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containView = inflater.inflate(R.layout.fragment_account_open_riskevaluation_result,
                container, false);
        initViews(containView);
        bindListeners();
        // Must follow initViews, which creates loadDataView.
        loadContract();
        return containView;
    }

    @Override
    public void onResume() {
        super.onResume();
        postTitleRes(R.string.openaccount_riskevaluation);
        // Reports step 0 to the host each time the screen resumes.
        postStep(0);
    }
}
