/*
 * Sell-order form for over-the-counter securities that reuses the third-market sell form and adds
 * two required contact inputs, a name and a way of contact. The parent init runs first, then this
 * class finds its own two edit boxes, so its layout must also hold every id the sell form looks
 * up. getView answers the two contact labels itself and passes every other label up.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.tools.Tool;

/**
 * 场外证券卖出.
 */
public class OtcSecuSellEntrustView extends ThridMarketSaleEntrustView {

    private EditText relationName, relationTel;

    public OtcSecuSellEntrustView(Context context) {
        super(context);
    }

    @Override
    protected int inflateLayout() {
        return R.layout.trade_otc_secu_sell_view;
    }

    @Override
    protected void init() {
        super.init();
        relationName = (EditText) findViewById(R.id.trade_relation_name_text_view);
        relationTel = (EditText) findViewById(R.id.trade_relation_way_edit_box);
    }

    @Override
    public TextView getView(Label label) {
        if (label == Label.relationName) {
            return relationName;
        } else if (label == Label.relationTel) {
            return relationTel;
        }
        return super.getView(label);
    }

    @Override
    public void reset() {
        super.reset();
        relationName.setText("");
        relationTel.setText("");
    }

    @Override
    public boolean check() {
        // Checks stop at the first blank field: with a blank name only the name dialog shows, and
        // the parent's check runs only when both contact fields hold text.
        if (Tool.isTrimEmpty(relationName.getText().toString())) {
            Tool.showSimpleDialog(getContext(), "联系人不能为空");
            return false;
        } else if (Tool.isTrimEmpty(relationTel.getText().toString())) {
            Tool.showSimpleDialog(getContext(), "联系方式不能为空");
            return false;
        }
        return super.check();
    }
}
