/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: suitability (risk questionnaire, risk level, product match) and unified authentication. */
package standin.gateway;


import standin.data.StandInData;
import standin.data.Table;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The questionnaire (28339; the funds' one, 28308, under the fund counter's names) from
 * products/risk_questions; the answers (28340; the funds', 28307) scored from the same
 * table, the level from products/risk_levels, kept in clients/risk_assessments and in the client's
 * row (corp_risk_level, corp_end_date); a level set directly (240); the assessment's valid date (7424); the
 * lowest-level flag (272); the suitability match of a product (431) and the client's confirmation
 * of it (28033); the reserved message (65032) and the dynamic-password token synchronisation
 * (28024) of unified authentication.
 */
public class SuitabilityArea implements GatewayArea {

    /** An assessment holds for two years. */
    private static final int VALID_YEARS = 2;

    @Override
    public void register(Functions functions, final StandInData data) {
        final Table questions = data.table("products/risk_questions");
        final Table assessments = data.table("clients/risk_assessments");
        functions.on(28339, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                String organ = request.get("organ_flag").isEmpty() ? "0" : request.get("organ_flag");
                List<Map<String, String>> rows = questions.where("organ_flag", organ);
                return Answer.rows(request, rows.isEmpty() ? questions.where("organ_flag", "0") : rows);
            }
        });
        functions.on(28340, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return score(data, request, questions, 1);
            }
        });
        // the funds' questionnaire (1-21-5-16): the same questions under the fund counter's names,
        // each answer "question,title,option,name,score,value"
        functions.on(28308, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> choice : questions.where("organ_flag", "0")) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("question_id", choice.get("question_no"));
                    row.put("question_title", choice.get("question_text"));
                    row.put("option_code", choice.get("question_choice"));
                    row.put("option_name", choice.get("choice_text"));
                    row.put("option_score", choice.get("choice_score"));
                    row.put("option_value", choice.get("question_choice"));
                    row.put("multi_choice_flag", choice.get("question_kind"));
                    rows.add(row);
                }
                return Answer.rows(request, rows);
            }
        });
        functions.on(28307, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return score(data, request, questions, 2);
            }
        });
        functions.on(240, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Map<String, String> level = data.table("products/risk_levels").first("corp_risk_level", request.get("corp_risk_level"));
                if (level == null) {
                    return Answer.error(request, "-63", "风险等级不存在");
                }
                return Answer.row(request, assess(data, request.fundAccount(), level, "", ""));
            }
        });
        functions.on(7424, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Map<String, String> latest = latest(assessments, request.fundAccount());
                List<Map<String, String>> rows = new ArrayList<>();
                if (latest != null) {
                    rows.add(latest);
                }
                return Answer.rows(request, rows);
            }
        });
        functions.on(272, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Map<String, String> client = FundArea.client(data, request.fundAccount());
                Map<String, String> row = new LinkedHashMap<>();
                row.put("min_rank_flag", client != null && "1".equals(client.get("corp_risk_level")) ? "1" : "0");
                return Answer.row(request, row);
            }
        });
        functions.on(431, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return match(data, request);
            }
        });
        functions.on(28033, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("instr_batch_no", request.get("instr_batch_no"));
                row.put("oper_info", request.get("oper_info"));
                return Answer.row(request, row);
            }
        });
        functions.on(65032, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                String message = request.get("user_reserve_mesg");
                if (message.trim().isEmpty()) {
                    return Answer.error(request, "-64", "预留信息不能为空");
                }
                Table reserved = data.table("clients/reserved_info");
                synchronized (reserved) {
                    Map<String, String> row = reserved.first("fund_account", request.fundAccount());
                    if (row == null) {
                        row = new LinkedHashMap<>();
                        row.put("fund_account", request.fundAccount());
                        row = reserved.add(row);
                    }
                    row.put("user_reserve_mesg", message);
                    return Answer.row(request, row);
                }
            }
        });
        functions.on(28024, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Map<String, String> token = null;
                for (Map<String, String> row : data.table("clients/otp_tokens").where("token_id", request.get("token_id"))) {
                    token = row;
                }
                if (token == null) {
                    return Answer.error(request, "-65", "令牌序列号不存在");
                }
                String first = request.get("dyn_pwd1");
                String second = request.get("dyn_pwd2");
                // Any two different six-digit codes are accepted here, and nothing is computed
                // from the token, whereas a dynamic-password synchronisation normally takes the
                // codes only when they match what the token itself generates.
                if (!first.matches("\\d{6}") || !second.matches("\\d{6}") || first.equals(second)) {
                    return Answer.error(request, "-66", "动态密码不正确");
                }
                token.put("synced_date", FundArea.today());
                return Answer.row(request, token);
            }
        });
    }

    /** The level of a total score. */
    private static Map<String, String> level(StandInData data, int total) {
        Map<String, String> found = null;
        for (Map<String, String> level : data.table("products/risk_levels").rows()) {
            if (total >= Integer.parseInt(level.get("min_score")) && total <= Integer.parseInt(level.get("max_score"))) {
                found = level;
            }
        }
        return found;
    }

    /**
     * The answers (CommBatchEntrustInfo: "question,...;" each, the option chosen at the given place)
     * scored with the counter's own scores; the level reached is kept as the client's.
     */
    private static Answer score(StandInData data, GatewayRequest request, Table questions, int option) {
        String answers = request.get("CommBatchEntrustInfo");
        int total = 0;
        List<String> answered = new ArrayList<>();
        for (String entry : answers.split(";")) {
            String[] parts = entry.split(",");
            if (parts.length <= option) {
                continue;
            }
            Map<String, String> choice = null;
            for (Map<String, String> row : questions.where("question_no", parts[0].trim())) {
                if (parts[option].trim().equals(row.get("question_choice"))) {
                    choice = row;
                }
            }
            if (choice == null) {
                return Answer.error(request, "-61", "第" + parts[0].trim() + "题的答案不存在");
            }
            // the counter's own scores, not the ones the client sent
            total += Integer.parseInt(choice.get("choice_score"));
            if (!answered.contains(parts[0].trim())) {
                answered.add(parts[0].trim());
            }
        }
        List<String> asked = new ArrayList<>();
        for (Map<String, String> row : questions.where("organ_flag", "0")) {
            if (!asked.contains(row.get("question_no"))) {
                asked.add(row.get("question_no"));
            }
        }
        if (!answered.containsAll(asked)) {
            return Answer.error(request, "-62", "问卷未答完");
        }
        Map<String, String> level = level(data, total);
        Map<String, String> assessment = assess(data, request.fundAccount(), level, answers, String.valueOf(total));
        Map<String, String> row = new LinkedHashMap<>(assessment);
        row.put("invest_advice", level.get("invest_advice"));
        // the level under the fund counter's names (28307)
        row.put("client_risklevel", level.get("corp_risk_level"));
        row.put("client_risklevel_name", level.get("corp_risk_level_name"));
        return Answer.row(request, row);
    }

    /** Records an assessment of the client at a level and makes it the client's level. */
    private static Map<String, String> assess(StandInData data, String account, Map<String, String> level, String answers,
            String total) {
        Calendar valid = Calendar.getInstance();
        valid.add(Calendar.YEAR, VALID_YEARS);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", account);
        row.put("paper_answer", answers);
        row.put("total_score", total);
        row.put("corp_risk_level", level.get("corp_risk_level"));
        row.put("corp_risk_level_name", level.get("corp_risk_level_name"));
        row.put("assess_date", FundArea.today());
        row.put("valid_date", new java.text.SimpleDateFormat("yyyyMMdd").format(valid.getTime()));
        Map<String, String> client = FundArea.client(data, account);
        if (client != null) {
            synchronized (data.table("clients/clients")) {
                client.put("corp_risk_level", level.get("corp_risk_level"));
                client.put("corp_risk_level_name", level.get("corp_risk_level_name"));
                client.put("corp_end_date", row.get("valid_date"));
            }
        }
        return data.table("clients/risk_assessments").add(row);
    }

    private static Map<String, String> latest(Table assessments, String account) {
        Map<String, String> latest = null;
        for (Map<String, String> row : assessments.where("fund_account", account)) {
            latest = row;
        }
        return latest;
    }

    /**
     * 431: whether the client's level reaches the product's risk level (elig_risk_flag); the
     * client has set no limits of kind or term, so those flags are 1. The product is a fund (fund
     * code), an OTC product (prod_code) or a security (stock_code).
     */
    private static Answer match(StandInData data, GatewayRequest request) {
        Map<String, String> client = FundArea.client(data, request.fundAccount());
        if (client == null) {
            return Answer.error(request, "-67", "客户不存在");
        }
        Map<String, String> row = new LinkedHashMap<>();
        String productLevel;
        if (!request.get("fund_code").isEmpty()) {
            Map<String, String> fund = data.table("products/funds").first("fund_code", request.get("fund_code"));
            if (fund == null) {
                return Answer.error(request, "-51", "基金代码不存在");
            }
            productLevel = fund.get("fund_risklevel");
            row.put("fund_name", fund.get("fund_name"));
            row.put("prodrisk_level_name", fund.get("fund_risklevel_name"));
        } else if (!request.get("prod_code").isEmpty()) {
            Map<String, String> product = data.table("products/otc").first("prod_code", request.get("prod_code"));
            if (product == null) {
                return Answer.error(request, "-71", "产品不存在");
            }
            productLevel = product.get("prodrisk_level");
            row.put("prod_name", product.get("prod_name"));
            row.put("prodrisk_level_name", product.get("prodrisk_level_name"));
        } else {
            Map<String, String> security = data.table("market/securities").first("code", request.get("stock_code"));
            productLevel = "2";
            row.put("stock_name", security == null ? request.get("stock_code") : security.get("name"));
            row.put("prodrisk_level_name", "中低风险");
        }
        boolean reaches = Integer.parseInt(client.get("corp_risk_level")) >= Integer.parseInt(productLevel);
        row.put("elig_risk_flag", reaches ? "1" : "0");
        row.put("elig_investkind_flag", "1");
        row.put("elig_term_flag", "1");
        row.put("elig_deficitrate_flag", "1");
        row.put("corp_risk_level_name", client.get("corp_risk_level_name"));
        row.put("instr_batch_no", FundArea.nextNumber());
        return Answer.row(request, row);
    }
}
