/*
 * Loads two lists of government securities and repos for a View2 screen, and fetches live quote
 * data for a single entry. loadGovernSec shows loading and asks a RepoDataLoader for the lists.
 * Each list is sorted and handed to onDataLoaded, or showError is called on a message.
 * queryGovernSec builds a field-code list from the entry's SecurityCode and sends it with a
 * GovernSecReplyHandler bound to that entry. The handler unpacks a combined reply, writes a yield
 * rate or an amount into the entry, and forwards trend packets to onRateUpdated.
 */
package com.cylelor.trade.state.bond.home;

import android.content.Context;
import android.os.Message;

import com.cylelor.trade.state.bond.ValueCallback;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.LeadingIndexHistory;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RealtimeDataCompact;
import com.wellebex.armo.sdk.common.report.TrendBase;
import com.wellebex.armo.sdk.common.report.TrendReport;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BondHomePresenter {
    /**
     * Besides implementing View2, this object must also be an Android Context, because
     * loadGovernSec casts it to one for the loader.
     */
    RepoHomeContract.View2 view;
    RepoHomeContract.DataLoader dataSource;

    public BondHomePresenter(RepoHomeContract.View2 view) {
        this.view = view;
        dataSource = new RepoDataLoader();
    }

    // Quote field codes requested for the given security
    private List<Byte> buildRequestFields(SecurityCode securityCode) {
        // Every request starts with the same eight codes; one more code is always appended next,
        // and further codes depend on the security's market, kind and code type.
        List<Byte> fieldCodes = new ArrayList<Byte>();
        fieldCodes.add((byte) 2);
        fieldCodes.add((byte) 3);
        fieldCodes.add((byte) 4);
        fieldCodes.add((byte) 5);
        fieldCodes.add((byte) 8);
        fieldCodes.add((byte) 41);
        fieldCodes.add((byte) 1);
        fieldCodes.add((byte) 77);

        // Exactly one of 12 or 14 follows: kind 2 gets 12 and any other kind gets 14.
        if (securityCode.getKind() == 2) {
            fieldCodes.add((byte) 12);
        } else {
            fieldCodes.add((byte) 14);
        }
        // Market 4096 with kind 3 gets no code-type extras and ends with nine codes. Otherwise a
        // bond type adds one code (ten in all), code type 9729 adds eleven (twenty in all), and
        // anything else adds two (eleven in all).
        if (securityCode.getMarket() == 4096 && securityCode.getKind() == 3) {

        } else {
            if (StringUtils2.isBondType(securityCode.getCodeType())) {
                fieldCodes.add((byte) 117);
            } else if (securityCode.getCodeType() == 9729) {
                fieldCodes.add((byte) 6);
                fieldCodes.add((byte) 8);
                fieldCodes.add((byte) 120);
                fieldCodes.add((byte) 40);
                fieldCodes.add((byte) 31);
                fieldCodes.add((byte) 41);
                fieldCodes.add((byte) 17);
                fieldCodes.add((byte) 121);
                fieldCodes.add((byte) 44);
                fieldCodes.add((byte) 42);
                fieldCodes.add((byte) 18);
            } else {
                fieldCodes.add((byte) 40);
                fieldCodes.add((byte) 7);
            }
        }

        return fieldCodes;
    }

    /**
     * Expects at least two lists, at index 0 and 1, and sorts each by the entity's natural
     * ordering. The outer list is cleared and refilled with just those two, so any third list is
     * dropped before the view sees it.
     */
    private void sortAndShow(ArrayList<ArrayList<GovernSecRepEntity>> result){
        ArrayList<GovernSecRepEntity> govern = result.get(0);
        ArrayList<GovernSecRepEntity> rep = result.get(1);
        Collections.sort(govern);
        Collections.sort(rep);
        result.clear();
        result.add(govern);
        result.add(rep);
        view.onDataLoaded(result);
    }

    public void loadGovernSec(){
        view.showLoading();
        // The callback runs when the loader answers; a message instead of a result only shows the
        // error state, without data.
        dataSource.load(new ValueCallback<ArrayList<ArrayList<GovernSecRepEntity>>>() {
            @Override
            public void onResult(ArrayList<ArrayList<GovernSecRepEntity>> value) {
                sortAndShow(value);
            }

            @Override
            public void onMessage(String message) {
                view.showError();
            }
        },  ((Context)view));
    }

    public void queryGovernSec(final GovernSecRepEntity entity, int price, int rate){
        // A null entity sends nothing, and no view callback follows.
        if(entity!=null){
            SecurityCode code = entity.getQuote();
            List<Byte> fieldCodes = buildRequestFields(code);
            // The handler keeps this same entity, so the reply updates its fields in place rather
            // than creating a new object.
            TradeRequestSender.sendOrderWithByteList(code, fieldCodes, new GovernSecReplyHandler(entity));
        }

    }
    /**
     * Handles the quote reply for one entry and is not reused across entries; only the reply path
     * for function id 36862 does any work.
     */
    class GovernSecReplyHandler extends ResponseHandler{
        private GovernSecRepEntity entity;
        public GovernSecReplyHandler(GovernSecRepEntity entity){
            this.entity = entity;
        }
        @Override
        public void onComplete() {

        }

        @Override
        public void handleResult(Message msg) {
            // Replies whose payload is not a ResponseMessage are ignored, and so are replies with
            // any other function id.
            if (msg.obj != null && msg.obj instanceof ResponseMessage) {
                ResponseMessage resp = (ResponseMessage) msg.obj;
                switch (resp.getFunctionId()) {
                    // combined quote reply
                    case 36862:
                        CombinedPacket combinedPacket = new CombinedPacket(resp.getMessageBody());
                        if (combinedPacket != null && combinedPacket.getUnpacked() != null) {
                            int totalPackets = combinedPacket.getSubPacketCount();
                            // Each sub-packet is parsed on its own, and the branches below are
                            // chosen by the parsed packet's runtime type.
                            for (int index = 0; index < totalPackets; index++) {
                                BasePacket packet = MessageFactory.parse(combinedPacket.getSubPacket(index));
                                if (packet instanceof MarketDataMessage) {
                                    MarketDataMessage decompReport = (MarketDataMessage) packet;
                                    if (decompReport != null && decompReport.getPacket() != null) {
                                        // Only a market-data packet whose key matches this entry's
                                        // SecurityCode updates the entry; packets for other
                                        // securities in the same reply are skipped.
                                        if (decompReport.selectKey(entity.getQuote())) {
                                            // Bond and repo code types take the yield rate, and
                                            // every other type takes the total amount. Neither
                                            // path notifies the view.
                                            if (StringUtils2.isBondType(entity.getQuote().getCodeType()) || StringUtils2.isRepoType(entity.getQuote().getCodeType())) {
                                                entity.setYieldRate(decompReport.getYieldRate());
                                            } else {
                                                entity.setAmount(decompReport.getTotalAmount());
                                            }
                                        }

                                    }
                                } else if (packet instanceof TrendBase) {
                                    // Trend-type packets go straight to the view together with the
                                    // entry, which the view uses to update the rate display.
                                    TrendBase trendBaseReport = (TrendBase) packet;
                                    view.onRateUpdated(trendBaseReport,entity);
                                } else if (packet instanceof LeadingIndexHistory) {
                                    TrendBase trendBaseReport = (TrendBase) packet;
                                    view.onRateUpdated(trendBaseReport,entity);
                                } else if (packet instanceof MarketSnapshot) {
                                    MarketSnapshot decompReport = (MarketSnapshot) packet;
                                    if (decompReport != null && decompReport.getPacket() != null) {

                                    }
                                } else if (packet instanceof RealtimeDataCompact) {
                                    RealtimeDataCompact decompReport = (RealtimeDataCompact) packet;
                                    if (decompReport != null && decompReport.getPacket() != null) {

                                    }
                                } else if (packet instanceof TrendReport) {
                                    view.onRateUpdated((TrendBase) packet,entity);
                                }

                            }
                        }

                        break;
                }
            }
        }

        @Override
        public boolean isReloginEnabled() {
            return false;
        }

    }


}
