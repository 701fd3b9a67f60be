/*
 * Android screen that lists repo positions and the available funds. onCreate builds a
 * PositionPresenter and then loads data. The presenter calls back through PositionView:
 * showPositions starts a stock-info query per entity and attaches term days and the first clearing
 * date, queryUsableDate passes those to the presenter, and addPositionWithDate keeps each entity
 * whose expiry clearing date is after today. showUsableMoney writes the balance with two decimals.
 */
package com.cylelor.trade.state.bond.position;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.state.bond.BondFormatUtils;
import com.cylelor.trade.state.bond.adapter.PositionAdapter;
import com.cylelor.trade.state.bond.repoterm.TermDaysMap;
import com.cylelor.trade.state.bond.trading.GznhgUsableDate;
import com.cylelor.trade.state.bond.view.MovePageListView;
import com.wellebex.armo.message.SecurityCode;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

public class GznhgPositionActivity extends Activity implements PositionContract.PositionView {
    private PositionPresenter presenter;
    private TextView availableFunds;
    private MovePageListView listView;
    private RelativeLayout loadingLayout;
    private RelativeLayout emptyLayout;
    /**
     * Filled one entity at a time by addPositionWithDate; only loadData clears it.
     */
    private  ArrayList<GznhgPositionEntity> positions = new ArrayList<GznhgPositionEntity>();
    private PositionAdapter adapter;
    /**
     * Reset to the current yyyyMMdd date on each addPositionWithDate call.
     */
    private String today;
    private void initViews() {
        TextView textViewTitle = (TextView) findViewById(R.id.tv_title);
        textViewTitle.setText("持仓");
        ImageView backImageView = (ImageView) findViewById(R.id.at_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GznhgPositionActivity.this.finish();
            }
        });
        availableFunds = (TextView) findViewById(R.id.tv_available_funds);
        listView = (MovePageListView) findViewById(R.id.listview);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_data_empty);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        loadData();
    }

    private void loadData(){
        // Clearing first stops a reload from showing entities left over from an earlier load.
        positions.clear();
        presenter.loadHoldingsAndHistory();
        presenter.loadAvailableFunds();
    }

    @Override
    public void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showUsableMoney(double usableMoney) {
        Log.e("provideUsableMoney: ",""+usableMoney);
        // Always shows two decimals, rounding half up, and the integer part may be omitted: 1234.5
        // becomes "1234.50" and 0.5 becomes ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        String money = df.format(usableMoney);
        availableFunds.setText(money);
    }

    @Override
    public void addPositionWithDate(GznhgUsableDate usableDate,GznhgPositionEntity entity) {
        today = BondFormatUtils.formatDate(new Date(), "yyyyMMdd");
        // The expiry clearing date from the rate reply becomes the entity's usable date, and the
        // filter below compares it with today.
        entity.setUsableDate(usableDate.getExpireClearingDate());
        // Entities whose usable date does not count as after today are dropped and never shown.
        if(BondFormatUtils.isDateAfter(entity.getUsableDate(), today)){
            positions.add(entity);
        }
        // Runs once per rate reply, so the empty view can appear while other entities are still
        // pending. A new adapter over the whole list replaces the old one on each call.
        if(positions.size()<=0){
            showEmpty();
        }else{
            adapter = new PositionAdapter(positions, GznhgPositionActivity.this);
            listView.setAdapter(adapter);
            loadingLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void queryUsableDate(SecurityCode stock,GznhgPositionEntity entity) {
        // The term days go in as the presenter's endDate argument and the first clearing date as
        // its jyRq argument; the SecurityCode supplies only its code type.
        presenter.queryUsableDate(stock.getCodeType(), entity.getUsableDateInfo().getOccupyDays(), entity.getUsableDateInfo().getFirstClearingDate(),entity);
    }

    @Override
    public void showPositions(ArrayList<GznhgPositionEntity> positionList) {
        for (GznhgPositionEntity entity:positionList) {
            // The usable-date info is attached after this query is sent. queryUsableDate later
            // reads it from the entity, so it has to be set before the stock-info reply is
            // handled.
            presenter.queryStockInfo(entity.getStockCode(), entity);
            GznhgUsableDate gznhgUsableDate = new GznhgUsableDate();
            gznhgUsableDate.setOccupyDays(TermDaysMap.getInstance().getDays(entity.getStockCode()));
            gznhgUsableDate.setFirstClearingDate(entity.getDate());
            entity.setUsableDateInfo(gznhgUsableDate);
        }
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gznhg_position);
        // The presenter must exist before initViews, because initViews ends in loadData, which
        // calls the presenter.
        presenter = new PositionPresenter(this);
        initViews();
    }
}
