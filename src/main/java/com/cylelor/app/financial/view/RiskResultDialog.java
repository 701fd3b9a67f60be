/*
 * Bottom dialog that shows the result of a risk survey in one of two prepared layouts. In the
 * match layout, one of five circles is highlighted at the user's level. In the mismatch layout,
 * the user's level is shown next to the fund's level. Both layouts are inflated once in initView,
 * and showResult chooses which one becomes the content, so it has to be called to give the dialog
 * any content. The re-evaluate and continue buttons pass the dialog and the last shown survey info
 * to RiskEvaluateListener.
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

public class RiskResultDialog extends BaseDialog {
    private RiskEvaluateListener listener;
    private View resultView;
    private View failedView;

    private List<ImageView> circles;
    private TextView myLevelSuccessView;

    private ViewGroup.LayoutParams layoutParams;
    private FundSurveySubmitInfo surveyInfo;

    private TextView fundLevelView;
    private TextView myLevelView;

    public RiskResultDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        setupWindow();

        // 适合的
        resultView = View.inflate(getContext(), R.layout.dialog_fund_risk_evaluate_result, null);

        Button btnReEvaluateForSuccess = (Button) resultView.findViewById(R.id.btnReEvaluateForSuccess);
        Button btnContinueBuy = (Button) resultView.findViewById(R.id.btnContinueBuy);

        myLevelSuccessView = (TextView) resultView.findViewById(R.id.tvMyLevelForSuccess);
        // The order of this list is the level order: index 0 stands for level 1 and index 4 for
        // level 5. showResult relies on this ordering.
        circles = new ArrayList<ImageView>(5);
        circles.add((ImageView) resultView.findViewById(R.id.imgCircle_1));
        circles.add((ImageView) resultView.findViewById(R.id.imgCircle_2));
        circles.add((ImageView) resultView.findViewById(R.id.imgCircle_3));
        circles.add((ImageView) resultView.findViewById(R.id.imgCircle_4));
        circles.add((ImageView) resultView.findViewById(R.id.imgCircle_5));
        ImageView iv_close_success = (ImageView) resultView.findViewById(R.id.iv_close);
        iv_close_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 不适合
        failedView = View.inflate(getContext(), R.layout.dialog_fund_risk_evaluate_failed, null);
        Button btnReEvaluteForFailed = (Button) failedView.findViewById(R.id.btnReEvaluateForFailed);
        myLevelView = (TextView) failedView.findViewById(R.id.tvMyLevel);
        fundLevelView = (TextView) failedView.findViewById(R.id.tvFundLevel);
        ImageView iv_close = (ImageView) failedView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // None of the action buttons dismiss the dialog themselves, so the listener decides
        // whether it closes. Only the close icons dismiss it directly.
        btnReEvaluateForSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onReEvaluate(RiskResultDialog.this, surveyInfo);
                }
            }
        });

        btnReEvaluteForFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onReEvaluate(RiskResultDialog.this, surveyInfo);
                }
            }
        });

        btnContinueBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onContinueBuy(RiskResultDialog.this, surveyInfo);
                }
            }
        });

        // The shared layout params are created here but applied only in showResult. At densityDpi
        // 480 the height is 1050 px.
        final int h = metrics.densityDpi * 350 / 160;
        layoutParams = new ViewGroup.LayoutParams(metrics.widthPixels, h);
    }

    /**
     * surveyInfo must not be null, because isRiskMatch() is called on it straight away. It is
     * stored so that later button clicks report the same object. Each call swaps the content view,
     * so the dialog can switch between the two layouts.
     */
    public void showResult(FundSurveySubmitInfo surveyInfo) {
        this.surveyInfo = surveyInfo;
        if (surveyInfo.isRiskMatch()) {
            myLevelSuccessView.setText(surveyInfo.getMyLevelText());
            int level = surveyInfo.getMyLevel();
            // Out-of-range levels are clamped so that exactly one circle is highlighted. For
            // example, a level of 0 highlights the first circle and 7 highlights the fifth.
            if (level < 1) {
                level = 1;
            } else if (level > 5) {
                level = 5;
            }

            for (int i = 0; i < circles.size(); i++) {
                if (i == level - 1) {
                    circles.get(i).setImageResource(R.drawable.timeline_oval);
                } else {
                    circles.get(i).setImageResource(R.drawable.timeline_circle);
                }
            }
            setContentView(resultView, layoutParams);
        } else {
            myLevelView.setText(surveyInfo.getMyLevelText());
            // The fund level number gets an R prefix, so a fund level of 3 shows as "R3".
            fundLevelView.setText("R" + surveyInfo.getFundLevel());

            setContentView(failedView, layoutParams);
        }
    }

    public void setListener(RiskEvaluateListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the dialog, so the implementer can dismiss it, along with the survey
     * info from the latest showResult call.
     */
    public interface RiskEvaluateListener {
        void onReEvaluate(Dialog dialog, FundSurveySubmitInfo surveyInfo);

        void onContinueBuy(Dialog dialog, FundSurveySubmitInfo surveyInfo);
    }

}
