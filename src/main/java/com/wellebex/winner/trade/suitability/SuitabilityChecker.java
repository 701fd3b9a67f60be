/*
 * Runs a product suitability check for the current trading account and shows the investor the
 * matching confirmation or mismatch warning. The constructor looks up the account's minimum-rank
 * flag, either from the session cache or by sending request 272. requestProductCheck sends request
 * 431, and the shared handler turns its response into a TradeStockInfo, decides the match, and
 * opens one of two dialogs. The dialog buttons report back through Listener, and submit then sends
 * request 28033 with the batch number and match outcome from the last 431 reply, so it must follow
 * that reply.
 */
package com.wellebex.winner.trade.suitability;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.items.WinnerDialog;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

public class SuitabilityChecker {
    // "0" when all eligibility flags match, "1" otherwise
    public static String matchResult = "";
    /**
     * Filled from the latest 431 reply; the dialogs and checkMatch read it, so they are only valid
     * after that reply.
     */
    private TradeStockInfo suitabilityInfo;
    /**
     * Batch number taken from the 431 reply and sent back unchanged by sendOperInfo.
     */
    private String instrBatchNo;
    private Context context;
    /**
     * Outcome of the last checkMatch; sendOperInfo turns it into the matched or unmatched text.
     */
    private boolean matched;
    /**
     * Set only when the account's min_rank_flag is "1"; when set, buildInfo shows it instead of
     * the server's risk level name.
     */
    private String minRankLabel;
    private Listener listener;
    /**
     * 0, 1 or 2 selects the stock, fund or product fields in both the request and the reply;
     * requestProductCheck stores it for buildInfo.
     */
    private int productType;
    private String productCode;

    public interface Listener {
        void onConfirm();
        void onCancel();
        void onError();
    }

    public SuitabilityChecker(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        // Field initialisers run before the constructor body, so handler already exists when
        // loadMinRank may send request 272 with it.
        loadMinRank();
    }

    /**
     * One handler serves all three request types and branches on the reply's function id; replies
     * with any other id, or a null message, are ignored.
     */
    Handler handler = new ResponseHandler() {
        @Override
        public void handleResult(Message msg) {
            ResponseMessage responseMessage = (ResponseMessage) msg.obj;
            if (responseMessage != null) {
                if (responseMessage.getFunctionId() == 431) {
                    ArmoPacket pJIndata = new ArmoPacket(responseMessage.getBody());
                    suitabilityInfo = buildInfo(pJIndata);
                    // Kept so the later 28033 report can name the same batch.
                    instrBatchNo = pJIndata.getValue("instr_batch_no");
                    if (checkMatch()) {
                        showMatchDialog();
                    } else {
                        showMismatchDialog();
                    }
                } else if (responseMessage.getFunctionId() == 28033) {
                    // A reply to the 28033 report from sendOperInfo goes to onError, not
                    // onConfirm.
                    listener.onError();
                } else if (responseMessage.getFunctionId() == 272) {
                    TradeRequest request = new TradeRequest(responseMessage.getBody());
                    String minRank = request.getValue("min_rank_flag");
                    // Caches the flag in the session so later checkers find it in loadMinRank and
                    // skip request 272.
                    getAccountConfig().getExtraInfo().put("min_rank_flag", request.getValue("min_rank_flag"));
                    if (!StringUtils2.isEmpty(minRank) && minRank.equals("1")) {
                        minRankLabel = "C1 保守型（最低类别）";
                    }
                }
            }
        }

        @Override
        public void onComplete() {
            // Any completed request also reports onCancel to the listener, in addition to the
            // branch taken in handleResult.
            listener.onCancel();
        }
    };

