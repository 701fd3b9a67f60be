/*
 * Bottom dialog that asks the user to confirm a fund redemption, showing the fund name and the
 * number of shares. The close icon and the cancel button only dismiss it. Confirm leaves the
 * dialog open and passes it to OnConfirmListener, so the listener decides when to dismiss.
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

import java.text.DecimalFormat;

public class RedeemConfirmDialog extends BaseDialog {
    private TextView fundNameView;
    private TextView sharesView;
    private ViewGroup.LayoutParams layoutParams;

    private OnConfirmListener confirmListener;

    public RedeemConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        setupWindow();

        View view = View.inflate(getContext(), R.layout.dialog_fund_redeem_confirm, null);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        Button btnConfirm = (Button) view.findViewById(R.id.btnConfirmRedeem);

        fundNameView = (TextView) view.findViewById(R.id.tvFundName);
        sharesView = (TextView) view.findViewById(R.id.tvEntrustShares);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike cancel, confirm does not dismiss. With no listener set, tapping it does
                // nothing.
                if (confirmListener != null)
                    confirmListener.onConfirm(RedeemConfirmDialog.this);
            }
        });

        int w = metrics.widthPixels;
        // Converts 350 dp to pixels, so at densityDpi 320 the panel is 700 px tall and as wide as
        // the screen.
        int h = 350 * metrics.densityDpi / 160;

        layoutParams = new ViewGroup.LayoutParams(w, h);
        setContentView(view, layoutParams);
    }

    /**
     * Formats with grouping and at most two decimals, then appends the 份 suffix. For example,
     * 12345.678 becomes "12,345.68份" and 1000.0 becomes "1,000份". Separators follow the default
     * locale.
     */
    public void setEntrustShares(double shares) {
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.##");
        sharesView.setText(decimalFormat.format(shares) + "份");
    }

    public void setConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    public void setFundName(String fundName) {
        fundNameView.setText(fundName);
    }

    /**
     * Receives the dialog itself, so the implementer can dismiss it after handling the
     * confirmation.
     */
    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }
}
