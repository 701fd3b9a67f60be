/*
 * Shows the outcome of a fund risk survey in one of two layouts that are both built up front. init
 * inflates a match layout, with five level circles and re-evaluate and continue-buy buttons, and a
 * mismatch layout, with the user and fund levels and a re-evaluate button, and wires every click
 * once. setView then stores the submitted info, fills the layout that isRiskMatch selects and
 * installs it as content, so it must run after init and can be called again to switch results.
 * Button clicks pass the dialog and the last stored info to the listener, while the close icons
 * only dismiss.
 */
package com.cylelor.app.financial.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.model.FundSurveySubmitInfo;

import java.util.ArrayList;
import java.util.List;

public class FundRiskEvaluateResultDialog extends CommonDialog {
    /**
     * Holds the five circle indicators in layout order: index i stands for level i+1, and setView
     * gives the filled drawable to exactly one of them.
     */
    private List<ImageView> imageViewList;
    private OnRiskEvaluateDialogListener onRiskEvaluateDialogListener;
    private View successView;
    private TextView tvMyLevelForSuccess;
    private View failedView;
    private TextView tvMyLevel;
    private TextView tvFundLevel;

    /**
     * Holds the result from the last setView call and is passed back in every listener call; it
     * stays null until setView runs, so a click before that delivers null.
     */
    private FundSurveySubmitInfo info;

    /**
     * Both layouts use this, so switching between them keeps the same full-width, fixed-height
     * frame.
     */
    private ViewGroup.LayoutParams layoutParams;

    public FundRiskEvaluateResultDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();

        setCustomTheme();

        //success
        successView = View.inflate(getContext(), R.layout.dialog_fund_risk_evaluate_result, null);
        Button btnReEvaluateForSuccess = (Button) successView.findViewById(R.id.btnReEvaluateForSuccess);
        Button btnContinueBuy = (Button) successView.findViewById(R.id.btnContinueBuy);
        tvMyLevelForSuccess = (TextView) successView.findViewById(R.id.tvMyLevelForSuccess);

        imageViewList = new ArrayList<>(5);
        imageViewList.add((ImageView) successView.findViewById(R.id.imgCircle_1));
        imageViewList.add((ImageView) successView.findViewById(R.id.imgCircle_2));
        imageViewList.add((ImageView) successView.findViewById(R.id.imgCircle_3));
        imageViewList.add((ImageView) successView.findViewById(R.id.imgCircle_4));
        imageViewList.add((ImageView) successView.findViewById(R.id.imgCircle_5));

        final ImageView ivClose = (ImageView) successView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        //failed
        failedView = View.inflate(getContext(), R.layout.dialog_fund_risk_evaluate_failed, null);
        Button btnReEvaluateForFailed = (Button) failedView.findViewById(R.id.btnReEvaluateForFailed);
        tvMyLevel = (TextView) failedView.findViewById(R.id.tvMyLevel);
        tvFundLevel = (TextView) failedView.findViewById(R.id.tvFundLevel);


        final ImageView ivClose1 = (ImageView) failedView.findViewById(R.id.iv_close);
        ivClose1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Both re-evaluate buttons report the same callback, and neither dismisses the dialog; the
        // listener decides that using the dialog it receives.
        btnReEvaluateForSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRiskEvaluateDialogListener != null) {
                    onRiskEvaluateDialogListener.onReEvaluate(FundRiskEvaluateResultDialog.this, info);
                }
            }
        });

        btnReEvaluateForFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRiskEvaluateDialogListener != null) {
                    onRiskEvaluateDialogListener.onReEvaluate(FundRiskEvaluateResultDialog.this, info);
                }
            }
        });

        btnContinueBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRiskEvaluateDialogListener != null) {
                    onRiskEvaluateDialogListener.onContinueBuy(FundRiskEvaluateResultDialog.this, info);
                }
            }
        });

        // Converts 350 dp to pixels using the 160 dpi baseline. Multiplying first keeps integer
        // precision: densityDpi 480 gives 350*480/160 = 1050 px.
        int height = 350 * metrics.densityDpi / 160;

        layoutParams = new ViewGroup.LayoutParams(metrics.widthPixels, height);
    }

    public void setOnRiskEvaluateDialogListener(OnRiskEvaluateDialogListener onRiskEvaluateDialogListener) {
        this.onRiskEvaluateDialogListener = onRiskEvaluateDialogListener;
    }

    public void setView(FundSurveySubmitInfo info) {
        this.info = info;

        if (info.isRiskMatch()) {
            tvMyLevelForSuccess.setText(info.getMyLevelText());

            // Clamps out-of-range levels to 1..5 so that one circle is always highlighted: 0
            // becomes 1 and 7 becomes 5.
            int level = info.getMyLevel();
            if (level < 1) {
                level = 1;
            } else if (level > 5) {
                level = 5;
            }

            // Resets every circle, not only the chosen one, so reusing the dialog clears the
            // previous highlight; level 3 fills index 2.
            for (int i = 0; i < imageViewList.size(); i++) {
                if (i == (level - 1)) {
                    imageViewList.get(i).setImageResource(R.drawable.timeline_oval);
                } else {
                    imageViewList.get(i).setImageResource(R.drawable.timeline_circle);
                }
            }

            setContentView(successView, layoutParams);
        } else {
            tvMyLevel.setText(info.getMyLevelText());
            // Prefixes the fund level with R, so a fund level of 4 shows as R4.
            tvFundLevel.setText("R" + info.getFundLevel());

            setContentView(failedView, layoutParams);
        }
    }

    /**
     * Callbacks receive the dialog so the listener can dismiss it; onContinueBuy can only come
     * from the match layout.
     */
    public interface OnRiskEvaluateDialogListener {
        void onReEvaluate(Dialog dialog, FundSurveySubmitInfo info);

        void onContinueBuy(Dialog dialog, FundSurveySubmitInfo info);
    }
}
