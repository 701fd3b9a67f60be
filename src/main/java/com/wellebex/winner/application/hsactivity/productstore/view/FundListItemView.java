/*
 * Binds one fund row: the constructor inflates product_fund_list_child_view into this view and
 * keeps seven of its text views, whose text the getters read back and the setters replace.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.util.StringUtils2;

public class FundListItemView extends BaseListItemView {

    private TextView name;
    private TextView code;
    private TextView sevenDay;
    private TextView tenThousand;
    private TextView sevenDayTv;
    private TextView tenThousandTv;
    private TextView risk;
    
    public FundListItemView(Context context) {
        super(context);
        // The layout is attached to this view, so each findViewById below searches the inflated
        // children; all seven ids must exist in that layout or the matching field is null.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.product_fund_list_child_view, this, true);
        name = (TextView) this.findViewById(R.id.name);
        code = (TextView) this.findViewById(R.id.code);
        sevenDay = (TextView) this.findViewById(R.id.seven_day);
        tenThousand = (TextView) this.findViewById(R.id.ten_thousand);
        sevenDayTv = (TextView) this.findViewById(R.id.seven_day_tv);
        tenThousandTv = (TextView) this.findViewById(R.id.ten_thousand_tv);
        risk = (TextView) this.findViewById(R.id.risk);

    }

    /**
     * Each getter returns whatever text the view shows now, which is the last non-empty value set
     * or the layout's own text.
     */
    public String getCode() {
        return code.getText().toString();
    }

    public String getName() {
        return name.getText().toString();
    }
    
    public String getRisk() {
        return risk.getText().toString();
    }
    
    public String getSevenday() {
        return sevenDay.getText().toString();
    }
    
    public String getSevendayTv() {
        return sevenDayTv.getText().toString();
    }
    
    public String getTenthousand() {
        return tenThousand.getText().toString();
    }
    
    public String getTenthousandTv() {
        return tenThousandTv.getText().toString();
    }

    /**
     * Setters skip values StringUtils2.isEmpty reports as empty, so the view keeps its earlier
     * text; after setCode("000001"), a later empty code still leaves "000001" on screen.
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
    
    public void setRisk(String risk) {
        if (!StringUtils2.isEmpty(risk)) {
            this.risk.setText(risk);
        }
    }
    
    /**
     * sevenDay and sevenDayTv are separate views (seven_day and seven_day_tv), so callers set each
     * on its own; the same holds for the ten-thousand pair.
     */
    public void setSevenday(String sevenDay) {
        if (!StringUtils2.isEmpty(sevenDay)) {
            this.sevenDay.setText(sevenDay);
        }
    }
    
    public void setSevendayTv(String sevenDayTv) {
        if (!StringUtils2.isEmpty(sevenDayTv)) {
            this.sevenDayTv.setText(sevenDayTv);
        }
    }
    
    public void setTenthousand(String tenThousand) {
        if (!StringUtils2.isEmpty(tenThousand)) {
            this.tenThousand.setText(tenThousand);
        }
    }
    
    public void setTenthousandTv(String tenThousandTv) {
        if (!StringUtils2.isEmpty(tenThousandTv)) {
            this.tenThousandTv.setText(tenThousandTv);
        }
    }

}
