/*
 * Runs the suitability check before an order. A server reply carrying the suitability flags is
 * turned into a ProdtaDataModel, and the flags decide whether the match or the mismatch disclosure
 * dialog is shown. Confirming that dialog sends a confirmation mark back to the server. All
 * replies arrive through the one handler mhandler, which dispatches on function id, so the model
 * and instrBatcNo it stores are shared state that the later mark calls read. A 28033 reply ends
 * the flow through goEntruest, while cancelling a dialog or any request error calls exitEntruest.
 * When isInnerTrade is set, the path goes through 28040 first, and its reply refreshes the batch
 * number before 28033 is sent.
 */
package com.wellebex.winner.trade.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.items.WinnerDialog;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

/**
 * 用于适当性匹配的客户风险揭示书流程
 *
 */
public class StockEligPrincipleProcess {
    /**
     * Callback supplied by the caller to learn the outcome: goEntruest lets the order proceed,
     * exitEntruest abandons it.
     */
    public interface ContinueEntruest {
        public void goEntruest();

        public void exitEntruest();
    }


    private ContinueEntruest continueEntruest;
    /**
     * Set when a 431 or 300 reply arrives, from the result of isMatching; mark28033 reads it to
     * choose the confirm type and the operation text.
     */
    private boolean isMatched; //匹配
    /**
     * Selects the shorter flag check in isMatching and makes toMark go through 28040 instead of
     * 28033.
     */
    private boolean isInnerTrade = false; //内部交易
    /**
     * Taken from the 431/300 reply and overwritten by the 28040 reply; sent as instr_batch_no in
     * 28033.
     */
    private String instrBatcNo;
    /**
     * Switches both dialogs to their alternate text resources; in the match dialog, confirming
     * then skips the server mark and calls goEntruest directly.
     */
    private boolean isQYL = false;//是否买权益产品
    /**
     * Built from the latest 431 or 300 reply and null until then, so isMatching and the 28040
     * branch need such a reply first.
     */
    private ProdtaDataModel model;

    /**
     * Static, so shared by every instance; mark28033 sets it to "0" when matched and "1" when not,
     * just before sending.
     */
    public static String ELIG_CONFIRM_TYPE = "";
    private Context mContext;

    public StockEligPrincipleProcess(Context context, ContinueEntruest continue1) {
        this.mContext = context;
        this.continueEntruest = continue1;
    }

