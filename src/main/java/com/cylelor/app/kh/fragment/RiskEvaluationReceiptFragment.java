/*
 * Runs the risk evaluation receipt step of account opening. Once the view exists, it fetches
 * RiskEvaluationInfo over HTTP, or reuses the copy held from an earlier fetch. It then opens a
 * SignContractDialog for the contract number and receipt ids in that info. The fetched info is
 * kept in a field, so a later onViewCreated on the same instance skips the request. The dialog's
 * outcome goes to the rest of the flow only through EventBus: confirming posts a ShowFragmentEvent
 * and cancelling posts a BackEvent.
 */
package com.cylelor.app.kh.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.kaihu.R;
import com.cylelor.app.kh.dialog.SignContractDialog;
import com.cylelor.app.kh.http.KhHttpHandler;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.ParameterBuilder;
import com.cylelor.app.kh.http.kh.RiskEvaluationPath;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.RiskEvaluationInfo;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.BackEvent;
import com.jalvirex.mobile.account.open.event.ShowFragmentEvent;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountContentFragment;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

/**
 * RiskEvaluationReceiptFragment
 * <p>
 * 评估回执页面
 *
 */
public class RiskEvaluationReceiptFragment extends OpenAccountContentFragment {

    private final static String TAG = RiskEvaluationReceiptFragment.class.getSimpleName();

    /**
     * Null until the first successful response whose info is non-null. From then on initData uses
     * it directly instead of requesting again.
     */
    private RiskEvaluationInfo riskEvaluationInfo;

    public RiskEvaluationReceiptFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_risk_evaluation_receipt, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title, back and footer state are set again on every resume, not only on creation, so
        // returning to this fragment restores its own header.
        updateTitle(R.string.risk_evaluation_receipt);
        updateBackAndSet();
        updateFooter(0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initData() {

        // The first view creation triggers the request. Later ones on the same instance show the
        // dialog straight from the cached info.
        if (riskEvaluationInfo == null) {

            getRiskEvaluationInfo();

        } else {
            showDialog(riskEvaluationInfo);
        }
    }

    private void getRiskEvaluationInfo() {

        // The one-argument build sends a POST with a map body built from RiskEvaluationPath's
        // endpoint, headers and bodies.
        HttpParameter httpParameter = ParameterBuilder.build(
                new RiskEvaluationPath(getContext())
        );

        new RepoAccess.Builder()
                .RepoType(RepoType.HTTP)
                .ResponseHandler(new KhHttpHandler<RiskEvaluationInfo>(getContext()) {

                    @Override
                    public Type getTypeClass() {
                        // Gson needs the full parameterized type, because
                        // KhHttpResponse<RiskEvaluationInfo> cannot be expressed as a plain class
                        // literal after erasure.
                        return new TypeToken<KhHttpResponse<RiskEvaluationInfo>>() {
                        }.getType();
                    }

                    @Override
                    protected void onSuccess(KhHttpResponse<RiskEvaluationInfo> result) {
                        // The base handler stores the response token in preferences, so later
                        // requests carry it.
                        super.onSuccess(result);
                        // The response can arrive after the fragment is detached. In that case no
                        // dialog is touched and nothing is shown.
                        if (RiskEvaluationReceiptFragment.this.getContext() != null) {
                            dismissProgressDialog();
                            // A null result or null info only closes the progress dialog. No
                            // contract dialog or toast appears, so the user stays on this page.
                            if (result != null && result.getInfo() != null) {
                                riskEvaluationInfo = result.getInfo();
                                showDialog(riskEvaluationInfo);
                            }
                        }
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        // The progress dialog opens before the request runs. It is closed in
                        // onSuccess or onFailure, and only while the fragment is still attached.
                        showProgressDialog();
                    }

                    @Override
                    public void onFailure(final Exception e) {
                        // Logs a fixed message when the exception has no text, so the log line is
                        // never empty.
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "get risk evaluation info error" : e.getMessage());
                        if (RiskEvaluationReceiptFragment.this.getContext() != null) {
                            dismissProgressDialog();
                            // Passes the exception text together with a string resource for this
                            // failure.
                            toast(e.getMessage(), R.string.get_risk_evaluation_info_failure);
                        }
                    }
                })
                .Build(httpParameter)
                .execute();
    }

    /**
     * 显示合同Dialog
     */
    private void showDialog(RiskEvaluationInfo riskEvaluationInfo) {

        SignContractDialog dialog = new SignContractDialog(getActivity());
        // The dialog cannot be cancelled by the back key or by touches outside it, so it closes
        // only through its own OK or cancel actions.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnOkCancelListener(new SignContractDialog.OnOkCancelListener() {
            @Override
            public void onOk(KhHttpResponse<StepResult> response) {

                // Uses the server-given location when present. An empty or null location sends the
                // flow to "result", with the reject and info values passed through either way.
                if (!TextUtils.isEmpty(response.getLocation())) {

                    EventBus.getDefault().post(
                            new ShowFragmentEvent(
                                    response.getLocation(),
                                    response.getReject(),
                                    response.getInfo()
                            ));
                } else {

                    EventBus.getDefault().post(
                            new ShowFragmentEvent(
                                    "result",
                                    response.getReject(),
                                    response.getInfo()
                            ));
                }
            }

            @Override
            public void onCancel() {
                // Cancelling the contract posts a BackEvent tagged with this page's title instead
                // of staying on the receipt page.
                EventBus.getDefault().post(
                        new BackEvent(getString(R.string.risk_evaluation_receipt))
                );
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Hands the dialog the contract number and receipt ids from the info passed in, not
        // necessarily from the field.
        dialog.show(riskEvaluationInfo.getContractNo(), riskEvaluationInfo.getReceiptIds());
    }
}