    /**
     * Copies reply fields into TradeStockInfo setters whose names do not match their content;
     * stockCode holds elig_risk_flag and lastTradeDate holds elig_term_flag. The dialogs read the
     * product's name from tradeDate, its risk level from signStatus, its term from message and its
     * kind from stockType, so those mappings must stay aligned with the getters used in the
     * dialogs.
     */
    private TradeStockInfo buildInfo(ArmoPacket pJIndata) {
        TradeStockInfo stockModel = new TradeStockInfo();
        stockModel.setDeficitRateFlag(pJIndata.getValue("elig_deficitrate_flag"));
        stockModel.setStockName(pJIndata.getValue("elig_investkind_flag"));
        stockModel.setStockCode(pJIndata.getValue("elig_risk_flag"));
        stockModel.setLastTradeDate(pJIndata.getValue("elig_term_flag"));
        stockModel.setExtra(pJIndata.getValue("corp_risk_level_name"));
        // The label only applies if the 272 reply, or the session cache, was already in place when
        // the 431 reply is handled.
        if (!StringUtils2.isEmpty(minRankLabel)) {
            stockModel.setExtra(minRankLabel);
        }
        stockModel.setClientInvestKind(StringUtils2.mapDictionaryValues(WinnerApplication.getInstance().getDataCache().getValue("en_invest_kind"), pJIndata.getValue("en_invest_kind")));
        stockModel.setClientInvestTerm(StringUtils2.mapDictionaryValues(WinnerApplication.getInstance().getDataCache().getValue("en_invest_term"), pJIndata.getValue("en_invest_term")));
        stockModel.setSignStatus(pJIndata.getValue("prodrisk_level_name"));

        // The product's own invest_term wins; an empty value falls back to prod_term, and both go
        // through formatProdTerm.
        String invest_term = pJIndata.getValue("invest_term").trim();
        if (StringUtils2.isEmpty(invest_term)) {
            invest_term = StringUtils2.formatProdTerm(pJIndata.getValue("prod_term").trim());
        } else {
            invest_term = StringUtils2.formatProdTerm(invest_term);
        }
        stockModel.setMessage(invest_term);
        stockModel.setStockType(StringUtils2.formatInvestType(pJIndata.getValue("invest_type")));
        stockModel.setProductCode(productCode);
        // Product types other than 0, 1 or 2 leave the name unset, so the dialogs would show no
        // product name.
        if (productType == 0)
            stockModel.setTradeDate(pJIndata.getValue("stock_name"));
        else if (productType == 1)
            stockModel.setTradeDate(pJIndata.getValue("fund_name"));
        else if (productType == 2)
            stockModel.setTradeDate(pJIndata.getValue("prod_name"));

        // The client's and the product's maximum loss rates are formatted alike so they can be
        // shown side by side.
        stockModel.setClientMaxDeficitRate(StringUtils2.formatRate(pJIndata.getValue("en_maxdeficit_rate")));
        stockModel.setMaxDeficitRate(StringUtils2.formatRate(pJIndata.getValue("max_deficit_rate")));

        stockModel.setFinanceTypeName(pJIndata.getValue("finance_type_name"));
        stockModel.setFundName(pJIndata.getValue("fund_name"));
        stockModel.setStockName(pJIndata.getValue("stock_name"));
        stockModel.setProdName(pJIndata.getValue("prod_name"));
        stockModel.setBusiRiskLevel(pJIndata.getValue("busi_risk_level"));

        return stockModel;
    }

    /**
     * Matches only when all three eligibility values differ from "0". For example, values "1", "1"
     * and "0" give false, leaving matched false and matchResult "1".
     */
    private boolean checkMatch() {
        if (!suitabilityInfo.getStockName().equals("0")
                && !suitabilityInfo.getStockCode().equals("0")
                && !suitabilityInfo.getLastTradeDate().equals("0")) {
            matched = true;
            matchResult = "0";
        } else {
            matched = false;
            matchResult = "1";
        }
        return matched;
    }

