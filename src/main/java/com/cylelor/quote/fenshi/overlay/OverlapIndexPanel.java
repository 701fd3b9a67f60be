/*
 * Overlays a chosen index's time-sharing line on the landscape trend view, chosen from a popup
 * that offers two fixed index codes or cancel. Picking one stores it in selectedCode, draws any
 * report already cached for it, then requests fresh data through dataHandler and registers for
 * pushes. Parsed reports and change rates go into static fields, so every instance shares them and
 * a later pick can draw at once. Switching to the alternate view or calling release unregisters
 * the push listener, and showing the trend view again resubscribes.
 */
package com.cylelor.quote.fenshi.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.fenshi.panel.LandscapeFenshiPanel;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.TimeSharingReport;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 叠加分时
 */
public class OverlapIndexPanel extends LandscapeFenshiPanel implements QuoteListener{

    /**
     * The two selectable indexes; selectedCode is compared to these with equals, so any other code
     * is never cached or drawn.
     */
    private static final SecurityCode shangZhengCode = new SecurityCode("1A0001", 4352);
    private static final SecurityCode shenZhengCode = new SecurityCode("2A01", 4608);

    /**
     * Static, so the last report for each index outlives this panel and is shared by all
     * instances; null until the first matching response.
     */
    private static TimeSharingReport shangZhengData = null;
    private static TimeSharingReport shenZhengData = null;

    /**
     * Change rate from the latest market data for each index, later passed to Stock.setPrevClose
     * in pushIndexData; it stays 0 until a response sets it.
     */
    private static float shangZhengValue = 0;
    private static float shenZhengValue = 0;

    /**
     * Null means no overlay; set only by the popup's listener.
     */
    private SecurityCode selectedCode = null;

