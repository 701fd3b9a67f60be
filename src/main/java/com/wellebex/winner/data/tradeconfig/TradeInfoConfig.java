/*
 * Builds the list of trade types the app offers and tracks the login sessions opened for them.
 * loadTradeConfig rebuilds tradeTypes from the param config and requirement config, giving stock,
 * futures, margin and options the type values 1 to 4 when each is enabled. When a type is not
 * center trade, it asks once for the branch list through RequestAPI with mHandler. mHandler turns
 * a function-202 reply into a "name:id,..." string, which loadBranch parses into a table and
 * setBranch assigns to every non-center type. Center types get a one-entry table built from
 * CT_BRANCH_NAME and CT_BRANCH_NO. The session methods keep a list of logged-in sessions and one
 * current session, and fall back to the last-added session when the current one logs off.
 */
package com.wellebex.winner.data.tradeconfig;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.macs.MacsBranchPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.activitycontrol.HsActivityManager;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.function.MyCount;
import com.wellebex.winner.data.paramconfig.ParamConfig;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.model.TradeType;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分场交易配置管理类
 * <p/>
 * 加载、解析和配置分场交易类型
 * <p/>
 * 加载配置示例：
 * TradeInfoConfig paperInfoConfig = new TradeInfoConfig(WinnerApplication.getInstance());
 * paperInfoConfig.loadTradeConfig();
 * <p/>
 * 1、解析出交易类型列表
 */

public class TradeInfoConfig {

    /**
     * Together with CT_BRANCH_NAME, this forms the single "name:number" branch entry that
     * setBranch gives to center types.
     */
    public static int CT_BRANCH_NO = 1001;
    public static String CT_BRANCH_NAME = "集中交易";
    public static boolean isCustomerLog = false;
    public static String userNo = null;

    /**
     * Replaced by a new list on each loadTradeConfig call. Types appear in the order stock,
     * futures, margin, options, and only those enabled.
     */
    private List<TradeType> tradeTypes;
    /**
     * Branch table from the latest successful branch reply, or null before any reply.
     */
    private String[][] mLoadedBranchList;
    private ParamConfig winnerConfig;
    /**
     * Kept in the order sessions were added. offCurStockTrade relies on this, since it falls back
     * to the last element.
     */
    private List<Session> sessions;
    private Session currentSession;
    /**
     * Set to true by the first non-center type and never reset in this class, so each instance
     * sends at most one branch query.
     */
    private boolean isRequestBranch;
    private WinnerApplication winnerApplication;

    public TradeInfoConfig(WinnerApplication winnerApplication) {

        winnerConfig = winnerApplication.getParamConfig();
        this.winnerApplication = winnerApplication;
        sessions = new ArrayList<Session>();
        tradeTypes = new ArrayList<TradeType>();
    }

    /**
     * 获取已经解析的交易类型
     *
     * @return 交易类型列表
     */
    public List<TradeType> getTradeTypes() {
        return tradeTypes;
    }

    /**
     * 获取指定类型的交易
     *
     * @param type 交易类型
     * @return tradeType
     */
    public TradeType getTradeType(int type) {
        // Linear search that returns the first type with the matching value, or null if there is
        // none.
        TradeType result = null;
        if (tradeTypes != null && tradeTypes.size() > 0) {
            int size = tradeTypes.size();
            for (int i = 0; i < size; i++) {
                TradeType tradeType = tradeTypes.get(i);
                if (tradeType.getTypeValue() == type) {
                    result = tradeType;

                    break;
                }
            }
        }
        return result;
    }