    /**
     * Builds request 28033 with the batch number and a matched or unmatched text chosen from
     * matched.
     */
    private void sendOperInfo() {
        ArmoPacket operInfo = new ArmoPacket(StringUtils2.getSubSystemNo(), 28033);
        operInfo.putValue("instr_batch_no", instrBatchNo);
        StringBuffer buffer = new StringBuffer();
        if (matched) {
            buffer.append("匹配");
        } else {
            buffer.append("不匹配");
        }
        operInfo.putValue("oper_info", String.valueOf(buffer));
        TradeRequestSender.sendBizRequestD(operInfo, handler);
    }

    /**
     * Lists the investor's level, the product's name, risk level, term and kind, followed by the
     * investor confirmation. Confirm and cancel both dismiss the dialog before notifying the
     * listener.
     */
    private void showMatchDialog() {
        String message = "适当性匹配意见\n" +
                "\n" +
                "尊敬的投资者：\n" +
                "您的风险承受能力等级为：" + suitabilityInfo.getExtra() + "；\n" +
                "您拟投资的产品为：" + suitabilityInfo.getTradeDate() + "；\n" +
                "风险等级为：" + suitabilityInfo.getSignStatus() + "；\n" +
                "投资期限为：" + suitabilityInfo.getMessage() + "；\n" +
                "所属投资品种为：" + suitabilityInfo.getStockType() + "；\n" +
                "\n" +
                "本机构已经向您充分揭示了该金融产品或服务的风险。您的风险承受能力等级、拟投资期限、投资品种等投资目标与该金融产品风险等级、投资期限、投资品种相匹配。\n" +
                "本适当性评估意见供您决策参考，适当性匹配意见不表明本机构对产品的风险和收益做出实质性判断或者保证。\n" +
                "本机构就上述适当性评估意见与您进行确认，建议您审慎考察该产品的特征及风险，进行充分风险评估，自行做出投资决定。\n" +
                " \n" +
                "\n" +
                "投资者确认书\n" +
                "\n" +
                "本人/本机构已认真阅读了贵机构关于 " + suitabilityInfo.getTradeDate() + " 产品的风险揭示书，并已充分了解该产品的特征和风险，签署了风险揭示书。\n" +
                "本人/本机构在此确认自身风险承受能力等级、拟投资期限、投资品种等投资目标与该金融产品风险等级、投资期限、投资品种等投资目标相匹配。\n" +
                "本人/本机构投资该项产品或接受该项服务的决定，系本人/本机构独立、自主、真实的意思表示，与贵营业部及相关从业人员无关。\n";
        WinnerDialog winnerDialog = new WinnerDialog(context);
        winnerDialog.adjustLayoutHeight();
        winnerDialog.setTitle("适当性匹配意见及投资者确认书");
        winnerDialog.setMessage(message);
        final CheckBox checkBox = winnerDialog.enableAgreementCheck(DialogInterface.BUTTON_POSITIVE);
        // disableClose is called before the buttons are added, so the dialog ends only through
        // confirm or cancel.
        winnerDialog.disableClose();
        winnerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                listener.onConfirm();
            }
        });
        winnerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                listener.onCancel();
            }
        });
        // Resets the agreement box and starts with the confirm button disabled, but only when the
        // dialog is not already showing.
        if (!winnerDialog.isShowing()) {
            checkBox.setChecked(false);
            winnerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            winnerDialog.show();
        }
    }

    /**
     * Builds one clause per eligibility value, saying the term, kind or risk level either fails or
     * matches. A "0" risk value produces the warning that the product exceeds the investor's
     * tolerance.
     */
    private void showMismatchDialog() {
        String explain0 = "适当性不匹配警示\n" +
                "\n" +
                "尊敬的投资者：\n" +
                "您拟投资的金融产品 " + suitabilityInfo.getTradeDate() + " 投资期限为 " + suitabilityInfo.getMessage() + "，";
        if (suitabilityInfo.getLastTradeDate().equals("0")) {
            explain0 += "可能无法满足您预期的流动性需求或导致其他额外风险；";
        } else {
            explain0 += "和您的投资期限相匹配；";
        }
        explain0 += "其投资品种为 " + suitabilityInfo.getStockType() + "，";
        if (suitabilityInfo.getStockName().equals("0")) {
            explain0 += "可能与您确认的投资品种不一致；";
        } else {
            explain0 += "和您的投资品种相匹配；";
        }
        String explain1 = "其风险等级为 " + suitabilityInfo.getSignStatus() + "，";
        if (suitabilityInfo.getStockCode().equals("0")) {
            explain1 += "高于您在客户风险评估中所显示的风险承受能力等级，投资该项产品，可能导致高出您自身承受能力的损失。";
        } else {
            explain1 += "和您的风险承受能力等级相匹配。";
        }

        String message = explain0 + explain1 + "\n" +
                "本机构就上述情况向您提出警示，并建议您关注该产品特征及风险，审慎作出投资决策。\n" +
                "若您经审慎考虑后，仍坚持投资该产品，请确认下附投资确认书。\n" +
                "\n" +
                "\n" +
                "投资者确认书\n" +
                "\n" +
                "本人/本机构已认真阅读了贵机构关于" + suitabilityInfo.getTradeDate() + "产品的相关警示，并已充分了解该产品的特征和风险，充分知悉上述不匹配情况。\n" +
                "本人/本机构经审慎考虑后，仍坚持投资该项产品，并愿意承担由此可能产生的损失和其他后果。贵机构及相关从业人员未向本人/本机构主动推介该产品。" +
                "投资该项产品的决定，系本人/本机构独立、自主、真实的意思表示，与贵机构及相关从业人员无关。\n";
        final WinnerDialog dialog = new WinnerDialog(context);
        dialog.adjustLayoutHeight();
        dialog.setTitle("适当性不匹配警示及投资者确认书");
        dialog.setMessage(message);
        final CheckBox checkBox = dialog.enableAgreementCheck( DialogInterface.BUTTON_POSITIVE);
        dialog.disableClose();
        // Unlike the match dialog, these handlers do not call dismiss before notifying the
        // listener.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirm();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
        if (!dialog.isShowing()) {
            checkBox.setChecked(false);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            dialog.show();
        }
    }

    /**
     * A missing flag triggers request 272, whose reply is handled in the handler. A flag of "1"
     * sets the label at once, and any other cached value leaves it unset.
     */
    private void loadMinRank() {
        String minRank = getAccountConfig().getExtraInfo().get("min_rank_flag");
        if (minRank == null) {
            TradeRequest request = new TradeRequest(272);
            TradeRequestSender.sendBizRequestD(request, handler);
        } else if (minRank.equals("1")) {
            minRankLabel = "C1 保守型（最低类别）";
        }
    }

    /**
     * Always reads the session current at call time, so a change of account between calls changes
     * the cache used.
     */
    private ClientSession getAccountConfig() {
        return WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
    }

    /**
     * Reports the match outcome for the last 431 reply; calling it earlier sends a null batch
     * number.
     */
    public void submit() {
        sendOperInfo();
    }

    /**
     * Stores the type and code for buildInfo, then sends request 431 with type-specific keys. For
     * example, type 1 sends fund_code and fund_company, while an unknown type sends the request
     * with neither.
     */
    public void requestProductCheck(int productType, String productCode, String productCompanyCode) {
        this.productType = productType;
        this.productCode = productCode;

        ArmoPacket requestData = new ArmoPacket(StringUtils2.getSubSystemNo(), 431);
        if (productType == 0) {
            requestData.putValue("stock_code", productCode);
            requestData.putValue("exchange_type", productCompanyCode);
        } else if (productType == 1) {
            requestData.putValue("fund_code", productCode);
            requestData.putValue("fund_company", productCompanyCode);
        } else if (productType == 2) {
            requestData.putValue("prod_code", productCode);
            requestData.putValue("prodta_no", productCompanyCode);
        }
        TradeRequestSender.sendBizRequestD(requestData, handler);
    }
}
