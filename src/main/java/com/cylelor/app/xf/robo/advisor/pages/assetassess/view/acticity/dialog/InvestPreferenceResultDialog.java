/*
 * Shows the outcome of a risk questionnaire in a dialog: the user's risk level text plus a scale
 * of all levels with the user's level marked. initView inflates the layout and looks up the views,
 * so setGenerateListener, setReevaluateListener and showResult all rely on it having run. The
 * close button dismisses the dialog. showResult fills the views and then shows the dialog itself.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetassess.view.acticity.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskCommit;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskCommitInfo;
import com.cylelor.app.xf.robo.advisor.pages.asset.evaluation.widget.InvestPreferenceView;
import com.cylelor.app.xf.robo.advisor.pages.dialog.BaseDialog;

import java.util.List;

public class InvestPreferenceResultDialog extends BaseDialog {
    private TextView resultView;
    private Button reevaluateButton;
    private Button generateButton;
    private InvestPreferenceView preferenceView;

    public InvestPreferenceResultDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        this.setHeightPercent(80);
        View view = View.inflate(context, R.layout.dialog_invest_preference_result, null);
        this.setContentView(view);
        // Looked up through the dialog after setContentView, since the dialog's views can only be
        // found once content is set.
        ImageButton closeButton = (ImageButton) this.findViewById(R.id.ib_close);
        resultView = (TextView) view.findViewById(R.id.tv_your_invest_preference_result);
        reevaluateButton = (Button) view.findViewById(R.id.btn_reevaluate);
        generateButton = (Button) view.findViewById(R.id.btn_generate_config_scheme);
        preferenceView = (InvestPreferenceView) view.findViewById(R.id.invest_preference);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InvestPreferenceResultDialog.this.dismiss();
            }
        });

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Content is set again with explicit params so the dialog spans the full screen width and
        // wraps its height.
        setContentView(view, new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The buttons are looked up in initView, so these setters depend on it having run.
     */
    public void setGenerateListener(View.OnClickListener listener) {
        generateButton.setOnClickListener(listener);
    }

    public void showResult(AssetRiskCommitInfo result) {
        String userRisk = result.getUserLevel();
        List<AssetRiskCommit> riskList = result.getRisks();

        // Falls back to index 0 when userRisk is null or no level matches; with duplicate levels
        // the last match wins. For levels "1", "2", "3" and user level "2", the index is 1.
        int ownRiskIndex = 0;
        String[] risks = new String[riskList.size()];
        for (int i = 0; i < risks.length; ++i) {
            if (userRisk != null && userRisk.equals(riskList.get(i).getLevel())) {
                ownRiskIndex = i;
            }
            risks[i] = result.getRisks().get(i).getMsg();
        }

        // Needs at least one risk entry, since riskList is indexed here unconditionally.
        resultView.setText(riskList.get(ownRiskIndex).getMsg());
        preferenceView.setItems(risks, ownRiskIndex);

        show();
    }

    public void setReevaluateListener(View.OnClickListener listener) {
        reevaluateButton.setOnClickListener(listener);
    }
}
