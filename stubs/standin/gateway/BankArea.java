/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: bank transfer, multi-bank accounts, bank balance and flows. */
package standin.gateway;

import static standin.gateway.FundArea.add;
import static standin.gateway.FundArea.number;

import standin.data.StandInData;
import standin.data.Table;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The client's banks (452) from clients/banks; transfers both ways (500) checked against the bank
 * password there and the fund password of clients/clients, moving money between clients/funds and
 * the bank balance, kept in clients/bank_transfers; today's and past flows (501, 418; 1012 on the
 * central counter); the bank balance (502, and by serial 1013); the accounts of a client with
 * several banks (9601, 9602, from clients/sub_accounts beside the main account), transfers between
 * them (9603, kept in clients/allots and listed by 9605 with the bank transfers) and today's money of each (9604).
 */
public class BankArea implements GatewayArea {

    /**
     * The counter's password rule of every bank, as PermissionInfo reads it: bank to securities
     * asks the bank and the fund password, securities to bank the fund password, the balance
     * query the bank password.
     */
    private static final String PASSWORD_RULE = "1|1|0|1|1|0|1";

    private static final String TO_SECURITIES = "1";

    /** The columns of the central counter's flows (1012), always sent with their titles, which the flow pages read. */
    private static final String[][] FLOW_TITLES = {
            {"bank_name", "银行名称", "银行"}, {"business_name", "业务名称", "业务"}, {"occur_balance", "发生金额", "金额"},
            {"entrust_time", "委托时间", "时间"}, {"status_name", "状态", "状态"}, {"remark", "备注", "备注"},
            {"serial_no", "流水号", ""}, {"init_date", "日期", ""},
    };

