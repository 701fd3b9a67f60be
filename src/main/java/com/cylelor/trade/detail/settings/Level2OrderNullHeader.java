/*
 * Empty-order header whose one action is an "order now" row that opens the validity selection
 * screen. It hides itself when its views are bound, and nothing in this class makes it visible
 * again.
 */
package com.cylelor.trade.detail.settings;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cylelor.app.activitystack.R;

public class Level2OrderNullHeader extends RelativeLayout {
    private LinearLayout orderNowLayout;
    /**
     * Stored by every constructor and used to start the validity selection screen.
     */
    private Context context = null;

    public Level2OrderNullHeader(Context context) {
        super(context);
        this.context = context;

        initLayout();
    }

    public Level2OrderNullHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initLayout();
    }

    public Level2OrderNullHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initLayout();
    }

    private void initLayout() {
        inflate(getContext(), R.layout.level2_order_null_header, this);
        bindViews();
    }

    private void bindViews() {
        // hidden by default
        setVisibility(View.GONE);

        orderNowLayout = (LinearLayout) findViewById(R.id.ll_null_order_now);
        // The row opens Level2SelectValidityActivity from the stored context.
        orderNowLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, Level2SelectValidityActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
