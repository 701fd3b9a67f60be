/*
 * Fills one home-page entry made of an icon, a title and a description, whose child views are
 * looked up once inflation from a layout finishes.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class NewShareSubscripHomePageView extends LinearLayout {
    private ImageView imageView;
    private TextView titleView;
    private TextView describeView;

    private Context context;

    public NewShareSubscripHomePageView(Context context) {
        super(context);
        this.context = context;
    }

    public NewShareSubscripHomePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The ids must exist in the inflated layout. The setters below use these fields without null
     * checks, so they only work after onFinishInflate has run.
     */
    protected void initViews() {
        imageView = (ImageView) findViewById(R.id.iv_item_image);
        titleView = (TextView) findViewById(R.id.tv_item_title);
        describeView = (TextView) findViewById(R.id.tv_item_describe);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setDescribe(String describeText) {
        this.describeView.setText(describeText);
    }

    public void setImage(int resId) {
        this.imageView.setImageResource(resId);
    }

    public void setTitle(String titleText) {
        this.titleView.setText(titleText);
    }
}
