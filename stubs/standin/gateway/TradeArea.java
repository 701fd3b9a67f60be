/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: stock trading: login, session, orders, cancels and the trade queries. The counter's clients, money, shareholder accounts and holdings are the tables under stubs/data/clients; orders and deals of the day are added to clients/orders and clients/deals as they happen, so every later query shows them. */
package standin.gateway;

import standin.data.StandInData;
import standin.data.Table;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TradeArea implements GatewayArea {

    /** The counter's error numbers and texts, as a real counter words them. */
    static final String ERR_ACCOUNT = "-51";
    static final String ERR_PASSWORD = "-52";
    static final String ERR_PRICE = "-61";
    static final String ERR_AMOUNT = "-62";
    static final String ERR_MONEY = "-63";
    static final String ERR_STOCK = "-64";
    static final String ERR_CODE = "-65";
    static final String ERR_ENTRUST = "-66";

    /** Session tokens handed out at login, each to its fund account. */
    private static final Map<String, String> TOKENS = new HashMap<>();

    private static int tokenCount;

    private StandInData data;

    @Override
    public void register(Functions functions, StandInData data) {
        this.data = data;
        functions.on(200, this::login);
        functions.on(407, this::stockAccounts);
        functions.on(415, this::clientInfo);
        functions.on(28034, this::riskStatus);
    }

    // ---------------------------------------------------------------- session

    /** The fund account a request acts for: its session token's, else the one it names. */
    static String account(GatewayRequest request) {
        String account = request.token() == null ? null : TOKENS.get(request.token());
        if (account == null) {
            account = request.get("fund_account");
        }
        return account;
    }

    private static synchronized String newToken(String account) {
        String token = "S" + account + "-" + (++tokenCount);
        TOKENS.put(token, account);
        return token;
    }

    /** The client row of an account: an ordinary fund account (clients) or a credit one (clients/credit_accounts). */
    Map<String, String> client(String account) {
        Map<String, String> client = data.table("clients/clients").first("fund_account", account);
        if (client == null) {
            client = data.table("clients/credit_accounts").first("fund_account", account);
        }
        return client;
    }

    private Answer login(GatewayRequest request) {
        String account = request.get("account_content");
        if (account.isEmpty()) {
            account = request.get("fund_account");
        }
        Map<String, String> client = client(account);
        if (client == null) {
            return Answer.error(request, ERR_ACCOUNT, "账号[" + account + "]不存在");
        }
        if (!client.get("password").equals(request.get("password"))) {
            return Answer.error(request, ERR_PASSWORD, "交易密码错误");
        }
        Date now = new Date();
        Map<String, String> row = new LinkedHashMap<>();
        row.put("error_no", "0");
        row.put("fund_account", client.get("fund_account"));
        row.put("branch_no", client.get("branch_no"));
        row.put("client_id", client.get("client_id"));
        row.put("client_name", client.get("client_name"));
        row.put("SessionNo", String.valueOf(tokenCount + 1));
        row.put("session_no", String.valueOf(tokenCount + 1));
        row.put("UserCode", client.get("client_id"));
        row.put("UserParam1", "");
        row.put("UserParam2", "");
        row.put("UserParam3", "");
        row.put("client_rights", client.get("client_rights"));
        row.put("corp_risk_level", client.get("corp_risk_level"));
        row.put("corp_risk_level_name", client.get("corp_risk_level_name"));
        row.put("corp_end_date", "20991231");
        row.put("valid_flag", "1");
        row.put("sys_status", "1");
        row.put("init_date", new SimpleDateFormat("yyyyMMdd").format(now));
        row.put("login_date", new SimpleDateFormat("yyyyMMdd").format(now));
        row.put("login_time", new SimpleDateFormat("HHmmss").format(now));
        row.put("alert_info", "");
        row.put("risk_alert_info", "");
        row.put("id_card_alert_info", "");
        return Answer.row(request, row).token(newToken(client.get("fund_account")));
    }

    private Answer stockAccounts(GatewayRequest request) {
        String account = account(request);
        Map<String, String> client = client(account);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> holder : data.table("clients/stock_accounts").where("fund_account", account)) {
            Map<String, String> row = new LinkedHashMap<>(holder);
            row.put("client_name", client == null ? "" : client.get("client_name"));
            row.put("holder_status", "0");
            row.put("holder_rights", client == null ? "" : client.get("client_rights"));
            row.put("holder_kind", "0");
            row.put("seat_no", "");
            row.put("risk_agreement_status", "1");
            row.put("delist_agreement_status", "1");
            rows.add(row);
        }
        return Answer.rows(request, rows);
    }

    private Answer clientInfo(GatewayRequest request) {
        Map<String, String> client = client(account(request));
        if (client == null) {
            return Answer.error(request, ERR_ACCOUNT, "客户不存在");
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("client_name", client.get("client_name"));
        row.put("client_status", "0");
        row.put("client_type", "0");
        row.put("id_kind", client.get("id_kind"));
        row.put("id_no", client.get("id_no"));
        row.put("mobiletelephone", client.get("mobile"));
        row.put("nationality", "CHN");
        row.put("organ_prop", "0");
        return Answer.row(request, row);
    }

    /** The risk assessment status: "1" while the client's own assessment holds (no reassessment needed). */
    private Answer riskStatus(GatewayRequest request) {
        Map<String, String> client = client(account(request));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("autoeligtest_status", "1");
        row.put("risk_level", client == null ? "" : client.get("corp_risk_level"));
        row.put("risk_level_name", client == null ? "" : client.get("corp_risk_level_name"));
        return Answer.row(request, row);
    }

    // ---------------------------------------------------------------- helpers

    static BigDecimal number(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static Table table(StandInData data, String name) {
        return data.table(name);
    }
}
