/*
 * Gathers the wealth screens' resource ids into nested classes, one per resource type, and each
 * field copies the matching constant of the app's R. A resource that is renamed or removed from
 * the app stops this class compiling, in one place. Each nested class is loaded, and its fields
 * set, on its own first use, apart from the others. Layout and Layout2 both hold
 * appropriate_agree_activity with the same value.
 */
package com.cylelor.app.financial;

import com.cylelor.app.xf.R;

/**
 * The wealth screens' resources: the app's R under the names these screens use.
 */
public final class AppResources {

    /** R.color under this name. */
    public static final class ColorRes {
        /**
         * These are colour resource ids, not colour values, so resolve them through a Context's
         * Resources or ContextCompat first. A raw id passed where an ARGB int is expected would be
         * drawn as some arbitrary colour.
         */
        public static final int black = R.color.black;
        public static final int financial_product_name_text_1 = R.color.financial_product_name_text_1;
        public static final int gold = R.color.gold;
        public static final int gray = R.color.gray;
        public static final int gray_1 = R.color.gray_1;
        public static final int gray_light = R.color.gray_light;
        public static final int login_info_delete_bg = R.color.login_info_delete_bg;
        public static final int red = R.color.red;
    }

    /** R.drawable under this name. */
    public static final class Drawable2 {
        /**
         * These are drawable ids, resolved through a Context like the colours. Only the int is
         * kept here, so no Drawable object is created or held by this class.
         */
        public static final int agree_no_read = R.drawable.agree_no_read;
        public static final int agree_read = R.drawable.agree_read;
        public static final int bg_item_white_black = R.drawable.bg_item_white_black;
        public static final int bg_item_white_gray = R.drawable.bg_item_white_gray;
        public static final int negative_btn_bg = R.drawable.negative_btn_bg;
        public static final int positive_btn_bg = R.drawable.positive_btn_bg;
    }

