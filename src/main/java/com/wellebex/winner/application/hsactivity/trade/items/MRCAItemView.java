/*
 * Base row view for margin contracts with a selection checkbox. It shows the debit balance, stock
 * name and code, contract number and days left from one row of an ArmoPacket. Subclasses replace
 * initViews and the two-argument setDataSet and inherit the checkbox wiring in the five-argument
 * overload, which needs checkBox bound.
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

/**
 * 
 * 两融合约通用的控件基类
 * 
 */
public class MRCAItemView extends SixTradeCheckView {

    private TextView priceXuhuanView, stockNameCodeView, contractNoView,
            leftDaysView;

    public MRCAItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.margin_repayments_contract_list_check, this,
                true);
        priceXuhuanView = (TextView) findViewById(R.id.tv_price_xuhuan);
        stockNameCodeView = (TextView) findViewById(R.id.tv_stock_name_code);
        contractNoView = (TextView) findViewById(R.id.tv_contract_no);
        leftDaysView = (TextView) findViewById(R.id.tv_leftdays);
        // checkBox is inherited; the five-argument setDataSet relies on it being bound here.
        checkBox = (CheckBox) findViewById(R.id.selectBtn);
    }

    @Override
    public void setDataSet(ArmoPacket packet, int position) {
        // Moves the packet cursor to this row so each getString below reads the row at position.
        packet.setIndex(position);
        priceXuhuanView.setText(packet.getString("debit_balance") + "元");
        stockNameCodeView.setText(packet.getString("stock_name") + "/"
                + packet.getString("stock_code"));
        contractNoView.setText("合约号:" + packet.getString("serial_no"));
        // back_date feeds the days-left count; if QuoteFormatter.getDaysSince throws
        // ParseException, "--" replaces the number.
        String endDate = packet.getString("back_date");
        try {
            int days = QuoteFormatter.getDaysSince(endDate);
            leftDaysView.setText("剩余" + days
                    + "天");
        } catch (ParseException e) {
            leftDaysView.setText("剩余--"
                    + "天");
        }
    }

    @Override
    public void setDataSet(ArmoPacket packet, int position, boolean isChecked,
                           CompoundButton.OnCheckedChangeListener oncheckedListener, boolean isSingle) {
        // The position tag lets one shared listener tell which row changed.
        checkBox.setTag(position);
        checkBox.setOnCheckedChangeListener(oncheckedListener);
        // The call is dispatched virtually, so a subclass's two-argument override fills the row
        // here.
        setDataSet(packet, position);
        // The listener is attached first, so if isChecked differs from the checkbox's previous
        // state, the new listener is called with this row's tag.
        checkBox.setChecked(isChecked);
    }

    @Override
    public void setCheck(boolean checked) {
        super.setCheck(checked);
    }
}
