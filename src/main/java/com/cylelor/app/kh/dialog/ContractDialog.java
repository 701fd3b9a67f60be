/*
 * Shows a contract in a centred dialog and, on confirm, posts a RiskEvaluationCommit receipt for
 * the shown contract code and version. showContract must run first, because it stores the code and
 * version that submitReceipt sends. Cancel dismisses and calls onCancel; a response with info
 * dismisses and calls onReceiptConfirmed; a failure restores the buttons and shows a toast,
 * leaving the dialog open.
 */
package com.cylelor.app.kh.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.request.RiskEvaluationCommit;
import com.cylelor.app.kh.widget.ContractPageLoader;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;

import java.lang.reflect.Type;

public class ContractDialog extends BaseDialog {

    private final static String TAG = ContractDialog.class.getSimpleName();

    private Button cancelButton;
    private Button confirmButton;

    private ContractPageLoader contentLoader;

    private String contractCode;
    private String contractVersion;

    /**
     * Optional; every use is null-checked, so the dialog still dismisses without one.
     */
    private ContractListener listener;

    public ContractDialog(Context context) {
        super(context);
    }

    /**
     * 提交确认回执，提交期间按钮不可点击
     */
    private void submitReceipt() {
        cancelButton.setClickable(false);
        confirmButton.setClickable(false);
        confirmButton.setText(R.string.submitting);

        // Code and version come from the latest showContract call; the last argument is the
        // literal "0".
        RequestTask commit = KhRequests.createPostRequest(new RiskEvaluationCommit(getContext(), contractCode,
                contractVersion, "0"));
        KhHttpCallback callback = new KhHttpCallback(getContext()) {

            @Override
            public Type getResponseType() {
                // The anonymous TypeToken subclass keeps the generic type
                // KhHttpResponse<StepResult> for Gson, which a plain class literal loses to
                // erasure.
                return new TypeToken<KhHttpResponse<StepResult>>() {
                }.getType();
            }

            @Override
            protected void handleResponse(KhHttpResponse response) {
                super.handleResponse(response);
                // Buttons and label are restored before the info check, so they come back whatever
                // the response holds.
                cancelButton.setClickable(true);
                confirmButton.setClickable(true);
                confirmButton.setText(R.string.i_have_read_and_confirm);
                // Only a response with info dismisses and notifies. Any other response leaves the
                // dialog open to confirm again or cancel.
                if (ContractDialog.this.getContext() != null && response != null && response.getInfo() != null) {
                    ContractDialog.this.dismiss();
                    if (listener != null) {
                        listener.onReceiptConfirmed(response);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                cancelButton.setClickable(true);
                confirmButton.setClickable(true);
                confirmButton.setText(R.string.i_have_read_and_confirm);

                String text;
                // TextUtils.isEmpty covers a null or empty message, which falls back to the
                // risk_evaluation_receipt_failure string, so the toast never shows blank text.
                if (TextUtils.isEmpty(e.getMessage())) {
                    text = ContractDialog.this.getContext().getString(R.string.risk_evaluation_receipt_failure);
                } else {
                    text = e.getMessage();
                }
                Log.e(TAG, text, e);
                Toast.makeText(ContractDialog.this.getContext(), text, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onSuccess(Object o) {
                // Success goes through handleResponse, so the button reset and info check run on
                // this path too.
                handleResponse((KhHttpResponse) o);
            }
        };

        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP).setCallback(callback).setTask(commit).execute();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The window takes the full screen width; the content set below is sized separately.
        setWindowStyle(displayMetrics.widthPixels, Gravity.CENTER, -1);

        View rootView = View.inflate(getContext(), R.layout.dialog_sign_contract, null);

        contentLoader = new ContractPageLoader((FrameLayout) rootView.findViewById(R.id.custom_load_data));
        contentLoader.setLoadMode("contract");

        confirmButton = (Button) rootView.findViewById(R.id.btn_ok);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);

        // 20dp is converted to pixels as 20 * densityDpi / 160, multiplying first to avoid
        // truncation. Example: a 1080x1920 screen at 480 dpi gives 1080 - 60 = 1020 wide and 1920
        // * 4 / 5 = 1536 tall.
        int width = displayMetrics.widthPixels - 20 * displayMetrics.densityDpi / 160;
        int height = displayMetrics.heightPixels * 4 / 5;
        setContentView(rootView, new ViewGroup.LayoutParams(width, height));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContractDialog.this.dismiss();
                if (ContractDialog.this.listener != null) {
                    ContractDialog.this.listener.onCancel();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReceipt();
            }
        });
    }

    public void setListener(ContractListener listener) {
        this.listener = listener;
    }

    public void showContract(String contractCode, String contractVersion) {
        this.contractCode = contractCode;
        this.contractVersion = contractVersion;

        contentLoader.loadContract(contractCode, null);
        show();
    }

    public interface ContractListener {

        /**
         * Called only for a response whose info is non-null.
         */
        void onReceiptConfirmed(final KhHttpResponse<StepResult> response);

        void onCancel();

    }
}
