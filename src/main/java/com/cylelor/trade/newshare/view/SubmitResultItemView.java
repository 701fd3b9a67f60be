/*
 * Shows one submitted stock's name and its code with an exchange suffix, then reveals either the
 * success or the fail status layout. Only the fail layout is clickable, and it passes the tap to
 * the OnHelpClickListener. The listener is read at click time, so it can be set after
 * construction.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.model.PurchaseStock;

public class SubmitResultItemView extends LinearLayout {

    private Context context;
    private OnHelpClickListener helpListener;

    public SubmitResultItemView(Context context, PurchaseStock stock) {
        super(context);
        this.context = context;
        if (stock != null) {
            bindStock(stock);
        }
    }

    private void setTextIfNotNull(TextView text, String string) {
        if (text != null) {
            text.setText(string);
        }
    }

    /**
     * Inflates on each call, so calling it again on the same view adds a second copy of the row
     * contents.
     */
    public void bindStock(PurchaseStock stock) {
        View rootView = inflate(context, R.layout.new_share_submit_result_item_view, this);
        setTextIfNotNull((TextView) rootView.findViewById(R.id.stock_name), stock.getStockName());
        // The constant-first equals accepts a null exchange type: type 1 appends .SH, type 2
        // appends .SZ, anything else appends only a space, and every suffix ends with a space.
        setTextIfNotNull((TextView) rootView.findViewById(R.id.stock_code), stock.getStockCode() + ("1".equals(stock.getExchangeType()) ? ".SH " : "2".equals(stock.getExchangeType()) ? ".SZ " : " "));

        if (stock.isSubmitSuccess()) {
            View layout = rootView.findViewById(R.id.submit_success_status_layout);
            layout.setVisibility(View.VISIBLE);
        } else {
            final View layout = rootView.findViewById(R.id.submit_fail_status_layout);
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (helpListener != null) {
                        helpListener.onHelpClick(layout);
                    }
                }
            });
        }
    }

    public void setHelpOnClickListener(OnHelpClickListener listener) {
        this.helpListener = listener;
    }

    public static interface OnHelpClickListener {
        void onHelpClick(View v);
    }
}