    /** R.id under this name. */
    public static final class Id {
        /**
         * These are view ids to look up with findViewById in an inflated layout. A lookup finds a
         * view only in a layout that declares that id, and returns null otherwise.
         */
        public static final int activity_main_layout = R.id.activity_main_layout;
        public static final int agreements = R.id.agreements;
        public static final int btn10W = R.id.btn10W;
        public static final int btn5W = R.id.btn5W;
        public static final int btnConfirmBuy = R.id.btnConfirmBuy;
        public static final int btnMoreFund = R.id.btnMoreFund;
        public static final int btnMyGrossPosition = R.id.btnMyGrossPosition;
        public static final int btnRevokeCancel = R.id.btnRevokeCancel;
        public static final int btnSureDialog = R.id.btnSureDialog;
        public static final int btnSureRevoke = R.id.btnSureRevoke;
        public static final int btn_bottom = R.id.btn_bottom;
        public static final int btn_continueBuy = R.id.btn_continueBuy;
        public static final int btn_delegate_query = R.id.btn_delegate_query;
        public static final int btn_reEvaluate = R.id.btn_reEvaluate;
        public static final int btn_read_agree = R.id.btn_read_agree;
        public static final int btn_read_inappropriate = R.id.btn_read_inappropriate;
        public static final int btn_read_noAgree = R.id.btn_read_noAgree;
        public static final int btn_redeem = R.id.btn_redeem;
        public static final int btn_risk_evaluation = R.id.btn_risk_evaluation;
        public static final int btn_sign_cancel = R.id.btn_sign_cancel;
        public static final int btn_sign_sure_mark = R.id.btn_sign_sure_mark;
        public static final int cancel_kLine_game = R.id.cancel_kLine_game;
        public static final int ch_selected_fast = R.id.ch_selected_fast;
        public static final int ch_selected_normal = R.id.ch_selected_normal;
        public static final int day_fast_exceed = R.id.day_fast_exceed;
        /**
         * etAmount and et_amount are two separate R ids, not two names for one id, so a view
         * declared with one is never found under the other.
         */
        public static final int etAmount = R.id.etAmount;
        public static final int et_amount = R.id.et_amount;
        public static final int et_redeemAmount = R.id.et_redeemAmount;
        public static final int exceed_bond = R.id.exceed_bond;
        public static final int iv_add = R.id.iv_add;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_item_delegate_show_arrow = R.id.iv_item_delegate_show_arrow;
        public static final int iv_productLogo = R.id.iv_productLogo;
        public static final int iv_reduce = R.id.iv_reduce;
        public static final int iv_revoke_close = R.id.iv_revoke_close;
        public static final int iv_risk_evaluation_close = R.id.iv_risk_evaluation_close;
        public static final int iv_sure_close = R.id.iv_sure_close;
        public static final int kLine_game_close = R.id.kLine_game_close;
        public static final int layout_delegateShow_date_range = R.id.layout_delegateShow_date_range;
        public static final int layout_fast = R.id.layout_fast;
        public static final int layout_fast_normal = R.id.layout_fast_normal;
        public static final int layout_item = R.id.layout_item;
        public static final int layout_open_fund_buy = R.id.layout_open_fund_buy;
        public static final int layout_redeem_mode = R.id.layout_redeem_mode;
        public static final int listView = R.id.listView;
        public static final int llAmountError = R.id.llAmountError;
        public static final int llEnableBalance = R.id.llEnableBalance;
        public static final int llFundFlow = R.id.llFundFlow;
        public static final int llTradeRuleList = R.id.llTradeRuleList;
        public static final int ll_afterExpirationOfProduct = R.id.ll_afterExpirationOfProduct;
        public static final int ll_items = R.id.ll_items;
        public static final int ll_matching_agree = R.id.ll_matching_agree;
        public static final int lv_delegate_show = R.id.lv_delegate_show;
        public static final int matching_view = R.id.matching_view;
        public static final int rb_delegate_fix = R.id.rb_delegate_fix;
        public static final int rb_delegate_one = R.id.rb_delegate_one;
        public static final int rb_delegate_three = R.id.rb_delegate_three;
        public static final int revoke_balance = R.id.revoke_balance;
        public static final int revoke_businessName = R.id.revoke_businessName;
        public static final int revoke_fundName = R.id.revoke_fundName;
        public static final int rg_delegate_month = R.id.rg_delegate_month;
        public static final int riskLevelsView = R.id.riskLevelsView;
        public static final int sure_kLine_game = R.id.sure_kLine_game;
        public static final int textView3 = R.id.textView3;
        public static final int tvAmount = R.id.tvAmount;
        public static final int tvAmountError = R.id.tvAmountError;
        public static final int tvDesc = R.id.tvDesc;
        public static final int tvEnableBalance = R.id.tvEnableBalance;
        public static final int tvFundName = R.id.tvFundName;
        public static final int tvTitle = R.id.tvTitle;
        public static final int tv_allRedeem = R.id.tv_allRedeem;
        public static final int tv_applyBuyAmount = R.id.tv_applyBuyAmount;
        public static final int tv_delegateShow_date_range = R.id.tv_delegateShow_date_range;
        public static final int tv_endDate_delegate = R.id.tv_endDate_delegate;
        public static final int tv_fastRedeemTip = R.id.tv_fastRedeemTip;
        public static final int tv_financialProduct = R.id.tv_financialProduct;
        public static final int tv_item_delegate_show_businessName = R.id.tv_item_delegate_show_businessName;
        public static final int tv_item_delegate_show_dateTime = R.id.tv_item_delegate_show_dateTime;
        public static final int tv_item_delegate_show_nav = R.id.tv_item_delegate_show_nav;
        public static final int tv_item_delegate_show_share = R.id.tv_item_delegate_show_share;
        public static final int tv_item_delegate_show_statusName = R.id.tv_item_delegate_show_statusName;
        public static final int tv_matching_content = R.id.tv_matching_content;
        public static final int tv_matching_title = R.id.tv_matching_title;
        public static final int tv_message_revoke = R.id.tv_message_revoke;
        public static final int tv_myTotalDeposit = R.id.tv_myTotalDeposit;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_normalRedeemTip = R.id.tv_normalRedeemTip;
        public static final int tv_redeemAmount = R.id.tv_redeemAmount;
        /**
         * tv_remark and tv_remark1 to tv_remark3 are four distinct ids, and each has to be
         * declared in the layout that is searched.
         */
        public static final int tv_remark = R.id.tv_remark;
        public static final int tv_remark1 = R.id.tv_remark1;
        public static final int tv_remark2 = R.id.tv_remark2;
        public static final int tv_remark3 = R.id.tv_remark3;
        public static final int tv_risk_evaluation_warn = R.id.tv_risk_evaluation_warn;
        public static final int tv_signBuyRemark = R.id.tv_signBuyRemark;
        public static final int tv_startDate_delegate = R.id.tv_startDate_delegate;
        public static final int tv_top = R.id.tv_top;
        public static final int tv_tradeAccount = R.id.tv_tradeAccount;
        public static final int tv_warn = R.id.tv_warn;
        public static final int vVerticalLine = R.id.vVerticalLine;
        /**
         * webView and webView_agree are separate ids. A layout that declares only one of them
         * returns null when asked for the other.
         */
        public static final int webView = R.id.webView;
        public static final int webView_agree = R.id.webView_agree;
    }

    /** R.layout under this name. */
    public static final class Layout {
        /**
         * These are layout ids. appropriate_agree_activity appears in Layout2 as well, and both
         * copies hold the same R value, so either name inflates the same file.
         */
        public static final int appropriate_agree_activity = R.layout.appropriate_agree_activity;
        public static final int sub_investment_risk_evaluate = R.layout.sub_investment_risk_evaluate;
        public static final int sub_sign_buy_jdb = R.layout.sub_sign_buy_jdb;
    }

