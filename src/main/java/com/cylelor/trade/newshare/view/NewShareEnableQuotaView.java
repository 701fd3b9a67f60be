/*
 * Shows the new-share subscription quota for the two exchanges in a frame inflated from a layout,
 * and tracks whether each exchange still lacks a positive quota. loadEnableQuota formats a raw
 * amount with digit grouping and routes it by exchange code to one of two text views. It clears
 * that exchange's limit-free flag when the value parses above zero. getEnableQuota reads the
 * displayed text back without commas, and getNoLimitMessage picks a string resource from the two
 * flags. Tapping the increase-quota area logs an analytics event and opens the rules activity.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.exchange.Exchange;
import com.cylelor.trade.newshare.activity.NewShareSilkBagActivity;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.application.hsactivity.quote.colligate.NumberTextFormatter;

public class NewShareEnableQuotaView extends FrameLayout {

    /**
     * Kept for inflating the layout and for starting the activity from the click listener.
     */
    private Context context;
    protected TextView hEnableQuotaText;
    protected TextView sEnableQuotaText;
    /**
     * Both flags start true and are only ever set to false here, so once a positive quota is
     * loaded the flag stays cleared for the life of the view.
     */
    private boolean huLimitFree = true;
    private boolean shenLimitFree = true;

    public NewShareEnableQuotaView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public NewShareEnableQuotaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public NewShareEnableQuotaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Returns the shown quota with grouping commas removed, e.g. "1,500" becomes "1500"; the
     * placeholder "--" maps to "0", and a code matching neither exchange returns null.
     */
    public String getEnableQuota(String code) {
        String quota = null;
        if(Exchange.ShangHai.getCode().equals(code)) {
            quota = hEnableQuotaText.getText().toString().replace(",", "");
        } else if (Exchange.ShenZhen.getCode().equals(code)) {
            quota = sEnableQuotaText.getText().toString().replace(",", "");
        }
        return "--".equals(quota) ? "0" : quota;
    }

    /**
     * Each constructor calls this, so the two text view fields are set before any public method
     * runs; inflate attaches the layout to this frame, which lets findViewById find its children
     * directly.
     */
    protected void initViews() {
        inflate(context, R.layout.new_share_enable_quota_view, this);
        hEnableQuotaText = (TextView) findViewById(R.id.h_enable_quota);
        sEnableQuotaText = (TextView) findViewById(R.id.s_enable_quota);
        findViewById(R.id.increase_purchase_quota_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(getContext(), "trade_ipo_purchase_rule_page_load_count");
                Intent intent = new Intent();
                intent.putExtra("activity_id", "1-21-4-32-4");
                intent.setClass(context, NewShareSilkBagActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The amount is grouped once before dispatch, then commas are stripped again for the numeric
     * check, e.g. "12000" is shown as "12,000" and parsed back to 12000, which clears the flag.
     */
    public void loadEnableQuota(String code, String enableQuota) {
        final String quota = NumberTextFormatter.groupWholePart(enableQuota);
        Exchange.dispatchByCode(code, new Exchange.ExchangeCallback() {
            @Override
            public void onMatched(Exchange exchange) {
                switch (exchange) {
                    case ShangHai:
                        hEnableQuotaText.setText(quota);
                        try {
                            // Text with a decimal point or any other non-digit throws
                            // NumberFormatException, which is only logged; zero, negative or
                            // unparsable values leave the flag unchanged.
                            if(Long.parseLong(quota.replace(",", "")) > 0) {
                                huLimitFree = false;
                            }
                        } catch (NumberFormatException e) {
                            Log.e("NewShareEnableQuotaView", e.toString());
                        }
                        break;
                    case ShenZhen:
                        sEnableQuotaText.setText(quota);
                        try {
                            if(Long.parseLong(quota.replace(",", "")) > 0) {
                                shenLimitFree = false;
                            }
                        } catch (NumberFormatException e) {
                            Log.e("NewShareEnableQuotaView", e.toString());
                        }
                        break;
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * If both flags are still true, the combined message is used; if only one is true, that
     * exchange's message is used; if neither is true, the result is null, so callers must allow
     * for null.
     */
    public String getNoLimitMessage() {
        String message = null;
        if(huLimitFree && shenLimitFree) {
            message = getResources().getString(R.string.new_share_no_hushen_limit);
        } else if(huLimitFree) {
            message = getResources().getString(R.string.new_share_no_hu_limit);
        } else if(shenLimitFree) {
            message = getResources().getString(R.string.new_share_no_shen_limit);
        }
        return message;
    }

}
