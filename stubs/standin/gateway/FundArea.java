/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: funds, LOF and ETF, cash products. */
package standin.gateway;

import standin.data.StandInData;
import standin.data.Table;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Open-end funds from products/funds: fund detail (7413, of the ofund_type asked), the funds whose contract may be signed (653), their contracts
 * signed or cancelled (7437), those signed (7439, clients/fund_contracts) and those signed or cancelled in a date range (7453), subscription in the issuing period
 * (7401), purchase (7402), redemption (7403), cancel of an application (7404), conversion after hours (7405, listed by 7630), a fund's dividend method (7406), today's
 * applications (7410), the applications and deals of a date range (7450, 7452), shares (7411, of the ofund_type asked), fund accounts (7414) and the companies (7417) where one is opened (7418, 7421); ETF purchase and redemption in
 * creation units (7709, 7710) from products/etfs, today's ETF orders (7723) and their withdrawal (7711), the ETFs' code information (6304), a cross-market
 * ETF's subscription with cash (9835) or a component's shares (9837), listed (9838, 9836) and withdrawn in part (28430,
 * 28431), a money-market ETF's purchase by amount (28526) and redemption (28527), listed today (28529), withdrawn (28528), of a
 * date range (28530) and dealt (28531), the other ETF orders of a date range (7752) and today's as deals (7726); Shanghai LOF
 * orders (28901, what may be ordered 28900), today's (28903) and their withdrawal (28902); cash products registered (7475), listed (7470),
 * changed (7471) and cancelled (7476), their redeemable shares (7472), redemption (7473) and history benefit (28414), the money the
 * client keeps out of them queried (28504) and set (28503), withdrawals reserved (511) for the days offered (28413), listed (513 of the
 * trade subsystem), changed (28412) and cancelled (512), clients/cash_reservations. An application moves the client's
 * money (clients/funds) and shares (clients/fund_shares) at once, at the fund's nav; a cancel
 * moves them back. The helpers below (client, money, today) are shared by the other areas of this
 * part.
 */
public class FundArea implements GatewayArea {

    private static final String MONEY_YUAN = "0";

    private static final String STATUS_REPORTED = "2";

    private static final String STATUS_CANCELLED = "6";

    private static final String STATUS_DEALT = "8";

    /** The columns of the contracts signed (7439). */
    private static final String[][] CONTRACT_TITLES = {
            {"fund_code", "基金代码", "代码"}, {"fund_name", "基金名称", "名称"}, {"fund_company", "基金公司", "公司"},
            {"sign_date", "签署日期", "日期"}, {"ofund_type", "", ""}, {"ofcash_status", "", ""},
    };

    /** The columns of the contracts signed or cancelled in a date range (7453), each under its date. */
    private static final String[][] CONTRACT_HISTORY_TITLES = {
            {"fund_code", "基金代码", "代码"}, {"fund_name", "基金名称", "名称"}, {"fund_company", "基金公司", "公司"},
            {"status_name", "合同状态", "状态"}, {"date", "日期", "日期"}, {"ofund_type", "", ""}, {"ofcash_status", "", ""},
    };

    /** The LOF orders' kinds (28901), their names, and those that take money rather than shares. */
    private static final List<String> LOF_PROPS = Arrays.asList("LFS", "LFC", "LFR", "LFP", "LFM", "LFT");

    private static final String[] LOF_NAMES = {"认购", "申购", "赎回", "分拆", "合并", "转托管"};

    private static final List<String> LOF_MONEY = Arrays.asList("LFS", "LFC");

