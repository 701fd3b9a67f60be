/*
 * Shows the outcome row for one submitted subscription: the stock name, the code with a ".SH " or
 * ".SZ " suffix, and either a success view or a clickable failure view. Clicks on the failure view
 * are passed to a HelpOnClickListener. When the stock is null, nothing is inflated.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.cylelor.trade.newshare.model.PurchaseStock;

public class NewShareSubmitResultItemView extends LinearLayout {
    private Context mContext;
    /**
     * Read at click time, so it can be set after construction.
     */
    private HelpOnClickListener helpOnClickListener;

    public interface HelpOnClickListener {
        void helpClicked(View view);
    }

    public NewShareSubmitResultItemView(Context context, PurchaseStock stock) {
        super(context);
        mContext = context;
        if (stock != null) {
            initView(stock);
        }
    }

    public void initView(PurchaseStock stock) {
        View contentView = inflate(mContext, 2130968989, this);
        setTextViewValue((TextView) contentView.findViewById(R.id.stock_name), stock.getStockName());
        // Exchange type "1" gives ".SH ", "2" gives ".SZ ", and any other type gives a single
        // space.
        setTextViewValue((TextView) contentView.findViewById(R.id.stock_code), stock.getStockCode() +
                ("1".equals(stock.getExchangeType()) ? ".SH " :
                        ("2".equals(stock.getExchangeType()) ? ".SZ " : " ")));
        if (stock.isSubmitSuccess()) {
            View resultView = contentView.findViewById(R.id.result_success);
            resultView.setVisibility(View.VISIBLE);
        } else {
            final View layout = contentView.findViewById(R.id.result_fail);
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, a click on the failure view does nothing.
                    if (helpOnClickListener != null) {
                        helpOnClickListener.helpClicked(layout);
                    }
                }
            });
        }
    }

    private void setTextViewValue(TextView textView, String value) {
        if (textView != null) {
            textView.setText(value);
        }
    }

    public void setHelpOnClickListener(HelpOnClickListener helpOnClickListener) {
        this.helpOnClickListener = helpOnClickListener;
    }
}
