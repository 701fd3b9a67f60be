/*
 * Shows an OptionChain as expiry tabs over a strike list. setTReportModel() binds up to five tab
 * buttons to the chain's dates and shows the first date. Checking a tab reads that date from the
 * button's tag and runs showExpireDate(). showExpireDate() gives the date's OptionInfo list to the
 * adapter and passes it to the tab listener. The adapter keeps the list by reference, so refresh()
 * redraws whatever values the listener has since written into those objects. The layout, adapter
 * and tab buttons are set up in the constructor through init(), so setTReportModel() can be called
 * on any constructed view.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.trade.base.enums.OptionChain;
import com.wellebex.winner.application.hsactivity.trade.base.enums.OptionInfo;
import com.wellebex.winner.application.hsactivity.trade.base.items.ListAdapterBase;

import java.util.List;

/**
 * T-report of options: one tab per expiry date and, under the checked tab, one row per strike
 * with the call on the left and the put on the right. Checking a tab shows that expiry's options
 * and tells the tab listener, which loads their prices; refresh() redraws them.
 */
public class TradeTReportView extends LinearLayout {

    public interface OnTReportItemClickListener {
        void onStockClick(Stock stock);

        void onCodeClick(String code);
    }

    public interface OnTReportTabChangeListener {
        void onTabChanged(String expireDate, List<OptionInfo> options);
    }

    /**
     * There are five tab buttons, in layout order, so at most five expiries of a chain get a tab.
     */
    private static final int[] TAB_IDS = { R.id.trade_treport_tab_cur_month,
            R.id.trade_treport_tab_next_month, R.id.trade_treport_tab_cur_season,
            R.id.trade_treport_tab_next_season, R.id.trade_treport_tab_temp };

    /**
     * The adapter, initLayout() and createAdapter() are protected so that subclasses can supply
     * another layout or row adapter. Any replacement layout must still contain every tab id and
     * trade_treport_list.
     */
    protected ListAdapterBase adapter;
    protected CompoundButton[] tabButtons;
    protected OnTReportTabChangeListener tabChangeListener;
    private OptionChain chain;

    public TradeTReportView(Context context) {
        super(context);
        init();
    }

    public TradeTReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The order of steps matters: the layout must be inflated before the findViewById calls, and
     * the adapter created before it is attached to the list. initLayout() and createAdapter() run
     * from the constructor, before any subclass field initialisers.
     */
    private void init() {
        setOrientation(VERTICAL);
        initLayout();
        createAdapter();
        tabButtons = new CompoundButton[TAB_IDS.length];
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabButtons[i] = (CompoundButton) findViewById(TAB_IDS[i]);
        }
        ListView listView = (ListView) findViewById(R.id.trade_treport_list);
        listView.setAdapter(adapter);
    }

    protected void initLayout() {
        inflate(getContext(), R.layout.trade_treport_view, this);
    }

    protected void createAdapter() {
        adapter = new OptionRowAdapter(getContext());
    }

    public void setOnTReportItemClickListener(OnTReportItemClickListener listener) {
        adapter.setOnTReportItemClickListener(listener);
    }

    public void setOnTReportTabChangeListener(OnTReportTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /**
     * One tab per expiry of the chain, at most as many as there are tab buttons; the first one is
     * checked and shown.
     */
    public void setTReportModel(OptionChain chain) {
        // Kept so the tab listener can look up a date's options later.
        this.chain = chain;
        String[] dates = chain.getDates();
        // Tabs shown are the smaller of the date count and the button count. For example, seven
        // dates give five tabs; null dates give zero, and every button is hidden.
        int count = dates == null ? 0 : Math.min(dates.length, tabButtons.length);
        for (int i = 0; i < tabButtons.length; i++) {
            // The listener is detached before setChecked, so resetting the checks does not reload
            // a date for each button. The single showExpireDate call below covers the first tab.
            tabButtons[i].setOnCheckedChangeListener(null);
            if (i < count) {
                tabButtons[i].setVisibility(View.VISIBLE);
                tabButtons[i].setText(dates[i]);
                tabButtons[i].setTag(dates[i]);
                tabButtons[i].setChecked(i == 0);
                tabButtons[i].setOnCheckedChangeListener(tabListener);
            } else {
                tabButtons[i].setVisibility(View.GONE);
            }
        }
        // With no dates, showExpireDate is not called, so the adapter keeps the items it had;
        // clearData() empties them.
        if (count > 0) {
            showExpireDate(dates[0]);
        }
    }

    /**
     * Only a check, not an uncheck, reloads the list. Switching tabs therefore loads only the
     * newly checked date, found from the tag set in setTReportModel().
     */
    private CompoundButton.OnCheckedChangeListener tabListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked) {
                showExpireDate(button.getTag().toString());
            }
        }
    };

    private void showExpireDate(String expireDate) {
        // options is null for a date the chain has no list for. The adapter then shows no rows,
        // and the tab listener is not told.
        List<OptionInfo> options = chain.getOptions(expireDate);
        adapter.setItems(options);
        adapter.notifyDataSetChanged();
        if (tabChangeListener != null && options != null) {
            tabChangeListener.onTabChanged(expireDate, options);
        }
    }

    /**
     * Empties the rows but leaves the tabs and the chain, so checking a tab again reloads its
     * options.
     */
    public void clearData() {
        adapter.setItems(null);
        adapter.notifyDataSetChanged();
    }

    /**
     * Redraws without reloading: it shows changes made in place to the OptionInfo objects the
     * adapter holds.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * A row of mytable_treport_item: name, code and price of the call, the strike, and the same
     * for the put. A tap on either side gives that option's code.
     */
    private static class OptionRowAdapter extends ListAdapterBase {

        OptionRowAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused. Every field and the tap listener are set again below, so
            // nothing from the row's earlier use remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mytable_treport_item, null);
            }
            OptionInfo option = items.get(position);
            // The call side takes its name from getCallCode(), its security from getCallOption()
            // and its price from getCallNo(); the put side reads the matching put getters.
            bindSide(convertView.findViewById(R.id.c_code), (TextView) convertView.findViewById(R.id.c_name),
                    (TextView) convertView.findViewById(R.id.c_code_text),
                    (TextView) convertView.findViewById(R.id.trade_treport_cprice),
                    option.getCallCode(), option.getCallOption(), option.getCallNo());
            bindSide(convertView.findViewById(R.id.p_code), (TextView) convertView.findViewById(R.id.p_name),
                    (TextView) convertView.findViewById(R.id.p_code_text),
                    (TextView) convertView.findViewById(R.id.trade_treport_pprice),
                    option.getPutCode(), option.getPutOption(), option.getPutNo());
            ((TextView) convertView.findViewById(R.id.trade_treport_exeprice)).setText(option.getStrikeLabel());
            return convertView;
        }

        private void bindSide(View side, TextView nameView, TextView codeView, TextView priceView,
                String name, final SecurityCode security, String price) {
            nameView.setText(name);
            codeView.setText(security == null ? "" : security.getCode());
            priceView.setText(price);
            // A null security clears any listener left from a reused row, so that side does not
            // respond to taps.
            side.setOnClickListener(security == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Taps report only the option's code string, read from the SecurityCode
                        // bound to this side.
                        itemClickListener.onCodeClick(security.getCode());
                    }
                }
            });
        }
    }
}
