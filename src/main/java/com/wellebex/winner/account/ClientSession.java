/*
 * Keeps one client's login session: a login flag, session key, a string attribute map, permission
 * and bank arrays, a ColumnConfig whose sort column (1 to 4) picks the trading kind, and
 * per-exchange account tables built from query responses. Every load method clears the sortedPairs
 * cache and rebuilds groupedValues (exchange type to accounts) and valuePairs (exchange type to
 * account and seat pairs) by walking the response rows; most also rebuild the delist and risk
 * agreement rows. Lookups such as getGroupValue, findPairValue, getDefaultSeat and getSortedPairs
 * read those tables, so a load must come first or they return null. Most other methods are aliases
 * that read or write the same attribute map or return the same ColumnConfig.
 */
package com.wellebex.winner.account;

import android.text.TextUtils;

import com.cylelor.trade.stock.model.StockAccount;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.account.trade.PositionRequest;
import com.wellebex.armo.sdk.common.trade3.HolderInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.option.DerivativesContractAccountQuery;
import com.wellebex.armo.sdk.common.trade.request.product.FundAccountResponse;
import com.wellebex.armo.sdk.common.trade.SeatQueryRequest;
import com.wellebex.armo.sdk.common.trade.ShareholderInfoRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClientSession {

    /**
     * Static, so a mark made through any session is seen, and cleared, by whichever caller of
     * consumeReloadPending reads it first.
     */
    private static boolean reloadPending = false;

    /** The next query page that checks consumeReloadPending reloads its rows. */
    public void markReloadPending() {
        reloadPending = true;
    }

    /**
     * Test-and-clear: after one markReloadPending only the first call returns true, and later
     * calls return false until the next mark.
     */
    public static boolean consumeReloadPending() {
        if (reloadPending) {
            reloadPending = false;
            return true;
        }
        return false;
    }

    /**
     * Pairs an account number (key) with its seat number (value); the load methods keep one per
     * response row. As a non-static inner class, each instance holds a reference to its
     * ClientSession.
     */
    public class ValuePair {
        public ValuePair(String k, String v) {
            this.key = k;
            this.value = v;
        }

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    private String sessionKey;
    private boolean loggedIn = false;
    private String userName;
    /**
     * Read by isRightType1 to isRightType4 and returned by several alias getters; while it is null
     * all four checks are false.
     */
    private ColumnConfig clientRight;
    private ArmoPacket response;
    /**
     * Set only through setClientInfo, which ignores null, so once set this class never clears it.
     */
    private ArmoPacket clientInfo;
    /**
     * Filled on the first getSortedPairs call while groupedValues is non-null. Each load method
     * resets it.
     */
    private CharSequence[][] sortedPairs;

    /**
     * Exchange type to account numbers; null until the first load. Where a row's main flag is "1"
     * that account is put at index 0, so getGroupValue(key, 0) gives the main account.
     */
    private Map<String, List<String>> groupedValues;
    /**
     * Exchange type to (account, seat) pairs in response row order with no main-first reordering,
     * so its indexes need not match those of groupedValues.
     */
    private Map<String, List<ValuePair>> valuePairs;
    /**
     * Rows of [exchange type, account, delist status]; loadDetailRows stores two-element rows
     * without the status.
     */
    private ArrayList<ArrayList<String>> delistRows = new ArrayList<>();
    /**
     * Same layout as delistRows but holding the risk agreement status; findRiskRowValue only
     * matches three-element rows.
     */
    private ArrayList<ArrayList<String>> riskAgreementRows = new ArrayList<>();
    /**
     * Null until setAttributes or a setter fills it; most getters return null while it is null,
     * while setters and attributeMap create an empty HashMap on demand.
     */
    private Map<String, String> attributes;
    private PermissionInfo[] secondaryPermissions;
    /**
     * Chosen by type 1 in getPermissions, getPermissionNames and getPermissionLabels;
     * secondaryPermissions is type 2.
     */
    private PermissionInfo[] primaryPermissions;
    /**
     * Rebuilt only by loadAccountRows and loadStockAccountRows; the other loads leave the previous
     * list in place, and it is null before either runs.
     */
    private List<StockAccount> stockList;
    /**
     * Only stored and returned here; no method of this class reads through it.
     */
    private ClientSession parentSession;

    /**
     * Unlike the neighbouring getters this one creates the attribute map when absent, so it
     * returns null instead of failing and leaves an empty map behind.
     */
    public String getCorpValidFlag() {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        return attributes.get("corp_valid_flag");
    }

    public String getCorpEndDate() {
        return (attributes == null) ? null : attributes.get("corp_end_date");
    }

    public String getUserReserveMessage() {
        return (attributes == null) ? null : attributes.get("user_reserve_mesg");
    }

    public String getLastOpIp() {
        return (attributes == null) ? null : attributes.get("last_op_ip");
    }

    public String getLastMacAddr() {
        return (attributes == null) ? null : attributes
                .get("last_mac_addr");
    }

    public String getLastLoginRegion() {
        return (attributes == null) ? null : attributes
                .get("last_login_region");
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public String getClientName() {
        return (attributes == null) ? null : attributes.get("client_name");
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * Returns the account at a position in an exchange's list, or null when nothing is loaded, the
     * exchange is absent or the index is past the end; a negative index reaches List.get unchecked
     * and throws. Example: with {1: [A1, A2]}, index 0 gives A1 and index 2 gives null.
     */
    public String getGroupValue(String key, int index) {
        if (groupedValues == null) {
            return null;
        } else {
            List<String> list = groupedValues.get(key);
            if (list == null || list.size() == 0) {
                return null;
            } else {
                if (index >= list.size()) {
                    return null;
                } else {
                    return list.get(index);
                }
            }
        }
    }

    /**
     * Linear scan returning the status of the first row whose exchange type and account both
     * match; rows of any length other than three are skipped, so rows from loadDetailRows never
     * match. A miss gives null.
     */
    public String findRiskRowValue(String market, String account) {
        int len = riskAgreementRows.size();
        for (int i = 0; i < len; i++) {
            ArrayList<String> row = riskAgreementRows.get(i);
            if (row != null && row.size() == 3) {
                if (row.get(0).equals(market) && row.get(1).equals(account)) {
                    return row.get(2);
                }
            }
        }
        return null;
    }

    public void setResponse(ArmoPacket response) {
        this.response = response;
    }

    /**
     * Resets every table, stockList included, then walks the rows: beforeFirst puts the cursor
     * before row one and each nextRow advances it, so the getters below read the current row.
     */
    public void loadAccountRows(ShareholderInfoRequest req) {
        sortedPairs = null;
        groupedValues = new HashMap<>();
        valuePairs = new HashMap<>();
        delistRows = new ArrayList<>();
        riskAgreementRows = new ArrayList<>();
        stockList = new ArrayList<>();
        if (req != null) {
            req.beforeFirst();
            for (int i = 0; i < req.getRowCount(); i++) {
                req.nextRow();
                // Built from the cursor's current row, so it must stay after nextRow.
                StockAccount stockAccount = new StockAccount(req);
                stockList.add(stockAccount);
                List<String> list = groupedValues.get(req.getExchangeType());
                // A new list is made only for the first row of an exchange; putting the same list
                // back for later rows is harmless.
                if (list == null) {
                    list = new ArrayList<>(1);
                }
                String s = req.getMainFlag();
                // the main account goes first
                if (!StringUtils2.isEmpty((CharSequence) s) && s.equals("1")) {
                    list.add(0, req.getStockAccount());
                } else {
                    list.add(req.getStockAccount());
                }
                groupedValues.put(req.getExchangeType(), list);

                List<ValuePair> valueList = valuePairs.get(req.getExchangeType());
                if (valueList == null) {
                    valueList = new ArrayList<>();
                }
                // Appended in row order, so the seat list is not main-first like the account list.
                valueList.add(new ValuePair(req.getStockAccount(), req.getSeatNo()));
                valuePairs.put(req.getExchangeType(), valueList);

                // One delist row and one risk row per response row, even when an account repeats;
                // upsertDelistRow and upsertRiskRow later replace every matching row.
                ArrayList<String> row = new ArrayList<>();
                row.add(req.getExchangeType());
                row.add(req.getStockAccount());
                row.add(req.getDelistAgreementStatus());
                delistRows.add(row);

                row = new ArrayList<>();
                row.add(req.getExchangeType());
                row.add(req.getStockAccount());
                row.add(req.getRiskAgreementStatus());
                riskAgreementRows.add(row);
            }
        }
    }

    /**
     * Same grouping as loadAccountRows but with no main-flag reordering, agreement statuses read
     * by field name, and stockList left as it was.
     */
    public void loadSimpleRows(SeatQueryRequest req) {
        sortedPairs = null;
        groupedValues = new HashMap<>();
        valuePairs = new HashMap<>();
        delistRows = new ArrayList<>();
        riskAgreementRows = new ArrayList<>();
        if (req != null) {
            req.beforeFirst();
            for (int i = 0; i < req.getRowCount(); i++) {
                req.nextRow();
                List<String> list = groupedValues.get(req.getExchangeType());
                if (list == null) {
                    list = new ArrayList<>(1);
                }
                list.add(req.getStockAccount());
                groupedValues.put(req.getExchangeType(), list);

                List<ValuePair> valueList = valuePairs.get(req.getExchangeType());
                if (valueList == null) {
                    valueList = new ArrayList<>();
                }
                valueList.add(new ValuePair(req.getStockAccount(), req.getSeatNo()));
                valuePairs.put(req.getExchangeType(), valueList);

                ArrayList<String> row = new ArrayList<>();
                row.add(req.getExchangeType());
                row.add(req.getStockAccount());
                row.add(req.getString("delist_agreement_status"));
                delistRows.add(row);

                row = new ArrayList<>();
                row.add(req.getExchangeType());
                row.add(req.getStockAccount());
                row.add(req.getString("risk_agreement_status"));
                riskAgreementRows.add(row);
            }
        }
    }

    /**
     * Positions the response by setIndex instead of a cursor and keys on the futures exchange
     * type. It does not reset delistRows or riskAgreementRows, so its delist rows are appended to
     * whatever an earlier load left and the risk rows stay unchanged.
     */
    public void loadHistoryRows(PositionRequest req) {
        sortedPairs = null;
        groupedValues = new HashMap<>();
        valuePairs = new HashMap<>();
        if (req != null) {
            for (int i = 0; i < req.getRowCount(); i++) {
                req.setIndex(i);
                String key = req.getFutuExchType();
                List<String> list = groupedValues.get(key);
                if (list == null) {
                    list = new ArrayList<>(1);
                }
                String s = req.getMainFlag();
                if (!StringUtils2.isEmpty((CharSequence) s) && s.equals("1")) {
                    list.add(0, req.getFuturesAccount());
                } else {
                    list.add(req.getFuturesAccount());
                }
                groupedValues.put(key, list);

                List<ValuePair> valueList = valuePairs.get(req.getFutuExchType());
                if (valueList == null) {
                    valueList = new ArrayList<>();
                }
                valueList.add(new ValuePair(req.getFuturesAccount(), req.getSeatNo()));
                valuePairs.put(req.getFutuExchType(), valueList);

                ArrayList<String> row = new ArrayList<>();
                row.add(req.getFutuExchType());
                row.add(req.getFuturesAccount());
                row.add(req.getString("delist_agreement_status"));
                delistRows.add(row);
            }
        }
    }

    /**
     * Loops while nextRow reports another row instead of counting rows, grouping option accounts
     * with the main account first; the delist, risk and stock lists keep their earlier contents.
     */
    public void loadFlaggedRows(DerivativesContractAccountQuery req) {
        sortedPairs = null;
        groupedValues = new HashMap<>();
        valuePairs = new HashMap<>();
        if (req != null) {
            req.beforeFirst();
            while (req.nextRow()) {
                String key = req.getExchangeType();
                List<String> list = groupedValues.get(key);
                if (list == null) {
                    list = new ArrayList<>(1);
                }
                String s = req.getMainFlag();
                if (!StringUtils2.isEmpty((CharSequence) s) && s.equals("1")) {
                    list.add(0, req.getOptionAccount());
                } else {
                    list.add(req.getOptionAccount());
                }
                groupedValues.put(key, list);

                List<ValuePair> valueList = valuePairs.get(req.getExchangeType());
                if (valueList == null) {
                    valueList = new ArrayList<>();
                }
                valueList.add(new ValuePair(req.getOptionAccount(), req.getSeatNo()));
                valuePairs.put(req.getExchangeType(), valueList);
            }
        }
    }

    /**
     * Builds the account and seat tables like loadAccountRows, but its delist and risk rows hold
     * only [exchange type, account], so findRiskRowValue returns null for them until upsertRiskRow
     * adds a full row; stockList is left as it was.
     */
    public void loadDetailRows(FundAccountResponse response) {
        sortedPairs = null;
        groupedValues = new HashMap<>();
        valuePairs = new HashMap<>();
        delistRows = new ArrayList<>();
        riskAgreementRows = new ArrayList<>();
        if (response != null) {
            response.beforeFirst();
            for (int i = 0; i < response.getRowCount(); i++) {
                response.nextRow();
                String key = response.getExchangeType();
                List<String> list = groupedValues.get(key);
                if (list == null) {
                    list = new ArrayList<>(1);
                }
                String s = response.getMainFlag();
                if (!StringUtils2.isEmpty((CharSequence) s) && s.equals("1")) {
                    list.add(0, response.getStockAccount());
                } else {
                    list.add(response.getStockAccount());
                }
                groupedValues.put(key, list);

                List<ValuePair> valueList = valuePairs.get(response
                        .getExchangeType());
                if (valueList == null) {
                    valueList = new ArrayList<>();
                }
                valueList.add(new ValuePair(response.getStockAccount(), response
                        .getSeatNo()));
                valuePairs.put(response.getExchangeType(), valueList);

                ArrayList<String> row = new ArrayList<>();
                row.add(key);
                row.add(response.getStockAccount());
                delistRows.add(row);

                row = new ArrayList<>();
                row.add(key);
                row.add(response.getStockAccount());
                riskAgreementRows.add(row);
            }
        }
    }

    /**
     * Same steps as loadAccountRows but reading a HolderInfoQuery; each row also becomes a
     * StockAccount in stockList.
     */
    public void loadStockAccountRows(HolderInfoQuery response) {
        sortedPairs = null;
        groupedValues = new HashMap<>();
        valuePairs = new HashMap<>();
        delistRows = new ArrayList<>();
        riskAgreementRows = new ArrayList<>();
        stockList = new ArrayList<>();
        if (response != null) {
            response.beforeFirst();
            for (int i = 0; i < response.getRowCount(); i++) {
                response.nextRow();
                StockAccount stockAccount = new StockAccount(response);
                stockList.add(stockAccount);
                String key = response.getExchangeType();
                List<String> list = groupedValues.get(key);
                if (list == null) {
                    list = new ArrayList<>(1);
                }
                String s = response.getMainFlag();
                if (!StringUtils2.isEmpty((CharSequence) s) && s.equals("1")) {
                    list.add(0, response.getStockAccount());
                } else {
                    list.add(response.getStockAccount());
                }
                groupedValues.put(key, list);

                List<ValuePair> valueList = valuePairs.get(response
                        .getExchangeType());
                if (valueList == null) {
                    valueList = new ArrayList<>();
                }
                valueList.add(new ValuePair(response.getStockAccount(), response
                        .getSeatNo()));
                valuePairs.put(response.getExchangeType(), valueList);

                ArrayList<String> row = new ArrayList<>();
                row.add(key);
                row.add(response.getStockAccount());
                row.add(response.getDelistAgreementStatus());
                delistRows.add(row);

                row = new ArrayList<>();
                row.add(key);
                row.add(response.getStockAccount());
                row.add(response.getRiskAgreementStatus());
                riskAgreementRows.add(row);
            }
        }
    }

    public void setParentSession(ClientSession parentSession) {
        this.parentSession = parentSession;
    }

    public void setClientRight(ColumnConfig columnConfig) {
        this.clientRight = columnConfig;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * Removes every row for the market and account, walking backwards so a removal does not shift
     * rows still to be checked, then appends one three-element row at the end. Two-element rows
     * are matched too, since only the first two elements are compared.
     */
    public void upsertDelistRow(String market, String account,
                                String delistAgreementStatus) {
        for (int i = delistRows.size() - 1; i >= 0; i--) {
            ArrayList<String> row = delistRows.get(i);
            if (row.get(0).equals(market) && row.get(1).equals(account)) {
                delistRows.remove(i);
            }
        }
        ArrayList<String> row = new ArrayList<>();
        row.add(market);
        row.add(account);
        row.add(delistAgreementStatus);
        delistRows.add(row);
    }

    /**
     * 1 selects the primary array and 2 the secondary one; any other type, or an unset array,
     * gives null.
     */
    public PermissionInfo[] getPermissions(int permissionType) {
        if (permissionType == 1) {
            return primaryPermissions;
        } else if (permissionType == 2) {
            return secondaryPermissions;
        }
        return null;
    }

    public ArmoPacket getResponse() {
        return response;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Creates the attribute map on first use; a null value is kept as a mapping to null.
     */
    public void putAttribute(String key, String value) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        attributes.put(key, value);
    }

    /**
     * Same replace-then-append as upsertDelistRow; the appended row has three elements, so
     * findRiskRowValue can find it even after loadDetailRows.
     */
    public void upsertRiskRow(String market, String account, String risk) {
        for (int i = riskAgreementRows.size() - 1; i >= 0; i--) {
            ArrayList<String> row = riskAgreementRows.get(i);
            if (row.get(0).equals(market) && row.get(1).equals(account)) {
                riskAgreementRows.remove(i);
            }
        }
        ArrayList<String> row = new ArrayList<>();
        row.add(market);
        row.add(account);
        row.add(risk);
        riskAgreementRows.add(row);
    }

    /**
     * A null packet is ignored and the previous one kept; otherwise the organ_prop fallback is
     * written into the caller's packet itself before it is stored.
     */
    public void setClientInfo(ArmoPacket clientInfo) {
        if (clientInfo != null) {
            // fall back to organ_prop when client_type is missing
            if (TextUtils.isEmpty(clientInfo.getString("client_type"))) {
                String organProp = clientInfo.getString("organ_prop");
                if (!TextUtils.isEmpty(organProp)) {
                    clientInfo.putString("client_type", organProp);
                }
            }
            this.clientInfo = clientInfo;
        }
    }

    public void setPrimaryPermissions(PermissionInfo[] permissions) {
        this.primaryPermissions = permissions;
    }

    /**
     * Builds a names array parallel to the selected permission array, so index i names permission
     * i; an unknown type or unset array gives null.
     */
    public String[] getPermissionNames(int permissionsType) {
        PermissionInfo[] list = null;
        if (permissionsType == 1) {
            list = primaryPermissions;
        } else if (permissionsType == 2) {
            list = secondaryPermissions;
        } else {
            return null;
        }

        String[] pl = null;
        if (list != null) {
            pl = new String[list.length];
            for (int i = 0; i < list.length; i++) {
                pl[i] = list[i].getName();
            }
        } else {
            return null;
        }
        return pl;
    }

    public void setSecondaryPermissions(PermissionInfo[] permissions) {
        this.secondaryPermissions = permissions;
    }

    public ClientSession getParentSession() {
        return parentSession;
    }

    /**
     * Reads the risk_test_questions config on every call and, when it is blank, falls back to
     * StringUtils2.getRiskLevelName. Otherwise the config is parsed once into riskQuestionCache
     * under a class lock, and later calls reuse that map even if the config text changes; an id
     * absent from it gives null.
     */
    public static String lookupRiskTestQuestion(String id) {
        String questionsConfig = WinnerApplication.getInstance().getParamConfig()
                .getConfig("risk_test_questions");
        if (StringUtils2.isBlank(questionsConfig)) {
            return StringUtils2.getRiskLevelName(id);
        }
        if (riskQuestionCache == null) {
            synchronized (ClientSession.class) {
                if (riskQuestionCache == null) {
                    riskQuestionCache = StringUtils2.parseMap(questionsConfig);
                }
            }
        }
        return riskQuestionCache.get(id);
    }

    /**
     * Shared by all sessions and filled lazily by lookupRiskTestQuestion.
     */
    private static Map<String, String> riskQuestionCache;

    /**
     * Returns null when nothing is loaded, "" when the pair is not found.
     */
    public String findPairValue(String key, String k) {
        // An empty map after a zero-row load also counts as nothing loaded; past this check a
        // missing exchange or account gives an empty string.
        if (valuePairs == null || valuePairs.size() <= 0) {
            return null;
        }
        List<ValuePair> list = valuePairs.get(key);
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ValuePair valuePair = list.get(i);
                // The first pair whose account matches wins.
                if (valuePair != null && valuePair.getKey().equals(k)) {
                    return valuePair.getValue();
                }
            }
        }
        return "";
    }


    /**
     * Like the setters below, creates the attribute map on first use and overwrites any earlier
     * value under the same key.
     */
    public void setFundAccount(String fundAccount) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        attributes.put("fund_account", fundAccount);
    }

    /**
     * Like getPermissionNames, but each entry is the code, a hyphen and the name, e.g. code A and
     * name Shares give "A-Shares"; a null code or name is written as the text null.
     */
    public String[] getPermissionLabels(int permissionsType) {
        PermissionInfo[] list = null;
        if (permissionsType == 1) {
            list = primaryPermissions;
        } else if (permissionsType == 2) {
            list = secondaryPermissions;
        } else {
            return null;
        }

        String[] pl = null;
        if (list != null) {
            pl = new String[list.length];
            for (int i = 0; i < list.length; i++) {
                pl[i] = list[i].getCode() + "-" + list[i].getName();
            }
        } else {
            return null;
        }
        return pl;
    }

    public void setPassword(String password) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        attributes.put("password", password);
    }

    /**
     * An empty map also gives null, as a plain get would.
     */
    public String getClientRiskLevel() {
        if (attributes == null || attributes.size() <= 0) {
            return null;
        }
        return attributes.get("client_risklevel");
    }

    public void setBranchNo(String branchNo) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        attributes.put("branch_no", branchNo);
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setOpBranchNo(String opBranchNo) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        attributes.put("op_branch_no", opBranchNo);
    }

    public ArmoPacket getClientInfo() {
        return clientInfo;
    }

    public void setLoginDate(String date) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        attributes.put("login_date", date);
    }

    /**
     * Reads client_type from the stored packet, which setClientInfo may have filled from
     * organ_prop.
     */
    public String getClientType() {
        return (this.clientInfo != null) ? clientInfo.getString("client_type")
                : null;
    }

    public void setAccountContent(String accountContent) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        attributes.put("account_content", accountContent);
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter the session but do not
     * clear the getSortedPairs cache.
     */
    public Map<String, List<String>> getGroupedValues() {
        return (groupedValues != null) ? groupedValues : null;
    }

    public void setClientId(String clientId) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        attributes.put("client_id", clientId);
    }

    public void setCorpRiskLevel(String corpRiskLevel) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        attributes.put("corp_risk_level", corpRiskLevel);
    }

    /**
     * True only when clientRight is set and its sort column is 1; isRightType2 to isRightType4
     * test 2, 3 and 4 the same way.
     */
    public boolean isRightType1() {
        return (this.clientRight != null)
                && (1 == this.clientRight.getSortColumn());
    }

    public void setCorpValidFlag(String corpValidFlag) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        attributes.put("corp_valid_flag", corpValidFlag);
    }

    public boolean isRightType2() {
        return (this.clientRight != null)
                && (2 == this.clientRight.getSortColumn());
    }

    public void setCorpRiskLevelName(String corpRiskLevelName) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        attributes.put("corp_risk_level_name", corpRiskLevelName);
    }

    public boolean isRightType3() {
        return (this.clientRight != null)
                && (3 == this.clientRight.getSortColumn());
    }

    public void setCorpEndDate(String corpEndDate) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        attributes.put("corp_end_date", corpEndDate);
    }

    public boolean isRightType4() {
        return (this.clientRight != null)
                && (4 == this.clientRight.getSortColumn());
    }

    /** Ordinary stock trading (right type 1). */
    public boolean isStockTrade() {
        return isRightType1();
    }

    /** Futures trading (right type 2). */
    public boolean isFuturesTrade() {
        return isRightType2();
    }

    /** Margin (credit) trading (right type 3). */
    public boolean isCreditTrade() {
        return isRightType3();
    }

    /** Stock option trading (right type 4). */
    public boolean isOptionTrade() {
        return isRightType4();
    }

    /** The kind of trading of this session; its sort column is the trade type. */
    public ColumnConfig getAccountInfo() {
        return clientRight;
    }

    public void setUserReserveMessage(String userReserveMessage) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        attributes.put("user_reserve_mesg", userReserveMessage);
    }

    /**
     * Builds (once per load) two parallel arrays of market keys and accounts,
     * ordered by the first character of the market key.
     */
    public CharSequence[][] getSortedPairs() {
        // Cached until a load method clears sortedPairs; before any load it returns null.
        if ((this.sortedPairs == null) && (groupedValues != null)) {
            Iterator<Map.Entry<String, List<String>>> it = groupedValues
                    .entrySet().iterator();
            List<CharSequence> marketLeft = new ArrayList<>(groupedValues
                    .size());
            List<CharSequence> markets = new ArrayList<>(groupedValues
                    .size());

            while (it.hasNext()) {
                Map.Entry<String, List<String>> entry = it.next();
                List<String> l = entry.getValue();
                // Only the first character of the exchange key is compared, so keys such as 1 and
                // 10 count as equal.
                char key = entry.getKey().charAt(0);
                // Insertion sort: each account goes after the last entry whose first character is
                // not greater, so equal keys keep map iteration order and one exchange's accounts
                // keep their list order. Example: iterating {2: [B1]} then {1: [A1, A2]} gives
                // keys [1, 1, 2] and accounts [A1, A2, B1].
                for (String v : l) {
                    if (marketLeft.size() == 0) {
                        marketLeft.add(entry.getKey());
                        markets.add(v);
                    } else {
                        int i = marketLeft.size() - 1;
                        while (i > -1) {
                            if (marketLeft.get(i).charAt(0) <= key) {
                                break;
                            }
                            --i;
                        }
                        if (i > -1) {
                            marketLeft.add(i + 1, entry.getKey());
                            markets.add(i + 1, v);
                        } else {
                            marketLeft.add(0, entry.getKey());
                            markets.add(0, v);
                        }
                    }
                }
            }

            // Row 0 holds exchange keys and row 1 accounts, parallel by index; an exchange with an
            // empty list adds nothing.
            this.sortedPairs = new CharSequence[2][];
            this.sortedPairs[0] = marketLeft
                    .toArray(new CharSequence[0]);
            this.sortedPairs[1] = markets
                    .toArray(new CharSequence[0]);
        }
        return this.sortedPairs;
    }

    /**
     * Null until loadAccountRows or loadStockAccountRows runs.
     */
    public List<StockAccount> getStockList() {
        return stockList;
    }

    public ColumnConfig getClientRight() {
        return clientRight;
    }

    public String getFundAccount() {
        return (attributes == null) ? null : attributes.get("fund_account");
    }

    public String getPassword() {
        return (attributes == null) ? null : attributes.get("password");
    }

    public String getBranchNo() {
        return (attributes == null) ? null : attributes.get("branch_no");
    }

    public String getOpBranchNo() {
        return (attributes == null) ? null : attributes.get("op_branch_no");
    }

    public String getLoginDate() {
        return (attributes == null) ? null : attributes.get("login_date");
    }

    public String getAccountContent() {
        return (attributes == null) ? null : attributes
                .get("account_content");
    }

    public String getClientId() {
        return (attributes == null) ? null : attributes.get("client_id");
    }

    public String getWebClientId() {
        return (attributes == null) ? null : attributes
                .get("web_client_id");
    }

    public String getCorpRiskLevel() {
        return (attributes == null) ? null : attributes
                .get("corp_risk_level");
    }

    public String getCorpRiskLevelName() {
        return (attributes == null) ? null : attributes
                .get("corp_risk_level_name");
    }

    // The names the screens call this session's data by.

    private Map<Integer, PermissionInfo[]> banks;
    private ArmoPacket entrustSafety;

    /**
     * Creates the map on first use, so each alias getter below returns the same live map and never
     * null; writes through any of them are seen by every attribute getter.
     */
    private Map<String, String> attributeMap() {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        return attributes;
    }

    public Map<String, String> getAccountInfoMap() {
        return attributeMap();
    }

    public Map<String, String> getUserInfo() {
        return attributeMap();
    }

    public Map<String, String> getUserInfoMap() {
        return attributeMap();
    }

    public Map<String, String> getSessionData() {
        return attributeMap();
    }

    public Map<String, String> getAccountProperties() {
        return attributeMap();
    }

    public Map<String, String> getSessionParams() {
        return attributeMap();
    }

    public Map<String, String> getLoginInfo() {
        return attributeMap();
    }

    public Map<String, String> getExtraInfo() {
        return attributeMap();
    }

    public Map<String, String> getExtraParams() {
        return attributeMap();
    }

    public Map<String, String> getExtras() {
        return attributeMap();
    }

    public void setInfo(String key, String value) {
        putAttribute(key, value);
    }

    /**
     * Merges into the existing map, overwriting equal keys and keeping the rest.
     */
    public void setLoginInfo(Map<String, String> loginInfo) {
        attributeMap().putAll(loginInfo);
    }

    public void setLoginInfo(String loginInfo) {
        putAttribute("login_info", loginInfo);
    }

    /**
     * Stored under branch_no, so getBranchNo reads it back.
     */
    public void setBranchCode(String branchCode) {
        setBranchNo(branchCode);
    }

    public void setAccountType(String accountType) {
        putAttribute("account_type", accountType);
    }

    public String getLoginCode() {
        return (attributes == null) ? null : attributes.get("login_code");
    }

    /** The seat of the account set by setAccountCode (the credit account's seat query stores it there). */
    public String getSeatNo() {
        // No setter in this class writes account_code, so it comes through setAttributes,
        // putAttribute, setInfo or the map form of setLoginInfo.
        return (attributes == null) ? null : attributes.get("account_code");
    }

    public void setCounterClientId(String counterClientId) {
        putAttribute("counter_client_id", counterClientId);
    }

    public String getRiskLevelName() {
        return (attributes == null) ? null : attributes.get("client_risklevel_name");
    }

    public void setRiskName(String riskName) {
        // Stored under the key getRiskLevelName reads.
        putAttribute("client_risklevel_name", riskName);
    }

    public boolean isRiskCheckRequired() {
        // True only for right type 1.
        return isStockTrade();
    }

    /**
     * This getter and the next four return the same clientRight object.
     */
    public ColumnConfig getTradeAccount() {
        return clientRight;
    }

    public ColumnConfig getTradeType() {
        return clientRight;
    }

    public ColumnConfig getRightType() {
        return clientRight;
    }

    public ColumnConfig getAccountType() {
        return clientRight;
    }

    public ColumnConfig getAccount() {
        return clientRight;
    }

    public boolean isNormalAccount() {
        return isStockTrade();
    }

    public boolean isMargin() {
        return isCreditTrade();
    }

    public boolean isMarginAccount() {
        return isCreditTrade();
    }

    public boolean isMarginTrade() {
        return isCreditTrade();
    }

    public boolean isCreditAccount() {
        return isCreditTrade();
    }

    public boolean isOption() {
        return isOptionTrade();
    }

    public boolean isOptionAccount() {
        return isOptionTrade();
    }

    /** The accounts as the two rows of getSortedPairs: exchange types and shareholder accounts. */
    public CharSequence[][] getStockAccounts() {
        return getSortedPairs();
    }

    public CharSequence[][] getAccountTable() {
        return getSortedPairs();
    }

    public Map<String, List<String>> getStockAccountMap() {
        return getGroupedValues();
    }

    public String getStockAccount(String exchangeType, int index) {
        return getGroupValue(exchangeType, index);
    }

    public String getAccountForMarket(String exchangeType, int index) {
        return getGroupValue(exchangeType, index);
    }

    public String getAccountForMarket(long exchangeType, int index) {
        // The exchange type becomes decimal text, so 1 looks up key "1"; a key stored with a
        // leading zero would not match.
        return getGroupValue(String.valueOf(exchangeType), index);
    }

    public String getSeatForAccount(String exchangeType, String account) {
        // Null and empty-string results follow findPairValue.
        return findPairValue(exchangeType, account);
    }

    public String getSeatForAccount(long exchangeType, String account) {
        return findPairValue(String.valueOf(exchangeType), account);
    }

    public String getSeatNo(String exchangeType, String account) {
        return findPairValue(exchangeType, account);
    }

    /** The seat of an account in whichever exchange holds it; null when nothing is loaded. */
    public String getDefaultSeat(String account, String stockCode) {
        if (valuePairs == null) {
            return null;
        }
        // Walks exchanges in map iteration order and returns the first pair whose account matches;
        // unlike findPairValue, a miss gives null.
        for (List<ValuePair> list : valuePairs.values()) {
            for (ValuePair pair : list) {
                if (pair.getKey().equals(account)) {
                    return pair.getValue();
                }
            }
        }
        return null;
    }

    public void setHolderInfo(ShareholderInfoRequest request) {
        // Goes through loadAccountRows, so every table is reset.
        loadAccountRows(request);
    }

    public void setHolderInfo(HolderInfoQuery query) {
        // Goes through loadStockAccountRows, so every table is reset.
        loadStockAccountRows(query);
    }

    public void saveEntrustSafety(ArmoPacket request) {
        entrustSafety = request;
    }

    public ArmoPacket getEntrustSafety() {
        return entrustSafety;
    }

    /** Transfer banks by password mode; null until the bank query has answered. */
    public PermissionInfo[] getBanks(int type) {
        // An unknown type also gives null.
        return banks == null ? null : banks.get(type);
    }

    public String[] getBankNames(int type) {
        PermissionInfo[] list = getBanks(type);
        if (list == null) {
            return null;
        }
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            names[i] = list[i].getName();
        }
        return names;
    }

    /**
     * Replaces any array already kept for that type.
     */
    public void setBanks(int type, PermissionInfo[] list) {
        if (banks == null) {
            banks = new HashMap<>();
        }
        banks.put(type, list);
    }

    public void setBanks(PermissionInfo[] list) {
        // Stores under type 1 whatever the trading kind.
        setBanks(1, list);
    }

    /** A session's transfer banks are kept under its kind: 2 for futures, 1 for the others. */
    private int bankType() {
        // Depends on clientRight at call time, so setClientRight must come before setBankInfos for
        // a futures session to file its banks under 2.
        return isFuturesTrade() ? 2 : 1;
    }

    public void setBankInfos(PermissionInfo[] list) {
        setBanks(bankType(), list);
    }

    /** The banks of every fund account of a client with several (9601), kept for the multi-bank pages (2). */
    public void setSortedBankInfos(PermissionInfo[] list) {
        setBanks(2, list);
    }

    /** The trade lock is off while the lock interval (trade_timeinterval) is not positive. */
    public boolean isLockDisabled() {
        // Read through the flow store on every call, so a changed interval takes effect on the
        // next check.
        return WinnerApplication.getInstance().getFlowStore().getConfigInt("trade_timeinterval") <= 0;
    }

    /** Whether orders may be spread over several seats (config trade_more_seat). */
    public boolean isMoreSeatEnabled() {
        // Read from the data cache on every call.
        return WinnerApplication.getInstance().getDataCache().getBoolean("trade_more_seat");
    }

    /** The codes of the offer repurchase (function 7700) last read for this session. */
    private TablePacket bjhgCodeQuery;

    public void setBjhgCodeQuery(TablePacket codeQuery) {
        this.bjhgCodeQuery = codeQuery;
    }

    /** The session's client id and fund account, in that order. */
    public String[] getAccountIds() {
        // A new array on each call; an entry is null when its attribute is unset or the map is
        // missing.
        return new String[] { getClientId(), getFundAccount() };
    }
}
