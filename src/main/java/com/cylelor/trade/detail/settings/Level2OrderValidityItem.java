/*
 * Shows one selectable validity-period row with duration and current price, and implements
 * Checkable so a list can drive selection. The constructor keeps the record's price, id and
 * duration as strings. When setChecked leaves the box checked, the row broadcasts those three
 * values under a fixed action string, so receivers elsewhere learn the chosen period. It then
 * switches to the selected background and text color. Unchecking restores the normal look and
 * sends no broadcast.
 */
package com.cylelor.trade.detail.settings;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.utilities.level2.order.data.Level2OrderValidityData;

/**
 * Level2购买列表中的条目
 *
 */
public class Level2OrderValidityItem extends LinearLayout implements Checkable {


    private Context mContext = null;

    private TextView tv_duration = null;
    private TextView tv_duration_appendix = null;
    private TextView tv_current_price = null;
    private RelativeLayout rl_select_validity;
    private CheckBox check_box_select;
    /**
     * This is the action the selection broadcast carries; a receiver must register for this exact
     * string to hear it.
     */
    private final String MY_ACTION = "com.cylelor.trade.detail.settings";
    private String currentPrice = null;
    private String productId = null;
    private String duration = null;
    private TextView tv_pay_font;

    public Level2OrderValidityItem(Context context, Level2OrderValidityData orderData) {
        super(context);
        mContext = context;

        initViews(context);

        tv_duration.setText(orderData.getDuration());
        tv_current_price.setText(orderData.getCurrentPrice());
        // The initial colors match noChecked only for these two views. The price and pay label
        // keep their layout colors until the first setChecked call.
        tv_duration.setTextColor(getResources().getColor(R.color.level2_txt_color_five));
        tv_duration_appendix.setTextColor(getResources().getColor(R.color.level2_txt_color_five));
        currentPrice = orderData.getCurrentPrice();
        productId = orderData.getId();
        duration = orderData.getDuration();


    }

    private void initViews(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.level2_order_validity_item, this, true);
        tv_duration = (TextView) view.findViewById(R.id.duration);
        tv_duration_appendix = (TextView) view.findViewById(R.id.duration_appendix);
        tv_current_price = (TextView) view.findViewById(R.id.current_Price);
        rl_select_validity = (RelativeLayout) view.findViewById(R.id.level2_select_validity);
        check_box_select = (CheckBox) view.findViewById(R.id.check_box_select);
        tv_pay_font = (TextView) view.findViewById(R.id.pay_font);
    }

    /**
     * 设置选中状态
     *
     * @param checked
     */
    @Override
    public void setChecked(boolean checked) {
        // Every call with true sends a broadcast, even if the row was already checked, so
        // receivers can get repeated notices for one choice.
        check_box_select.setChecked(checked);

        if (check_box_select.isChecked()) {
            Intent intent = new Intent();
            intent.setAction(MY_ACTION);
            // Receivers read these three string extras by these exact keys; each value is whatever
            // the record returned when the row was built.
            intent.putExtra("currentPrice", currentPrice);
            intent.putExtra("productId", productId);
            intent.putExtra("duration", duration);
            mContext.sendBroadcast(intent);

            Checked();
        } else {
            noChecked();
        }
    }

    @Override
    public boolean isChecked() {
        return check_box_select.isChecked();
    }

    /**
     * 切换选中状态
     */
    @Override
    public void toggle() {
        // This flips only the checkbox and does not go through setChecked, so a toggle sends no
        // broadcast and leaves the colors unchanged.
        check_box_select.toggle();
    }

    private void Checked() {

        rl_select_validity.setBackgroundResource(R.drawable.level2_listview_item_content_selected);
        tv_duration.setTextColor(getResources().getColor(R.color.level2_txt_color_four));
        tv_duration_appendix.setTextColor(getResources().getColor(R.color.level2_txt_color_four));
        tv_current_price.setTextColor(getResources().getColor(R.color.level2_txt_color_four));
        tv_pay_font.setTextColor(getResources().getColor(R.color.level2_txt_color_four));

    }

    private void noChecked() {
        rl_select_validity.setBackgroundResource(R.drawable.level2_listview_item_content_normal);
        tv_duration.setTextColor(getResources().getColor(R.color.level2_txt_color_five));
        tv_duration_appendix.setTextColor(getResources().getColor(R.color.level2_txt_color_five));
        tv_current_price.setTextColor(getResources().getColor(R.color.level2_txt_color_five));
        tv_pay_font.setTextColor(getResources().getColor(R.color.level2_txt_color_five));
    }
}
