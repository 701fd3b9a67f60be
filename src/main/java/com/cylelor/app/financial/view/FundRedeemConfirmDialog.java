/*
 * Bottom confirmation dialog for a fund redemption that shows the fund name and share count. Close
 * and cancel only dismiss; confirm hands this dialog to the listener and leaves the dismissing to
 * it.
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

/**
 * 类 名:FundRedeemConfirmDialog <br/>
 * <p/>
 * 用 途:岑溪卖出试算确认弹窗<br/>
 * <p/>
 */
public class FundRedeemConfirmDialog extends CommonDialog {
    private TextView tvFundName;
    private TextView tvEntrustShares;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * The listener is read at click time, so it can be set any time before confirm is tapped.
     */
    private OnFundRedeemConfirmDialogListener listener;

    public FundRedeemConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        setCustomTheme();
        View view = View.inflate(getContext(), R.layout.dialog_fund_redeem_confirm, null);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        Button btnConfirmRedeem = (Button) view.findViewById(R.id.btnConfirmRedeem);
        tvFundName = (TextView) view.findViewById(R.id.tvFundName);
        tvEntrustShares = (TextView) view.findViewById(R.id.tvEntrustShares);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnConfirmRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the confirm button does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onConfirm(FundRedeemConfirmDialog.this);
                }
            }
        });

        // Converts 350 dp to pixels; at densityDpi 320 this is 350 * 320 / 160 = 700.
        int height = 350 * metrics.densityDpi / 160;
        layoutParams = new ViewGroup.LayoutParams(
                metrics.widthPixels,
                height
        );
        setContentView(view, layoutParams);
    }


    public void setOnFundRedeemConfirmDialogListener(OnFundRedeemConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void setFundName(String fundName) {
        tvFundName.setText(fundName);
    }

    public void setRedeemShares(double redeemShares) {
        // Groups thousands, keeps at most two decimals rounding half-even, and uses the default
        // locale's symbols: 12345.678 becomes "12,345.68份" and 1000 becomes "1,000份".
        tvEntrustShares.setText(new DecimalFormat("#,##0.##").format(redeemShares) + "份");
    }

    public interface OnFundRedeemConfirmDialogListener {
        /**
         * The dialog is passed in so the listener can dismiss it.
         */
        void onConfirm(Dialog dialog);
    }
}
