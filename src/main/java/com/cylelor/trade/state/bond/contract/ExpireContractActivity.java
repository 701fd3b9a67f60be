/*
 * Screen listing repo contracts that have reached their expiry clearing date. Loading runs as a
 * chain: loadContracts yields the raw list in showContracts, each item then gets a security-code
 * lookup (showCodeResolved) and a usable-date query (showUsableDate), and only that last step adds
 * an item, if its expiry clearing date is not after today. Items appear one by one as replies
 * arrive, and an item whose lookup fails is never shown.
 */
package com.cylelor.trade.state.bond.contract;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.state.bond.BondFormatUtils;
import com.cylelor.trade.state.bond.BondUtils;
import com.cylelor.trade.state.bond.adapter.ContractAdapter;
import com.cylelor.trade.state.bond.repoterm.TermDaysMap;
import com.cylelor.trade.state.bond.trading.GznhgUsableDate;
import com.cylelor.trade.state.bond.view.MovePageListView;
import com.cylelor.trade.state.bond.view.popup.DateQueryPopupWindow;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 已到期合约界面
 */
public class ExpireContractActivity extends Activity implements ContractInterfaces.ContractView, View.OnClickListener {

    /**
     * Backing list shared with the adapter; only showUsableDate adds to it and showContracts
     * clears it.
     */
    private ArrayList<ContractItem> items = new ArrayList<>();
    private ContractAdapter adapter;
    private RelativeLayout emptyLayout;
    private RelativeLayout loadingLayout;
    private TextView dateText;
    private MovePageListView listView;
    private ContractInterfaces.ContractRepository presenter;

    private String queryDate;

    private void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("已到期合约");
        ImageView backImage = (ImageView) findViewById(R.id.at_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyLayout = (RelativeLayout) findViewById(R.id.rl_data_empty);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);

        dateText = (TextView) findViewById(R.id.tv_date);
        listView = (MovePageListView) findViewById(R.id.listview);

        loadData();

        dateText.setOnClickListener(this);
    }

    private void loadData() {
        // The range ends today and starts at the date BondUtils gives for an offset of -30. Both
        // dates are shown with dashes and sent with the dashes stripped, so yyyy-MM-dd becomes
        // yyyyMMdd.
        String toDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String fromDate = StringUtils2.formatDate(BondUtils.getOffsetDate(-30));
        dateText.setText(fromDate + " 至 " + toDate);
        presenter.loadContracts(fromDate.replace("-", ""), toDate.replace("-", ""));
    }

    @Override
    public void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showUsableDate(GznhgUsableDate usableDate, ContractItem item) {
        queryDate = BondFormatUtils.formatDate(new Date(), "yyyyMMdd");
        //判断到期合约  合约到期日小于等于当前时间的显示在已到期合约中
        if (!BondFormatUtils.isDateAfter(usableDate.getExpireClearingDate(), queryDate)) {
            // The end date is set on the item before the adapter is notified below, so the new row
            // shows it.
            items.add(item);
            item.setEndDate(usableDate.getExpireClearingDate());
        }
        // The empty layout is shown only while nothing is listed.
        emptyLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);

        // The adapter is created on the first reply and only notified after that; it keeps the
        // same list object, so clears and additions through items reach it.
        if (adapter == null) {
            adapter = new ContractAdapter(items, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCodeResolved(SecurityCode securityCode, ContractItem item) {
        // item.getUsableDate() was set in showContracts before the code lookup, so it is non-null
        // here. Its occupy days go in as the query date and its first clearing date as the occur
        // date.
        if (securityCode != null) {
            // 查询 回购相关
            presenter.queryUsableDate(securityCode.getCodeType(), item.getUsableDate().getOccupyDays(), item.getUsableDate().getFirstClearingDate(), item);
        }
    }

    @Override
    public void showContracts(ArrayList<ContractItem> items) {
        loadingLayout.setVisibility(View.GONE);
        if (items != null && items.size() > 0) {
            // Clears earlier results and refreshes before the new queries start, because their
            // replies add to this same list.
            this.items.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            for (int i = 0; i < items.size(); i++) {
                GznhgUsableDate date = new GznhgUsableDate();
                // The term days come from TermDaysMap keyed by stock code and are stored both on
                // the usable date and on the item, where the holder needs them for its figures.
                date.setOccupyDays(TermDaysMap.getInstance().getDays(items.get(i).getStockCode()));
                date.setFirstClearingDate(items.get(i).getStartDate());
                items.get(i).setDays(TermDaysMap.getInstance().getDays(items.get(i).getStockCode()));
                items.get(i).setUsableDate(date);
                // 查询 交易获取证券代码相关
                presenter.queryStockCode(items.get(i).getStockCode(), items.get(i));
            }
        } else {
            this.items.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                // The shown text is split on 至, so each part keeps the space next to that
                // character when it is handed to the popup as the starting range.
                final String[] date = dateText.getText().toString().split("至");
                DateQueryPopupWindow queryPopupWindow = new DateQueryPopupWindow(this, date[0], date[1]) {
                    @Override
                    protected void onSearch(String fromDate, String toDate, boolean reverse) {
                        dateText.setText(fromDate + " 至 " + toDate);
                        presenter.loadContracts(fromDate.replace("-", ""), toDate.replace("-", ""));
                        dismiss();
                    }
                };
                ViewGroup parent = (ViewGroup) getWindow().getDecorView();
                queryPopupWindow.show(parent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_expire_contract);

        // The presenter must exist before initViews runs, because initViews ends by calling
        // loadData.
        presenter = new ContractRepositoryImpl(this);
        initViews();
    }

}
