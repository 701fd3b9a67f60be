/*
 * Presenter for the repo trading screen, turning query replies into view calls. Two position
 * queries run side by side, and a shared counter starts the merge only after both have answered.
 * Usable date queries return five dates that are shown together with the selected entity.
 * subscribeQuotes stores the selected entity and sends a field list built from its code.
 * messageHandler then splits each combined reply into packets, writes yield or amount into that
 * entity and forwards trend and book packets to the view. Market data is applied only after
 * subscribeQuotes has set a non-null entity.
 */
package com.cylelor.trade.state.bond.trading;

import android.os.Handler;
import android.os.Message;

import com.cylelor.trade.state.bond.BondUtils;
import com.cylelor.trade.state.bond.ValueCallback;
import com.cylelor.trade.state.bond.home.GovernSecRepEntity;
import com.cylelor.trade.state.bond.position.GznhgPositionEntity;
import com.cylelor.trade.state.bond.position.PositionDataSource;
import com.cylelor.trade.state.bond.repoterm.QueryHandler;
import com.cylelor.trade.state.bond.request.BondRequests;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.TrendBase;
import com.wellebex.armo.sdk.common.report.TrendReport;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.LeadingIndexHistory;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.RealtimeDataCompact;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.AppLogger;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 质押式回购交易交互逻辑
 */
public class TradingPresenter implements TradingContract.Presenter{
    /**
     * Receives every result. It is set once in the constructor.
     */
    TradingContract.View2 view;
    /**
     * Serves the holdings, trade history and usable balance queries.
     */
    PositionDataSource positionModel;
    // 业务封装接口
    TradingContract.Operator operator;

    /**
     * Counts completed position queries. A merge happens only when it reaches 2, and the merge
     * resets it to 0.
     */
    private int loadCounter = 0;
    /**
     * Rebuilt on each merge, with holdings first and then recent records.
     */
    private ArrayList<GznhgPositionEntity> mergedPositions;
    private ArrayList<GznhgPositionEntity> holdingPositions;
    private ArrayList<GznhgPositionEntity> recentPositions;

    // 合并持仓、历史持仓
    private void mergeLoadedPositions(){
        // Runs after each query result and does nothing until the counter reaches 2. Holdings come
        // before recent records in the merged list. An empty merge shows the loading state instead
        // of an empty list.
        if(loadCounter == 2){
            // Reset before building, so the next pair of replies triggers another merge.
            loadCounter = 0;
            mergedPositions = new ArrayList<>();
            mergedPositions.addAll(holdingPositions);
            mergedPositions.addAll(recentPositions);
            if(mergedPositions.size() <= 0){
                view.showLoading();
            }else{
                view.showPositions(mergedPositions);
            }
        }
    }

    @Override
    public void loadPositions() {
        // Starts a new round. If a query answers with a message instead of a result, the merge
        // still reads an empty list rather than a stale one.
        loadCounter = 0;
        holdingPositions = new ArrayList<>();
        // 查询持仓记录
        positionModel.queryHoldings(new ValueCallback<ArrayList<GznhgPositionEntity>>() {
            @Override
            public void onResult(ArrayList<GznhgPositionEntity> result) {
                // onMessage also counts. A query that reports a message instead of a result
                // keeps its list empty.
                loadCounter ++;
                // Replaced, not appended, so the list holds only this reply's rows.
                holdingPositions = new ArrayList<>();
                holdingPositions.addAll(result);
                mergeLoadedPositions();
            }

            @Override
            public void onMessage(String msg) {
                loadCounter ++;
                mergeLoadedPositions();
            }
        });

        // 查询历史交易记录
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The history window runs from 30 days before today up to today. Both ends are yyyyMMdd
        // strings built from the device clock.
        String startDate = BondUtils.getDateBefore(today, 30);
        // Emptied before the query is sent, so a reply that carries only a message leaves the list
        // empty.
        recentPositions = new ArrayList<>();

        positionModel.queryBusinessHistory(startDate, today, new ValueCallback<ArrayList<GznhgPositionEntity>>() {
            @Override
            public void onResult(ArrayList<GznhgPositionEntity> result) {
                loadCounter ++;
                recentPositions = new ArrayList<>();
                recentPositions.addAll(result);
                mergeLoadedPositions();
            }

            @Override
            public void onMessage(String msg) {
                loadCounter ++;
                mergeLoadedPositions();
            }
        });
    }

    public TradingPresenter(TradingContract.View2 view) {
        this.view = view;
        this.positionModel = new PositionDataSource();
        this.operator = new BondQuoteSubscriber();
    }


    /**
     * Copies five named fields from a query reply into a GznhgUsableDate and shows it with the
     * entity given at construction. That entity is null when queryUsableDateByCode is used. On
     * error the message is only logged and the view gets no call.
     */
    class UsableDateCallback extends QueryHandler{
        private GovernSecRepEntity entity;