    Handler mhandler = new HsHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            if (event != null) {
                // Both function ids carry the same suitability fields, so they share one path that
                // rebuilds the model, stores the batch number and picks the dialog.
                if (event.getFunctionId() == 431 || event.getFunctionId() == 300) {
                    TablePacket mPacket = new TablePacket(event.getMessageBody());
                    model = initModel(mPacket);
                    instrBatcNo = mPacket.getInfoByParam("instr_batch_no");
                    if (isMatching()) {
                        isMatched = true;
                        showMatchRiskProtol(model);
                    } else {
                        isMatched = false;
                        showMismatchRiskProtol(model);
                    }

                } else if (event.getFunctionId() == 28033) {
                    // The confirmation mark was accepted, so the order may continue.
                    continueEntruest.goEntruest();
                } else if (event.getFunctionId() == 28040) {
                    TablePacket mpacket = new TablePacket(event.getMessageBody());
                    instrBatcNo = mpacket.getInfoByParam("instr_batch_no");
                    // Sends 28033 using the model kept from the earlier 431/300 reply and the
                    // batch number just read.
                    mark28033(model);
                }
            }
        }

        // Any failed request ends the flow the same way a cancel does.
        @Override
        public void errorResult() {
            continueEntruest.exitEntruest();
        }
    };

    public void queryFund431(int async, String accountType, String inputContent) {
        continueEntruest.goEntruest();
    }

    /**
     * 跳转到标记接口
     *
     * @param model
     */
    private void toMark(ProdtaDataModel model) {
        if (isInnerTrade) {
            mark28040(model);
        } else {
            mark28033(model);
        }
    }

    /**
     * 匹配是否通过
     */
    public boolean isMatching() {
        // A flag of "0" means that aspect failed. Non-inner example: deficitrate "1", investkind
        // "1", risk "1", term "0" gives false. With isInnerTrade the same flags give true, because
        // only investkind and risk are checked. Each compared flag must be non-null, or equals
        // throws.
        boolean flag = true;
        if (isInnerTrade) {
            if (model.getEligInvestkindFlag().equals("0") || model.getEligRiskFlag().equals("0")) {
                flag = false;
            }
        } else {
            if (model.getEligDeficitrateFlag().equals("0") || model.getEligInvestkindFlag().equals("0")
                    || model.getEligRiskFlag().equals("0") || model.getEligTermFlag().equals("0")) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 根据返回包构造适当性数据模型
     *
     * @param mPacket
     * @return
     */
    public ProdtaDataModel initModel(TablePacket mPacket) {
        // Flags are copied as raw strings. Investment kind and term pass through
        // Tool.getEnKindTerm with the standard configured in getParamConfig, and the rates and
        // term pass through the Tool converters, before they are placed in the dialog texts.
        ProdtaDataModel model = new ProdtaDataModel();
        model.setEligDeficitrateFlag(mPacket.getInfoByParam("elig_deficitrate_flag"));
        model.setEligInvestkindFlag(mPacket.getInfoByParam("elig_investkind_flag"));
        model.setEligRiskFlag(mPacket.getInfoByParam("elig_risk_flag"));
        model.setEligTermFlag(mPacket.getInfoByParam("elig_term_flag"));
        String en_invest_kind = WinnerApplication.getInstance().getParamConfig().getConfig("en_invest_kind"); //适当性匹配-投资品种标准
        model.setEnInvestKind(Tool.getEnKindTerm(en_invest_kind, mPacket.getInfoByParam("en_invest_kind")));

        String en_invest_term = WinnerApplication.getInstance().getParamConfig().getConfig("en_invest_term"); //适当性匹配-投资期限标准
        model.setEnInvestTerm(Tool.getEnKindTerm(en_invest_term, mPacket.getInfoByParam("en_invest_term")));

        model.setEnMaxdeficitRate(Tool.converToPercent(mPacket.getInfoByParam("en_maxdeficit_rate")));
        model.setCorpRiskLevel(mPacket.getInfoByParam("corp_risk_level_name"));
        model.setMaxDeficitRate(Tool.converToPercent(mPacket.getInfoByParam("max_deficit_rate")));
        model.setProdriskLevel(mPacket.getInfoByParam("prodrisk_level_name"));
        model.setProdTerm(Tool.convertDate(mPacket.getInfoByParam("prod_term")));
        model.setProdType(mPacket.getInfoByParam("finance_type_name"));
        model.setFundName(mPacket.getInfoByParam("fund_name"));
        model.setStockName(mPacket.getInfoByParam("stock_name"));
        model.setProdName(mPacket.getInfoByParam("prod_name"));
        model.setBusiRiskLevel(mPacket.getInfoByParam("busi_risk_level"));
        return model;
    }

    /**
     * 内部交易
     *
     * @param model
     */
    public void mark28040(ProdtaDataModel model) {
        TablePacket packet = new TablePacket(Tool.getCurrentSysNo(), 28040);
        packet.setInfoByParam("elig_risk_flag", model.getEligRiskFlag());
        packet.setInfoByParam("elig_investkind_flag", model.getEligInvestkindFlag());
        packet.setInfoByParam("elig_term_flag", model.getEligTermFlag());
        packet.setInfoByParam("elig_deficitrate_flag", model.getEligDeficitrateFlag());
        // The same stock code and exchange type are sent with every 28040 request, whatever the
        // model holds.
        packet.setInfoByParam("stock_code", "205001");
        packet.setInfoByParam("exchange_type", "1");
        packet.setInfoByParam("busi_risk_level", model.getBusiRiskLevel());
        // The reply reaches mhandler, whose 28040 branch then sends 28033.
        RequestAPI.sendJYrequest(packet, mhandler);
    }

    /**
     * 匹配后确认标记
     *
     * @param model
     */
    public void mark28033(ProdtaDataModel model) {
        TablePacket packet = new TablePacket(Tool.getCurrentSysNo(), 28033);
        packet.setInfoByParam("instr_batch_no", instrBatcNo);
        StringBuffer operInfoBuff = new StringBuffer();
        // Unmatched example: term "0" and risk "0", others "1", give oper_info made of the term
        // sentence then the risk sentence, each ending in a newline. A matched run sends only the
        // word 匹配.
        if (isMatched) {
            operInfoBuff.append("匹配");
            ELIG_CONFIRM_TYPE = "0";
        } else {
            ELIG_CONFIRM_TYPE = "1";
            if (model.getEligTermFlag().equals("0")) {
                operInfoBuff.append("已向客户揭示投资周期不匹配信息，经客户确认同意后继续委托。" + "\n");
            }
            if (model.getEligRiskFlag().equals("0")) {
                operInfoBuff.append("已向客户揭示风险不匹配信息，经客户确认同意后继续委托。" + "\n");
            }
            if (model.getEligInvestkindFlag().equals("0")) {
                operInfoBuff.append("已向客户揭示投资品种不匹配信息，经客户确认同意后继续委托。" + "\n");
            }
            if (model.getEligDeficitrateFlag().equals("0")) {
                operInfoBuff.append("已向客户揭示亏损率不匹配信息，经客户确认同意后继续委托。" + "\n");
            }
        }

        packet.setInfoByParam("oper_info", String.valueOf(operInfoBuff));
        // The reply reaches the 28033 branch of mhandler, which calls goEntruest.
        RequestAPI.sendJYrequest(packet, mhandler);
    }

    /**
     * 匹配通过，弹出匹配通过的风险揭示
     *
     * @param model
     */
    public void showMatchRiskProtol(final ProdtaDataModel model) {
        String sbContent = "";
        // The QYL text fills only the client risk level, and takes it from the current trade
        // session instead of the model.
        if (isQYL) {
            sbContent = mContext.getString(2131297462)
                    .replaceAll("XXX客户风险等级", WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getCorpRiskLevelName());
        } else {
            sbContent = mContext.getString(2131297327)
                    .replaceAll("XXX客户风险等级", model.getCorpRiskLevel())
                    .replaceAll("XXX产品风险等级", model.getProdriskLevel())
                    .replaceAll("XXX投资期限", model.getProdTerm())
                    .replaceAll("XXX投资品种", model.getProdType());
        }

        WinnerDialog windg = new WinnerDialog(mContext);
        windg.adjustLayoutHeight();
        windg.setTitle("适当性评估结果确认书及投资者确认书");
        windg.setMessage(sbContent);
        CheckBox agreeView = windg.enableAgreementCheck(DialogInterface.BUTTON_POSITIVE);
        windg.disableClose();
        windg.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // QYL confirmation continues the order without sending any mark.
                if (isQYL) {
                    continueEntruest.goEntruest();
                } else {
                    toMark(model);
                }
            }
        });
        windg.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
                continueEntruest.exitEntruest();
            }
        });

        // Resets the agreement box and disables the confirm button before the dialog first
        // appears.
        if (!windg.isShowing()) {

            agreeView.setChecked(false);

            windg.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

            windg.show();
        }
    }

    /**
     * 匹配不通过，弹出匹配不通过的风险揭示书
     *
     * @param model
     */
    public void showMismatchRiskProtol(final ProdtaDataModel model) {
        String content = "";
        if (isQYL) {
            content = mContext.getString(2131297463);
        } else {
            content = mContext.getString(2131297328);
        }
        // Each placeholder becomes a sentence when its flag is "0" and an empty string otherwise,
        // so only failed aspects appear; for example term "1", kind "0", risk "0" leaves the kind
        // and risk sentences.
        if (model.getEligTermFlag().equals("0")) {
            String temp = "\n其投资期限为" + model.getProdTerm() + "，可能无法满足您预期的流动性需求或导致其他额外风险。";
            content = content.replaceAll("XXX投资期限1", temp);
        } else {
            content = content.replaceAll("XXX投资期限1", "");
        }

        if (isQYL) {
            content = content.replaceAll("XXX投资期限1", "\n其投资期限为短期，可能无法满足您预期的流动性需求或导致其他额外风险。");
        }

        if (model.getEligInvestkindFlag().equals("0")) {
            String temp = "\n其投资品种为" + model.getProdType() + "，可能与您确认的投资品种不一致。";
            content = content.replaceAll("XXX投资品种2", temp);
        } else {
            content = content.replaceAll("XXX投资品种2", "");
        }
        if (model.getEligRiskFlag().equals("0")) {
            String temp = "\n其风险等级为" + model.getProdriskLevel() + "，高于您在客户风险评估中所显示的风险承受能力等级。";
            content = content.replaceAll("XXX产品风险等级3", temp);
        } else {
            content = content.replaceAll("XXX产品风险等级3", "");
        }

        WinnerDialog windg = new WinnerDialog(mContext);
        windg.adjustLayoutHeight();
        windg.setTitle("产品不适当警示函及投资者确认书");
        windg.setMessage(content);
        CheckBox agreeView = windg.enableAgreementCheck(DialogInterface.BUTTON_POSITIVE);
        windg.disableClose();
        windg.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Confirming a mismatch still sends the mark; because isMatched is false,
                // mark28033 records the unmatched reasons.
                toMark(model);
            }
        });
        windg.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                continueEntruest.exitEntruest();
            }
        });

        // As in the match dialog, confirm starts disabled with the agreement box cleared before
        // showing.
        if (!windg.isShowing()) {

            agreeView.setChecked(false);

            windg.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

            windg.show();
        }


    }
}