    /**
     * 解析登陆选择框
     *
     * @param logininput 登陆选择字符串
     * @return 登陆选择框列表
     */
    private ArrayList<TradeType.LoginInput> loadLogininput(String logininput) {
        // Null or blank input gives null, not an empty list.
        if (logininput == null || logininput.trim().length() == 0) {
            return null;
        }

        logininput = logininput.trim();
        // For example, "x:1:y,z:2,bad" gives LoginInput(x,1,y) and LoginInput(z,2,null), and "bad"
        // is skipped. String.split drops trailing empty parts, so "x:1:" counts as two parts.
        String[] inputs = logininput.split(",");

        ArrayList<TradeType.LoginInput> logininputList = new ArrayList<TradeType.LoginInput>();

        TradeType.LoginInput input = null;
        for (int k = 0; k < inputs.length; k++) {
            String[] temp = inputs[k].split(":");
            if (temp.length == 3) {
                input = new TradeType.LoginInput(temp[0], temp[1], temp[2]);
            } else if (temp.length == 2) {
                input = new TradeType.LoginInput(temp[0], temp[1], null);
            }

            if (input != null) {
                logininputList.add(input);
                // Resetting here stops an entry of the wrong length from adding the previous input
                // again.
                input = null;
            }
        }

        return logininputList;
    }

    /**
     * 解析营业部选择框
     *
     * @param branch 营业部选择字符串
     * @return 营业部列表
     */
    private String[][] loadBranch(String branch) {
        // Row 0 holds names, row 1 holds ids and row 2 holds an optional third field, with one
        // column per entry. "集中交易:1001" gives [["集中交易"],["1001"],[null]]. Every entry must contain
        // at least one colon, or items[1] throws.
        String[][] BRANCHLIST = null;
        if (branch != null) {
            String[] branchs = branch.split(",");
            BRANCHLIST = new String[3][branchs.length];

            int count = 0;
            for (String branchString : branchs) {
                String[] items = branchString.split(":");

                BRANCHLIST[0][count] = items[0];
                BRANCHLIST[1][count] = items[1];

                if (items.length > 2) {
                    BRANCHLIST[2][count] = items[2];
                }

                count++;
            }
        }

        return BRANCHLIST;
    }



    /**
     * 配置所有交易类型营业部
     */
    private void setBranch() {
        TradeType tradeType;
        for (int j = 0; j < tradeTypes.size(); j++) {
            tradeType = tradeTypes.get(j);
            if (!tradeType.isCenter()) {
                // All non-center types share the same array instance. Until a branch reply
                // arrives, their branch list is left unchanged.
                if (mLoadedBranchList != null) {
                    tradeType.setBranchList(mLoadedBranchList);
                }
            } else {
                // Each center type gets its own freshly parsed one-column table.
                String branch = CT_BRANCH_NAME + ":" + CT_BRANCH_NO;
                String[][] BRANCHLIST = loadBranch(branch);
                tradeType.setBranchList(BRANCHLIST);
            }
        }
    }

