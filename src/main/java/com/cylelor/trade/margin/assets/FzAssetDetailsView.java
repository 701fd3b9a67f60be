/*
 * Shows six title labels and six value labels from one inflated layout, and lets callers set each
 * label's text. Values 4 to 6 can also be set through a colour formatter, which picks the text
 * colour from the value and builds the displayed text with that colour. Every constructor runs
 * initViews, so the labels are found before any setter can be called.
 */
package com.cylelor.trade.margin.assets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.PriceColorFormatter;

/**
 * 定制的上面的6个textView的布局
 */
public class FzAssetDetailsView extends LinearLayout {

    /**
     * Kept from the constructor so initViews can inflate the layout and read the colour resources.
     */
    private Context context;
    private TextView title1;
    private TextView title2;
    private TextView title3;
    private TextView title4;
    private TextView title5;
    private TextView title6;
    private TextView p_xjzc;
    private TextView p_zqsz;
    private TextView p_zczz;
    private TextView p_ckyk;
    private TextView p_ccyk;
    private TextView p_rqyk;
    private PriceColorFormatter priceColorFormatter;

    public FzAssetDetailsView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FzAssetDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public FzAssetDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Runs last in every constructor, after super, so the inflated children exist when
     * findViewById looks them up. setTextTv1 to setTextTv6 write to the value labels in the order
     * they are looked up here, and setTitle1 to setTitle6 write to the titles.
     */
    private void initViews() {
        inflate(context, R.layout.layout_asset_detals, this);
        title1 = (TextView) findViewById(R.id.title1);
        title2 = (TextView) findViewById(R.id.title2);
        title3 = (TextView) findViewById(R.id.title3);
        title4 = (TextView) findViewById(R.id.title4);
        title5 = (TextView) findViewById(R.id.title5);
        title6 = (TextView) findViewById(R.id.title6);
        p_xjzc = (TextView) findViewById(R.id.xjzc);
        p_zqsz = (TextView) findViewById(R.id.zqsz);
        p_zczz = (TextView) findViewById(R.id.zczz);
        p_ckyk = (TextView) findViewById(R.id.ckyk);
        p_ccyk = (TextView) findViewById(R.id.ccyk);
        p_rqyk = (TextView) findViewById(R.id.rqyk);
        // The three colour resources are read once here and handed to the formatter, which each
        // WithColor setter then uses on every update.
        priceColorFormatter = new PriceColorFormatter(
                context.getResources().getColor(R.color.bg_f21612),
                context.getResources().getColor(R.color.bg_11a611),
                context.getResources().getColor(R.color.bg_7a848a)
        );
    }

    /**
     * Plain setters write the text as given and do not touch the text colour, so a colour set
     * earlier by a WithColor call on the same label stays.
     */
    public void setTextTv1(String msg) {
        p_xjzc.setText(msg);
    }

    public void setTextTv2(String msg) {
        p_zqsz.setText(msg);
    }

    public void setTextTv3(String msg) {
        p_zczz.setText(msg);
    }

    public void setTextTv4(String msg) {
        p_ckyk.setText(msg);
    }
    /**
     * The colour is worked out first because formatChange takes it as input; the same colour is
     * then applied to the label, so the colour and the formatted text come from one value.
     */
    public void setTextTv4WithColor(String msg) {
        int color = priceColorFormatter.colorForValue(msg);
        p_ckyk.setTextColor(color);
        p_ckyk.setText(priceColorFormatter.formatChange(color, msg));
    }

    public void setTextTv5(String msg) {
        p_ccyk.setText(msg);
    }

    public void setTextTv5WithColor(String msg) {
        int color = priceColorFormatter.colorForValue(msg);
        p_ccyk.setTextColor(color);
        p_ccyk.setText(priceColorFormatter.formatChange(color, msg));
    }

    public void setTextTv6(String msg) {
        p_rqyk.setText(msg);
    }

    public void setTextTv6WithColor(String msg) {
        int color = priceColorFormatter.colorForValue(msg);
        p_rqyk.setTextColor(color);
        p_rqyk.setText(priceColorFormatter.formatChange(color, msg));
    }

    public void setTitle1(String msg) {
        title1.setText(msg);
    }

    public void setTitle2(String msg) {
        title2.setText(msg);
    }

    public void setTitle3(String msg) {
        title3.setText(msg);
    }

    public void setTitle4(String msg) {
        title4.setText(msg);
    }

    public void setTitle5(String msg) {
        title5.setText(msg);
    }

    public void setTitle6(String msg) {
        title6.setText(msg);
    }
}
