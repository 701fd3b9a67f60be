/*
 * Shows a scrolling list of trade details for one stock in two modes: the most recent ticks
 * (tickType 1) or ticks from a chosen start time (tickType 2). A request goes out through
 * TradeRequestSender with dataHandler as the callback. The handler decodes each response by
 * function id, fills the shared stock fields and hands tick reports to tickView. The start time
 * typed as "HH:mm" is turned into a minute index across the stock's trading sessions, using
 * TimeRanges built once from CodeTable. Paging moves pageOffset and re-sends the same request.
 */
package com.wellebex.winner.application.hsactivity.quote.tick;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.pair.ShortPair;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RealtimeDataCompact;
import com.wellebex.armo.sdk.common.report.TradeDetailReport2;
import com.wellebex.armo.sdk.common.report.TradeDetailReport3;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.quote.base.stock.AbstractStockActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class ChengjiaomingxiActivity extends AbstractStockActivity implements View.OnClickListener {
    private Button BTN_recent_trade_detail;
    private Button BTN_trade_detail_query;
    private EditText ET_start_time;
    /**
     * Replaced with a new empty list on every onResume; sent with recent-mode requests and page
     * reloads.
     */
    private ArrayList<Byte> keys;
    private LinearLayout search_layout;
    private ChengjiaomingxiView tickView;
    /**
     * Built lazily on the first timeToIndex call and then reused; nothing here rebuilds it, so it
     * keeps the sessions it was first built from.
     */
    private TimeRanges timeRanges;
    /**
     * 1 means recent ticks and 2 means the start-time query; it picks the request shape in
     * requestData2 and the page multiplier in updateCounts.
     */
    private byte tickType;
    /**
     * The number of rows per request; each request asks for pageCount + 1.
     */
    private int pageCount;
    /**
     * The paging offset sent with start-time requests; requestData2 resets it to 0 and the page
     * listener moves it by the view's page size.
     */
    private short pageOffset = 0;
    private String timeFormat = "HH:mm";
    /**
     * It is never set false here, so convertPrice's choice depends only on sessionValid.
     */
    private boolean useCustomSessions = true;
    private boolean sessionValid = true;
    /**
     * sessionOffset and sessionMinute are filled by buildTimeRanges when CodeTable reports an
     * upper limit for the security.
     */
    private int sessionOffset = 0;
    private int sessionMinute = 1;
    private int handCount = 1;
    /**
     * An Android Handler created without a Looper binds to the creating thread, so handleMessage
     * runs there and may touch views directly.
     */
    public Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ResponseMessage lastMessage;
            super.handleMessage(msg);
            if (msg.obj != null && (msg.obj instanceof ResponseMessage) && (lastMessage = (ResponseMessage) msg.obj) != null) {
                // An error number of "1" only shows a toast and then falls through to the
                // dismissal at the end.
                if ("1".equals(lastMessage.getErrorNo())) {
                    StringUtils2.showToast(lastMessage.getErrorInfo());
                } else {
                    // An empty body returns early, but only after closing the loading dialog, so
                    // the spinner never stays up.
                    if (lastMessage.getMessageBody() == null) {
                        ChengjiaomingxiActivity.this.dismissLoadingDialog();
                        return;
                    }
                    switch (lastMessage.getFunctionId()) {
                        case 1539:
                            // Function id 1539 carries a TradeDetailReport3 and 1554 a
                            // TradeDetailReport2; the two go to different handlers that pass a
                            // different flag to the view.
                            TradeDetailReport3 limitTickPacket3 = new TradeDetailReport3(lastMessage.getMessageBody());
                            ChengjiaomingxiActivity.this.handleLimitTick(limitTickPacket3);
                            break;
                        case 1554:
                            TradeDetailReport2 currDayQueryPacket2 = new TradeDetailReport2(lastMessage.getMessageBody());
                            ChengjiaomingxiActivity.this.handleCurrDayTick(currDayQueryPacket2);
                            break;
                        case 36862:
                            // A combined packet holds several sub-packets. Each is parsed and
                            // dispatched by its type, so one response can update the title fields
                            // and the tick list together.
                            CombinedPacket comboPacket2 = new CombinedPacket(lastMessage.getMessageBody());
                            if (!(comboPacket2 == null || comboPacket2.getUnpacked() == null)) {
                                int comboPacketSize = comboPacket2.getSubPacketCount();
                                Log.d("ChengjiaomingxiView", "comboPacket.size=" + comboPacketSize);
                                for (int i = 0; i < comboPacketSize; i++) {
                                    BasePacket packet = MessageFactory.parse(comboPacket2.getSubPacket(i));
                                    if (packet instanceof MarketDataMessage) {
                                        MarketDataMessage quoteFieldsPacket = (MarketDataMessage) packet;
                                        if (!(quoteFieldsPacket == null || quoteFieldsPacket.getPacket() == null)) {
                                            // The stock's security must be selected before the
                                            // name, unit and prices are read from the packet.
                                            quoteFieldsPacket.selectKey(ChengjiaomingxiActivity.this.stock.getSecurity());
                                            ChengjiaomingxiActivity.this.stock.setName(quoteFieldsPacket.getName());
                                            ChengjiaomingxiActivity.this.stock.setPrevClose(quoteFieldsPacket.getChangeRate());
                                            if (StringUtils2.isFuturesCodeType(ChengjiaomingxiActivity.this.stock.getCodeType())) {
                                                ChengjiaomingxiActivity.this.stock.setSettlePrice(quoteFieldsPacket.getAveragePrice());
                                            }
                                            // This unit replaces the "per_hand" extra applied in
                                            // onResume once the quote arrives.
                                            ChengjiaomingxiActivity.this.handCount = quoteFieldsPacket.getUnit();
                                            ChengjiaomingxiActivity.this.tickView.setHand(ChengjiaomingxiActivity.this.handCount);
                                            Log.d("ChengjiaomingxiView", "QuoteFieldsPacket != null");
                                            // Called after the stock fields are updated so the
                                            // title shows the new name and prices.
                                            ChengjiaomingxiActivity.this.refreshTitle();
                                        }
                                    } else if (packet instanceof RealtimeDataCompact) {
                                        RealtimeDataCompact curDataPacket = (RealtimeDataCompact) packet;
                                        if (!(curDataPacket == null || curDataPacket.getPacket() == null)) {
                                            // Prices are copied only when the packet holds this
                                            // security, because a combined response may carry
                                            // other codes.
                                            if (curDataPacket.loadSecurity(ChengjiaomingxiActivity.this.stock.getSecurity())) {
                                                ChengjiaomingxiActivity.this.stock.setLatestPrice(curDataPacket.getLatestPrice());
                                                if (StringUtils2.isFuturesCodeType(ChengjiaomingxiActivity.this.stock.getCodeType())) {
                                                    ChengjiaomingxiActivity.this.stock.setSettlePrice(curDataPacket.getSettlePrice());
                                                }
                                                ChengjiaomingxiActivity.this.stock.setChangeRatio(null);
                                            }
                                        }
                                    } else if (packet instanceof MarketSnapshot) {
                                        MarketSnapshot snapshotPacket = (MarketSnapshot) packet;
                                        if (!(snapshotPacket == null || snapshotPacket.getPacket() == null)) {
                                            if (snapshotPacket.loadSecurity(ChengjiaomingxiActivity.this.stock.getSecurity())) {
                                                ChengjiaomingxiActivity.this.stock.setLatestPrice(snapshotPacket.getLatestPrice());
                                                ChengjiaomingxiActivity.this.stock.setChangeRatio(null);
                                            }
                                        }
                                    } else if (packet instanceof TradeDetailReport3) {
                                        TradeDetailReport3 currDayQueryPacket = (TradeDetailReport3) packet;
                                        ChengjiaomingxiActivity.this.handleLimitTick(currDayQueryPacket);
                                    } else if (packet instanceof TradeDetailReport2) {
                                        TradeDetailReport2 currDayQueryPacket22 = (TradeDetailReport2) packet;
                                        ChengjiaomingxiActivity.this.handleCurrDayTick(currDayQueryPacket22);
                                    }
                                }
                                break;
                            }
                            break;
                    }
                }
                // Reached after both the error toast and normal decoding, so every non-empty
                // response ends the loading dialog.
                ChengjiaomingxiActivity.this.dismissLoadingDialog();
            }
        }
    };
    /**
     * Stays false until the first attach, so the first onResume sends nothing; every later resume
     * re-fetches.
     */
    private boolean dataRequested = false;

    private void requestData2() {
        showLoadingDialog();
        refreshTitle();
        if (this.tickType == 1) {
            // Recent mode sends the keys and -1 for both the start index and the offset, and it
            // keeps what the view already shows.
            TradeRequestSender.sendOrderWithBytes(this.stock.getSecurity(), this.keys, this.pageCount + 1, this.dataHandler, (short) -1, (short) -1);
        } else {
            // Query mode clears the view and restarts paging at offset 0 from the minute index of
            // the typed start time.
            this.tickView.clearAll();
            this.pageOffset = 0;
            TradeRequestSender.sendOrderWithBytes(this.stock.getSecurity(), null, this.pageCount + 1, this.dataHandler, (short) timeToIndex(this.ET_start_time.getText().toString()), this.pageOffset);
        }
    }

    // Maps an "HH:mm" time to its minute index within the trading sessions.
    private int timeToIndex(String timeStr) {
        // Any text that does not split into exactly two parts gives 0; a part that is not a number
        // makes Integer.parseInt throw NumberFormatException.
        String[] timeArray = timeStr.split("\\:");
        if (timeArray.length == 2) {
            int timeToMinutes = Integer.parseInt(timeArray[0]) * 60 + Integer.parseInt(timeArray[1]);
            // An empty session list gives index 0 before any ranges are built.
            List<ShortPair> rptTimes = CodeTable.getInstance().initEncoder(this.stock.getSecurity().getCodeType());
            if (rptTimes.size() <= 0) {
                return 0;
            }
            if (this.timeRanges == null) {
                this.timeRanges = buildTimeRanges(rptTimes);
            }
            int count = this.timeRanges.count;
            if (count <= 0) {
                return 0;
            }
            // The total session length is used only for one case after the last session.
            int totalTime = 0;
            for (int i = 0; i < count; i++) {
                totalTime += this.timeRanges.ends[i].intValue() - this.timeRanges.starts[i].intValue();
            }
            // For a time inside a session, the index is 1-based minutes across all sessions. With
            // ranges [570,690) and [780,900), 13:05 = 785 gives 785 - 780 + 120 + 1 = 126.
            int timeAcc = 0;
            int rangeIndex = 0;
            while (true) {
                if (rangeIndex >= count) {
                    break;
                }
                int begin = this.timeRanges.starts[rangeIndex];
                int end = this.timeRanges.ends[rangeIndex];
                if (timeToMinutes >= begin && timeToMinutes < end) {
                    return (timeToMinutes - begin) + timeAcc + 1;
                }
                timeAcc += end - begin;
                rangeIndex++;
            }
            // The time falls outside every session. A time before the first start ends at the
            // final return 0.
            if (timeToMinutes >= this.timeRanges.starts[0].intValue()) {
                int k = 0;
                while (true) {
                    if (k >= count) {
                        k = 0;
                        break;
                    }
                    // Finds the first range whose end lies before the time; if there is none, k is
                    // reset to 0.
                    if (timeToMinutes > this.timeRanges.ends[k].intValue()) {
                        break;
                    }
                    k++;
                }
                // With a single range, every time past it lands here and gets totalTime + 2.
                if (k == count - 1) {
                    return totalTime + 2;
                }
                int firstStart = this.timeRanges.starts[0].intValue();
                int firstEnd = this.timeRanges.ends[0].intValue();
                int secondStart = this.timeRanges.starts[1].intValue();
                int secondEnd = this.timeRanges.ends[1].intValue();
                // A time in the gap between the first two sessions maps to the index just after
                // the first session: 12:00 = 720 gives 120 + 1 = 121.
                if (timeToMinutes > firstStart && timeToMinutes < secondStart) {
                    return (firstEnd - firstStart) + 1;
                }
                if (timeToMinutes < secondEnd) {
                    return 0;
                }
                // A time after the second session is counted from its start. With the ranges
                // above, 16:00 = 960 gives 960 - 780 + 120 + 1 = 301.
                return (timeToMinutes - secondStart) + (firstEnd - firstStart) + 1;
            }
            return 0;
        }
        return 0;
    }

    // Sessions that cross midnight are split into two ranges.
    private TimeRanges buildTimeRanges(List<ShortPair> rptTimes) {
        // The upper limit is read as HHMM and turned into minutes, e.g. 2100 gives 21 * 60 + 0 =
        // 1260. These fields must be set before the loop below, because convertPrice reads them.
        int upperLimit = CodeTable.getInstance().getUpperLimit(this.stock.getSecurity());
        if (-1 != upperLimit) {
            this.sessionValid = true;
            this.sessionMinute = ((upperLimit / 100) * 60) + (upperLimit % 100);
            this.sessionOffset = CodeTable.getInstance().getLowerLimit(this.stock.getSecurity());
        } else {
            // Without an upper limit, convertPrice falls back to StringUtils2.toMinuteOfDay.
            this.sessionValid = false;
        }
        int listSize = rptTimes.size();
        List<Integer> rptStartTimes = new ArrayList<>();
        List<Integer> rptEndTimes = new ArrayList<>();
        for (int i = 0; i < listSize; i++) {
            ShortPair rptTime = rptTimes.get(i);
            int firstPart = convertPrice(rptTime.getFirst());
            int secondPart = convertPrice(rptTime.getSecond());
            // The raw values decide the split, while the converted values are stored. A negative
            // start with a positive end becomes two ranges, [start, 1440) and [0, end).
            if (rptTime.getFirst() < 0 && rptTime.getSecond() > 0) {
                rptStartTimes.add(Integer.valueOf(firstPart));
                rptEndTimes.add(1440);
                rptStartTimes.add(0);
                rptEndTimes.add(Integer.valueOf(secondPart));
            } else if (rptTime.getFirst() >= 1440 || rptTime.getSecond() <= 1440) {
                rptStartTimes.add(Integer.valueOf(firstPart));
                rptEndTimes.add(Integer.valueOf(secondPart));
            } else {
                rptStartTimes.add(Integer.valueOf(firstPart));
                rptEndTimes.add(1440);
                rptStartTimes.add(0);
                rptEndTimes.add(Integer.valueOf(secondPart));
            }
        }
        // Starts and ends are always added in pairs, so both arrays have the same length as count.
        return new TimeRanges(rptStartTimes, rptEndTimes);
    }

    /**
     * updateCounts reads tickType, so the field must be set before it runs.
     */
    private void setTickType(byte type) {
        this.tickType = type;
        this.tickView.setType(type);
        updateCounts();
    }

    /**
     * Decodes against this stock's security before the view reads the ticks; the true flag is what
     * sets this path apart from handleLimitTick.
     */
    private void handleCurrDayTick(TradeDetailReport2 currDayQueryPacket) {
        if (currDayQueryPacket != null && currDayQueryPacket.getPacket() != null) {
            currDayQueryPacket.setSecurityAndDecode(this.stock.getSecurity());
            this.tickView.setStock(this.stock);
            this.tickView.setTickData(currDayQueryPacket, this.stock.getSecurity(), true);
            this.tickView.postInvalidate();
            Log.d("ChengjiaomingxiView", "QuoteCurrDayTickQueryPacket != null");
        }
    }

    private void handleLimitTick(TradeDetailReport3 limitTickPacket) {
        if (limitTickPacket != null && limitTickPacket.getPacket() != null) {
            limitTickPacket.setSecurityAndDecode(this.stock.getSecurity());
            this.tickView.setStock(this.stock);
            this.tickView.setTickData(limitTickPacket, this.stock.getSecurity(), false);
            this.tickView.postInvalidate();
            Log.d("ChengjiaomingxiView", "QuoteLimitTickPacket != null");
        }
    }

    /**
     * Returns plain minute-of-day unless custom sessions are on and buildTimeRanges found a valid
     * upper limit.
     */
    private int convertPrice(int time) {
        if (!this.useCustomSessions || !this.sessionValid) {
            return StringUtils2.toMinuteOfDay(time);
        }
        return StringUtils2.toSessionMinute(time, this.sessionMinute, this.sessionOffset);
    }

    private void updateCounts() {
        int height;
        if (this.tickView != null) {
            int type = 0;
            // The view's height is 0 before layout, as during initViews, so the display height is
            // used instead.
            if (this.tickView.getHeight() == 0) {
                height = getWindowManager().getDefaultDisplay().getHeight();
            } else {
                height = this.tickView.getHeight();
            }
            // Any tickType other than 1 or 2 leaves the multiplier at 0 and gives pageCount 0.
            if (this.tickType == 1) {
                type = 2;
            } else if (this.tickType == 2) {
                type = 3;
            }
            // A height of 1200 with 60-pixel rows gives 20 rows; in recent mode that is 20 * 2 =
            // 40.
            this.pageCount = (height / this.tickView.getItemHeight()) * type;
            this.tickView.setCounts(this.pageCount);
        }
    }

    private void initKeys() {
        this.keys = new ArrayList<>();
    }

    private void initViews() {
        this.tickView = (ChengjiaomingxiView) findViewById(R.id.chengjiaogmingxi_view);
        this.ET_start_time = (EditText) findViewById(R.id.ET_start_time);
        this.search_layout = (LinearLayout) findViewById(R.id.search_layout);
        // Futures get no start-time search.
        if (StringUtils2.isFuturesCodeType(this.stock.getCodeType())) {
            this.search_layout.setVisibility(View.GONE);
        } else {
            this.search_layout.setVisibility(View.VISIBLE);
        }
        this.ET_start_time.setOnClickListener(this);
        // TYPE_NULL brings up no soft keyboard; a click opens the time picker instead.
        this.ET_start_time.setInputType(InputType.TYPE_NULL);
        // The start-time field defaults to the first value of the first session, read as minutes
        // of the day, or 00:00 when there are no sessions.
        List<ShortPair> rptTimes = CodeTable.getInstance().initEncoder(this.stock.getCodeType());
        short startTime;
        if (rptTimes != null && rptTimes.size() > 0) {
            startTime = CodeTable.getInstance().initEncoder(this.stock.getCodeType()).get(0).getFirst();
        } else {
            startTime = 0;
        }
        // Zero-padded into "HH:mm" so that timeToIndex can parse it; 570 gives "09:30".
        int start_hour = startTime / 60;
        int start_minute = startTime % 60;
        String t;
        EditText editText = this.ET_start_time;
        StringBuilder sb = new StringBuilder();
        if (start_hour < 10) {
            t = "0" + start_hour;
        } else {
            t = new StringBuilder().append(start_hour).toString();
        }
        StringBuilder append = sb.append(t).append(":");
        if (start_minute < 10) {
            t = "0" + start_minute;
        } else {
            t = new StringBuilder().append(start_minute).toString();
        }
        editText.setText(append.append(t).toString());
        this.BTN_trade_detail_query = (Button) findViewById(R.id.BTN_trade_detail_query);
        this.BTN_recent_trade_detail = (Button) findViewById(R.id.BTN_recent_trade_detail);
        this.BTN_trade_detail_query.setOnClickListener(this);
        this.BTN_recent_trade_detail.setOnClickListener(this);
        // Starts in recent mode. The view is not yet laid out, so updateCounts sizes pages from
        // the display.
        setTickType((byte) 1);
        initGestureDetector();
        // All touches on the list go to the gesture detector from the base activity.
        this.tickView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return ChengjiaomingxiActivity.this.gestureDetector.onTouchEvent(event);
            }
        });
        this.tickView.setOnPageMovedListener(new ChengjiaomingxiView.OnPageMovedListener() {
            // Unlike requestData2's recent branch, every page reload sends the keys together with
            // the typed start index and the current pageOffset, and it clears only the details.
            private void reloadPage() {
                ChengjiaomingxiActivity.this.showLoadingDialog();
                ChengjiaomingxiActivity.this.tickView.clearDetails();
                TradeRequestSender.sendOrderWithBytes(ChengjiaomingxiActivity.this.stock.getSecurity(), ChengjiaomingxiActivity.this.keys, ChengjiaomingxiActivity.this.pageCount + 1, ChengjiaomingxiActivity.this.dataHandler, (short) ChengjiaomingxiActivity.this.timeToIndex(ChengjiaomingxiActivity.this.ET_start_time.getText().toString()), ChengjiaomingxiActivity.this.pageOffset);
            }

            @Override
            public void onNext(short totalSize) {
                // The sum is cast to short, so an offset past 32767 wraps to a negative value.
                ChengjiaomingxiActivity.this.pageOffset = (short) (ChengjiaomingxiActivity.this.pageOffset + totalSize);
                reloadPage();
            }

            @Override
            public void onPrevious(short totalSize) {
                ChengjiaomingxiActivity.this.pageOffset = (short) (ChengjiaomingxiActivity.this.pageOffset - totalSize);
                reloadPage();
            }
        });
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void refreshTitle() {
        super.refreshTitle();
        // Hides the home and search buttons after every base refresh, since the base method may
        // show them again.
        this.homeButton.setVisibility(View.GONE);
        this.searchButton.setVisibility(View.GONE);
        this.titleChild.setTextColor(getResources().getColor(R.color.text_self_information));
    }

    @Override
    public void initContent(Bundle bundle) {
        super.initContent(bundle);
        setContentView(R.layout.quote_tick_activity);
        initViews();
    }

    @Override
    protected void showPreviousStock(Stock security) {
        ActivityNavigator.openStockFromActivity(this, security);
    }

    @Override
    public void setSearchButtonIcon(ImageButton imageButton) {
        if (imageButton != null) {
            imageButton.setImageResource(R.drawable.stock_hold_detail_search);
        }
    }

    @Override
    protected void showNextStock(Stock s) {
        ActivityNavigator.openStockFromActivity(this, s);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first request is sent here rather than in onResume. The flag then lets later resumes
        // refresh.
        requestData2();
        Log.d("ChengjiaomingxiActivity", "onAttachedToWindow  requestData()");
        this.dataRequested = true;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.BTN_recent_trade_detail) {
            // The mode is set before requesting, so pageCount already matches the multiplier of
            // the new mode.
            setTickType((byte) 1);
            requestData2();
        } else if (i == R.id.BTN_trade_detail_query) {
            setTickType((byte) 2);
            requestData2();
        } else if (i == R.id.ET_start_time) {
            // Remembers the field so that the time-set listener knows where to write the picked
            // time.
            this.inputEdit = (EditText) v;
            showDialog(8);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keys list is replaced before any request sent by this resume.
        initKeys();
        if (this.dataRequested) {
            Log.d("ChengjiaomingxiActivity", "onResume  requestData()");
            requestData2();
        }
        // Falls back to 0 when the intent has no "per_hand" extra; a later quote response
        // overrides it through handCount.
        this.tickView.setHand(getIntent().getIntExtra("per_hand", 0));
    }

    @Override
    protected TimePickerDialog.OnTimeSetListener getTimeSetListener() {
        return new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Builds the same zero-padded "HH:mm" as initViews, e.g. 9 and 5 give "09:05",
                // which timeToIndex reads on the next query.
                StringBuffer sb = new StringBuffer();
                if (hourOfDay < 10) {
                    sb.append("0" + hourOfDay + ":");
                } else {
                    sb.append(hourOfDay + ":");
                }
                if (minute < 10) {
                    sb.append("0" + minute);
                } else {
                    sb.append(minute);
                }
                ChengjiaomingxiActivity.this.inputEdit.setText(sb.toString());
            }
        };
    }

    /**
     * Parallel arrays of session starts and ends in converted minutes; index i of both arrays
     * describes one range, in the order buildTimeRanges added them.
     */
    class TimeRanges {
        Integer[] ends;
        private int count;
        Integer[] starts;

        public TimeRanges(List<Integer> startTimes, List<Integer> endTimes) {
            this.starts = startTimes.toArray(new Integer[0]);
            this.ends = endTimes.toArray(new Integer[0]);
            // The count comes from the starts list, which matches the ends list because ranges are
            // always added in pairs.
            this.count = startTimes.size();
        }
    }
}
