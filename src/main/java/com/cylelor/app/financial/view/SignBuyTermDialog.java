/*
 * A full-width confirmation dialog shows a product name, a trade account and a requested purchase
 * amount, using a layout inflated in init(). The close icon dismisses it. The bottom button passes
 * the dialog itself to the registered confirm listener and leaves dismissing it to that listener.
 * The three setters write straight into views that init() looks up, so they only work after init()
 * has run.
 */
package com.cylelor.app.financial.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.view.listener.OnConfirmListener;

public class SignBuyTermDialog extends CommonDialog {

    private OnConfirmListener onConfirmListener;

    private ImageView ivClose;
    private TextView tvProductName;
    private TextView tvAccountNo;
    private TextView tvApplyBuyAmount;
    private Button btnBottom;

    public SignBuyTermDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        setCustomTheme();
        View view = View.inflate(getContext(), R.layout.dialog_sign_buy_term, null);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvProductName = (TextView) view.findViewById(R.id.tv_financialProduct);
        tvAccountNo = (TextView) view.findViewById(R.id.tv_tradeAccount);
        tvApplyBuyAmount = (TextView) view.findViewById(R.id.tv_applyBuyAmount);
        btnBottom = (Button) view.findViewById(R.id.btn_bottom);
        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping the button does nothing and the dialog stays open.
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(SignBuyTermDialog.this);
                }
            }
        });

        // Converts 250 dp to pixels using the inherited metrics. For example, at densityDpi 480 it
        // gives 250 * 480 / 160 = 750 px, and multiplying before dividing keeps integer precision.
        int height = 250 * metrics.densityDpi / 160;
        // The dialog takes the full screen width and the computed height.
        ViewGroup.LayoutParams vgParams = new ViewGroup.LayoutParams(metrics.widthPixels, height);
        setContentView(view, vgParams);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Needs tvProductName to have been set by init(), as do the other two setters.
     */
    public void setProductName(CharSequence productName) {
        tvProductName.setText(productName);
    }

    public void setAccountNo(CharSequence accountNo) {
        tvAccountNo.setText(accountNo);
    }

    public void setApplyBuyAmount(CharSequence applyBuyAmount) {
        tvApplyBuyAmount.setText(applyBuyAmount);
    }
}
