/*
 * Works out a stock's trading sessions as minutes of the day, and the total minute count the
 * presenters use. updateFromStock picks custom ranges from the code table, or else the HK or
 * normal static session list, and recomputes totalMinutes. getSessions returns whichever list the
 * chosen mode names. Custom range ends are shifted by a server offset when the code table reports
 * one.
 */
package com.cylelor.quote.tradingtime;

import com.cylelor.quote.fenshi.model.TradingPeriod;
import com.wellebex.armo.pair.ShortPair;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

public class TradingHours {
    enum TradingMode {
        NORMAL, HK, CUSTOM
    }

    /**
     * Shared static session lists that getSessions hands out directly, so callers must not modify
     * them.
     */
    private static List<TradingPeriod> NORMAL_SESSIONS = new ArrayList<>();
    private static List<TradingPeriod> HK_SESSIONS;
    private int totalMinutes;
    private int hourDiff;
    private int serverMinute;
    private boolean useOffset;
    private boolean timeKnown;
    private List<TradingPeriod> customSessions;
    private TradingMode mode;

    static {
        NORMAL_SESSIONS.add(new TradingPeriod(570, 690));
        NORMAL_SESSIONS.add(new TradingPeriod(780, 900));

        HK_SESSIONS = new ArrayList<>();
        HK_SESSIONS.add(new TradingPeriod(570, 720));
        HK_SESSIONS.add(new TradingPeriod(780, 960));
    }

    public TradingHours() {
        totalMinutes = 0;
        hourDiff = 0;
        serverMinute = 1;
        useOffset = true;
        timeKnown = true;
        customSessions = new ArrayList<>();
        mode = TradingMode.NORMAL;

        computeTotalMinutes(NORMAL_SESSIONS);
    }

    private int toSessionMinute(int minute) {
        return (useOffset && timeKnown) ? offsetMinute(minute) : wrapMinute(minute);
    }

    private void computeTotalMinutes(List<TradingPeriod> sessions) {
        totalMinutes = 0;
        for (TradingPeriod session : sessions) {
            totalMinutes += session.getDuration();
        }

        // Adjacent sessions share one minute, so one is subtracted per join: two sessions with
        // durations of 120 each would give 240 − 1 = 239. Only non-empty lists are passed here.
        totalMinutes -= sessions.size() - 1; // each session share same minute.
    }

    private int offsetMinute(int minute) {
        // With serverMinute 570 and hourDiff 0, minute 600 becomes 480 − 570 + 600 = 510. A
        // negative result gets 1440 added, and the modulo folds results of 1440 or more back into
        // the day.
        int offset = (8 * 60) - (serverMinute + (hourDiff * 60)) + minute;
        if (offset < 0) {
            offset += 24 * 60;
        }
        return offset % (24 * 60);
    }

    private int wrapMinute(int minute) {
        if (minute < 0) {
            minute += 24 * 60;
        }
        return minute % (24 * 60);
    }

    public List<TradingPeriod> getSessions() {
        List<TradingPeriod> sessions;
        switch (mode) {
            case CUSTOM:
                sessions = customSessions;
                break;
            case HK:
                sessions = HK_SESSIONS;
                break;
            default:
                sessions = NORMAL_SESSIONS;
                break;
        }

        return sessions;
    }

    public void updateFromStock(Stock stock) {
        // Cleared up front so ranges from an earlier stock never carry over. When the stock or the
        // code table is missing, the offset fields keep their previous values.
        customSessions.clear();

        if (stock != null && stock.getSecurity() != null && CodeTable.getInstance() != null) {
            List<ShortPair> ranges = CodeTable.getInstance().initEncoder(stock.getCodeType());
            int upper = CodeTable.getInstance().getUpperLimit(stock.getSecurity());
            // The upper limit is read as an hhmm value, so 930 becomes 9 × 60 + 30 = 570. A value
            // of -1 clears timeKnown, and ranges are then only wrapped into a day, not offset.
            // This must be set before the loop below, which converts ranges with it.
            if (-1 != upper) {
                timeKnown = true;
                serverMinute = ((upper / 100) * 60) + upper % 100;
                hourDiff = CodeTable.getInstance().getLowerLimit(stock.getSecurity());
            } else {
                timeKnown = false;
            }

            if (ranges != null && ranges.size() > 0) {
                TradingPeriod span;
                for (ShortPair range : ranges) {
                    span = new TradingPeriod(toSessionMinute(range.getFirst()),
                            toSessionMinute(range.getSecond()));
                    customSessions.add(span);
                }
            }
        }

        // Custom ranges take priority. Otherwise Tool.isHK on the code type picks HK over normal hours.
        if (customSessions.size() == 0) {
            if (stock != null && Tool.isHK(stock.getCodeType())) {
                mode = TradingMode.HK;
                computeTotalMinutes(HK_SESSIONS);
            } else {
                mode = TradingMode.NORMAL;
                computeTotalMinutes(NORMAL_SESSIONS);
            }
        } else {
            mode = TradingMode.CUSTOM;
            computeTotalMinutes(customSessions);
        }
    }

    public int getTotalMinutes() {
        return totalMinutes;
    }
}