    /**
     * 加载所有配置类型
     * 1、获取服务器中配置交易类型
     * 2、加载分场配置交易信息
     */
    public void loadTradeConfig() {
        tradeTypes = new ArrayList<TradeType>();

        //加载股票
        boolean enable = winnerApplication.getRequirmentConfig().isSupportStockTrade();
        if (enable) {
            TradeType type = new TradeType();

            String entrustway = winnerConfig.getConfig("entrust_way_secu");
            String safetype = winnerConfig.getConfig("trade_secu_safety");
            // The center flag decides whether a server branch list is needed for this type.
            boolean isCenterTrade = winnerConfig.getConfigBoolean("trade_secu_centertrade");
            type.setCenter(isCenterTrade);

            // The first non-center type sends the query with its own kind. Later non-center types
            // reuse that reply, because setBranch applies one table to all of them.
            if (!isCenterTrade && !isRequestBranch) {
                isRequestBranch = true;
                RequestAPI.queryBussiessDepartment("stock", mHandler);
            }

            String logininput = winnerConfig.getConfig("trade_secu_logininput");

            type.setTypeName("普通交易");
            type.setEntrustsafety(safetype);
            if (entrustway != null) {
                type.setOpentrustway(entrustway);
            }

            ArrayList<TradeType.LoginInput> LOGININPUT = loadLogininput(logininput);
            type.setLoginInput(LOGININPUT);
            // getTradeType looks types up by this value.
            type.setTypeValue(1);
            tradeTypes.add(type);
        }

        //加载期货
        if (winnerApplication.getRequirmentConfig().isSupportFutureTrade()) {
            TradeType type = new TradeType();

            String entrustway = winnerConfig.getConfig("entrust_way_futs");
            String safetype = winnerConfig.getConfig("trade_futs_safety");
            boolean isCenterTrade = winnerConfig.getConfigBoolean("trade_futs_centertrade");
            type.setCenter(isCenterTrade);

            if (!isCenterTrade && !isRequestBranch) {
                isRequestBranch = true;
                RequestAPI.queryBussiessDepartment("futures", mHandler);
            }

            String logininput = winnerConfig.getConfig("trade_futs_logininput");

            type.setTypeName("期货");
            type.setEntrustsafety(safetype);
            if (entrustway != null) {
                type.setOpentrustway(entrustway);
            }

            ArrayList<TradeType.LoginInput> LOGININPUT = loadLogininput(logininput);
            type.setLoginInput(LOGININPUT);
            type.setTypeValue(2);
            tradeTypes.add(type);
        }


        HashMap<String, String> funAddHashMap = winnerApplication.getRequirmentConfig().getFunAddHashMap();
        //加载融资融券
        if (funAddHashMap != null && funAddHashMap.containsKey("1-21-9")) {
            TradeType type = new TradeType();

            String entrustway = winnerConfig.getConfig("entrust_way_margin");
            String safetype = winnerConfig.getConfig("trade_margin_safety");
            boolean isCenterTrade = winnerConfig.getConfigBoolean("trade_margin_centertrade");

            type.setCenter(isCenterTrade);
            if (!isCenterTrade && !isRequestBranch) {
                isRequestBranch = true;
                RequestAPI.queryBussiessDepartment("margin", mHandler);
            }

            String logininput = winnerConfig.getConfig("trade_margin_logininput");

            type.setTypeName("融资融券");
            type.setEntrustsafety(safetype);
            if (entrustway != null) {
                type.setOpentrustway(entrustway);
            }

            ArrayList<TradeType.LoginInput> LOGININPUT = loadLogininput(logininput);
            type.setLoginInput(LOGININPUT);
            type.setTypeValue(3);
            tradeTypes.add(type);
        }

        //加载期权
        if (funAddHashMap != null && funAddHashMap.containsKey("1-21-24")) {
            TradeType type = new TradeType();
            // Options read the stock entrust way, center flag and login input. Only the safety key
            // is specific to options.
            String entrustway = winnerConfig.getConfig("entrust_way_secu");
            String safetype = winnerConfig.getConfig("trade_option_safety");
            boolean isCenterTrade = winnerConfig
                    .getConfigBoolean("trade_secu_centertrade");

            type.setCenter(isCenterTrade);
            if (!isCenterTrade && !isRequestBranch) {
                isRequestBranch = true;
                RequestAPI.queryBussiessDepartment("stock", mHandler);
            }

            String logininput = winnerConfig.getConfig("trade_secu_logininput");

            type.setTypeName("股票期权");
            type.setEntrustsafety(safetype);
            if (entrustway != null) {
                type.setOpentrustway(entrustway);
            }

            ArrayList<TradeType.LoginInput> LOGININPUT = loadLogininput(logininput);
            type.setLoginInput(LOGININPUT);
            type.setTypeValue(4);
            tradeTypes.add(type);
        }
        // 配置所有交易类型营业部
        setBranch();
    }

    public Session getCurrentSession() {
        return currentSession;
    }

    public void setCurrentSession(Session currentSession) {
        this.currentSession = currentSession;
    }

    public List<Session> getSessions() {
        return sessions;
    }

