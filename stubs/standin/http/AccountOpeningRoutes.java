/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: account opening (KH_ADDRESS api/...): the login code of a phone, then one applicant per phone (stubs/data/kh/applicants.csv, by the session token it hands out) whose record each step fills in; every answer names the next step the record still lacks, from the branch (office) through the ID card, the photo and the confirmed details to the result; the video witness queue. */
package standin.http;

import standin.data.StandInData;
import standin.data.Table;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountOpeningRoutes implements HttpArea {

    /** The answer's code when the session token is unknown or a step's input is refused. */
    private static final int REFUSED = 400;

    private final Random random = new Random();

    @Override
    public void register(Routes routes, final StandInData data) {
        final Table applicants = data.table("kh/applicants");
        // mobile -> a new 6-digit code, kept in kh/captchas
        routes.on("api/login/captcha", call -> {
            String mobile = call.get("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return HttpReply.error(REFUSED, "手机号码格式不正确");
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("mobile", mobile);
            row.put("code", String.format("%06d", random.nextInt(1000000)));
            row.put("sentAt", String.valueOf(System.currentTimeMillis()));
            data.table("kh/captchas").add(row);
            return step(null, null, null);
        });
        // mobile, captcha, broker -> the phone's applicant (a new session token) and its next step
        routes.on("api/login/captcha/verify", call -> {
            String mobile = call.get("mobile");
            Map<String, String> sent = null;
            for (Map<String, String> row : data.table("kh/captchas").where("mobile", mobile)) {
                sent = row;
            }
            if (sent == null || !sent.get("code").equals(call.get("captcha"))) {
                return HttpReply.error(REFUSED, "验证码错误，请重新输入");
            }
            synchronized (applicants) {
                Map<String, String> applicant = applicants.first("mobile", mobile);
                if (applicant == null) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("mobile", mobile);
                    applicant = applicants.add(row);
                }
                applicant.put("token", UUID.randomUUID().toString());
                applicant.put("broker", call.get("broker"));
                return next(data, applicant);
            }
        });
        routes.on("api/video/userInfo", call -> withApplicant(applicants, call, applicant -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("mobile", applicant.get("mobile"));
            return step(null, null, info);
        }));
        // the branches by province and city
        routes.on("api/office/all", call -> withApplicant(applicants, call, applicant -> {
            Map<String, Map<String, Object>> provinces = new LinkedHashMap<>();
            Map<String, Map<String, Object>> cities = new LinkedHashMap<>();
            for (Map<String, String> row : data.table("kh/offices").rows()) {
                Map<String, Object> province = provinces.computeIfAbsent(row.get("provinceId"),
                        id -> item(id, row.get("province"), "cities"));
                Map<String, Object> city = cities.computeIfAbsent(row.get("cityId"), id -> {
                    Map<String, Object> added = item(id, row.get("city"), "offices");
                    children(province, "cities").add(added);
                    return added;
                });
                Map<String, Object> office = item(row.get("officeId"), row.get("office"), null);
                office.put("isDefault", Boolean.parseBoolean(row.get("isDefault")));
                children(city, "offices").add(office);
            }
            return step(null, null, new ArrayList<>(provinces.values()));
        }));
        routes.on("api/office/info/commit", call -> withApplicant(applicants, call, applicant -> {
            if (data.table("kh/offices").first("officeId", call.get("officeId")) == null) {
                return HttpReply.error(REFUSED, "营业部不存在");
            }
            applicant.put("officeId", call.get("officeId"));
            return next(data, applicant);
        }));
        // a side of the ID card (imgType front or back, file) with the fields read from it, kept in the record
        routes.on("api/account/newidcard", call -> withApplicant(applicants, call, applicant -> {
            byte[] card = call.files().get("file");
            boolean front = "front".equals(call.get("imgType"));
            if (card == null || card.length == 0 || !(front || "back".equals(call.get("imgType")))) {
                return HttpReply.error(REFUSED, "身份证上传失败");
            }
            if (front ? call.get("name").isEmpty() || call.get("idCardNumber").isEmpty()
                    : call.get("issueOrg").isEmpty() && call.get("idCardEndDate").isEmpty()) {
                return HttpReply.error(REFUSED, "未能读取身份证信息，请重新拍摄");
            }
            for (String field : front ? CARD_FRONT : CARD_BACK) {
                applicant.put(field, call.get(field));
            }
            applicant.put(front ? "idFront" : "idBack", String.valueOf(card.length));
            return next(data, applicant);
        }));
        // the applicant's details for confirmation: what the card and the confirmation put in the record
        routes.on("api/account/idCardInfo", call -> withApplicant(applicants, call, applicant -> {
            Map<String, Object> info = new LinkedHashMap<>();
            for (String field : DETAILS) {
                if (!applicant.get(field).isEmpty()) {
                    info.put(field, applicant.get(field));
                }
            }
            for (String flag : DECLARATIONS) {
                if (!applicant.get(flag).isEmpty()) {
                    info.put(flag, "1".equals(applicant.get(flag)));
                }
            }
            putName(data, info, "degree", applicant.get("degreeId"), "degreeName");
            putName(data, info, "profession", applicant.get("professionId"), "professionName");
            putName(data, info, "title", applicant.get("title"), "dutyName");
            return step(null, null, info);
        }));
        // the degrees, professions and job titles offered (kh/bginfo); no token is sent for them
        routes.on("api/common/bginfo/list", call -> {
            Map<String, Object> info = new LinkedHashMap<>();
            for (String kind : new String[] {"degree", "profession", "title"}) {
                List<Map<String, Object>> options = new ArrayList<>();
                for (Map<String, String> row : data.table("kh/bginfo").where("kind", kind)) {
                    Map<String, Object> option = new LinkedHashMap<>();
                    option.put("id", row.get("id"));
                    option.put("name", row.get("name"));
                    options.add(option);
                }
                info.put(kind, options);
            }
            return step(null, null, info);
        });
        // the confirmed details: the card's fields as corrected, the addresses, degree, profession, job and the declarations
        routes.on("api/account/update", call -> withApplicant(applicants, call, applicant -> {
            if (call.get("name").isEmpty() || call.get("idCardNumber").isEmpty()) {
                return HttpReply.error(REFUSED, "请填写姓名和身份证号码");
            }
            if (bginfo(data, "profession", call.get("professionId")) == null || bginfo(data, "degree", call.get("degreeId")) == null
                    || !call.get("title").isEmpty() && bginfo(data, "title", call.get("title")) == null) {
                return HttpReply.error(REFUSED, "请选择职业和学历");
            }
            // the app leaves out what is empty (the card's gender, ethnic group and birthday are never sent): those stay
            for (String field : DETAILS) {
                if (!call.get(field).isEmpty()) {
                    applicant.put(field, call.get(field));
                }
            }
            for (String flag : DECLARATIONS) {
                applicant.put(flag, "1".equals(call.get(flag)) ? "1" : "0");
            }
            return next(data, applicant);
        }));
        // the applicant's photo (imgType photo, file)
        routes.on("api/account/idcard", call -> withApplicant(applicants, call, applicant -> {
            byte[] photo = call.files().get("file");
            if (photo == null || photo.length == 0) {
                return HttpReply.error(REFUSED, "照片上传失败");
            }
            applicant.put("photo", String.valueOf(photo.length));
            return next(data, applicant);
        }));
        // the recorded video of a one-way witness
        routes.on("api/media/file", call -> withApplicant(applicants, call, applicant -> {
            byte[] video = call.files().get("file");
            if (video == null || video.length == 0) {
                return HttpReply.error(REFUSED, "视频上传失败");
            }
            applicant.put("video", String.valueOf(video.length));
            return next(data, applicant);
        }));
        routes.on("api/video/isWorkTime", call -> withApplicant(applicants, call, applicant -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("work_time", "true");
            info.put("tips", "");
            return step(null, null, info);
        }));
        // the two-way witness queue: the applicant joins it; the first in it gets a witness and a room
        routes.on("api/video/applyQueue", call -> withApplicant(applicants, call, applicant -> {
            if (applicant.get("queue").isEmpty()) {
                applicant.put("queue", String.valueOf(System.nanoTime()));
            }
            List<Map<String, String>> queue = new ArrayList<>();
            for (Map<String, String> row : applicants.rows()) {
                if (!row.get("queue").isEmpty()) {
                    queue.add(row);
                }
            }
            int ahead = Table.sorted(queue, "queue", false).indexOf(applicant);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("status", ahead == 0 ? 2 : 1);
            info.put("location", ahead);
            if (ahead == 0) {
                Map<String, String> office = data.table("kh/offices").first("officeId", applicant.get("officeId"));
                info.put("videoServerURL", "127.0.0.1:18092");
                info.put("roomNum", office == null ? "1" : office.get("officeId"));
                info.put("staffId", "witness-" + info.get("roomNum"));
            }
            return step(null, null, info);
        }));
        routes.on("api/video/logout", call -> withApplicant(applicants, call, applicant -> {
            applicant.put("queue", "");
            return step(null, null, null);
        }));
        // the lists of accounts and agreements are the same for everyone: no token is sent for them
        routes.on("api/security/openaccount/list", call -> step(null, null, data.table("kh/businesses").rows()));
        // each account to open is a field (its oper code) of value 1
        routes.on("api/security/open/account", call -> withApplicant(applicants, call, applicant -> {
            List<String> chosen = new ArrayList<>();
            for (Map<String, String> business : data.table("kh/businesses").rows()) {
                if ("1".equals(call.get(business.get("operCode")))) {
                    chosen.add(business.get("operCode"));
                }
            }
            if (chosen.isEmpty()) {
                return HttpReply.error(REFUSED, "请至少选择一个账户");
            }
            applicant.put("businesses", String.join(";", chosen));
            return next(data, applicant);
        }));
        routes.on("api/contract/openaccount/list", call -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("securities", contracts(data, "security", "请阅读并签署以下证券业务协议"));
            info.put("finance", contracts(data, "finance", "请阅读并签署以下理财业务协议"));
            return step(null, null, info);
        });
        routes.on("api/contract/openaccount/sign", call -> withApplicant(applicants, call, applicant -> {
            List<String> signed = new ArrayList<>();
            for (Map<String, String> contract : data.table("kh/contracts").rows()) {
                if (contract.get("kind").equals("security") || contract.get("kind").equals("finance")) {
                    signed.add(contract.get("id"));
                }
            }
            applicant.put("contracts", String.join(";", signed));
            return next(data, applicant);
        }));
        routes.on("api/contract/content", call -> withApplicant(applicants, call, applicant -> {
            Map<String, String> contract = data.table("kh/contracts").first("id", call.get("id"));
            if (contract == null) {
                return HttpReply.error(REFUSED, "协议不存在");
            }
            return content(contract);
        }));
        // the opening agreement of the first step, asked before any login (no token, no id)
        routes.on("api/contract/content/open", call -> content(data.table("kh/contracts").first("kind", "open")));
        routes.on("api/trade/passwd/update", call -> withApplicant(applicants, call, applicant -> {
            String trade = call.get("tradepw");
            String capital = call.get("capitalpw");
            if (!trade.matches("\\d{6}") || !capital.matches("\\d{6}")) {
                return HttpReply.error(REFUSED, "密码必须是6位数字");
            }
            if (!trade.equals(call.get("tradepwRepwd")) || !capital.equals(call.get("capitalpwRepwd"))) {
                return HttpReply.error(REFUSED, "两次输入的密码不一致");
            }
            applicant.put("tradePassword", trade);
            applicant.put("capitalPassword", capital);
            return next(data, applicant);
        }));
        // the banks, the default one named beside them
        routes.on("api/trade/bank/list", call -> withApplicant(applicants, call, applicant -> {
            List<Map<String, Object>> banks = new ArrayList<>();
            String defaultBank = null;
            for (Map<String, String> bank : data.table("kh/banks").rows()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", Integer.parseInt(bank.get("id")));
                item.put("name", bank.get("name"));
                item.put("needpw", Boolean.parseBoolean(bank.get("needpw")));
                item.put("hasSites", false);
                Map<String, String> contract = data.table("kh/contracts").first("id", bank.get("contractId"));
                if (contract != null) {
                    Map<String, Object> agreement = new LinkedHashMap<>();
                    agreement.put("id", Integer.parseInt(contract.get("id")));
                    agreement.put("title", contract.get("title"));
                    agreement.put("version", contract.get("version"));
                    item.put("contract", agreement);
                }
                banks.add(item);
                if (Boolean.parseBoolean(bank.get("isDefault"))) {
                    defaultBank = bank.get("id");
                }
            }
            Map<String, Object> reply = envelope(null, null, banks);
            reply.put("defaultBankId", defaultBank);
            return HttpReply.json(reply);
        }));
        routes.on("api/trade/bank/update", call -> withApplicant(applicants, call, applicant -> {
            Map<String, String> bank;
            try {
                bank = data.table("kh/banks").first("id", String.valueOf(Integer.parseInt(call.get("bankId"))));
            } catch (NumberFormatException e) {
                bank = null;
            }
            if (bank == null) {
                return HttpReply.error(REFUSED, "请选择存管银行");
            }
            if (!call.get("bankNumber").matches("\\d{16,19}")) {
                return HttpReply.error(REFUSED, "银行卡号不正确");
            }
            if (Boolean.parseBoolean(bank.get("needpw")) && !call.get("bankpw").matches("\\d{6}")) {
                return HttpReply.error(REFUSED, "请输入6位银行卡密码");
            }
            applicant.put("bankId", bank.get("id"));
            applicant.put("bankNumber", call.get("bankNumber"));
            return next(data, applicant);
        }));
        routes.on("api/survey/risk", call -> withApplicant(applicants, call, applicant -> {
            Map<String, Map<String, Object>> questions = new LinkedHashMap<>();
            for (Map<String, String> row : data.table("kh/questions").rows()) {
                Map<String, Object> question = questions.computeIfAbsent(row.get("questionId"), id -> {
                    Map<String, Object> added = new LinkedHashMap<>();
                    added.put("id", Integer.parseInt(id));
                    added.put("question", row.get("question"));
                    added.put("multi", Boolean.parseBoolean(row.get("multi")));
                    added.put("options", new ArrayList<Map<String, Object>>());
                    return added;
                });
                Map<String, Object> option = new LinkedHashMap<>();
                option.put("id", Long.parseLong(row.get("optionId")));
                option.put("content", row.get("option"));
                children(question, "options").add(option);
            }
            return step(null, null, new ArrayList<>(questions.values()));
        }));
        // answer: {questionId: [optionId, ...]} -> the score's level and its disclosure to confirm
        routes.on("api/survey/risk/commit", call -> withApplicant(applicants, call, applicant -> {
            Map<String, List<Number>> answers = new com.google.gson.Gson().fromJson(call.get("answer"),
                    new com.google.gson.reflect.TypeToken<Map<String, List<Number>>>() { }.getType());
            int score = 0;
            for (String questionId : new java.util.LinkedHashSet<>(column(data.table("kh/questions").rows(), "questionId"))) {
                List<Number> chosen = answers == null ? null : answers.get(questionId);
                if (chosen == null || chosen.isEmpty()) {
                    return HttpReply.error(REFUSED, "您还有题目未作答");
                }
                for (Number optionId : chosen) {
                    Map<String, String> option = data.table("kh/questions").first("optionId", String.valueOf(optionId.longValue()));
                    if (option == null || !option.get("questionId").equals(questionId)) {
                        return HttpReply.error(REFUSED, "答案无效");
                    }
                    score += Integer.parseInt(option.get("score"));
                }
            }
            Map<String, String> level = null;
            for (Map<String, String> row : Table.sorted(data.table("kh/risk_levels").rows(), "minScore", false)) {
                if (score >= Integer.parseInt(row.get("minScore"))) {
                    level = row;
                }
            }
            applicant.put("riskScore", String.valueOf(score));
            applicant.put("riskLevel", level.get("level"));
            applicant.put("riskConfirmed", "");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", Integer.parseInt(level.get("id")));
            info.put("msg", level.get("level"));
            info.put("contractNo", level.get("contractId"));
            return step("riskSurveyResult", "0", info);
        }));
        routes.on("api/survey/risk/confirm", call -> withApplicant(applicants, call, applicant -> {
            if (applicant.get("riskLevel").isEmpty()) {
                return HttpReply.error(REFUSED, "请先完成风险测评");
            }
            applicant.put("riskConfirmed", "1");
            return next(data, applicant);
        }));
    }

    /** The fields read from each side of the ID card (NewIdCardRequest). */
    private static final String[] CARD_FRONT = {"name", "gender", "ethnic", "birthDay", "nativeAddr", "idCardNumber"};
    private static final String[] CARD_BACK = {"issueOrg", "idCardBeginDate", "idCardEndDate"};
    /** The details the confirmation sends and shows (AccountUpdateRequest, IdCardInfo), and its declarations ("1" or "0"). */
    private static final String[] DETAILS = {"name", "idCardNumber", "gender", "ethnic", "birthDay", "nativeAddr", "issueOrg",
            "idCardBeginDate", "idCardEndDate", "addr", "zipCode", "degreeId", "professionId", "company", "title"};
    private static final String[] DECLARATIONS = {"isOwnerAndBeneficiary", "hasNoBadCreditRecord", "isTaxPayer"};

    private static Map<String, String> bginfo(StandInData data, String kind, String id) {
        for (Map<String, String> row : data.table("kh/bginfo").where("kind", kind)) {
            if (row.get("id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    /** The name of the record's degree, profession or job title, under the key the app reads. */
    private static void putName(StandInData data, Map<String, Object> info, String kind, String id, String key) {
        Map<String, String> row = bginfo(data, kind, id);
        if (row != null) {
            info.put(key, row.get("name"));
        }
    }

    /** Runs the handler on the applicant of the call's session token, or refuses an unknown token. */
    private static HttpReply withApplicant(Table applicants, HttpCall call, Step step) throws Exception {
        synchronized (applicants) {
            Map<String, String> applicant = call.get("token").isEmpty() ? null : applicants.first("token", call.get("token"));
            if (applicant == null) {
                return HttpReply.error(REFUSED, "登录已失效，请重新验证手机号码");
            }
            return step.answer(applicant);
        }
    }

    private interface Step {
        HttpReply answer(Map<String, String> applicant) throws Exception;
    }

    /** The applicant's token and the first step that its record still lacks. */
    private static HttpReply next(StandInData data, Map<String, String> applicant) {
        String location;
        Map<String, Object> info = new LinkedHashMap<>();
        Map<String, String> office = data.table("kh/offices").first("officeId", applicant.get("officeId"));
        if (office == null) {
            location = "office";
        } else if (applicant.get("idFront").isEmpty()) {
            location = "idCardFront";
        } else if (applicant.get("idBack").isEmpty()) {
            location = "idCardBack";
        } else if (applicant.get("photo").isEmpty()) {
            location = "photo";
        } else if (applicant.get("professionId").isEmpty()) {
            location = "updateUserInfo";
        } else if (applicant.get("video").isEmpty()) {
            location = "twoway".equals(office.get("video")) ? "videoAuthTwoWay" : "videoAuthTip";
            info.put("videoMsg", "本人自愿在" + office.get("office") + "开立证券账户，已知晓证券投资风险。");
        } else if (applicant.get("businesses").isEmpty()) {
            location = "securityAccount";
        } else if (applicant.get("contracts").isEmpty()) {
            location = "contract";
        } else if (applicant.get("tradePassword").isEmpty()) {
            location = "pwdsetting";
        } else if (applicant.get("bankId").isEmpty()) {
            location = "bankSetting";
        } else if (applicant.get("riskConfirmed").isEmpty()) {
            location = "riskSurvey";
        } else {
            location = "result";
            info.put("resultPage", "COMPLETE");
        }
        Map<String, Object> reply = envelope(location, "0", info);
        reply.put("token", applicant.get("token"));
        return HttpReply.json(reply);
    }

    private static HttpReply step(String location, String reject, Object info) {
        return HttpReply.json(envelope(location, reject, info));
    }

    /** {code, status, message, location, reject, info} as KhHttpCallback and KhHttpResponse read it. */
    private static Map<String, Object> envelope(String location, String reject, Object info) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("status", "success");
        reply.put("message", "");
        reply.put("location", location);
        reply.put("reject", reject);
        reply.put("info", info);
        return reply;
    }

    private static HttpReply content(Map<String, String> contract) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("title", contract.get("title"));
        info.put("content", contract.get("content"));
        return step(null, null, info);
    }

    private static Map<String, Object> contracts(StandInData data, String kind, String description) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, String> contract : data.table("kh/contracts").where("kind", kind)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", Integer.parseInt(contract.get("id")));
            item.put("title", contract.get("title"));
            item.put("version", contract.get("version"));
            list.add(item);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("contractList", list);
        answer.put("desc", description);
        return answer;
    }

    private static Map<String, Object> item(String id, String name, String childList) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", Integer.parseInt(id));
        item.put("name", name);
        if (childList != null) {
            item.put(childList, new ArrayList<Map<String, Object>>());
        }
        return item;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> children(Map<String, Object> item, String list) {
        return (List<Map<String, Object>>) item.get(list);
    }

    private static List<String> column(List<Map<String, String>> rows, String column) {
        List<String> values = new ArrayList<>();
        for (Map<String, String> row : rows) {
            values.add(row.get(column));
        }
        return values;
    }
}
