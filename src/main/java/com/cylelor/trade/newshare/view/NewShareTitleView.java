/*
 * Title bar whose back control closes the hosting Activity and whose title text can be set after
 * inflation.
 */
package com.cylelor.trade.newshare.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class NewShareTitleView extends LinearLayout {
    protected LinearLayout backButton;
    private TextView titleView;

    private Context context;

    public NewShareTitleView(Context context) {
        super(context);
        this.context = context;

    }

    public NewShareTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Runs from onFinishInflate, so backButton and titleView stay null for an instance built in
     * code without inflated children.
     */
    protected void initViews() {
        this.backButton = (LinearLayout) findViewById(R.id.back_group);
        // The click casts the constructor's context to Activity, so this bar must be created with
        // an Activity context.
        this.backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
        titleView = (TextView) findViewById(R.id.title_name);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * titleView must already be set by initViews.
     */
    public void setTitle(String title) {
        this.titleView.setText(title);
    }
}
