/*
 * Binds one service row: the constructor inflates product_service_list_child_view into this view
 * and keeps five text views, read back by the getters and replaced by the setters.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.util.StringUtils2;

public class ServiceListItemView extends BaseListItemView {

    private TextView name;
    private TextView code;
    private TextView price;
    private TextView buyTime;
    private TextView timeLimit;
    
    public ServiceListItemView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.product_service_list_child_view, this, true);
        name = (TextView) this.findViewById(R.id.name);
        code = (TextView) this.findViewById(R.id.code);
        price = (TextView) this.findViewById(R.id.price);
        // buyTime is bound to the view with id prodstatus, not to a view named after it.
        buyTime = (TextView) this.findViewById(R.id.prodstatus);
        timeLimit = (TextView) this.findViewById(R.id.timelimit);
        
    }

    /**
     * Getters return the current text, including any suffix a setter added.
     */
    public String getCode() {
        return code.getText().toString();
    }

    public String getName() {
        return name.getText().toString();
    }
    
    public String getPrice() {
        return price.getText().toString();
    }
    
    public String getBuyTime() {
        return buyTime.getText().toString();
    }
    
    public String getTimeLimit() {
        return timeLimit.getText().toString();
    }

    /**
     * Each setter ignores values StringUtils2.isEmpty treats as empty, so the view keeps its
     * earlier text.
     */
    public void setCode(String code) {
        if (!StringUtils2.isEmpty(code)) {
            this.code.setText(code);
        }
    }

    public void setName(String name) {
        if (!StringUtils2.isEmpty(name)) {
            this.name.setText(name);
        }
    }
    
    public void setPrice(String price) {
        if (!StringUtils2.isEmpty(price)) {
            this.price.setText(price);
        }
    }
    
    public void setBuyTime(String buyTime) {
        if (!StringUtils2.isEmpty(buyTime)) {
            // The month suffix is appended, so setBuyTime("6") shows "6个月" and getBuyTime then
            // returns "6个月", not "6".
            this.buyTime.setText(buyTime + "个月");
        }
    }
    
    public void setTimeLimit(String timeLimit) {
        if (!StringUtils2.isEmpty(timeLimit)) {
            this.timeLimit.setText(timeLimit);
        }
    }

}