    /** The columns of today's LOF orders (28903). */
    private static final String[][] LOF_ORDER_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"stock_code", "证券代码", "代码"}, {"bs_name", "业务名称", "业务"},
            {"status_name", "委托状态", "状态"}, {"entrust_amount", "委托数量", "数量"}, {"entrust_balance", "委托金额", "金额"},
            {"entrust_time", "委托时间", ""}, {"entrust_no", "委托编号", ""}, {"stock_account", "股东账号", ""},
            {"exchange_type", "", ""}, {"entrust_prop", "", ""},
    };

    /** The columns of the cash products' history benefit (28414). */
    private static final String[][] INCOME_TITLES = {
            {"fund_name", "产品名称", "名称"}, {"fund_code", "产品代码", "代码"}, {"income_balance", "当日收益", "收益"},
            {"current_share", "持有份额", "份额"}, {"income_per_10k", "万份收益", "万份收益"}, {"date", "日期", ""},
    };

    /** The columns of today's cross-market ETF subscriptions (9838 cash, 9836 shares). */
    private static final String[][] OFFLINE_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"stock_code", "证券代码", "代码"}, {"bs_name", "业务名称", "业务"},
            {"status_name", "委托状态", "状态"}, {"entrust_amount", "委托数量", "数量"}, {"component_code", "成份股代码", "成份股"},
            {"entrust_time", "委托时间", ""}, {"entrust_no", "委托编号", ""}, {"stock_account", "股东账号", ""},
            {"exchange_type", "", ""}, {"etfcode_type", "", ""}, {"cancel_flag", "", ""}, {"entrust_date", "", ""},
    };

    /** The columns of the fund companies (7417). */
    private static final String[][] COMPANY_TITLES = {
            {"company_name", "基金公司", "公司"}, {"fund_company", "公司代码", "代码"},
    };

    /** The columns of the fund accounts (7414), as 基金帐户 1-21-5-10 lists them. */
    private static final String[][] ACCOUNT_TITLES = {
            {"company_name", "基金公司", "公司"}, {"fund_company", "公司代码", "代码"}, {"secum_account", "基金账号", "账号"},
            {"open_date", "开户日期", "日期"}, {"fund_account", "", ""},
    };

    /** The columns of the fund applications (7450) and their deals (7452) of a date range. */
    private static final String[][] APPLY_TITLES = {
            {"fund_name", "基金名称", "名称"}, {"fund_code", "基金代码", "代码"}, {"business_name", "业务名称", "业务"},
            {"status_name", "申请状态", "状态"}, {"balance", "申请金额", "金额"}, {"amount", "申请份额", "份额"},
            {"date", "申请日期", ""}, {"entrust_time", "申请时间", ""}, {"entrust_no", "申请编号", ""}, {"nav", "基金净值", ""},
    };

    private static final String[][] DEAL_TITLES = {
            {"fund_name", "基金名称", "名称"}, {"fund_code", "基金代码", "代码"}, {"business_name", "业务名称", "业务"},
            {"nav", "成交净值", "净值"}, {"business_balance", "确认金额", "金额"}, {"business_amount", "确认份额", "份额"},
            {"date", "确认日期", ""}, {"entrust_no", "申请编号", ""},
    };

    /** The columns of today's fund applications (7410), as the list and the cancel page read them. */
    private static final String[][] TODAY_TITLES = {
            {"fund_name", "基金名称", "名称"}, {"fund_code", "基金代码", "代码"}, {"business_name", "业务名称", "业务"},
            {"status_name", "申请状态", "状态"}, {"balance", "申请金额", "金额"}, {"amount", "申请份额", "份额"},
            {"entrust_time", "申请时间", ""}, {"entrust_no", "申请编号", ""}, {"fund_company", "基金公司", ""},
    };

    /** The columns of the fund shares held (7411). */
    private static final String[][] SHARE_TITLES = {
            {"fund_name", "基金名称", "名称"}, {"fund_code", "基金代码", "代码"}, {"current_share", "当前份额", "份额"},
            {"enable_shares", "可用份额", "可用"}, {"nav", "基金净值", "净值"}, {"market_value", "参考市值", "市值"},
            {"fund_company", "基金公司", ""},
    };

    /** The columns of today's ETF orders (7723), as the withdraw pages list them. */
    private static final String[][] ETF_ORDER_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"stock_code", "证券代码", "代码"}, {"bs_name", "申赎方向", "方向"},
            {"status_name", "委托状态", "状态"}, {"entrust_amount", "委托数量", "数量"}, {"entrust_balance", "委托金额", "金额"},
            {"entrust_time", "委托时间", ""}, {"entrust_no", "委托编号", ""}, {"stock_account", "股东账号", ""},
            {"exchange_type", "", ""}, {"entrust_bs", "", ""}, {"cancel_flag", "", ""}, {"entrust_date", "", ""},
    };

    /** The columns of the ETFs' code information (6304). */
    private static final String[][] ETF_CODE_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"stock_code", "证券代码", "代码"}, {"unit", "最小申赎单位", "申赎单位"},
            {"purchase_name", "申购", "申购"}, {"redeem_name", "赎回", ""}, {"exchange_type_name", "交易市场", ""},
            {"exchange_type", "", ""}, {"position_str", "", ""},
    };

    /** The columns of the funds (7413), as 收益率 1-21-17-1 and 基金信息 1-21-5-11 list them. */
    private static final String[][] FUND_TITLES = {
            {"fund_name", "基金名称", "名称"}, {"fund_code", "基金代码", "代码"}, {"nav", "基金净值", "净值"},
            {"income_per_10k", "万份收益", "万份收益"}, {"company_name", "基金公司", "公司"}, {"fund_risklevel_name", "风险等级", "风险"},
            {"person_invest", "个人最低投资", ""}, {"mach_invest", "机构最低投资", ""}, {"fund_company", "", ""}, {"ofund_type", "", ""},
            {"fund_status", "", ""}, {"fund_risklevel", "", ""}, {"charge_type", "", ""},
    };

    @Override
    public void register(Functions functions, final StandInData data) {
        final Table funds = data.table("products/funds");
        final Table shares = data.table("clients/fund_shares");
        final Table entrusts = data.table("clients/fund_entrusts");
        functions.on(7413, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                String code = request.get("fund_code");
                String type = request.get("ofund_type");
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> fund : funds.rows()) {
                    if ((code.isEmpty() || code.equals(fund.get("fund_code"))) && (type.isEmpty() || type.equals(fund.get("ofund_type")))) {
                        rows.add(fund);
                    }
                }
                return Answer.list(request, FUND_TITLES, rows);
            }
        });
        functions.on(653, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // the funds whose electronic contract may be signed; the last column is the type's name (the screen's 基金类型)
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> fund : funds.rows()) {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (String column : new String[] {"fund_code", "fund_name", "fund_company", "company_name", "ofund_type"}) {
                        row.put(column, fund.get(column));
                    }
                    row.put("ofund_type_name", "m".equals(fund.get("ofund_type")) ? "货币型" : "6".equals(fund.get("ofund_type")) ? "债券型" : "混合型");
                    rows.add(row);
                }
                return Answer.rows(request, rows);
            }
        });
        final Table contracts = data.table("clients/fund_contracts");
        functions.on(7437, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // a fund's electronic contract signed, or a cash product's cancelled (ofcash_status 1)
                Map<String, String> fund = funds.first("fund_code", request.get("fund_code"));
                if (fund == null) {
                    return Answer.error(request, "-51", "基金代码不存在");
                }
                String status = "1".equals(request.get("ofcash_status")) ? "1" : "0";
                synchronized (contracts) {
                    Map<String, String> row = null;
                    for (Map<String, String> signed : contracts.where("fund_account", request.fundAccount())) {
                        row = fund.get("fund_code").equals(signed.get("fund_code")) ? signed : row;
                    }
                    if ("1".equals(status) ? row == null || "1".equals(row.get("ofcash_status")) : row != null && "0".equals(row.get("ofcash_status"))) {
                        return Answer.error(request, "-65", "1".equals(status) ? "该基金未签署电子合同" : "该基金电子合同已签署");
                    }
                    // each signing or cancel a row of its own (7453's history), the fund's last its contract's status
                    row = new LinkedHashMap<>();
                    row.put("fund_account", request.fundAccount());
                    for (String column : new String[] {"fund_company", "fund_code", "fund_name", "ofund_type"}) {
                        row.put(column, fund.get(column));
                    }
                    row = contracts.add(row);
                    row.put("ofcash_status", status);
                    row.put("sign_date", today());
                }
                Map<String, String> answer = new LinkedHashMap<>();
                answer.put("error_no", "0");
                answer.put("serial_no", nextNumber());
                return Answer.row(request, answer);
            }
        });
        functions.on(7439, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                String code = request.get("fund_code");
                Map<String, Map<String, String>> rows = new LinkedHashMap<>();
                for (Map<String, String> signed : contracts.where("fund_account", request.fundAccount())) {
                    if (code.isEmpty() || code.equals(signed.get("fund_code"))) {
                        rows.put(signed.get("fund_code"), signed);
                    }
                }
                return Answer.list(request, CONTRACT_TITLES, new ArrayList<>(rows.values()));
            }
        });
        functions.on(7453, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // the contracts signed or cancelled from start_date to end_date, oldest first
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> signed : contracts.where("fund_account", request.fundAccount())) {
                    if (TradeArea.between(signed.get("sign_date"), request.get("start_date"), request.get("end_date"))) {
                        Map<String, String> row = new LinkedHashMap<>(signed);
                        row.put("date", signed.get("sign_date"));
                        row.put("status_name", "1".equals(signed.get("ofcash_status")) ? "已解约" : "已签署");
                        rows.add(row);
                    }
                }
                rows.sort((a, b) -> a.get("date").compareTo(b.get("date")));
                return Answer.list(request, CONTRACT_HISTORY_TITLES, rows);
            }
        });
        functions.on(7401, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return apply(data, request, "1", "认购");
            }
        });
        functions.on(7402, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return apply(data, request, "0", "申购");
            }
        });
        functions.on(7403, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Map<String, String> fund = funds.first("fund_code", request.get("fund_code"));
                if (fund == null) {
                    return Answer.error(request, "-51", "基金代码不存在");
                }
                BigDecimal amount = number(request.get("amount"));
                if (amount == null || amount.signum() <= 0) {
                    return Answer.error(request, "-52", "赎回份额不正确");
                }
                String account = request.fundAccount();
                synchronized (shares) {
                    Map<String, String> held = shareRow(shares, account, fund, false);
                    if (held == null || number(held.get("enable_shares")).compareTo(amount) < 0) {
                        return Answer.error(request, "-53", "可赎回份额不足");
                    }
                    add(held, "enable_shares", amount.negate());
                    add(held, "current_share", amount.negate());
                    BigDecimal balance = amount.multiply(number(fund.get("nav"))).setScale(2, RoundingMode.HALF_UP);
                    Map<String, String> money = money(data, account, MONEY_YUAN);
                    synchronized (data.table("clients/funds")) {
                        add(money, "current_balance", balance);
                        add(money, "enable_balance", balance);
                        add(money, "fetch_balance", balance);
                    }
                    return Answer.row(request, entrustNo(entrusts.add(entrust(account, fund, "3", "赎回", balance, amount))));
                }
            }
        });
        functions.on(7404, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                String account = request.fundAccount();
                synchronized (shares) {
                    Map<String, String> entrust = null;
                    for (Map<String, String> row : entrusts.where("entrust_no", request.get("entrust_no"))) {
                        if (account.equals(row.get("fund_account"))) {
                            entrust = row;
                        }
                    }
                    if (entrust == null) {
                        return Answer.error(request, "-54", "委托不存在");
                    }
                    if (!STATUS_REPORTED.equals(entrust.get("entrust_status"))) {
                        return Answer.error(request, "-55", "该委托不能撤单");
                    }
                    // the application's money and shares go back where they came from (a conversion's, shares only)
                    boolean convert = "36".equals(entrust.get("business_flag"));
                    BigDecimal balance = convert ? BigDecimal.ZERO : number(entrust.get("balance"));
                    BigDecimal amount = number(entrust.get("amount"));
                    boolean redeem = convert || "3".equals(entrust.get("business_flag"));
                    Map<String, String> held = shareRow(shares, account, funds.first("fund_code", entrust.get("fund_code")), true);
                    add(held, "enable_shares", redeem ? amount : amount.negate());
                    add(held, "current_share", redeem ? amount : amount.negate());
                    if (convert) {
                        // the shares 7405 gave the fund converted into, at the two navs, leave it
                        Map<String, String> into = funds.first("fund_code", entrust.get("trans_code"));
                        held = shareRow(shares, account, into, true);
                        amount = amount.multiply(number(entrust.get("nav"))).divide(number(into.get("nav")), 2, RoundingMode.DOWN);
                        add(held, "enable_shares", amount.negate());
                        add(held, "current_share", amount.negate());
                    }
                    // a purchase cancelled leaves no holding where it made one
                    if ((convert || !redeem) && number(held.get("current_share")).signum() == 0) {
                        shares.rows().remove(held);
                    }
                    Map<String, String> money = money(data, account, MONEY_YUAN);
                    synchronized (data.table("clients/funds")) {
                        add(money, "current_balance", redeem ? balance.negate() : balance);
                        add(money, "enable_balance", redeem ? balance.negate() : balance);
                        add(money, "fetch_balance", redeem ? balance.negate() : balance);
                    }
                    entrust.put("entrust_status", STATUS_CANCELLED);
                    entrust.put("status_name", "已撤");
                    return Answer.row(request, entrustNo(entrust));
                }
            }
        });
        functions.on(7405, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // 基金盘后转换 (1-21-5-12): shares of a fund held into another fund of the counter at the two navs, kept as an application (7630 lists it, 7404 cancels it)
                Map<String, String> fund = funds.first("fund_code", request.get("fund_code"));
                Map<String, String> into = funds.first("fund_code", request.get("trans_code"));
                if (fund == null || into == null) {
                    return Answer.error(request, "-51", "基金代码不存在");
                }
                BigDecimal amount = number(request.get("trans_amount"));
                if (amount == null || amount.signum() <= 0) {
                    return Answer.error(request, "-52", "转换份额不正确");
                }
                String account = request.fundAccount();
                synchronized (shares) {
                    Map<String, String> held = shareRow(shares, account, fund, false);
                    if (held == null || number(held.get("enable_shares")).compareTo(amount) < 0) {
                        return Answer.error(request, "-53", "可转换份额不足");
                    }
                    add(held, "enable_shares", amount.negate());
                    add(held, "current_share", amount.negate());
                    BigDecimal balance = amount.multiply(number(fund.get("nav")));
                    BigDecimal got = balance.divide(number(into.get("nav")), 2, RoundingMode.DOWN);
                    Map<String, String> gained = shareRow(shares, account, into, true);
                    add(gained, "current_share", got);
                    add(gained, "enable_shares", got);
                    Map<String, String> entrust = entrust(account, fund, "36", "转换", balance, amount);
                    entrust.put("trans_code", into.get("fund_code"));
                    Map<String, String> answer = entrustNo(entrusts.add(entrust));
                    answer.put("serial_no", entrust.get("entrust_no"));
                    return Answer.row(request, answer);
                }
            }
        });
        functions.on(7410, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                boolean cancellable = "1".equals(request.get("cancel_flag"));
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> row : entrusts.where("fund_account", request.fundAccount())) {
                    if (today().equals(row.get("entrust_date"))
                            && (!cancellable || STATUS_REPORTED.equals(row.get("entrust_status")))) {
                        rows.add(row);
                    }
                }
                return Answer.list(request, TODAY_TITLES, rows);
            }
        });
        functions.on(7630, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // 基金盘后撤单 (1-21-4-41): today's after-hours applications, the conversions (7405); with cancel_flag those not cancelled
                boolean cancellable = "1".equals(request.get("cancel_flag"));
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> row : entrusts.where("fund_account", request.fundAccount())) {
                    if (today().equals(row.get("entrust_date")) && "36".equals(row.get("business_flag"))
                            && (!cancellable || STATUS_REPORTED.equals(row.get("entrust_status")))) {
                        rows.add(row);
                    }
                }
                return Answer.list(request, TODAY_TITLES, rows);
            }
        });
        functions.on(7450, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return history(request, entrusts, false);
            }
        });
        functions.on(7452, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return history(request, entrusts, true);
            }
        });
        functions.on(7411, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                String code = request.get("fund_code");
                String type = request.get("ofund_type");
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> held : shares.where("fund_account", request.fundAccount())) {
                    Map<String, String> fund = funds.first("fund_code", held.get("fund_code"));
                    if (fund != null && (code.isEmpty() || code.equals(held.get("fund_code"))) && (type.isEmpty() || type.equals(fund.get("ofund_type")))) {
                        Map<String, String> row = new LinkedHashMap<>(held);
                        row.put("fund_name", fund.get("fund_name"));
                        row.put("nav", fund.get("nav"));
                        row.put("market_value", number(held.get("current_share")).multiply(number(fund.get("nav")))
                                .setScale(2, RoundingMode.HALF_UP).toPlainString());
                        rows.add(row);
                    }
                }
                return Answer.list(request, SHARE_TITLES, rows);
            }
        });
        functions.on(7406, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // the dividend method (0 reinvest, 1 cash) of a fund held, kept with its shares (7411 answers it)
                Map<String, String> fund = funds.first("fund_code", request.get("fund_code"));
                String method = request.get("dividend_type");
                Map<String, String> answer = new LinkedHashMap<>();
                synchronized (shares) {
                    Map<String, String> held = fund == null ? null : shareRow(shares, request.fundAccount(), fund, false);
                    if (held == null || !("0".equals(method) || "1".equals(method))) {
                        answer.put("result_flag", "1");
                        answer.put("error_info", held == null ? "您未持有该基金" : "分红方式不正确");
                        return Answer.row(request, answer);
                    }
                    held.put("dividendmethod", method);
                }
                answer.put("result_flag", "0");
                answer.put("serial_no", nextNumber());
                return Answer.row(request, answer);
            }
        });
        functions.on(7709, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return etf(data, request, true);
            }
        });
        functions.on(7710, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return etf(data, request, false);
            }
        });
        functions.on(7711, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return etfWithdraw(data, request, false);
            }
        });
        functions.on(7723, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // today's ETF orders, those still reported with their cancel flag set (the withdraw pages' button)
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> row : data.table("clients/etf_entrusts").where("fund_account", request.fundAccount())) {
                    if (today().equals(row.get("entrust_date")) && !"money".equals(row.get("kind"))) {
                        rows.add(row);
                    }
                }
                request.query(true);
                return Answer.list(request, ETF_ORDER_TITLES, rows);
            }
        });
        functions.on(6304, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // the ETFs' code information (EtfCodeInfoQuery: 代码信息 1-21-13-1-1's list, or one code, as
                // stock_code or stock_code_3), from position_str on, request_num of them
                List<Map<String, String>> rows = new ArrayList<>();
                String code = request.get("stock_code").isEmpty() ? request.get("stock_code_3") : request.get("stock_code");
                for (Map<String, String> etf : data.table("products/etfs").rows()) {
                    Map<String, String> security = data.table("market/securities").first("code", etf.get("stock_code"));
                    if (security != null && (code.isEmpty() || code.equals(etf.get("stock_code")))) {
                        Map<String, String> row = new LinkedHashMap<>(etf);
                        row.put("stock_name", security.get("name"));
                        row.put("exchange_type_name", TradeArea.exchangeName(etf.get("exchange_type")));
                        row.put("purchase_name", "1".equals(etf.get("allow_purchase")) ? "允许" : "禁止");
                        row.put("redeem_name", "1".equals(etf.get("allow_redeem")) ? "允许" : "禁止");
                        row.put("position_str", String.valueOf(rows.size() + 1));
                        rows.add(row);
                    }
                }
                rows = Table.page(rows, request.getInt("position_str", 0), request.getInt("request_num", rows.size()));
                return Answer.list(request, ETF_CODE_TITLES, rows);
            }
        });
        functions.on(7414, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.list(request, ACCOUNT_TITLES, data.table("clients/fund_ta_accounts").where("fund_account", request.fundAccount()));
            }
        });
        functions.on(7417, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.list(request, COMPANY_TITLES, data.table("market/fund_companies").rows());
            }
        });
        functions.on(7418, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return openTa(data, request);
            }
        });
        functions.on(7421, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // 基金账户开户 (1-21-15-7): the TA account at the company sent, as 7418 opens it
                return openTa(data, request);
            }
        });
        functions.on(28900, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // what may be ordered: the money available for a subscription or purchase, else the shares held free
                Map<String, String> row = new LinkedHashMap<>();
                if (LOF_MONEY.contains(request.get("entrust_prop"))) {
                    Map<String, String> money = money(data, request.fundAccount(), MONEY_YUAN);
                    row.put("high_amount", money == null ? "0.00" : money.get("enable_balance"));
                } else {
                    Map<String, String> held = OtherMarketsArea.shares(data, request.fundAccount(), request.get("stock_code"));
                    row.put("high_amount", held == null ? "0" : held.get("enable_amount"));
                }
                return Answer.row(request, row);
            }
        });
        functions.on(28901, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return lofOrder(data, request);
            }
        });
        functions.on(28902, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Table orders = data.table("clients/lof_entrusts");
                synchronized (orders) {
                    Map<String, String> order = null;
                    for (Map<String, String> row : orders.where("entrust_no", request.get("entrust_no"))) {
                        order = request.fundAccount().equals(row.get("fund_account")) ? row : order;
                    }
                    if (order == null) {
                        return Answer.error(request, "-54", "委托不存在");
                    }
                    if (!STATUS_REPORTED.equals(order.get("entrust_status"))) {
                        return Answer.error(request, "-55", "该委托不能撤单");
                    }
                    lofFreeze(data, order, false);
                    order.put("entrust_status", STATUS_CANCELLED);
                    order.put("status_name", "已撤");
                    return Answer.row(request, entrustNo(order));
                }
            }
        });
        functions.on(28903, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // today's LOF orders; those still withdrawable to the withdraw page (action_in 1)
                boolean withdrawable = "1".equals(request.get("action_in"));
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> row : data.table("clients/lof_entrusts").where("fund_account", request.fundAccount())) {
                    if (today().equals(row.get("entrust_date")) && (!withdrawable || STATUS_REPORTED.equals(row.get("entrust_status")))) {
                        rows.add(row);
                    }
                }
                request.query(true);
                return Answer.list(request, LOF_ORDER_TITLES, rows);
            }
        });
        functions.on(28414, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return cashIncome(data, request);
            }
        });
        for (final boolean cash : new boolean[] {true, false}) {
            functions.on(cash ? 9835 : 9837, new Handler() {
                @Override
                public Answer answer(GatewayRequest request) {
                    return etfOffline(data, request, cash);
                }
            });
            functions.on(cash ? 9838 : 9836, new Handler() {
                @Override
                public Answer answer(GatewayRequest request) {
                    // today's cross-market subscriptions of the kind, as the withdraw pages 1-21-13-2-8 (cash) and -7 (shares) list them
                    List<Map<String, String>> rows = new ArrayList<>();
                    for (Map<String, String> row : data.table("clients/etf_offline_entrusts").where("fund_account", request.fundAccount())) {
                        if (today().equals(row.get("entrust_date")) && (cash ? "cash" : "shares").equals(row.get("kind"))) {
                            rows.add(row);
                        }
                    }
                    request.query(true);
                    return Answer.list(request, OFFLINE_TITLES, rows);
                }
            });
            functions.on(cash ? 28430 : 28431, new Handler() {
                @Override
                public Answer answer(GatewayRequest request) {
                    return etfOfflineWithdraw(data, request, cash);
                }
            });
        }
        functions.on(7475, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return registerCash(data, request);
            }
        });
        functions.on(7472, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Map<String, String> fund = funds.first("fund_code", request.get("fund_code"));
                Map<String, String> held = fund == null ? null : shareRow(shares, request.fundAccount(), fund, false);
                Map<String, String> row = new LinkedHashMap<>();
                row.put("fund_code", request.get("fund_code"));
                row.put("enable_sell", held == null ? "0.00" : held.get("enable_shares"));
                return Answer.row(request, row);
            }
        });
        functions.on(7473, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return redeemCash(data, request);
            }
        });
        functions.on(7470, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> row : data.table("clients/cash_registrations").where("fund_account", request.fundAccount())) {
                    Map<String, String> shown = new LinkedHashMap<>(row);
                    for (Map<String, String> ta : data.table("clients/fund_ta_accounts").where("fund_account", request.fundAccount())) {
                        if (ta.get("fund_company").equals(row.get("fund_company"))) {
                            shown.put("trans_account", ta.get("secum_account"));
                        }
                    }
                    rows.add(shown);
                }
                return Answer.list(request, CASH_TITLES, rows);
            }
        });
        functions.on(7471, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return editCash(data, request, false);
            }
        });
        functions.on(7476, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return editCash(data, request, true);
            }
        });
        functions.on(28413, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // the days a withdrawal may be reserved for: the next working days
                List<Map<String, String>> rows = new ArrayList<>();
                for (String date : reserveDates()) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("valid_date", date);
                    rows.add(row);
                }
                return Answer.rows(request, rows);
            }
        });
        // 513 of the trade subsystem (the quote area answers the quote subsystem's 513)
        functions.on(TRADE, 513, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // the client's reserved withdrawals still to come, by day
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> row : data.table("clients/cash_reservations").where("fund_account", request.fundAccount())) {
                    if (row.get("valid_date").compareTo(today()) > 0) {
                        rows.add(row);
                    }
                }
                return Answer.list(request, RESERVATION_TITLES, Table.sorted(rows, "valid_date", false));
            }
        });
        functions.on(511, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return reserveWithdraw(data, request);
            }
        });
        for (final boolean cancel : new boolean[] {true, false}) {
            functions.on(cancel ? 512 : 28412, new Handler() {
                @Override
                public Answer answer(GatewayRequest request) {
                    return editReservation(data, request, cancel);
                }
            });
        }
        functions.on(28504, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // the money the client keeps out of the cash products (in yuan) and when it was set
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> registered : data.table("clients/cash_registrations").where("fund_account", request.fundAccount())) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("fund_code", registered.get("fund_code"));
                    row.put("money_type", MONEY_YUAN);
                    row.put("ofcash_balance", registered.get("ofcash_balance"));
                    row.put("modify_time", registered.get("modify_time"));
                    rows.add(row);
                }
                return Answer.rows(request, rows);
            }
        });
        functions.on(28503, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return reserveCash(data, request);
            }
        });
        // money-market ETFs by amount (货币基金 1-21-13-4-7…-12), kept with the ETF orders as kind money
        for (final boolean purchase : new boolean[] {true, false}) {
            functions.on(purchase ? 28526 : 28527, new Handler() {
                @Override
                public Answer answer(GatewayRequest request) {
                    return moneyEtf(data, request, purchase);
                }
            });
        }
        functions.on(28528, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return etfWithdraw(data, request, true);
            }
        });
        functions.on(28529, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // today's money ETF orders; those still withdrawable to the withdraw page (action_in 1)
                boolean withdrawable = "1".equals(request.get("action_in"));
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> row : data.table("clients/etf_entrusts").where("fund_account", request.fundAccount())) {
                    if ("money".equals(row.get("kind")) && today().equals(row.get("entrust_date"))
                            && (!withdrawable || STATUS_REPORTED.equals(row.get("entrust_status")))) {
                        rows.add(row);
                    }
                }
                request.query(true);
                return Answer.list(request, ETF_ORDER_TITLES, rows);
            }
        });
        functions.on(28530, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return etfHistory(data, request, true, request.get("begin_date"), request.get("end_date"));
            }
        });
        functions.on(28531, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return etfDeals(data, request, true);
            }
        });
        functions.on(7726, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return etfDeals(data, request, false);
            }
        });
        functions.on(7752, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return etfHistory(data, request, false, request.get("start_date"), request.get("end_date"));
            }
        });
        // a Shenzhen LOF's split (7604) and merge (7603): the shares held free that may be split or merged (7610);
        // an order freezes them until the fund company confirms it, kept in clients/fund_split_entrusts
        // the 上证LOF pages' split (LFP) and merge (LFM, 1-21-51-5/-6) ask the same of a code after its price (7800)
        for (final boolean lof : new boolean[] {false, true}) {
            functions.on(lof ? 7800 : 7610, new Handler() {
                @Override
                public Answer answer(GatewayRequest request) {
                    Map<String, String> held = OtherMarketsArea.shares(data, request.fundAccount(), request.get(lof ? "stock_code" : "fund_code"));
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("split_amount", held == null ? "0" : held.get("enable_amount"));
                    row.put("merge_amount", held == null ? "0" : held.get("enable_amount"));
                    return Answer.row(request, row);
                }
            });
        }
        for (final boolean split : new boolean[] {true, false}) {
            functions.on(split ? 7604 : 7603, new Handler() {
                @Override
                public Answer answer(GatewayRequest request) {
                    Map<String, String> security = data.table("market/securities").first("code", request.get("fund_code"));
                    BigDecimal amount = number(request.get("amount"));
                    if (security == null || Integer.decode(security.get("code_type")) != 0x1208) {
                        return Answer.error(request, "-98", split ? "该基金不能分拆" : "该基金不能合并");
                    }
                    if (amount == null || amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 0) {
                        return Answer.error(request, "-96", "委托数量不正确");
                    }
                    String account = request.fundAccount();
                    Table orders = data.table("clients/fund_split_entrusts");
                    synchronized (orders) {
                        Map<String, String> held = OtherMarketsArea.shares(data, account, security.get("code"));
                        if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                            return Answer.error(request, "-97", "可用份额不足");
                        }
                        Map<String, String> order = new LinkedHashMap<>();
                        order.put("fund_account", account);
                        order.put("entrust_no", nextNumber());
                        order.put("entrust_date", today());
                        order.put("entrust_time", new SimpleDateFormat("HHmmss").format(new Date()));
                        order.put("exchange_type", security.get("exchange_type"));
                        order.put("stock_account", request.get("stock_account"));
                        order.put("stock_code", security.get("code"));
                        order.put("stock_name", security.get("name"));
                        order.put("bs_name", split ? "分拆" : "合并");
                        order.put("entrust_amount", amount.toBigInteger().toString());
                        order.put("entrust_status", STATUS_REPORTED);
                        order.put("status_name", "已报");
                        freeze(data, account, false, security.get("code"), amount);
                        orders.add(order);
                        return Answer.row(request, entrustNo(order));
                    }
                }
            });
        }
    }

    /**
     * 28530 the money ETF orders (money), 7752 the other ETF orders, of the dates from..to, under
     * their date (init_date).
     */
    private static Answer etfHistory(StandInData data, GatewayRequest request, boolean money, String from, String to) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : data.table("clients/etf_entrusts").where("fund_account", request.fundAccount())) {
            if (money == "money".equals(row.get("kind")) && TradeArea.between(row.get("entrust_date"), from, to)) {
                Map<String, String> shown = new LinkedHashMap<>(row);
                shown.put("init_date", row.get("entrust_date"));
                rows.add(shown);
            }
        }
        request.query(true);
        String[][] titles = Arrays.copyOf(ETF_ORDER_TITLES, ETF_ORDER_TITLES.length + 1);
        titles[ETF_ORDER_TITLES.length] = new String[] {"init_date", "委托日期", ""};
        return Answer.list(request, titles, rows);
    }

    /**
     * 28531 the money ETF orders dealt (the counter confirms them after their day), 7726 today's
     * other ETF orders not withdrawn (created or redeemed at once, 7709/7710), as deals.
     */
    private static Answer etfDeals(StandInData data, GatewayRequest request, boolean money) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : data.table("clients/etf_entrusts").where("fund_account", request.fundAccount())) {
            if (money ? "money".equals(row.get("kind")) && STATUS_DEALT.equals(row.get("entrust_status"))
                    : !"money".equals(row.get("kind")) && today().equals(row.get("entrust_date")) && !STATUS_CANCELLED.equals(row.get("entrust_status"))) {
                Map<String, String> deal = new LinkedHashMap<>(row);
                deal.put("business_amount", row.get("entrust_amount"));
                deal.put("business_balance", row.get("entrust_balance"));
                deal.put("business_price", number(row.get("entrust_balance")).divide(number(row.get("entrust_amount")), 3, RoundingMode.HALF_UP).toPlainString());
                deal.put("date", row.get("entrust_date"));
                deal.put("business_time", row.get("entrust_time"));
                rows.add(deal);
            }
        }
        request.query(true);
        return Answer.list(request, TradeArea.DEAL_TITLES, rows);
    }

    /** The trade subsystem, whose 513 is the cash products' reserved withdrawals. */
    private static final int TRADE = 103;

    /** How many working days ahead a withdrawal may be reserved (28413). */
    private static final int RESERVE_DAYS = 5;

    /** The columns of the reserved withdrawals (513). */
    private static final String[][] RESERVATION_TITLES = {
            {"valid_date", "预约日期", "日期"}, {"reserve_balance", "预约金额", "金额"}, {"stock_code", "产品代码", "代码"},
            {"serial_no", "流水号", ""},
    };

    /** The next working days (Monday to Friday) after today, as 28413 offers them. */
    private static List<String> reserveDates() {
        List<String> dates = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        while (dates.size() < RESERVE_DAYS) {
            day.add(Calendar.DATE, 1);
            if (day.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                dates.add(format.format(day.getTime()));
            }
        }
        return dates;
    }

    /**
     * The client's registration of the cash product the request names (stock_code), else the
     * client's first (the page sends what it last read as the product); null when none.
     */
    private static Map<String, String> registration(StandInData data, GatewayRequest request) {
        List<Map<String, String>> registered = data.table("clients/cash_registrations").where("fund_account", request.fundAccount());
        for (Map<String, String> row : registered) {
            if (row.get("fund_code").equals(request.get("stock_code"))) {
                return row;
            }
        }
        return registered.isEmpty() ? null : registered.get(0);
    }

    /** 511: a withdrawal of the cash product reserved for one of the days 28413 offers (clients/cash_reservations). */
    private static Answer reserveWithdraw(StandInData data, GatewayRequest request) {
        Map<String, String> registered = registration(data, request);
        if (registered == null) {
            return Answer.error(request, "-64", "未登记该现金产品");
        }
        if (!reserveDates().contains(request.get("valid_date"))) {
            return Answer.error(request, "-65", "预约日期不正确");
        }
        BigDecimal balance = number(request.get("reserve_balance"));
        if (balance == null || balance.signum() <= 0) {
            return Answer.error(request, "-66", "预约金额不正确");
        }
        Table reservations = data.table("clients/cash_reservations");
        Map<String, String> row = new LinkedHashMap<>();
        synchronized (reservations) {
            for (Map<String, String> reserved : reservations.where("fund_account", request.fundAccount())) {
                if (reserved.get("stock_code").equals(registered.get("fund_code")) && reserved.get("valid_date").equals(request.get("valid_date"))) {
                    return Answer.error(request, "-67", "该日已有预约，请变更");
                }
            }
            row.put("fund_account", request.fundAccount());
            row.put("serial_no", nextNumber());
            row.put("stock_code", registered.get("fund_code"));
            row.put("valid_date", request.get("valid_date"));
            row.put("reserve_balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
            reservations.add(row);
        }
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("error_no", "0");
        answer.put("serial_no", row.get("serial_no"));
        return Answer.row(request, answer);
    }

    /** 512: a reserved withdrawal of a day cancelled; 28412: its sum changed. */
    private static Answer editReservation(StandInData data, GatewayRequest request, boolean cancel) {
        Map<String, String> registered = registration(data, request);
        Table reservations = data.table("clients/cash_reservations");
        synchronized (reservations) {
            Map<String, String> found = null;
            for (Map<String, String> row : reservations.where("fund_account", request.fundAccount())) {
                found = registered != null && row.get("stock_code").equals(registered.get("fund_code"))
                        && row.get("valid_date").equals(request.get("valid_date")) ? row : found;
            }
            if (found == null) {
                return Answer.error(request, "-68", "该日没有预约");
            }
            if (cancel) {
                reservations.rows().remove(found);
            } else {
                BigDecimal balance = number(request.get("reserve_balance"));
                if (balance == null || balance.signum() <= 0) {
                    return Answer.error(request, "-66", "预约金额不正确");
                }
                found.put("reserve_balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
            }
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("error_no", "0");
            answer.put("serial_no", found.get("serial_no"));
            return Answer.row(request, answer);
        }
    }

    /**
     * 28503: the money the client keeps (ofcash_balance) set on the registration of the cash
     * product named (fund_code, with its expiry_date, 0 long-term), or on every registration of
     * the client when none is named.
     */
    private static Answer reserveCash(StandInData data, GatewayRequest request) {
        BigDecimal reserve = number(request.get("ofcash_balance"));
        if (reserve == null || reserve.signum() < 0) {
            return Answer.error(request, "-62", "预留金额不正确");
        }
        Table registrations = data.table("clients/cash_registrations");
        boolean found = false;
        synchronized (registrations) {
            for (Map<String, String> row : registrations.where("fund_account", request.fundAccount())) {
                if (request.get("fund_code").isEmpty() || request.get("fund_code").equals(row.get("fund_code"))) {
                    found = true;
                    row.put("ofcash_balance", reserve.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    row.put("modify_time", today());
                    if (!request.get("fund_code").isEmpty()) {
                        row.put("expiry_date", request.get("expiry_date").isEmpty() ? "0" : request.get("expiry_date"));
                    }
                }
            }
        }
        if (!found) {
            return Answer.error(request, "-64", "未登记该现金产品");
        }
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("error_no", "0");
        answer.put("serial_no", nextNumber());
        return Answer.row(request, answer);
    }

    /** The columns of the registered cash products (7470). */
    private static final String[][] CASH_TITLES = {
            {"fund_code", "产品代码", "代码"}, {"fund_name", "产品名称", "名称"}, {"ofcash_balance", "保留金额", "保留金额"},
            {"ofcash_status", "状态(0正常 1停止)", "状态"}, {"register_date", "登记日期", "日期"}, {"fund_company", "基金公司", ""},
            {"trans_account", "交易账号", ""}, {"stock_account", "", ""}, {"expiry_date", "", ""},
    };

    /**
     * 7471: the money kept and the status of a registration changed; 7476: the registration
     * cancelled (its shares stay with the client).
     */
    private static Answer editCash(StandInData data, GatewayRequest request, boolean cancel) {
        Table registrations = data.table("clients/cash_registrations");
        synchronized (registrations) {
            Map<String, String> found = null;
            for (Map<String, String> row : registrations.where("fund_account", request.fundAccount())) {
                found = row.get("fund_code").equals(request.get("fund_code")) ? row : found;
            }
            if (found == null) {
                return Answer.error(request, "-64", "未登记该现金产品");
            }
            if (cancel) {
                registrations.rows().remove(found);
            } else {
                BigDecimal reserve = number(request.get("ofcash_balance"));
                if (reserve == null || reserve.signum() < 0) {
                    return Answer.error(request, "-62", "预留金额不正确");
                }
                found.put("ofcash_balance", reserve.setScale(2, RoundingMode.HALF_UP).toPlainString());
                found.put("ofcash_status", "1".equals(request.get("ofcash_status")) ? "1" : "0");
                found.put("modify_time", today());
            }
        }
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("error_no", "0");
        answer.put("serial_no", nextNumber());
        return Answer.row(request, answer);
    }

    /**
     * 7475: a cash product registered (clients/cash_registrations) with the money the client keeps
     * (ofcash_balance); while it runs (ofcash_status 0) the money above that buys the product's
     * shares at its nav.
     */
    private static Answer registerCash(StandInData data, GatewayRequest request) {
        Map<String, String> fund = data.table("products/funds").first("fund_code", request.get("fund_code"));
        if (fund == null) {
            return Answer.error(request, "-61", "现金产品不存在");
        }
        BigDecimal reserve = number(request.get("ofcash_balance"));
        if (reserve == null || reserve.signum() < 0) {
            return Answer.error(request, "-62", "预留金额不正确");
        }
        String account = request.fundAccount();
        Table registrations = data.table("clients/cash_registrations");
        synchronized (data.table("clients/fund_shares")) {
            for (Map<String, String> row : registrations.where("fund_account", account)) {
                if (fund.get("fund_code").equals(row.get("fund_code"))) {
                    return Answer.error(request, "-63", "该现金产品已登记");
                }
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("fund_account", account);
            row.put("fund_company", fund.get("fund_company"));
            row.put("fund_code", fund.get("fund_code"));
            row.put("fund_name", fund.get("fund_name"));
            row.put("ofcash_balance", reserve.setScale(2, RoundingMode.HALF_UP).toPlainString());
            row.put("ofcash_status", "1".equals(request.get("ofcash_status")) ? "1" : "0");
            row.put("register_date", today());
            row.put("expiry_date", "0");
            row.put("modify_time", today());
            registrations.add(row);
            Map<String, String> money = money(data, account, MONEY_YUAN);
            BigDecimal swept = number(money.get("enable_balance")).subtract(reserve);
            if ("0".equals(row.get("ofcash_status")) && swept.signum() > 0) {
                synchronized (data.table("clients/funds")) {
                    add(money, "current_balance", swept.negate());
                    add(money, "enable_balance", swept.negate());
                    add(money, "fetch_balance", swept.negate());
                }
                BigDecimal amount = swept.divide(number(fund.get("nav")), 2, RoundingMode.DOWN);
                Map<String, String> held = shareRow(data.table("clients/fund_shares"), account, fund, true);
                add(held, "current_share", amount);
                add(held, "enable_shares", amount);
            }
        }
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("error_no", "0");
        answer.put("serial_no", nextNumber());
        return Answer.row(request, answer);
    }

    /** 7473: shares of a registered cash product back to money at once, at its nav. */
    private static Answer redeemCash(StandInData data, GatewayRequest request) {
        Map<String, String> fund = data.table("products/funds").first("fund_code", request.get("fund_code"));
        String account = request.fundAccount();
        boolean registered = false;
        for (Map<String, String> row : data.table("clients/cash_registrations").where("fund_account", account)) {
            registered |= fund != null && fund.get("fund_code").equals(row.get("fund_code"));
        }
        if (!registered) {
            return Answer.error(request, "-64", "未登记该现金产品");
        }
        BigDecimal amount = number(request.get("entrust_amount"));
        if (amount == null || amount.signum() <= 0) {
            return Answer.error(request, "-52", "赎回份额不正确");
        }
        synchronized (data.table("clients/fund_shares")) {
            Map<String, String> held = shareRow(data.table("clients/fund_shares"), account, fund, false);
            if (held == null || number(held.get("enable_shares")).compareTo(amount) < 0) {
                return Answer.error(request, "-53", "可赎回份额不足");
            }
            add(held, "enable_shares", amount.negate());
            add(held, "current_share", amount.negate());
            BigDecimal balance = amount.multiply(number(fund.get("nav"))).setScale(2, RoundingMode.HALF_UP);
            Map<String, String> money = money(data, account, MONEY_YUAN);
            synchronized (data.table("clients/funds")) {
                add(money, "current_balance", balance);
                add(money, "enable_balance", balance);
                add(money, "fetch_balance", balance);
            }
        }
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("error_no", "0");
        answer.put("serial_no", nextNumber());
        return Answer.row(request, answer);
    }

    /**
     * 7709 purchase (creation) and 7710 redemption of an ETF in whole creation units, at the
     * security's last price: money against shares of the client's holdings (clients/holdings), at
     * once; the order stays in clients/etf_entrusts, withdrawable today (7711).
     */
    private static Answer etf(StandInData data, GatewayRequest request, boolean purchase) {
        Map<String, String> etf = data.table("products/etfs").first("stock_code", request.get("stock_code"));
        Map<String, String> security = data.table("market/securities").first("code", request.get("stock_code"));
        if (etf == null || security == null) {
            return Answer.error(request, "-91", "不是可申赎的ETF");
        }
        if (!"1".equals(etf.get(purchase ? "allow_purchase" : "allow_redeem"))) {
            return Answer.error(request, "-92", purchase ? "该ETF暂停申购" : "该ETF暂停赎回");
        }
        BigDecimal amount = number(request.get("entrust_amount"));
        BigDecimal unit = number(etf.get("unit"));
        if (amount == null || amount.signum() <= 0 || amount.remainder(unit).signum() != 0) {
            return Answer.error(request, "-93", "申赎数量须为最小申赎单位" + etf.get("unit") + "份的整数倍");
        }
        BigDecimal balance = amount.multiply(number(security.get("last"))).setScale(2, RoundingMode.HALF_UP);
        Map<String, String> order = etfOrder(request, security, purchase, amount, balance);
        Answer refused = etfMove(data, request, order, purchase);
        if (refused != null) {
            return refused;
        }
        data.table("clients/etf_entrusts").add(order);
        Map<String, String> row = TradeArea.entrustNo(order.get("entrust_no"));
        row.put("business_balance", balance.toPlainString());
        return Answer.row(request, row);
    }

    /** An ETF order of the request's account and code, reported now at the price its balance holds. */
    private static Map<String, String> etfOrder(GatewayRequest request, Map<String, String> security, boolean purchase,
            BigDecimal amount, BigDecimal balance) {
        Map<String, String> order = new LinkedHashMap<>();
        order.put("fund_account", request.fundAccount());
        order.put("entrust_no", nextNumber());
        order.put("entrust_date", today());
        order.put("entrust_time", new SimpleDateFormat("HHmmss").format(new Date()));
        order.put("exchange_type", security.get("exchange_type"));
        order.put("stock_account", request.get("stock_account"));
        order.put("stock_code", security.get("code"));
        order.put("stock_name", security.get("name"));
        order.put("entrust_bs", purchase ? "1" : "2");
        order.put("bs_name", purchase ? "申购" : "赎回");
        order.put("entrust_amount", amount.toPlainString());
        order.put("entrust_balance", balance.toPlainString());
        order.put("entrust_status", STATUS_REPORTED);
        order.put("status_name", "已报");
        order.put("cancel_flag", "1");
        return order;
    }

    /**
     * 28526 purchase of a money-market ETF (products/money_etfs) by a balance in yuan, which is
     * frozen, for the whole shares it pays at the security's last price, and 28527 redemption of
     * its shares, held back; kept with the ETF orders (kind money) until withdrawn (28528).
     */
    private static Answer moneyEtf(StandInData data, GatewayRequest request, boolean purchase) {
        Map<String, String> security = data.table("market/securities").first("code", request.get("stock_code"));
        if (security == null || data.table("products/money_etfs").first("stock_code", request.get("stock_code")) == null) {
            return Answer.error(request, "-91", "不是货币ETF");
        }
        BigDecimal value = number(request.get(purchase ? "entrust_balance" : "entrust_amount"));
        if (value == null || value.signum() <= 0) {
            return Answer.error(request, "-93", purchase ? "申购金额不正确" : "赎回数量不正确");
        }
        BigDecimal last = number(security.get("last"));
        BigDecimal amount = purchase ? value.divide(last, 0, RoundingMode.DOWN) : value;
        BigDecimal balance = (purchase ? value : amount.multiply(last)).setScale(2, RoundingMode.HALF_UP);
        Map<String, String> order = etfOrder(request, security, purchase, amount, balance);
        order.put("kind", "money");
        String account = request.fundAccount();
        synchronized (data.table("clients/etf_entrusts")) {
            if (purchase) {
                Map<String, String> money = money(data, account, MONEY_YUAN);
                if (money == null || number(money.get("enable_balance")).compareTo(balance) < 0) {
                    return Answer.error(request, "-59", "可用资金不足");
                }
            } else {
                Map<String, String> held = OtherMarketsArea.shares(data, account, security.get("code"));
                if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                    return Answer.error(request, "-94", "可赎回份额不足");
                }
            }
            freeze(data, account, purchase, security.get("code"), purchase ? balance : amount);
            data.table("clients/etf_entrusts").add(order);
        }
        return Answer.row(request, entrustNo(order));
    }

    /**
     * 7711: an ETF order of today withdrawn: its money and shares move back; 28528 (money): a money
     * ETF order's, what it froze set free.
     */
    private static Answer etfWithdraw(StandInData data, GatewayRequest request, boolean money) {
        Table orders = data.table("clients/etf_entrusts");
        synchronized (orders) {
            Map<String, String> order = null;
            for (Map<String, String> row : orders.where("entrust_no", request.get("entrust_no"))) {
                order = request.fundAccount().equals(row.get("fund_account")) && money == "money".equals(row.get("kind")) ? row : order;
            }
            if (order == null) {
                return Answer.error(request, "-54", "委托不存在");
            }
            if (!STATUS_REPORTED.equals(order.get("entrust_status"))) {
                return Answer.error(request, "-55", "该委托不能撤单");
            }
            boolean purchase = "1".equals(order.get("entrust_bs"));
            Answer refused = money ? null : etfMove(data, request, order, !purchase);
            if (refused != null) {
                return refused;
            }
            if (money) {
                freeze(data, order.get("fund_account"), purchase, order.get("stock_code"),
                        number(order.get(purchase ? "entrust_balance" : "entrust_amount")).negate());
            }
            order.put("entrust_status", STATUS_CANCELLED);
            order.put("status_name", "已撤");
            order.put("cancel_flag", "0");
            return Answer.row(request, entrustNo(order));
        }
    }

    /** An ETF order's shares in (in) or out of the holdings, its balance the other way; null when done, else the refusal. */
    private static Answer etfMove(StandInData data, GatewayRequest request, Map<String, String> order, boolean in) {
        String account = order.get("fund_account");
        BigDecimal amount = number(order.get("entrust_amount"));
        BigDecimal balance = number(order.get("entrust_balance"));
        Table holdings = data.table("clients/holdings");
        synchronized (holdings) {
            synchronized (data.table("clients/funds")) {
                Map<String, String> money = money(data, account, MONEY_YUAN);
                Map<String, String> held = null;
                for (Map<String, String> row : holdings.where("fund_account", account)) {
                    if (order.get("stock_code").equals(row.get("stock_code"))) {
                        held = row;
                    }
                }
                if (in) {
                    if (money == null || number(money.get("enable_balance")).compareTo(balance) < 0) {
                        return Answer.error(request, "-59", "可用资金不足");
                    }
                    if (held == null) {
                        Map<String, String> row = new LinkedHashMap<>();
                        row.put("fund_account", account);
                        row.put("exchange_type", order.get("exchange_type"));
                        row.put("stock_account", order.get("stock_account"));
                        row.put("stock_code", order.get("stock_code"));
                        row.put("current_amount", "0");
                        row.put("enable_amount", "0");
                        row.put("cost_price", balance.divide(amount, 3, RoundingMode.HALF_UP).toPlainString());
                        held = holdings.add(row);
                    }
                } else if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                    return Answer.error(request, "-94", "可赎回份额不足");
                }
                BigDecimal shares = in ? amount : amount.negate();
                held.put("current_amount", number(held.get("current_amount")).add(shares).toBigInteger().toString());
                held.put("enable_amount", number(held.get("enable_amount")).add(shares).toBigInteger().toString());
                BigDecimal cash = in ? balance.negate() : balance;
                add(money, "current_balance", cash);
                add(money, "enable_balance", cash);
                add(money, "fetch_balance", cash);
            }
        }
        return null;
    }

    /**
     * 7450 the fund applications, 7452 their deals (those not cancelled: the counter settles an
     * application at once), from begin_date to end_date, each under its date.
     */
    private static Answer history(GatewayRequest request, Table entrusts, boolean deals) {
        String begin = request.get("begin_date");
        String end = request.get("end_date");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> entrust : entrusts.where("fund_account", request.fundAccount())) {
            String date = entrust.get("entrust_date");
            if (TradeArea.between(date, begin, end)
                    && !(deals && STATUS_CANCELLED.equals(entrust.get("entrust_status")))) {
                Map<String, String> row = new LinkedHashMap<>(entrust);
                row.put("date", date);
                row.put("business_balance", entrust.get("balance"));
                row.put("business_amount", entrust.get("amount"));
                rows.add(row);
            }
        }
        request.query(true);
        return Answer.list(request, deals ? DEAL_TITLES : APPLY_TITLES, rows);
    }

    /** 7418: the client's (TA) account opened at a fund company, into clients/fund_ta_accounts. */
    private static Answer openTa(StandInData data, GatewayRequest request) {
        Map<String, String> company = data.table("market/fund_companies").first("fund_company", request.get("fund_company"));
        if (company == null) {
            return Answer.error(request, "-66", "基金公司不存在");
        }
        String account = request.fundAccount();
        Table accounts = data.table("clients/fund_ta_accounts");
        synchronized (accounts) {
            for (Map<String, String> row : accounts.where("fund_account", account)) {
                if (company.get("fund_company").equals(row.get("fund_company"))) {
                    return Answer.error(request, "-67", "已在该基金公司开户");
                }
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("fund_account", account);
            row.put("fund_company", company.get("fund_company"));
            row.put("company_name", company.get("company_name"));
            row.put("secum_account", company.get("fund_company") + "A" + account);
            row.put("open_date", today());
            accounts.add(row);
        }
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("error_no", "0");
        answer.put("serial_no", nextNumber());
        return Answer.row(request, answer);
    }

    /**
     * 28901: an order of a Shanghai LOF (code type 0x1108 in market/securities), reported and kept
     * in clients/lof_entrusts with its money or shares frozen until the fund company confirms it.
     */
    private static Answer lofOrder(StandInData data, GatewayRequest request) {
        Map<String, String> security = data.table("market/securities").first("code", request.get("stock_code"));
        if (security == null || Integer.decode(security.get("code_type")) != 0x1108) {
            return Answer.error(request, "-95", "不是上证LOF基金");
        }
        String prop = request.get("entrust_prop");
        int kind = LOF_PROPS.indexOf(prop);
        BigDecimal amount = number(request.get("entrust_amount"));
        BigDecimal price = number(request.get("entrust_price"));
        if (kind < 0 || amount == null || amount.signum() <= 0) {
            return Answer.error(request, "-96", "委托数量不正确");
        }
        BigDecimal balance = price == null ? BigDecimal.ZERO : amount.multiply(price).setScale(2, RoundingMode.HALF_UP);
        String account = request.fundAccount();
        Map<String, String> order = new LinkedHashMap<>();
        order.put("fund_account", account);
        order.put("entrust_no", nextNumber());
        order.put("entrust_date", today());
        order.put("entrust_time", new SimpleDateFormat("HHmmss").format(new Date()));
        order.put("exchange_type", security.get("exchange_type"));
        order.put("stock_account", request.get("stock_account"));
        order.put("stock_code", security.get("code"));
        order.put("stock_name", security.get("name"));
        order.put("entrust_prop", prop);
        order.put("bs_name", LOF_NAMES[kind]);
        order.put("entrust_amount", amount.toPlainString());
        order.put("entrust_price", price == null ? "0" : price.toPlainString());
        order.put("entrust_balance", balance.toPlainString());
        order.put("entrust_status", STATUS_REPORTED);
        order.put("status_name", "已报");
        synchronized (data.table("clients/lof_entrusts")) {
            if (LOF_MONEY.contains(prop)) {
                Map<String, String> money = money(data, account, MONEY_YUAN);
                if (money == null || number(money.get("enable_balance")).compareTo(balance) < 0) {
                    return Answer.error(request, "-59", "可用资金不足");
                }
            } else {
                Map<String, String> held = OtherMarketsArea.shares(data, account, security.get("code"));
                if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                    return Answer.error(request, "-97", "可用份额不足");
                }
            }
            lofFreeze(data, order, true);
            data.table("clients/lof_entrusts").add(order);
        }
        return Answer.row(request, entrustNo(order));
    }

    /** A LOF order's balance (subscription, purchase) or shares frozen, or let free again. */
    private static void lofFreeze(StandInData data, Map<String, String> order, boolean freeze) {
        boolean cash = LOF_MONEY.contains(order.get("entrust_prop"));
        BigDecimal amount = number(order.get(cash ? "entrust_balance" : "entrust_amount"));
        freeze(data, order.get("fund_account"), cash, order.get("stock_code"), freeze ? amount : amount.negate());
    }

    /**
     * 28414: the history benefit of the client's registered cash products, each day of the range
     * asked from the registration on and before today: the shares held (the stand-in keeps no
     * past holdings, so today's) times the fund's income per 10000 shares (products/funds).
     */
    private static Answer cashIncome(StandInData data, GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        String account = request.fundAccount();
        for (Map<String, String> registered : data.table("clients/cash_registrations").where("fund_account", account)) {
            Map<String, String> fund = data.table("products/funds").first("fund_code", registered.get("fund_code"));
            Map<String, String> held = fund == null ? null : shareRow(data.table("clients/fund_shares"), account, fund, false);
            BigDecimal rate = fund == null ? null : number(fund.get("income_per_10k"));
            if (held == null || rate == null) {
                continue;
            }
            BigDecimal income = number(held.get("current_share")).multiply(rate).divide(new BigDecimal(10000), 2, RoundingMode.HALF_UP);
            Calendar day = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            for (day.add(Calendar.DATE, -1); ; day.add(Calendar.DATE, -1)) {
                String date = format.format(day.getTime());
                if (date.compareTo(request.get("begin_date")) < 0 || date.compareTo(registered.get("register_date")) < 0) {
                    break;
                }
                if (date.compareTo(request.get("end_date")) <= 0) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("fund_code", fund.get("fund_code"));
                    row.put("fund_name", fund.get("fund_name"));
                    row.put("income_balance", income.toPlainString());
                    row.put("current_share", held.get("current_share"));
                    row.put("income_per_10k", fund.get("income_per_10k"));
                    row.put("date", date);
                    rows.add(row);
                }
            }
        }
        request.query(true);
        return Answer.list(request, INCOME_TITLES, rows);
    }

    /**
     * 9835 a cross-market ETF's cash subscription (entrust_amount yuan, frozen) and 9837 its
     * subscription with a component's shares (entrust_amount shares of component_code, frozen),
     * kept in clients/etf_offline_entrusts.
     */
    private static Answer etfOffline(StandInData data, GatewayRequest request, boolean cash) {
        Map<String, String> etf = data.table("products/etfs").first("stock_code", request.get("stock_code"));
        Map<String, String> security = data.table("market/securities").first("code", request.get("stock_code"));
        if (etf == null || security == null) {
            return Answer.error(request, "-91", "不是可认购的ETF");
        }
        BigDecimal amount = number(request.get("entrust_amount"));
        if (amount == null || amount.signum() <= 0) {
            return Answer.error(request, "-93", cash ? "认购金额不正确" : "换购数量不正确");
        }
        String account = request.fundAccount();
        Map<String, String> order = new LinkedHashMap<>();
        order.put("fund_account", account);
        order.put("entrust_no", nextNumber());
        order.put("entrust_date", today());
        order.put("entrust_time", new SimpleDateFormat("HHmmss").format(new Date()));
        order.put("kind", cash ? "cash" : "shares");
        order.put("exchange_type", etf.get("exchange_type"));
        order.put("stock_account", request.get("stock_account"));
        order.put("stock_code", etf.get("stock_code"));
        order.put("stock_name", security.get("name"));
        order.put("etfcode_type", request.get("etfcode_type"));
        order.put("component_code", cash ? "" : request.get("component_code"));
        order.put("component_stock_account", cash ? "" : request.get("component_stock_account"));
        order.put("bs_name", cash ? "现金认购" : "股份换购");
        order.put("entrust_amount", cash ? amount.setScale(2, RoundingMode.HALF_UP).toPlainString() : amount.toBigInteger().toString());
        order.put("entrust_status", STATUS_REPORTED);
        order.put("status_name", "已报");
        order.put("cancel_flag", "1");
        synchronized (data.table("clients/etf_offline_entrusts")) {
            if (cash) {
                Map<String, String> money = money(data, account, MONEY_YUAN);
                if (money == null || number(money.get("enable_balance")).compareTo(amount) < 0) {
                    return Answer.error(request, "-59", "可用资金不足");
                }
            } else {
                Map<String, String> held = OtherMarketsArea.shares(data, account, order.get("component_code"));
                if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                    return Answer.error(request, "-97", "可用股份不足");
                }
            }
            freeze(data, account, cash, order.get("component_code"), amount);
            data.table("clients/etf_offline_entrusts").add(order);
        }
        return Answer.row(request, entrustNo(order));
    }

    /** 28430 (cash) and 28431 (shares): a subscription withdrawn in part or whole, what is withdrawn set free. */
    private static Answer etfOfflineWithdraw(StandInData data, GatewayRequest request, boolean cash) {
        Table orders = data.table("clients/etf_offline_entrusts");
        synchronized (orders) {
            Map<String, String> order = null;
            for (Map<String, String> row : orders.where("entrust_no", request.get("entrust_no"))) {
                order = request.fundAccount().equals(row.get("fund_account")) && (cash ? "cash" : "shares").equals(row.get("kind")) ? row : order;
            }
            if (order == null) {
                return Answer.error(request, "-54", "委托不存在");
            }
            if (!STATUS_REPORTED.equals(order.get("entrust_status"))) {
                return Answer.error(request, "-55", "该委托不能撤单");
            }
            BigDecimal amount = number(request.get("entrust_amount"));
            BigDecimal left = number(order.get("entrust_amount"));
            if (amount == null || amount.signum() <= 0 || amount.compareTo(left) > 0) {
                return Answer.error(request, "-98", "撤单数量有误");
            }
            freeze(data, order.get("fund_account"), cash, order.get("component_code"), amount.negate());
            left = left.subtract(amount);
            order.put("entrust_amount", cash ? left.setScale(2, RoundingMode.HALF_UP).toPlainString() : left.toBigInteger().toString());
            if (left.signum() == 0) {
                order.put("entrust_status", STATUS_CANCELLED);
                order.put("status_name", "已撤");
                order.put("cancel_flag", "0");
            }
            return Answer.row(request, entrustNo(order));
        }
    }

    /** The account's money (cash) or its shares of a code frozen by the amount (set free when negative): a LOF order's, a cross-market ETF subscription's, a money ETF order's. */
    private static void freeze(StandInData data, String account, boolean cash, String code, BigDecimal amount) {
        if (cash) {
            synchronized (data.table("clients/funds")) {
                Map<String, String> money = money(data, account, MONEY_YUAN);
                add(money, "enable_balance", amount.negate());
                add(money, "fetch_balance", amount.negate());
                add(money, "frozen_balance", amount);
            }
        } else {
            synchronized (data.table("clients/holdings")) {
                Map<String, String> held = OtherMarketsArea.shares(data, account, code);
                held.put("enable_amount", number(held.get("enable_amount")).subtract(amount).toBigInteger().toString());
            }
        }
    }

    /** A subscription (flag 1, in the issuing period) or purchase (flag 0) of a balance in yuan. */
    private static Answer apply(StandInData data, GatewayRequest request, String flag, String name) {
        Map<String, String> fund = data.table("products/funds").first("fund_code", request.get("fund_code"));
        if (fund == null) {
            return Answer.error(request, "-51", "基金代码不存在");
        }
        boolean issuing = "1".equals(fund.get("fund_status"));
        if (issuing != "1".equals(flag)) {
            return Answer.error(request, "-56", issuing ? "基金处于募集期，只能认购" : "基金不在募集期，不能认购");
        }
        BigDecimal balance = number(request.get("balance"));
        if (balance == null || balance.signum() <= 0) {
            return Answer.error(request, "-57", "申请金额不正确");
        }
        if (balance.compareTo(number(fund.get("person_invest"))) < 0) {
            return Answer.error(request, "-58", "申请金额低于最低投资额" + fund.get("person_invest") + "元");
        }
        String account = request.fundAccount();
        Map<String, String> money = money(data, account, MONEY_YUAN);
        Table shares = data.table("clients/fund_shares");
        synchronized (shares) {
            synchronized (data.table("clients/funds")) {
                if (money == null || number(money.get("enable_balance")).compareTo(balance) < 0) {
                    return Answer.error(request, "-59", "可用资金不足");
                }
                add(money, "current_balance", balance.negate());
                add(money, "enable_balance", balance.negate());
                add(money, "fetch_balance", balance.negate());
            }
            BigDecimal amount = balance.divide(number(fund.get("nav")), 2, RoundingMode.DOWN);
            Map<String, String> held = shareRow(shares, account, fund, true);
            add(held, "current_share", amount);
            add(held, "enable_shares", amount);
            return Answer.row(request, entrustNo(data.table("clients/fund_entrusts").add(entrust(account, fund, flag, name, balance, amount))));
        }
    }

    private static Map<String, String> entrust(String account, Map<String, String> fund, String flag, String name,
            BigDecimal balance, BigDecimal amount) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", account);
        row.put("entrust_no", nextNumber());
        row.put("entrust_date", today());
        row.put("entrust_time", new SimpleDateFormat("HHmmss").format(new Date()));
        row.put("fund_company", fund.get("fund_company"));
        row.put("fund_code", fund.get("fund_code"));
        row.put("fund_name", fund.get("fund_name"));
        row.put("business_flag", flag);
        row.put("business_name", name);
        row.put("balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
        row.put("amount", amount.toPlainString());
        row.put("nav", fund.get("nav"));
        row.put("entrust_status", STATUS_REPORTED);
        row.put("status_name", "已报");
        return row;
    }

    private static Map<String, String> entrustNo(Map<String, String> entrust) {
        return TradeArea.entrustNo(entrust.get("entrust_no"));
    }

    private static Map<String, String> shareRow(Table shares, String account, Map<String, String> fund, boolean create) {
        for (Map<String, String> row : shares.where("fund_account", account)) {
            if (fund.get("fund_code").equals(row.get("fund_code"))) {
                return row;
            }
        }
        if (!create) {
            return null;
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", account);
        row.put("fund_company", fund.get("fund_company"));
        row.put("fund_code", fund.get("fund_code"));
        row.put("current_share", "0.00");
        row.put("enable_shares", "0.00");
        return shares.add(row);
    }

    // ---------------------------------------------------------------- shared by this part's areas


    private static int lastNumber = 500000;

    /** A new entrust or serial number of this part's counters, unique in the run. */
    static synchronized String nextNumber() {
        return String.valueOf(++lastNumber);
    }

    /** Today as the counter writes dates (yyyyMMdd). */
    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** The client row (clients/clients) of a fund account, null if none. */
    static Map<String, String> client(StandInData data, String fundAccount) {
        return data.table("clients/clients").first("fund_account", fundAccount);
    }

    /** The client's money row (clients/funds) in a currency, null if none. */
    static Map<String, String> money(StandInData data, String fundAccount, String moneyType) {
        for (Map<String, String> row : data.table("clients/funds").where("fund_account", fundAccount)) {
            if (moneyType.equals(row.get("money_type"))) {
                return row;
            }
        }
        return null;
    }

    /** A decimal field, null when it is not a number. */
    static BigDecimal number(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Adds a delta to a decimal field of a row, keeping two places. */
    static void add(Map<String, String> row, String column, BigDecimal delta) {
        BigDecimal value = number(row.get(column));
        row.put(column, (value == null ? BigDecimal.ZERO : value).add(delta).setScale(2, RoundingMode.HALF_UP).toPlainString());
    }
}
