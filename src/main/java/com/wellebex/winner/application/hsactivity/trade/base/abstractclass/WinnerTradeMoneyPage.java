/*
 * Shows fund details split into tabs, one per money_type value found in a single query response.
 * onLayoutReady builds a MoneyPageHelper by reflection from the navigation entry's trade page
 * class. initContent asks it for a packet, records that packet's function id and sends the request
 * asynchronously. onDataResponse accepts only replies with that id, keeps them in resultSet, adds
 * the tabs and fills tab "0". onTabSelected rescans the same resultSet to build the detail list
 * for the selected tag.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.os.Bundle;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.function.MoneyPageHelper;
import com.wellebex.winner.application.navigation.ActivityConfig;
import com.wellebex.winner.application.navigation.NavigationEntry;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ViewFactory;

public class WinnerTradeMoneyPage extends TradeTabListActivity {

    private MoneyPageHelper helper;

    private QueryResponse resultSet;

    /**
     * Stays -1 until initContent sends a packet; onDataResponse compares incoming function ids
     * against it.
     */
    private int functionId = -1;

    @Override
    protected void onLayoutReady() {
        ActivityConfig config = getConfig();
        if (config instanceof NavigationEntry) {
            Class<MoneyPageHelper> functionClass = MoneyPageHelper.class;
            Class tradePageClass = ((NavigationEntry) config).getTradePageClass();
            if (functionClass.isAssignableFrom(tradePageClass)) {
                try {
                    helper = (MoneyPageHelper) tradePageClass.getConstructor(AbstractTradeActivity.class).newInstance(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // createPacket needs the helper from onLayoutReady; without it nothing is sent and no tab
        // is ever created.
        ArmoPacket armoPacket = createPacket();
        if (armoPacket != null) {
            functionId = armoPacket.getFunctionId();
            TradeRequestSender.sendBizRequestAsync(armoPacket, tradeResponseHandler, true);
        }
    }

    @Override
    protected void onTabSelected(Object oldTag) {
        if (oldTag != null) {
            // Every row whose type equals the tag rebuilds the list adapter, so when several rows
            // share a type the last one is what stays shown.
            resultSet.beforeFirst();
            while (resultSet.nextRow()) {
                String type = resultSet.getString("money_type");
                // This mirrors the rule in onDataResponse so tab tags and row types agree: a lone
                // row with a blank money_type counts as type "0", while blank types among two or
                // more rows stay "".
                if ("".equals(type) && resultSet.getRowCount() == 1) {
                    type = "0";
                }
                if (oldTag.equals(type)) {
                    setListAdapter(ViewFactory.buildDetailList(getApplicationContext(), resultSet));
                }
            }
        }
    }

    @Override
    protected void onDataResponse(ResponseMessage responseMessage) {
        // Replies for any other function id are ignored here.
        if (responseMessage.getFunctionId() == functionId) {
            resultSet = new QueryResponse(responseMessage.getMessageBody());
            boolean hasTypeZero = false;
            resultSet.beforeFirst();
            while (resultSet.nextRow()) {
                String type = resultSet.getString("money_type");
                if ("".equals(type) && resultSet.getRowCount() == 1) {
                    type = "0";
                }
                addTab(type, type);
                // Tab "0" is filled once all tabs are added, so it is the one shown first.
                if ("0".equals(type)) {
                    hasTypeZero = true;
                }
            }
            // When no row has type "0", no tab is filled here, so the list stays empty until a tab
            // is selected.
            if (hasTypeZero) {
                onTabSelected("0");
            }
            hideTabsIfSingle();
        }
    }

    protected ArmoPacket createPacket() {
        // A null result leaves initContent sending nothing.
        return helper != null ? helper.onCreatePacket() : null;
    }
}
