/*
 * Shows a contract in a centered dialog and, when the user confirms, posts a receipt for it
 * through the HTTP repository. Callers open it with show(contractId, receiptIds), which loads the
 * contract into the embedded web view. The confirm button sends contractNo and receiptIds via
 * RiskEvaluationReceiptPath, and the outcome reaches OnOkCancelListener. Both buttons stay
 * disabled while the request is pending and are enabled again on success or failure.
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

import com.cylelor.app.kaihu.R;
import com.cylelor.app.kh.http.KhHttpHandler;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.ParameterBuilder;
import com.cylelor.app.kh.http.kh.RiskEvaluationReceiptPath;
import com.cylelor.app.kh.widget.WebViewController;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;

import java.lang.reflect.Type;

public class SignContractDialog extends CommonDialog {
    private final static String TAG = SignContractDialog.class.getSimpleName();

    private Button btnCancel;
    private Button btnOk;
    private WebViewController controller;
    private String contractNo;
    private String receiptIds;

    private OnOkCancelListener onOkCancelListener;

    public SignContractDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        // This runs from the CommonDialog constructor, so the views exist before any public method
        // is called. setTheme comes first because it requests a window feature, which fails after
        // setContentView.
        setTheme(metrics.widthPixels, Gravity.CENTER, -1);
        View view = View.inflate(getContext(), R.layout.dialog_sign_contract, null);
        FrameLayout viewContainer = (FrameLayout) view.findViewById(R.id.custom_load_data);
        controller = new WebViewController(viewContainer);
        controller.setType("contract");
        btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        // The width leaves a 20dp margin: on a 1080px, 480dpi screen, 1080 - 20 * 480 / 160 =
        // 1020px. The height is four fifths of the screen, so 1920 * 4 / 5 = 1536px.
        int width = metrics.widthPixels - 20 * metrics.densityDpi / 160;
        int height = metrics.heightPixels * 4 / 5;
        setContentView(view, new ViewGroup.LayoutParams(width, height));

        // 取消按钮
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before onCancel, so the listener sees it already closed.
                dismiss();
                if (onOkCancelListener != null) {
                    onOkCancelListener.onCancel();
                }
            }
        });

        // 确认按钮
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                riskEvaluationReceipt();
            }
        });
    }

    /**
     * Stores the ids that the confirm request reads later; a plain show() leaves them as the
     * previous call set them, or null on first use.
     */
    public void show(String contractId, String receiptIds) {
        this.contractNo = contractId;
        this.receiptIds = receiptIds;
        controller.showContract(contractId, null);
        show();
    }

    /**
     * 点击阅读确认按钮后添加记录;
     */
    @SuppressWarnings("unchecked")
    private void riskEvaluationReceipt() {
        // Locking both buttons blocks a second submit or a cancel while the request is pending;
        // each callback below releases them.
        btnCancel.setClickable(false);
        btnOk.setClickable(false);
        btnOk.setText(R.string.submitting);

        HttpParameter parameter = ParameterBuilder.build(new RiskEvaluationReceiptPath(getContext(),
                contractNo,
                receiptIds,
                "0"
        ));
        new RepoAccess.Builder()
                .RepoType(RepoType.HTTP)
                .ResponseHandler(new KhHttpHandler<StepResult>(getContext()) {
                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<KhHttpResponse<StepResult>>() {
                        }.getType();
                    }


                    @Override
                    protected void onSuccess(KhHttpResponse<StepResult> response) {
                        super.onSuccess(response);
                        btnCancel.setClickable(true);
                        btnOk.setClickable(true);
                        btnOk.setText(R.string.i_have_read_and_confirm);
                        // The listener is called only when the response carries info. The dialog
                        // is dismissed before onOk.
                        if (SignContractDialog.this.getContext() != null && response != null && response.getInfo() != null) {
                            SignContractDialog.this.dismiss();
                            if (onOkCancelListener != null) {
                                onOkCancelListener.onOk(response);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // These are the same release steps as in onSuccess, so the user can retry.
                        btnCancel.setClickable(true);
                        btnOk.setClickable(true);
                        btnOk.setText(R.string.i_have_read_and_confirm);
                        // Falls back to the localized failure text when the exception has no
                        // message, then logs and toasts that text.
                        String str = TextUtils.isEmpty(e.getMessage()) ? SignContractDialog.this.getContext().getString(R.string.risk_evaluation_receipt_failure) : e.getMessage();
                        Log.e(SignContractDialog.TAG, str, e);
                        Toast.makeText(SignContractDialog.this.getContext(), str, Toast.LENGTH_SHORT).show();
                    }
                })
                .Build(parameter)
                .execute();
    }

    /**
     * The listener is optional; with none set, the buttons still dismiss or submit as usual.
     */
    public void setOnOkCancelListener(OnOkCancelListener onOkCancelListener) {
        this.onOkCancelListener = onOkCancelListener;
    }

    public interface OnOkCancelListener {
        void onCancel();

        void onOk(KhHttpResponse<StepResult> response);
    }
}
