/*
 * Renders one margin contract renewal row with a selection checkbox, filled from an ArmoPacket:
 * stock name and code, contract type, remaining days, open date and return deadline. It reuses
 * MRCAItemView's checkbox binding by filling the inherited checkBox field and overriding the
 * two-argument setDataSet. The base five-argument overload calls that two-argument method.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.quote.colligate.QuoteFormatter;

import java.text.ParseException;

public class ContractRenewalItemView extends MRCAItemView {
    private TextView leftDaysView2, stockNameCodeView2, contractTypeView;
    private TextView openDateView, returnDateView;

    public ContractRenewalItemView(Context context) {
        super(context);
    }

    /**
     * This replaces the base initViews without calling it, so MRCAItemView's private views stay
     * null for this subclass and only the views below are bound.
     */
    @Override
    protected void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.margin_contract_renewal_list_check, this, true);
        stockNameCodeView2 = (TextView) findViewById(R.id.tv_stock_name_code);
        contractTypeView = (TextView) findViewById(R.id.tv_contract_type);
        leftDaysView2 = (TextView) findViewById(R.id.tv_leftdays);
        openDateView = (TextView) findViewById(R.id.tv_kaicang);
        returnDateView = (TextView) findViewById(R.id.tv_guihuan);
        // The inherited checkBox must be bound here because the base five-argument setDataSet tags
        // it and attaches the listener to it.
        checkBox = (CheckBox) findViewById(R.id.selectBtn);
    }

    @Override
    public void setDataSet(ArmoPacket packet, int position) {
        // All fields are read from the packet's current row.
        stockNameCodeView2.setText(packet.getString("stock_name") + "/"
                + packet.getString("stock_code"));
        contractTypeView.setText(packet.getString("compact_type") + "合约");
        String endDate = packet.getString("ret_end_date");
        try {
            // Remaining days come from QuoteFormatter.getDaysSince applied to ret_end_date. When
            // the date cannot be parsed, the row shows "--" in place of the number rather than
            // failing the bind.
            int days = QuoteFormatter.getDaysSince(endDate);
            leftDaysView2.setText("剩余" + days
                    + "天");
        } catch (ParseException e) {
            leftDaysView2.setText("剩余--"
                    + "天");
        }
        returnDateView.setText("归还截止日期:" + endDate);
        openDateView.setText("开仓日期:" + packet.getString("open_date"));
    }

    @Override
    public void setDataSet(ArmoPacket packet, int position, boolean isChecked,
                           CompoundButton.OnCheckedChangeListener oncheckedListener, boolean isSingle) {
        // The base method calls setDataSet(packet, position) virtually, so the override above
        // fills the row. It also sets the checkbox tag and listener before applying isChecked.
        super.setDataSet(packet, position, isChecked, oncheckedListener, isSingle);
    }

    @Override
    public void setCheck(boolean checked) {
        super.setCheck(checked);
    }
}
