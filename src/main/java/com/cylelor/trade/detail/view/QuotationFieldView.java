package com.cylelor.trade.detail.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.util.StringUtils2;

import java.util.HashMap;

/**
 * One quote field shown as a name and a value; the name is also the key used to look up the value
 * in the map given to setValues.
 */
public class QuotationFieldView extends LinearLayout {

    protected Context context;
    private TextView nameView;
    private TextView valueView;

    public QuotationFieldView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    protected void initView() {
        View layout = inflate(context, R.layout.stock_quotation_detail_field_view, this);
        layout.setBackgroundColor(ResourceManager.getColorValue("bg_faf8f5"));
        nameView = (TextView) layout.findViewById(R.id.quotation_field_name);
        valueView = (TextView) layout.findViewById(R.id.quotation_field_value);
        valueView.setTextColor(ResourceManager.getColorValue("normal_edittext_color"));
    }

    /**
     * Text that StringUtils2.isEmpty accepts is shown as "--".
     */
    protected void setTextOrDash(TextView view, String text) {
        if (StringUtils2.isEmpty(text)) {
            view.setText("--");
        } else {
            view.setText(text);
        }
    }

    /**
     * The view's tag is the key, and an entry has the form "text;colorCode". For example,
     * "12.30;1" shows 12.30 in red. An entry with no ";" keeps the current color, and a key absent
     * from the map leaves the text unchanged.
     */
    protected void setTextFromMap(TextView view, HashMap<String, String> map) {
        if (map == null) {
            setTextOrDash(view, "--");
        } else {
            Object tag = view.getTag();

            if (tag == null || !(tag instanceof String) || "" == tag) {
                view.setText("");
            } else {
                if (map.get(tag) != null) {
                    String[] array = map.get(tag).split(";");
                    setTextOrDash(view, array[0]);

                    if (2 == array.length) {
                        setValueColor(array[1], view);
                    }
                }
            }
        }
    }

    public void setName(String name) {
        nameView.setText(name == null ? "" : name);
        // The value view's tag becomes the lookup key for setTextFromMap; a null name stores "",
        // which shows blank text.
        valueView.setTag(name == null ? "" : name);
    }

    protected void setValueColor(String value, TextView view) {

        //价格颜色：0表示默认色，1表示红色，其他表示绿色
        if ("0".equals(value)) {
            view.setTextColor(ResourceManager.getColorValue("normal_edittext_color"));
        } else if ("1".equals(value)) {
            view.setTextColor(ResourceManager.getColorValue("colligate_head_view_detail_data_color_red"));
        } else {
            view.setTextColor(ResourceManager.getColorValue("colligate_head_view_detail_data_color_green"));
        }
    }

    public void setValues(HashMap<String, String> map) {
        setTextFromMap(valueView, map);
    }
}
