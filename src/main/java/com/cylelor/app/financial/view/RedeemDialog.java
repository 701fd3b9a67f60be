/*
 * A confirmation dialog on BaseDialog that shows a product, an account and an amount as plain
 * text, with a close icon and one bottom button. initView inflates the layout, keeps the three
 * text views for the setters, and installs the view at full screen width and 250 dp high. The
 * bottom button dismisses first and then passes this dialog to the ConfirmListener; the close icon
 * does not call the listener. The setters only set text, so callers format values beforehand, and
 * the setters need initView to have run.
 */
package com.cylelor.app.financial.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.financial.AppResources;
import com.cylelor.app.financial.view.dialog.ConfirmListener;

public class RedeemDialog extends BaseDialog {
    private ImageView closeView;
    private TextView productView;
    private TextView accountView;
    private TextView amountView;
    private Button bottomButton;

    private ConfirmListener listener;

    public RedeemDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        setupWindow();

        View view = View.inflate(getContext(), AppResources.Layout2.dialog_redeem, null);
        closeView = (ImageView) view.findViewById(AppResources.Id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        productView = (TextView) view.findViewById(AppResources.Id.tv_financialProduct);
        accountView = (TextView) view.findViewById(AppResources.Id.tv_tradeAccount);
        amountView = (TextView) view.findViewById(AppResources.Id.tv_redeemAmount);
        bottomButton = (Button) view.findViewById(AppResources.Id.btn_bottom);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the listener, so the listener sees the dialog already
                // closed.
                dismiss();
                if (listener != null) {
                    listener.onConfirm(RedeemDialog.this);
                }
            }
        });

        int width = metrics.widthPixels;
        // Converts 250 dp to pixels; integer division truncates, so 250 * 420 / 160 = 656.25
        // becomes 656.
        int height = (250 * metrics.densityDpi) / 160;
        setContentView(view, new ViewGroup.LayoutParams(width, height));
    }

    public void setListener(ConfirmListener value) {
        listener = value;
    }

    public void setProduct(CharSequence product) {
        productView.setText(product);
    }

    public void setAccount(CharSequence account) {
        accountView.setText(account);
    }

    public void setAmount(CharSequence amount) {
        amountView.setText(amount);
    }
}
