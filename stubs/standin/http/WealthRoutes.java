/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: wealth (api/financial/...): the wealth login, products and their agreements, suitability, cash-management signing, buying, redeeming and reserved amounts, my holdings, the risk questionnaires, open funds with their orders, and the plain pages (agreements, product details, fund pledge) that call the app's bridge. Data: stubs/data/wealth/*.csv; the client's money and risk level are the trade counter's (clients/funds.csv, clients/clients.csv). */
package standin.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import standin.data.StandInData;
import standin.data.Table;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class WealthRoutes implements HttpArea {

    /** The refusal the screens answer with the risk-questionnaire prompt. */
    static final String ASSESS_FIRST = "根据最新《证券期货投资者适当性管理办法》，请在\"业务办理\"中选择\"风险测评\"，测评完成后再继续购买。";

    private static final String API = "api/financial/";

    @Override
    public void register(Routes routes, final StandInData data) {
        final Wealth w = new Wealth(data);
        routes.on(API + "login", w::login);
        routes.on(API + "login/unbind", w::unbind);
        routes.on(API + "riskLevelMap", call -> HttpReply.standard(w.riskMap()));
        routes.on(API + "products/index", w::home);
        routes.on(API + "products/worthy", w::worthy);
        routes.on(API + "prodinfo", w::productInfo);
        routes.on(API + "eligible/check", w::eligibleCheck);
        routes.on(API + "eligible/mark", w::eligibleMark);
        routes.on(API + "openta", w::openTa);
        routes.on(API + "econtract/sign", w::eContract);
        routes.on(API + "cash/signinfo", w::signInfo);
        routes.on(API + "cash/sign", w::sign);
        routes.on(API + "cash/cancelSign", w::cancelSign);
        routes.on(API + "cash/redeeminfo", w::redeemInfo);
        routes.on(API + "cash/redeem", call -> w.redeem(call, false));
        routes.on(API + "cash/fastRedeemInfo", w::fastRedeemInfo);
        routes.on(API + "cash/fastRedeem", call -> w.redeem(call, true));
        routes.on(API + "cash/signFastRedeemAgreement", w::signFastAgreement);
        routes.on(API + "cash/remaininfo", w::remainInfo);
        routes.on(API + "cash/setremain", w::setRemain);
        routes.on(API + "products/minev3", w::mine);
        routes.on(API + "products/hasExchangeFund", w::hasExchangeFund);
        routes.on(API + "bjhg/share", w::repoShare);
        routes.on(API + "bank/survey", call -> HttpReply.standard(w.questions("bank")));
        routes.on(API + "bank/survey/commit", w::bankSurveyCommit);
        routes.on(API + "fund/survey", call -> HttpReply.standard(w.questions("fund")));
        routes.on(API + "fund/commitSurvey", w::fundSurveyCommit);
        routes.on(API + "fund/entrust/list", w::entrustList);
        routes.on(API + "fund/entrust/withdraw", w::entrustWithdraw);
        routes.on(API + "fund/preDetail", w::fundPreDetail);
        routes.on(API + "fund/buyInfo", w::fundBuyInfo);
        routes.on(API + "fund/openTa", w::fundOpenTa);
        routes.on(API + "fund/buy", w::fundBuy);
        routes.on(API + "fund/listV2", w::fundList);
        routes.on(API + "fund/ad", w::fundAd);
        routes.on(API + "fund/prePosition", w::prePosition);
        routes.on(API + "fund/redeemInfo", w::fundRedeemInfo);
        routes.on(API + "fund/redeem", w::fundRedeem);
        routes.on(API + "autoFund/preDetail", w::autoFundPreDetail);
        routes.on(API + "page/*", w::page);
    }

    /** The wealth back end over one start's data. */
    static class Wealth {

        private final StandInData data;

        Wealth(StandInData data) {
            this.data = data;
        }

        private Table table(String name) {
            return data.table("wealth/" + name);
        }

        // ---- sessions

        /** The fund account of the call's token, null when the token is unknown. */
        String account(HttpCall call) {
            Map<String, String> session = table("sessions").first("token", call.header("token"));
            return session == null ? null : session.get("fund_account");
        }

        static HttpReply notLoggedIn() {
            return HttpReply.error(401, "登录已失效，请重新登录");
        }

        HttpReply login(HttpCall call) {
            Map<String, String> client = data.table("clients/clients").first("fund_account", call.get("userName").trim());
            if (client == null || !client.get("password").equals(call.get("password"))) {
                return HttpReply.error(500, "账号或密码错误");
            }
            Map<String, String> session = new LinkedHashMap<>();
            session.put("token", UUID.randomUUID().toString().replace("-", ""));
            session.put("fund_account", client.get("fund_account"));
            session.put("crm_auth", UUID.randomUUID().toString().replace("-", ""));
            table("sessions").add(session);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("token", session.get("token"));
            info.put("crmAuth", session.get("crm_auth"));
            info.put("account", client.get("fund_account"));
            return HttpReply.standard(info);
        }

        HttpReply unbind(HttpCall call) {
            Table sessions = table("sessions");
            synchronized (sessions) {
                sessions.rows().removeIf(row -> row.get("fund_account").equals(call.get("userName")));
            }
            return HttpReply.standard("");
        }

        // ---- risk levels

        Map<String, String> client(String account) {
            return account == null ? null : data.table("clients/clients").first("fund_account", account);
        }

        /** The client's risk level, 0 when never assessed. */
        int riskLevel(String account) {
            Map<String, String> client = client(account);
            return client == null ? 0 : toInt(client.get("corp_risk_level"));
        }

        Map<String, Object> riskMap() {
            List<Map<String, Object>> corp = new ArrayList<>();
            List<Map<String, Object>> prod = new ArrayList<>();
            for (Map<String, String> level : table("risk_levels").rows()) {
                corp.add(map("desc", level.get("corp_name"), "level", toInt(level.get("level"))));
                prod.add(map("desc", level.get("prod_desc"), "level", toInt(level.get("level"))));
            }
            return map("corpRiskLevel", corp, "prodRiskLevel", prod);
        }

        // ---- products

        Map<String, String> product(String code) {
            return code == null ? null : table("products").first("product_code", code);
        }

        Map<String, String> holding(String account, String code) {
            Table holdings = table("holdings");
            synchronized (holdings) {
                for (Map<String, String> row : holdings.rows()) {
                    if (row.get("fund_account").equals(account) && row.get("product_code").equals(code)) {
                        return row;
                    }
                }
            }
            return null;
        }

        boolean signed(Map<String, String> holding) {
            return holding != null && "1".equals(holding.get("status"));
        }

        HttpReply home(HttpCall call) {
            Map<String, Object> home = new LinkedHashMap<>();
            List<Object> notices = new ArrayList<>();
            for (String list : new String[] {"lunbo", "navigator", "huoqi", "dingqi", "jijin", "bottom"}) {
                List<Object> ads = new ArrayList<>();
                for (Map<String, String> ad : table("ads").where("list", list)) {
                    ads.add(map("imgUrl", ad.get("img_url"), "title", ad.get("title"), "url", ad.get("url")));
                }
                home.put(list + "AdList", ads);
            }
            for (Map<String, String> notice : table("ads").where("list", "notice")) {
                notices.add(map("title", notice.get("title"), "content", notice.get("content"),
                        "publishDate", toLong(notice.get("publish_date"))));
            }
            home.put("noticeList", notices);
            List<Object> huoqi = new ArrayList<>();
            List<Object> dingqi = new ArrayList<>();
            for (Map<String, String> p : table("products").rows()) {
                if ("huoqi".equals(p.get("section"))) {
                    huoqi.add(map("productCode", p.get("product_code"), "productName", p.get("product_name"),
                            "tag", p.get("tag"), "prodRiskLevel", toInt(p.get("prod_risk_level"))));
                } else {
                    dingqi.add(map("productCode", p.get("product_code"), "productName", p.get("product_name"),
                            "desc", p.get("description"), "expectRate", p.get("expect_rate"),
                            "expectRateDesc", p.get("expect_rate_desc"), "period", toInt(p.get("period")),
                            "startAmount", toDouble(p.get("start_amount")), "prodRiskLevel", toInt(p.get("prod_risk_level"))));
                }
            }
            home.put("huoqiDesc", "闲钱理财，随存随取");
            home.put("huoqiList", huoqi);
            home.put("dingqiDesc", "期限明确，收益稳健");
            home.put("dingqiList", dingqi);
            home.put("jijinDesc", "精选基金");
            List<Object> jijin = new ArrayList<>();
            List<Object> cn = new ArrayList<>();
            List<Object> cy = new ArrayList<>();
            for (Map<String, String> f : table("funds").rows()) {
                if ("jijin".equals(f.get("section"))) {
                    jijin.add(map("fundCode", f.get("fund_code"), "fundName", f.get("fund_name"), "fundType", f.get("fund_type"),
                            "subEndDate", toLong(f.get("sub_end_date")), "prodRiskLevel", toInt(f.get("prod_risk_level"))));
                } else if ("cn".equals(f.get("section"))) {
                    cn.add(map("fundCode", f.get("fund_code"), "fundName", f.get("fund_name"), "fundType", toInt(f.get("fund_type_no")),
                            "subEnd", toLong(f.get("sub_end_date")), "riskLevel", toInt(f.get("prod_risk_level"))));
                } else {
                    cy.add(map("fundCode", f.get("fund_code"), "fundName", f.get("fund_name"), "fundType", f.get("fund_type"),
                            "fundShortDesc", f.get("short_desc"), "nav", toDouble(f.get("nav")),
                            "prodRiskLevel", toInt(f.get("prod_risk_level"))));
                }
            }
            home.put("jijinList", jijin);
            home.put("cnJijinList", cn);
            home.put("cyJijinList", cy);
            return HttpReply.standard(home);
        }

        /** The fixed-term products, as the recommended list reads them. */
        HttpReply worthy(HttpCall call) {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> p : table("products").where("section", "dingqi")) {
                double quota = toDouble(p.get("quota"));
                double remain = quota - toDouble(p.get("sold"));
                String status = p.get("status");
                if (quota > 0 && remain <= 0) {
                    status = "1".equals(status) ? "3" : "4";
                }
                Map<String, Object> item = map("productCode", p.get("product_code"), "productType", p.get("product_type"),
                        "productName", p.get("product_name"), "expectRateNum", p.get("expect_rate").replace("%", ""),
                        "explain", p.get("description"), "expectRate", p.get("expect_rate"),
                        "expectRateDesc", p.get("expect_rate_desc"), "secondValue", p.get("period") + "天",
                        "sceondDesc", "产品期限", "startAmount", p.get("start_amount"), "startDesc", "起购金额(元)",
                        "status", status, "detailUrl", pageUrl(call, "product?productCode=" + p.get("product_code")),
                        "remainAmount", money(Math.max(0, remain)), "soldShare", money(toDouble(p.get("sold"))),
                        "projectDuration", p.get("period"), "projectPeriod", p.get("period") + "天",
                        "prodRiskLevel", toInt(p.get("prod_risk_level")));
                list.add(item);
            }
            return HttpReply.standard(list);
        }

        List<Object> agreements(HttpCall call, String code, String kind) {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> a : table("agreements").where("product_code", code)) {
                if (a.get("kind").equals(kind)) {
                    list.add(map("name", a.get("name"), "url",
                            pageUrl(call, "agreement?productCode=" + code + "&kind=" + kind + "&no=" + a.get("no"))));
                }
            }
            return list;
        }

        HttpReply productInfo(HttpCall call) {
            Map<String, String> p = product(call.get("productCode"));
            if (p == null) {
                return HttpReply.error(404, "产品不存在");
            }
            String account = account(call);
            Map<String, String> holding = account == null ? null : holding(account, p.get("product_code"));
            boolean soldOut = toDouble(p.get("quota")) > 0 && toDouble(p.get("sold")) >= toDouble(p.get("quota"));
            Map<String, Object> detail = map("productName", p.get("product_name"), "hasBuy", signed(holding),
                    "hasShares", holding != null && toDouble(holding.get("amount")) > 0,
                    "open", Boolean.parseBoolean(p.get("open")), "nextOpenDate", p.get("next_open_date"),
                    "canPreBuy", false, "soldOut", soldOut,
                    "detailUrl", pageUrl(call, "product"), "productType", toInt(p.get("product_type")),
                    "ended", Boolean.parseBoolean(p.get("ended")),
                    "readAccordList", agreements(call, p.get("product_code"), "read"),
                    "signAccordList", agreements(call, p.get("product_code"), "sign"));
            return HttpReply.standard(detail);
        }

        // ---- suitability

        HttpReply eligibleCheck(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Map<String, String> p = product(call.get("code"));
            if (p == null) {
                p = fundAsProduct(call.get("code"));
            }
            if (p == null) {
                return HttpReply.error(404, "产品不存在");
            }
            int mine = riskLevel(account);
            if (mine <= 0) {
                return HttpReply.error(500, ASSESS_FIRST);
            }
            int level = toInt(p.get("prod_risk_level"));
            boolean riskMatch = mine >= level;
            Map<String, String> batch = new LinkedHashMap<>();
            batch.put("batch_no", "B" + System.nanoTime());
            batch.put("fund_account", account);
            batch.put("product_code", p.get("product_code"));
            batch.put("risk_match", String.valueOf(riskMatch));
            batch.put("marked", "false");
            table("eligibility").add(batch);
            List<Map<String, String>> levels = table("risk_levels").rows();
            String mineName = levels.get(Math.min(mine, levels.size()) - 1).get("corp_name");
            String prodDesc = levels.get(Math.min(level, levels.size()) - 1).get("prod_desc");
            List<Object> contracts = new ArrayList<>();
            contracts.add(map("title", riskMatch ? "适当性匹配意见" : "风险不匹配警示",
                    "content", "您的风险承受能力为" + mineName + "，本产品风险等级为" + prodDesc
                            + (riskMatch ? "，二者相匹配。" : "，本产品风险高于您的风险承受能力，请审慎决定是否购买。")));
            contracts.add(map("title", "投资期限与品种", "content", "2".equals(p.get("product_type")) ? "本产品为开放式基金，品种为" + p.get("description") + "。"
                    : "本产品期限" + p.get("period") + "天，品种为" + ("1".equals(p.get("product_type")) ? "现金管理" : "固定期限") + "理财。"));
            return HttpReply.standard(map("isTermMatch", true, "isMatch", riskMatch, "instrBatchNo", batch.get("batch_no"),
                    "contractList", contracts, "isRiskMatch", riskMatch, "isInvestKindMatch", true));
        }

        HttpReply eligibleMark(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Map<String, String> batch = table("eligibility").first("batch_no", call.get("instrBatchNo"));
            if (batch == null || !account.equals(batch.get("fund_account"))) {
                return HttpReply.error(500, "适当性确认批次不存在");
            }
            synchronized (table("eligibility")) {
                batch.put("marked", "true");
            }
            return HttpReply.standard("");
        }

        boolean hasTa(String account, String taCode) {
            for (Map<String, String> ta : table("ta_accounts").where("fund_account", account)) {
                if (ta.get("ta_code").equals(taCode)) {
                    return true;
                }
            }
            return false;
        }

        boolean hasEContract(String account, String code) {
            for (Map<String, String> c : table("econtracts").where("fund_account", account)) {
                if (c.get("product_code").equals(code)) {
                    return true;
                }
            }
            return false;
        }

        HttpReply openTa(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Map<String, String> p = product(call.get("productCode"));
            if (p == null) {
                return HttpReply.error(404, "产品不存在");
            }
            if (!hasTa(account, p.get("ta_code"))) {
                Map<String, String> ta = new LinkedHashMap<>();
                ta.put("fund_account", account);
                ta.put("ta_code", p.get("ta_code"));
                ta.put("ta_name", p.get("ta_name"));
                table("ta_accounts").add(ta);
            }
            return HttpReply.standard("");
        }

        HttpReply eContract(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Map<String, String> p = product(call.get("productCode"));
            if (p == null) {
                return HttpReply.error(404, "产品不存在");
            }
            if (!hasEContract(account, p.get("product_code"))) {
                Map<String, String> c = new LinkedHashMap<>();
                c.put("fund_account", account);
                c.put("product_code", p.get("product_code"));
                c.put("sign_time", now("yyyy-MM-dd HH:mm:ss"));
                table("econtracts").add(c);
            }
            return HttpReply.standard("");
        }

        // ---- cash management

        /** The client's available money in yuan. */
        Map<String, String> cash(String account) {
            for (Map<String, String> row : data.table("clients/funds").where("fund_account", account)) {
                if ("0".equals(row.get("money_type"))) {
                    return row;
                }
            }
            return null;
        }

        double available(String account) {
            Map<String, String> row = cash(account);
            return row == null ? 0 : toDouble(row.get("enable_balance"));
        }

        /** Moves money between the client's account and a product: a positive delta leaves the account. */
        void moveMoney(String account, double delta) {
            Table funds = data.table("clients/funds");
            synchronized (funds) {
                Map<String, String> row = cash(account);
                for (String column : new String[] {"current_balance", "enable_balance", "fetch_balance"}) {
                    row.put(column, money(toDouble(row.get(column)) - delta));
                }
            }
        }

        HttpReply signInfo(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Map<String, String> p = product(call.get("productCode"));
            if (p == null) {
                return HttpReply.error(404, "产品不存在");
            }
            String code = p.get("product_code");
            Map<String, String> holding = holding(account, code);
            boolean signedOther = false;
            for (Map<String, String> other : table("holdings").where("fund_account", account)) {
                Map<String, String> op = product(other.get("product_code"));
                signedOther |= !other.get("product_code").equals(code) && signed(other) && op != null
                        && "1".equals(op.get("product_type")) && "1".equals(p.get("product_type"));
            }
            int level = toInt(p.get("prod_risk_level"));
            int mine = riskLevel(account);
            List<Object> actions = new ArrayList<>();
            actions.add(map("code", "1", "name", "到期兑付至资金账户"));
            actions.add(map("code", "2", "name", "到期自动续期"));
            Map<String, Object> info = map("hasSignOther", signedOther, "productName", p.get("product_name"),
                    "productDesc", p.get("description"), "status", signed(holding) ? 1 : 0,
                    "productComment", p.get("comment"),
                    "remainAmount", holding == null ? "" : holding.get("remain_amount"),
                    "readAccordList", agreements(call, code, "read"), "signAccordList", agreements(call, code, "sign"),
                    "taAccordList", agreements(call, code, "ta"),
                    "needEContract", !agreements(call, code, "econtract").isEmpty() && !hasEContract(account, code),
                    "eleContractUrl", agreementUrl(call, code, "econtract"),
                    "hasOpenTa", hasTa(account, p.get("ta_code")), "taName", p.get("ta_name"),
                    "firstStartAmount", p.get("start_amount"), "addStartAmount", p.get("add_amount"),
                    "availableAmount", money(available(account)), "eligibleRisk", mine >= level,
                    "riskReadAccordList", new ArrayList<>(), "riskSignAccordList", new ArrayList<>(),
                    "firstBuy", holding == null || toDouble(holding.get("amount")) <= 0,
                    "riskText", "本产品风险等级为" + table("risk_levels").rows().get(level - 1).get("prod_desc"),
                    "dueExpectActions", actions, "confirmRemark", "请确认购买信息",
                    "productLogo", pageUrl(call, "logo"), "openTaWay", 1, "riskBuyWay", mine >= level ? 0 : 2,
                    "openTaText", "购买" + p.get("product_name") + "需开立" + p.get("ta_name") + "账户，是否开户并继续？");
            return HttpReply.standard(info);
        }

        /** Signs (cash management: the amount sent is the reserved amount, and the money above it moves in) or buys (fixed term) the amount; a first sign needs the registrar account, the e-contract and a client whose risk level covers the product's. */
        HttpReply sign(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Map<String, String> p = product(call.get("productCode"));
            if (p == null) {
                return HttpReply.error(404, "产品不存在");
            }
            String code = p.get("product_code");
            double amount = toDouble(call.get("amount").replace(",", ""));
            boolean cash = "1".equals(p.get("product_type"));
            double remain = amount;
            if (cash) {
                amount = available(account) - remain;
            }
            Map<String, String> holding = holding(account, code);
            boolean first = holding == null || toDouble(holding.get("amount")) <= 0;
            if (riskLevel(account) < toInt(p.get("prod_risk_level"))) {
                return HttpReply.error(500, ASSESS_FIRST);
            }
            if (!hasTa(account, p.get("ta_code"))) {
                return HttpReply.error(500, "请先开立" + p.get("ta_name") + "账户");
            }
            if (!agreements(call, code, "econtract").isEmpty() && !hasEContract(account, code)) {
                return HttpReply.error(500, "请先签署电子合同");
            }
            double least = toDouble(first ? p.get("start_amount") : p.get("add_amount"));
            if (amount <= 0 || amount < least) {
                return HttpReply.error(500, (first ? "首次购买金额不能低于" : "追加金额不能低于") + money(least) + "元");
            }
            if (amount > available(account)) {
                return HttpReply.error(500, "可用资金不足，当前可用" + money(available(account)) + "元");
            }
            double quota = toDouble(p.get("quota"));
            Table products = table("products");
            synchronized (products) {
                if (quota > 0 && toDouble(p.get("sold")) + amount > quota) {
                    return HttpReply.error(500, "产品剩余额度不足");
                }
                p.put("sold", money(toDouble(p.get("sold")) + amount));
            }
            moveMoney(account, amount);
            Table holdings = table("holdings");
            synchronized (holdings) {
                if (holding == null) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("fund_account", account);
                    row.put("product_code", code);
                    row.put("amount", "0");
                    row.put("remain_amount", "0.00");
                    row.put("income", "0.00");
                    row.put("yesterday_income", "0.00");
                    row.put("fast_agreement", "0");
                    holding = holdings.add(row);
                }
                holding.put("amount", money(toDouble(holding.get("amount")) + amount));
                if (cash) {
                    holding.put("remain_amount", money(remain));
                }
                holding.put("status", "1");
                holding.put("sign_time", now("yyyy-MM-dd HH:mm:ss"));
            }
            List<Object> steps = new ArrayList<>();
            steps.add(step("签约成功，" + money(amount) + "元已转入", 0, true));
            steps.add(step("开始计算收益", 1, false));
            steps.add(step("查看收益", 2, false));
            return HttpReply.standard(map("productName", p.get("product_name"), "steps", steps));
        }

        Map<String, Object> step(String text, int days, boolean complete) {
            Date day = new Date(System.currentTimeMillis() + days * 86400000L);
            return map("text", text, "week", new SimpleDateFormat("EEE", Locale.CHINA).format(day),
                    "time", new SimpleDateFormat("MM-dd", Locale.CHINA).format(day), "complete", complete);
        }

        /** Ends the contract: whatever is held goes back to the account. */
        HttpReply cancelSign(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Map<String, String> holding = holding(account, call.get("productCode"));
            if (!signed(holding)) {
                return HttpReply.error(500, "尚未签约该产品");
            }
            moveMoney(account, -toDouble(holding.get("amount")));
            synchronized (table("holdings")) {
                holding.put("amount", "0.00");
                holding.put("status", "3");
            }
            return HttpReply.standard("");
        }

        HttpReply redeemInfo(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Map<String, String> p = product(call.get("productCode"));
            Map<String, String> holding = holding(account, call.get("productCode"));
            if (p == null || holding == null) {
                return HttpReply.error(500, "没有可赎回的份额");
            }
            return HttpReply.standard(map("availableAmount", holding.get("amount"), "productName", p.get("product_name"),
                    "productLogo", pageUrl(call, "logo"), "productDesc", p.get("description"),
                    "cancelText", "全部赎回后可解除签约", "productComment", p.get("comment"),
                    "productLeastAmount", p.get("least_redeem")));
        }

        HttpReply fastRedeemInfo(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Map<String, String> holding = holding(account, call.get("productCode"));
            boolean supported = !agreements(call, call.get("productCode"), "fast").isEmpty();
            List<String> fast = new ArrayList<>();
            fast.add("快速赎回资金当日可用");
            List<String> normal = new ArrayList<>();
            normal.add("普通赎回资金下一交易日可用");
            return HttpReply.standard(map("supported", supported,
                    "hasSignAgreement", holding != null && "1".equals(holding.get("fast_agreement")),
                    "agreementUrl", agreementUrl(call, call.get("productCode"), "fast"), "totalAmountLimit", false,
                    "bankAccept", true, "fastRedeemTip", fast.get(0), "normalRedeemTip", normal.get(0),
                    "fastRedeemTipList", fast, "normalRedeemTipList", normal));
        }

        HttpReply signFastAgreement(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            synchronized (table("holdings")) {
                for (Map<String, String> holding : table("holdings").where("fund_account", account)) {
                    if (!agreements(call, holding.get("product_code"), "fast").isEmpty()) {
                        holding.put("fast_agreement", "1");
                    }
                }
            }
            return HttpReply.standard("");
        }

        HttpReply redeem(HttpCall call, boolean fast) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Map<String, String> p = product(call.get("productCode"));
            Map<String, String> holding = holding(account, call.get("productCode"));
            double amount = toDouble(call.get("amount").replace(",", ""));
            if (p == null || !signed(holding)) {
                return HttpReply.error(500, "没有可赎回的份额");
            }
            if (fast && !"1".equals(holding.get("fast_agreement"))) {
                return HttpReply.error(500, "请先签署快速赎回协议");
            }
            double held = toDouble(holding.get("amount"));
            if (amount <= 0 || amount > held) {
                return HttpReply.error(500, "赎回金额超过可赎回金额" + money(held) + "元");
            }
            if (amount < held && amount < toDouble(p.get("least_redeem"))) {
                return HttpReply.error(500, "赎回金额不能低于" + p.get("least_redeem") + "元");
            }
            synchronized (table("holdings")) {
                holding.put("amount", money(held - amount));
            }
            moveMoney(account, -amount);
            return HttpReply.standard("");
        }

        HttpReply remainInfo(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Map<String, String> p = product(call.get("productCode"));
            if (p == null) {
                return HttpReply.error(404, "产品不存在");
            }
            String code = p.get("product_code");
            Map<String, String> holding = holding(account, code);
            return HttpReply.standard(map("remainAmount", holding == null ? "0.00" : holding.get("remain_amount"),
                    "productName", p.get("product_name"), "productLogo", pageUrl(call, "logo"),
                    "productDesc", p.get("description"), "productComment", p.get("comment"),
                    "signAccordList", agreements(call, code, "sign"), "readAccordList", agreements(call, code, "read"),
                    "taAccordList", agreements(call, code, "ta"), "status", signed(holding) ? 1 : 0));
        }

        HttpReply setRemain(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Map<String, String> holding = holding(account, call.get("productCode"));
            if (!signed(holding)) {
                return HttpReply.error(500, "尚未签约该产品");
            }
            String amount = call.get("amount").replace(",", "").trim();
            if (amount.isEmpty() || toDouble(amount) < 0 || !amount.matches("[0-9.]+")) {
                return HttpReply.error(500, "请输入正确的保留金额");
            }
            synchronized (table("holdings")) {
                holding.put("remain_amount", money(toDouble(amount)));
            }
            return HttpReply.standard("");
        }

        // ---- my holdings

        HttpReply mine(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            double current = 0;
            double fixed = 0;
            double income = 0;
            double yesterday = 0;
            Map<String, Object> jxb = null;
            List<Object> terms = new ArrayList<>();
            for (Map<String, String> h : table("holdings").where("fund_account", account)) {
                Map<String, String> p = product(h.get("product_code"));
                double amount = toDouble(h.get("amount"));
                income += toDouble(h.get("income"));
                yesterday += toDouble(h.get("yesterday_income"));
                if ("1".equals(p.get("product_type"))) {
                    if (signed(h) && jxb == null) {
                        current += amount;
                        jxb = map("type", 1, "productCode", p.get("product_code"), "productName", p.get("product_name"),
                                "status", 1, "yesterdayIncome", h.get("yesterday_income"),
                                "cumulateIncome", h.get("income"), "totalAmount", money(amount),
                                "nextDivideDay", "下一交易日", "remark", "保留金额" + h.get("remain_amount") + "元",
                                "detailUrl", pageUrl(call, "product?productCode=" + p.get("product_code")));
                    }
                } else if (amount > 0) {
                    fixed += amount;
                    double rate = toDouble(p.get("expect_rate").replace("%", "")) / 100;
                    terms.add(map("type", 3, "productCode", p.get("product_code"), "productName", p.get("product_name"),
                            "myInvestDesc", "投资金额(元)", "myInvest", money(amount), "curExpectIncomeDesc", "预计收益(元)",
                            "curExpectIncome", money(amount * rate * toInt(p.get("period")) / 365),
                            "incomeRatioDesc", p.get("expect_rate_desc"), "incomeRatio", p.get("expect_rate"),
                            "toExpiryDay", toInt(p.get("period")) - (System.currentTimeMillis() - parse(h.get("sign_time"))) / 86400000L, "totalAmount", money(amount)));
                }
            }
            double funds = 0;
            List<Object> openFunds = new ArrayList<>();
            for (Map<String, String> h : table("fund_holdings").where("fund_account", account)) {
                Map<String, String> f = table("funds").first("fund_code", h.get("fund_code"));
                double value = toDouble(h.get("shares")) * toDouble(f.get("nav"));
                funds += value;
                openFunds.add(map("fundCode", f.get("fund_code"), "fundName", f.get("fund_name"), "fundStatus", "0",
                        "nav", toDouble(f.get("nav")), "navDate", toLong(f.get("nav_date")), "shares", toDouble(h.get("shares")),
                        "marketValue", round(value), "toConfirm", Boolean.parseBoolean(h.get("to_confirm")),
                        "autoFundFlag", toInt(f.get("auto_fund_flag")),
                        "autoFundUrl", "1".equals(f.get("auto_fund_flag")) ? pageUrl(call, "pledge?fundCode=" + f.get("fund_code")) : ""));
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("currentDate", System.currentTimeMillis());
            info.put("overview", map("cumulateIncome", money(income), "grossPosition", money(current + fixed + funds),
                    "yesterdayIncome", money(yesterday), "tradeDetailTitle", "交易明细",
                    "tradeDetailUrl", pageUrl(call, "product")));
            info.put("fixedView", map("allBalance", money(fixed), "allInvest", money(fixed), "allShared", money(fixed),
                    "floatIncome", "0.00", "list", terms, "hasProducts", terms.size()));
            // the app reads the cash-management view under fundExpertView
            info.put("fundExpertView", jxb == null ? map("status", 3) : jxb);
            info.put("openFundView", map("allMarketValue", round(funds), "openFundList", openFunds));
            return HttpReply.standard(info);
        }

        /** Whether the client holds an exchange-traded fund (market/securities kind fund) at the counter. */
        HttpReply hasExchangeFund(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            return HttpReply.standard(map("hasExchangeFund", holdsKind(account, "fund")));
        }

        /** Whether the quote-repurchase row shows: the client holds repo at the counter. */
        HttpReply repoShare(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            return HttpReply.standard(map("display", holdsKind(account, "repo") ? 1 : 0));
        }

        boolean holdsKind(String account, String kind) {
            for (Map<String, String> h : data.table("clients/holdings").where("fund_account", account)) {
                for (Map<String, String> s : data.table("market/securities").where("code", h.get("stock_code"))) {
                    if (kind.equals(s.get("kind")) && s.get("exchange_type").equals(h.get("exchange_type"))
                            && toDouble(h.get("current_amount")) > 0) {
                        return true;
                    }
                }
            }
            return false;
        }

        // ---- questionnaires

        List<Object> questions(String survey) {
            Map<String, Map<String, Object>> questions = new LinkedHashMap<>();
            for (Map<String, String> row : table("surveys").where("survey", survey)) {
                Map<String, Object> q = questions.get(row.get("question_id"));
                if (q == null) {
                    q = map("id", toInt(row.get("question_id")), "question", row.get("question"),
                            "multi", Boolean.parseBoolean(row.get("multi")), "options", new ArrayList<Object>());
                    questions.put(row.get("question_id"), q);
                }
                @SuppressWarnings("unchecked")
                List<Object> options = (List<Object>) q.get("options");
                options.add(map("id", toLong(row.get("option_id")), "content", row.get("option")));
            }
            return new ArrayList<Object>(questions.values());
        }

        /** The level the answers score, or an error text when they don't answer every question. */
        Object score(String survey, String answerJson) {
            Map<String, List<Integer>> answers;
            try {
                answers = new Gson().fromJson(answerJson, new TypeToken<Map<String, List<Integer>>>() {
                }.getType());
            } catch (RuntimeException e) {
                answers = null;
            }
            int total = 0;
            for (Object question : questions(survey)) {
                Object id = String.valueOf(((Map<?, ?>) question).get("id"));
                List<Integer> chosen = answers == null ? null : answers.get(id);
                if (chosen == null || chosen.isEmpty()) {
                    return "您还有题目未作答";
                }
                for (Integer option : chosen) {
                    boolean found = false;
                    for (Map<String, String> row : table("surveys").where("survey", survey)) {
                        if (row.get("question_id").equals(id) && toInt(row.get("option_id")) == option) {
                            total += toInt(row.get("score"));
                            found = true;
                        }
                    }
                    if (!found) {
                        return "答案不在选项之中";
                    }
                }
            }
            int level = 1;
            for (Map<String, String> row : table("risk_levels").rows()) {
                if (total >= toInt(row.get("min_score"))) {
                    level = Math.max(level, toInt(row.get("level")));
                }
            }
            return level;
        }

        List<Object> levelList() {
            List<Object> levels = new ArrayList<>();
            for (Map<String, String> row : table("risk_levels").rows()) {
                levels.add(map("level", toInt(row.get("level")), "name", row.get("corp_name")));
            }
            return levels;
        }

        String setClientLevel(String account, int level) {
            String name = table("risk_levels").rows().get(level - 1).get("corp_name");
            Table clients = data.table("clients/clients");
            synchronized (clients) {
                Map<String, String> client = client(account);
                client.put("corp_risk_level", String.valueOf(level));
                client.put("corp_risk_level_name", name);
            }
            return name;
        }

        HttpReply bankSurveyCommit(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Object scored = score("bank", call.get("answer"));
            if (scored instanceof String) {
                return HttpReply.error(500, (String) scored);
            }
            int level = (Integer) scored;
            String name = setClientLevel(account, level);
            Map<String, String> p = product(call.get("productCode"));
            boolean eligible = p == null || level >= toInt(p.get("prod_risk_level"));
            return HttpReply.standard(map("riskLevels", levelList(), "myLevel", level, "eligibleRisk", eligible,
                    "riskText", "您的风险承受能力为" + name + (eligible ? "" : "，低于本产品的风险等级")));
        }

        HttpReply fundSurveyCommit(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Object scored = score("fund", call.get("answer"));
            if (scored instanceof String) {
                return HttpReply.error(500, (String) scored);
            }
            int level = (Integer) scored;
            String name = setClientLevel(account, level);
            int fundLevel = call.getInt("fundRiskLevel", 0);
            return HttpReply.standard(map("riskLevelList", levelList(), "myLevel", level, "fundLevel", fundLevel,
                    "isRiskMatch", level >= fundLevel, "riskText", "您的风险承受能力为" + name));
        }

        // ---- open funds

        HttpReply entrustList(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            String fundCode = call.get("fundCode");
            String start = call.get("start");
            String end = call.get("end");
            if (!start.matches("\\d{8}") || !end.matches("\\d{8}") || start.compareTo(end) > 0) {
                return HttpReply.error(500, "请选择正确的起止日期");
            }
            Map<String, String> fund = table("funds").first("fund_code", fundCode);
            List<Object> list = new ArrayList<>();
            for (Map<String, String> e : Table.sorted(table("fund_entrusts").where("fund_account", account), "date_time", true)) {
                if (e.get("fund_code").equals(fundCode) && e.get("allot_date").compareTo(start) >= 0
                        && e.get("allot_date").compareTo(end) <= 0) {
                    list.add(map("entrustNo", e.get("entrust_no"), "allotDate", toInt(e.get("allot_date")),
                            "businessName", e.get("business_name"), "statusName", e.get("status_name"),
                            "dateTime", parse(e.get("date_time")), "share", toDouble(e.get("share")),
                            "balance", toDouble(e.get("balance")), "nav", e.get("nav").isEmpty() ? null : toDouble(e.get("nav")),
                            "canWithdraw", Boolean.parseBoolean(e.get("can_withdraw")), "fundCode", fundCode,
                            "fundName", fund == null ? "" : fund.get("fund_name")));
                }
            }
            return HttpReply.standard(map("entrustList", list, "fundCode", fundCode,
                    "fundName", fund == null ? "" : fund.get("fund_name")));
        }

        HttpReply entrustWithdraw(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Table entrusts = table("fund_entrusts");
            synchronized (entrusts) {
                for (Map<String, String> e : entrusts.where("entrust_no", call.get("entrustNo"))) {
                    if (e.get("fund_account").equals(account) && e.get("allot_date").equals(call.get("allotDate"))) {
                        if (!Boolean.parseBoolean(e.get("can_withdraw"))) {
                            return HttpReply.error(500, "该委托已不可撤单");
                        }
                        e.put("can_withdraw", "false");
                        e.put("status_name", "已撤单");
                        // a redemption's shares go back to the holding
                        Map<String, String> held = fundHolding(account, e.get("fund_code"));
                        if ("赎回".equals(e.get("business_name")) && held != null) {
                            held.put("shares", money(toDouble(held.get("shares")) + toDouble(e.get("share"))));
                        }
                        // a purchase's money goes back to the account
                        moveMoney(account, -toDouble(e.get("balance")));
                        return HttpReply.standard("");
                    }
                }
            }
            return HttpReply.error(500, "委托不存在");
        }

        HttpReply fundPreDetail(HttpCall call) {
            Map<String, String> f = table("funds").first("fund_code", call.get("fundCode"));
            if (f == null) {
                return HttpReply.error(404, "基金不存在");
            }
            String account = account(call);
            int level = toInt(f.get("prod_risk_level"));
            boolean canBuy = account == null || riskLevel(account) >= level;
            // the screens add the fund code to the url themselves
            return HttpReply.standard(map("fundName", f.get("fund_name"), "url", pageUrl(call, "fund"),
                    "fundStatus", "0", "riskShowUrl", pageUrl(call, "fund?fundCode=" + f.get("fund_code")),
                    "canBuy", canBuy, "reason", canBuy ? "" : "本基金风险等级高于您的风险承受能力",
                    "fundCompany", f.get("fund_company"), "fundCode", f.get("fund_code"),
                    "autoFundFlag", toInt(f.get("auto_fund_flag")), "fundRiskLevel", level));
        }

        /** A fund as the suitability check reads a product: product type 2, its risk level and type. */
        Map<String, String> fundAsProduct(String code) {
            Map<String, String> f = code == null ? null : table("funds").first("fund_code", code);
            if (f == null) {
                return null;
            }
            Map<String, String> p = new LinkedHashMap<>();
            p.put("product_code", f.get("fund_code"));
            p.put("product_type", "2");
            p.put("prod_risk_level", f.get("prod_risk_level"));
            p.put("description", f.get("fund_type"));
            return p;
        }

        static String fundTa(Map<String, String> fund) {
            return "F-" + fund.get("fund_company");
        }

        HttpReply fundBuyInfo(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Map<String, String> f = table("funds").first("fund_code", call.get("fundCode"));
            if (f == null) {
                return HttpReply.error(404, "基金不存在");
            }
            int level = toInt(f.get("prod_risk_level"));
            boolean held = fundHolding(account, f.get("fund_code")) != null;
            String desc = table("risk_levels").rows().get(level - 1).get("prod_desc");
            List<Object> rules = new ArrayList<>();
            rules.add(map("title", "确认时间", "desc", "T+1日确认份额"));
            return HttpReply.standard(map("clientId", account, "enableBalance", available(account), "fundCode", f.get("fund_code"),
                    "fundName", f.get("fund_name"), "fundStatus", "0", "hasBuy", held, "hasOpenTa", hasTa(account, fundTa(f)),
                    "riskMatch", riskLevel(account) >= level, "riskLevel", level,
                    "openTaText", "购买" + f.get("fund_name") + "需开立" + f.get("fund_company") + "基金账户", "riskTag", desc,
                    "riskText", "本基金风险等级为" + desc, "taName", f.get("fund_company") + "基金账户",
                    "minBalance", 1000.0, "minPaceBalance", 100.0, "tradeRuleList", rules));
        }

        HttpReply fundOpenTa(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Map<String, String> f = table("funds").first("fund_code", call.get("fundCode"));
            if (f == null) {
                return HttpReply.error(404, "基金不存在");
            }
            if (!hasTa(account, fundTa(f))) {
                Map<String, String> ta = new LinkedHashMap<>();
                ta.put("fund_account", account);
                ta.put("ta_code", fundTa(f));
                ta.put("ta_name", f.get("fund_company") + "基金账户");
                table("ta_accounts").add(ta);
            }
            return HttpReply.standard("");
        }

        /** A purchase: money leaves the account now, the shares wait for the registrar's confirmation; the order can be withdrawn until then. */
        HttpReply fundBuy(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Map<String, String> f = table("funds").first("fund_code", call.get("fundCode"));
            double amount = toDouble(call.get("amount"));
            if (f == null) {
                return HttpReply.error(404, "基金不存在");
            }
            if (!hasTa(account, fundTa(f))) {
                return HttpReply.error(500, "请先开立" + f.get("fund_company") + "基金账户");
            }
            if (riskLevel(account) < toInt(f.get("prod_risk_level"))) {
                return HttpReply.error(500, ASSESS_FIRST);
            }
            if (amount < 100) {
                return HttpReply.error(500, "购买金额不能低于100元");
            }
            if (amount > available(account)) {
                return HttpReply.error(500, "可用资金不足，当前可用" + money(available(account)) + "元");
            }
            moveMoney(account, amount);
            addFundEntrust(account, f.get("fund_code"), "申购", "0", money(amount));
            List<Object> flow = new ArrayList<>();
            flow.add(map("title", "提交申购", "desc", now("yyyy-MM-dd HH:mm")));
            flow.add(map("title", "确认份额", "desc", "下一交易日"));
            return HttpReply.standard(map("fundCode", f.get("fund_code"), "fundName", f.get("fund_name"), "amount", amount, "flowList", flow));
        }

        /** A fund order of today (a purchase's money or a redemption's shares), reported and withdrawable until the registrar confirms it. */
        void addFundEntrust(String account, String fundCode, String businessName, String share, String balance) {
            Table entrusts = table("fund_entrusts");
            synchronized (entrusts) {
                Map<String, String> e = new LinkedHashMap<>();
                e.put("fund_account", account);
                e.put("entrust_no", "E" + now("yyyyMMdd") + String.format(Locale.ROOT, "%03d", entrusts.rows().size() + 1));
                e.put("allot_date", now("yyyyMMdd"));
                e.put("date_time", now("yyyy-MM-dd HH:mm:ss"));
                e.put("fund_code", fundCode);
                e.put("business_name", businessName);
                e.put("status_name", "已报");
                e.put("share", share);
                e.put("balance", balance);
                e.put("nav", "");
                e.put("can_withdraw", "true");
                entrusts.add(e);
            }
        }

        /** The open funds of the fund list: new funds on subscription (jijin), on-exchange (cn) and often chosen (cy). */
        HttpReply fundList(HttpCall call) {
            List<Object> sub = new ArrayList<>();
            List<Object> exchange = new ArrayList<>();
            List<Object> continuous = new ArrayList<>();
            for (Map<String, String> f : table("funds").rows()) {
                if ("jijin".equals(f.get("section"))) {
                    sub.add(map("fundCode", f.get("fund_code"), "fundName", f.get("fund_name"), "fundShortDesc", f.get("short_desc"),
                            "fundStatus", "0", "fundType", f.get("fund_type"), "nav", toDouble(f.get("nav")),
                            "prodRiskLevel", toInt(f.get("prod_risk_level")), "shortFundName", f.get("fund_name"),
                            "subEndDate", toLong(f.get("sub_end_date"))));
                } else if ("cn".equals(f.get("section"))) {
                    exchange.add(map("fundCode", f.get("fund_code"), "fundName", f.get("fund_name"), "fundType", toInt(f.get("fund_type_no")),
                            "riskLevel", toInt(f.get("prod_risk_level")), "status", 0, "subEnd", toLong(f.get("sub_end_date"))));
                } else {
                    continuous.add(map("fundCode", f.get("fund_code"), "fundName", f.get("fund_name"), "fundShortDesc", f.get("short_desc"),
                            "fundStatus", "0", "fundType", f.get("fund_type"), "nav", toDouble(f.get("nav")),
                            "navDate", toLong(f.get("nav_date")), "prodRiskLevel", toInt(f.get("prod_risk_level")),
                            "shortFundName", f.get("fund_name")));
                }
            }
            return HttpReply.standard(map("fundList", sub, "exchangeFundList", exchange, "continuousFundList", continuous));
        }

        /** The fund list's ad: the first ad of the list fund, none when there is none. */
        HttpReply fundAd(HttpCall call) {
            List<Map<String, String>> ads = table("ads").where("list", "fund");
            return HttpReply.standard(ads.isEmpty() ? map() : map("imgUrl", ads.get(0).get("img_url"), "url", ads.get(0).get("url")));
        }

        Map<String, String> fundHolding(String account, String code) {
            for (Map<String, String> h : table("fund_holdings").where("fund_account", account)) {
                if (h.get("fund_code").equals(code)) {
                    return h;
                }
            }
            return null;
        }

        /** A held fund's page and whether it may be bought (open, or its subscription not ended) and redeemed (shares held). */
        HttpReply prePosition(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Map<String, String> f = table("funds").first("fund_code", call.get("fundCode"));
            if (f == null) {
                return HttpReply.error(404, "基金不存在");
            }
            Map<String, String> h = fundHolding(account, f.get("fund_code"));
            double shares = h == null ? 0 : toDouble(h.get("shares"));
            double buying = 0;
            for (Map<String, String> e : table("fund_entrusts").where("fund_account", account)) {
                if (e.get("fund_code").equals(f.get("fund_code")) && Boolean.parseBoolean(e.get("can_withdraw"))) {
                    buying += toDouble(e.get("balance"));
                }
            }
            long subEnd = toLong(f.get("sub_end_date"));
            return HttpReply.standard(map("url", pageUrl(call, "fund"), "fundStatus", "0", "enableShare", shares,
                    "entrustBalance", round(buying), "canBuy", subEnd == 0 || System.currentTimeMillis() <= subEnd,
                    "canRedeem", shares > 0));
        }

        HttpReply fundRedeemInfo(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Map<String, String> f = table("funds").first("fund_code", call.get("fundCode"));
            Map<String, String> h = f == null ? null : fundHolding(account, f.get("fund_code"));
            if (h == null) {
                return HttpReply.error(500, "没有可赎回的份额");
            }
            List<String> tips = new ArrayList<>();
            tips.add("赎回份额T+1日确认，资金确认后到账");
            tips.add("部分赎回后剩余份额不得低于" + f.get("min_hold_share") + "份");
            return HttpReply.standard(map("fundName", f.get("fund_name"), "minHoldShare", toDouble(f.get("min_hold_share")),
                    "enableShare", toDouble(h.get("shares")), "redeemTipList", tips));
        }

        /** A redemption: the shares leave the holding now, an order that can be withdrawn until the registrar confirms it. */
        HttpReply fundRedeem(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return notLoggedIn();
            }
            Map<String, String> f = table("funds").first("fund_code", call.get("fundCode"));
            Map<String, String> h = f == null ? null : fundHolding(account, f.get("fund_code"));
            double amount = toDouble(call.get("amount"));
            Table holdings = table("fund_holdings");
            synchronized (holdings) {
                double shares = h == null ? 0 : toDouble(h.get("shares"));
                if (shares <= 0) {
                    return HttpReply.error(500, "没有可赎回的份额");
                }
                if (amount <= 0) {
                    return HttpReply.error(500, "请输入正确的赎回份额");
                }
                if (amount > shares) {
                    return HttpReply.error(500, "超出可赎回份额，当前可赎回" + money(shares) + "份");
                }
                if (amount < shares && shares - amount < toDouble(f.get("min_hold_share"))) {
                    return HttpReply.error(500, "剩余份额低于最低限额" + f.get("min_hold_share") + "份");
                }
                h.put("shares", money(shares - amount));
            }
            addFundEntrust(account, f.get("fund_code"), "赎回", money(amount), "0");
            List<Object> flow = new ArrayList<>();
            flow.add(map("title", "提交赎回", "desc", now("yyyy-MM-dd HH:mm")));
            flow.add(map("title", "确认份额", "desc", "下一交易日"));
            return HttpReply.standard(map("fundCode", f.get("fund_code"), "fundName", f.get("fund_name"), "amount", amount, "scheduleList", flow));
        }

        HttpReply autoFundPreDetail(HttpCall call) {
            Map<String, String> f = table("funds").first("fund_code", call.get("fundCode"));
            if (f == null || !"1".equals(f.get("auto_fund_flag"))) {
                return HttpReply.error(500, "该基金不支持质押定投");
            }
            List<Object> pages = new ArrayList<>();
            pages.add(map("hasCountdown", true, "url", pageUrl(call, "pledge?fundCode=" + f.get("fund_code") + "&step=1")));
            pages.add(map("hasCountdown", false, "url", pageUrl(call, "pledge?fundCode=" + f.get("fund_code") + "&step=2")));
            return HttpReply.standard(map("autoFundBuyUrl", pageUrl(call, "pledge?fundCode=" + f.get("fund_code") + "&step=buy"),
                    "autoFundUrlList", pages));
        }

        // ---- pages

        String agreementUrl(HttpCall call, String code, String kind) {
            return agreements(call, code, kind).isEmpty() ? "" : pageUrl(call, "agreement?productCode=" + code + "&kind=" + kind + "&no=1");
        }

        /** Plain pages: agreements, a product's detail, the fund pledge and its orders, which call the app's bridge (nativeObject). */
        HttpReply page(HttpCall call) {
            String name = call.path().substring((API + "page/").length());
            String body;
            if ("agreement".equals(name)) {
                body = "";
                for (Map<String, String> a : table("agreements").where("product_code", call.get("productCode"))) {
                    if (a.get("kind").equals(call.get("kind")) && a.get("no").equals(call.get("no"))) {
                        body = "<h3>" + a.get("name") + "</h3><p>" + a.get("text") + "</p>";
                    }
                }
            } else if ("pledge".equals(name)) {
                Map<String, String> f = table("funds").first("fund_code", call.get("fundCode"));
                String code = f == null ? "" : f.get("fund_code");
                body = "<h3>" + (f == null ? "" : f.get("fund_name")) + "质押定投</h3>"
                        + "<p>质押所持基金份额，按月自动定投。</p>"
                        + "<button onclick=\"nativeObject.handleMsgWithParam('finishPledgeAgreeWebView','')\">同意并继续</button>"
                        + "<button onclick=\"nativeObject.handleMsgWithParam('fundEntrustList','{&quot;fundCode&quot;:&quot;" + code
                        + "&quot;}')\">委托明细</button>";
            } else if ("fund".equals(name)) {
                Map<String, String> f = table("funds").first("fund_code", call.get("fundCode"));
                body = f == null ? "<p>基金不存在</p>" : "<h3>" + f.get("fund_name") + " " + f.get("fund_code") + "</h3><p>"
                        + f.get("fund_type") + "，" + f.get("short_desc") + "</p><p>单位净值 " + f.get("nav") + "（"
                        + new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(toLong(f.get("nav_date")))) + "）</p><p>"
                        + f.get("fund_company") + "，风险等级"
                        + table("risk_levels").rows().get(toInt(f.get("prod_risk_level")) - 1).get("prod_desc") + "</p>";
            } else {
                Map<String, String> p = product(call.get("productCode"));
                body = p == null ? "<p>" + name + "</p>" : "<h3>" + p.get("product_name") + "</h3><p>" + p.get("description") + "</p>";
            }
            return HttpReply.text(200, "text/html; charset=utf-8",
                    "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>" + body + "</body></html>");
        }

        static String pageUrl(HttpCall call, String page) {
            String host = call.header("host");
            return "http://" + (host.isEmpty() ? "127.0.0.1:18080" : host) + "/" + API + "page/" + page;
        }
    }

    // ---- helpers

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static int toInt(String value) {
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double toDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }

    static long parse(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(dateTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