    /** R.layout under this name. */
    public static final class Layout2 {
        /**
         * A layout id is used by inflating it, through setContentView, LayoutInflater or
         * View.inflate. The views it declares are then found by the ids in Id.
         */
        public static final int activity_agreement = R.layout.activity_agreement;
        public static final int activity_delegate_detail = R.layout.activity_delegate_detail;
        public static final int activity_delegate_show = R.layout.activity_delegate_show;
        public static final int appropriate_agree_activity = R.layout.appropriate_agree_activity;
        public static final int dialog_delegate_revoke = R.layout.dialog_delegate_revoke;
        public static final int dialog_notice_detail = R.layout.dialog_notice_detail;
        public static final int dialog_prompt_ok = R.layout.dialog_prompt_ok;
        public static final int dialog_prompt_ok_new = R.layout.dialog_prompt_ok_new;
        public static final int dialog_prompt_risk = R.layout.dialog_prompt_risk;
        public static final int dialog_redeem = R.layout.dialog_redeem;
        public static final int dialog_risk_evaluate = R.layout.dialog_risk_evaluate;
        public static final int dialog_risk_evaluate_result = R.layout.dialog_risk_evaluate_result;
        public static final int dialog_sign_buy = R.layout.dialog_sign_buy;
        public static final int dialog_sign_buy_jdb = R.layout.dialog_sign_buy_jdb;
        public static final int dialog_sure_revoke = R.layout.dialog_sure_revoke;
        public static final int empty_product = R.layout.empty_product;
        public static final int fund_buy_success = R.layout.fund_buy_success;
        public static final int fund_trade_rule = R.layout.fund_trade_rule;
        public static final int item_delegate_show = R.layout.item_delegate_show;
        public static final int item_matching_layout = R.layout.item_matching_layout;
        public static final int kline_game_dialog = R.layout.kline_game_dialog;
        public static final int matching_agree_activity = R.layout.matching_agree_activity;
        public static final int sub_ele_sign_agreement = R.layout.sub_ele_sign_agreement;
        public static final int sub_fund_risk_evaluate = R.layout.sub_fund_risk_evaluate;
        public static final int sub_open_fund = R.layout.sub_open_fund;
        public static final int sub_redeem = R.layout.sub_redeem;
        public static final int vertical_fund_flow_item = R.layout.vertical_fund_flow_item;
    }

    /** R.raw under this name. */
    public static final class RawResources {
        /**
         * This is the id of a raw resource. Resources.openRawResource reads its bytes as a stream,
         * which the reader has to close.
         */
        public static final int server_config = R.raw.server_config;
    }

    /** R.string under this name. */
    public static final class StringRes {
        /**
         * These are string ids. getString resolves each one for the current locale, so the text
         * shown follows the device language wherever a translation exists.
         */
        public static final int appExceptionPleaseTryAgainLater = R.string.appExceptionPleaseTryAgainLater;
        public static final int applyBuyAmountMustBeGreaterThanZero = R.string.applyBuyAmountMustBeGreaterThanZero;
        public static final int continueBuy = R.string.continueBuy;
        public static final int eContract = R.string.eContract;
        public static final int guideOpenTaOffline = R.string.guideOpenTaOffline;
        public static final int guideOpenTaOffline2 = R.string.guideOpenTaOffline2;
        public static final int hasGreaterThanTotalDeposit = R.string.hasGreaterThanTotalDeposit;
        public static final int individualInvestmentRiskAssessment = R.string.individualInvestmentRiskAssessment;
        public static final int lookOtherFinancial = R.string.lookOtherFinancial;
        public static final int myTotalDeposit = R.string.myTotalDeposit;
        public static final int networkFailurePleaseTryAgainLater = R.string.networkFailurePleaseTryAgainLater;
        public static final int nowBuy = R.string.nowBuy;
        public static final int openTaAccountContinueBuy = R.string.openTaAccountContinueBuy;
        public static final int pleaseInputRedeeAmount = R.string.pleaseInputRedeeAmount;
        public static final int pleaseSelectOperateAfterExpirationOfProduct = R.string.pleaseSelectOperateAfterExpirationOfProduct;
        public static final int reEvaluate = R.string.reEvaluate;
        public static final int reEvaluateMyLevel = R.string.reEvaluateMyLevel;
        public static final int redeem = R.string.redeem;
        public static final int redeemAllBtnText = R.string.redeemAllBtnText;
        public static final int redeemAllWarning = R.string.redeemAllWarning;
        public static final int rmb = R.string.rmb;
        public static final int submiting = R.string.submiting;
        public static final int youConfirmCancelContract = R.string.youConfirmCancelContract;
        public static final int youHaveAQuestionYetToAnswer = R.string.youHaveAQuestionYetToAnswer;
    }

    /** R.style under this name. */
    public static final class StyleRes {
        /**
         * These are style ids. A style's attributes apply only where its id is passed, for example
         * as a Dialog theme.
         */
        public static final int customDialogThemeAnimation = R.style.customDialogThemeAnimation;
        public static final int dialog = R.style.dialog;
    }
}
