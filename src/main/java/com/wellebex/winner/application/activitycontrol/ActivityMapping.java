/*
 * Builds one shared registry that maps string function ids, such as "1-21-4-1" or "messageList",
 * to ActivityStruct records. Each record holds a title, the Activity class to launch, and optional
 * menus and numbers. The private constructor fills the map in one long pass. Along the way it
 * picks some classes from runtime configuration, asks a module service for one class, renames
 * entries from the desktop configuration through initTitles, and writes several static Menus
 * titles. Callers first call getInstance, then use getAcitiActivityStruct to look up an id,
 * isMissingAlien to learn whether a service-supplied screen could not be obtained, and
 * addActivityMappingCell to add query screens later. A later put replaces an earlier one for the
 * same key, so registration order decides what a repeated key ends up holding.
 */
package com.wellebex.winner.application.activitycontrol;

import android.app.Activity;
import android.util.Log;

import com.cylelor.app.live.webview.LiveWebViewActivity;
import com.cylelor.app.message.activity.MessageActivity;
import com.wellebex.winner.application.hsactivity.message.MessageCenterActivity;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.app.xfkaihu.XFKaihuActivity;
import com.cylelor.app.zninvest.activity.ZnInvestActivity;
import com.cylelor.module.registry.ModuleRegistry;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.module.registry.error.MissingParameterException;
import com.cylelor.module.registry.error.UnregisteredModuleException;
import com.cylelor.trade.detail.settings.Level2OrderDetailActivity;
import com.cylelor.trade.detail.settings.Level2PermissionApplyActivity;
import com.cylelor.trade.detail.settings.Level2SelectValidityActivity;
import com.cylelor.trade.newshare.activity.NewShareHomePageActivity;
import com.cylelor.trade.newshare.activity.NewShareOneKeyPurchaseActivity;
import com.cylelor.trade.newshare.activity.NewShareSilkBagActivity;
import com.cylelor.trade.otc.OTCSecuritiesInfo;
import com.cylelor.trade.otc.OTCSecuritiesPurchase;
import com.cylelor.trade.stock.TradeStockHoldDetailPage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.browser.HtmlActivity;
import com.wellebex.winner.application.hsactivity.home.DesktopWebPageActivity;
import com.wellebex.winner.application.hsactivity.hybird.HybridBrowserActivity;
import com.wellebex.winner.application.hsactivity.hybird.InfoDetailActivity;
import com.wellebex.winner.application.hsactivity.info.activity.DisplayContent;
import com.wellebex.winner.application.hsactivity.info.activity.FZInfo;
import com.wellebex.winner.application.hsactivity.info.activity.InfoHybridActivity;
import com.wellebex.winner.application.hsactivity.info.activity.InfoRealtimeActivity;
import com.wellebex.winner.application.hsactivity.info.activity.InfoSerialsActivity;
import com.wellebex.winner.application.hsactivity.info.activity.InfoServiceListActivity;
import com.wellebex.winner.application.hsactivity.info.activity.InfoServiceMainActivity;
import com.wellebex.winner.application.hsactivity.info.activity.StockInformationMoreActivity;
import com.wellebex.winner.application.hsactivity.productstore.DetailActivity;
import com.wellebex.winner.application.hsactivity.productstore.InvestMoreListViewActivity;
import com.wellebex.winner.application.hsactivity.productstore.MultiFinanMoreListViewActivity;
import com.wellebex.winner.application.hsactivity.quote.dde.QuoteDDEListActivity;
import com.wellebex.winner.application.hsactivity.quote.fund.FundCompanyDetailActivity;
import com.wellebex.winner.application.hsactivity.quote.fund.FundMarketActivity;
import com.wellebex.winner.application.hsactivity.quote.indexs.DapanStockActivity;
import com.wellebex.winner.application.hsactivity.quote.mystock.EditMyStockActivity;
import com.wellebex.winner.application.hsactivity.quote.option.StockOptionDetailListActivity;
import com.wellebex.winner.application.hsactivity.quote.outerexchange.OuterExchangeActivity;
import com.wellebex.winner.application.hsactivity.quote.outerplate.OuterPlateActivity;
import com.wellebex.winner.application.hsactivity.quote.outerplate.ShowDataSetDetailActivity;
import com.wellebex.winner.application.hsactivity.quote.sort.ForeignExchangeSortActivity;
import com.wellebex.winner.application.hsactivity.quote.sort.GlobalIndexActivity;
import com.wellebex.winner.application.hsactivity.quote.sort.OuterDiscActivity;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.application.hsactivity.quote.stockblock.StockBlockActivity;
import com.wellebex.winner.application.hsactivity.quote.tick.ChengjiaomingxiActivity;
import com.wellebex.winner.application.hsactivity.register.FzzqPhoneNumLoginActivity;
import com.wellebex.winner.application.hsactivity.safe.SafeActivity;
import com.wellebex.winner.application.hsactivity.safe.SafeScannerActivity;
import com.wellebex.winner.application.hsactivity.safe.SafeUpdaterActivity;
import com.wellebex.winner.application.hsactivity.setting.FeedbackActivity;
import com.wellebex.winner.application.hsactivity.setting.FriendRecommendActivity;
import com.wellebex.winner.application.hsactivity.splash.AdActivity;
import com.wellebex.winner.application.hsactivity.trade.adequacy.STAdequacyActivity;
import com.wellebex.winner.application.hsactivity.trade.adequacy.STAdequacyQuery;
import com.wellebex.winner.application.hsactivity.trade.adequacy.STAdequacyQuestionMacs;
import com.wellebex.winner.application.hsactivity.trade.adequacy.STAdequacyQuestionnaire;
import com.wellebex.winner.application.hsactivity.trade.bank.BankTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.BjhgQuoteQueryBusiness;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.BuZaiXuZuoYuYueActivity;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.HistoryDealQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.HistoryEntrustQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.QuoteRepurchaseActivity;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.TDEntrustQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.TiQianGouHuiActivity;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.TiQianGouHuiYuYueChaXunActivity;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.TiQianGouHuiYuYueCheXiaoChaXunActivity;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.UnfinishCashBusiness;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.WeiDaoQiActivity;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.XinKaiHuiGouActivity;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.ZhanQiTiaoZhengActivity;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.ZhiYaKuDengJiMingXiChaXunActivity;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli.AgencyTransferHisQueryBusiness;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli.BjhgAgencyApplyBusiness;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli.BjhgAgencyEntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli.BjhgAgencyPage;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli.BjhgAgencyTransferBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeHistroyPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeMoneyPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeWithdrawPage;
import com.wellebex.winner.application.hsactivity.trade.base.activity.FzzqLoginActivity;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LockActivity;
import com.wellebex.winner.application.hsactivity.trade.base.activity.SwitchSessionActivity;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeDetailActivity;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeFuctionGuideActivity;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeMainActivity;
import com.wellebex.winner.application.hsactivity.trade.blocktrade.BlockTradeIntentionActivity;
import com.wellebex.winner.application.hsactivity.trade.blocktrade.BlockTradeMainActivity;
import com.wellebex.winner.application.hsactivity.trade.blocktrade.BlockTradeWithdrawActivity;
import com.wellebex.winner.application.hsactivity.trade.etf.CodeStateActivity;
import com.wellebex.winner.application.hsactivity.trade.etf.CrashRengouActivity;
import com.wellebex.winner.application.hsactivity.trade.etf.ETFActivity;
import com.wellebex.winner.application.hsactivity.trade.etf.ETFDealQueryBusiness;
import com.wellebex.winner.application.hsactivity.trade.etf.ETFEntrustQuery;
import com.wellebex.winner.application.hsactivity.trade.etf.ETFHisEntrustQuery;
import com.wellebex.winner.application.hsactivity.trade.etf.ETFMoneyDealQueryBusiness;
import com.wellebex.winner.application.hsactivity.trade.etf.ETFMoneyEntrustQuery;
import com.wellebex.winner.application.hsactivity.trade.etf.ETFMoneyHisEntrustQuery;
import com.wellebex.winner.application.hsactivity.trade.etf.MoneySSCCActivity;
import com.wellebex.winner.application.hsactivity.trade.etf.MoneyShenGouActivity;
import com.wellebex.winner.application.hsactivity.trade.etf.MoneyShuHuiActivity;
import com.wellebex.winner.application.hsactivity.trade.etf.RenGouActivity;
import com.wellebex.winner.application.hsactivity.trade.etf.SSCCActivity;
import com.wellebex.winner.application.hsactivity.trade.etf.SharesRedemptionActivity;
import com.wellebex.winner.application.hsactivity.trade.etf.ShenGouActivity;
import com.wellebex.winner.application.hsactivity.trade.etf.ShuHuiActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundEtcContractAccountOpenActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundEtcContractAgreementSignActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundEtcContractHistroyActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundEtcContractReserveCashActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundEtcContractSignActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundEtcContractTodayActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundEtcContractUnSignActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundFenhongActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundHisApplyActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundHisDealActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundInfoActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundLotActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundMoreAccountActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundPanHouWithdrawActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundPanHouZhuanHuanActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundRengouActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundRiskQuestionActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundShengouActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundShuhuiActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundTodayApplyActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundUsersActivity;
import com.wellebex.winner.application.hsactivity.trade.fund.FundWithdrawActivity;
import com.wellebex.winner.application.hsactivity.trade.hugangtong.HKAmoutQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.hugangtong.HKCompanyActionDeclarationActivity;
import com.wellebex.winner.application.hsactivity.trade.hugangtong.HKFractionBuyActivity;
import com.wellebex.winner.application.hsactivity.trade.hugangtong.HKFractionSellActivity;
import com.wellebex.winner.application.hsactivity.trade.hugangtong.HKFundsQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.hugangtong.HKRateQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.hugangtong.HKVoteDeclarationActivity;
import com.wellebex.winner.application.hsactivity.trade.jlr.JlrActivity;
import com.wellebex.winner.application.hsactivity.trade.loffund.LofFundMainActivity;
import com.wellebex.winner.application.hsactivity.trade.loffund.LofFundMergeActivity;
import com.wellebex.winner.application.hsactivity.trade.loffund.LofFundPurchaseActivity;
import com.wellebex.winner.application.hsactivity.trade.loffund.LofFundRedeemActivity;
import com.wellebex.winner.application.hsactivity.trade.loffund.LofFundSplitActivity;
import com.wellebex.winner.application.hsactivity.trade.loffund.LofFundSubscribeActivity;
import com.wellebex.winner.application.hsactivity.trade.loffund.LofFundWithdrawActivity;
import com.wellebex.winner.application.hsactivity.trade.loffund.LofFundZTGActivity;
import com.wellebex.winner.application.hsactivity.trade.multibank.MultiBankAccountActivity;
import com.wellebex.winner.application.hsactivity.trade.multibank.MultiBankActivity;
import com.wellebex.winner.application.hsactivity.trade.multibank.MultiBankFastTransferActivity;
import com.wellebex.winner.application.hsactivity.trade.multibank.MultiBankMasterSlaveActivity;
import com.wellebex.winner.application.hsactivity.trade.multibank.MultiBankTodayMoneyDetailActivity;
import com.wellebex.winner.application.hsactivity.trade.multibank.MultiBankTransferDetailActivity;
import com.wellebex.winner.application.hsactivity.trade.newstock.StockOtherFunctionActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.NewthridmarketActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.NewthridmarketConfirmBuySellActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.NewthridmarketConfirmSellActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.NewthridmarketFixPriceBuyActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.NewthridmarketFixPriceSellActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.NewthridmarketIntentBuyActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.NewthridmarketIntentSellActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.NewthridmarketQuoteQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.NewthridmarketWeiTuoChaXunActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.NewthridmarketWeiTuoCheDanActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.ShareTransferEachBuyActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.ShareTransferEachSellActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.ShareTransferLimitBuyActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.ShareTransferLimitSellActivity;
import com.wellebex.winner.application.hsactivity.trade.option.OptionCode;
import com.wellebex.winner.application.hsactivity.trade.option.OptionContractHold;
import com.wellebex.winner.application.hsactivity.trade.option.OptionCovered;
import com.wellebex.winner.application.hsactivity.trade.option.OptionCoveredHold;
import com.wellebex.winner.application.hsactivity.trade.option.OptionEntrust;
import com.wellebex.winner.application.hsactivity.trade.option.OptionExercise;
import com.wellebex.winner.application.hsactivity.trade.option.OptionMoney;
import com.wellebex.winner.application.hsactivity.trade.option.OptionNotradeWithdraw;
import com.wellebex.winner.application.hsactivity.trade.option.OptionTodayDeal;
import com.wellebex.winner.application.hsactivity.trade.option.OptionTodayEntrust;
import com.wellebex.winner.application.hsactivity.trade.option.OptionTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.option.OptionWithdraw;
import com.wellebex.winner.application.hsactivity.trade.otc.affiance.AffianceDelivery;
import com.wellebex.winner.application.hsactivity.trade.otc.affiance.AffianceEntrust;
import com.wellebex.winner.application.hsactivity.trade.otc.affiance.AffianceEntrustHistroy;
import com.wellebex.winner.application.hsactivity.trade.otc.affiance.AffianceInfo;
import com.wellebex.winner.application.hsactivity.trade.otc.affiance.AffianceOpen;
import com.wellebex.winner.application.hsactivity.trade.otc.affiance.AffianceShare;
import com.wellebex.winner.application.hsactivity.trade.otc.affiance.AffianceSubscription;
import com.wellebex.winner.application.hsactivity.trade.otc.affiance.AffianceWithdraw;
import com.wellebex.winner.application.hsactivity.trade.otc.bank.BankEarmarkRedeem;
import com.wellebex.winner.application.hsactivity.trade.otc.bank.BankInfo;
import com.wellebex.winner.application.hsactivity.trade.otc.bank.BankOpen;
import com.wellebex.winner.application.hsactivity.trade.otc.bank.BankPREntrust;
import com.wellebex.winner.application.hsactivity.trade.otc.bank.BankPREntrustHistroy;
import com.wellebex.winner.application.hsactivity.trade.otc.bank.BankPRWithdraw;
import com.wellebex.winner.application.hsactivity.trade.otc.bank.BankPurchase;
import com.wellebex.winner.application.hsactivity.trade.otc.bank.BankRedeem;
import com.wellebex.winner.application.hsactivity.trade.otc.bank.BankShare;
import com.wellebex.winner.application.hsactivity.trade.otc.bank.BankSubscription;
import com.wellebex.winner.application.hsactivity.trade.otc.bank.BankTradeDealHistroy;
import com.wellebex.winner.application.hsactivity.trade.otc.bank.BankTradeEntrust;
import com.wellebex.winner.application.hsactivity.trade.otc.bank.BankTradeEntrustHistroy;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesDefiniteBuy;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesDefiniteSale;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesDeliveryHistroy;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesInfo;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesIntentionBuy;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesIntentionSale;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesMoney;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesOpen;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesPREntrust;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesPREntrustHistroy;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesPRWithdraw;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesPriceBuy;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesPriceSale;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesPurchase;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesQuote;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesRedeem;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesSubscribePurchase;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesSubscribeRedeem;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesSubscribeSubscription;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesSubscribeWithdraw;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesSubscription;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesTradeDeal;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesTradeDealHistroy;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesTradeEntrust;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesTradeEntrustHistroy;
import com.wellebex.winner.application.hsactivity.trade.otc.securities.SecuritiesWithdraw;
import com.wellebex.winner.application.hsactivity.trade.otc.service.ServiceEntrust;
import com.wellebex.winner.application.hsactivity.trade.otc.service.ServiceUnsubscribe;
import com.wellebex.winner.application.hsactivity.trade.otc.service.ServiceWithdraw;
import com.wellebex.winner.application.hsactivity.trade.refinance.convention.ConventionContractActivity;
import com.wellebex.winner.application.hsactivity.trade.refinance.convention.ConventionEntrustActivity;
import com.wellebex.winner.application.hsactivity.trade.refinance.convention.ConventionExchangeActivity;
import com.wellebex.winner.application.hsactivity.trade.refinance.convention.ConventionHisContractActivity;
import com.wellebex.winner.application.hsactivity.trade.refinance.convention.ConventionHisEntrustActivity;
import com.wellebex.winner.application.hsactivity.trade.refinance.convention.ConventionReferActivity;
import com.wellebex.winner.application.hsactivity.trade.refinance.convention.ConventionReturnActivity;
import com.wellebex.winner.application.hsactivity.trade.refinance.convention.ConventionRqActivity;
import com.wellebex.winner.application.hsactivity.trade.refinance.convention.ConventionRzActivity;
import com.wellebex.winner.application.hsactivity.trade.refinance.convention.ConventionWithdrawActivity;
import com.wellebex.winner.application.hsactivity.trade.refinance.loan.LoanActivity;
import com.wellebex.winner.application.hsactivity.trade.refinance.loan.LoanAheadReturnActivity;
import com.wellebex.winner.application.hsactivity.trade.refinance.loan.LoanContractBusiness;
import com.wellebex.winner.application.hsactivity.trade.refinance.loan.LoanHisContractBusiness;
import com.wellebex.winner.application.hsactivity.trade.refinance.loan.LoanHisDealBusiness;
import com.wellebex.winner.application.hsactivity.trade.refinance.loan.LoanHisEntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.refinance.loan.LoanReferActivity;
import com.wellebex.winner.application.hsactivity.trade.refinance.loan.LoanTodayDealBusiness;
import com.wellebex.winner.application.hsactivity.trade.refinance.loan.LoanTodayEntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.refinance.loan.LoanUserBusiness;
import com.wellebex.winner.application.hsactivity.trade.refinance.loan.LoanWithdrawActivity;
import com.wellebex.winner.application.hsactivity.trade.refinance.specialmargin.SpecialMarginRQMCActivity;
import com.wellebex.winner.application.hsactivity.trade.refinance.specialmargin.SpecialMarginRZMRActivity;
import com.wellebex.winner.application.hsactivity.trade.refinance.specialmargin.SpecialMoneyQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.refinance.specialmargin.SpecialStockQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.rongzidaxin.RZDXAgreementSignBusiness;
import com.wellebex.winner.application.hsactivity.trade.rongzidaxin.RZDXHistoryQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.rongzidaxin.RZDXNewEntrustQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.rongzidaxin.RZDXNewRateQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.rongzidaxin.RZDXNewStockRationActivity;
import com.wellebex.winner.application.hsactivity.trade.rongzidaxin.RZDXNewWithdrawActivity;
import com.wellebex.winner.application.hsactivity.trade.rongzidaxin.RZDXNewZhiyaQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.rongzidaxin.RZDXQuestionnaireActivity;
import com.wellebex.winner.application.hsactivity.trade.rongzidaxin.RZDXStockBackActivity;
import com.wellebex.winner.application.hsactivity.trade.rongzidaxin.RZDXStockCurrentActivity;
import com.wellebex.winner.application.hsactivity.trade.rongzidaxin.RZDXStockDanbaoActivity;
import com.wellebex.winner.application.hsactivity.trade.rongzidaxin.RZDXStockInitActivity;
import com.wellebex.winner.application.hsactivity.trade.rongzidaxin.RZDXStockNewRongzitActivity;
import com.wellebex.winner.application.hsactivity.trade.rongzidaxin.RZDXStockZhiyaActivity;
import com.wellebex.winner.application.hsactivity.trade.rongzidaxin.RZDXTradeMainActivity;
import com.wellebex.winner.application.hsactivity.trade.rongzidaxin.TradeHtmlActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.AccountEarnestMoneyQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.ClientCreditStocksObjectActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditAllStocksActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditCompactActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditComprehenActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditDebtActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditFinanceObjectActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditFinanceObjectDetailsActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditLimitActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditMoneyActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditStockHolderQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditStocksActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditStocksObjectActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditStocksObjectDetailsActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditTreatyActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CurEntrustActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.DBWLoginActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.DanBWBiaoDiChaXunActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.DanBWCheDanActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.DanBWDActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.FeiJYGHCXActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.FinancAllStocksActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.FinancStocksActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.FuZBDLSCXActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.HisBargainActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.HisEntrustActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginCashPaymentActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginMQHKActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginMQHQActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginRQMCActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginRZMRActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginRepaymentsContractActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginStockBuyActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginStockSellActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginXQHQActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MoneyActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MoneyFlowActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.RateQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.RateQueryUtfActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.StocksActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.TodayContractQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.UnFinishContractQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.WithdrawActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.XianJinHaiKuanActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHCompanyActionDeclarationActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHCompanyWithdrawActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHFractionSellActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHStockBuyActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHStockSellActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHStockTabActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHVoteDeclarationActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHVoteWithdrawActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHWithdrawActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.AssignTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.BankCurDayFlowActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.BankHisFlowActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.BankPostBalanceActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.BankSecuritiesActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.BondActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.BondRepurchaseActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.CurrenDayPurchaseSearch;
import com.wellebex.winner.application.hsactivity.trade.stock.DebtSwapActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.DebtSwapRequrchaseActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.ETFCurEntrustQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.ETFHisEntrustQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.ETFPurchaseRedemptActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.FundMergeActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.FundSplitActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.OTLofFundPurchaseRedeemActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.PasswordActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.PeiHaoActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.QuanZhengActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.STCheckBillActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.STChiCangActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.STFundFlowActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.STHisBargainActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.STHisEntrustActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.STMoneyActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.STTodayDealActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.STTodayEntrustActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.STWithdrawActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.STZhongQianQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.StockBuyActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.StockMarketBuyActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.StockMarketSellActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.StockSellActivity;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.StockRepurchaseTabActivity;
import com.wellebex.winner.application.hsactivity.trade.szbjhg.SZBjhgAgreementSignBusiness;
import com.wellebex.winner.application.hsactivity.trade.szbjhg.SZBjhgAutomaticSignBusiness;
import com.wellebex.winner.application.hsactivity.trade.szbjhg.SZBjhgBuyBusiness;
import com.wellebex.winner.application.hsactivity.trade.szbjhg.SZBjhgBuyList;
import com.wellebex.winner.application.hsactivity.trade.szbjhg.SZBjhgCashCancelBusiness;
import com.wellebex.winner.application.hsactivity.trade.szbjhg.SZBjhgCashOrderBusiness;
import com.wellebex.winner.application.hsactivity.trade.szbjhg.SZBjhgEntrustQueryBusiness;
import com.wellebex.winner.application.hsactivity.trade.szbjhg.SZBjhgHisCodeBusiness;
import com.wellebex.winner.application.hsactivity.trade.szbjhg.SZBjhgHisEntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.szbjhg.SZBjhgOrderBackBusiness;
import com.wellebex.winner.application.hsactivity.trade.szbjhg.SZBjhgOrderCancelBusiness;
import com.wellebex.winner.application.hsactivity.trade.szbjhg.SZBjhgUnfinishQueryBusiness;
import com.wellebex.winner.application.hsactivity.trade.szbjhg.SZBjhgWithdrawBusiness;
import com.wellebex.winner.application.hsactivity.trade.uniauth.DynamicPwdSynActivity;
import com.wellebex.winner.application.hsactivity.trade.uniauth.LastEchoInfoActivity;
import com.wellebex.winner.application.hsactivity.trade.uniauth.ReservedInfoEditActivity;
import com.wellebex.winner.application.hsactivity.trade.uniauth.UnifiedAuthActivity;
import com.wellebex.winner.application.hsactivity.trade.vote.StockNetVote;
import com.wellebex.winner.application.hsactivity.trade.vote.StockVoteMeeting;
import com.wellebex.winner.application.hsactivity.trade.xianjinbao.AgreementStatusActivity;
import com.wellebex.winner.application.hsactivity.trade.xianjinbao.CashProtectActivity;
import com.wellebex.winner.application.hsactivity.trade.xianjinbao.CashQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.xianjinbao.CashRedeemActivity;
import com.wellebex.winner.application.hsactivity.trade.xianjinbao.CashRegisterActivity;
import com.wellebex.winner.application.hsactivity.trade.xianjinbao.EarningRate;
import com.wellebex.winner.application.hsactivity.trade.xianjinbao.FundsReservePositionSetActivity;
import com.wellebex.winner.application.hsactivity.trade.xianjinbao.HistoryBenefitActivity;
import com.wellebex.winner.application.hsactivity.trade.xianjinbao.ProductPositionAndBenefitInfoActivity;
import com.wellebex.winner.application.hsactivity.trade.xianjinbao.ReserveWithdrawActivity;
import com.wellebex.winner.data.paramconfig.ParamConfig;
import com.wellebex.winner.data.requirmentconfig.RequirmentConfig;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.trade.HsTradeGeneralQueryActivity;
import com.wellebex.winner.trade.HsTradeMainActivity;
import com.wellebex.winner.trade.bus.hugangtong.HKTradeMainActivity;
import com.wellebex.winner.trade.bus.ipo.activity.IPOCalendarActivity;
import com.wellebex.winner.trade.bus.ipo.activity.IPOLuckyQueryActivity;
import com.wellebex.winner.trade.bus.ipo.activity.IPOPayActivity;
import com.wellebex.winner.trade.bus.ipo.activity.IPOStockDetailActivity;
import com.wellebex.winner.trade.bus.ipo.activity.PurchaseAllActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Instances come only from getInstance, so every caller shares one activityMap and one
 * AlienActivities map. Most entries are added in the constructor. addActivityMappingCell is the
 * one public way to add more once the instance exists, and it can also replace an existing key.
 */
