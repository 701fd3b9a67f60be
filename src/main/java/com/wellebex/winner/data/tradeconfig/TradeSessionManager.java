/*
 * Keeps the open trade login sessions, tracks which one is current, and builds one login column
 * configuration per trade type from values in the data cache. initEntries reads the cache. For the
 * first column whose centre-trade flag is false, it sends a single entrust-way query, and the
 * reply arrives on messageHandler. That reply is parsed into entrustWays and pushed into the
 * hidden columns by applyEntrustWays. Session changes go through setCurrentSession, removeSession
 * or popSession, which point the quote component at the session's sort column or clear it; when
 * the list empties, the lock timer is cancelled. Login responses reach handleResponse through
 * sessionChanged.
 */
package com.wellebex.winner.data.tradeconfig;

import android.os.Handler;
import android.os.Message;

import com.cylelor.network.events.Event;
import com.cylelor.network.sessions.SessionChangeListener;
import com.cylelor.trade.login.flow.BaseLoginTask;
import com.wellebex.armo.sdk.common.packet.info.CompanyInfoRequest2;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.helper.LockTimer;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;
import com.wellebex.winner.data.config2.ConfigManager;
import com.wellebex.winner.request.TradeRequestSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeSessionManager implements SessionChangeListener {

    /**
     * Second field of the one-row table that applyEntrustWays gives to visible columns, joined to
     * centralTradeLabel as "label:1001".
     */
    public static int requestCode = 1001;
    public static String centralTradeLabel = "集中交易";
    public static boolean loaded = false;
    public static String pendingSession = null;
    private List<ClientSession> sessions;
    private List<ColumnConfig> entries;
    private WinnerApplication application;
    private ClientSession currentSession;
    private ConfigManager tradeData;
    /**
     * Table of [field][column] from the latest successful entrust-way reply: row 0 holds names,
     * row 1 codes and row 2 optional third fields. It stays null until a reply with at least one
     * row arrives.
     */
    private String[][] entrustWays;
    /**
     * Set to true when the first query is sent and never reset here, so this instance sends at
     * most one entrust-way query for all trade types and all initEntries calls.
     */
    private boolean centerTradeNotified;

    public TradeSessionManager(WinnerApplication application) {
        tradeData = application.getDataCache();
        this.application = application;
        sessions = new ArrayList<>();
        entries = new ArrayList<>();
    }

    /**
     * Splits a comma-separated list of colon-separated options. For example, "a:b:c,d:e,f" gives
     * Option(a,b,c) and Option(d,e,null) and skips "f". Pieces with one field or more than three
     * are dropped. Null or blank input returns null, but input with no valid piece returns an
     * empty list.
     */
    private ArrayList<ColumnConfig.Option> parseEntries(String loginInput) {
        ArrayList<ColumnConfig.Option> list = null;
        if (loginInput != null) {
            loginInput = loginInput.trim();
            if (loginInput.length() != 0) {
                String[] kvs = loginInput.split(",");
                list = new ArrayList<>();
                ColumnConfig.Option option = null;
                for (int i = 0; i < kvs.length; i++) {
                    String[] kv = kvs[i].split(":");
                    if (kv.length == 3) {
                        option = new ColumnConfig.Option(kv[0], kv[1], kv[2]);
                    } else if (kv.length == 2) {
                        option = new ColumnConfig.Option(kv[0], kv[1], null);
                    }

                    if (option != null) {
                        list.add(option);
                        // Reset so that a skipped piece on the next pass cannot add the previous
                        // option a second time.
                        option = null;
                    }
                }

            }
        }
        return list;
    }

    /**
     * Turns "name:code[:extra],..." into a 3-by-N table. For example, "X:1001,Y:7:z" gives
     * {{X,Y},{1001,7},{null,z}}. Every piece needs at least two fields, or reading row1[1] throws
     * ArrayIndexOutOfBoundsException. Null input returns null.
     */
    private String[][] parseWayTable(String table) {
        String[][] configs = null;
        if (table != null) {
            String[] row2 = table.split(",");
            configs = new String[3][row2.length];
            int i = 0;
            for (String aRow2 : row2) {
                String[] row1 = aRow2.split(":");
                configs[0][i] = row1[0];
                configs[1][i] = row1[1];
                if (row1.length > 2) {
                    configs[2][i] = row1[2];
                }
                i++;
            }
        }
        return configs;
    }

    /**
     * Two sessions match when either their fund accounts or their account contents are equal, and
     * both the trade type and the session key are equal. Returns the first matching index, or -1
     * when there is no match or either side is null.
     */
    private int indexOfSession(ClientSession session) {

        if (sessions != null && session != null) {
            ClientSession s;
            for (int i = 0; i < sessions.size(); i++) {
                s = sessions.get(i);
                if ((s.getFundAccount().equals(session.getFundAccount()) || s
                        .getAccountContent().equals(session.getAccountContent()))
                        && s.getClientRight().getTradeType()
                        == session.getClientRight().getTradeType()
                        && s.getSessionKey().equals(session.getSessionKey())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Visible columns get the one-row table built from centralTradeLabel and requestCode. Hidden
     * columns get the queried entrustWays and keep their current rows while that is still null.
     * Runs both at the end of initEntries and when the reply arrives, so the order of the two does
     * not matter.
     */
    private void applyEntrustWays() {
        ColumnConfig entry;
        for (int i = 0; i < entries.size(); i++) {
            entry = entries.get(i);
            if (!entry.getVisible()) {
                if (entrustWays != null) {
                    entry.setRows(entrustWays);
                }
            } else {
                entry.setRows(parseWayTable(centralTradeLabel + ":"
                        + requestCode));
            }
        }

    }

    /**
     * Linear search on the sort numbers 1 to 4 that initEntries assigns. Returns null when no
     * column has the number.
     */
    public ColumnConfig findEntry(int sortColumn) {
        ColumnConfig entry = null;
        if (entries != null) {
            for (int i = 0, count = entries.size(); i < count; i++) {
                entry = entries.get(i);
                if (entry.getSortColumn() == sortColumn) {
                    return entry;
                }
            }
        }

        return null;
    }

    public List<ColumnConfig> getEntries() {
        return entries;
    }

    /**
     * Forwards only when the request ID equals the current session's sort column; any other
     * response is dropped silently.
     */
    public void handleResponse(ResponseMessage message, int requestID) {
        if (getCurrentSession() != null
                && getCurrentSession().getClientRight() != null
                && getCurrentSession().getClientRight().getSortColumn() == requestID) {
            BaseLoginTask.dispatchLogin(message, requestID,
                    getCurrentSession().getClientRight(),
                    getCurrentSession().getAccountContent(),
                    getCurrentSession().getPassword());
        }
    }

    /**
     * The session's client right must be non-null, because its sort column selects the quote
     * component's session; null clears that component instead.
     */
    public void setCurrentSession(ClientSession session) {
        currentSession = session;
        if (session != null) {
            WinnerApplication.getInstance().getQuoteMacs().setSessionByType(session.getClientRight().getSortColumn());
        } else {
            WinnerApplication.getInstance().getQuoteMacs().clearSession();
        }
    }

    public void addSession(ClientSession session, boolean set) {
        if (sessions == null || session == null) {
            return;
        }
        // An equal session already in the list is not added again. With set, the passed object
        // becomes current, not the stored copy that matched.
        int i = indexOfSession(session);
        if (i == -1) {
            sessions.add(session);
            if (set)
                setCurrentSession(session);
        } else {
            if (set)
                setCurrentSession(session);
        }
    }

    /**
     * Replaces the list with a new one, so a list returned earlier by getEntries is left as it
     * was. Columns are appended in the fixed order stock, futures, margin, option, and only when
     * their type or function is enabled.
     */
    public void initEntries() {

        entries = new ArrayList<>();
        if (application.getDataRepository().isStockType()) {
            ColumnConfig column = new ColumnConfig();
            String way = tradeData.getValue("entrust_way_secu");
            String safety = tradeData.getValue("trade_secu_safety");
            boolean visibility = tradeData.getBoolean("trade_secu_centertrade");
            column.setVisible(visibility);
            // Only the first hidden column, across all calls, sends a query; the single reply then
            // fills every hidden column through applyEntrustWays.
            if (!visibility && !centerTradeNotified) {
                centerTradeNotified = true;
                TradeRequestSender.sendQueryRequest("stock", messageHandler);
            }
            String loginInput = tradeData.getValue("trade_secu_logininput");
            column.setTitle("普通交易");
            column.setDescription(safety);
            if (way != null) {
                column.setKey(way);
            }
            column.setOptions(parseEntries(loginInput));
            column.setSortColumn(1);
            entries.add(column);
        }
        if (application.getDataRepository().isFutureType()) {
            ColumnConfig column = new ColumnConfig();
            String way = tradeData.getValue("entrust_way_futs");
            String safety = tradeData.getValue("trade_futs_safety");
            boolean visibility = tradeData.getBoolean("trade_futs_centertrade");
            column.setVisible(visibility);
            if (!visibility && !centerTradeNotified) {
                centerTradeNotified = true;
                TradeRequestSender.sendQueryRequest("futures", messageHandler);
            }
            String loginInput = tradeData.getValue("trade_futs_logininput");
            column.setTitle("期货");
            column.setDescription(safety);
            if (way != null) {
                column.setKey(way);
            }
            column.setOptions(parseEntries(loginInput));
            column.setSortColumn(2);
            entries.add(column);
        }
        // The margin and option columns depend on function codes in the added-functions map rather
        // than on the repository's type checks.
        HashMap<String, String> tradeMap = application.getDataRepository().getAddedFunctions();
        if (tradeMap != null && tradeMap.containsKey("1-21-9")) {
            ColumnConfig column = new ColumnConfig();
            String way = tradeData.getValue("entrust_way_margin");
            String safety = tradeData.getValue("trade_margin_safety");
            boolean visibility = tradeData.getBoolean("trade_margin_centertrade");
            column.setVisible(visibility);
            if (!visibility && !centerTradeNotified) {
                centerTradeNotified = true;
                TradeRequestSender.sendQueryRequest("margin", messageHandler);
            }
            String loginInput = tradeData.getValue("trade_margin_logininput");
            column.setTitle("融资融券");
            column.setDescription(safety);
            if (way != null) {
                column.setKey(way);
            }
            column.setOptions(parseEntries(loginInput));
            column.setSortColumn(3);
            entries.add(column);
        }

        // The option column reuses the stock entrust way, the stock centre-trade flag and the
        // stock login input, and has only its own safety text.
        if (tradeMap != null && tradeMap.containsKey("1-21-24")) {
            ColumnConfig column = new ColumnConfig();
            String way = tradeData.getValue("entrust_way_secu");
            String safety = tradeData.getValue("trade_option_safety");
            boolean visibility = tradeData.getBoolean("trade_secu_centertrade");
            column.setVisible(visibility);
            if (!visibility && !centerTradeNotified) {
                centerTradeNotified = true;
                TradeRequestSender.sendQueryRequest("stock", messageHandler);
            }
            String loginInput = tradeData.getValue("trade_secu_logininput");
            column.setTitle("股票期权");
            column.setDescription(safety);
            if (way != null) {
                column.setKey(way);
            }
            column.setOptions(parseEntries(loginInput));
            column.setSortColumn(4);
            entries.add(column);
        }
        // Gives the new columns any entrustWays already received, since a reply that came before
        // this rebuild only updated the old list.
        applyEntrustWays();
    }

    /**
     * After removal, the last remaining session becomes current. When none remain, the current
     * session is cleared and the lock timer is cancelled. The same clearing also runs when the
     * list was already empty.
     */
    public void removeSession(ClientSession session) {
        if (sessions != null && sessions.size() != 0) {
            sessions.remove(session);
        }
        if (sessions != null && sessions.size() != 0) {
            currentSession = sessions.get(sessions.size() - 1);
            setCurrentSession(currentSession);
        } else {
            setCurrentSession(null);
            LockTimer.cancelTimer();
        }
    }

    public ClientSession getCurrentSession() {
        return currentSession;
    }

    public List<ClientSession> getSessions() {
        return sessions;
    }

    /** Whether a trade session is current and logged in. */
    public boolean isLoggedIn() {
        return hasCurrentSession() && currentSession.isLoggedIn();
    }

    public synchronized Boolean hasCurrentSession() {
        if (currentSession == null) {
            return false;
        }
        return true;
    }

    /**
     * Drops the current session and makes the newest remaining one current, updating the quote
     * component as setCurrentSession does. Unlike removeSession, it always finishes the open trade
     * activities, even when other sessions remain.
     */
    public void popSession() {
        if (sessions != null) {
            sessions.remove(currentSession);
            currentSession = null;
            if (sessions.size() != 0) {
                currentSession = sessions.get(sessions.size() - 1);
            } else {
                LockTimer.cancelTimer();
            }
            if (currentSession != null) {
                WinnerApplication.getInstance().getQuoteMacs().setSessionByType(currentSession.getClientRight().getSortColumn());
            } else {
                WinnerApplication.getInstance().getQuoteMacs().clearSession();
            }
            ActivityStack.getInstance().finishTradeActivities();
        }
    }

    public void closeCurrentSession() {
        popSession();
        WinnerApplication.getInstance().getQuoteMacs().resetSessionInfo();
    }

    /**
     * Does nothing when the list is already empty, so in that case the current session, the lock
     * timer and the title-bar trade pages stay as they are.
     */
    public void clearSessions() {
        if (sessions != null && sessions.size() > 0) {
            sessions.clear();
            currentSession = null;
            WinnerApplication.getInstance().getQuoteMacs().clearSession();
            WinnerApplication.getInstance().getQuoteMacs().resetSessionInfo();
            LockTimer.cancelTimer();
            HomeTitleBar.getInstance().getTradePages().clear();
        }
    }

    /**
     * Marks the current session logged in and cancels the lock timer; onTradeTimeout reverses the
     * logged-in flag.
     */
    public void refreshCurrentSession() {
        if (sessions != null) {
            if (currentSession != null) {
                currentSession.setLoggedIn(true);
            }
            LockTimer.cancelTimer();
        }
    }

    @Override
    public void sessionChanged(Event event, int requestID) {
        handleResponse((ResponseMessage) event, requestID);
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs this manager.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message posted here must carry a ResponseMessage in obj. A non-zero return
            // code is ignored, leaving entrustWays unchanged.
            ResponseMessage response = (ResponseMessage) msg.obj;
            if (response.getReturnCode() != 0)
                return;
            byte[] data = response.getData();
            switch (response.getFunctionId()) {
                // 委托方式查询应答
                case 202: {
                    CompanyInfoRequest2 request = new CompanyInfoRequest2(data);
                    if (request.getResultSet() != null) {
                        // Builds "name:way,name:way" with one piece per row, which is the format
                        // parseWayTable reads. setIndex moves the result cursor so that the
                        // getters read row i.
                        String ways = "";
                        for (int i = 0; i < request.getRowCount(); i++) {
                            if (i > 0)
                                ways += ",";
                            request.setIndex(i);
                            ways += (request.getEntrustWayName() + ":" + request.getEntrustWay());
                        }
                        // A reply with no rows leaves the columns as they were.
                        if (ways.trim().length() > 0) {
                            entrustWays = parseWayTable(ways);
                            applyEntrustWays();
                        }
                    }
                    break;
                }
            }
        }
    };

    // The names the screens call the members above by.

    public ClientSession getCurrentAccount() {
        return currentSession;
    }

    public ClientSession getClientSession() {
        return currentSession;
    }

    public ClientSession getCurrentData() {
        return currentSession;
    }

    public ClientSession getSession() {
        return currentSession;
    }

    public ClientSession getConfig() {
        return currentSession;
    }

    /** The current session holds the trade configuration, accounts, banks and caches of a login. */
    public ClientSession getTradeConfig() {
        return currentSession;
    }

    public ClientSession getTradeCache() {
        return currentSession;
    }

    public ClientSession getHolderManager() {
        return currentSession;
    }

    public ClientSession getAccountConfig() {
        return currentSession;
    }

    public ClientSession getBankConfig() {
        return currentSession;
    }

    /** The login that a margin or sub-account session was opened under, else the current one. */
    public ClientSession getParentSession() {
        // Returns the linked session when the current one has one; otherwise the current session
        // itself, or null when none is current.
        if (currentSession != null && currentSession.getParentSession() != null) {
            return currentSession.getParentSession();
        }
        return currentSession;
    }

    public TradeSessionManager getSessionStore() {
        return this;
    }

    /**
     * The collateral login's session (DBWLoginActivity, for a margin session's collateral
     * transfers): the linked session of the current one, which the transfer pages act for.
     */
    public void addSession(ClientSession session) {
        // Stores nothing in the session list. It links the given session to the current one as its
        // parent and does nothing when no session is current.
        if (currentSession != null) {
            currentSession.setParentSession(session);
        }
    }

    /** A login's session: stored, and when made current, marked logged in. */
    public void saveSession(ClientSession session, boolean set) {
        // With set, the passed session is current after addSession, so refreshCurrentSession marks
        // that session.
        addSession(session, set);
        if (set) {
            refreshCurrentSession();
        }
    }

    /** The account of the latest ordinary (stock) login, which the collateral login logs in again; null if none. */
    public String getLastAccount() {
        ClientSession session = lastStockSession();
        return session == null ? null : session.getAccountContent();
    }

    public String getLastPassword() {
        ClientSession session = lastStockSession();
        return session == null ? null : session.getPassword();
    }

    /**
     * Scans from newest to oldest and returns null for a null or empty list.
     */
    private ClientSession lastStockSession() {
        for (int i = sessions == null ? -1 : sessions.size() - 1; i >= 0; i--) {
            if (sessions.get(i).isStockTrade()) {
                return sessions.get(i);
            }
        }
        return null;
    }

    /**
     * tradeType is matched against the column sort numbers 1 to 4.
     */
    public ColumnConfig getAccountConfig(int tradeType) {
        return findEntry(tradeType);
    }

    public void init() {
        initEntries();
    }

    public void load() {
        initEntries();
    }

    public void clear() {
        clearSessions();
    }

    /** The trade lock runs while a trade session is open. */
    public boolean isEnabled() {
        return hasCurrentSession();
    }

    /** After the lock timer runs out the session needs its password again (see refreshCurrentSession). */
    public void onTradeTimeout() {
        if (currentSession != null) {
            currentSession.setLoggedIn(false);
        }
    }

    /** Margin trading is configured when its login column (sort column 3) exists. */
    public boolean isMarginTradeEnabled() {
        return findEntry(3) != null;
    }

    /**
     * Depends only on the current session's credit flag, not on whether a margin column is
     * configured.
     */
    public boolean isMarginTrade() {
        return currentSession != null && currentSession.isCreditTrade();
    }

}