    /**
     * A matching session already in the list is not added again. With setToCurrent, the passed
     * object becomes current even then, not the stored match.
     */
    public void addSessions(Session session, boolean setToCurrent) {
        if (sessions != null && session != null) {
            int i = indexOfSession(session);
            if (i == -1) {
                sessions.add(session);
                if (setToCurrent)
                    setCurrentSession(session);
            } else {
                if (setToCurrent)
                    setCurrentSession(session);
            }
        }
    }

    private int indexOfSession(Session session) {
        if (sessions != null && session != null) {
            for (int i = 0; i < sessions.size(); i++) {
                Session session2 = sessions.get(i);
                // Two sessions match when they share the fund account or the account content, and
                // also the trade type name and the account type.
                if ((session2.getFundAccount().equals(session.getFundAccount())
                        || session2.getAccountContent().equals(session.getAccountContent()))
                        && session2.getTradeType().getTypeName()
                        .equals(session.getTradeType().getTypeName())
                        && session2.getAccountType().equals(session.getAccountType())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * True whenever a current session is set, including one locked by lockAccount.
     */
    public synchronized Boolean isLogin() {
        if (currentSession == null) {
            return false;
        } else {
            return true;
        }
    }

    public void offCurStockTrade() {
        if (sessions != null) {
            sessions.remove(currentSession);

            currentSession = null;
            // The most recently added remaining session becomes current. Only when none remain are
            // the trade connection and the timer stopped.
            if (sessions.size() != 0) {
                currentSession = sessions.get(sessions.size() - 1);
            } else {
                // 所有帐户都退出则断开连接
                MacsNetManager.stopTradeConnection();
                MyCount.cancelInstance();
            }
            // Trade activities are finished whether or not sessions remain.
            HsActivityManager.getInstance().finishTradeActivity();
        }
    }

    public void logout() {
        offCurStockTrade();
    }

    public void offAllStockTrade() {
        // Does nothing when there are no sessions. Unlike offCurStockTrade, it does not stop the
        // connection or finish activities, but it clears the title bar's trade pages.
        if (sessions != null && sessions.size() > 0) {
            sessions.clear();
            currentSession = null;
            MyCount.cancelInstance();
            HomeTitleBar.getInstance().getTradePages().clear();
        }
    }


    /**
     * 锁定当前账号并取消计时
     */
    public void lockAccount() {
        if (sessions != null) {
            if (currentSession != null) {
                // The session stays in the list and stays current, and is only marked locked.
                currentSession.setLock(true);
            }
            MyCount.cancelInstance();
        }
    }

    // the config is made on first use, which may be a network thread (a failed trade connection)
    public Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            INetworkEvent iNetworkEvent = (INetworkEvent) msg.obj;
            // Replies with a non-zero return code are ignored, and 202 is the only function id
            // acted on.
            if (iNetworkEvent.getReturnCode() == 0) {
                int funId = iNetworkEvent.getFunctionId();
                byte[] data = iNetworkEvent.getMessageBody();
                switch (funId) {
                    case 202:// 获取营业部列表:
                        MacsBranchPacket macsQuerySubBranchPacket = new MacsBranchPacket(
                                data);
                        if (macsQuerySubBranchPacket.getAnsDataObj() != null) {
                            // Built as "name:id,name:id" so that loadBranch can parse it like a
                            // configured branch string.
                            String branch = "";
                            for (int i = 0; i < macsQuerySubBranchPacket.getRowCount(); i++) {
                                if (i > 0) {
                                    branch += ",";
                                }
                                // Selects the row that getName and getBranchId read next.
                                macsQuerySubBranchPacket.setIndex(i);
                                branch += macsQuerySubBranchPacket.getName() + ":"
                                        + macsQuerySubBranchPacket.getBranchId();
                            }
                            // A reply with no rows keeps the previously loaded branch list.
                            if (branch.trim().length() > 0) {
                                mLoadedBranchList = loadBranch(branch);
                                setBranch();
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    };
}