        public UsableDateCallback(GovernSecRepEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onSuccess(ResponseMessage msg) {
            QueryResponse resp = new QueryResponse(msg.getMessageBody());
            GznhgUsableDate d = new GznhgUsableDate();
            d.setFirstClearingDate(resp.getString("shouciQingsuanDate"));
            d.setExpireClearingDate(resp.getString("daoqiQingsuanDate"));
            d.setFirstSettleDate(resp.getString("shouciZijinJiaoshouDate"));
            d.setExpireSettleDate(resp.getString("daoqiZijinJiaoshouDate"));
            d.setOccupyDays(resp.getString("shijiZhankuanDateNumber"));
            view.showUsableDate(d, entity);
        }

        @Override
        public void onError(ResponseMessage msg) {
            AppLogger.log(msg.getErrorInfo());
        }
    }

    // 查询可用日期，结果附带当前选中的回购品种
    @Override
    public void queryUsableDateFor(int agreeCode, String term, GovernSecRepEntity m) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // agreeCode is sent as its decimal string.
        BondRequests.queryRepoRates(agreeCode + "", today, term, new UsableDateCallback(m));
    }

    // 按指定日期查询可用日期
    @Override
    public void queryUsableDateByCode(int agreeCode, String term, String today) {
        String code = "" + agreeCode;
        // No entity is attached, so showUsableDate receives null as parentEntity.
        BondRequests.queryRepoRates(code, today, term, new UsableDateCallback(null));
    }

    /**
     * Written by subscribeQuotes and read by messageHandler on every market data packet. While it
     * is null, yield and amount updates and book display are skipped.
     */
    private GovernSecRepEntity selectedEntity;
    /**
     * 订阅 行情操作
     */
    @Override
    public void subscribeQuotes(GovernSecRepEntity m) {
        // Stored even when m is null. A null value sends no request and makes the handler ignore
        // later market data.
        this.selectedEntity = m;
        if(m != null){
            SecurityCode code = m.getQuote();
            List<Byte> query = buildQueryFields(code);
            // Replies arrive in messageHandler.handleResult.
            TradeRequestSender.sendOrderWithByteList(code, query, messageHandler);
        }
    }

    @Override
    public void loadBuyAndSellData(SecurityCode code) {
        // A failure message is dropped, so the view keeps its previous buy and sell details.
        operator.queryBuyAndSell(code, new ValueCallback<GznhgBuyAndSellEntity>() {
            @Override
            public void onResult(GznhgBuyAndSellEntity r) {
                view.showBuyAndSell(r);
            }

            @Override
            public void onMessage(String msg) {

            }
        });
    }

    @Override
    public void loadHoldingCodes(String market) {
        TradeRequestSender.sendStringQuery(new QueryHandler() {
            @Override
            public void onSuccess(ResponseMessage msg) {
                // Keep the call order: beforeFirst() once before the loop, then nextRow() before
                // each row's getStockCode() and getStockType() are read.
                ExchangeStockRequest request = new ExchangeStockRequest(msg.getMessageBody());
                request.beforeFirst();

                // Each row produces its own showHoldingQuote call, so a reply with zero rows calls
                // the view not at all.
                for (int i = 0; i < request.getRowCount(); i++) {
                    request.nextRow();
                    SecurityCode d = new SecurityCode();
                    d.setCode(request.getStockCode());
                    // getStockType() is narrowed through int to short for setCodeType.
                    d.setCodeType((short) (int) request.getStockType());
                    view.showHoldingQuote(d);
                }
            }

            @Override
            public void onError(ResponseMessage msg) {

            }
        }, 0, market);
    }

    @Override
    public void loadLatestPrice() {
        // The value shown as a price is the usable balance from the data source.
        positionModel.queryUsableBalance(new ValueCallback<Double>() {
            @Override
            public void onResult(Double price) {
                view.showPrice(price);
            }

            @Override
            public void onMessage(String msg) {

            }
        });
    }

    @Override
    public void cancelOperation() {
        // Both cancel and busy state come from the BondQuoteSubscriber created in the constructor.
        operator.cancel();
    }

    @Override
    public boolean isProcessing() {
        return operator.isBusy();
    }

