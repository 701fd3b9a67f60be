/*
 * Shows the risk-evaluation receipt step of the account-opening flow. Once the view is created, it
 * fetches RiskEvaluationInfo by POST, unless the field already caches it. A progress dialog shows
 * while the request runs. It then opens a ContractDialog with the contract number and receipt ids.
 * The dialog's outcome is posted on the default EventBus: confirmation becomes a StepNavigation
 * and cancel becomes an OperationResult.
 */
package com.cylelor.app.kh.receipt;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.resources.R;
import com.cylelor.app.kh.dialog.ContractDialog;
import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.request.RiskEvaluationRequest;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.RiskEvaluationInfo;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.OperationResult;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class RiskEvaluationReceiptFragment extends OpenAccountBaseFragment {

    private static final String TAG = RiskEvaluationReceiptFragment.class.getSimpleName();
    /**
     * Set after the first successful fetch, so a recreated view of the same fragment instance
     * shows the dialog without requesting again.
     */
    private RiskEvaluationInfo riskEvaluationInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_risk_evaluation_receipt, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        postTitleRes(R.string.risk_evaluation_receipt);
        postStep(0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showReceipt();
    }

    private void showReceiptDialog(RiskEvaluationInfo info) {
        ContractDialog contractDialog = new ContractDialog(getActivity());
        // Together these stop the back key and outside touches from closing the dialog, leaving
        // the listener callbacks to end it.
        contractDialog.setCancelable(false);
        contractDialog.setCanceledOnTouchOutside(false);
        contractDialog.setListener(new ContractDialog.ContractListener() {
            @Override
            public void onReceiptConfirmed(KhHttpResponse<StepResult> response) {
                // When the response has no location, navigation goes to "result", still carrying
                // the response's reject and info values.
                if (!TextUtils.isEmpty(response.getLocation())) {
                    EventBus.getDefault().post(new StepNavigation(response.getLocation(), response.getReject(), response.getInfo()));
                } else {
                    EventBus.getDefault().post(new StepNavigation("result",response.getReject(),response.getInfo()));
                }
            }

            @Override
            public void onCancel() {
                EventBus.getDefault().post(new OperationResult());
            }
        });
        contractDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // info is never null here: showReceipt passes the cached value only when it is set, and
        // handleResponse checks it first.
        contractDialog.showContract(info.getContractNo(), info.getReceiptIds());
    }

    private void showReceipt() {
        if (riskEvaluationInfo == null) {
            fetchReceiptInfo();
        } else {
            showReceiptDialog(riskEvaluationInfo);
        }
    }

    private void fetchReceiptInfo() {
        RequestTask task = KhRequests.createPostRequest(new RiskEvaluationRequest(getContext()));
        new HttpRequest.RequestBuilder().requestType(RequestType.HTTP).handler(new KhHttpCallback<RiskEvaluationInfo>(getContext()) {
            @Override
            protected void handleResponse(final KhHttpResponse<RiskEvaluationInfo> response) {
                // super saves the response token before any UI work.
                super.handleResponse(response);
                // A null context means the fragment is detached, so it returns without touching
                // dialogs.
                if (getContext() == null) {
                    return;
                }
                dismissProgressDialog();
                // A response without info dismisses the progress dialog and shows nothing. The
                // cache stays null, so the next view creation fetches again.
                if (response == null || response.getInfo() == null) {
                    return;
                }
                riskEvaluationInfo = response.getInfo();
                showReceiptDialog(riskEvaluationInfo);
            }

            @Override
            public Type getResponseType() {
                return new TypeToken<KhHttpResponse<RiskEvaluationInfo>>() {
                }.getType();
            }

            @Override
            public void preExecute() {
                super.preExecute();
                // The progress shown here is dismissed on both the success path and the failure
                // path once the fragment is still attached.
                showInProgress();
            }

            @Override
            public void onFailure(Exception e) {
                // The fallback text is only for the log; the toast gets the raw message together
                // with a fallback string resource.
                String msg = TextUtils.isEmpty(e.getMessage()) ? "get risk evaluation info error" : e.getMessage();
                Log.e(TAG, msg);
                if (getContext() == null) {
                    return;
                }
                dismissProgressDialog();
                showToastOrRes(e.getMessage(), R.string.get_risk_evaluation_info_failure);
            }
        }).task(task).execute();
    }
}
