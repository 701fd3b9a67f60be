/*
 * Order header that shows the end date and the days left until expiry, with the day count and its
 * trailing text tinted by the data's color. An "order now" row opens the validity selection
 * screen. The header hides itself once its views are bound, and only setData shows it, so it stays
 * gone until header data is supplied.
 */
package com.cylelor.trade.detail.settings;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.level2.order.data.Level2OrderListHeaderData;

public class Level2OrderListHeader extends LinearLayout {
    private TextView expireLabel;
    private TextView expireDateText;
    private TextView expireAppendixText;
    private LinearLayout orderNowLayout;
    /**
     * Stored by every constructor and used to start the validity selection screen.
     */
    private Context context = null;

    public Level2OrderListHeader(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public Level2OrderListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    public Level2OrderListHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        inflate(getContext(), R.layout.level2_order_list_header, this);
        bindViews();
    }

    private void bindViews() {
        expireLabel = (TextView) findViewById(R.id.tv_level2_expire);
        expireDateText = (TextView) findViewById(R.id.tv_level2_expire_date);
        expireAppendixText = (TextView) findViewById(R.id.tv_level2_expire_date_appendix);

        // hidden until setData is called
        setVisibility(GONE);

        orderNowLayout = (LinearLayout) findViewById(R.id.ll_order_now);
        orderNowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the screen from the stored context only when that context is non-null.
                if (context != null) {
                    context.startActivity(new Intent(
                            getContext(),
                            Level2SelectValidityActivity.class
                    ));
                }
            }
        });
    }

    /**
     * Each call makes the header visible. Data must be non-null, since every field is read from it
     * without a check.
     */
    public void setData(Level2OrderListHeaderData data) {
        setVisibility(VISIBLE);
        expireLabel.setText(data.getEndDate());
        // The day count is an int, converted to text here.
        expireDateText.setText(String.valueOf(data.getExpireDays()));
        // The same color value is applied to the day count and to the text after it, so the two
        // always match.
        expireDateText.setTextColor(data.getColorValue());
        expireAppendixText.setTextColor(data.getColorValue());
    }
}