    @Override
    public void register(Functions functions, final StandInData data) {
        final Table banks = data.table("clients/banks");
        final Table transfers = data.table("clients/bank_transfers");
        functions.on(452, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> bank : banks.where("fund_account", request.fundAccount())) {
                    if (request.get("money_type").isEmpty() || request.get("money_type").equals(bank.get("money_type"))) {
                        rows.add(bankRow(bank, "1"));
                    }
                }
                return Answer.rows(request, rows);
            }
        });
        functions.on(500, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return transfer(data, request);
            }
        });
        functions.on(501, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.rows(request, flows(request, transfers, FundArea.today(), FundArea.today()));
            }
        });
        Handler between = new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.rows(request, flows(request, transfers, request.get("start_date"), request.get("end_date")));
            }
        };
        functions.on(418, between);
        // the central counter's flows (config counter_type 2), today's and past ones alike
        functions.on(1012, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                request.query(true);
                return Answer.list(request, FLOW_TITLES, flows(request, transfers, request.get("start_date"), request.get("end_date")));
            }
        });
        functions.on(502, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Map<String, String> bank = bank(banks, request.fundAccount(), request.get("bank_no"));
                if (bank == null) {
                    return Answer.error(request, "-81", "未开通该银行的转账业务");
                }
                if (!bank.get("bank_password").equals(request.get("bank_password"))) {
                    return Answer.error(request, "-82", "银行密码错误");
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("error_no", "0");
                row.put("serial_no", FundArea.nextNumber());
                row.put("bank_no", bank.get("bank_no"));
                row.put("money_type", bank.get("money_type"));
                row.put("occur_balance", bank.get("bank_balance"));
                return Answer.row(request, row);
            }
        });
        functions.on(1013, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Map<String, String> transfer = transfers.first("serial_no", request.get("serial_no"));
                if (transfer == null || !transfer.get("fund_account").equals(request.fundAccount())) {
                    return Answer.error(request, "-83", "流水号不存在");
                }
                Map<String, String> row = new LinkedHashMap<>(transfer);
                row.put("error_no", "0");
                row.put("occur_balance", transfer.get("bank_balance"));
                return Answer.row(request, row);
            }
        });
        functions.on(9601, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> bank : banks.where("fund_account", request.fundAccount())) {
                    rows.add(bankRow(bank, "1"));
                }
                for (Map<String, String> sub : subAccounts(data, request.fundAccount())) {
                    rows.add(bankRow(sub, "0"));
                }
                return Answer.rows(request, rows);
            }
        });
        functions.on(9602, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.list(request, ACCOUNT_TITLES, accounts(data, request.fundAccount()));
            }
        });
        functions.on(9604, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.rows(request, accounts(data, request.fundAccount()));
            }
        });
        functions.on(9605, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // today's, unless a date range is asked
                String from = request.get("begin_date").isEmpty() ? FundArea.today() : request.get("begin_date");
                String to = request.get("end_date").isEmpty() ? FundArea.today() : request.get("end_date");
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> row : data.table("clients/allots").where("fund_account", request.fundAccount())) {
                    if (TradeArea.between(row.get("init_date"), from, to)) {
                        rows.add(row);
                    }
                }
                // and the transfers with the banks, the bank on the side the money left or reached
                for (Map<String, String> transfer : flows(request, transfers, from, to)) {
                    Map<String, String> row = new LinkedHashMap<>(transfer);
                    boolean in = TO_SECURITIES.equals(transfer.get("transfer_direction"));
                    row.put("fund_account_s", in ? transfer.get("bank_name") : transfer.get("fund_account"));
                    row.put("fund_account_d", in ? transfer.get("fund_account") : transfer.get("bank_name"));
                    rows.add(row);
                }
                return Answer.list(request, ALLOT_TITLES, rows);
            }
        });
        functions.on(9603, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return allot(data, request);
            }
        });
    }

    /** 500: the transfer, refused as the counter refuses it. */
    private static Answer transfer(StandInData data, GatewayRequest request) {
        String account = request.fundAccount();
        Map<String, String> bank = bank(data.table("clients/banks"), account, request.get("bank_no"));
        if (bank == null) {
            return Answer.error(request, "-81", "未开通该银行的转账业务");
        }
        BigDecimal amount = number(request.get("occur_balance"));
        if (amount == null || amount.signum() <= 0) {
            return Answer.error(request, "-84", "转账金额不正确");
        }
        boolean toSecurities = TO_SECURITIES.equals(request.get("transfer_direction"));
        Map<String, String> client = FundArea.client(data, account);
        if (!request.get("fund_password").equals(client == null ? null : client.get("fund_password"))) {
            return Answer.error(request, "-85", "资金密码错误");
        }
        if (toSecurities && !bank.get("bank_password").equals(request.get("bank_password"))) {
            return Answer.error(request, "-82", "银行密码错误");
        }
        Map<String, String> money = FundArea.money(data, account, bank.get("money_type"));
        Table funds = data.table("clients/funds");
        synchronized (funds) {
            if (toSecurities ? number(bank.get("bank_balance")).compareTo(amount) < 0
                    : money == null || number(money.get("fetch_balance")).compareTo(amount) < 0) {
                return Answer.error(request, "-86", toSecurities ? "银行可用余额不足" : "可取资金不足");
            }
            BigDecimal delta = toSecurities ? amount : amount.negate();
            add(money, "current_balance", delta);
            add(money, "enable_balance", delta);
            add(money, "fetch_balance", delta);
            add(bank, "bank_balance", delta.negate());
        }
        Map<String, String> row = record(data, account, bank, request.get("transfer_direction"),
                toSecurities ? "银行转证券" : "证券转银行", amount);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("error_no", "0");
        answer.put("entrust_no", row.get("serial_no"));
        answer.put("serial_no", row.get("serial_no"));
        return Answer.row(request, answer);
    }

    /** 9603: money from one of the client's fund accounts to another. */
    private static Answer allot(StandInData data, GatewayRequest request) {
        String from = request.get("fund_account_s");
        String to = request.get("fund_account_d");
        if (from.equals(to)) {
            return Answer.error(request, "-87", "转出和转入账户不能相同");
        }
        BigDecimal amount = number(request.get("occur_balance"));
        if (amount == null || amount.signum() <= 0) {
            return Answer.error(request, "-84", "转账金额不正确");
        }
        Map<String, String> source = null;
        Map<String, String> target = null;
        // each account's money in the currency moved (a main account holds one row a currency)
        String moneyType = request.get("money_type").isEmpty() ? "0" : request.get("money_type");
        for (Map<String, String> row : accountRows(data, request.fundAccount())) {
            if (moneyType.equals(row.get("money_type"))) {
                source = from.equals(row.get("fund_account")) ? row : source;
                target = to.equals(row.get("fund_account")) ? row : target;
            }
        }
        if (source == null || target == null) {
            return Answer.error(request, "-88", "资金账户不属于该客户");
        }
        synchronized (data.table("clients/funds")) {
            if (number(source.get("enable_balance")).compareTo(amount) < 0) {
                return Answer.error(request, "-89", "转出账户可用资金不足");
            }
            add(source, "current_balance", amount.negate());
            add(source, "enable_balance", amount.negate());
            if (source.containsKey("fetch_balance")) {
                add(source, "fetch_balance", amount.negate());
            }
            add(target, "current_balance", amount);
            add(target, "enable_balance", amount);
            if (target.containsKey("fetch_balance")) {
                add(target, "fetch_balance", amount);
            }
        }
        Map<String, String> allot = new LinkedHashMap<>();
        allot.put("fund_account", request.fundAccount());
        allot.put("serial_no", FundArea.nextNumber());
        allot.put("init_date", FundArea.today());
        allot.put("entrust_time", new SimpleDateFormat("HHmmss").format(new Date()));
        allot.put("fund_account_s", from);
        allot.put("fund_account_d", to);
        allot.put("money_type", moneyType);
        allot.put("occur_balance", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        allot.put("business_name", "资金调拨");
        allot.put("status_name", "成功");
        data.table("clients/allots").add(allot);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("error_no", "0");
        answer.put("serial_no", allot.get("serial_no"));
        return Answer.row(request, answer);
    }

    private static Map<String, String> record(StandInData data, String account, Map<String, String> bank, String direction,
            String name, BigDecimal amount) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", account);
        row.put("serial_no", FundArea.nextNumber());
        row.put("init_date", FundArea.today());
        row.put("entrust_time", new SimpleDateFormat("HHmmss").format(new Date()));
        row.put("bank_no", bank.get("bank_no"));
        row.put("bank_name", bank.get("bank_name"));
        row.put("money_type", bank.get("money_type"));
        row.put("transfer_direction", direction);
        row.put("business_name", name);
        row.put("occur_balance", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        row.put("bank_balance", bank.get("bank_balance"));
        row.put("post_balance", FundArea.money(data, account, bank.get("money_type")).get("current_balance"));
        row.put("entrust_status", "2");
        row.put("status_name", "成功");
        row.put("remark", "转账成功");
        return data.table("clients/bank_transfers").add(row);
    }

    private static List<Map<String, String>> flows(GatewayRequest request, Table transfers, String from, String to) {
        return TradeArea.between(transfers.where("fund_account", request.fundAccount()), "init_date", from, to);
    }

    private static Map<String, String> bank(Table banks, String account, String bankNo) {
        for (Map<String, String> bank : banks.where("fund_account", account)) {
            if (bankNo.isEmpty() || bankNo.equals(bank.get("bank_no"))) {
                return bank;
            }
        }
        return null;
    }

    private static Map<String, String> bankRow(Map<String, String> bank, String mainFlag) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", bank.get("fund_account"));
        row.put("money_type", bank.get("money_type"));
        row.put("bank_no", bank.get("bank_no"));
        row.put("bank_name", bank.get("bank_name"));
        row.put("bank_account", bank.get("bank_account"));
        row.put("main_flag", mainFlag);
        row.put("bank_password_require", PASSWORD_RULE);
        row.put("showpassword", PASSWORD_RULE);
        return row;
    }

    private static List<Map<String, String>> subAccounts(StandInData data, String account) {
        Map<String, String> client = FundArea.client(data, account);
        return client == null ? new ArrayList<Map<String, String>>()
                : data.table("clients/sub_accounts").where("client_id", client.get("client_id"));
    }

    /** The money rows themselves: the main account's (clients/funds) and the secondary ones. */
    private static List<Map<String, String>> accountRows(StandInData data, String account) {
        List<Map<String, String>> rows = new ArrayList<>(data.table("clients/funds").where("fund_account", account));
        rows.addAll(subAccounts(data, account));
        return rows;
    }

    /** 9602's columns, titled when asked as a trade query (the account list 1-21-7-1, the fast transfer 1-21-7-5). */
    static final String[][] ACCOUNT_TITLES = {
            {"fund_account", "资金账号", "账号"}, {"bank_name", "银行名称", "银行"}, {"current_balance", "当前余额", "余额"},
            {"enable_balance", "可用资金", "可用"}, {"main_flag_name", "主辅标志", "主辅"}, {"money_type", "币种", "币种"},
            {"main_flag", "主账户标志", ""}, {"collect_balance", "可归集资金", ""},
    };

    /** 9605's columns, titled as the transfer history (1-21-7-7) lays out from them. */
    private static final String[][] ALLOT_TITLES = {
            {"fund_account_s", "转出账号", "转出"}, {"fund_account_d", "转入账号", "转入"}, {"occur_balance", "转账金额", "金额"},
            {"init_date", "转账日期", "日期"}, {"entrust_time", "委托时间", "时间"}, {"status_name", "状态", "状态"},
            {"business_name", "业务名称", ""}, {"money_type", "币种", ""}, {"serial_no", "流水号", ""},
    };

    /** 9602/9604: each account's money, with its bank and whether it is the main one. */
    private static List<Map<String, String>> accounts(StandInData data, String account) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> money : accountRows(data, account)) {
            boolean main = account.equals(money.get("fund_account"));
            Map<String, String> bank = main ? bank(data.table("clients/banks"), account, "") : money;
            Map<String, String> row = new LinkedHashMap<>();
            row.put("fund_account", money.get("fund_account"));
            row.put("money_type", money.get("money_type"));
            row.put("bank_name", bank == null ? "" : bank.get("bank_name"));
            row.put("main_flag", main ? "1" : "0");
            row.put("main_flag_name", main ? "主账户" : "辅账户");
            row.put("current_balance", money.get("current_balance"));
            row.put("enable_balance", money.get("enable_balance"));
            row.put("collect_balance", main ? "0.00" : money.get("enable_balance"));
            rows.add(row);
        }
        return rows;
    }
}
