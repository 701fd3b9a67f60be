/*
 * Holds the per-login trading state: a user-info key/value map, the stored query packets, the
 * accounts and seat numbers for each exchange type, the delisting agreement statuses, the bank
 * lists and the trade type. Each account setter rebuilds stockaccountMap and seatnoMap from the
 * rows of a query packet and clears the cached array, so getStockAccounts builds it again from the
 * new accounts. getStockAccount and getSeatNo then read those maps. The two delisting lists are
 * filled by the setters, replaced entry by entry through setDelistStatus and setDelistRiskStatus,
 * and read by getDelistRiskStatus. Two static members, the NEEDREQ flag and the mapMark cache, are
 * shared by every instance.
 */
package com.wellebex.winner.model;

import android.text.TextUtils;

import com.cylelor.trade.stock.model.StockAccount;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginCorssSysSeatInfoPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginStockAccountQuery;
import com.wellebex.armo.sdk.common.busi.trade.futures.FutsAccountQuery;
import com.wellebex.armo.sdk.common.busi.trade.option.DerivativesContractAccountQuery;
import com.wellebex.armo.sdk.common.busi.trade.otc.OTCQYAccountInfoQuery;
import com.wellebex.armo.sdk.common.trade3.HolderInfoQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Session {

    /**
     * Process-wide flag shared by every Session. isNeedReq reads it and clears it, so only the
     * first caller after it is raised sees true.
     */
    private static boolean NEEDREQ = false;

    public String getAccountType() {
        return mAccountType;
    }

    public void setAccountType(String mAccountType) {
        this.mAccountType = mAccountType;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String mAccountName) {
        this.mAccountName = mAccountName;
    }

    /**
     * 根据股东账号，查找是否签署此协议
     * @param stockAccount
     * @return 返回null表示没有找到，否则返回状态
     */
    public String getDelistRiskStatus(String exchangeType, String stockAccount){
        // Linear scan of the risk list. An entry must hold exactly three items to match, so the
        // two-item entries that setCurCutrualStockAccount adds are skipped and give null. When
        // several entries match, the first one in list order wins.
        for (int i = 0; i < mDelistRiskSignedMap.size();i++){
            ArrayList<String> arrayList = mDelistRiskSignedMap.get(i);
            if (arrayList != null && arrayList.size() == 3 && arrayList.get(0).equals(exchangeType) && arrayList.get(1).equals(stockAccount)){
                return arrayList.get(2);
            }
        }
        // Null also covers an empty list, which is the state after an option or futures setter on
        // a fresh Session.
        return null;

    }

    public void setDelistStatus(String exchangeType,String stockAccount,String status){
        // Walks backwards so that removing index i does not shift the entries still to be visited.
        // Every existing entry for the same exchange type and account is dropped, then one fresh
        // triple is appended. The pair therefore ends up with a single entry at the end of the
        // list, and a two-item OTC entry is replaced by a full triple.
        for (int i = mDelistSignedMap.size()-1; i>=0;i--){
            ArrayList<String> arrayList = mDelistSignedMap.get(i);
            if (arrayList.get(0).equals(exchangeType) && arrayList.get(1).equals(stockAccount)){
                mDelistSignedMap.remove(i);
            }
        }
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(exchangeType);
        arrayList.add(stockAccount);
        arrayList.add(status);
        mDelistSignedMap.add(arrayList);
    }

    public void setDelistRiskStatus(String exchangeType,String stockAccount,String status){
        // Same replace-then-append rule as setDelistStatus, applied to the list that
        // getDelistRiskStatus reads. For example, calling it for a pair that already has a status
        // leaves exactly one entry for that pair, carrying the new status.
        for (int i = mDelistRiskSignedMap.size()-1; i>=0;i--){
            ArrayList<String> arrayList = mDelistRiskSignedMap.get(i);
            if (arrayList.get(0).equals(exchangeType) && arrayList.get(1).equals(stockAccount)){
                mDelistRiskSignedMap.remove(i);
            }
        }
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(exchangeType);
        arrayList.add(stockAccount);
        arrayList.add(status);
        mDelistRiskSignedMap.add(arrayList);
    }

    // 每项为 [交易类别, 股东账户, 协议签署状态]
    private ArrayList<ArrayList<String>> mDelistSignedMap = new ArrayList<ArrayList<String>>();
    /**
     * Same [exchange type, account, status] layout as mDelistSignedMap, but holding the risk
     * agreement status. The stock, margin and OTC setters replace both lists with new instances
     * instead of clearing them.
     */
    private ArrayList<ArrayList<String>> mDelistRiskSignedMap = new ArrayList<ArrayList<String>>();
    private String mAccountType;
    private String mAccountName;

    public void setBjhgPinZhong(TablePacket packet){
        mBjhgPinZhong = packet;
    }

    public TablePacket getBjhgPinZhong(){
        return mBjhgPinZhong;
    }

    private TablePacket mBjhgPinZhong;

    /**
     * 获取证券session
     */
    public Session getStockSession() {
        // Null until setStockSession is called. The returned Session keeps its own maps and lists,
        // separate from this one's.
        return stockSession;
    }

    public void setStockSession(Session stockSession) {
        this.stockSession = stockSession;
    }

    private Session stockSession;

    /**
     * 返回是否需要重新请求，读取后标志复位
     */
    public static boolean isNeedReq() {
        // Read-and-clear: a true result resets the shared flag, so two calls in a row return true
        // and then false.
        if (NEEDREQ) {
            NEEDREQ = false;
            return true;
        }
        return false;
    }

    public String getFundRiskLevel() {
        // Returns null both when no user-info map exists and when the map is empty. Otherwise it
        // returns the client_risklevel value, which is itself null if that key was never stored.
        if (mUserInfo == null || mUserInfo.size() <= 0) {
            return null;
        } else {
            return mUserInfo.get("client_risklevel");
        }
    }

    public void setUserInfoString(String name, String data) {
        // Lazily creates the shared user-info map, as every named setter below also does, so any
        // of them may be the first to run.
        if (mUserInfo == null) {
            mUserInfo = new HashMap<String, String>();
        }
        mUserInfo.put(name, data);
    }

    public Map<String, String> getUserInfo() {
        return mUserInfo;
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes show through every getter
     * here. Passing null makes the getters return null until a setter creates a new map.
     */
    public void setUserInfo(Map<String, String> mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    private Map<String, String> mUserInfo;


    public TablePacket getQueryUserInfo() {
        return userMessage;
    }

    public void setQueryUserInfo(TablePacket userMessage) {
        // A null packet is ignored and the previous one is kept. When client_type is empty, the
        // organ_prop value is copied into client_type on the packet itself, so getClientType
        // returns it. If both fields are empty, the packet is stored unchanged.
        if (userMessage != null) {
            String cType = userMessage.getInfoByParam("client_type");
            if (TextUtils.isEmpty(cType)) {
                cType = userMessage.getInfoByParam("organ_prop");
                if (!TextUtils.isEmpty(cType)) {
                    userMessage.setInfoByParam("client_type", cType);
                }
            }
            this.userMessage = userMessage;
        }
    }

    public String getClientType() {
        // Null when no packet has been stored yet. Otherwise it returns client_type, including a
        // value filled in from organ_prop.
        return userMessage != null ? userMessage.getInfoByParam("client_type") : null;
    }

    private TablePacket userMessage;

    public Map<String, List<String>> getStockAccountMap() {
        // Returns the live map built by the last account setter, not a copy, or null before any
        // setter has run.
        return stockaccountMap != null ? stockaccountMap : null;
    }

    public String getStockAccount(String exchType, int index) {
        String stockAccount = null;
        // A null result covers three cases: no account setter has run, the exchange type has no
        // list, or index is past the end. With a list [B, A], index 0 gives B, 1 gives A and 2
        // gives null. Index 0 is the main account when the setter that filled the map honours the
        // main flag.
        if (stockaccountMap != null) {
            List<String> stocks = stockaccountMap.get(exchType);
            if (stocks != null && stocks.size() != 0 && index < stocks.size()) {
                stockAccount = stocks.get(index);
            }
        }
        return stockAccount;
    }

    public void setCurStockAccount(MarginCorssSysSeatInfoPacket mrginCorssSysSeatInfoPacket) {
        // Every account setter starts from fresh maps and drops the cached array, so accounts from
        // an earlier setter never survive. This overload keeps rows in packet order without
        // main-flag reordering, and it leaves stockAccountList as it was.
        this.stockaccountMap = new HashMap<String, List<String>>();
        this.mStockAccountArr = null;
        this.seatnoMap = new HashMap<String, List<SeatModel>>();
        mDelistSignedMap = new ArrayList<ArrayList<String>>();
        mDelistRiskSignedMap = new ArrayList<ArrayList<String>>();
        if (mrginCorssSysSeatInfoPacket != null) {
            // Rewinds the cursor, then steps once per row. The loop is bounded by getRowCount
            // rather than by the result of nextRow.
            mrginCorssSysSeatInfoPacket.beforeFirst();
            for (int i = 0; i < mrginCorssSysSeatInfoPacket.getRowCount(); i++) {
                mrginCorssSysSeatInfoPacket.nextRow();
                // One packet row feeds four structures in step: the account list for its exchange
                // type, the seat list, and one triple in each delisting list. The statuses come
                // from the delist_agreement_status and risk_agreement_status fields.
                List<String> stockaccount = stockaccountMap.get(mrginCorssSysSeatInfoPacket.getExchangeType());
                if (stockaccount == null) {
                    stockaccount = new ArrayList<String>(1);
                }
                stockaccount.add(mrginCorssSysSeatInfoPacket.getStockAccount());
                stockaccountMap.put(mrginCorssSysSeatInfoPacket.getExchangeType(), stockaccount);

                List<SeatModel> seatModels = this.seatnoMap.get(mrginCorssSysSeatInfoPacket.getExchangeType());
                if (seatModels == null) {
                    seatModels = new ArrayList<SeatModel>();
                }
                // A pair is added for every row, even when the account repeats, and getSeatNo
                // returns the first pair that matches.
                seatModels.add(new SeatModel(mrginCorssSysSeatInfoPacket.getStockAccount(), mrginCorssSysSeatInfoPacket.getSeatNo()));
                seatnoMap.put(mrginCorssSysSeatInfoPacket.getExchangeType(), seatModels);

                ArrayList<String> arrayListDelist = new ArrayList<String>();
                arrayListDelist.add(mrginCorssSysSeatInfoPacket.getExchangeType());
                arrayListDelist.add(mrginCorssSysSeatInfoPacket.getStockAccount());
                arrayListDelist.add(mrginCorssSysSeatInfoPacket.getInfoByParam("delist_agreement_status"));
                mDelistSignedMap.add(arrayListDelist);

                ArrayList<String> arrayListDelistRisk = new ArrayList<String>();
                arrayListDelistRisk.add(mrginCorssSysSeatInfoPacket.getExchangeType());
                arrayListDelistRisk.add(mrginCorssSysSeatInfoPacket.getStockAccount());
                arrayListDelistRisk.add(mrginCorssSysSeatInfoPacket.getInfoByParam("risk_agreement_status"));
                mDelistRiskSignedMap.add(arrayListDelistRisk);
            }

        }
    }

    public void setCurCutrualStockAccount(OTCQYAccountInfoQuery mOTCQYAccountInfoQuery) {
        // Same reset as the other setters, but stockAccountList keeps its previous content.
        this.stockaccountMap = new HashMap<String, List<String>>();
        this.mStockAccountArr = null;
        this.seatnoMap = new HashMap<String, List<SeatModel>>();
        mDelistSignedMap = new ArrayList<ArrayList<String>>();
        mDelistRiskSignedMap = new ArrayList<ArrayList<String>>();
        if (mOTCQYAccountInfoQuery != null) {
            mOTCQYAccountInfoQuery.beforeFirst();
            for (int i = 0; i < mOTCQYAccountInfoQuery.getRowCount(); i++) {
                mOTCQYAccountInfoQuery.nextRow();
                String exchangeType =  mOTCQYAccountInfoQuery.getExchangeType();
                List<String> stockaccount = stockaccountMap.get(exchangeType);
                if (stockaccount == null) {
                    stockaccount = new ArrayList<String>(1);
                }
                String mainFlag = mOTCQYAccountInfoQuery.getMainFlag();
                // Only a main flag of exactly 1 moves the account to the front. With several
                // flagged rows, the last one read ends up first: rows A (0), B (1), C (1) give [C,
                // B, A].
                if (!Tool.isTrimEmpty(mainFlag) && mainFlag.equals("1")) {
                    stockaccount.add(0, mOTCQYAccountInfoQuery.getStockAccount());
                } else {
                    stockaccount.add(mOTCQYAccountInfoQuery.getStockAccount());
                }
                stockaccountMap.put(exchangeType, stockaccount);

                List<SeatModel> seatModels = this.seatnoMap.get(mOTCQYAccountInfoQuery.getExchangeType());
                if (seatModels == null) {
                    seatModels = new ArrayList<SeatModel>();
                }
                seatModels.add(new SeatModel(mOTCQYAccountInfoQuery.getStockAccount(), mOTCQYAccountInfoQuery.getSeatNo()));
                seatnoMap.put(mOTCQYAccountInfoQuery.getExchangeType(), seatModels);

                // These entries carry only the exchange type and the account, with no status.
                // getDelistRiskStatus returns null for them until setDelistRiskStatus replaces
                // them with a full triple.
                ArrayList<String> arrayListDelist = new ArrayList<String>();
                arrayListDelist.add(exchangeType);
                arrayListDelist.add(mOTCQYAccountInfoQuery.getStockAccount());
                mDelistSignedMap.add(arrayListDelist);

                ArrayList<String> arrayListDelistRisk = new ArrayList<String>();
                arrayListDelistRisk.add(exchangeType);
                arrayListDelistRisk.add(mOTCQYAccountInfoQuery.getStockAccount());
                mDelistRiskSignedMap.add(arrayListDelistRisk);
            }
        }
    }


    public void setCurStockAccount(HolderInfoQuery mStockholderQuery) {
        // Besides the shared maps, this overload also rebuilds stockAccountList, with one
        // StockAccount per row in packet order.
        this.stockaccountMap = new HashMap<String, List<String>>();
        this.mStockAccountArr = null;
        this.seatnoMap = new HashMap<String, List<SeatModel>>();
        mDelistSignedMap = new ArrayList<ArrayList<String>>();
        mDelistRiskSignedMap = new ArrayList<ArrayList<String>>();
        this.stockAccountList = new ArrayList<StockAccount>();
        if (mStockholderQuery != null) {
            mStockholderQuery.beforeFirst();
            for (int i = 0; i < mStockholderQuery.getRowCount(); i++) {
                mStockholderQuery.nextRow();
                StockAccount stockAccount = new StockAccount(mStockholderQuery);
                stockAccountList.add(stockAccount);
                String exchangeType =  mStockholderQuery.getExchangeType();
                List<String> stockaccount = stockaccountMap.get(exchangeType);
                if (stockaccount == null) {
                    stockaccount = new ArrayList<String>(1);
                }
                String mainFlag = mStockholderQuery.getMainFlag();
                if (!Tool.isTrimEmpty(mainFlag) && mainFlag.equals("1")) {
                    stockaccount.add(0, mStockholderQuery.getStockAccount());
                } else {
                    stockaccount.add(mStockholderQuery.getStockAccount());
                }
                stockaccountMap.put(exchangeType, stockaccount);

                List<SeatModel> seatModels = this.seatnoMap.get(mStockholderQuery.getExchangeType());
                if (seatModels == null) {
                    seatModels = new ArrayList<SeatModel>();
                }
                seatModels.add(new SeatModel(mStockholderQuery.getStockAccount(), mStockholderQuery.getSeatNo()));
                seatnoMap.put(mStockholderQuery.getExchangeType(), seatModels);

                ArrayList<String> arrayListDelist = new ArrayList<String>();
                arrayListDelist.add(exchangeType);
                arrayListDelist.add(mStockholderQuery.getStockAccount());
                // The statuses come from the packet's own getters rather than from getInfoByParam.
                arrayListDelist.add(mStockholderQuery.getDelistAgreementStatus());
                mDelistSignedMap.add(arrayListDelist);

                ArrayList<String> arrayListDelistRisk = new ArrayList<String>();
                arrayListDelistRisk.add(exchangeType);
                arrayListDelistRisk.add(mStockholderQuery.getStockAccount());
                arrayListDelistRisk.add(mStockholderQuery.getRiskAgreementStatus());
                mDelistRiskSignedMap.add(arrayListDelistRisk);
            }
        }
    }

    public void setOptionAccount(DerivativesContractAccountQuery optionAccountQuery) {
        // Option accounts go into the same stockaccountMap and seatnoMap that stock accounts use,
        // so after this call getStockAccount and getSeatNo answer with option accounts. The
        // delisting lists and stockAccountList are not reset and keep what an earlier setter put
        // there.
        this.stockaccountMap = new HashMap<String, List<String>>();
        this.mStockAccountArr = null;
        this.seatnoMap = new HashMap<String, List<SeatModel>>();
        if (optionAccountQuery != null) {
            optionAccountQuery.beforeFirst();
            // Loops until nextRow reports no further row, instead of counting rows as the other
            // setters do.
            while (optionAccountQuery.nextRow()) {
                String exchangeType =  optionAccountQuery.getExchangeType();
                List<String> optionAccount = stockaccountMap.get(exchangeType);
                if (optionAccount == null) {
                    optionAccount = new ArrayList<String>(1);
                }
                String mainFlag = optionAccountQuery.getMainFlag();
                if (!Tool.isTrimEmpty(mainFlag) && mainFlag.equals("1")) {
                    // Same main-flag rule as the stock setters, applied to option accounts.
                    optionAccount.add(0, optionAccountQuery.getOptionAccount());
                } else {
                    optionAccount.add(optionAccountQuery.getOptionAccount());
                }
                stockaccountMap.put(exchangeType, optionAccount);

                List<SeatModel> seatModels = this.seatnoMap.get(optionAccountQuery.getExchangeType());
                if (seatModels == null) {
                    seatModels = new ArrayList<SeatModel>();
                }
                seatModels.add(new SeatModel(optionAccountQuery.getOptionAccount(), optionAccountQuery.getSeatNo()));
                seatnoMap.put(optionAccountQuery.getExchangeType(), seatModels);
            }
        }
    }

    public void setMarginStockAccount(MarginStockAccountQuery mMarginStockAccountQuery) {
        // Same pattern as the HolderInfoQuery overload: fresh maps, fresh delisting lists and a
        // fresh stockAccountList, with main-flag accounts moved to the front of each list.
        this.stockaccountMap = new HashMap<String, List<String>>();
        this.mStockAccountArr = null;
        this.seatnoMap = new HashMap<String, List<SeatModel>>();
        mDelistSignedMap = new ArrayList<ArrayList<String>>();
        mDelistRiskSignedMap = new ArrayList<ArrayList<String>>();
        this.stockAccountList = new ArrayList<StockAccount>();
        if (mMarginStockAccountQuery != null) {
            mMarginStockAccountQuery.beforeFirst();
            for (int i = 0; i < mMarginStockAccountQuery.getRowCount(); i++) {
                mMarginStockAccountQuery.nextRow();
                StockAccount stockAccount = new StockAccount(mMarginStockAccountQuery);
                stockAccountList.add(stockAccount);
                List<String> stockaccount = stockaccountMap.get(mMarginStockAccountQuery.getExchangeType());
                if (stockaccount == null) {
                    stockaccount = new ArrayList<String>(1);
                }
                String mainFlag = mMarginStockAccountQuery.getMainFlag();
                if (!Tool.isTrimEmpty(mainFlag) && mainFlag.equals("1")) {
                    stockaccount.add(0, mMarginStockAccountQuery.getStockAccount());
                } else {
                    stockaccount.add(mMarginStockAccountQuery.getStockAccount());
                }

                stockaccountMap.put(mMarginStockAccountQuery.getExchangeType(), stockaccount);

                List<SeatModel> seatModels = this.seatnoMap.get(mMarginStockAccountQuery.getExchangeType());
                if (seatModels == null) {
                    seatModels = new ArrayList<SeatModel>();
                }
                seatModels.add(new SeatModel(mMarginStockAccountQuery.getStockAccount(), mMarginStockAccountQuery.getSeatNo()));
                seatnoMap.put(mMarginStockAccountQuery.getExchangeType(), seatModels);

                ArrayList<String> arrayListDelist = new ArrayList<String>();
                arrayListDelist.add(mMarginStockAccountQuery.getExchangeType());
                arrayListDelist.add(mMarginStockAccountQuery.getStockAccount());
                arrayListDelist.add(mMarginStockAccountQuery.getDelistAgreementStatus());
                mDelistSignedMap.add(arrayListDelist);

                ArrayList<String> arrayListDelistRisk = new ArrayList<String>();
                arrayListDelistRisk.add(mMarginStockAccountQuery.getExchangeType());
                arrayListDelistRisk.add(mMarginStockAccountQuery.getStockAccount());
                arrayListDelistRisk.add(mMarginStockAccountQuery.getRiskAgreementStatus());
                mDelistRiskSignedMap.add(arrayListDelistRisk);
            }
        }
    }

    public void setCurStockAccount(FutsAccountQuery futsAccountQuery) {
        // Resets the account and seat maps but not the delisting lists. mDelistSignedMap gets
        // these rows appended after whatever it already held, and mDelistRiskSignedMap is left
        // untouched.
        this.stockaccountMap = new HashMap<String, List<String>>();
        this.mStockAccountArr = null;
        this.seatnoMap = new HashMap<String, List<SeatModel>>();
        if (futsAccountQuery != null) {
            for (int i = 0; i < futsAccountQuery.getRowCount(); i++) {
                // Positions the packet by absolute row index instead of using beforeFirst and
                // nextRow. The map key is the futures exchange type, not the general one.
                futsAccountQuery.setIndex(i);
                String dxExchType =  futsAccountQuery.getFutuExchType();
                List<String> stockaccount = stockaccountMap.get(dxExchType);
                if (stockaccount == null) {
                    stockaccount = new ArrayList<String>(1);
                }

                String mainFlag = futsAccountQuery.getMainFlag();
                if (!Tool.isTrimEmpty(mainFlag) && mainFlag.equals("1")) {
                    stockaccount.add(0, futsAccountQuery.getFuturesAccount());
                } else {
                    stockaccount.add(futsAccountQuery.getFuturesAccount());
                }
                stockaccountMap.put(dxExchType, stockaccount);

                List<SeatModel> seatModels = this.seatnoMap.get(futsAccountQuery.getFutuExchType());
                if (seatModels == null) {
                    seatModels = new ArrayList<SeatModel>();
                }
                // The pair holds the futures account, so after this setter getSeatNo needs a
                // futures exchange type and a futures account.
                seatModels.add(new SeatModel(futsAccountQuery.getFuturesAccount(), futsAccountQuery.getSeatNo()));
                seatnoMap.put(futsAccountQuery.getFutuExchType(), seatModels);

                ArrayList<String> arrayListDelist = new ArrayList<String>();
                arrayListDelist.add(futsAccountQuery.getFutuExchType());
                arrayListDelist.add(futsAccountQuery.getFuturesAccount());
                arrayListDelist.add(futsAccountQuery.getInfoByParam("delist_agreement_status"));
                mDelistSignedMap.add(arrayListDelist);
            }
        }
    }

    public boolean isStockType() {
        // Each is* check is false while no trade type is set. Otherwise it compares the type value
        // with a fixed code: 1 here, 2 for futures, 3 for margin and 4 for option. Any other value
        // makes all four checks false.
        return mTradeType != null && 1 == mTradeType.getTypeValue();
    }

    public void setTradeType(TradeType type) {
        this.mTradeType = type;
    }

    public boolean isFuturesType() {
        return mTradeType != null && 2 == mTradeType.getTypeValue();
    }

    public boolean isMarginType() {
        return mTradeType != null && 3 == mTradeType.getTypeValue();
    }

    public boolean isOptionType() {
        return mTradeType != null && 4 == mTradeType.getTypeValue();
    }

    /**
     * Maps each exchange type to its accounts, in the order each setter produced them. It is
     * filled only by the account setters.
     */
    private Map<String, List<String>> stockaccountMap;

    /**
     * Maps each exchange type to its account and seat pairs, which getSeatNo looks up.
     */
    private Map<String, List<SeatModel>> seatnoMap;

    private TradeType mTradeType;
    private List<StockAccount> stockAccountList;

    /**
     * 按交易类别首字符排序，返回 [交易类别数组, 账户数组]
     */
    public CharSequence[][] getStockAccounts() {
        // The array is built on the first call and then reused. Each account setter clears
        // mStockAccountArr, so the next call rebuilds it from the new accounts.
        if (mStockAccountArr == null && stockaccountMap != null) {
            // Builds two parallel lists by insertion. Each account goes right after the last entry
            // whose exchange type starts with a character not greater than its own, which sorts by
            // first character and keeps earlier insertions ahead on ties. Example with entries
            // 2→[X] then 1→[Y, Z]: X gives [2]; Y finds no smaller character, so index stays 0,
            // giving [1, 2]; Z stops at the 1 in slot 0, so index is 1, giving types [1, 1, 2] and
            // accounts [Y, Z, X].
            Iterator<Map.Entry<String, List<String>>> it = stockaccountMap.entrySet().iterator();
            List<CharSequence> mExChangeTypeList = new ArrayList<CharSequence>(stockaccountMap.size());
            List<CharSequence> mAccountList = new ArrayList<CharSequence>(stockaccountMap.size());
            while (it.hasNext()) {
                Map.Entry<String, List<String>> entry = it.next();
                List<String> stockaccount = entry.getValue();
                // Only the first character is compared. Distinct exchange types that share it keep
                // the map's iteration order, which HashMap does not define.
                char key = entry.getKey().charAt(0);
                for (String str : stockaccount) {
                    if (mExChangeTypeList.size() == 0) {
                        mExChangeTypeList.add(entry.getKey());
                        mAccountList.add(str);
                    } else {
                        int i = 0;
                        int index = 0;
                        for (i = mExChangeTypeList.size() - 1; i > -1; i--) {
                            char ch = mExChangeTypeList.get(i).charAt(0);
                            if (ch <= key) {
                                index = i + 1;
                                break;
                            }
                        }
                        mExChangeTypeList.add(index, entry.getKey());
                        mAccountList.add(index, str);
                    }
                }

            }
            // Slot 0 holds the exchange types and slot 1 the accounts, aligned by index. An empty
            // map yields two empty arrays, while a null map (before any setter) makes the method
            // return null.
            mStockAccountArr = new CharSequence[2][];
            mStockAccountArr[0] = mExChangeTypeList.toArray(new CharSequence[0]);
            mStockAccountArr[1] = mAccountList.toArray(new CharSequence[0]);
        }
        return mStockAccountArr;
    }

    /**
     * Cache for getStockAccounts; every account setter sets it to null.
     */
    private CharSequence[][] mStockAccountArr;

    public List<StockAccount> getStockAccountList() {
        return stockAccountList;
    }

    public TradeType getTradeType() {
        return mTradeType;
    }

    private BankBody[] bankBodies;
    private BankBody[] multiBankBodies;

    /**
     * @param type 1表示普通，2表示多银证转账
     */
    public BankBody[] getBankBodies(int type) {
        // Only 1 and 2 select a list. Any other type gives null, as does a list that was never
        // set.
        if (type == 1)
            return bankBodies;
        else if (type == 2)
            return multiBankBodies;
        return null;
    }

    public void setCommBankBodies(BankBody[] bankBodies) {
        this.bankBodies = bankBodies;
    }

    /**
     * 获取银行名称列表
     *
     * @param flag 1表示普通，2表示多银证转账
     */
    public String[] getAllBankNames(int flag) {
        // Same flag rule as getBankBodies. The result has one name per body, in array order, and
        // is null when the chosen list was never set.
        BankBody[] body = null;
        if (flag == 1) {
            body = bankBodies;
        } else if (flag == 2) {
            body = multiBankBodies;
        } else {
            return null;
        }

        if (body != null) {
            String[] sa = new String[body.length];
            for (int i = 0; i < body.length; i++) {
                sa[i] = body[i].getBankName();
            }
            return sa;
        }
        return null;
    }

    /**
     * 获取银行编号和银行名称列表
     *
     * @param flag 1表示普通，2表示多银证转账
     */
    public String[] getAllBankNosAndNames(int flag) {
        BankBody[] body = null;
        if (flag == 1) {
            body = bankBodies;
        } else if (flag == 2) {
            body = multiBankBodies;
        } else {
            return null;
        }
        if (body != null) {
            String[] sa = new String[body.length];
            for (int i = 0; i < body.length; i++) {
                // Each entry joins number and name with a hyphen, so number 12 and name Foo give
                // 12-Foo.
                sa[i] = body[i].getBankNo() + "-" + body[i].getBankName();
            }
            return sa;
        }
        return null;
    }

    /**
     * 根据交易类别和stockAccount 查询对应的seatno
     * 一个证券账户对应一个seatno
     */
    public String getSeatNo(String exchangeType, String stockAccount) {
        String seatNo = null;
        // Null means there is no seat data at all: no setter has run, or it found no rows. Once
        // any seat data exists, a missing exchange type or account gives an empty string instead.
        // The first pair whose account matches wins.
        if (seatnoMap != null && seatnoMap.size() > 0) {
            List<SeatModel> seatModels = seatnoMap.get(exchangeType);
            seatNo = "";
            if (seatModels != null && seatModels.size() > 0) {

                for (int i = 0; i < seatModels.size(); i++) {
                    SeatModel seatModel = seatModels.get(i);
                    if (seatModel != null && seatModel.getStockAccount().equals(stockAccount)) {
                        return seatModel.getSeatNo();
                    }
                }
            }
        }
        return seatNo;
    }

    /**
     * 获取资金账号
     */
    public String getFundAccount() {
        // Each named getter returns null both when the user-info map does not exist and when its
        // key is absent.
        return mUserInfo == null ? null : mUserInfo.get("fund_account");
    }

    /**
     * 设置资金账号
     */
    public void setFundAccount(String fundAccount) {
        // Writes into the same map as setUserInfoString, so getUserInfo also shows the
        // fund_account key.
        if (mUserInfo == null) {
            mUserInfo = new HashMap<String, String>();
        }
        mUserInfo.put("fund_account", fundAccount);
    }

    /**
     * 获取登录密码
     */
    public String getPassword() {
        return mUserInfo == null ? null : mUserInfo.get("password");
    }

    /**
     * 设置登录密码
     */
    public void setPassword(String password) {
        if (mUserInfo == null) {
            mUserInfo = new HashMap<String, String>();
        }
        mUserInfo.put("password", password);
    }

    /**
     * 获取营业部代码
     */
    public String getBranchNo() {
        return mUserInfo == null ? null : mUserInfo.get("branch_no");
    }

    /**
     * 设置营业部代码
     */
    public void setBranchNo(String branchNo) {
        if (mUserInfo == null) {
            mUserInfo = new HashMap<String, String>();
        }
        mUserInfo.put("branch_no", branchNo);
    }

    /**
     * 设置营业部名称
     */
    public void setBranchName(String branchName) {
        if (mUserInfo == null) {
            mUserInfo = new HashMap<String, String>();
        }
        mUserInfo.put("branch_name", branchName);
    }

    /**
     * 获取操作营业部
     */
    public String getOpBranchNo() {
        return mUserInfo == null ? null : mUserInfo.get("op_branch_no");
    }

    /**
     * 设置操作营业部
     */
    public void setOpBranchNo(String opBranchNo) {
        if (mUserInfo == null) {
            mUserInfo = new HashMap<String, String>();
        }
        mUserInfo.put("op_branch_no", opBranchNo);
    }

    /**
     * 获取登录日期
     */
    public String getLoginDate() {
        return mUserInfo == null ? null : mUserInfo.get("login_date");
    }

    /**
     * 设置登录日期
     */
    public void setLoginDate(String loginDate) {
        if (mUserInfo == null) {
            mUserInfo = new HashMap<String, String>();
        }
        mUserInfo.put("login_date", loginDate);
    }

    /**
     * 获取用户拥有的账户类别
     */
    public String getAccountContent() {
        return mUserInfo == null ? null : mUserInfo.get("account_content");
    }

    /**
     * 设置用户拥有的账户类别
     */
    public void setAccountContent(String accountContent) {
        if (mUserInfo == null) {
            mUserInfo = new HashMap<String, String>();
        }
        mUserInfo.put("account_content", accountContent);
    }

    /**
     * 获取客户代码
     */
    public String getClientId() {
        return mUserInfo == null ? null : mUserInfo.get("client_id");
    }

    /**
     * 设置客户代码
     */
    public void setClientId(String clientId) {
        if (mUserInfo == null) {
            mUserInfo = new HashMap<String, String>();
        }
        mUserInfo.put("client_id", clientId);
    }

    /**
     * Filled only through setUserInfo or setUserInfoString with the key web_client_id.
     */
    public String getWebClientId() {
        return mUserInfo == null ? null : mUserInfo.get("web_client_id");
    }

    public void setMultiBankBodies(BankBody[] multiBankBodies) {
        this.multiBankBodies = multiBankBodies;
    }

    /**
     * 机构用户的风险等级代码
     */
    public String getCorpRiskLevel() {
        return mUserInfo == null ? null : mUserInfo.get("corp_risk_level");
    }

    public void setCorpRiskLevel(String string) {
        if (mUserInfo == null) {
            mUserInfo = new HashMap<String, String>();
        }
        mUserInfo.put("corp_risk_level", string);
    }

    /**
     * 机构用户的风险等级名称
     */
    public String getCorpRiskLevelName() {
        return mUserInfo == null ? null : mUserInfo.get("corp_risklevel_name");
    }

    public void setKeyValidFlag(String flag) {
        if (mUserInfo == null) {
            mUserInfo = new HashMap<String, String>();
        }
        // Stored under the key corp_valid_flag, which getUserInfo exposes.
        mUserInfo.put("corp_valid_flag", flag);

    }

    public void setCorpRiskLevelName(String string) {
        if (mUserInfo == null) {
            mUserInfo = new HashMap<String, String>();
        }
        mUserInfo.put("corp_risklevel_name", string);

    }

    /**
     * 机构用户的风险等级测评有效期
     */
    public String getCorpEndDate() {
        return mUserInfo == null ? null : mUserInfo.get("corp_end_date");
    }

    public void setCorpEndDate(String string) {
        if (mUserInfo == null) {
            mUserInfo = new HashMap<String, String>();
        }
        mUserInfo.put("corp_end_date", string);
    }

    /**
     * 用户保留
     */
    public String getUserReserveMesg() {
        return mUserInfo == null ? null : mUserInfo.get("user_reserve_mesg");
    }

    public void setUserReserveMesg(String data) {
        if (mUserInfo == null) {
            mUserInfo = new HashMap<String, String>();
        }
        mUserInfo.put("user_reserve_mesg", data);
    }

    //客户上次登录ip
    public String getLastOpIp() {
        // Like the other last-login getters below, this one is filled only through setUserInfo or
        // setUserInfoString.
        return mUserInfo == null ? null : mUserInfo.get("last_op_ip");
    }

    //客户上次登录端MAC地址
    public String getLastMacAddr() {
        return mUserInfo == null ? null : mUserInfo.get("last_mac_addr");
    }

    //客户上次登录区域
    public String getLastLoginRegion() {
        return mUserInfo == null ? null : mUserInfo.get("last_login_region");
    }

    /**
     * 锁定状态
     */
    private boolean lock = false;

    /**
     * 获取锁定状态
     */
    public boolean isLock() {
        return lock;
    }

    /**
     * 设置锁定状态
     */
    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public static String getRiskName(String level) {
        // Static, so the result depends only on the app-wide config. With no risk_test_questions
        // value, the name comes from Tool.getCorpRiskName. Otherwise the value is parsed into
        // mapMark once, with a second check inside a lock on Session.class so concurrent first
        // calls parse only once. Every later call reuses that map even if the config value
        // changes, and an unknown level gives null.
        String value = WinnerApplication.getInstance().getParamConfig().getConfig("risk_test_questions");
        String name = null;
        if (Tool.isEmpty(value)) {
            name = Tool.getCorpRiskName(level);
        } else {
            if (mapMark == null) {
                synchronized (Session.class) {
                    if (mapMark == null) {
                        mapMark = Tool.parseData(value);
                    }
                }
            }
            name = mapMark.get(level);
        }
        return name;
    }

    /**
     * Shared by every Session and never cleared in this class.
     */
    private static Map<String, String> mapMark;

    /**
     * 客户姓名
     */
    public String getClientName() {
        return mUserInfo == null ? null : mUserInfo.get("client_name");
    }

    /**
     * Inner, non-static class, so each instance belongs to a Session. It pairs one account with
     * its seat number, and getSeatNo matches on the account with equals.
     */
    public class SeatModel {

        public SeatModel(String stockaccount, String seatNo) {
            this.stockAccount = stockaccount;
            this.seatNo = seatNo;
        }

        private String stockAccount;
        private String seatNo;

        public String getStockAccount() {
            return stockAccount;
        }

        public String getSeatNo() {
            return seatNo;
        }
    }
}