    /**
     * Builds the field list for the quote request. Eight fixed codes come first, then one code
     * chosen by kind. Further codes depend on the code type, except when market is 4096 and kind
     * is 3. For example, kind 2 with a bond type gives 8 + 1 + 1 = 10 bytes, and code type 9729
     * with kind 1 gives 8 + 1 + 11 = 20 bytes.
     */
    private List<Byte> buildQueryFields(SecurityCode code){
        List<Byte> fields = new ArrayList<>();
        fields.add((byte) 0x02);
        fields.add((byte) 0x03);
        fields.add((byte) 0x04);
        fields.add((byte) 0x05);
        fields.add((byte) 0x08);
        fields.add((byte) 0x29);

        fields.add((byte) 0x01);
        fields.add((byte) 0x4D);

        // Kind 2 gets one code and every other kind gets the other.
        if (code.getKind() == 2) {
            fields.add((byte) 0x0C);
        }else {
            fields.add((byte) 0x0E);
        }

        // Market 4096 with kind 3 gets no type-specific codes.
        if (code.getMarket() == 4096 && code.getKind() == 3){

        }else {
            // The branches are checked in order, so a code type that counts as a bond takes the
            // single extra code even if it is also 9729.
            if(StringUtils2.isBondType(code.getCodeType())){
                fields.add((byte) 0x75);
            }else if(code.getCodeType() == 9729){
                fields.add((byte) 0x06);
                fields.add((byte) 0x08);
                fields.add((byte) 0x78);
                fields.add((byte) 0x28);
                fields.add((byte) 0x1F);
                fields.add((byte) 0x29);
                fields.add((byte) 0x11);
                fields.add((byte) 0x79);
                fields.add((byte) 0x2C);
                fields.add((byte) 0x2A);
                fields.add((byte) 0x12);
            }else {
                fields.add((byte) 0x28);
                fields.add((byte) 0x07);
            }
        }
        return fields;
    }

    /**
     * Passed as the reply handler in subscribeQuotes. It reacts only to function id 0x8FFE.
     */
    public Handler messageHandler  = new ResponseHandler() {

        @Override
        public void handleResult(Message msg) {

            // Anything that is not a ResponseMessage reply is ignored.
            if(msg.obj == null || !(msg.obj instanceof ResponseMessage)){
                return;
            }
            ResponseMessage response = (ResponseMessage)(msg.obj);
            switch (response.getFunctionId()){
                // Only this reply type is handled; all others pass through without action. One
                // reply can carry several packets, read by index up to getPacketCount().
                case 0x8FFE: {
                    CombinedPacket packet = new CombinedPacket(response.getMessageBody());
                    // A body that cannot be unpacked ends handling for the whole reply.
                    if((packet == null || packet.getUnpacked() == null)){
                        return ;
                    }
                    int count = packet.getSubPacketCount();
                    for (int j = 0;j < count;j++){
                        // Each sub-packet is parsed on its own, and its runtime type picks the
                        // branch below. A type that matches no branch is skipped.
                        BasePacket miniPkg = MessageFactory.parse(packet.getSubPacket(j));

                        if(miniPkg instanceof MarketDataMessage){
                            MarketDataMessage marketData = (MarketDataMessage)(miniPkg);
                            // Skipped when selectedEntity is null. A packet is applied only when
                            // selectKey() accepts the selected entity's quote.
                            if(selectedEntity != null && marketData != null && marketData.getPacket() != null && marketData.selectKey(selectedEntity.getQuote())){
                                // Bond and repo codes get the yield rate and every other code gets
                                // the total amount. The entity is changed in place and the view is
                                // not called here.
                                if (StringUtils2.isBondType(selectedEntity.getQuote().getCodeType()) || StringUtils2.isRepoType(selectedEntity.getQuote().getCodeType())){
                                    selectedEntity.setYieldRate(marketData.getYieldRate());
                                } else {
                                    selectedEntity.setAmount(marketData.getTotalAmount());
                                }
                            }
                        } else if (miniPkg instanceof TrendBase) {
                            view.showTradeResult((TrendBase)(miniPkg));
                        } else if (miniPkg instanceof LeadingIndexHistory) {
                            // Handled the same way as a TrendBase packet.
                            view.showTradeResult((TrendBase)(miniPkg));
                        } else if (miniPkg instanceof MarketSnapshot) {
                            MarketSnapshot snapshot = (MarketSnapshot)(miniPkg);
                            // The book is shown only when loadSecurity accepts the selected
                            // entity's quote.
                            if(selectedEntity != null && snapshot != null && snapshot.getPacket() != null && snapshot.loadSecurity(selectedEntity.getQuote())){
                                view.showBook(snapshot);
                            }

                        } else if (miniPkg instanceof RealtimeDataCompact) {
                            RealtimeDataCompact realtimeDataCompact = (RealtimeDataCompact)(miniPkg);

                        } else if (miniPkg instanceof TrendReport) {
                            view.showTradeResult((TrendBase)(miniPkg));
                        }

                    }

                    break;
                }

            }

        }

        @Override
        public void onComplete() { }

        @Override
        public boolean isReloginEnabled() {
            // Relogin is disabled for these quote replies.
            return false;
        }
    };
}
