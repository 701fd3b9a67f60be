/*
 * Shows one quotation field as a name and value pair. initFieldName sets the label and stores the
 * field name as the value view's tag, so updateValue must come after it. updateValue looks that
 * tag up in a map whose entries read "value" or "value;colour code", writes the value or "--", and
 * recolours the text from the code.
 */
package com.cylelor.trade.detail.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.tools.Tool;

import java.util.HashMap;

public class StockQuotationDetailFieldView extends LinearLayout implements QuotationValueView {

    protected Context mContext;
    private TextView quotationFieldName;
    private TextView quotationFieldValue;

    public StockQuotationDetailFieldView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Inflates the row layout into this view and takes both text views from it; the value starts
     * in the normal text colour until an entry carries a colour code.
     */
    protected void initView() {
        View view = inflate(mContext, 2130969171, this);
        view.setBackgroundColor(ResourceManager.getColorValue("bg_faf8f5"));
        quotationFieldName = (TextView) view.findViewById(2131692125);
        quotationFieldValue = (TextView) view.findViewById(2131692126);
        quotationFieldValue.setTextColor(ResourceManager.getColorValue("normal_edittext_color"));
    }

    public void initFieldName(String field) {
        if (field == null) {
            field = "";
        }
        quotationFieldName.setText(field);
        quotationFieldValue.setTag(field);
    }

    public void updateValue(HashMap<String, String> map) {
        setValue(quotationFieldValue, map);
    }

    protected void setTextViewValue(TextView editText, String value) {
        if (Tool.isEmpty(value)) {
            editText.setText("--");
        } else {
            editText.setText(value);
        }
    }

    /**
     * For the entry "12.34;1" the text becomes "12.34" and setColor gets "1"; for "12.34" alone
     * the colour stays as it was. A key with no entry leaves the old text untouched, while a null
     * map shows "--".
     */
    protected void setValue(TextView value, HashMap<String, String> map) {
        if (map == null) {
            setTextViewValue(value, "--");
        } else {
            Object o = value.getTag();
            if (o != null && o instanceof String && "" != o) {
                if (map.get(o) != null) {
                    String valueAndColor = map.get(o);
                    String data[] = valueAndColor.split(";");
                    setTextViewValue(value, data[0]);
                    if (2 == data.length) {
                        String color = data[1];
                        setColor(color, value);
                    }
                }
            } else {
                value.setText("");
            }
        }
    }

    /**
     * Code "0" restores the normal colour and "1" picks the red-named colour; every other code,
     * including unknown ones, falls through to the green-named colour.
     */
    protected void setColor(String channelId, TextView mView) {
        if ("0".equals(channelId)) {
            mView.setTextColor(ResourceManager.getColorValue("normal_edittext_color"));
        } else if ("1".equals(channelId)) {
            mView.setTextColor(ResourceManager.getColorValue("colligate_head_view_detail_data_color_red"));
        } else {
            mView.setTextColor(ResourceManager.getColorValue("colligate_head_view_detail_data_color_green"));
        }
    }


}
