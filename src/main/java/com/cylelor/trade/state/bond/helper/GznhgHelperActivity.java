/*
 * Shows the reverse repo help as one scrollable block of text built in code, with no layout
 * resource.
 */
package com.cylelor.trade.state.bond.helper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 国债逆回购帮助: the rules the lending form applies, in one page.
 */
public class GznhgHelperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("国债逆回购帮助");
        TextView text = new TextView(this);
        // Converts 16 dip of padding into pixels; at density 3.0 it is 48 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText("国债逆回购是以国债为抵押借出资金、到期收回本金和利息的交易。\n\n"
                + "借出金额：沪市须为10万元的整数倍，深市须为1000元的整数倍。\n\n"
                + "收益 = 借出金额 × 年化收益率 ÷ 365 × 占款天数。\n\n"
                + "到期后资金在到期清算日可用，在到期资金交收日可取。");
        // The ScrollView lets the text scroll when it is taller than the screen.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(text);
        setContentView(scrollView);
    }
}
