/*
 * Renders one selectable subscription period with its price. The constructor inflates the item
 * layout, shows duration and current price, and keeps price, product id and duration in fields. As
 * a Checkable it mirrors the inner CheckBox. Checking through setChecked broadcasts an Intent
 * carrying those three values and recolours the row with the agree colour. Unchecking restores the
 * plain border and the title colour.
 */
package com.cylelor.trade.detail.settings;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.level2.order.data.Level2OrderValidityData;

public class Level2OrderValidityView extends LinearLayout implements Checkable {

    private Context context = null;
    private RelativeLayout layout;
    private TextView durationView = null;
    private TextView durationAppendixView = null;
    private TextView currentPriceView = null;
    private CheckBox checkBox;
    private TextView payFontView;
    /**
     * The action for the selection broadcast. A receiver must register for exactly this string to
     * get the currentPrice, productId and duration extras.
     */
    private final String action = "com.cylelor.trade.detail.settings";
    private String currentPrice = null;
    private String productId =null;
    private String duration =null;


    public Level2OrderValidityView(Context context, Level2OrderValidityData data) {
        super(context);
        this.context = context;

        // 加载view
        initView(context);
        // 设置view的内容
        durationView.setText(data.getDuration());
        currentPriceView.setText(data.getCurrentPrice());
        // 设置view的样式
        durationView.setTextColor(getResources().getColor(R.color.level2_sevice_agreement_title));
        durationAppendixView.setTextColor(getResources().getColor(R.color.level2_sevice_agreement_title));
        //获取价格
        currentPrice = data.getCurrentPrice();
        productId = data.getId();
        duration = data.getDuration();
    }

    /**
     * 设置选择的样式
     */
    private void setSelectedStyle() {
        // Selected rows use the same border drawable as the selected state in
        // Level2OrderPrivilegeView, and all four texts switch to the agree colour.
        layout.setBackgroundResource(R.drawable.level2_select_validity_hoke_background);
        durationView.setTextColor(getResources().getColor(R.color.level2_sevice_agreement_agree));
        durationAppendixView.setTextColor(getResources().getColor(R.color.level2_sevice_agreement_agree));
        currentPriceView.setTextColor(getResources().getColor(R.color.level2_sevice_agreement_agree));
        payFontView.setTextColor(getResources().getColor(R.color.level2_sevice_agreement_agree));


    }

    /**
     * 加载view
     */
    private void initView(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.level2_order_validity_item, this, true);

        durationView = (TextView) view.findViewById(R.id.tv_duration);
        durationAppendixView = (TextView) view.findViewById(R.id.tv_duration_appendix);
        currentPriceView = (TextView) view.findViewById(R.id.tv_current_price);
        layout = (RelativeLayout) view.findViewById(R.id.rl_select_validity);
        checkBox = (CheckBox) view.findViewById(R.id.check_box_select);
        payFontView = (TextView) view.findViewById(R.id.tv_pay_font);
    }

    /**
     * 设置未选中的样式
     */
    private void setUnselectedStyle() {
        layout.setBackgroundResource(R.drawable.level2_select_validity_background);

        durationView.setTextColor(getResources().getColor(R.color.level2_sevice_agreement_title));
        durationAppendixView.setTextColor(getResources().getColor(R.color.level2_sevice_agreement_title));
        currentPriceView.setTextColor(getResources().getColor(R.color.level2_sevice_agreement_title));
        payFontView.setTextColor(getResources().getColor(R.color.level2_sevice_agreement_title));
    }

    /**
     * 判断是否选中
     */
    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void setChecked(boolean b) {
        checkBox.setChecked(b);
        // A broadcast goes out on every setChecked(true), even when the box was already checked,
        // so repeated calls send repeated intents. The Intent names only the action and no target
        // component.
        if(checkBox.isChecked()){
            //设置价格广播
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("currentPrice",currentPrice);
            intent.putExtra("productId",productId);
            intent.putExtra("duration",duration);
            // The broadcast is sent through the Context given to the constructor, before the
            // selected style is applied.
            context.sendBroadcast(intent);
            setSelectedStyle();
        } else {
            setUnselectedStyle();
        }
    }

    @Override
    public void toggle() {
        // This flips only the CheckBox. Nothing is broadcast and the row's colours and border are
        // not changed.
        checkBox.toggle();
    }

}
