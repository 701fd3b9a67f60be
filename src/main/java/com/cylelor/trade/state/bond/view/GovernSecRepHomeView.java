/*
 * Shows a list of repo entities as one page and keeps them current from two sources: usable dates
 * fetched through a TradingPresenter that calls back into this view, and rates from real-time
 * quote pushes. bindEntities stores the list, starts one usable-date query per entity and attaches
 * the adapter. showUsableDate and onQuotePush then change the bound entities and refresh the
 * adapter. bindEntities must run before getCodeInfos, a push or a date callback, because entities
 * and adapter stay null until then.
 */
package com.cylelor.trade.state.bond.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.state.bond.BondUtils;
import com.cylelor.trade.state.bond.adapter.GovernSecRepAdapter;
import com.cylelor.trade.state.bond.home.GovernSecRepEntity;
import com.cylelor.trade.state.bond.position.GznhgPositionEntity;
import com.cylelor.trade.state.bond.trading.GznhgBuyAndSellEntity;
import com.cylelor.trade.state.bond.trading.GznhgUsableDate;
import com.cylelor.trade.state.bond.trading.TradingContract;
import com.cylelor.trade.state.bond.trading.TradingPresenter;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.a.realtime.Packet;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.TrendBase;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.util.ActivityNavigator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GovernSecRepHomeView implements TradingContract.View2, QuoteListener{

    private Activity activity;
    public View rootView;
    private MovePageListView listView;
    private GovernSecRepAdapter adapter;
    private ArrayList<GovernSecRepEntity> entities;
    private TradingContract.Presenter presenter;

    public GovernSecRepHomeView(Activity activity) {
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        rootView = View.inflate(activity, R.layout.home_variety_pager, null);
        listView = (MovePageListView)rootView.findViewById(R.id.listview);
        // The presenter gets this object as its view, so its results come back through the
        // TradingContract.View2 methods below, such as showUsableDate.
        presenter = new TradingPresenter(this);
    }


    public void registerListener() {
        QuotePushManager.registerListener(this);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showHoldingQuote(SecurityCode securityCode) {

    }

    @Override
    public List<SecurityCode> getCodeInfos() {
        // Returns one quote code per bound entity, in list order.
        List<SecurityCode> securityCodes = new ArrayList<>();
        int size = entities.size();
        for(int position = 0; position <size; position++) {
            securityCodes.add(entities.get(position).getQuote());
        }
        return securityCodes;

    }

    @Override
    public void onQuotePush(MainPushData mainPushData) {
        // Entities are changed in place on the UI thread, together with the adapter refresh.
        if(mainPushData!= null && mainPushData.getPacket()!=null){
            final List<Packet> packets = (List<Packet>) mainPushData.getPacket();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
            // Each packet is compared with every entity, so one packet updates every entity whose
            // quote code matches its header code, and a packet with no match is ignored.
            for(int i = 0;i<packets.size();i++){
                Packet packet = packets.get(i);
                for (int j = 0; j < entities.size(); j++) {
                    GovernSecRepEntity entity = entities.get(j);
                    if (TextUtils.equals(entity.getQuote().getCode(), packet.getHeader().getCode())) {
                        // The close price is divided by 1000 before formatting: a close price of
                        // 2345 becomes 2.345, which goes to formatNumber with the pattern 0.000
                        // and then gets a percent sign appended.
                        entity.setRate(BondUtils.formatNumber(new BigDecimal(packet.getBody().getClosePrice()).divide(new BigDecimal(1000)).toString(), "0.000") + "%");
                    }
                }
            }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void showTradeResult(TrendBase trendBase) {
    }

    @Override
    public void showBuyAndSell(GznhgBuyAndSellEntity entity) {
    }

    @Override
    public void showUsableDate(GznhgUsableDate usableDate, GovernSecRepEntity entity) {

        entity.setUsableDate(usableDate);
        // The maturity column holds the day count from parseDays, stored as a string.
        entity.setMaturity(String.valueOf(BondUtils.parseDays(usableDate.getOccupyDays())));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPositions(ArrayList<GznhgPositionEntity> positionEntities) {

    }

    @Override
    public void showPrice(Double aDouble) {

    }

    public void unregisterListener() {
        QuotePushManager.unregisterListener(this);
    }

    public void bindEntities(final ArrayList<GovernSecRepEntity> entities) {
        if (this.entities != entities) {
            adapter = null;
        }
        this.entities = entities;
        for (GovernSecRepEntity entity : entities) {
            // Each query carries its entity so that the answer, delivered to showUsableDate, can
            // be written to the right row; rebinding the same list queries every entity again.
            presenter.queryUsableDateFor(entity.getQuote().getCodeType(), entity.getTermDays(), entity);
        }

        // The adapter is built when a new list is bound. Rebinding the same list just calls notifyDataSetChanged.
        if(adapter == null) {
            adapter= new GovernSecRepAdapter(GovernSecRepHomeView.this.entities, activity);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // The click listener is replaced on every bind and reads from the list passed in this
        // call, which is the list held in this.entities.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The cast needs GovernSecRepEntity to implement Parcelable, otherwise a click
                // throws ClassCastException.
                bundle.putParcelable("GOVERNSECREPENTITY", (Parcelable) entities.get(position));
                bundle.putParcelable("occupydata", entities.get(position).getUsableDate());
                // The entity and its usable date travel inside one Bundle stored under the entity
                // key, so the receiving screen reads that extra as a Bundle first.
                intent.putExtra("GOVERNSECREPENTITY", bundle);
                ActivityNavigator.navigateTradeFlow(activity,"1-21-60-5",intent,false, true);
            }
        });
    }
}