public class ActivityMapping {
	/**
	 * Assigned once, inside the synchronized block of getInstance. Being volatile, the fully built
	 * object and its filled maps are visible to threads that read this field without taking the
	 * lock.
	 */
	private static volatile ActivityMapping activityMapping;

	/**
	 * Records ids whose screen class should come from another module but could not be obtained.
	 * Only the value true is stored, and only under the key "invest", so isMissingAlien can report
	 * true for that id alone, and only after a failed lookup.
	 */
	private final Map<String, Boolean> AlienActivities = new HashMap<>();

	/**
	 * Runs once, from getInstance. Java runs field initializers before this body, so activityMap
	 * and AlienActivities already exist even though activityMap is declared further down. The body
	 * reads WinnerApplication's param and requirement configuration and MenuFactory directly, so
	 * those must be ready before the first getInstance call.
	 */
	private ActivityMapping() {
		// Read once here for the show_type_info value that picks the "1-18" struct. The other
		// config reads below go back through WinnerApplication.getInstance() each time instead of
		// reusing this local.
		ParamConfig paramConfig = WinnerApplication.getInstance()
				.getParamConfig();
		// One menu content object serves every entry below that passes oneLevelMenus or
		// twoLevelMenusGeGu, so those entries refer to the same menu collections rather than
		// separate copies.
		MenusContent menusContent = MenuFactory.getInstance()
				.createMenuContent();

		// The four-argument form gives a title, a class, a menu list (null here, so no menus) and
		// a number that is passed to ActivityStruct unchanged. Many non-trade entries use 50 in
		// that slot.
		activityMap.put("messageList", new ActivityStruct("消息列表",
				MessageActivity.class, null, 50));

		// Message details open the shared WebViewActivity. Other web screens, "1-90" and "1-26",
		// are separate keys with their own classes, so this key is the only thing that leads to
		// WebViewActivity here.
		activityMap.put("messageDetail", new ActivityStruct("消息详情",
				WebViewActivity.class, null, 50));

		// 消息中心: the pushed message's page, which the home opens (HsActivityId.STOCK_MESSAGE_CENTER)
		activityMap.put("1-22", new ActivityStruct("消息中心",
				MessageCenterActivity.class, null, 50));
		// 首页 (HsActivityId.STOCK_HOME): the main screen, which shows the home page 1-4 first
		activityMap.put("1-4", new ActivityStruct("首页",
				HsMainActivity.class, null, 50));

		// Passes 20, the value also given to top-level entries such as "1-8" and "1-17", rather
		// than the 50 used by the message and feedback entries around it.
		activityMap.put("zninvest", new ActivityStruct("智能投顾",
				ZnInvestActivity.class, null, 20));

		// 用户反馈
		activityMap.put("1-5-1", new ActivityStruct("用户反馈",
				FeedbackActivity.class, null, 50));

		// 开户

		activityMap.put("openAccount", new ActivityStruct("开户",
				XFKaihuActivity.class, null, 50));

		// The lookup and the call are wrapped so that a missing module or parameter cannot abort
		// the constructor. Each failure path flags "invest" in AlienActivities, and the rest of
		// the map is still built after the catch blocks.
		try {
			// 投顾页面的类由 ActivityClassService 提供，获取失败时记为缺失
			ServiceCall call = new ServiceCall() {
				// The String overload is empty, so a plain-string result adds no entry and sets no
				// missing flag. Only the Map overload or onError changes state.
				@Override
				public void onResult(String result) {

				}

				// Registers "invest" only when the result echoes the requested activityType
				// exactly and also carries a clazz value. A result with another type, a non-string
				// type or no clazz is ignored without a trace. No entry is added and no missing
				// flag is set, so isMissingAlien("invest") stays false even though no struct
				// exists.
				@Override
				public void onResult(Map<String, Object> result) {
					// The instanceof test guards the String cast in the following condition.
					// Without it, a non-string activityType value would make that cast throw
					// inside the callback.
					if (result.containsKey("activityType")
							&& result.get("activityType") instanceof String
							&& ((String) result.get("activityType")).equals("com.cylelor.app.react.activities.InvestActivity")
							&& result.containsKey("clazz")) {
						// At run time the cast checks only that the value is a Class. The Activity
						// bound is erased and not checked, which is why the unchecked warning is
						// suppressed. A Class of some other type would be stored as is.
						@SuppressWarnings("unchecked")
						Class<? extends Activity> clazz = (Class<? extends Activity>) result.get("clazz");
						// Because this put runs in the callback, the "invest" entry exists only
						// once onResult has been invoked with a matching map. A lookup before
						// that, or after a failure, gets null from getAcitiActivityStruct.
						activityMap.put("invest", new ActivityStruct("投顾", clazz,
								null, 50));
						Log.v("INFO",
								"Call ActivityClassService with type InvestActivity in ActivityMapping successfully.");
					}
				}

				@Override
				public void onError(String reason) {
					// A failure reported by the service marks "invest" as missing, so callers can
					// check isMissingAlien before trying to open it. The reason string is only
					// logged, not kept.
					AlienActivities.put("invest", true);
					Log.e("ERROR", "Call CodePushInitService in ActivityClassService failed, for reason: " + reason);
				}
			};
			// The request sends the same type string that onResult compares against. The two
			// literals must change together, or every successful result will fail the equality
			// test and be ignored.
			call.setParam("activityType", "com.cylelor.app.react.activities.InvestActivity");
			// If either of the two caught exceptions is thrown by this lookup or call, the result
			// is the same missing flag that onError sets. The rest of the constructor then
			// continues.
			ModuleRegistry.getInstance().getService("com.cylelor.app.react.modules.service.ActivityClassService").makeServiceCall(call);
		} catch (UnregisteredModuleException e) {
			// Unlike onError, this path logs a fixed text plus the exception message. Both
			// exception handlers end with "invest" flagged.
			AlienActivities.put("invest", true);
			Log.e("EXCEPTION", "Request Service Fail.");
			Log.e("EXCEPTION", e.getMessage());
		} catch (MissingParameterException e) {
			AlienActivities.put("invest", true);
			Log.e("EXCEPTION", e.getMessage());
		}

		//小方直播
		activityMap.put("zhi_bo_page", new ActivityStruct("小方直播", LiveWebViewActivity.class));

		// 金乐融
		activityMap.put("1-21-40", new ActivityStruct("金乐融",
				JlrActivity.class, null, 60));

		// 我的L2行情
		activityMap.put("level2_order_page", new ActivityStruct("我的Level2", Level2OrderDetailActivity.class));
		// The two Level-2 entries share a title but open different classes. Both pass null menus
		// and 60. The "level2_order_page" entry above uses the two-argument form, with no menus or
		// numbers.
		activityMap.put("ad_level2_permission_apply", new ActivityStruct("Level-2行情", Level2PermissionApplyActivity.class, null, 60));
		activityMap.put("level2_select_validity", new ActivityStruct("Level-2行情", Level2SelectValidityActivity.class, null, 60));

		// 注册
		activityMap.put("1-3", new ActivityStruct("注册",
				FzzqPhoneNumLoginActivity.class, null, 50));
		// 资讯活动
		activityMap.put(
				"1-18",
				getActivityStructByShowType("1-18", paramConfig
						.getConfigInt("show_type_info")));

		// 综合资讯
		activityMap.put("1-18-1", new ActivityStruct("综合资讯3,4级",
				InfoServiceListActivity.class, null, 30));

		// 资讯详情
		activityMap.put("1-18-2", new ActivityStruct("资讯详情",
				DisplayContent.class, null, 50));

		// "1-18-1" to "1-18-3" share the "1-18" prefix and are put before initTitles runs, so the
		// desktop configuration can rename them. "1-18-4" and "1-18-5" are added after initTitles
		// and keep their literal titles.
		activityMap.put("1-18-3", new ActivityStruct("资讯标题列表",
				InfoSerialsActivity.class, null, 30));

		// 实时资讯
		activityMap.put("1-44", new ActivityStruct("实时资讯",
				InfoRealtimeActivity.class, null, 30));

		// 编辑自选
		activityMap.put("1-7-1", new ActivityStruct("编辑自选",
				EditMyStockActivity.class, null, 30));

		// The source switch tests only the last character through endsWith. A configured value of
		// "1" or "21" selects OuterDiscActivity, while "0" or "12" selects OuterPlateActivity.
		// Both branches register the same key, title, menus and number, so the key alone does not
		// reveal which class was chosen.
		if (WinnerApplication.getInstance().getParamConfig()
				.getConfig("outer_disc_futures_data_source")
				.endsWith("1")) {
			activityMap.put("1-15", new ActivityStruct("外盘行情",
					OuterDiscActivity.class, menusContent.oneLevelMenus, 20));
		} else {
			// Reached for every value whose last character is not 1. It registers
			// OuterPlateActivity in the same slot with identical menus and number.
			activityMap.put("1-15", new ActivityStruct("外盘行情",
					OuterPlateActivity.class, menusContent.oneLevelMenus, 20));
		}
		// Global indices always use GlobalIndexActivity. Unlike "1-15" and "1-16", no
		// configuration value changes this class.
		activityMap.put("1-32", new ActivityStruct("全球指数",
				GlobalIndexActivity.class, menusContent.oneLevelMenus, 20));

		// Registered under the "1-15" prefix with no menus and 30, the value also used by "1-17-1"
		// and "1-18-1". Lookups match the whole key, so the prefix has no effect inside this
		// class.
		activityMap.put("1-15-1", new ActivityStruct("外盘详情",
				ShowDataSetDetailActivity.class, null, 30));

		// Top-level quote screens such as this one pass oneLevelMenus together with 20.
		activityMap.put("1-8", new ActivityStruct("大盘行情",
				DapanStockActivity.class, menusContent.oneLevelMenus, 20));

		// Same last-character rule as the outer-market switch. A value ending in 1 picks
		// ForeignExchangeSortActivity; anything else, for example "0" or "10", picks
		// OuterExchangeActivity.
		if (WinnerApplication
				.getInstance()
				.getParamConfig()
				.getConfig("foreign_exchange_data_source")
				.endsWith("1")) {
			activityMap.put("1-16", new ActivityStruct("外汇行情",
					ForeignExchangeSortActivity.class,
					menusContent.oneLevelMenus, 20));
		} else {
			activityMap.put("1-16", new ActivityStruct("外汇行情",
					OuterExchangeActivity.class, menusContent.oneLevelMenus,
					20));
		}
		// Only this child id with the "1-35" prefix is registered here; no "1-35" entry is put.
		// Looking up "1-35" therefore returns null, while "1-35-1" returns this struct.
		activityMap.put("1-35-1", new ActivityStruct("个股期权标的详情列表",
				StockOptionDetailListActivity.class, null, 25));

		// 基金行情
		activityMap.put("1-17", new ActivityStruct("基金行情",
				FundMarketActivity.class, menusContent.oneLevelMenus, 20));

		// 基金公司
		activityMap.put("1-17-1", new ActivityStruct("基金公司",
				FundCompanyDetailActivity.class, null, 30));

		// The DDE list is registered like the other top-level quote screens, sharing oneLevelMenus
		// and 20 with "1-8" and "1-17".
		activityMap.put("1-23", new ActivityStruct("DDE决策",
				QuoteDDEListActivity.class, menusContent.oneLevelMenus, 20));

		// "2-15" is the only key here that starts with 2. It opens DesktopWebPageActivity with the
		// top-level menus and 20.
		activityMap.put("2-15", new ActivityStruct("URL跳转",
				DesktopWebPageActivity.class, menusContent.oneLevelMenus, 20));
		// 股票行情
		activityMap.put("1-6", new ActivityStruct("股票行情",
				StockDetailActivity.class, menusContent.twoLevelMenusGeGu, 30));

		// Tick details reuse twoLevelMenusGeGu, so "1-6", "1-6-4" and "1-6-6" share one
		// second-level menu set. The "1-92" news page between them carries no menus.
		activityMap.put("1-6-4", new ActivityStruct("成交明细",
				ChengjiaomingxiActivity.class, menusContent.twoLevelMenusGeGu,
				50));

		// The stock news page has its own "1-92" key rather than a "1-6" child key, and passes
		// null menus with 50.
		activityMap.put("1-92", new ActivityStruct("个股资讯",
				StockInformationMoreActivity.class, null, 50));

		// The third entry in the "1-6" group. It carries twoLevelMenusGeGu and 50, the same as
		// "1-6-4".
		activityMap.put("1-6-6", new ActivityStruct("个股关联板块",
				StockBlockActivity.class, menusContent.twoLevelMenusGeGu, 50));
		// "1-21-32" opens the trade function guide with top-level menus and 30. The trade main
		// screen itself is the separate key "1-21-4".
		activityMap.put("1-21-32", new ActivityStruct("交易",
				TradeFuctionGuideActivity.class, menusContent.oneLevelMenus, 30));

		// First use of the five-argument form: null menus, 100, and a trailing int. Many trade
		// entries below use this form, and the same trailing value recurs across many keys, for
		// example 2130838292.
		activityMap.put("stockHoldDetailActivity", new ActivityStruct("持仓详情",
				TradeStockHoldDetailPage.class, null, 100, 2130838100));

		// The label for "1-21-4" depends on isSupportStockTrade. The class is the same either way,
		// and initTitles can still replace the label if the desktop configuration has an item
		// keyed "1-21-4".
		String activityName;
		if (WinnerApplication.getInstance().getRequirmentConfig().isSupportStockTrade()) {
			activityName = "证券交易";
		} else {
			activityName = "普通交易";
		}
		// Parent of the "1-21-4-*" group. Within that group, only it carries oneLevelMenus; every
		// child below passes null menus.
		activityMap.put("1-21-4", new ActivityStruct(activityName,
				HsTradeMainActivity.class, menusContent.oneLevelMenus, 50, 2130838375));
		// Limit buy and sell, and market buy and sell, each get their own class. The margin group
		// later reuses StockMarketBuyActivity and StockMarketSellActivity under "1-21-9-1-3" and
		// "1-21-9-1-4".
		activityMap.put("1-21-4-1", new ActivityStruct("证券买入",
				StockBuyActivity.class, null, 50, 2130838271));
		activityMap.put("1-21-4-2", new ActivityStruct("证券卖出",
				StockSellActivity.class, null, 50, 2130838293));
		activityMap.put("1-21-4-3", new ActivityStruct("市价买入",
				StockMarketBuyActivity.class, null, 50, 2130838297));
		activityMap.put("1-21-4-4", new ActivityStruct("市价卖出",
				StockMarketSellActivity.class, null, 50, 2130838296));
		// STWithdrawActivity serves this group. Margin trading registers its own WithdrawActivity
		// under "1-21-9-1-5", so changing one does not affect the other.
		activityMap.put("1-21-4-5", new ActivityStruct("撤单",
				STWithdrawActivity.class, null, 50, 2130838272));
		// The key extends "1-21-4-5", yet it opens TradeDetailActivity rather than the withdraw
		// screen. Keys are matched as whole strings, so nothing here links a child key to its
		// prefix's struct.
		activityMap.put("1-21-4-5-2", new ActivityStruct("通用查询",
				TradeDetailActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-4-15", new ActivityStruct("权证行权",
				QuanZhengActivity.class, null, 50, 2130838289));
		activityMap.put("1-21-4-28", new ActivityStruct("债券回购",
				BondRepurchaseActivity.class, null, 50, 2130838261));
		activityMap.put("1-21-4-26", new ActivityStruct("债券逆回购",
				BondActivity.class, null, 50, 2130838309));
		// The one-key purchase class is registered under several keys: this one, "1-21-9-1-15" in
		// the margin group, and "1-21-4-32-2" with the two-argument form. Each key holds its own
		// struct, so renaming one title leaves the others unchanged.
		activityMap.put("1-21-4-32", new ActivityStruct("新股配售",
				NewShareOneKeyPurchaseActivity.class, null, 50, 2130838271));
		// "1-21-4-32-1", "-32-2" and "-32-4" extend the "1-21-4-32" key. Each is a separate entry,
		// with the home page, one-key purchase and tips classes respectively.
		activityMap.put("1-21-4-32-1", new ActivityStruct("新股申购",
				NewShareHomePageActivity.class, null, 50, 2130838271));
		activityMap.put("1-21-4-34", new ActivityStruct("指定交易",
				AssignTradeActivity.class, null, 50, 2130838271));
		// The suitability parent passes 40, like several other group parents in the trade section
		// such as "1-21-5" and "1-21-8". Its children "1-21-4-27-1" and "-27-2" pass 60.
		activityMap.put("1-21-4-27", new ActivityStruct("适当性管理",
				STAdequacyActivity.class, null, 40, 2130838379));
		// When Tool.isEmpty reports risk_test_questions as empty, the questionnaire class is used;
		// a configured value switches to STAdequacyQuestionMacs. Both branches keep the same key,
		// title and numbers, so only the class differs.
		if (Tool.isEmpty(WinnerApplication.getInstance().getParamConfig().getConfig("risk_test_questions"))) {
			activityMap.put("1-21-4-27-1", new ActivityStruct("风险承受能力评测", STAdequacyQuestionnaire.class, null, 60, 2130838278));
		} else {
			activityMap.put("1-21-4-27-1", new ActivityStruct("风险承受能力评测", STAdequacyQuestionMacs.class, null, 60, 2130838278));
		}
		// Uses the trailing value shared by the plain query screens nearby, such as "1-21-4-7" to
		// "1-21-4-10".
		activityMap.put("1-21-4-27-2", new ActivityStruct("查询风险承受能力等级", STAdequacyQuery.class, null, 60, 2130838292));
		// The query entries from "1-21-4-6" to "-16" are put out of numeric order. HashMap does
		// not keep insertion order, so the order here matters only when a key is put twice.
		activityMap.put("1-21-4-7", new ActivityStruct("查询资金",
				STMoneyActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-4-6", new ActivityStruct("查询持仓",
				STChiCangActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-4-9", new ActivityStruct("当日委托",
				STTodayEntrustActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-4-10", new ActivityStruct("当日成交",
				STTodayDealActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-4-11", new ActivityStruct("历史委托",
				STHisEntrustActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-4-12", new ActivityStruct("历史成交",
				STHisBargainActivity.class, null, 50, 2130838276));
		// Reuses STHisBargainActivity from "1-21-4-12", with a different title and trailing value.
		// The next entry, "1-21-4-31", likewise reuses STTodayDealActivity from "1-21-4-10".
		activityMap.put("1-21-4-30", new ActivityStruct("成交汇总",
				STHisBargainActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-4-31", new ActivityStruct("当日成交汇总",
				STTodayDealActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-4-8", new ActivityStruct("资金流水",
				STFundFlowActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-4-13", new ActivityStruct("配号",
				PeiHaoActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-4-14", new ActivityStruct("中签",
				STZhongQianQueryActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-4-16", new ActivityStruct("对账单",
				STCheckBillActivity.class, null, 50, 2130838292));
		// These two ETF entrust queries open classes from the stock package. They are separate
		// from the ETF group's own TradeActivityStruct queries under "1-21-13-4".
		activityMap.put("1-21-4-23", new ActivityStruct("eft历史委托查询",
				ETFHisEntrustQueryActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-4-22", new ActivityStruct("eft委托查询",
				ETFCurEntrustQueryActivity.class, null, 50, 2130838292));
		// Purchase and redeem share OTLofFundPurchaseRedeemActivity and differ only in title and
		// trailing value (2130838294 against 2130838295). The ETF pair that follows repeats the
		// pattern with ETFPurchaseRedemptActivity and the same two values.
		activityMap.put("1-21-4-17", new ActivityStruct("lof申购",
				OTLofFundPurchaseRedeemActivity.class, null, 50, 2130838294));
		activityMap.put("1-21-4-18", new ActivityStruct("lof赎回",
				OTLofFundPurchaseRedeemActivity.class, null, 50, 2130838295));
		activityMap.put("1-21-4-19", new ActivityStruct("eft申购",
				ETFPurchaseRedemptActivity.class, null, 50, 2130838294));
		activityMap.put("1-21-4-20", new ActivityStruct("eft赎回",
				ETFPurchaseRedemptActivity.class, null, 50, 2130838295));
		// Split and merge carry the same trailing values as the LOF split and merge "1-21-51-5"
		// and "-6". Two of the block-trade entries reuse them as well.
		activityMap.put("1-21-4-24", new ActivityStruct("基金分拆",
				FundSplitActivity.class, null, 50, 2130838298));
		activityMap.put("1-21-4-25", new ActivityStruct("基金合并",
				FundMergeActivity.class, null, 50, 2130838285));
		// Parent of the fund trading group. Its children run from "1-21-5-1" to "-16" with gaps:
		// "-13" and "-14" are not registered, so looking them up returns null.
		activityMap.put("1-21-5", new ActivityStruct("基金交易",
				FundTradeActivity.class, null, 40, 2130838357));
		activityMap.put("1-21-5-1", new ActivityStruct("基金认购",
				FundRengouActivity.class, null, 50, 2130838290));
		activityMap.put("1-21-5-2", new ActivityStruct("基金申购",
				FundShengouActivity.class, null, 50, 2130838294));
		activityMap.put("1-21-5-3", new ActivityStruct("基金赎回",
				FundShuhuiActivity.class, null, 50, 2130838295));
		activityMap.put("1-21-5-4", new ActivityStruct("基金分红",
				FundFenhongActivity.class, null, 50, 2130838274));
		activityMap.put("1-21-5-5", new ActivityStruct("基金撤单",
				FundWithdrawActivity.class, null, 50, 2130838272));
		activityMap.put("1-21-5-12", new ActivityStruct("基金盘后转换",
				FundPanHouZhuanHuanActivity.class, null, 50, 2130838308));
		activityMap.put("1-21-5-6", new ActivityStruct("基金份额",
				FundLotActivity.class, null, 50, 2130838273));
		// Today's and history applications use trailing values that recur on the contract today
		// and history screens "1-21-15-3" and "-4", and on "1-21-11-8" and "-9".
		activityMap.put("1-21-5-7", new ActivityStruct("基金当日申请",
				FundTodayApplyActivity.class, null, 50, 2130838244));
		activityMap.put("1-21-5-8", new ActivityStruct("基金历史申请",
				FundHisApplyActivity.class, null, 50, 2130838245));
		activityMap.put("1-21-5-9", new ActivityStruct("历史成交查询",
				FundHisDealActivity.class, null, 50, 2130838276));
		activityMap.put("1-21-5-10", new ActivityStruct("基金帐户",
				FundUsersActivity.class, null, 50, 2130838307));
		activityMap.put("1-21-5-11", new ActivityStruct("基金行情信息",
				FundInfoActivity.class, null, 50, 2130838302));
		activityMap.put("1-21-5-15", new ActivityStruct("基金新增开户",
				FundMoreAccountActivity.class, null, 50, 2130837979));
		activityMap.put("1-21-5-16", new ActivityStruct("基金风险评测",
				FundRiskQuestionActivity.class, null, 50, 2130838291));
		// There is no "1-21-15" parent key in this map. Each electronic-contract screen is reached
		// only by its full id.
		activityMap.put("1-21-15-1", new ActivityStruct("电子合同签署",
				FundEtcContractSignActivity.class, null, 50, 2130838250));
		activityMap.put("1-21-15-6", new ActivityStruct("电子合同解约",
				FundEtcContractUnSignActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-15-3", new ActivityStruct("当日委托",
				FundEtcContractTodayActivity.class, null, 50, 2130838244));
		activityMap.put("1-21-15-4", new ActivityStruct("历史委托",
				FundEtcContractHistroyActivity.class, null, 50, 2130838245));
		activityMap.put("1-21-15-5", new ActivityStruct("预留现金设置",
				FundEtcContractReserveCashActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-15-7", new ActivityStruct("基金账户开户 ",
				FundEtcContractAccountOpenActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-15-8", new ActivityStruct("电子签名约定书",
				FundEtcContractAgreementSignActivity.class, null, 50, 2130838292));

		// "1-21-8" and "1-21-30" both open NewthridmarketActivity with the same trailing value,
		// and child ids 3 to 9 reuse the same classes under both prefixes. Some numbers differ
		// between the two groups, for example 100 for "1-21-8-5" against 50 for "1-21-30-5".
		activityMap.put("1-21-8", new ActivityStruct("三板交易",
				NewthridmarketActivity.class, null, 40, 2130838369));
		activityMap.put("1-21-8-1", new ActivityStruct("意向买入",
				NewthridmarketIntentBuyActivity.class, null, 50, 2130838271));
		activityMap.put("1-21-8-2", new ActivityStruct("意向卖出",
				NewthridmarketIntentSellActivity.class, null, 50, 2130838293));
		activityMap.put("1-21-8-3", new ActivityStruct("定价买入",
				NewthridmarketFixPriceBuyActivity.class, null, 50, 2130838297));
		activityMap.put("1-21-8-4", new ActivityStruct("定价卖出",
				NewthridmarketFixPriceSellActivity.class, null, 50, 2130838296));
		// This confirm-buy entry and the confirm-sell entry after it pass 100 rather than the 50
		// used by the other "1-21-8" children.
		activityMap.put("1-21-8-5", new ActivityStruct("确定买入",
				NewthridmarketConfirmBuySellActivity.class, null, 100, 2130838288));
		activityMap.put("1-21-8-6", new ActivityStruct("确定卖出",
				NewthridmarketConfirmSellActivity.class, null, 100, 2130838287));
		activityMap.put("1-21-8-8", new ActivityStruct("协议行情",
				NewthridmarketQuoteQueryActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-8-7", new ActivityStruct("委托查询",
				NewthridmarketWeiTuoChaXunActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-8-9", new ActivityStruct("撤单查询",
				NewthridmarketWeiTuoCheDanActivity.class, null, 50, 2130838272));
		// 股转交易
		activityMap.put("1-21-30", new ActivityStruct("股转交易",
				NewthridmarketActivity.class, null, 40, 2130838369));
		activityMap.put("1-21-30-3", new ActivityStruct("定价买入",
				NewthridmarketFixPriceBuyActivity.class, null, 50, 2130838297));
		activityMap.put("1-21-30-4", new ActivityStruct("定价卖出",
				NewthridmarketFixPriceSellActivity.class, null, 50, 2130838296));
		activityMap.put("1-21-30-5", new ActivityStruct("协议定价成交买入",
				NewthridmarketConfirmBuySellActivity.class, null, 50, 2130838288));
		activityMap.put("1-21-30-6", new ActivityStruct("协议定价成交卖出",
				NewthridmarketConfirmSellActivity.class, null, 50, 2130838287));
		// Passes 45, while its counterpart "1-21-8-8" passes 50. The class and trailing value are
		// the same.
		activityMap.put("1-21-30-8", new ActivityStruct("协议行情",
				NewthridmarketQuoteQueryActivity.class, null, 45, 2130838292));
		activityMap.put("1-21-30-7", new ActivityStruct("委托查询",
				NewthridmarketWeiTuoChaXunActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-30-9", new ActivityStruct("撤单查询",
				NewthridmarketWeiTuoCheDanActivity.class, null, 50, 2130838272));
		// The entries "-10" to "-13" exist only under "1-21-30". They reuse the trailing values of
		// the fixed-price and confirm entries "-3" to "-6" in the same order.
		activityMap.put("1-21-30-10", new ActivityStruct("限价买入",
				ShareTransferLimitBuyActivity.class, null, 50, 2130838297));
		activityMap.put("1-21-30-11", new ActivityStruct("限价卖出",
				ShareTransferLimitSellActivity.class, null, 50, 2130838296));
		activityMap.put("1-21-30-12", new ActivityStruct("协议互报成交买入",
				ShareTransferEachBuyActivity.class, null, 50, 2130838288));
		activityMap.put("1-21-30-13", new ActivityStruct("协议互报成交卖出",
				ShareTransferEachSellActivity.class, null, 50, 2130838287));

		// Parent of the quote repurchase group. Many children open their own activities, but
		// "-11", "-12", "-13", "-14", "-15" and "-18" are TradeActivityStruct entries that pair a
		// page class with a business class.
		activityMap.put("1-21-11", new ActivityStruct("报价回购",
				QuoteRepurchaseActivity.class, null, 40, 2130838347));
		activityMap.put("1-21-11-1", new ActivityStruct("新开回购",
				XinKaiHuiGouActivity.class, null, 50, 2130838247));
		activityMap.put("1-21-11-2", new ActivityStruct("提前购回",
				TiQianGouHuiActivity.class, null, 50, 2130838246));
		activityMap.put("1-21-11-5", new ActivityStruct("展期调整",
				ZhanQiTiaoZhengActivity.class, null, 50, 2130838248));
		activityMap.put("1-21-11-6", new ActivityStruct("未到期",
				WeiDaoQiActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-11-3", new ActivityStruct("预约查询",
				TiQianGouHuiYuYueChaXunActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-11-4", new ActivityStruct("预约撤销查询",
				TiQianGouHuiYuYueCheXiaoChaXunActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-11-7", new ActivityStruct("质押库登记明细",
				ZhiYaKuDengJiMingXiChaXunActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-11-9", new ActivityStruct("历史委托查询",
				HistoryEntrustQueryActivity.class, null, 50, 2130838245));
		activityMap.put("1-21-11-10", new ActivityStruct("历史成交查询",
				HistoryDealQueryActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-11-8", new ActivityStruct("当日委托",
				TDEntrustQueryActivity.class, null, 50, 2130838244));
		// TradeActivityStruct adds a sixth argument, a business class. The same generic page, here
		// WinnerTradeTablePage, appears under many keys, and only that business class tells those
		// entries apart.
		activityMap.put("1-21-11-11", new TradeActivityStruct("未到期金额查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, UnfinishCashBusiness.class));
		// Uses WinnerTradeWithdrawPage for a query title. The page class is chosen per entry, as
		// "1-21-21-1-22" also shows.
		activityMap.put("1-21-11-18", new TradeActivityStruct("行情查询",
				WinnerTradeWithdrawPage.class, null, 50, 2130838292, BjhgQuoteQueryBusiness.class));
		activityMap.put("1-21-11-16", new ActivityStruct("不再续做预约",
				BuZaiXuZuoYuYueActivity.class, null, 50, 2130838248));

		// 沪港通
		activityMap.put("1-21-39", new ActivityStruct("沪港通",
				HKTradeMainActivity.class, null, 40, 2130838442));
		// Buy, sell and withdraw under "1-21-39" all open HKTradeMainActivity, the same class as
		// the parent. Title and trailing value are the only stored differences among these four
		// entries.
		activityMap.put("1-21-39-1", new ActivityStruct("买入",
				HKTradeMainActivity.class, null, 50, 2130838271));
		activityMap.put("1-21-39-2", new ActivityStruct("卖出",
				HKTradeMainActivity.class, null, 50, 2130838293));
		activityMap.put("1-21-39-3", new ActivityStruct("撤单",
				HKTradeMainActivity.class, null, 50, 2130838272));
		activityMap.put("1-21-39-4", new ActivityStruct("投票申报",
				HKVoteDeclarationActivity.class, null, 50, 2130838294));
		activityMap.put("1-21-39-5", new ActivityStruct("公司行为申报",
				HKCompanyActionDeclarationActivity.class, null, 50, 2130838294));
		// The Shenzhen group reuses this fund query class as "1-21-58-7", so fund queries for both
		// groups open HKFundsQueryActivity.
		activityMap.put("1-21-39-8", new ActivityStruct("资金查询",
				HKFundsQueryActivity.class, null, 50, 2130838292));
		// Odd-lot sell and odd-lot buy carry the same trailing values as the regular sell "-2" and
		// buy "-1" entries.
		activityMap.put("1-21-39-21", new ActivityStruct("零股卖出",
				HKFractionSellActivity.class, null, 50, 2130838293));
		activityMap.put("1-21-39-22", new ActivityStruct("零股买入",
				HKFractionBuyActivity.class, null, 50, 2130838271));
		activityMap.put("1-21-39-14", new ActivityStruct("额度查询",
				HKAmoutQueryActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-39-15", new ActivityStruct("汇率查询",
				HKRateQueryActivity.class, null, 50, 2130838292));

		// 深港通
		activityMap.put("1-21-58", new ActivityStruct("深港通",
				SHStockTabActivity.class, null, 40, 2130838442));
		// Uses the three-argument form: title, class and trailing value, with no menus and no
		// middle number. From "1-21-58-25" on, the group switches to the five-argument form.
		activityMap.put("1-21-58-1", new ActivityStruct("买入", SHStockBuyActivity.class, 2130838271));
		activityMap.put("1-21-58-2", new ActivityStruct("卖出", SHStockSellActivity.class, 2130838293));
		activityMap.put("1-21-58-3", new ActivityStruct("撤单", SHWithdrawActivity.class, 2130838272));
		activityMap.put("1-21-58-25", new ActivityStruct("投票申报",
				SHVoteDeclarationActivity.class, null, 50, 2130838294));
		activityMap.put("1-21-58-26", new ActivityStruct("公司行为申报",
				SHCompanyActionDeclarationActivity.class, null, 50, 2130838294));
		activityMap.put("1-21-58-27", new ActivityStruct("零股卖出",
				SHFractionSellActivity.class, null, 50, 2130838293));
		// The two cancel entries "-31" and "-32" reuse the sell entries' trailing value,
		// 2130838293, not the 2130838272 on "-3".
		activityMap.put("1-21-58-31", new ActivityStruct("投票撤单",
				SHVoteWithdrawActivity.class, null, 50, 2130838293));
		activityMap.put("1-21-58-32", new ActivityStruct("公司行为撤单",
				SHCompanyWithdrawActivity.class, null, 50, 2130838293));
		// Same class as "1-21-39-8". The key is "-7" here, against "-8" in the other group.
		activityMap.put("1-21-58-7", new ActivityStruct("资金查询",
				HKFundsQueryActivity.class, null, 50, 2130838292));

		// 新易融
		activityMap.put("1-21-33", new ActivityStruct("新易融",
				RZDXTradeMainActivity.class, null, 40, 2130838455));
		// The agreement page passes 100 and no trailing value. Its key "1-21-33-0-1" extends the
		// sign entry "1-21-33-0", and "-0-0" is a second child of that entry.
		activityMap.put("1-21-33-0-1", new ActivityStruct("协议",
				TradeHtmlActivity.class, null, 100));
		activityMap.put("1-21-33-0-0", new ActivityStruct("风险评估答题",
				RZDXQuestionnaireActivity.class, null, 50, 2130838277));
		// Shares the page class, trailing value and RZDXAgreementSignBusiness with "1-21-34-0", so
		// both sign entries behave the same apart from title and key.
		activityMap.put("1-21-33-0", new TradeActivityStruct("报价回购协议签署",
				WinnerTradeEntrustPage.class, null, 50, 2130838317, RZDXAgreementSignBusiness.class));
		activityMap.put("1-21-33-1", new ActivityStruct("质押借款",
				RZDXStockZhiyaActivity.class, null, 50, 2130838277));
		activityMap.put("1-21-33-2", new ActivityStruct("补充担保品",
				RZDXStockDanbaoActivity.class, null, 50, 2130838439));
		activityMap.put("1-21-33-3", new ActivityStruct("还款解质",
				RZDXStockBackActivity.class, null, 50, 2130838277));
		activityMap.put("1-21-33-4", new ActivityStruct("撤单",
				RZDXNewWithdrawActivity.class, null, 50, 2130838272));
		activityMap.put("1-21-33-5", new ActivityStruct("新股申购",
				RZDXNewStockRationActivity.class, null, 50, 2130838294));
		activityMap.put("1-21-33-6", new ActivityStruct("新股委托查询",
				RZDXNewEntrustQueryActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-33-7", new ActivityStruct("质押委托查询",
				RZDXNewZhiyaQueryActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-33-8", new ActivityStruct("当前合同查询",
				RZDXStockCurrentActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-33-9", new ActivityStruct("历史合同查询",
				RZDXHistoryQueryActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-33-10", new ActivityStruct("标的证券查询",
				RZDXNewRateQueryActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-33-11", new ActivityStruct("融资利率查询",
				RZDXStockNewRongzitActivity.class, null, 50, 2130838292));

		// 快易融
		activityMap.put("1-21-34", new ActivityStruct("快易融",
				RZDXTradeMainActivity.class, null, 40, 2130838443));
		// Keys "-2" to "-11" in this group open the same classes, with the same trailing values,
		// as the matching "1-21-33" keys. "-1" differs: RZDXStockInitActivity here,
		// RZDXStockZhiyaActivity there. The "-0-0" and "-0-1" children exist only under "1-21-33".
		activityMap.put("1-21-34-0", new TradeActivityStruct("报价回购协议签署",
				WinnerTradeEntrustPage.class, null, 50, 2130838317, RZDXAgreementSignBusiness.class));
		activityMap.put("1-21-34-1", new ActivityStruct("初始交易(借钱)",
				RZDXStockInitActivity.class, null, 50, 2130838277));
		activityMap.put("1-21-34-2", new ActivityStruct("补充质押（补券）",
				RZDXStockDanbaoActivity.class, null, 50, 2130838439));
		activityMap.put("1-21-34-3", new ActivityStruct("购回交易（还钱）",
				RZDXStockBackActivity.class, null, 50, 2130838277));
		activityMap.put("1-21-34-4", new ActivityStruct("撤单",
				RZDXNewWithdrawActivity.class, null, 50, 2130838272));
		activityMap.put("1-21-34-5", new ActivityStruct("新股申购",
				RZDXNewStockRationActivity.class, null, 50, 2130838294));
		activityMap.put("1-21-34-6", new ActivityStruct("新股委托查询",
				RZDXNewEntrustQueryActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-34-7", new ActivityStruct("质押委托查询",
				RZDXNewZhiyaQueryActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-34-8", new ActivityStruct("未了结交易查询",
				RZDXStockCurrentActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-34-9", new ActivityStruct("已了结交易查询",
				RZDXHistoryQueryActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-34-10", new ActivityStruct("标的证券查询",
				RZDXNewRateQueryActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-34-11", new ActivityStruct("融资利率查询",
				RZDXStockNewRongzitActivity.class, null, 50, 2130838292));

		// 多银行
		activityMap.put("1-21-7", new ActivityStruct("多银行",
				MultiBankActivity.class, null, 40, 2130838352));
		activityMap.put("1-21-7-1", new ActivityStruct("存管账户查询",
				MultiBankAccountActivity.class, null, 50, 2130838292));
		// Both bank groups use BankSecuritiesActivity for the two transfer directions. Within each
		// group, the two entries differ only in title and trailing value (2130838270 against
		// 2130838299).
		activityMap.put("1-21-7-2", new ActivityStruct("银行转证券",
				BankSecuritiesActivity.class, null, 50, 2130838270));
		activityMap.put("1-21-7-3", new ActivityStruct("证券转银行",
				BankSecuritiesActivity.class, null, 50, 2130838299));
		// BankPostBalanceActivity also backs "1-21-6-4", with a different trailing value.
		activityMap.put("1-21-7-8", new ActivityStruct("余额查询",
				BankPostBalanceActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-7-4", new ActivityStruct("主辅划转",
				MultiBankMasterSlaveActivity.class, null, 50, 2130838284));
		activityMap.put("1-21-7-5", new ActivityStruct("一键汇集",
				MultiBankFastTransferActivity.class, null, 50, 2130838283));
		activityMap.put("1-21-7-6", new ActivityStruct("当日资金明细",
				MultiBankTodayMoneyDetailActivity.class, null, 50, 2130838282));
		activityMap.put("1-21-7-7", new ActivityStruct("转账明细",
				MultiBankTransferDetailActivity.class, null, 50, 2130838292));

		// 银证
		activityMap.put("1-21-6", new ActivityStruct("银证",
				BankTradeActivity.class, null, 40, 2130838374));
		activityMap.put("1-21-6-1", new ActivityStruct("银行转证券",
				BankSecuritiesActivity.class, null, 50, 2130838270));
		activityMap.put("1-21-6-2", new ActivityStruct("证券转银行",
				BankSecuritiesActivity.class, null, 50, 2130838299));
		activityMap.put("1-21-6-3", new ActivityStruct("当日转账流水",
				BankCurDayFlowActivity.class, null, 50, 2130838269));
		activityMap.put("1-21-6-5", new ActivityStruct("历史转账流水",
				BankHisFlowActivity.class, null, 50, 2130838281));
		activityMap.put("1-21-6-4", new ActivityStruct("银行余额",
				BankPostBalanceActivity.class, null, 50, 2130838305));

		// "1-51" lies outside the "1-21" prefix. It and "1-21-4" are the only entries that combine
		// oneLevelMenus with a trailing value, and they share that value.
		activityMap.put("1-51", new ActivityStruct("股票质押",
				StockRepurchaseTabActivity.class, menusContent.oneLevelMenus, 40, 2130838375));

		// The six password ids are put again further down with 40 instead of 50. Put replaces the
		// stored value, so lookups return the later structs. "1-21-2" is the only one with a
		// trailing value, and it keeps the same value in both puts.
		activityMap.put("1-21-2", new ActivityStruct("密码",
				PasswordActivity.class, null, 50, 2130838361));
		activityMap.put("1-21-12", new ActivityStruct("密码",
				PasswordActivity.class, null, 50));
		activityMap.put("1-21-9-6-1", new ActivityStruct("密码",
				PasswordActivity.class, null, 50));
		activityMap.put("1-21-9-6-2", new ActivityStruct("密码",
				PasswordActivity.class, null, 50));
		activityMap.put("1-21-16", new ActivityStruct("密码",
				PasswordActivity.class, null, 50));
		activityMap.put("1-21-9-6-3", new ActivityStruct("密码",
				PasswordActivity.class, null, 50));
		activityMap.put("1-21-10", new ActivityStruct("多账号",
				SwitchSessionActivity.class, null, 50));

		// 融资融券
		activityMap.put("1-21-9", new ActivityStruct("融资融券交易",
				MarginTradeActivity.class, null, 15, 2130838368));
		// The margin parent "1-21-9" passes 15, like the options parent "1-21-24". Its children
		// fall into sub-groups "-1" to "-6" by the fourth segment of the key.
		activityMap.put("1-21-9-1-1", new ActivityStruct("普通买入",
				MarginStockBuyActivity.class, null, 50, 2130838271));
		activityMap.put("1-21-9-1-2", new ActivityStruct("普通卖出",
				MarginStockSellActivity.class, null, 50, 2130838293));
		// Margin market orders reuse the ordinary stock market-order classes, with the same
		// trailing values as "1-21-4-3" and "-4".
		activityMap.put("1-21-9-1-3", new ActivityStruct("市价买入",
				StockMarketBuyActivity.class, null, 50, 2130838297));
		activityMap.put("1-21-9-1-4", new ActivityStruct("市价卖出",
				StockMarketSellActivity.class, null, 50, 2130838296));
		activityMap.put("1-21-9-1-5", new ActivityStruct("撤单",
				WithdrawActivity.class, null, 50, 2130838272));
		activityMap.put("1-21-9-1-6", new ActivityStruct("查询资金",
				MoneyActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-1-8", new ActivityStruct("当日委托",
				CurEntrustActivity.class, null, 50, 2130838292));
		// Today's deals and the daily summary in the margin group reuse STTodayDealActivity from
		// the ordinary group, and "-1-12" reuses STCheckBillActivity.
		activityMap.put("1-21-9-1-9", new ActivityStruct("当日成交",
				STTodayDealActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-1-7", new ActivityStruct("股份持仓",
				StocksActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-1-10", new ActivityStruct("历史委托",
				HisEntrustActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-1-11", new ActivityStruct("历史成交",
				HisBargainActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-1-13", new ActivityStruct("成交汇总",
				HisBargainActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-1-14", new ActivityStruct("当日成交汇总",
				STTodayDealActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-1-12", new ActivityStruct("对账单",
				STCheckBillActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-1-15", new ActivityStruct("新股配售",
				NewShareOneKeyPurchaseActivity.class, null, 50, 2130838271));
		activityMap.put("1-21-9-2-1", new ActivityStruct("融资买入",
				MarginRZMRActivity.class, null, 50, 2130838262));
		activityMap.put("1-21-9-2-2", new ActivityStruct("卖券还款",
				MarginMQHKActivity.class, null, 50, 2130838259));
		activityMap.put("1-21-9-2-3", new ActivityStruct("现金还款",
				XianJinHaiKuanActivity.class, null, 50, 2130838263));
		// "1-21-9-2-3-1" extends the cash repayment key "1-21-9-2-3" and has the same trailing
		// value, but opens its own contract class.
		activityMap.put("1-21-9-2-3-1", new ActivityStruct("待还款合约",
				MarginRepaymentsContractActivity.class, null, 50, 2130838263));
		activityMap.put("1-21-9-2-4", new ActivityStruct("可融资标的查询",
				CreditFinanceObjectActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-2-5", new ActivityStruct(" 融资负债明细查询",
				CreditFinanceObjectDetailsActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-2-6", new ActivityStruct("融资个股负债汇总查询",
				FinancStocksActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-2-7", new ActivityStruct("融资负债汇总查询",
				FinancAllStocksActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-3-1", new ActivityStruct("融券卖出",
				MarginRQMCActivity.class, null, 50, 2130838261));
		activityMap.put("1-21-9-3-2", new ActivityStruct("买券还券",
				MarginMQHQActivity.class, null, 50, 2130838260));
		activityMap.put("1-21-9-3-3", new ActivityStruct("现券还券",
				MarginXQHQActivity.class, null, 50, 2130838264));
		activityMap.put("1-21-9-3-4", new ActivityStruct("可融券标的查询",
				CreditStocksObjectActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-3-5", new ActivityStruct("融劵负债明细查询",
				CreditStocksObjectDetailsActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-3-6", new ActivityStruct("融券个股负债汇总",
				CreditStocksActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-3-7", new ActivityStruct("融券负债汇总",
				CreditAllStocksActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-3-8", new ActivityStruct("客户可融券标的查询",
				ClientCreditStocksObjectActivity.class, null, 50, 2130838292));
		// Collateral submit and return both open DanBWDActivity. Only the title and the trailing
		// value (2130838258 against 2130838257) tell them apart.
		activityMap.put("1-21-9-4-1", new ActivityStruct("担保物的提交",
				DanBWDActivity.class, null, 50, 2130838258));
		activityMap.put("1-21-9-4-2", new ActivityStruct("担保物的返回",
				DanBWDActivity.class, null, 50, 2130838257));
		activityMap.put("1-21-9-4-5", new ActivityStruct("非交易过户",
				FeiJYGHCXActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-4-3", new ActivityStruct("担保物撤单",
				DanBWCheDanActivity.class, null, 50, 2130838272));
		activityMap.put("1-21-9-4-4", new ActivityStruct("担保物标的查询",
				DanBWBiaoDiChaXunActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-4-6", new ActivityStruct("担保物登录",
				DBWLoginActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-5-1", new ActivityStruct("信用负债流水",
				FuZBDLSCXActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-5-6", new ActivityStruct("负债总汇",
				CreditDebtActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-5-2", new ActivityStruct("信用合同查询",
				CreditCompactActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-5-3", new ActivityStruct("信用合约查询",
				CreditTreatyActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-5-9", new ActivityStruct("信用资产",
				CreditMoneyActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-5-17", new ActivityStruct("信用综合",
				CreditComprehenActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-5-8", new ActivityStruct("信用上限",
				CreditLimitActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-5-5", new ActivityStruct("未了结合约查询",
				UnFinishContractQueryActivity.class, null, 50, 2130838292));
		// "-4" and "-5" both open UnFinishContractQueryActivity with identical numbers, so the
		// title is the only stored difference between them.
		activityMap.put("1-21-9-5-4", new ActivityStruct("已了结合约查询",
				UnFinishContractQueryActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-5-7", new ActivityStruct("账号保证金",
				AccountEarnestMoneyQueryActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-5-10", new ActivityStruct("现金预还款查询",
				MarginCashPaymentActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-5-11", new ActivityStruct("利率信息查询",
				RateQueryActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-5-12", new ActivityStruct("信用股东查询",
				CreditStockHolderQueryActivity.class, null, 50, 2130838292));
		// "-12" and "-13" share a title but open different classes. CreditStocksActivity here is
		// also the class for "1-21-9-3-6".
		activityMap.put("1-21-9-5-13", new ActivityStruct("信用股东查询",
				CreditStocksActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-5-14", new ActivityStruct("当日合约查询",
				TodayContractQueryActivity.class, null, 50, 2130838292));
		// "-11" and "-15" share a title but open RateQueryActivity and RateQueryUtfActivity
		// respectively.
		activityMap.put("1-21-9-5-15", new ActivityStruct("利率信息查询",
				RateQueryUtfActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-5-16", new ActivityStruct("资金变动流水",
				MoneyFlowActivity.class, null, 50, 2130838292));

		// 现金宝
		activityMap.put("1-21-17", new ActivityStruct("现金宝",
				CashProtectActivity.class, null, 40, 2130838373));
		// The cash product children run "-1" to "-9". "-6" and "-7" share a trailing value while
		// opening different classes.
		activityMap.put("1-21-17-1", new ActivityStruct("收益率",
				EarningRate.class, null, 50, 2130838292));
		activityMap.put("1-21-17-2", new ActivityStruct("持仓和权益",
				ProductPositionAndBenefitInfoActivity.class, null, 50, 2130838286));
		activityMap.put("1-21-17-3", new ActivityStruct("历史收益",
				HistoryBenefitActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-17-4", new ActivityStruct("协议状态",
				AgreementStatusActivity.class, null, 50, 2130838301));
		activityMap.put("1-21-17-5", new ActivityStruct(" 预约取款",
				ReserveWithdrawActivity.class, null, 50, 2130838306));
		activityMap.put("1-21-17-6", new ActivityStruct("资金保留额度",
				FundsReservePositionSetActivity.class, null, 50, 2130838275));
		activityMap.put("1-21-17-7", new ActivityStruct("现金产品登记",
				CashRegisterActivity.class, null, 50, 2130838275));
		activityMap.put("1-21-17-8", new ActivityStruct("现金产品查询",
				CashQueryActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-17-9", new ActivityStruct("现金产品赎回",
				CashRedeemActivity.class, null, 50, 2130838295));

		// ETF
		activityMap.put("1-21-13", new ActivityStruct("ETF交易",
				ETFActivity.class, null, 40, 2130838353));
		// The ETF group splits into sub-groups "-1" to "-4" by the fourth key segment, with the
		// same subscribe, purchase, redeem and check-cancel classes reused across them.
		// ShenGouActivity alone backs "-1-3", "-2-2", "-3-1" and "-4-1".
		activityMap.put("1-21-13-1-1", new ActivityStruct("代码信息",
				CodeStateActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-13-1-2", new ActivityStruct("认购",
				RenGouActivity.class, null, 50, 2130838290));
		activityMap.put("1-21-13-1-3", new ActivityStruct("申购",
				ShenGouActivity.class, null, 50, 2130838294));
		activityMap.put("1-21-13-1-4", new ActivityStruct("赎回",
				ShuHuiActivity.class, null, 50, 2130838295));
		activityMap.put("1-21-13-1-5", new ActivityStruct("申赎查撤",
				SSCCActivity.class, null, 50, 2130838272));
		activityMap.put("1-21-13-2-1", new ActivityStruct("跨市认购",
				RenGouActivity.class, null, 50, 2130838290));
		activityMap.put("1-21-13-2-2", new ActivityStruct("跨市申购",
				ShenGouActivity.class, null, 50, 2130838294));
		activityMap.put("1-21-13-2-3", new ActivityStruct("跨市赎回",
				ShuHuiActivity.class, null, 50, 2130838295));
		activityMap.put("1-21-13-2-4", new ActivityStruct("跨市申赎查撤",
				SSCCActivity.class, null, 50, 2130838272));
		activityMap.put("1-21-13-2-5", new ActivityStruct("跨市股份换购",
				SharesRedemptionActivity.class, null, 50, 2130838279));
		activityMap.put("1-21-13-2-6", new ActivityStruct("跨市现金认购",
				CrashRengouActivity.class, null, 50, 2130838303));
		// This entry and "-2-8" are the SSCCActivity entries with their own trailing values. The
		// other SSCCActivity entries all use 2130838272.
		activityMap.put("1-21-13-2-7", new ActivityStruct("跨市股份换购查撤",
				SSCCActivity.class, null, 50, 2130838280));
		activityMap.put("1-21-13-2-8", new ActivityStruct("跨市现金认购查撤",
				SSCCActivity.class, null, 50, 2130838304));
		activityMap.put("1-21-13-3-1", new ActivityStruct("跨境申购",
				ShenGouActivity.class, null, 50, 2130838294));
		activityMap.put("1-21-13-3-2", new ActivityStruct("跨境赎回",
				ShuHuiActivity.class, null, 50, 2130838295));
		activityMap.put("1-21-13-3-3", new ActivityStruct("跨境申赎查撤",
				SSCCActivity.class, null, 50, 2130838272));
		activityMap.put("1-21-13-4-1", new ActivityStruct("货币基金申购",
				ShenGouActivity.class, null, 50, 2130838294));
		activityMap.put("1-21-13-4-2", new ActivityStruct("货币基金赎回",
				ShuHuiActivity.class, null, 50, 2130838295));
		activityMap.put("1-21-13-4-3", new ActivityStruct("货币基金申赎查撤",
				SSCCActivity.class, null, 50, 2130838272));
		// The query screens here are TradeActivityStruct entries. Today's queries use
		// WinnerTradeTablePage and history queries use WinnerTradeHistroyPage, each paired with
		// its own business class.
		activityMap.put("1-21-13-4-4", new TradeActivityStruct("ETF当日委托查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, ETFEntrustQuery.class));
		activityMap.put("1-21-13-4-6", new TradeActivityStruct("ETF历史委托查询",
				WinnerTradeHistroyPage.class, null, 50, 2130838292, ETFHisEntrustQuery.class));
		activityMap.put("1-21-13-4-5", new TradeActivityStruct("ETF当日成交查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, ETFDealQueryBusiness.class));
		// Two keys carry each money-fund title. "-4-1" to "-4-3" use the shared ShenGou, ShuHui
		// and SSCC classes, while "-4-7" to "-4-9" use the Money-prefixed classes with the same
		// trailing values.
		activityMap.put("1-21-13-4-7", new ActivityStruct("货币基金申购",
				MoneyShenGouActivity.class, null, 50, 2130838294));
		activityMap.put("1-21-13-4-8", new ActivityStruct("货币基金赎回",
				MoneyShuHuiActivity.class, null, 50, 2130838295));
		activityMap.put("1-21-13-4-9", new ActivityStruct("货币基金申赎查撤",
				MoneySSCCActivity.class, null, 50, 2130838272));
		activityMap.put("1-21-13-4-10", new TradeActivityStruct("货币基金申赎查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, ETFMoneyEntrustQuery.class));
		activityMap.put("1-21-13-4-11", new TradeActivityStruct("货币基金回报查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, ETFMoneyDealQueryBusiness.class));
		activityMap.put("1-21-13-4-12", new TradeActivityStruct("货币基金历史申赎查询",
				WinnerTradeHistroyPage.class, null, 50, 2130838292, ETFMoneyHisEntrustQuery.class));

		activityMap.put("1-28", new ActivityStruct("好友推荐",
				FriendRecommendActivity.class, null, 50));

		// 统一认证
		activityMap.put("1-21-20", new ActivityStruct("统一认证",
				UnifiedAuthActivity.class, null, 40, 2130838370));
		activityMap.put("1-21-20-1", new ActivityStruct("上次回显信息",
				LastEchoInfoActivity.class, null, 50, 2130838314));
		activityMap.put("1-21-20-2", new ActivityStruct("预留信息修改",
				ReservedInfoEditActivity.class, null, 50, 2130838312));
		activityMap.put("1-21-20-3", new ActivityStruct("动态口令同步",
				DynamicPwdSynActivity.class, null, 50, 2130838317));

		// 安全助手
		activityMap.put("1-31", new ActivityStruct("安全助手",
				SafeActivity.class, menusContent.oneLevelMenus, 20));
		activityMap.put("1-31-1", new ActivityStruct("快速扫描",
				SafeScannerActivity.class, null, 30));
		// Quick and full scans both open SafeScannerActivity with the same null menus and 30. The
		// title is the only stored difference.
		activityMap.put("1-31-2", new ActivityStruct("安全扫描",
				SafeScannerActivity.class, null, 30));
		activityMap.put("1-31-3", new ActivityStruct("特征码升级",
				SafeUpdaterActivity.class, null, 30));

		// "5-1" is the only key starting with 5. It passes 100 and no trailing value.
		activityMap.put("5-1", new ActivityStruct("交易锁定",
				LockActivity.class, null, 100));

		// 多金融产品
		activityMap.put("1-21-21", new ActivityStruct("多金融产品",
				TradeMainActivity.class, null, 40, 2130838353));
		// Every entry in this group is a TradeActivityStruct. Most pair a generic Winner page with
		// a business class, while "-1-2" to "-1-4" use OTCSecuritiesInfo and OTCSecuritiesPurchase
		// as the page.
		activityMap.put("1-21-21-1-1", new TradeActivityStruct("开户",
				WinnerTradeEntrustPage.class, null, 50, 2130838254, SecuritiesOpen.class));
		activityMap.put("1-21-21-1-2", new TradeActivityStruct("产品信息",
				OTCSecuritiesInfo.class, null, 50, 2130838253, SecuritiesInfo.class));
		activityMap.put("1-21-21-1-3", new TradeActivityStruct("认购",
				OTCSecuritiesPurchase.class, null, 50, 2130838290, SecuritiesSubscription.class));
		// Subscription and purchase share OTCSecuritiesPurchase as the page, and their business
		// classes are what distinguish them.
		activityMap.put("1-21-21-1-4", new TradeActivityStruct("申购",
				OTCSecuritiesPurchase.class, null, 50, 2130838294, SecuritiesPurchase.class));
		activityMap.put("1-21-21-1-5", new TradeActivityStruct("赎回",
				WinnerTradeEntrustPage.class, null, 50, 2130838295, SecuritiesRedeem.class));
		activityMap.put("1-21-21-1-6", new TradeActivityStruct("资产查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, SecuritiesMoney.class));
		activityMap.put("1-21-21-1-7", new TradeActivityStruct("申赎委托查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, SecuritiesPREntrust.class));
		activityMap.put("1-21-21-1-8", new TradeActivityStruct("申赎撤单",
				WinnerTradeWithdrawPage.class, null, 50, 2130838272, SecuritiesPRWithdraw.class));
		activityMap.put("1-21-21-1-23", new TradeActivityStruct("预约认购",
				WinnerTradeEntrustPage.class, null, 50, 2130838290, SecuritiesSubscribeSubscription.class));
		activityMap.put("1-21-21-1-24", new TradeActivityStruct("预约申购",
				WinnerTradeEntrustPage.class, null, 50, 2130838294, SecuritiesSubscribePurchase.class));
		activityMap.put("1-21-21-1-25", new TradeActivityStruct("预约赎回",
				WinnerTradeEntrustPage.class, null, 50, 2130838295, SecuritiesSubscribeRedeem.class));
		activityMap.put("1-21-21-1-26", new TradeActivityStruct("预约撤单",
				WinnerTradeWithdrawPage.class, null, 50, 2130838272, SecuritiesSubscribeWithdraw.class));
		activityMap.put("1-21-21-1-9", new TradeActivityStruct("历史申赎委托查询",
				WinnerTradeHistroyPage.class, null, 50, 2130838292, SecuritiesPREntrustHistroy.class));
		activityMap.put("1-21-21-1-10", new TradeActivityStruct("交易委托查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, SecuritiesTradeEntrust.class));
		activityMap.put("1-21-21-1-11", new TradeActivityStruct("历史交易委托查询",
				WinnerTradeHistroyPage.class, null, 50, 2130838292, SecuritiesTradeEntrustHistroy.class));
		activityMap.put("1-21-21-1-12", new TradeActivityStruct("交易成交查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, SecuritiesTradeDeal.class));
		activityMap.put("1-21-21-1-13", new TradeActivityStruct("历史交易成交查询",
				WinnerTradeHistroyPage.class, null, 50, 2130838292, SecuritiesTradeDealHistroy.class));
		activityMap.put("1-21-21-1-14", new TradeActivityStruct("历史交割流水查询",
				WinnerTradeHistroyPage.class, null, 50, 2130838292, SecuritiesDeliveryHistroy.class));
		activityMap.put("1-21-21-1-15", new TradeActivityStruct("意向买入",
				WinnerTradeEntrustPage.class, null, 50, 2130838271, SecuritiesIntentionBuy.class));
		activityMap.put("1-21-21-1-16", new TradeActivityStruct("意向卖出",
				WinnerTradeEntrustPage.class, null, 50, 2130838293, SecuritiesIntentionSale.class));
		activityMap.put("1-21-21-1-19", new TradeActivityStruct("定价买入",
				WinnerTradeEntrustPage.class, null, 50, 2130838297, SecuritiesPriceBuy.class));
		activityMap.put("1-21-21-1-20", new TradeActivityStruct("定价卖出",
				WinnerTradeEntrustPage.class, null, 50, 2130838296, SecuritiesPriceSale.class));
		activityMap.put("1-21-21-1-17", new TradeActivityStruct("确定买入",
				WinnerTradeEntrustPage.class, null, 50, 2130838288, SecuritiesDefiniteBuy.class));
		activityMap.put("1-21-21-1-18", new TradeActivityStruct("确定卖出",
				WinnerTradeEntrustPage.class, null, 50, 2130838287, SecuritiesDefiniteSale.class));
		activityMap.put("1-21-21-1-21", new TradeActivityStruct("撤单",
				WinnerTradeWithdrawPage.class, null, 50, 2130838272, SecuritiesWithdraw.class));
		// Uses WinnerTradeWithdrawPage for a quote query, as "1-21-11-18" does.
		activityMap.put("1-21-21-1-22", new TradeActivityStruct("协议行情",
				WinnerTradeWithdrawPage.class, null, 50, 2130838292, SecuritiesQuote.class));
		activityMap.put("1-21-21-2-1", new TradeActivityStruct("开户",
				WinnerTradeEntrustPage.class, null, 50, 2130838254, AffianceOpen.class));
		activityMap.put("1-21-21-2-2", new TradeActivityStruct("产品信息",
				WinnerTradeTablePage.class, null, 50, 2130838253, AffianceInfo.class));
		activityMap.put("1-21-21-2-3", new TradeActivityStruct("预约认购",
				WinnerTradeEntrustPage.class, null, 50, 2130838290, AffianceSubscription.class));
		// Share queries in the "-2" and "-3" sub-groups use WinnerTradeMoneyPage, the page also
		// used for the option money query "1-21-24-2-5".
		activityMap.put("1-21-21-2-4", new TradeActivityStruct("份额查询",
				WinnerTradeMoneyPage.class, null, 50, 2130838292, AffianceShare.class));
		activityMap.put("1-21-21-2-5", new TradeActivityStruct("委托查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, AffianceEntrust.class));
		activityMap.put("1-21-21-2-6", new TradeActivityStruct("撤单",
				WinnerTradeWithdrawPage.class, null, 50, 2130838272, AffianceWithdraw.class));
		activityMap.put("1-21-21-2-7", new TradeActivityStruct("历史委托查询",
				WinnerTradeHistroyPage.class, null, 50, 2130838292, AffianceEntrustHistroy.class));
		activityMap.put("1-21-21-2-8", new TradeActivityStruct("交割流水查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, AffianceDelivery.class));
		activityMap.put("1-21-21-3-1", new TradeActivityStruct("开户",
				WinnerTradeEntrustPage.class, null, 50, 2130838254, BankOpen.class));
		activityMap.put("1-21-21-3-2", new TradeActivityStruct("产品信息",
				WinnerTradeTablePage.class, null, 50, 2130838253, BankInfo.class));
		activityMap.put("1-21-21-3-3", new TradeActivityStruct("认购",
				WinnerTradeEntrustPage.class, null, 50, 2130838290, BankSubscription.class));
		activityMap.put("1-21-21-3-4", new TradeActivityStruct("申购",
				WinnerTradeEntrustPage.class, null, 50, 2130838294, BankPurchase.class));
		activityMap.put("1-21-21-3-5", new TradeActivityStruct("赎回",
				WinnerTradeEntrustPage.class, null, 50, 2130838295, BankRedeem.class));
		activityMap.put("1-21-21-3-6", new TradeActivityStruct("指定赎回",
				WinnerTradeWithdrawPage.class, null, 50, 2130838295, BankEarmarkRedeem.class));
		activityMap.put("1-21-21-3-7", new TradeActivityStruct("份额查询",
				WinnerTradeMoneyPage.class, null, 50, 2130838292, BankShare.class));
		activityMap.put("1-21-21-3-8", new TradeActivityStruct("申赎委托查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, BankPREntrust.class));
		activityMap.put("1-21-21-3-9", new TradeActivityStruct("申赎撤单",
				WinnerTradeWithdrawPage.class, null, 50, 2130838272, BankPRWithdraw.class));
		activityMap.put("1-21-21-3-10", new TradeActivityStruct("历史申赎委托查询",
				WinnerTradeHistroyPage.class, null, 50, 2130838292, BankPREntrustHistroy.class));
		activityMap.put("1-21-21-3-11", new TradeActivityStruct("交易委托查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, BankTradeEntrust.class));
		activityMap.put("1-21-21-3-12", new TradeActivityStruct("历史交易委托查询",
				WinnerTradeHistroyPage.class, null, 50, 2130838292, BankTradeEntrustHistroy.class));
		activityMap.put("1-21-21-3-13", new TradeActivityStruct("历史交易成交查询",
				WinnerTradeHistroyPage.class, null, 50, 2130838292, BankTradeDealHistroy.class));
		// "-3-13" and "-3-14" have different titles but the same page, numbers and business class
		// BankTradeDealHistroy.
		activityMap.put("1-21-21-3-14", new TradeActivityStruct("历史交割流水查询",
				WinnerTradeHistroyPage.class, null, 50, 2130838292, BankTradeDealHistroy.class));
		activityMap.put("1-21-21-4-1", new TradeActivityStruct("购买",
				WinnerTradeEntrustPage.class, null, 50, 2130838271, ServiceEntrust.class));
		activityMap.put("1-21-21-4-3", new TradeActivityStruct("撤单",
				WinnerTradeWithdrawPage.class, null, 50, 2130838272, ServiceWithdraw.class));
		activityMap.put("1-21-21-4-2", new TradeActivityStruct("退订",
				WinnerTradeWithdrawPage.class, null, 50, 2130838300, ServiceUnsubscribe.class));

		// 转融通出借
		activityMap.put("1-21-22-1", new ActivityStruct("转融通出借业务",
				TradeMainActivity.class, null, 40, 2130838360));
		// In the loan group, the action screens "-1" to "-4" are their own activities. The queries
		// "-5" to "-11" are TradeActivityStruct entries, using history pages for "-8" to "-10" and
		// table pages for the rest.
		activityMap.put("1-21-22-1-1", new ActivityStruct("转融通出借交易",
				LoanActivity.class, null, 50, 2130838311));
		activityMap.put("1-21-22-1-2", new ActivityStruct("转融通出借提前索还",
				LoanAheadReturnActivity.class, null, 50, 2130838315));
		activityMap.put("1-21-22-1-3", new ActivityStruct("转融通出借同意展期",
				LoanReferActivity.class, null, 50, 2130838316));
		activityMap.put("1-21-22-1-4", new ActivityStruct("转融通出借可撤单委托查询",
				LoanWithdrawActivity.class, null, 50, 2130838272));
		activityMap.put("1-21-22-1-5", new TradeActivityStruct("转融通出借合约查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, LoanContractBusiness.class));
		activityMap.put("1-21-22-1-6", new TradeActivityStruct("转融通当日出借委托查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, LoanTodayEntrustBusiness.class));
		activityMap.put("1-21-22-1-7", new TradeActivityStruct("转融通当日出借成交查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, LoanTodayDealBusiness.class));
		activityMap.put("1-21-22-1-8", new TradeActivityStruct("转融通历史出借合约查询",
				WinnerTradeHistroyPage.class, null, 50, 2130838292, LoanHisContractBusiness.class));
		activityMap.put("1-21-22-1-9", new TradeActivityStruct("转融通历史出借委托查询",
				WinnerTradeHistroyPage.class, null, 50, 2130838292, LoanHisEntrustBusiness.class));
		activityMap.put("1-21-22-1-10", new TradeActivityStruct("转融通历史出借成交查询",
				WinnerTradeHistroyPage.class, null, 50, 2130838292, LoanHisDealBusiness.class));
		activityMap.put("1-21-22-1-11", new TradeActivityStruct("转融通出借人信息查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, LoanUserBusiness.class));

		// 转融通约定
		activityMap.put("1-21-22-2", new ActivityStruct("转融通约定业务",
				TradeMainActivity.class, null, 40, 2130838348));
		// The two convention entries share a trailing value while opening different classes.
		activityMap.put("1-21-22-2-1", new ActivityStruct("转融通约定融资",
				ConventionRzActivity.class, null, 50, 2130838319));
		activityMap.put("1-21-22-2-2", new ActivityStruct("转融通约定融券",
				ConventionRqActivity.class, null, 50, 2130838319));
		activityMap.put("1-21-22-2-3", new ActivityStruct("转融通约定委托查询",
				ConventionEntrustActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-22-2-4", new ActivityStruct("转融通约定撤销",
				ConventionWithdrawActivity.class, null, 50, 2130838272));
		activityMap.put("1-21-22-2-5", new ActivityStruct("转融通约定展期",
				ConventionReferActivity.class, null, 50, 2130838320));
		activityMap.put("1-21-22-2-6", new ActivityStruct("转融通约定归还",
				ConventionReturnActivity.class, null, 50, 2130838318));
		activityMap.put("1-21-22-2-7", new ActivityStruct("转融通头寸合约转换",
				ConventionExchangeActivity.class, null, 50, 2130838313));
		activityMap.put("1-21-22-2-8", new ActivityStruct("转融通约定合约查询",
				ConventionContractActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-22-2-9", new ActivityStruct("转融通历史约定委托查询",
				ConventionHisEntrustActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-22-2-10", new ActivityStruct("转融通历史约定合约查询",
				ConventionHisContractActivity.class, null, 50, 2130838292));

		// 专项融资融券
		activityMap.put("1-21-22-3", new ActivityStruct("专项融资融券",
				TradeMainActivity.class, null, 40, 2130838348));
		// Special buy and sell reuse the trailing values of the margin group's "1-21-9-2-1" and
		// "1-21-9-3-1".
		activityMap.put("1-21-22-3-1", new ActivityStruct("专项融资买入",
				SpecialMarginRZMRActivity.class, null, 50, 2130838262));
		activityMap.put("1-21-22-3-2", new ActivityStruct("专项融券卖出",
				SpecialMarginRQMCActivity.class, null, 50, 2130838261));
		activityMap.put("1-21-22-3-3", new ActivityStruct("专项头寸资金查询",
				SpecialMoneyQueryActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-22-3-4", new ActivityStruct("专项头寸股份查询",
				SpecialStockQueryActivity.class, null, 50, 2130838292));

		//深圳报价回购
		activityMap.put("1-21-23", new ActivityStruct("天天利财",
				TradeMainActivity.class, null, 40, 2130838348));
		// The product list uses WinnerTradeWithdrawPage. Its child "1-21-23-1-1" opens the buy
		// form on an entrust page with 100 instead of 50.
		activityMap.put("1-21-23-1", new TradeActivityStruct("产品购买",
				WinnerTradeWithdrawPage.class, null, 50, 2130838271, SZBjhgBuyList.class));
		activityMap.put("1-21-23-1-1", new TradeActivityStruct("买入",
				WinnerTradeEntrustPage.class, null, 100, 2130838271, SZBjhgBuyBusiness.class));
		activityMap.put("1-21-23-2", new TradeActivityStruct("撤单",
				WinnerTradeWithdrawPage.class, null, 50, 2130838272, SZBjhgWithdrawBusiness.class));
		activityMap.put("1-21-23-3", new TradeActivityStruct("委托查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, SZBjhgEntrustQueryBusiness.class));
		activityMap.put("1-21-23-4", new TradeActivityStruct("提前终止",
				WinnerTradeEntrustPage.class, null, 50, 2130838315, SZBjhgOrderBackBusiness.class));
		// "-4" and "-5" share page, numbers and SZBjhgOrderBackBusiness, so the title is the only
		// stored difference.
		activityMap.put("1-21-23-5", new TradeActivityStruct("大额预约终止",
				WinnerTradeEntrustPage.class, null, 50, 2130838315, SZBjhgOrderBackBusiness.class));
		activityMap.put("1-21-23-6", new TradeActivityStruct("预约终止撤销",
				WinnerTradeWithdrawPage.class, null, 50, 2130838272, SZBjhgOrderCancelBusiness.class));
		activityMap.put("1-21-23-7", new TradeActivityStruct("预约取款",
				WinnerTradeEntrustPage.class, null, 50, 2130838899, SZBjhgCashOrderBusiness.class));
		activityMap.put("1-21-23-8", new TradeActivityStruct("预约取款撤销",
				WinnerTradeWithdrawPage.class, null, 50, 2130838272, SZBjhgCashCancelBusiness.class));
		activityMap.put("1-21-23-9", new TradeActivityStruct("未到期合约查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, SZBjhgUnfinishQueryBusiness.class));

		activityMap.put("1-21-23-10", new TradeActivityStruct("历史委托查询 ",
				WinnerTradeHistroyPage.class, null, 50, 2130838292, SZBjhgHisEntrustBusiness.class));
		activityMap.put("1-21-23-11", new TradeActivityStruct("历史产品查询",
				WinnerTradeHistroyPage.class, null, 50, 2130838292, SZBjhgHisCodeBusiness.class));

		// Shares the trailing value and page class with the sign entries "1-21-33-0" and
		// "1-21-34-0", but has its own business class.
		activityMap.put("1-21-23-12", new TradeActivityStruct("报价回购协议签署",
				WinnerTradeEntrustPage.class, null, 50, 2130838317, SZBjhgAgreementSignBusiness.class));
		activityMap.put("1-21-23-13", new TradeActivityStruct("余额自动委托开关",
				WinnerTradeEntrustPage.class, null, 50, 2130838317, SZBjhgAutomaticSignBusiness.class));
		//深圳报价回购  end

		//期权
		activityMap.put("1-21-24", new ActivityStruct("个股期权",
				OptionTradeActivity.class, null, 15, 2130838353));
		// Options trading actions "-1-*" and queries "-2-*" are all TradeActivityStruct entries.
		// Actions use entrust or withdraw pages, and queries use table pages except the money page
		// for "-2-5".
		activityMap.put("1-21-24-1-1", new TradeActivityStruct("买卖委托",
				WinnerTradeEntrustPage.class, null, 50, 2130838271, OptionEntrust.class));
		activityMap.put("1-21-24-1-2", new TradeActivityStruct("期权行权",
				WinnerTradeEntrustPage.class, null, 50, 2130838289, OptionExercise.class));
		activityMap.put("1-21-24-1-3", new TradeActivityStruct("备兑划转",
				WinnerTradeEntrustPage.class, null, 50, 2130838284, OptionCovered.class));
		activityMap.put("1-21-24-1-4", new TradeActivityStruct("委托撤单",
				WinnerTradeWithdrawPage.class, null, 50, 2130838272, OptionWithdraw.class));
		activityMap.put("1-21-24-1-5", new TradeActivityStruct("非交易撤单",
				WinnerTradeWithdrawPage.class, null, 50, 2130838272, OptionNotradeWithdraw.class));
		activityMap.put("1-21-24-2-1", new TradeActivityStruct("当日委托",
				WinnerTradeTablePage.class, null, 50, 2130838292, OptionTodayEntrust.class));
		activityMap.put("1-21-24-2-2", new TradeActivityStruct("当日成交",
				WinnerTradeTablePage.class, null, 50, 2130838292, OptionTodayDeal.class));
		activityMap.put("1-21-24-2-3", new TradeActivityStruct("合约持仓",
				WinnerTradeTablePage.class, null, 50, 2130838292, OptionContractHold.class));
		activityMap.put("1-21-24-2-4", new TradeActivityStruct("备兑持仓",
				WinnerTradeTablePage.class, null, 50, 2130838292, OptionCoveredHold.class));
		activityMap.put("1-21-24-2-5", new TradeActivityStruct("资金查询",
				WinnerTradeMoneyPage.class, null, 50, 2130838292, OptionMoney.class));
		activityMap.put("1-21-24-2-6", new TradeActivityStruct("代码查询",
				WinnerTradeTablePage.class, null, 50, 2130838292, OptionCode.class));

		//报价回购业务申请
		activityMap.put("1-21-11-15", new TradeActivityStruct("报价回购业务申请",
				WinnerTradeEntrustPage.class, null, 50, 2130838255, BjhgAgencyApplyBusiness.class));

		// "-12" and "-13" use BjhgAgencyPage, a page class used nowhere else here, with different
		// business classes and trailing values. "-15" shares the trailing value of "-12".
		activityMap.put("1-21-11-12", new TradeActivityStruct("泉购通",
				BjhgAgencyPage.class, null, 50, 2130838255, BjhgAgencyEntrustBusiness.class));
		activityMap.put("1-21-11-13", new TradeActivityStruct("泉银通",
				BjhgAgencyPage.class, null, 50, 2130838256, BjhgAgencyTransferBusiness.class));
		activityMap.put("1-21-11-14", new TradeActivityStruct("泉银通历史查询 ",
				WinnerTradeHistroyPage.class, null, 50, 2130838292, AgencyTransferHisQueryBusiness.class));
		//报价回购  end


		activityMap.put("1-24", new ActivityStruct("操盘", InfoHybridActivity.class,
				menusContent.oneLevelMenus, 20));
		// "1-24", "1-25", "1-33", "1-34" and "1-93" all open InfoHybridActivity with the same
		// menus and 20, so key and title are the only stored differences among them.
		activityMap.put("1-25", new ActivityStruct("研究", InfoHybridActivity.class,
				menusContent.oneLevelMenus, 20));
		activityMap.put("1-33", new ActivityStruct("我的信息", InfoHybridActivity.class,
				menusContent.oneLevelMenus, 20));

		activityMap.put("1-34", new ActivityStruct("产品中心", InfoHybridActivity.class,
				menusContent.oneLevelMenus, 20));

		activityMap.put("1-93", new ActivityStruct("数据", InfoHybridActivity.class,
				menusContent.oneLevelMenus, 20));

		// The plain web page passes 100 with no menus. "1-26" uses HybridBrowserActivity instead,
		// which is also what "1-18" gets when show_type_info is 1.
		activityMap.put("1-90", new ActivityStruct("单纯web页面",
				HtmlActivity.class, null, 100));

		activityMap.put("1-26", new ActivityStruct("浏览器",
				HybridBrowserActivity.class, null, 50));

		// Keys like "1-50_1" use an underscore. Lookups need the exact string, so "1-50-1" would
		// not find this entry.
		activityMap.put("1-50_1", new ActivityStruct("详情", DetailActivity.class,
				null, 30));

		activityMap.put("1-50_2", new ActivityStruct("理财",
				InvestMoreListViewActivity.class, null, 20));
		// "1-50_2" and "1-50_3" share a title but open different list classes.
		activityMap.put("1-50_3", new ActivityStruct("理财",
				MultiFinanMoreListViewActivity.class, null, 20));

		// "stock_query" and "stock_other" open the same StockOtherFunctionActivity with the same
		// numbers; only the key and title differ.
		activityMap.put("stock_query", new ActivityStruct("查询",
				StockOtherFunctionActivity.class, null, 30));
		activityMap.put("stock_other", new ActivityStruct("其他",
				StockOtherFunctionActivity.class, null, 30));
		// 投票
		activityMap.put("1-21-4-36", new ActivityStruct("股东大会",
				StockVoteMeeting.class, null, 50, 2130838265)); // 股东大会
		// These two vote keys are put again further down with identical arguments. The later puts
		// swap in new structs with the same values, so lookups see the same data either way.
		activityMap.put("1-21-4-37", new ActivityStruct("网络投票",
				StockNetVote.class, null, 100, 2130838265)); // 网络投票
		// 债券转股、股转回售
		activityMap.put("1-21-4-39", new ActivityStruct("债券转股",
				DebtSwapActivity.class, null, 50, 2130838308));
		// These two entries reuse trailing values from "1-21-5-12" and "1-21-7-4".
		activityMap.put("1-21-4-40", new ActivityStruct("股转回售",
				DebtSwapRequrchaseActivity.class, null, 50, 2130838284));
		//基金盘后撤单
		activityMap.put("1-21-4-41", new ActivityStruct("基金盘后撤单", FundPanHouWithdrawActivity.class, null, 50, 2130838272));
		// LOF基金
		activityMap.put("1-21-51", new ActivityStruct("上证LOF", LofFundMainActivity.class,
				null, 40, 2130838345));
		// The "1-21-51" group skips children 7 to 10 and ends with "-11". Subscribe, purchase and
		// redeem reuse the trailing values of "1-21-5-1" to "-3".
		activityMap.put("1-21-51-1", new ActivityStruct("上证LOF基金认购",
				LofFundSubscribeActivity.class, null, 50, 2130838290));
		activityMap.put("1-21-51-2", new ActivityStruct("上证LOF基金申购",
				LofFundPurchaseActivity.class, null, 50, 2130838294));
		activityMap.put("1-21-51-3", new ActivityStruct("上证LOF基金赎回",
				LofFundRedeemActivity.class, null, 50, 2130838295));
		activityMap.put("1-21-51-4", new ActivityStruct("上证LOF基金转托管",
				LofFundZTGActivity.class, null, 50, 2130838310));
		activityMap.put("1-21-51-5", new ActivityStruct("上证LOF母基金分拆",
				LofFundSplitActivity.class, null, 50, 2130838298));
		activityMap.put("1-21-51-6", new ActivityStruct("上证LOF子基金合并",
				LofFundMergeActivity.class, null, 50, 2130838285));
		activityMap.put("1-21-51-11", new ActivityStruct("上证LOF撤单",
				LofFundWithdrawActivity.class, null, 50, 2130838272));

		//大会投票
		activityMap.put("1-21-4-36", new ActivityStruct("股东大会",
				StockVoteMeeting.class, null, 50, 2130838265)); // 股东大会
		activityMap.put("1-21-4-37", new ActivityStruct("网络投票",
				StockNetVote.class, null, 100, 2130838265)); // 网络投票
		// 上海、深圳投票
		activityMap.put("1-21-4-36-1", new ActivityStruct("上海股东大会",
				StockVoteMeeting.class, null, 50, 2130838265)); // 股东大会
		// The meeting and net-vote children ending in -1 pass 50 and those ending in -2 pass 100.
		// All four share the trailing value of their parents.
		activityMap.put("1-21-4-36-2", new ActivityStruct("深圳股东大会",
				StockVoteMeeting.class, null, 100, 2130838265)); // 股东大会
		activityMap.put("1-21-4-37-1", new ActivityStruct("上海网络投票",
				StockNetVote.class, null, 50, 2130838265)); // 网络投票
		activityMap.put("1-21-4-37-2", new ActivityStruct("深圳网络投票",
				StockNetVote.class, null, 100, 2130838265)); // 网络投票
		//大宗交易
		activityMap.put("1-21-53", new ActivityStruct("大宗交易", BlockTradeMainActivity.class, null, 40, 2130838345));
		// Six of the seven children open BlockTradeIntentionActivity, told apart only by title and
		// trailing value. Only "-7" has its own withdraw class.
		activityMap.put("1-21-53-1", new ActivityStruct("大宗交易意向买入", BlockTradeIntentionActivity.class, null, 50, 2130838290));
		activityMap.put("1-21-53-2", new ActivityStruct("大宗交易意向卖出", BlockTradeIntentionActivity.class, null, 50, 2130838294));
		activityMap.put("1-21-53-3", new ActivityStruct("大宗交易定价买入", BlockTradeIntentionActivity.class, null, 50, 2130838295));
		activityMap.put("1-21-53-4", new ActivityStruct("大宗交易定价卖出", BlockTradeIntentionActivity.class, null, 50, 2130838310));
		activityMap.put("1-21-53-5", new ActivityStruct("大宗交易确认买入", BlockTradeIntentionActivity.class, null, 50, 2130838298));
		activityMap.put("1-21-53-6", new ActivityStruct("大宗交易确认卖出", BlockTradeIntentionActivity.class, null, 50, 2130838285));
		activityMap.put("1-21-53-7", new ActivityStruct("大宗交易委托撤单", BlockTradeWithdrawActivity.class, null, 50, 2130838272));

		// Several entries from here use the two-argument form, with no menus, no middle number and
		// no trailing value.
		activityMap.put("1-94", new ActivityStruct("新股日历", IPOCalendarActivity.class));
		// IPOCalendarActivity backs "1-94", "1-21-4-14-7", "1-21-4-14-5" and "1-21-9-1-19". Only
		// "-14-5" gives it a trailing value.
		activityMap.put("1-21-4-14-7", new ActivityStruct("今日申购", IPOCalendarActivity.class));
		activityMap.put("1-94-1", new ActivityStruct("申购详情", IPOStockDetailActivity.class));
		activityMap.put("1-21-4-14-2", new ActivityStruct("支付确认", IPOPayActivity.class));
		// "-14-2" and "-14-3" both open IPOPayActivity with two arguments, so only key and title
		// differ between them.
		activityMap.put("1-21-4-14-3", new ActivityStruct("放弃中签", IPOPayActivity.class));
		activityMap.put("1-21-4-14-4", new ActivityStruct("中签", IPOLuckyQueryActivity.class, 2130838292));
		// "-14-4" and "-14-5" share a title but open different classes with different trailing
		// values.
		activityMap.put("1-21-4-14-5", new ActivityStruct("中签", IPOCalendarActivity.class, 2130838157));
		activityMap.put("1-94-2", new ActivityStruct("一键申购", PurchaseAllActivity.class));
		// The two one-key purchase ids open different classes: PurchaseAllActivity for "1-94-2"
		// and NewShareOneKeyPurchaseActivity here.
		activityMap.put("1-21-4-32-2", new ActivityStruct("一键申购", NewShareOneKeyPurchaseActivity.class));

		// 新股申购打新入口
		activityMap.put("1-21-4-32-4", new ActivityStruct("打新锦囊", NewShareSilkBagActivity.class));

		// The ordinary id uses the three-argument form. The margin id "1-21-9-1-21" below uses the
		// five-argument form with 50. Both share this trailing value.
		activityMap.put("1-21-4-14-6", new ActivityStruct("新股当日委托", CurrenDayPurchaseSearch.class, 2130838292));

		activityMap.put("1-21-9-1-20", new ActivityStruct("缴款查询", IPOLuckyQueryActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-1-21", new ActivityStruct("新股当日委托", CurrenDayPurchaseSearch.class, null, 50, 2130838292));

		activityMap.put("1-21-9-1-18", new ActivityStruct("中签", STZhongQianQueryActivity.class, null, 50, 2130838292));
		// The margin lottery and number queries reuse STZhongQianQueryActivity and PeiHaoActivity
		// from "1-21-4-14" and "1-21-4-13".
		activityMap.put("1-21-9-1-17", new ActivityStruct("配号",
				PeiHaoActivity.class, null, 50, 2130838292));
		activityMap.put("1-21-9-1-19", new ActivityStruct("今日申购", IPOCalendarActivity.class));

		// Looks up the desktop item keyed "1-17". When it exists, its name is copied into the
		// static Menus.mt_JiJinHangQing.Title; otherwise that field keeps whatever it held.
		RequirmentConfig.DeskTopItem jjhq = WinnerApplication.getInstance()
				.getRequirmentConfig().getDesktopHashMap().get("1-17");

		if (jjhq != null) {
			String fundTitle = jjhq.getName();

			Menus.mt_JiJinHangQing.Title = fundTitle;
		}

		// These static Menus fields are written as side effects of building the mapping. They are
		// set when the constructor runs and reflect the configuration seen at that moment.
		Menus.mt_WaiPan.mTitle = 2131297160;

		// "1-21-1" gets a fixed struct with 40 and no menus. getActivityStructByShowType returns
		// null for this id, so it is not used to build this entry.
		activityMap.put("1-21-1", new ActivityStruct("交易登录",
				FzzqLoginActivity.class, null, 40));

		Menus.mt_ZiXun.mTitle = 2131297166;
		// mTitle and Title on mt_JiJinHangQing are separate fields. Title may have come from the
		// desktop item above, and mTitle is assigned here regardless.
		Menus.mt_JiJinHangQing.mTitle = 2131297138;

		// The menu_etf_name value is copied into Menus.mt_ETF.Title without any check, so whatever
		// getConfig returns becomes the title.
		String etfTitle = WinnerApplication.getInstance().getParamConfig()
				.getConfig("menu_etf_name");

		Menus.mt_ETF.Title = etfTitle;

		// Re-puts the six password ids with 40. These are the last puts for those keys, so they
		// replace the structs made earlier with 50.
		activityMap.put("1-21-2", new ActivityStruct("密码",
				PasswordActivity.class, null, 40, 2130838361));
		activityMap.put("1-21-12", new ActivityStruct("密码",
				PasswordActivity.class, null, 40));
		activityMap.put("1-21-9-6-1", new ActivityStruct("密码",
				PasswordActivity.class, null, 40));
		activityMap.put("1-21-9-6-2", new ActivityStruct("密码",
				PasswordActivity.class, null, 40));
		activityMap.put("1-21-16", new ActivityStruct("密码",
				PasswordActivity.class, null, 40));
		activityMap.put("1-21-9-6-3", new ActivityStruct("密码",
				PasswordActivity.class, null, 40));

		// Must run after the bulk of the puts, since initTitles renames only entries already in
		// the map. It also runs before the next line reads the "1-18" title, so Menus.mt_ZiXun
		// picks up any desktop-config name. The entries put after it keep their literal titles.
		initTitles();
		// The lookup is non-null because getActivityStructByShowType always builds a struct for
		// "1-18", whatever show type is configured.
		Menus.mt_ZiXun.Title = getAcitiActivityStruct("1-18").getTitle();
		activityMap.put("1-18-4", new ActivityStruct("方正综合资讯", FZInfo.class, null, 20));

		activityMap.put("1-18-5", new ActivityStruct("方正综合资讯详情", InfoDetailActivity.class, null, 20));

		// "ad_page" is added last, after initTitles, so the desktop configuration never renames
		// it.
		activityMap.put("ad_page", new ActivityStruct("广告页", AdActivity.class));
	}

	/**
	 * Double-checked locking. The first check skips the lock once the instance exists, and the
	 * second check inside the lock stops two threads that both saw null from building two
	 * mappings. The first caller bears the whole constructor, including the service call and the
	 * config reads.
	 */
	public static ActivityMapping getInstance() {
		if (activityMapping == null) {
			synchronized (ActivityMapping.class) {
				if (activityMapping == null) {
					activityMapping = new ActivityMapping();
				}
			}
		}
		return activityMapping;
	}

	/**
	 * Returns the stored flag when the id is present and false otherwise. Only true is ever
	 * stored, so the result is true just for an id recorded by a failed invest lookup; unknown ids
	 * and null give false.
	 */
	public boolean isMissingAlien(String activityId) {
		return AlienActivities.containsKey(activityId) ? AlienActivities.get(activityId) : false;
	}

	/**
	 * 重新设置所有的title
	 */
	private void initTitles() {
		// Each desktop config key that names an existing entry has that entry's title replaced
		// with the item's name. Config keys with no entry are skipped, and entries not named in
		// the config keep their literal title. For example, an item keyed "1-17" renames the
		// FundMarketActivity struct.
		HashMap<String, RequirmentConfig.DeskTopItem> map = WinnerApplication
				.getInstance().getRequirmentConfig()
				.getDesktopHashMap();

		for (String key : map.keySet()) {
			ActivityStruct acitiActivityStruct = getAcitiActivityStruct(key);
			if (acitiActivityStruct != null) {
				// The title is changed in place on the stored struct, so every holder of that
				// struct sees the new name.
				acitiActivityStruct.setTitle(map.get(key).getName());
			}
		}
	}

	/**
	 * 动态添加一条activity映射cell
	 */
	public void addActivityMappingCell(TradeSysConfig.TradeSysConfigItem item) {
		// Adds a cell only when the item, its name and its action are all non-null; the action is
		// tested but not stored. The name becomes the key and the caption the title, and each cell
		// opens HsTradeGeneralQueryActivity with 50 and a fixed trailing value. A name equal to an
		// existing key replaces that entry.
		if (item != null && item.getName() != null && item.getAction() != null) {
				activityMap.put(item.getName(), new ActivityStruct(item.getCaption(), HsTradeGeneralQueryActivity.class, null, 50, 2130838292));
		}

	}

	/**
	 * Declared after the constructor, but still initialized before the constructor body runs,
	 * because Java runs field initializers first. Keys are compared by string equality, and each
	 * key holds at most one struct.
	 */
	private HashMap<String, ActivityStruct> activityMap = new HashMap<String, ActivityStruct>();

	/**
	 * Returns null for any id not in the map, for example "1-35" or "invest" when the service gave
	 * no class. Callers must null-check the result.
	 */
	public ActivityStruct getAcitiActivityStruct(String type) {
		return activityMap.containsKey(type) ? activityMap.get(type) : null;
	}

	/**
	 * Only "1-18" yields a struct. Show type 1 gives a HybridBrowserActivity entry with 20, and
	 * any other value, for example 0 or 2, gives the InfoServiceMainActivity entry with 15. Every
	 * other id returns null.
	 */
	private ActivityStruct getActivityStructByShowType(String functionId,
													   int type) {
		ActivityStruct activityStruct = null;
		// Fetches menu content again from MenuFactory, because the constructor's local
		// menusContent is not visible in this method.
		MenusContent menusContent = MenuFactory.getInstance()
				.createMenuContent();
		if ("1-18".equals(functionId)) {

			switch (type) {
				case 1:
					activityStruct = new ActivityStruct("泉友会资讯",
							HybridBrowserActivity.class, menusContent.oneLevelMenus, 20);
					break;
				// Covers every value other than 1, so "1-18" always gets a usable struct whatever
				// show_type_info holds.
				default:
					activityStruct = new ActivityStruct("综合资讯",
							InfoServiceMainActivity.class, menusContent.oneLevelMenus,
							15);
					break;
			}
		} else if ("1-21-1".equals(functionId)) {
		}
		return activityStruct;
	}



}
