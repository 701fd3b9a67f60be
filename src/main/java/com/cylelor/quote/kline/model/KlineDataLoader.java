/*
 * Requests quote data for one stock over the application's trade connection and hands every
 * decoded reply to a single QuoteDataListener. The QuoteDataCallback methods build request packets
 * and send them with one of two Android Handlers. Replies through responseHandler count as first
 * loads, while replies through pushHandler count as updates and feed onKlineUpdate. dispatchPacket
 * picks a decoder by function id and splits combined replies into typed sub-packets, each passed
 * to the matching deliver method. Both Handlers use the no-argument constructor, so the loader
 * must be created on a thread that has a Looper.
 */
package com.cylelor.quote.kline.model;

import android.os.Handler;
import android.os.Message;

import com.cylelor.quote.kline.model.QuoteDataCallback.QuoteDataListener;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.IndicatorSeries;
import com.wellebex.armo.sdk.common.report.ItemListPacket;
import com.wellebex.armo.sdk.common.report.SimpleRightsReport;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.packet.quote.dividend.DividendSource;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.stock.IntPair;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class KlineDataLoader implements QuoteDataCallback {

    /**
     * May be null; each deliver method checks it, so replies are then silently dropped.
     */
    private final QuoteDataListener listener;

    public KlineDataLoader(QuoteDataListener listener) {
        this.listener = listener;
    }

    // Field ids requested in the market data filter, depending on the security type
    private List<Byte> buildCodeTypes(SecurityCode code) {
        // Eight ids are always added, then one id chosen by kind, then a type-dependent group
        // unless market is 4096 and kind is 3. For example, kind 2 with an index code gives 8 + 1
        // + 1 = 10 entries, and code type 9729 gives 8 + 1 + 11 = 20.
        List<Byte> filter = new ArrayList<>();
        filter.add((byte) 2);
        filter.add((byte) 3);
        filter.add((byte) 4);
        filter.add((byte) 5);
        filter.add((byte) 8);
        filter.add((byte) 41);
        filter.add((byte) 1);
        filter.add((byte) 77);
        if (code.getKind() == 2) {
            filter.add((byte) 12);
        } else {
            filter.add((byte) 14);
        }
        // Market 4096 with kind 3 stops at the nine ids added above.
        if (!(code.getMarket() == 4096 && code.getKind() == 3)) {
            if (StringUtils2.isIndexCode(code.getCodeType())) {
                filter.add((byte) 117);
            } else if (code.getCodeType() == 9729) {
                filter.add((byte) 6);
                filter.add((byte) 8);
                filter.add((byte) 120);
                filter.add((byte) 40);
                filter.add((byte) 31);
                filter.add((byte) 41);
                filter.add((byte) 17);
                filter.add((byte) 121);
                filter.add((byte) 44);
                filter.add((byte) 42);
                filter.add((byte) 18);
            } else {
                filter.add((byte) 40);
                filter.add((byte) 7);
            }
        }
        return filter;
    }

    /**
     * Used only for unsuccessful replies on responseHandler; the listener receives the error text
     * that ResponseHandler extracts, not the packet.
     */
    private void deliverResult(ResponseMessage response) {
        if (listener != null && response != null) {
            listener.onMessage(ResponseHandler.getErrorMessage(response));
        }
    }

    /**
     * Unknown function ids fall through the switch and deliver nothing. isPushData matters only
     * for K-line series, choosing between onKline and onKlineUpdate.
     */
    private void dispatchPacket(ResponseMessage response, boolean isPushData) {
        int functionId = response.getFunctionId();
        switch (functionId) {
            case 1040:
                deliverTimeShare(new ItemListPacket(response.getBody()));
                break;
            case 36862:
                CombinedPacket packet = new CombinedPacket(response.getBody());
                // An undecodable combined body ends dispatch here, so none of its sub-packets
                // reach the listener.
                if (packet.getUnpacked() == null) {
                    return;
                }
                int packetCount = packet.getSubPacketCount();
                for (int i = 0; i < packetCount; i++) {
                    // Sub-packets are parsed and delivered in their wire order, and any type not
                    // matched below is skipped.
                    BasePacket subPacket = MessageFactory.parse(packet.getSubPacket(i));
                    if (subPacket instanceof IndicatorSeries) {
                        deliverKline((IndicatorSeries) subPacket, isPushData);
                    } else if (subPacket instanceof MarketDataMessage) {
                        deliverIndex((MarketDataMessage) subPacket);
                    } else if (subPacket instanceof SimpleRightsReport) {
                        deliverSnapshot((SimpleRightsReport) subPacket);
                    } else if (subPacket instanceof DividendSource) {
                        deliverTick((DividendSource) subPacket);
                    }
                }
                break;
            case 1026:
                deliverKline(new IndicatorSeries(response.getBody()), isPushData);
                break;
        }
    }

    private void deliverSnapshot(SimpleRightsReport message) {
        if (listener != null && message != null) {
            listener.onMarketStatus(message);
        }
    }

    private void deliverIndex(MarketDataMessage message) {
        if (listener != null && message != null) {
            listener.onStockInfo(message);
        }
    }

    private void deliverTick(DividendSource message) {
        if (listener != null && message != null) {
            listener.onTickData(message);
        }
    }

    /**
     * Push replies go to onKlineUpdate and first loads go to onKline; a null series delivers
     * nothing.
     */
    private void deliverKline(IndicatorSeries indicatorSeries, boolean isPush) {
        if (listener != null && indicatorSeries != null) {
            if (isPush) {
                listener.onKlineUpdate(indicatorSeries);
            } else {
                listener.onKline(indicatorSeries);
            }
        }
    }

    private void deliverTimeShare(ItemListPacket packet) {
        if (listener != null && packet != null) {
            listener.onIndexData(packet);
        }
    }

    /**
     * Maps count to start position, time to size and type to period, then sends the series inside
     * a CombinedPacket. Nothing is sent for a null stock. The handler argument decides whether the
     * reply is treated as a push.
     */
    private void sendKlineRequest(Stock stock, int count, short time, short type, Handler handler) {
        if (stock == null) {
            return;
        }
        CombinedPacket combined = new CombinedPacket();
        IndicatorSeries indicatorSeries;
        if (StringUtils2.isFundCode(stock.getSecurity().getCodeType())) {
            indicatorSeries = new IndicatorSeries();
        } else {
            indicatorSeries = new IndicatorSeries();
        }
        indicatorSeries.setStartPosition(count);
        indicatorSeries.setCode(stock.getSecurity());
        indicatorSeries.setSize(time);
        indicatorSeries.setPeriod(type);
        combined.addPacket(indicatorSeries);
        WinnerApplication.getInstance().getTradeMacs().sendRequest(combined, handler);
    }

    @Override
    public void onRequestStart(Stock stock) {
        if (stock == null) {
            return;
        }
        // Requests market data plus one snapshot in one combined packet. Bonds add a
        // DividendSource, which is delivered as onTickData. Other securities add a
        // SimpleRightsReport, delivered as onMarketStatus.
        CombinedPacket packet = new CombinedPacket();
        MarketDataMessage marketDataMessage = new MarketDataMessage();
        List<Byte> filter = buildCodeTypes(stock.getSecurity());
        // The filter ids are copied into a byte array in list order, because setFilter takes a
        // byte[].
        byte[] buf = new byte[filter.size()];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = filter.get(i);
        }
        marketDataMessage.setFilter(buf);
        marketDataMessage.setKey(stock.getSecurity());
        marketDataMessage.setFilterType((byte) 1);
        marketDataMessage.setFilterType((byte) 2);
        marketDataMessage.setFilterType((byte) 77);
        marketDataMessage.setFilterType((byte) 72);
        packet.addPacket(marketDataMessage);
        if (StringUtils2.isBondCode(stock.getSecurity())) {
            SecurityCode security = stock.getSecurity();
            DividendSource marketDigestSnapshot = new DividendSource();
            marketDigestSnapshot.setMarketKey(security);
            packet.addPacket(marketDigestSnapshot);
        } else {
            SecurityCode security = stock.getSecurity();
            SimpleRightsReport marketStaticSnapshot = new SimpleRightsReport();
            marketStaticSnapshot.setCode(security);
            packet.addPacket(marketStaticSnapshot);
        }
        WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, responseHandler);
    }

    @Override
    public void onDataPacket(Stock stock, int count, short time, KlinePeriod type) {
        // Sent through responseHandler, so a successful reply reaches the listener as onKline.
        sendKlineRequest(stock, count, time, type.getCode(), responseHandler);
    }

    @Override
    public void onBatchData(Stock stock, IntPair[] ranges) {
        // A null stock or range array sends nothing and gives no callback.
        if (ranges == null || stock == null) {
            return;
        }
        ItemListPacket packet = new ItemListPacket();
        packet.setCode(stock.getSecurity());
        // The period is fixed at 16 here, unlike the K-line requests, which take it from
        // KlinePeriod.
        packet.setPeriod((short) 16);
        packet.setItems(ranges);
        WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, responseHandler);
    }

    @Override
    public void onPacketRetry(Stock stock, int count, short time, KlinePeriod type) {
        // Same request as onDataPacket, but routed through pushHandler, so the result arrives as
        // onKlineUpdate.
        sendKlineRequest(stock, count, time, type.getCode(), pushHandler);
    }

    private final Handler pushHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The instanceof test alone would reject null; any message without a ResponseMessage
            // is ignored.
            if (msg.obj == null || !(msg.obj instanceof ResponseMessage)) {
                return;
            }
            ResponseMessage message = (ResponseMessage) msg.obj;
            // A failed retry (an error or a time-out reply) still ends that request, so the model
            // may ask again.
            if (!ResponseHandler.isSuccess(message) && listener != null) {
                listener.onKlineUpdate(null);
            }
            // Runs whether or not the reply succeeded, so after a failure the listener gets the
            // null update first and then whatever this reply's function id decodes to.
            dispatchPacket(message, true);
        }
    };

    /**
     * Handles first-load replies: successful ones are decoded without the push flag, and failures
     * go to onMessage with no null update.
     */
    private final Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null || !(msg.obj instanceof ResponseMessage)) {
                return;
            }
            ResponseMessage message = (ResponseMessage) msg.obj;
            if (ResponseHandler.isSuccess(message)) {
                dispatchPacket(message, false);
            } else {
                deliverResult(message);
            }
        }
    };

}