    /**
     * Receives replies to the requests sent by subscribe, on the thread whose Looper the Handler
     * was created on.
     */
    public Handler dataHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if ((msg.obj != null) && (msg.obj instanceof ResponseMessage)) {
                final ResponseMessage responseMessage = (ResponseMessage) msg.obj;
                // A nonzero return code only shows the error text as a toast when it is non-empty;
                // cached data is left unchanged.
                if (responseMessage.getReturnCode() != 0) {
                    final String errStr = responseMessage.getErrorInfo();
                    if (errStr != null && errStr.length() > 0) {
                        StringUtils2.showToast(errStr);
                    }
                } else {
                    switch (responseMessage.getFunctionId()) {
                        case 36862:
                            CombinedPacket combinedPacket = new CombinedPacket(responseMessage.getBody());
                            // Also guards pushIndexData below, which calls equals on selectedCode
                            // and would fail if cancel had cleared it before the reply arrived.
                            if (combinedPacket.getUnpacked() == null || selectedCode == null) {
                                return;
                            }
                            int len = combinedPacket.getSubPacketCount();
                            // Each sub-packet is filed under the index selected when the response
                            // is handled. A report is kept only if the response's market data, when
                            // present, is for that index.
                            TimeSharingReport report = null;
                            // Becomes false if any market data sub-packet fails selectKey for
                            // selectedCode; the report is then dropped, though a matching
                            // sub-packet may already have stored a change rate.
                            boolean sameCode = true;
                            for (int i = 0; i < len; i++) {
                                BasePacket basePacket = MessageFactory.parse(combinedPacket.getSubPacket(i));
                                if (basePacket instanceof MarketDataMessage) {
                                    MarketDataMessage marketdata = (MarketDataMessage) basePacket;
                                    if (marketdata.selectKey(selectedCode)) {
                                        float value = marketdata.getChangeRate();
                                        if (selectedCode.equals(shangZhengCode)) {
                                            shangZhengValue = value;
                                        } else if (selectedCode.equals(shenZhengCode)) {
                                            shenZhengValue = value;
                                        }
                                    } else {
                                        sameCode = false;
                                    }
                                } else if (basePacket instanceof TimeSharingReport) {
                                    // If several time-sharing reports arrive, the last one wins.
                                    report = (TimeSharingReport) basePacket;
                                }
                            }
                            if (report != null && sameCode) {
                                if (selectedCode.equals(shangZhengCode)) {
                                    shangZhengData = report;
                                } else if (selectedCode.equals(shenZhengCode)) {
                                    shenZhengData = report;
                                }
                            }
                            // Runs even when nothing new was cached, redrawing whatever is stored
                            // for the selected index.
                            pushIndexData();
                            break;
                    }
                }
            }
        }
    };

    private PopupWindow popupWindow = null;

    public OverlapIndexPanel(Context context) {
        super(context);
        this.setDrawShadow(true);
    }

    /**
     * Sends a one-off request answered through dataHandler, and registers for pushes routed to
     * onQuotePush. Registration is repeated on every call.
     */
    private void subscribe(SecurityCode securityCode) {
        TradeRequestSender.sendEeRequest(securityCode, dataHandler);
        QuotePushManager.registerListener(this);
    }

    /**
     * Draws only while the trend view is shown and only when a report is cached for the selected
     * index. Callers must ensure selectedCode is non-null.
     */
    private void pushIndexData() {
        if (isFenshiShown()) {
            if (selectedCode.equals(shangZhengCode) && shangZhengData != null) {
                Stock stock = new Stock(selectedCode);
                stock.setPrevClose(shangZhengValue);
                getFenshiView().cancelRequest(shangZhengData, stock);
            } else if (selectedCode.equals(shenZhengCode) && shenZhengData != null) {
                Stock stock = new Stock(selectedCode);
                stock.setPrevClose(shenZhengValue);
                getFenshiView().cancelRequest(shenZhengData, stock);
            }
        }
    }

    @Override
    public void release() {
        // The base release resets and nulls both chart views, so later pushes or replies reach no
        // view; unregistering stops onQuotePush calls.
        super.release();
        QuotePushManager.unregisterListener(this);
    }

    public void showOverlapPopup(View view) {
        Analytics.trackEvent(getContext(), "fenshi_view_overlap_button_click_count");
        // The popup and its listener are built on the first call only and reused afterwards.
        if (popupWindow != null) {
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        } else {
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel clears the overlay by passing nulls to the trend view and stops
                    // pushes; a reply still in flight is then discarded by the null check in
                    // dataHandler.
                    if (v.getId() == R.id.cancle_btn) {
                        selectedCode = null;
                        if (isFenshiShown()) {
                            getFenshiView().cancelRequest(null, null);
                        }
                        QuotePushManager.unregisterListener(OverlapIndexPanel.this);
                    } else if (v.getId() == R.id.shang_zheng_zhi_shu) {
                        // Re-picking the index already selected does nothing except close the
                        // popup, so no duplicate request is sent.
                        if (selectedCode == null || !selectedCode.equals(shangZhengCode)) {
                            selectedCode = shangZhengCode;
                            // Drawing happens before subscribing, so cached data from an earlier
                            // pick shows immediately and the reply refreshes it.
                            pushIndexData();
                            subscribe(selectedCode);
                        }
                    } else if (v.getId() == R.id.shen_cheng_zhi_shu) {
                        if (selectedCode == null || !selectedCode.equals(shenZhengCode)) {
                            selectedCode = shenZhengCode;
                            pushIndexData();
                            subscribe(selectedCode);
                        }
                    }
                    // Every branch, including cancel, closes the popup.
                    popupWindow.dismiss();
                }
            };

            LayoutInflater inflater = LayoutInflater.from(getContext());
            View contentView = inflater.inflate(R.layout.colligate_overla_popwindow, null);
            contentView.setBackgroundResource(ResourceManager.getResourceId("bg_overlap_popup_window"));
            // popwindow子条目
            TextView title = (TextView) contentView.findViewById(R.id.chose_index);
            TextView shangZheng = (TextView) contentView.findViewById(R.id.shang_zheng_zhi_shu);
            TextView shenZheng = (TextView) contentView.findViewById(R.id.shen_cheng_zhi_shu);
            TextView cancel = (TextView) contentView.findViewById(R.id.cancle_btn);

            int textColor = ResourceManager.getColorValue("five_price_value_text_color_black");

            shangZheng.setTextColor(textColor);
            shenZheng.setTextColor(textColor);
            cancel.setTextColor(textColor);
            title.setTextColor(ResourceManager.getColorValue("title_overlap_popup_window_divide_line_color"));
            title.setBackground(ResourceManager.getDrawable("bg_overlap_popup_window_title"));
            contentView.findViewById(R.id.divide_line1).setBackgroundColor(
                    ResourceManager.getColorValue("overlap_popup_window_divide_line_color"));
            contentView.findViewById(R.id.divide_line2).setBackgroundColor(
                    ResourceManager.getColorValue("overlap_popup_window_divide_line_color"));

            shangZheng.setOnClickListener(listener);
            shenZheng.setOnClickListener(listener);
            cancel.setOnClickListener(listener);

            // Built once with the inflated content; later calls only call showAtLocation again.
            popupWindow = new PopupWindow(contentView);

            popupWindow.setWidth(getContext().getResources()
                    .getDimensionPixelSize(R.dimen.overlap_width));
            popupWindow.setHeight(getContext().getResources()
                    .getDimensionPixelSize(R.dimen.overlap_height));
            // Touches outside the popup's bounds are delivered to it, so an outside tap can
            // dismiss it.
            popupWindow.setOutsideTouchable(true);

            int[] location = new int[2];
            view.getLocationInWindow(location);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void onQuotePush(MainPushData mainPush) {
        // Only pushes with function id 101 that include the selected code are forwarded; pushQuote
        // then sends them to whichever chart is showing.
        if (mainPush != null && mainPush.getFunctionId() == 101 && mainPush.containsCode(selectedCode)) {
            Stock stock = new Stock(selectedCode);
            pushQuote(mainPush, stock);
        }
    }

    @Override
    public void showFenshiView() {
        super.showFenshiView();
        // Resubscribing refreshes data after returning from the alternate view, where pushes were
        // unregistered.
        if (selectedCode != null) {
            subscribe(selectedCode);
        }
    }

    @Override
    public void showAlternateView() {
        super.showAlternateView();
        // Pushes stop while the alternate view is up; selectedCode is kept so showFenshiView can
        // resubscribe.
        if (selectedCode != null) {
            QuotePushManager.unregisterListener(this);
        }
    }

    @Override
    public List<SecurityCode> getCodeInfos() {
        // Empty when no overlay is chosen, otherwise a single element.
        ArrayList<SecurityCode> codes = new ArrayList<SecurityCode>();
        if (selectedCode != null) {
            codes.add(selectedCode);
        }
        return codes;
    }
}
