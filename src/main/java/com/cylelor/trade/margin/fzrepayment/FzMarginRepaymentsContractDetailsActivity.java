/*
 * Shows one contract's fields as a key/value list. initContent reads the row index from the intent
 * and the shared result set from ObjectCache under "tradeQuery". addPlugin then has fillValues
 * move the cursor to that row, put the stock name and code in the header and collect the field
 * values, and pairs each value with the title at the same index. DetailsAdapter renders those
 * pairs, one title and value per list item.
 */
package com.cylelor.trade.margin.fzrepayment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.fzmarginquery.detail.KeyValueItem;
import com.cylelor.trade.margin.withdrawlist.FormatUtils;
import com.cylelor.trade.margin.withdrawlist.ObjectCache;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FzMarginRepaymentsContractDetailsActivity extends WinnerBaseActivity {
    private TextView stockNameText;
    private TextView stockCodeText;
    private ListView detailsList;

    private DetailsAdapter adapter;
    private QueryResponse tradeQuery;

    /**
     * Display titles; their order must match the order in which fillValues appends values, since
     * addPlugin pairs them by index, and both hold 26 entries.
     */
    private String[] columnTitles = {"成交价格","成交数量","成交金额","发生日期","流水号","负债利息","已还款本金","已还款利息",
            "归还截止日期","负债金额","负债利率","已还款数量","市场类别","资金账号","币种类别","融资融券保证金比例",
            "委托编号","委托数量","合约开仓费用","合约类型","合约状态","未还合约金额","未还合约数量","未还合约费用",
            "占用保证金","了结日期"};

    /**
     * Filled once in initContent; DetailsAdapter reads these rows directly.
     */
    private List<KeyValueItem> rows = new ArrayList<>();
    private List<String> values = new ArrayList<>();
    private int position;

    private void addPlugin(QueryResponse queryResponse) {
        fillValues(queryResponse);
        // The loop runs over the titles, so values must hold at least as many entries as
        // columnTitles or values.get throws.
        for (int i = 0; i < columnTitles.length; i++) {
            KeyValueItem item = new KeyValueItem();
            item.setKey(columnTitles[i]);
            item.setValue(values.get(i));
            rows.add(item);
        }
    }

    private void fillValues(QueryResponse queryResponse) {
        // The cursor move has to come first, since every getString below reads the row it points
        // at.
        queryResponse.moveTo(position);
        stockNameText.setText(queryResponse.getString("stock_name"));
        stockCodeText.setText(queryResponse.getString("stock_code"));
        values.add(queryResponse.getString("business_price"));
        values.add(queryResponse.getString("business_amount"));
        values.add(queryResponse.getString("business_balance"));
        // Only the two date fields go through FormatUtils.formatDate; all other values are shown
        // as the server sent them.
        values.add(FormatUtils.formatDate(queryResponse.getString("init_date")));
        values.add(queryResponse.getString("serial_no"));
        values.add(queryResponse.getString("debit_interest"));
        values.add(queryResponse.getString("debit_return_balance"));
        values.add(queryResponse.getString("debit_return_interest"));
        values.add(FormatUtils.formatDate(queryResponse.getString("back_date")));
        values.add(queryResponse.getString("debit_balance"));
        values.add(queryResponse.getString("debit_rate"));
        values.add(queryResponse.getString("debit_return_amount"));
        values.add(queryResponse.getString("exchange_type_name"));
        values.add(queryResponse.getString("fund_account"));
        values.add(queryResponse.getString("money_type"));
        values.add(queryResponse.getString("crdt_ratio"));
        values.add(queryResponse.getString("entrust_no"));
        values.add(queryResponse.getString("entrust_amount"));
        values.add(queryResponse.getString("business_fare"));
        values.add(queryResponse.getString("compact_type"));
        values.add(queryResponse.getString("compact_status_name"));
        values.add(queryResponse.getString("real_compact_balance"));
        values.add(queryResponse.getString("real_compact_amount"));
        values.add(queryResponse.getString("real_compact_fare"));
        values.add(queryResponse.getString("used_bail_balance"));
        values.add(queryResponse.getString("date_clear"));
    }

    @Override
    protected void initTitleBar() {
        // The custom title layout replaces the default bar; its back button just finishes this
        // screen and the right button is hidden.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.margin_title);

        ImageButton left_btn_i = (ImageButton) findViewById(R.id.left_button);
        titleText = (TextView) findViewById(com.facebook.react.R.id.title);

        left_btn_i.setBackgroundResource(R.drawable.back_btn_light);
        titleText.setText("详情");

        TextView right_btn_i = (TextView) findViewById(R.id.right_btn);
        right_btn_i.setVisibility(View.GONE);

        left_btn_i.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initContent(Bundle bundle) {
        // The index is the query row chosen on the contract list, already mapped from list
        // position there; -1 is used when the extra is absent.
        position = getIntent().getIntExtra("position", -1);

        setContentView(R.layout.fzmargin_repayment_details);
        stockNameText = (TextView) findViewById(R.id.stock_name);
        stockCodeText = (TextView) findViewById(R.id.stock_code);
        detailsList = (ListView) findViewById(R.id.listView);
        adapter = new DetailsAdapter(this);

        // The result set comes through the cache rather than the intent; the list screen puts it
        // there when a row is tapped.
        if(ObjectCache.getInstance().get("tradeQuery") != null) {
            tradeQuery = (QueryResponse) ObjectCache.getInstance().get("tradeQuery");
        }

        // 绘制合约信息列表
        addPlugin(tradeQuery);

        detailsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This clears the whole cache, not only "tradeQuery", so "debit" and "transfer" are gone
        // too. A page made anew (the device turned) reads "tradeQuery" again, so it stays then.
        if (isFinishing()) {
            ObjectCache.getInstance().clear();
        }
    }

    /**
     * Reads the enclosing activity's rows list, so addPlugin must have filled it before the
     * adapter is attached.
     */
    public class DetailsAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public DetailsAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, as the rows have no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DetailsViewHolder viewHolder = null;
            // Item views are inflated once and reused, with a holder in the view's tag so the two
            // TextViews aren't looked up again on each bind.
            if(convertView == null) {
                viewHolder = new DetailsViewHolder();
                convertView = inflater.inflate(R.layout.fzcard_item, null);
                viewHolder.keyView = (TextView) convertView.findViewById(R.id.key);
                viewHolder.valueView = (TextView) convertView.findViewById(R.id.value);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DetailsViewHolder) convertView.getTag();
            }
            KeyValueItem item = rows.get(position);
            viewHolder.keyView.setText(item.getKey());
            viewHolder.valueView.setText(item.getValue());
            return convertView;
        }

        class DetailsViewHolder {
            TextView keyView;
            TextView valueView;
        }
    }
}
