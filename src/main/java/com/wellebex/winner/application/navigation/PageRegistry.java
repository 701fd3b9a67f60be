/*
 * Builds a lookup table from string page ids such as "1-21-4-1" to ActivityConfig entries. Each
 * entry pairs a display name with the screen class to open, and may also carry a menu, a numeric
 * parameter, an icon and, for NavigationEntry, a business class. getInstance creates the single
 * PageRegistry lazily, and its constructor fills the table in one long run of puts; several of the
 * screens it picks depend on values read from the application's data cache and data repository at
 * that moment. The "invest" entry comes instead from a service looked up by name through
 * ModuleRegistry, and a failed lookup is recorded so callers can ask isFailed. Once the table is
 * built, the registered names are overwritten from the desktop function configuration, getPage
 * answers lookups, and addConfigItem can add generic trade-query pages.
 */
package com.wellebex.winner.application.navigation;

import android.util.Log;

import com.cylelor.app.live.webview.LiveWebViewActivity;
import com.cylelor.app.message.activity.MessageActivity;
import com.cylelor.app.message.activity.MessageWebViewActivity;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.kaihu.XFKaihuActivity;
import com.cylelor.app.xf.robo.advisor.pages.home.ZntgHomeActivity;
import com.cylelor.app.xf.shop.order.detail.ShopOrderDetailActivity;
import com.cylelor.app.xf.shop.order.myorder.ShopOrderActivity;
import com.cylelor.app.xf.shop.product.detail.ShopProductDetailActivity;
import com.cylelor.app.xf.shop.product.list.ShopProductActivity;
import com.cylelor.app.xf.shop.sign.changerec.ChangeReceiveActivity;
import com.cylelor.app.xf.shop.sign.sign.ShopSignActivity;
import com.cylelor.app.xf.shop.unsign.reason.ShopUnsignReasonActivity;
import com.cylelor.app.xf.wxapi.AutoLoginWeiXinActivity;
import com.cylelor.homepage.widget.news.HomePageNewsWebViewActivity;
import com.cylelor.module.registry.ModuleRegistry;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.module.registry.error.MissingParameterException;
import com.cylelor.module.registry.error.UnregisteredModuleException;
import com.cylelor.quote.kline.view.PersonStockSettingActivity;
import com.cylelor.trade.detail.settings.Level2OrderDetailActivity;
import com.cylelor.trade.detail.settings.Level2PermissionApplyActivity;
import com.cylelor.trade.detail.settings.Level2SelectValidityActivity;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.trade.margin.assets.FzAssetsMainActivity;
import com.cylelor.trade.margin.fzdbp.FzTradeMainActivity;
import com.cylelor.trade.margin.fzmarginquery.FzTradeQueryActivity;
import com.cylelor.trade.margin.fzquery.FzDanBPQueryActivity;
import com.cylelor.trade.margin.fzquery.FzDebitQueryActivity;
import com.cylelor.trade.margin.fzquery.FzFinancingQueryActivity;
import com.cylelor.trade.margin.fzquery.FzMarginQueryActivity;
import com.cylelor.trade.margin.fzrepayment.FzMarginRepaymentContractActivity;
import com.cylelor.trade.margin.fzrepayment.FzRepaymentActivity;
import com.cylelor.trade.margin.fztransfer.FzTransferActivity;
import com.cylelor.trade.newshare.activity.NewShareEntrustSearchActivity;
import com.cylelor.trade.newshare.activity.NewShareHomePageActivity;
import com.cylelor.trade.newshare.activity.NewShareIssueActivity;
import com.cylelor.trade.newshare.activity.NewShareMineIpoActivity;
import com.cylelor.trade.newshare.activity.NewShareOneKeyPurchaseActivity;
import com.cylelor.trade.newshare.activity.NewShareSilkBagActivity;
import com.cylelor.trade.newshare.activity.NewShareSubscriptHomePageActivity;
import com.cylelor.trade.otc.OTCSecuritiesInfo;
import com.cylelor.trade.otc.OTCSecuritiesPurchase;
import com.cylelor.trade.regist.view.RegisterMobileActivity;
import com.cylelor.trade.state.bond.contract.ExpireContractActivity;
import com.cylelor.trade.state.bond.home.GznhgHomeActivity;
import com.cylelor.trade.state.bond.position.GznhgPositionActivity;
import com.cylelor.trade.state.bond.revoke.GznhgRevokeActivity;
import com.cylelor.trade.state.bond.search.GznhgSearchActivity;
import com.cylelor.trade.state.bond.trading.GznhgTradingActivity;
import com.cylelor.trade.stock.TradeStockHoldDetailPage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.browser.HtmlActivity;
import com.wellebex.winner.application.hsactivity.home.DesktopWebPageActivity;
import com.wellebex.winner.application.hsactivity.hybird.HybridBrowserActivity;
import com.wellebex.winner.application.hsactivity.hybird.InfoDetailActivity;
import com.wellebex.winner.application.hsactivity.info.activity.DisplayContent;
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
import com.wellebex.winner.application.hsactivity.safe.SafeActivity;
import com.wellebex.winner.application.hsactivity.safe.SafeScannerActivity;
import com.wellebex.winner.application.hsactivity.safe.SafeUpdaterActivity;
import com.wellebex.winner.application.hsactivity.setting.FeedbackActivity;
import com.wellebex.winner.application.hsactivity.setting.FriendRecommendActivity;
import com.wellebex.winner.application.hsactivity.setting.SetAccountActivity;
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
import com.wellebex.winner.application.hsactivity.trade.futures.FuturesChaCheWeiTuo;
import com.wellebex.winner.application.hsactivity.trade.futures.FuturesChengJiaoActivity;
import com.wellebex.winner.application.hsactivity.trade.futures.FuturesChiCangActivity;
import com.wellebex.winner.application.hsactivity.trade.futures.FuturesLiShiChengjiaoActivity;
import com.wellebex.winner.application.hsactivity.trade.futures.FuturesLiShiWeiTuoActivity;
import com.wellebex.winner.application.hsactivity.trade.futures.FuturesPuTongWeiTuoActivity;
import com.wellebex.winner.application.hsactivity.trade.futures.FuturesTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.futures.FuturesWeiTuoActivity;
import com.wellebex.winner.application.hsactivity.trade.futures.FuturesZiJinActivity;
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
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.ShareTransferAfterHoursBuyActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.ShareTransferAfterHoursSellActivity;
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
import com.wellebex.winner.application.hsactivity.trade.option.splitbill.OptionSplitEntrustActivity;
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
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.ContractRenewalActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditAllStocksActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditApplicationActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditCompactActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditComprehenActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditDebtActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditFinanceObjectDetailsActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditLimitActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditMoneyActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditStockHolderQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditStocksActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditStocksObjectDetailsActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CreditTreatyActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.CurEntrustActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.DBWLoginActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.FinancAllStocksActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.FinancStocksActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.HisBargainActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.HisEntrustActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginCashPaymentActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginStockBuyActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginStockSellActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MarginTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.MoneyActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.RateQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.RateQueryUtfActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.StocksActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.TodayContractQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.UnFinishContractQueryActivity;
import com.wellebex.winner.application.hsactivity.trade.securitiesmargin.WithdrawActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHCompanyActionDeclarationActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHFractionSellActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHStockBuyActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHStockSellActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHStockTabActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHVoteDeclarationActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.SHWithdrawActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.TabPageOneActivity;
import com.wellebex.winner.application.hsactivity.trade.shengangtong.TabPageTwoActivity;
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
import com.wellebex.winner.application.hsactivity.trade.vote.VotePsdActivity;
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
import com.wellebex.winner.data.config2.ConfigManager;
import com.wellebex.winner.data.function.FunctionConfig;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.trade.HsTradeGeneralQueryActivity;
import com.wellebex.winner.trade.HsTradeMainActivity;
import com.wellebex.winner.trade.bus.hugangtong.HKTradeMainActivity;
import com.wellebex.winner.trade.bus.ipo.activity.IPOCalendarActivity;
import com.wellebex.winner.trade.bus.ipo.activity.IPOLuckyQueryActivity;
import com.wellebex.winner.trade.bus.ipo.activity.IPOPayActivity;
import com.wellebex.winner.trade.bus.ipo.activity.IPOStockDetailActivity;
import com.wellebex.winner.trade.bus.ipo.activity.PurchaseAllActivity;
import com.wellebex.winner.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/*
 * 界面注册表：页面id -> ActivityConfig(界面名称, 跳转界面类, 菜单配置, 数值参数, 图标)
 * getPage(String pageId) 返回指定pageId的跳转界面信息
 */
public class PageRegistry {
	/**
	 * Set once by getInstance under double-checked locking. Being volatile, a thread that reads it
	 * as non-null without taking the lock sees the fully constructed registry. It stays null until
	 * the first getInstance call, so none of the constructor's reads of application state happen
	 * before then. If the constructor throws, the field stays null and the next call tries again.
	 */
	private static volatile PageRegistry instance = null;
	/**
	 * Page-id table filled by the constructor, by the invest service callback and by
	 * addConfigItem. Keys are matched as whole strings. A second put with the same id replaces the
	 * earlier value, and several ids in the constructor are put twice, so the later registration
	 * is the one getPage returns. Values can be NavigationEntry instances because the map stores
	 * them as ActivityConfig.
	 */
	private HashMap<String, ActivityConfig> pages;
	/**
	 * Records service-backed page ids whose lookup failed. The only key written anywhere here is
	 * "invest", and only the value true is ever written, so the map tells "failed" apart from
	 * "never recorded". No code here removes or resets a flag, so once set it stays set for the
	 * life of the registry.
	 */
	private final Map<String, Boolean> failedServices = new HashMap<String, Boolean>();;

	/**
	 * The order of the puts below matters. Cached values choose between alternative screens for
	 * the same id. A repeated id keeps its last registration. applyMenuTitles renames only the ids
	 * registered before it runs. MenuItems titles are set part way through. The constructor reads
	 * WinnerApplication's data cache, its data repository and the menu configuration directly, so
	 * all three must be usable the first time getInstance is called.
	 */
	private PageRegistry() {

		pages = new HashMap<String, ActivityConfig>();
		// This local is used only to read show_type_info for the 1-18 entry. The outer-market,
		// foreign-exchange, risk-test and ETF-name lookups further down fetch the data cache again
		// through WinnerApplication rather than reusing it.
		ConfigManager configManager = WinnerApplication.getInstance().getDataCache();
		// Built once for the whole constructor. Every entry that passes menuConfig.mainMenu or
		// menuConfig.secondaryMenu gets the reference read from this one object, and entries given
		// null have no menu. createPage calls buildMenuConfig a second time for the 1-18 entry.
		MenuConfig menuConfig = MenuConfigManager.getInstance().buildMenuConfig();
		// 消息推送
		pages.put("messageList", new ActivityConfig("消息列表", MessageActivity.class, null, 50));
		pages.put("messageDetail", new ActivityConfig("消息详情", MessageWebViewActivity.class, null, 50));
		//微信
		pages.put("autoWeiXin", new ActivityConfig("自动授权登录", AutoLoginWeiXinActivity.class, null, 50));
		//智能投顾
		pages.put("zninvest", new ActivityConfig("智能投顾", ZntgHomeActivity.class, null, 20));
		// 设置中的用户反馈
		pages.put("1-5-1", new ActivityConfig("用户反馈", FeedbackActivity.class, null, 50));
		
		// The pages in this opening group all pass a null menu, and all but the intelligent
		// advisory page use 50 as the numeric parameter; that page uses 20. None of them depends
		// on cached values, so they are registered the same way on every build.
		pages.put("openAccount", new ActivityConfig("开户", XFKaihuActivity.class, null, 50));
		
		// The invest page's activity class is not imported here; it comes from a module service
		// found by name through ModuleRegistry. If the module is not registered, or a required
		// parameter is absent, the exception is caught below, "invest" is marked failed, and the
		// rest of the table is still built. Construction never aborts because of this step.
		try {
			// The callback has three outcomes: a map result may register the page, a string result
			// is ignored, and an error marks the page as failed. The constructor does not wait for
			// the callback, so whether "invest" is in the table by the time getInstance returns
			// depends on when, and whether, the service invokes onResult. Callers should handle a
			// null getPage("invest") and check isFailed("invest").
			ServiceCall serviceCall = new ServiceCall() {
				@Override
				public void onResult(Map<String, Object> data) {
					// The result is accepted only when activityType is a String equal to the
					// requested InvestActivity type and a clazz key is present. For example, a map
					// holding that type and clazz X registers "invest" with X. The same map with
					// any other type, or with no clazz key, registers nothing and also does not
					// mark the page failed, so both the table and failedServices stay unchanged.
					if(data.containsKey("activityType") && data.get("activityType") instanceof String
							&& ((String)data.get("activityType")).equals("com.cylelor.app.react.activities.InvestActivity")
							&& data.containsKey("clazz")) {
						// The value under clazz is cast to Class and used directly as the entry's
						// screen class; the condition above tests only that the key is present.
						Class activityClass = (Class)data.get("clazz");
						// Built with the same shape as the static entries: title 投顾, no menu and
						// the parameter 50. Because it is written from the callback, this put can
						// land after the constructor has finished, and a second matching reply
						// would replace the entry.
						pages.put("invest", new ActivityConfig("投顾", activityClass, null, 50));
						Log.v("INFO", "Call ActivityClassService with type InvestActivity in ActivityMapping successfully.");
					}
				}

				// String-form results carry nothing this registry uses. They neither register the
				// invest page nor mark it failed, so after such a reply isFailed("invest") still
				// returns false.
				@Override
				public void onResult(String data) {
				}

				// Any error reported by the service lands here. The page is not registered on this
				// path, so getPage("invest") returns null unless a later matching onResult adds
				// it. Even then the failure flag set below stays true, because nothing clears it.
				@Override
				public void onError(String message) {
					// This is the same flag the two catch clauses set, so isFailed cannot tell a
					// service-reported error from a module that was never registered.
					failedServices.put("invest", true);
					Log.e("ERROR", "Call CodePushInitService in ActivityClassService failed, for reason: " + message);
				}
			};
			// The requested type is sent as a parameter, and the identical string is compared
			// again in onResult. If one copy changes without the other, every reply is dropped
			// silently: nothing is registered and nothing is marked failed.
			serviceCall.setParam("activityType", "com.cylelor.app.react.activities.InvestActivity");
			// The ActivityClassService is looked up by its full name at runtime. If the module is
			// absent, or a required parameter is missing, the failure surfaces as one of the two
			// exceptions caught below rather than as an error from this constructor.
			ModuleRegistry.getInstance().getService("com.cylelor.app.react.modules.service.ActivityClassService").makeServiceCall(serviceCall);
		} catch (UnregisteredModuleException e) {
			// 未注册的模块
			failedServices.put("invest", true);
			// The module is not registered. invest is marked failed, two log lines are written
			// under the EXCEPTION tag, and construction carries on with the remaining pages.
			Log.e("EXCEPTION", "Request Service Fail.");
			Log.e("EXCEPTION", e.getMessage());
		} catch (MissingParameterException e) {
			// 缺少必要参数
			failedServices.put("invest", true);
			// Same outcome as an unregistered module: invest is marked failed and construction
			// continues. This path writes only the exception message to the log.
			Log.e("EXCEPTION", e.getMessage());
		}
		
		//小方直播
		pages.put("zhi_bo_page", new ActivityConfig("小方直播", LiveWebViewActivity.class, null, 60));
		//商城
		pages.put("shop_product_detail_page_id", new ActivityConfig("泉友商城详情", ShopProductDetailActivity.class, null, 60));
		// The live page, the shop pages, both 金乐融 entries and the two Level-2 apply pages all pass
		// a null menu and the parameter 60. The shop ids follow their own naming scheme rather
		// than the dashed numeric scheme; keys are matched exactly, so callers must use the exact
		// strings.
		pages.put("shop_order_page_id", new ActivityConfig("泉友商城定单", ShopOrderActivity.class, null, 60));
		pages.put("shop_sign_confirm_id", new ActivityConfig("泉友商城定单确定", ShopSignActivity.class, null, 60));
		pages.put("shop_sign_change_receive_id", new ActivityConfig("泉友商城修改联系方式", ChangeReceiveActivity.class, null, 60));
		pages.put("shop_product_3_id", new ActivityConfig("泉友商城更多营业部精选", ShopProductActivity.class, null, 60));
		pages.put("shop_order_detail_id", new ActivityConfig("泉友商城已生效", ShopOrderDetailActivity.class, null, 60));
		pages.put("shop_un_sign_reason_id", new ActivityConfig("泉友商城已到期", ShopUnsignReasonActivity.class, null, 60));
		//金乐融
		pages.put("1-21-40", new ActivityConfig("金乐融", JlrActivity.class, null, 60));
		// MainActivity is written out in full because it is not imported. 1-21-40 and 1-21-40-1
		// share the title 金乐融 but open different classes, so only the id decides which screen a
		// caller gets.
		pages.put("1-21-40-1", new ActivityConfig("金乐融", com.cylelor.app.jlr.MainActivity.class, null, 60)); // HsActivityId.STOCK_JIN_LE_RONG, 金乐融入口
		//我的Level2
		pages.put("level2_order_page", new ActivityConfig("我的Level2", Level2OrderDetailActivity.class));
		//申请Level2行情
		pages.put("ad_level2_permission_apply", new ActivityConfig("Level-2行情", Level2PermissionApplyActivity.class, null, 60));
		// level2_order_page above uses the two-argument constructor, with no menu, parameter or
		// icon. The two Level-2 apply ids pass null and 60 and share the title Level-2行情, so they
		// differ only in the class they open.
		pages.put("level2_select_validity", new ActivityConfig("Level-2行情", Level2SelectValidityActivity.class, null, 60));
		// 注册
		pages.put("1-3", new ActivityConfig("注册", RegisterMobileActivity.class, null, 50));

		// 行情资讯
		pages.put("1-18", createPage("1-18", configManager.getTimeout("show_type_info")));
		// The 1-18 entry just above comes from createPage, with its mode read from the data cache
		// under show_type_info. Mode 1 gives the 泉友会资讯 browser page; any other value gives the
		// 综合资讯 InfoServiceMainActivity page. The information sub-pages registered here are the
		// same whichever mode was chosen.
		pages.put("1-18-1", new ActivityConfig("综合资讯3,4级", InfoServiceListActivity.class, null, 30));
		pages.put("1-18-2", new ActivityConfig("资讯详情", DisplayContent.class, null, 50));
		pages.put("1-18-3", new ActivityConfig("资讯标题列表", InfoSerialsActivity.class, null, 30));
		// 1-44 sits outside the 1-18 prefix but is registered alongside those pages. Nothing in
		// this class splits or parses ids on their dashes: getPage matches whole keys, so a shared
		// prefix implies no parent or child link to the registry itself.
		pages.put("1-44", new ActivityConfig("实时资讯", InfoRealtimeActivity.class, null, 30));

		// 自选股行情
		pages.put("1-7-1", new ActivityConfig("编辑自选", EditMyStockActivity.class, null, 30));
		// 外盘行情
		if(WinnerApplication.getInstance().getDataCache().getValue("outer_disc_futures_data_source").endsWith("1")) {
			// The flag is read from the data cache at construction and tested with endsWith("1").
			// A value such as "1" or "21" selects OuterDiscActivity; "0", "10" or an empty string
			// falls through to OuterPlateActivity. Both branches register id 1-15 with the same
			// title, main menu and 20, so callers use the one id whichever screen was chosen.
			pages.put("1-15", new ActivityConfig("外盘行情", OuterDiscActivity.class, menuConfig.mainMenu, 20));
		}else {
			pages.put("1-15", new ActivityConfig("外盘行情", OuterPlateActivity.class, menuConfig.mainMenu, 20));
		}
		//全球指数
		pages.put("1-32", new ActivityConfig("全球指数", GlobalIndexActivity.class, menuConfig.mainMenu, 20));
		// 1-15-1 always opens ShowDataSetDetailActivity, regardless of which class 1-15 resolved
		// to above.
		pages.put("1-15-1", new ActivityConfig("外盘详情", ShowDataSetDetailActivity.class, null, 30));
		// 大盘行情
		pages.put("1-8", new ActivityConfig("大盘行情", DapanStockActivity.class, menuConfig.mainMenu, 20));
		// 外汇行情
		if(WinnerApplication.getInstance().getDataCache().getValue("foreign_exchange_data_source").endsWith("1")) {
			// The same trailing-1 test, applied to foreign_exchange_data_source: "1" gives
			// ForeignExchangeSortActivity, and "0" or "" gives OuterExchangeActivity. The choice
			// is made once, when the registry is built; a later change to the cached value does
			// not rebuild the entry, because getInstance never constructs the registry a second
			// time.
			pages.put("1-16", new ActivityConfig("外汇行情", ForeignExchangeSortActivity.class, menuConfig.mainMenu, 20));
		}else {
			pages.put("1-16", new ActivityConfig("外汇行情", OuterExchangeActivity.class, menuConfig.mainMenu, 20));
		}
		// 个股期权标的详情
		pages.put("1-35-1", new ActivityConfig("个股期权标的详情列表", StockOptionDetailListActivity.class, null, 25));
		// 基金行情
		pages.put("1-17", new ActivityConfig("基金行情", FundMarketActivity.class, menuConfig.mainMenu, 20));
		// 基金公司
		pages.put("1-17-1", new ActivityConfig("基金公司", FundCompanyDetailActivity.class, null, 30));
		// 资金流向
		pages.put("1-23", new ActivityConfig("DDE决策", QuoteDDEListActivity.class, menuConfig.mainMenu, 20));
		
		// 2-15 is the only id in the 2- range that gets the main menu. The futures entries 2-6 and
		// 2-8-n further down all pass null.
		pages.put("2-15", new ActivityConfig("URL跳转", DesktopWebPageActivity.class, menuConfig.mainMenu, 20));

		// 股票详情
		pages.put("1-6", new ActivityConfig("股票行情", StockDetailActivity.class, menuConfig.secondaryMenu, 30));
		// 成交明细
		pages.put("1-6-4", new ActivityConfig("成交明细", ChengjiaomingxiActivity.class,
				menuConfig.secondaryMenu, 50));
		// 个股资讯
		pages.put("1-92", new ActivityConfig("个股资讯", StockInformationMoreActivity.class, null, 50));
		// 关联版块
		pages.put("1-6-6", new ActivityConfig("个股关联板块", StockBlockActivity.class, menuConfig.secondaryMenu, 50));
		// Stock detail, tick detail, related blocks and this settings page pass
		// menuConfig.secondaryMenu, while the stock information page 1-92 registered between them
		// gets no menu. The trade guide 1-21-32 that follows switches back to the main menu.
		pages.put("1-6-5", new ActivityConfig("设置", PersonStockSettingActivity.class,
				menuConfig.secondaryMenu, 50));
		// 交易
		pages.put("1-21-32", new ActivityConfig("交易", TradeFuctionGuideActivity.class, menuConfig.mainMenu, 30));

		// 持仓详情
		pages.put("stockHoldDetailActivity", new ActivityConfig("持仓详情", TradeStockHoldDetailPage.class,
				null, 100, R.drawable.icon_my_stock));
		// 证券交易
		String tradeTitle;
		// The trade title is decided once, from the repository's account type at construction:
		// 证券交易 when isStockType is true, 普通交易 otherwise. The same string is reused for 1-21-4 here
		// and for the margin homes 3-1 and 3-4 later, so all three start with the same title until
		// applyMenuTitles renames any of them.
		if (WinnerApplication.getInstance().getDataRepository().isStockType()) {
			tradeTitle = "证券交易";
		} else {
			tradeTitle = "普通交易";
		}
		// 1-21-4 is the stock trading home, registered with the main menu. Its children 1-21-4-n
		// have no menu and mostly use 50 with a per-action icon. Several children share a class
		// with a sibling (the two LOF ids, the two ETF ids, the two deal-summary ids), so the id
		// and title are what tell those apart.
		pages.put("1-21-4", new ActivityConfig(tradeTitle, HsTradeMainActivity.class, menuConfig.mainMenu, 50, R.drawable.menu_selector_zhengquan));
		// 买入
		pages.put("1-21-4-1", new ActivityConfig("证券买入", StockBuyActivity.class, null, 50, R.drawable.li_trade_buy));
		// 卖出
		pages.put("1-21-4-2", new ActivityConfig("证券卖出", StockSellActivity.class, null, 50,
				R.drawable.li_trade_sell));
		// 市价买入
		pages.put("1-21-4-3", new ActivityConfig("市价买入", StockMarketBuyActivity.class, null, 50,
				R.drawable.li_trade_sjmr));
		// 市价卖出
		pages.put("1-21-4-4", new ActivityConfig("市价卖出", StockMarketSellActivity.class, null, 50,
				R.drawable.li_trade_sjmc));
		// 撤单
		pages.put("1-21-4-5", new ActivityConfig("撤单", STWithdrawActivity.class, null, 50, R.drawable.li_trade_che));
		
		//通用查询
		pages.put("1-21-4-5-2", new ActivityConfig("通用查询", TradeDetailActivity.class, null, 50, R.drawable.li_trade_search));
		// 权证行权
		pages.put("1-21-4-15", new ActivityConfig("权证行权", QuanZhengActivity.class, null, 50,
				R.drawable.li_trade_qzxq));
		// 债券回购
		pages.put("1-21-4-28", new ActivityConfig("债券回购", BondRepurchaseActivity.class, null, 50, R.drawable.li_rr_rqmc));
		// 债券逆回购
		pages.put("1-21-4-26", new ActivityConfig("债券逆回购", BondActivity.class, null, 50, R.drawable.li_trade_zqnhg));
		//新股配售
		pages.put("1-21-4-32",
				new ActivityConfig("新股配售", NewShareSubscriptHomePageActivity.class,null,50,R.drawable.li_trade_buy));
		// the home trade menu's new-share row (HsActivityId.STOCK_NEWSTOCK), which opens 1-21-4-32 when it needs no registration
		pages.put("1-21-52", new ActivityConfig("新股申购", NewShareSubscriptHomePageActivity.class, null, 50, R.drawable.li_trade_buy));
		//新股申购
		pages.put("1-21-4-32-1", new ActivityConfig("新股申购", NewShareHomePageActivity.class, null, 50, R.drawable.li_trade_buy));
		//指定交易
		pages.put("1-21-4-34", new ActivityConfig("指定交易", AssignTradeActivity.class, null, 50, R.drawable.li_trade_buy));
		//国债逆回购
		pages.put("1-21-60", new ActivityConfig("国债逆回购", GznhgHomeActivity.class, null, 50, R.drawable.li_trade_buy));
        //国债逆回购首页
		pages.put("1-21-60-1", new ActivityConfig("国债逆回购首页", GznhgHomeActivity.class, null, 50, R.drawable.li_trade_buy));
		//国债逆回购持仓
		pages.put("1-21-60-2", new ActivityConfig("国债持仓", GznhgPositionActivity.class, null, 50, R.drawable.li_trade_buy));
        //国债逆回购撤单
        pages.put("1-21-60-3", new ActivityConfig("国债撤单", GznhgRevokeActivity.class, null, 50, R.drawable.li_trade_buy));
		//国债逆回购搜索
		pages.put("1-21-60-4", new ActivityConfig("国债搜索", GznhgSearchActivity.class, null, 50, R.drawable.li_trade_buy));
		//国债逆回购已到期合约
		pages.put("1-21-60-4-1", new ActivityConfig("已到期合约", ExpireContractActivity.class, null, 50, R.drawable.li_trade_buy));
		//国债逆回购交易
		pages.put("1-21-60-5", new ActivityConfig("交易", GznhgTradingActivity.class, null, 50, R.drawable.li_trade_buy));
		//适当性管理
		pages.put("1-21-4-27", new ActivityConfig("适当性管理", STAdequacyActivity.class, null, 40, R.drawable.menu_selector_zuijinliulan));
		// Which risk questionnaire opens depends on the cached risk_test_questions value. Empty,
		// as StringUtils2.isEmpty judges it, selects STAdequacyQuestionnaire; anything else
		// selects STAdequacyQuestionMacs. Either way the entry keeps the same id, title, parameter
		// 60 and icon, so menus that link to 1-21-4-27-1 need no change.
		if (StringUtils2.isEmpty(WinnerApplication.getInstance().getDataCache().getValue("risk_test_questions"))) {
			pages.put("1-21-4-27-1", new ActivityConfig("风险承受能力评测", STAdequacyQuestionnaire.class, null, 60, R.drawable.li_trade_fxcsnlpc));
		}else {
			pages.put("1-21-4-27-1", new ActivityConfig("风险承受能力评测", STAdequacyQuestionMacs.class, null, 60, R.drawable.li_trade_fxcsnlpc));
		}
		// The risk-level query page is fixed and does not follow the questionnaire choice above.
		pages.put("1-21-4-27-2", new ActivityConfig("查询风险承受能力等级", STAdequacyQuery.class, null, 60, R.drawable.li_trade_search));
		// 查询资金
		pages.put("1-21-4-7", new ActivityConfig("查询资金", STMoneyActivity.class, null, 50, R.drawable.li_trade_search));
		// 查询持仓
		pages.put("1-21-4-6", new ActivityConfig("查询持仓", STChiCangActivity.class, null, 50, R.drawable.li_trade_search));
		// 当日委托
		pages.put("1-21-4-9", new ActivityConfig("当日委托", STTodayEntrustActivity.class, null, 50, R.drawable.li_trade_search));
		// 当日成交
		pages.put("1-21-4-10", new ActivityConfig("当日成交", STTodayDealActivity.class, null, 50, R.drawable.li_trade_search));
		// 历史委托
		pages.put("1-21-4-11", new ActivityConfig("历史委托", STHisEntrustActivity.class, null, 50, R.drawable.li_trade_search));
		// 历史成交
		pages.put("1-21-4-12", new ActivityConfig("历史成交", STHisBargainActivity.class, null, 50, R.drawable.li_trade_futures_his_deal));
		// 成交汇总
		pages.put("1-21-4-30", new ActivityConfig("成交汇总", STHisBargainActivity.class, null, 50, R.drawable.li_trade_search));
		// 当日成交汇总
		pages.put("1-21-4-31", new ActivityConfig("当日成交汇总", STTodayDealActivity.class, null, 50, R.drawable.li_trade_search));
		// 资金流水
		pages.put("1-21-4-8", new ActivityConfig("资金流水", STFundFlowActivity.class, null, 50, R.drawable.li_trade_search));
		// 配号
		pages.put("1-21-4-13", new ActivityConfig("配号", PeiHaoActivity.class, null, 50, R.drawable.li_trade_search));
		// 中签
		pages.put("1-21-4-14", new ActivityConfig("中签", STZhongQianQueryActivity.class, null, 50, R.drawable.li_trade_search));
		// 对账单
		pages.put("1-21-4-16", new ActivityConfig("对账单", STCheckBillActivity.class, null, 50, R.drawable.li_trade_search));
		// eft历史委托查询
		pages.put("1-21-4-23", new ActivityConfig("eft历史委托查询", ETFHisEntrustQueryActivity.class, null, 50, R.drawable.li_trade_search));
		// eft委托查询
		pages.put("1-21-4-22", new ActivityConfig("eft委托查询", ETFCurEntrustQueryActivity.class, null, 50, R.drawable.li_trade_search));
		// lof申购
		pages.put("1-21-4-17", new ActivityConfig("lof申购", OTLofFundPurchaseRedeemActivity.class, null, 50, R.drawable.li_trade_shengou));
		// lof赎回
		pages.put("1-21-4-18", new ActivityConfig("lof赎回", OTLofFundPurchaseRedeemActivity.class, null, 50, R.drawable.li_trade_shuhui));
		// eft申购
		pages.put("1-21-4-19", new ActivityConfig("eft申购", ETFPurchaseRedemptActivity.class, null, 50, R.drawable.li_trade_shengou));
		// eft赎回
		pages.put("1-21-4-20", new ActivityConfig("eft赎回", ETFPurchaseRedemptActivity.class, null, 50, R.drawable.li_trade_shuhui));
		// 基金分拆
		pages.put("1-21-4-24", new ActivityConfig("基金分拆", FundSplitActivity.class, null, 50, R.drawable.li_trade_split));
		// 基金合并
		pages.put("1-21-4-25", new ActivityConfig("基金合并", FundMergeActivity.class, null, 50, R.drawable.li_trade_merge));
		// 基金交易
		pages.put("1-21-5", new ActivityConfig("基金交易", FundTradeActivity.class, null, 40, R.drawable.menu_selector_jijin));
		// 基金认购
		pages.put("1-21-5-1", new ActivityConfig("基金认购", FundRengouActivity.class, null, 50, R.drawable.li_trade_rengou));
		// 基金申购
		pages.put("1-21-5-2", new ActivityConfig("基金申购", FundShengouActivity.class, null, 50, R.drawable.li_trade_shengou));
		// 基金赎回
		pages.put("1-21-5-3", new ActivityConfig("基金赎回", FundShuhuiActivity.class, null, 50, R.drawable.li_trade_shuhui));
		// 基金分红
		pages.put("1-21-5-4", new ActivityConfig("基金分红", FundFenhongActivity.class, null, 50, R.drawable.li_trade_fhzz));
		// 基金撤单
		pages.put("1-21-5-5", new ActivityConfig("基金撤单", FundWithdrawActivity.class, null, 50, R.drawable.li_trade_che));
		// 基金盘后转换
		pages.put("1-21-5-12", new ActivityConfig("基金盘后转换", FundPanHouZhuanHuanActivity.class, null, 50, R.drawable.li_trade_zhuanhuan));
		// 基金份额
		pages.put("1-21-5-6", new ActivityConfig("基金份额", FundLotActivity.class, null, 50, R.drawable.li_trade_fene));
		// 基金当日申请
		pages.put("1-21-5-7", new ActivityConfig("基金当日申请", FundTodayApplyActivity.class, null, 50, R.drawable.li_bjhg_dangriweituo));
		// 基金历史申请
		pages.put("1-21-5-8", new ActivityConfig("基金历史申请", FundHisApplyActivity.class, null, 50, R.drawable.li_bjhg_history_entrust));
		// 基金历史成交查询
		pages.put("1-21-5-9", new ActivityConfig("历史成交查询", FundHisDealActivity.class, null, 50, R.drawable.li_trade_futures_his_deal));
		// 基金帐户
		pages.put("1-21-5-10", new ActivityConfig("基金帐户", FundUsersActivity.class, null, 50, R.drawable.li_trade_zhanghu));
		// 基金行情信息
		pages.put("1-21-5-11", new ActivityConfig("基金行情信息", FundInfoActivity.class, null, 50, R.drawable.li_trade_xinxi));
		// 基金新增开户
		pages.put("1-21-5-15", new ActivityConfig("基金新增开户", FundMoreAccountActivity.class, null, 50, R.drawable.fundaccountopen2x));
		// 基金风险评测
		pages.put("1-21-5-16", new ActivityConfig("基金风险评测", FundRiskQuestionActivity.class, null, 50, R.drawable.li_trade_risk_evaluation));
		// 基金电子合同
		pages.put("1-21-15-1", new ActivityConfig("电子合同签署", FundEtcContractSignActivity.class, null, 50, R.drawable.li_jijin_dzht));
		// The electronic-contract ids are put out of numeric order. Order matters only when an id
		// repeats, which none here do, so lookups are unaffected. Each of these ids opens its own
		// FundEtcContract screen.
		pages.put("1-21-15-6", new ActivityConfig("电子合同解约", FundEtcContractUnSignActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-15-3", new ActivityConfig("当日委托", FundEtcContractTodayActivity.class, null, 50, R.drawable.li_bjhg_dangriweituo));
		pages.put("1-21-15-4", new ActivityConfig("历史委托", FundEtcContractHistroyActivity.class, null, 50, R.drawable.li_bjhg_history_entrust));
		pages.put("1-21-15-5", new ActivityConfig("预留现金设置", FundEtcContractReserveCashActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-15-7", new ActivityConfig("基金账户开户 ", FundEtcContractAccountOpenActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-15-8", new ActivityConfig("电子签名约定书", FundEtcContractAgreementSignActivity.class, null, 50, R.drawable.li_trade_search));
		// 三板交易
		pages.put("1-21-8", new ActivityConfig("三板交易", NewthridmarketActivity.class, null, 40, R.drawable.menu_selector_sanban));
		// 意向买入
		pages.put("1-21-8-1", new ActivityConfig("意向买入", NewthridmarketIntentBuyActivity.class, null, 50, R.drawable.li_trade_buy));
		// 意向卖出
		pages.put("1-21-8-2", new ActivityConfig("意向卖出", NewthridmarketIntentSellActivity.class, null, 50, R.drawable.li_trade_sell));
		// 定价买入
		pages.put("1-21-8-3", new ActivityConfig("定价买入", NewthridmarketFixPriceBuyActivity.class, null, 50, R.drawable.li_trade_sjmr));
		// 定价卖出
		pages.put("1-21-8-4", new ActivityConfig("定价卖出", NewthridmarketFixPriceSellActivity.class, null, 50, R.drawable.li_trade_sjmc));
		// 确定买入
		pages.put("1-21-8-5", new ActivityConfig("确定买入", NewthridmarketConfirmBuySellActivity.class, null, 100, R.drawable.li_trade_quedingmairu));
		// 确定卖出
		pages.put("1-21-8-6", new ActivityConfig("确定卖出", NewthridmarketConfirmSellActivity.class, null, 100, R.drawable.li_trade_quedingmaichu));
		// 协议行情
		pages.put("1-21-8-8", new ActivityConfig("协议行情", NewthridmarketQuoteQueryActivity.class, null, 50, R.drawable.li_trade_search));
		// 委托查询
		pages.put("1-21-8-7", new ActivityConfig("委托查询", NewthridmarketWeiTuoChaXunActivity.class, null, 50, R.drawable.li_trade_search));
		// 撤单查询
		pages.put("1-21-8-9", new ActivityConfig("撤单查询", NewthridmarketWeiTuoCheDanActivity.class, null, 50, R.drawable.li_trade_che));
		// 股转交易
		pages.put("1-21-30", new ActivityConfig("股转交易", NewthridmarketActivity.class, null, 40, R.drawable.menu_selector_sanban));
		// 定价买入
		pages.put("1-21-30-3", new ActivityConfig("定价买入", NewthridmarketFixPriceBuyActivity.class, null, 50, R.drawable.li_trade_sjmr));
		// 定价卖出
		pages.put("1-21-30-4", new ActivityConfig("定价卖出", NewthridmarketFixPriceSellActivity.class, null, 50, R.drawable.li_trade_sjmc));
		// 协议定价成交买入
		pages.put("1-21-30-5", new ActivityConfig("协议定价成交买入", NewthridmarketConfirmBuySellActivity.class, null, 50, R.drawable.li_trade_quedingmairu));
		// 协议定价成交卖出
		pages.put("1-21-30-6", new ActivityConfig("协议定价成交卖出", NewthridmarketConfirmSellActivity.class, null, 50, R.drawable.li_trade_quedingmaichu));
		// 协议行情
		pages.put("1-21-30-8", new ActivityConfig("协议行情", NewthridmarketQuoteQueryActivity.class, null, 45, R.drawable.li_trade_search));
		// 委托查询
		pages.put("1-21-30-7", new ActivityConfig("委托查询", NewthridmarketWeiTuoChaXunActivity.class, null, 50, R.drawable.li_trade_search));
		// 撤单查询
		pages.put("1-21-30-9", new ActivityConfig("撤单查询", NewthridmarketWeiTuoCheDanActivity.class, null, 50, R.drawable.li_trade_che));
		// 限价买入
		pages.put("1-21-30-10", new ActivityConfig("限价买入", ShareTransferLimitBuyActivity.class, null, 50, R.drawable.li_trade_sjmr));
		// 限价卖出
		pages.put("1-21-30-11", new ActivityConfig("限价卖出", ShareTransferLimitSellActivity.class, null, 50, R.drawable.li_trade_sjmc));
		// 协议互报买入
		pages.put("1-21-30-12", new ActivityConfig("协议互报成交买入", ShareTransferEachBuyActivity.class, null, 50, R.drawable.li_trade_quedingmairu));
		// 协议互报卖出
		pages.put("1-21-30-13", new ActivityConfig("协议互报成交卖出", ShareTransferEachSellActivity.class, null, 50, R.drawable.li_trade_quedingmaichu));
		// 盘后协议转让买入
		pages.put("1-21-30-20", new ActivityConfig("盘后协议转让买入", ShareTransferAfterHoursBuyActivity.class, null, 50, R.drawable.li_trade_quedingmairu));
		// 盘后协议转让卖出
		pages.put("1-21-30-21", new ActivityConfig("盘后协议转让卖出", ShareTransferAfterHoursSellActivity.class, null, 50, R.drawable.li_trade_quedingmaichu));
		// 报价回购
		pages.put("1-21-11", new ActivityConfig("报价回购", QuoteRepurchaseActivity.class, null, 40, R.drawable.menu_selector_baojiahuigou));
		// 新开回购
		pages.put("1-21-11-1", new ActivityConfig("新开回购", XinKaiHuiGouActivity.class, null, 50, R.drawable.li_bjhg_xinkaihuigou));
		// 提前购回
		pages.put("1-21-11-2", new ActivityConfig("提前购回", TiQianGouHuiActivity.class, null, 50, R.drawable.li_bjhg_tiqiangouhui));
		// 展期调整
		pages.put("1-21-11-5", new ActivityConfig("展期调整", ZhanQiTiaoZhengActivity.class, null, 50, R.drawable.li_bjhg_zhanqitiaozheng));
		// 未到期
		pages.put("1-21-11-6", new ActivityConfig("未到期", WeiDaoQiActivity.class, null, 50, R.drawable.li_trade_search));
		// 预约查询
		pages.put("1-21-11-3", new ActivityConfig("预约查询", TiQianGouHuiYuYueChaXunActivity.class, null, 50, R.drawable.li_trade_search));
		// 预约撤销查询
		pages.put("1-21-11-4", new ActivityConfig("预约撤销查询", TiQianGouHuiYuYueCheXiaoChaXunActivity.class,
				null, 50, R.drawable.li_trade_search));
		// 质押库登记明细查询
		pages.put("1-21-11-7", new ActivityConfig("质押库登记明细", ZhiYaKuDengJiMingXiChaXunActivity.class, null,
				50, R.drawable.li_trade_search));
		// 历史委托
		pages.put("1-21-11-9", new ActivityConfig("历史委托查询", HistoryEntrustQueryActivity.class, null, 50,
				R.drawable.li_bjhg_history_entrust));
		// 历史成交
		pages.put("1-21-11-10", new ActivityConfig("历史成交查询", HistoryDealQueryActivity.class, null, 50,
				R.drawable.li_trade_search));
		// 当日委托
		pages.put("1-21-11-8", new ActivityConfig("当日委托", TDEntrustQueryActivity.class, null, 50, R.drawable.li_bjhg_dangriweituo));
		// 未到期金额查询
		pages.put("1-21-11-11", new NavigationEntry("未到期金额查询", WinnerTradeTablePage.class, null, 50, R.drawable.li_trade_search,
				UnfinishCashBusiness.class));
		// 行情查询
		pages.put("1-21-11-18", new NavigationEntry("行情查询", WinnerTradeWithdrawPage.class, null, 50, R.drawable.li_trade_search,
				BjhgQuoteQueryBusiness.class));
		//不再续做预约
		pages.put("1-21-11-16", new ActivityConfig("不再续做预约", BuZaiXuZuoYuYueActivity.class, null, 50, R.drawable.li_bjhg_zhanqitiaozheng));
		//沪港通
		pages.put("1-21-39", new ActivityConfig("沪港通", HKTradeMainActivity.class, null, 40, R.drawable.mi_hugangtong));
		// 买入
		pages.put("1-21-39-1", new ActivityConfig("买入", HKTradeMainActivity.class, null, 50, R.drawable.li_trade_buy));
		// 卖出
		pages.put("1-21-39-2", new ActivityConfig("卖出", HKTradeMainActivity.class, null, 50, R.drawable.li_trade_sell));
		// 撤单
		pages.put("1-21-39-3", new ActivityConfig("撤单",HKTradeMainActivity.class, null, 50, R.drawable.li_trade_che));
		// 投票申报
		pages.put("1-21-39-4", new ActivityConfig("投票申报", HKVoteDeclarationActivity.class, null, 50,
				R.drawable.li_trade_shengou));
		// 公司行为申报
		pages.put("1-21-39-5", new ActivityConfig("公司行为申报", HKCompanyActionDeclarationActivity.class, null,
				50, R.drawable.li_trade_shengou));
		// 资金查询
		pages.put("1-21-39-8", new ActivityConfig("资金查询", HKFundsQueryActivity.class, null, 50,
				R.drawable.li_trade_search));
		// 零股卖出
		pages.put("1-21-39-21",new ActivityConfig("零股卖出", HKFractionSellActivity.class, null, 50,
				R.drawable.li_trade_sell));
		// 零股买入
		pages.put("1-21-39-22", new ActivityConfig("零股买入", HKFractionBuyActivity.class, null, 50,
				R.drawable.li_trade_buy));
		// 额度查询
		pages.put("1-21-39-14",new ActivityConfig("额度查询",HKAmoutQueryActivity.class, null, 50,
				R.drawable.li_trade_search));
		// 汇率查询
		pages.put("1-21-39-15", new ActivityConfig("汇率查询",HKRateQueryActivity.class, null, 50,
				R.drawable.li_trade_search));
		//深港通
		pages.put("1-21-58", new ActivityConfig("深港通", SHStockTabActivity.class, null, 40, R.drawable.mi_hugangtong));
		//买入
		pages.put("1-21-58-1", new ActivityConfig("买入", SHStockBuyActivity.class , R.drawable.li_trade_buy));
		//卖出
		pages.put("1-21-58-2", new ActivityConfig("卖出", SHStockSellActivity.class, R.drawable.li_trade_sell));
		//撤单
		pages.put("1-21-58-3", new ActivityConfig("撤单",SHWithdrawActivity.class,R.drawable.li_trade_che));
		//投票申报
		pages.put("1-21-58-25", new ActivityConfig("投票申报", SHVoteDeclarationActivity.class, null, 50,
				R.drawable.li_trade_shengou));
		//公司行为申报
		pages.put("1-21-58-26", new ActivityConfig("公司行为申报",SHCompanyActionDeclarationActivity.class, null,
				50, R.drawable.li_trade_shengou));
		//零股卖出
		pages.put("1-21-58-27", new ActivityConfig("零股卖出", SHFractionSellActivity.class, null, 50,
				R.drawable.li_trade_sell));
		//投票撤单
		pages.put("1-21-58-31", new ActivityConfig("投票撤单", TabPageTwoActivity.class,null,50,R.drawable.li_trade_sell));
		//公司行为撤单
		pages.put("1-21-58-32", new ActivityConfig("公司行为撤单", TabPageOneActivity.class,null,50,R.drawable.li_trade_sell));
		//资金查询
		pages.put("1-21-58-7", new ActivityConfig("资金查询", HKFundsQueryActivity.class, null, 50,
				R.drawable.li_trade_search));
		// 新易融
		pages.put("1-21-33", new ActivityConfig("新易融", RZDXTradeMainActivity.class, null, 40, R.drawable.mi_xinyirong));
		// The agreement page uses 100, like the plain web page 1-90, the two third-board confirm
		// pages, the 网络投票 pages and the trade lock 5-1. The other 新易融 children use 50.
		pages.put("1-21-33-0-1", new ActivityConfig("协议", TradeHtmlActivity.class, null, 100));
		pages.put("1-21-33-0-0", new ActivityConfig("风险评估答题", RZDXQuestionnaireActivity.class, null, 50,
				R.drawable.li_trade_futures_today_deal));
		// A NavigationEntry pairs a generic trade page class with a business class, here
		// WinnerTradeEntrustPage with RZDXAgreementSignBusiness. The same pair is registered again
		// as 1-21-34-0, and the same page class is paired with SZBjhgAgreementSignBusiness for
		// 1-21-23-12. Among entries built on one page class, the business argument is what
		// differs.
		pages.put("1-21-33-0", new NavigationEntry("报价回购协议签署", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_zrt_xuyuetiaozhang, RZDXAgreementSignBusiness.class));
		pages.put("1-21-33-1", new ActivityConfig("质押借款", RZDXStockZhiyaActivity.class, null, 50,
				R.drawable.li_trade_futures_today_deal));
		pages.put("1-21-33-2", new ActivityConfig("补充担保品", RZDXStockDanbaoActivity.class, null, 50,
				R.drawable.mi_buchong));
		pages.put("1-21-33-3", new ActivityConfig("还款解质", RZDXStockBackActivity.class, null, 50,
				R.drawable.li_trade_futures_today_deal));
		pages.put("1-21-33-4", new ActivityConfig("撤单", RZDXNewWithdrawActivity.class, null, 50, R.drawable.li_trade_che));
		pages.put("1-21-33-5", new ActivityConfig("新股申购", RZDXNewStockRationActivity.class, null, 50,
				R.drawable.li_trade_shengou));
		pages.put("1-21-33-6", new ActivityConfig("新股委托查询", RZDXNewEntrustQueryActivity.class, null, 50,
				R.drawable.li_trade_search));
		pages.put("1-21-33-7", new ActivityConfig("质押委托查询", RZDXNewZhiyaQueryActivity.class, null, 50,
				R.drawable.li_trade_search));
		pages.put("1-21-33-8", new ActivityConfig("当前合同查询", RZDXStockCurrentActivity.class, null, 50,
				R.drawable.li_trade_search));
		pages.put("1-21-33-9", new ActivityConfig("历史合同查询", RZDXHistoryQueryActivity.class, null, 50,
				R.drawable.li_trade_search));
		pages.put("1-21-33-10", new ActivityConfig("标的证券查询", RZDXNewRateQueryActivity.class, null, 50,
				R.drawable.li_trade_search));
		pages.put("1-21-33-11", new ActivityConfig("融资利率查询", RZDXStockNewRongzitActivity.class, null, 50,
				R.drawable.li_trade_search));
		// 快易融
		pages.put("1-21-34", new ActivityConfig("快易融", RZDXTradeMainActivity.class, null, 40, R.drawable.mi_kuaiyirong));
		pages.put("1-21-34-0", new NavigationEntry("报价回购协议签署", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_zrt_xuyuetiaozhang, RZDXAgreementSignBusiness.class));
		// The 快易融 children use the same numbers 0 to 11 as 新易融 and open the same RZDX classes,
		// except 1-21-34-1, which opens RZDXStockInitActivity where 1-21-33-1 opens
		// RZDXStockZhiyaActivity. The 0-0 and 0-1 sub-ids exist only under 1-21-33.
		pages.put("1-21-34-1", new ActivityConfig("初始交易(借钱)", RZDXStockInitActivity.class, null, 50,
				R.drawable.li_trade_futures_today_deal));
		pages.put("1-21-34-2", new ActivityConfig("补充质押（补券）", RZDXStockDanbaoActivity.class, null, 50,
				R.drawable.mi_buchong));
		pages.put("1-21-34-3", new ActivityConfig("购回交易（还钱）", RZDXStockBackActivity.class, null, 50,
				R.drawable.li_trade_futures_today_deal));
		pages.put("1-21-34-4", new ActivityConfig("撤单", RZDXNewWithdrawActivity.class, null, 50, R.drawable.li_trade_che));
		pages.put("1-21-34-5", new ActivityConfig("新股申购", RZDXNewStockRationActivity.class, null, 50,
				R.drawable.li_trade_shengou));
		pages.put("1-21-34-6", new ActivityConfig("新股委托查询", RZDXNewEntrustQueryActivity.class, null, 50,
				R.drawable.li_trade_search));
		pages.put("1-21-34-7", new ActivityConfig("质押委托查询", RZDXNewZhiyaQueryActivity.class, null, 50,
				R.drawable.li_trade_search));
		pages.put("1-21-34-8", new ActivityConfig("未了结交易查询", RZDXStockCurrentActivity.class, null, 50,
				R.drawable.li_trade_search));
		pages.put("1-21-34-9", new ActivityConfig("已了结交易查询", RZDXHistoryQueryActivity.class, null, 50,
				R.drawable.li_trade_search));
		pages.put("1-21-34-10", new ActivityConfig("标的证券查询", RZDXNewRateQueryActivity.class, null, 50,
				R.drawable.li_trade_search));
		pages.put("1-21-34-11", new ActivityConfig("融资利率查询", RZDXStockNewRongzitActivity.class, null, 50,
				R.drawable.li_trade_search));
		// 多银行
		pages.put("1-21-7", new ActivityConfig("多银行", MultiBankActivity.class, null, 40, R.drawable.menu_selector_duoyinhang));
		// 存管账户查询
		pages.put("1-21-7-1", new ActivityConfig("存管账户查询", MultiBankAccountActivity.class, null, 50,
				R.drawable.li_trade_search));
		// 银行转证券
		pages.put("1-21-7-2", new ActivityConfig("银行转证券", BankSecuritiesActivity.class, null, 50,
				R.drawable.li_trade_bank2stock));
		// 证券转银行
		pages.put("1-21-7-3", new ActivityConfig("证券转银行", BankSecuritiesActivity.class, null, 50,
				R.drawable.li_trade_stock2bank));
		// 余额查询
		pages.put("1-21-7-8", new ActivityConfig("余额查询", BankPostBalanceActivity.class, null, 50,
				R.drawable.li_trade_search));
		// 主辅划转
		pages.put("1-21-7-4", new ActivityConfig("主辅划转", MultiBankMasterSlaveActivity.class, null, 50,
				R.drawable.li_trade_mb_zfzjhz));
		// 一键汇集
		pages.put("1-21-7-5", new ActivityConfig("一键汇集", MultiBankFastTransferActivity.class, null, 50,
				R.drawable.li_trade_mb_yjhj));
		// 当日资金明细
		pages.put("1-21-7-6", new ActivityConfig("当日资金明细", MultiBankTodayMoneyDetailActivity.class, null, 50,
				R.drawable.li_trade_mb_drzjmx));
		// 转账明细
		pages.put("1-21-7-7", new ActivityConfig("转账明细", MultiBankTransferDetailActivity.class, null, 50,
				R.drawable.li_trade_search));
		// 银证
		pages.put("1-21-6", new ActivityConfig("银证", BankTradeActivity.class, null, 40, R.drawable.menu_selector_yinzhengzhuanzhang));
		// 银行转证券
		pages.put("1-21-6-1", new ActivityConfig("银行转证券", BankSecuritiesActivity.class, null, 50,
				R.drawable.li_trade_bank2stock));
		// 证券转银行
		pages.put("1-21-6-2", new ActivityConfig("证券转银行", BankSecuritiesActivity.class, null, 50,
				R.drawable.li_trade_stock2bank));
		// 当日转账流水
		pages.put("1-21-6-3", new ActivityConfig("当日转账流水", BankCurDayFlowActivity.class, null, 50,
				R.drawable.li_trade_adngrizhuanzhang));
		// 历史转账流水
		pages.put("1-21-6-5", new ActivityConfig("历史转账流水", BankHisFlowActivity.class, null, 50,
				R.drawable.li_trade_historicaloftransfer));
		// 银行余额
		pages.put("1-21-6-4", new ActivityConfig("银行余额", BankPostBalanceActivity.class, null, 50, R.drawable.li_trade_yue));
		// 股票质押
		pages.put("1-51", new ActivityConfig("股票质押", StockRepurchaseTabActivity.class, menuConfig.mainMenu, 40, R.drawable.menu_selector_zhengquan));
		// 账户设置
		pages.put("1-21-2", new ActivityConfig("密码", PasswordActivity.class, null, 50, R.drawable.menu_selector_mimaxiugai));
		// These password ids get 50 here and are put again near the end of the constructor with
		// 40. The later put replaces this value, so getPage returns the 40 versions. Every one of
		// them opens PasswordActivity, and only 1-21-2 carries an icon in both rounds.
		pages.put("1-21-12", new ActivityConfig("密码", PasswordActivity.class, null, 50));
		// 盘后资金修改
		pages.put("1-21-9-6-1", new ActivityConfig("密码", PasswordActivity.class, null, 50));
		//盘后债券质押修改
		pages.put("1-21-9-6-2", new ActivityConfig("密码", PasswordActivity.class, null, 50));
		pages.put("1-21-16", new ActivityConfig("密码", PasswordActivity.class, null, 50));
		pages.put("1-21-9-6-3", new ActivityConfig("密码", PasswordActivity.class, null, 50));
		
		// 多账号
		pages.put("1-21-10", new ActivityConfig("多账号", SwitchSessionActivity.class, null, 50));

		// 融资融券交易
		pages.put("1-21-9", new ActivityConfig("融资融券交易", MarginTradeActivity.class, null, 15, R.drawable.menu_selector_rzrq));

		// 期货交易: the futures session's home (ForwardUtils) and the ids its menu opens
		pages.put("2-6", new ActivityConfig("期货交易", FuturesTradeActivity.class, null, 15));
		// The futures children 2-8-3 to 2-8-10 each open their own Futures screen with no menu, 50
		// and no icon. Unlike the stock trade children, they pass no drawable.
		pages.put("2-8-3", new ActivityConfig("普通委托", FuturesPuTongWeiTuoActivity.class, null, 50));
		pages.put("2-8-4", new ActivityConfig("查撤委托", FuturesChaCheWeiTuo.class, null, 50));
		pages.put("2-8-5", new ActivityConfig("当日委托", FuturesWeiTuoActivity.class, null, 50));
		pages.put("2-8-6", new ActivityConfig("当日成交", FuturesChengJiaoActivity.class, null, 50));
		pages.put("2-8-7", new ActivityConfig("查询资金", FuturesZiJinActivity.class, null, 50));
		pages.put("2-8-8", new ActivityConfig("查询持仓", FuturesChiCangActivity.class, null, 50));
		pages.put("2-8-9", new ActivityConfig("历史委托", FuturesLiShiWeiTuoActivity.class, null, 50));
		pages.put("2-8-10", new ActivityConfig("历史成交", FuturesLiShiChengjiaoActivity.class, null, 50));

		// The margin trade children 1-21-9-1-n reuse some ordinary-trade screens, such as market
		// buy and sell and today's deals, and have their own classes for buy, sell, withdraw and
		// the queries. 1-21-9-1-3 and 1-21-4-3 both open StockMarketBuyActivity, so the id is what
		// separates the margin context from the ordinary one.
		pages.put("1-21-9-1-1", new ActivityConfig("普通买入", MarginStockBuyActivity.class, null, 50, R.drawable.li_trade_buy));
		pages.put("1-21-9-1-2", new ActivityConfig("普通卖出", MarginStockSellActivity.class, null, 50, R.drawable.li_trade_sell));
		// 市价买入
		pages.put("1-21-9-1-3", new ActivityConfig("市价买入", StockMarketBuyActivity.class, null, 50, R.drawable.li_trade_sjmr));
		// 市价卖出
		pages.put("1-21-9-1-4", new ActivityConfig("市价卖出", StockMarketSellActivity.class, null, 50, R.drawable.li_trade_sjmc));
		
		pages.put("1-21-9-1-5", new ActivityConfig("撤单", WithdrawActivity.class, null, 50, R.drawable.li_trade_che));
		
		pages.put("1-21-9-1-6", new ActivityConfig("查询资金", MoneyActivity.class, null, 50, R.drawable.li_trade_search));
		
		pages.put("1-21-9-1-8", new ActivityConfig("当日委托", CurEntrustActivity.class, null, 50, R.drawable.li_trade_search));
		// Today's deals 1-21-9-1-9 and today's deal summary 1-21-9-1-14 both open
		// STTodayDealActivity, as do the stock ids 1-21-4-10 and 1-21-4-31. Only the id and title
		// distinguish these four entries.
		pages.put("1-21-9-1-9", new ActivityConfig("当日成交", STTodayDealActivity.class, null, 50, R.drawable.li_trade_search));
		
		pages.put("1-21-9-1-7", new ActivityConfig("股份持仓", StocksActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-9-1-10", new ActivityConfig("历史委托", HisEntrustActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-9-1-11", new ActivityConfig("历史成交", HisBargainActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-9-1-13", new ActivityConfig("成交汇总", HisBargainActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-9-1-14", new ActivityConfig("当日成交汇总", STTodayDealActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-9-1-12", new ActivityConfig("对账单", FzDebitQueryActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-9-1-15", new ActivityConfig("新股配售", NewShareOneKeyPurchaseActivity.class, null, 50, R.drawable.li_trade_buy));

		// Sell-to-repay, cash repayment, buy-to-return 1-21-9-3-2 and stock return 1-21-9-3-3 all
		// open FzRepaymentActivity; the four entries differ in id, title and icon. The
		// pending-contract page 1-21-9-2-3-1 adds a fifth dash level under cash repayment, but it
		// is matched as a plain key like every other id.
		pages.put("1-21-9-2-2", new ActivityConfig("卖券还款", FzRepaymentActivity.class, null, 50, R.drawable.li_rr_mqhk));
		pages.put("1-21-9-2-3", new ActivityConfig("现金还款", FzRepaymentActivity.class, null, 50, R.drawable.li_rr_zjhk));
		pages.put("1-21-9-2-3-1", new ActivityConfig("待还款合约", FzMarginRepaymentContractActivity.class, null, 50, R.drawable.li_rr_zjhk));
		pages.put("1-21-9-2-4", new ActivityConfig("可融资标的查询", FzFinancingQueryActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-9-2-5", new ActivityConfig(" 融资负债明细查询", CreditFinanceObjectDetailsActivity.class, null, 50, R.drawable.li_trade_search));
		// 融资个股负债汇总
		pages.put("1-21-9-2-6", new ActivityConfig("融资个股负债汇总查询", FinancStocksActivity.class, null, 50, R.drawable.li_trade_search));
		//融资负债汇总
		pages.put("1-21-9-2-7", new ActivityConfig("融资负债汇总查询", FinancAllStocksActivity.class, null, 50, R.drawable.li_trade_search));

		// These are the same FzRepaymentActivity used for the financing repayments above. The two
		// short-selling queries that follow open separate screens: FzMarginQueryActivity for
		// 1-21-9-3-4 and CreditStocksObjectDetailsActivity for 1-21-9-3-5.
		pages.put("1-21-9-3-2", new ActivityConfig("买券还券", FzRepaymentActivity.class, null, 50, R.drawable.li_rr_mqhq));
		pages.put("1-21-9-3-3", new ActivityConfig("现券还券", FzRepaymentActivity.class, null, 50, R.drawable.li_rr_zjhq));
		pages.put("1-21-9-3-4", new ActivityConfig("可融券标的查询", FzMarginQueryActivity.class, null, 50, R.drawable.li_trade_search));
		// 融券负债明细
		pages.put("1-21-9-3-5", new ActivityConfig("融劵负债明细查询", CreditStocksObjectDetailsActivity.class, null, 50, R.drawable.li_trade_search));
		// 融券个股负债汇总
		pages.put("1-21-9-3-6", new ActivityConfig("融券个股负债汇总", CreditStocksActivity.class, null, 50, R.drawable.li_trade_search));
		//融券负债汇总
		pages.put("1-21-9-3-7", new ActivityConfig("融券负债汇总", CreditAllStocksActivity.class, null, 50, R.drawable.li_trade_search));
		//客户可融券标的
		pages.put("1-21-9-3-8", new ActivityConfig("客户可融券标的查询", ClientCreditStocksObjectActivity.class, null, 50, R.drawable.li_trade_search));
		// Collateral submit, collateral return and collateral withdraw 1-21-9-4-3 all open
		// FzTransferActivity, each with its own icon. The collateral login 1-21-9-4-6 opens a
		// separate DBWLoginActivity.
		pages.put("1-21-9-4-1", new ActivityConfig("担保物的提交", FzTransferActivity.class, null, 50, R.drawable.li_rr_dbphz));
		pages.put("1-21-9-4-2", new ActivityConfig("担保物的返回", FzTransferActivity.class, null, 50, R.drawable.li_rr_dbpfh));
		//非交易过户
		pages.put("1-21-9-4-5", new ActivityConfig("非交易过户", FzDebitQueryActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-9-4-3", new ActivityConfig("担保物撤单", FzTransferActivity.class, null, 50, R.drawable.li_trade_che));
		pages.put("1-21-9-4-4", new ActivityConfig("担保物标的查询", FzDanBPQueryActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-9-4-6", new ActivityConfig("担保物登录", DBWLoginActivity.class, null, 50, R.drawable.li_trade_search));

		// FzDebitQueryActivity serves four ids: the statement 1-21-9-1-12, the non-trade transfer
		// 1-21-9-4-5, this credit debt flow, and the fund change flow 1-21-9-5-16. All four share
		// the search icon and 50, so only the id and title differ among them.
		pages.put("1-21-9-5-1", new ActivityConfig("信用负债流水", FzDebitQueryActivity.class, null, 50, R.drawable.li_trade_search));
		//信用负债总汇
		pages.put("1-21-9-5-6", new ActivityConfig("负债总汇", CreditDebtActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-9-5-2", new ActivityConfig("信用合同查询", CreditCompactActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-9-5-3", new ActivityConfig("信用合约查询", CreditTreatyActivity.class, null, 50, R.drawable.li_trade_search));
		//信用资产
		pages.put("1-21-9-5-9", new ActivityConfig("信用资产", CreditMoneyActivity.class, null, 50, R.drawable.li_trade_search));
		//信用综合
		pages.put("1-21-9-5-17", new ActivityConfig("信用综合", CreditComprehenActivity.class, null, 50, R.drawable.li_trade_search));
		//信用上限
		pages.put("1-21-9-5-8", new ActivityConfig("信用上限", CreditLimitActivity.class, null, 50, R.drawable.li_trade_search));
		// The unfinished-contract query and the finished-contract query 1-21-9-5-4 both open
		// UnFinishContractQueryActivity with the same parameter and icon.
		pages.put("1-21-9-5-5", new ActivityConfig("未了结合约查询", UnFinishContractQueryActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-9-5-4", new ActivityConfig("已了结合约查询", UnFinishContractQueryActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-9-5-7", new ActivityConfig("账号保证金", AccountEarnestMoneyQueryActivity.class, null, 50, R.drawable.li_trade_search));
		//现金预还款
		pages.put("1-21-9-5-10", new ActivityConfig("现金预还款查询", MarginCashPaymentActivity.class, null, 50, R.drawable.li_trade_search));
		//利率信息查询
		pages.put("1-21-9-5-11", new ActivityConfig("利率信息查询", RateQueryActivity.class, null, 50, R.drawable.li_trade_search));
		//信用股东查询
		pages.put("1-21-9-5-12", new ActivityConfig("信用股东查询", CreditStockHolderQueryActivity.class, null, 50, R.drawable.li_trade_search));
		// 1-21-9-5-12 and 1-21-9-5-13 share the title 信用股东查询 but open different classes:
		// CreditStockHolderQueryActivity and CreditStocksActivity. Likewise 1-21-9-5-11 and
		// 1-21-9-5-15 share 利率信息查询 but open RateQueryActivity and RateQueryUtfActivity. Titles are
		// not unique, so pick entries by id.
		pages.put("1-21-9-5-13", new ActivityConfig("信用股东查询", CreditStocksActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-9-5-14", new ActivityConfig("当日合约查询", TodayContractQueryActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-9-5-15", new ActivityConfig("利率信息查询", RateQueryUtfActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-9-5-16", new ActivityConfig("资金变动流水", FzDebitQueryActivity.class, null, 50, R.drawable.li_trade_search));
		//授信申请
		pages.put("1-21-9-8-1", new ActivityConfig("授信额度申请", CreditApplicationActivity.class, null, 50, R.drawable.li_trade_search));
		//合约申请
		pages.put("1-21-9-8-2", new ActivityConfig("合约展期申请", ContractRenewalActivity.class, null, 50, R.drawable.li_trade_search));

		// 现金宝
		pages.put("1-21-17", new ActivityConfig("现金宝", CashProtectActivity.class, null, 40, R.drawable.menu_selector_xinjinbao));
		// 收益率
		pages.put("1-21-17-1", new ActivityConfig("收益率", EarningRate.class, null, 50, R.drawable.li_trade_search));
		// 持仓和收益
		pages.put("1-21-17-2", new ActivityConfig("持仓和权益", ProductPositionAndBenefitInfoActivity.class, null, 50,
				R.drawable.li_trade_positioninfo));
		// 历史收益
		pages.put("1-21-17-3", new ActivityConfig("历史收益", HistoryBenefitActivity.class, null, 50,
				R.drawable.li_trade_search));
		// 协议状态
		pages.put("1-21-17-4", new ActivityConfig("协议状态", AgreementStatusActivity.class, null, 50,
				R.drawable.li_trade_xieyiweihu));
		// 预约取款
		pages.put("1-21-17-5", new ActivityConfig(" 预约取款", ReserveWithdrawActivity.class, null, 50,
				R.drawable.li_trade_yuyuequkuan));
		// 资金保留额度
		pages.put("1-21-17-6", new ActivityConfig("资金保留额度", FundsReservePositionSetActivity.class, null, 50,
				R.drawable.li_trade_fundsset));
		// 现金产品登记
		pages.put("1-21-17-7", new ActivityConfig("现金产品登记", CashRegisterActivity.class, null, 50,
				R.drawable.li_trade_fundsset));
		// 现金产品查询
		pages.put("1-21-17-8", new ActivityConfig("现金产品查询", CashQueryActivity.class, null, 50,
				R.drawable.li_trade_search));

		// 现金产品赎回
		pages.put("1-21-17-9", new ActivityConfig("现金产品赎回", CashRedeemActivity.class, null, 50,
				R.drawable.li_trade_shuhui));
		// ETF
		pages.put("1-21-13", new ActivityConfig("ETF交易", ETFActivity.class, null, 40, R.drawable.menu_selector_etf));
		// 代码信息
		pages.put("1-21-13-1-1", new ActivityConfig("代码信息", CodeStateActivity.class, null, 50, R.drawable.li_trade_search));
		// 认购
		pages.put("1-21-13-1-2", new ActivityConfig("认购", RenGouActivity.class, null, 50, R.drawable.li_trade_rengou));
		// 申购
		pages.put("1-21-13-1-3", new ActivityConfig("申购", ShenGouActivity.class, null, 50, R.drawable.li_trade_shengou));
		// 赎回
		pages.put("1-21-13-1-4", new ActivityConfig("赎回", ShuHuiActivity.class, null, 50, R.drawable.li_trade_shuhui));
		// 申赎查撤
		pages.put("1-21-13-1-5", new ActivityConfig("申赎查撤", SSCCActivity.class, null, 50, R.drawable.li_trade_che));
		// ETF-跨市
		// 跨市认购
		pages.put("1-21-13-2-1", new ActivityConfig("跨市认购", RenGouActivity.class, null, 50, R.drawable.li_trade_rengou));
		// 跨市申购
		pages.put("1-21-13-2-2", new ActivityConfig("跨市申购", ShenGouActivity.class, null, 50, R.drawable.li_trade_shengou));
		// 跨市赎回
		pages.put("1-21-13-2-3", new ActivityConfig("跨市赎回", ShuHuiActivity.class, null, 50, R.drawable.li_trade_shuhui));
		// 跨市申赎查撤
		pages.put("1-21-13-2-4", new ActivityConfig("跨市申赎查撤", SSCCActivity.class, null, 50, R.drawable.li_trade_che));
		// 跨市股份换购
		pages.put("1-21-13-2-5", new ActivityConfig("跨市股份换购", SharesRedemptionActivity.class, null, 50,
				R.drawable.li_trade_gfhg));
		// 跨市现金认购
		pages.put("1-21-13-2-6", new ActivityConfig("跨市现金认购", CrashRengouActivity.class, null, 50,
				R.drawable.li_trade_xjrg));
		// 跨市股份换购查撤
		pages.put("1-21-13-2-7", new ActivityConfig("跨市股份换购查撤", SSCCActivity.class, null, 50,
				R.drawable.li_trade_gfhgcc));
		// 跨市现金认购查撤
		pages.put("1-21-13-2-8", new ActivityConfig("跨市现金认购查撤", SSCCActivity.class, null, 50,
				R.drawable.li_trade_xjrgcc));

		// ETF-跨境
		// 跨境申购
		pages.put("1-21-13-3-1", new ActivityConfig("跨境申购", ShenGouActivity.class, null, 50,
				R.drawable.li_trade_shengou));
		// 跨境赎回
		pages.put("1-21-13-3-2", new ActivityConfig("跨境赎回", ShuHuiActivity.class, null, 50,
				R.drawable.li_trade_shuhui));
		// 跨境申赎查撤
		pages.put("1-21-13-3-3", new ActivityConfig("跨境申赎查撤", SSCCActivity.class, null, 50, R.drawable.li_trade_che));

		// ETF-货币基金
		// 货币基金申购
		pages.put("1-21-13-4-1", new ActivityConfig("货币基金申购", ShenGouActivity.class, null, 50,
				R.drawable.li_trade_shengou));
		// 货币基金赎回
		pages.put("1-21-13-4-2", new ActivityConfig("货币基金赎回", ShuHuiActivity.class, null, 50,
				R.drawable.li_trade_shuhui));
		// 货币基金申赎查撤
		pages.put("1-21-13-4-3", new ActivityConfig("货币基金申赎查撤", SSCCActivity.class, null, 50,
				R.drawable.li_trade_che));
		// ETF当日委托查询
		pages.put("1-21-13-4-4", new NavigationEntry("ETF当日委托查询", WinnerTradeTablePage.class, null, 50,
				R.drawable.li_trade_search, ETFEntrustQuery.class));
		// ETF历史委托查询
		pages.put("1-21-13-4-6", new NavigationEntry("ETF历史委托查询", WinnerTradeHistroyPage.class, null, 50,
				R.drawable.li_trade_search, ETFHisEntrustQuery.class));
		// ETF当日成交查询
		pages.put("1-21-13-4-5", new NavigationEntry("ETF当日成交查询", WinnerTradeTablePage.class, null, 50,
				R.drawable.li_trade_search, ETFDealQueryBusiness.class));

		// 货币基金申购
		pages.put("1-21-13-4-7", new ActivityConfig("货币基金申购", MoneyShenGouActivity.class, null, 50,
				R.drawable.li_trade_shengou));
		// 货币基金赎回
		pages.put("1-21-13-4-8", new ActivityConfig("货币基金赎回", MoneyShuHuiActivity.class, null, 50,
				R.drawable.li_trade_shuhui));
		// 货币基金申赎查撤
		pages.put("1-21-13-4-9", new ActivityConfig("货币基金申赎查撤", MoneySSCCActivity.class, null, 50,
				R.drawable.li_trade_che));
		// 货币基金申赎查询
		pages.put("1-21-13-4-10", new NavigationEntry("货币基金申赎查询", WinnerTradeTablePage.class, null, 50,
				R.drawable.li_trade_search, ETFMoneyEntrustQuery.class));
		// 货币基金回报查询
		pages.put("1-21-13-4-11", new NavigationEntry("货币基金回报查询", WinnerTradeTablePage.class, null, 50,
				R.drawable.li_trade_search, ETFMoneyDealQueryBusiness.class));
		// 货币基金历史申赎查询
		pages.put("1-21-13-4-12", new NavigationEntry("货币基金历史申赎查询", WinnerTradeHistroyPage.class, null, 50,
				R.drawable.li_trade_search, ETFMoneyHisEntrustQuery.class));
		// 好友推荐
		pages.put("1-28", new ActivityConfig("好友推荐", FriendRecommendActivity.class, null, 50));
		// 统一认证
		pages.put("1-21-20", new ActivityConfig("统一认证", UnifiedAuthActivity.class, null, 40, R.drawable.menu_selector_tongyirenzheng));
		// The unified-auth children use 50 with their own icons, under the parent 1-21-20, which
		// uses 40. The parent-to-child pattern of 40 then 50 holds for most trade groups here.
		pages.put("1-21-20-1", new ActivityConfig("上次回显信息", LastEchoInfoActivity.class, null, 50, R.drawable.li_zrt_shangcihuixianxinxi));
		pages.put("1-21-20-2", new ActivityConfig("预留信息修改", ReservedInfoEditActivity.class, null, 50, R.drawable.li_zrt_dongtaimimatongbu));
		pages.put("1-21-20-3", new ActivityConfig("动态口令同步", DynamicPwdSynActivity.class, null, 50, R.drawable.li_zrt_xuyuetiaozhang));

		// 安全助手
		pages.put("1-31", new ActivityConfig("安全助手", SafeActivity.class, menuConfig.mainMenu, 20));
		// Quick scan and full scan both open SafeScannerActivity; the signature update 1-31-3
		// opens SafeUpdaterActivity. All three use 30 and no menu, under the 1-31 home, which has
		// the main menu and 20.
		pages.put("1-31-1", new ActivityConfig("快速扫描", SafeScannerActivity.class, null, 30));
		pages.put("1-31-2", new ActivityConfig("安全扫描", SafeScannerActivity.class, null, 30));
		pages.put("1-31-3", new ActivityConfig("特征码升级", SafeUpdaterActivity.class, null, 30));

		// 交易锁定
		pages.put("5-1", new ActivityConfig("交易锁定", LockActivity.class, null, 100));

		// 多金融产品
		pages.put("1-21-21", new ActivityConfig("多金融产品", TradeMainActivity.class, null, 40, R.drawable.menu_selector_etf));
		// The multi-financial-product group is built mostly from NavigationEntry: a shared generic
		// page class (entrust, table, history, withdraw or money page) plus a business class for
		// the product operation. Three entries instead use OTC-specific page classes:
		// OTCSecuritiesInfo for 1-21-21-1-2, and OTCSecuritiesPurchase for 1-21-21-1-3 and
		// 1-21-21-1-4.
		pages.put("1-21-21-1-1", new NavigationEntry("开户", WinnerTradeEntrustPage.class, null, 50, R.drawable.li_otc_kaihu,
				SecuritiesOpen.class));
		pages.put("1-21-21-1-2", new NavigationEntry("产品信息", OTCSecuritiesInfo.class, null, 50, R.drawable.li_otc_chanpinxinxi,
				SecuritiesInfo.class));
		pages.put("1-21-21-1-3", new NavigationEntry("认购", OTCSecuritiesPurchase.class, null, 50,
				R.drawable.li_trade_rengou, SecuritiesSubscription.class));
		pages.put("1-21-21-1-4", new NavigationEntry("申购", OTCSecuritiesPurchase.class, null, 50,
				R.drawable.li_trade_shengou, SecuritiesPurchase.class));
		pages.put("1-21-21-1-5", new NavigationEntry("赎回", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_trade_shuhui, SecuritiesRedeem.class));
		// The securities asset query pairs the table page with SecuritiesMoney, while the affiance
		// and bank share queries further down use WinnerTradeMoneyPage. The page class for a new
		// product operation is chosen independently of its title.
		pages.put("1-21-21-1-6", new NavigationEntry("资产查询", WinnerTradeTablePage.class, null, 50,
				R.drawable.li_trade_search, SecuritiesMoney.class));
		pages.put("1-21-21-1-7", new NavigationEntry("申赎委托查询", WinnerTradeTablePage.class, null, 50,
				R.drawable.li_trade_search, SecuritiesPREntrust.class));
		pages.put("1-21-21-1-8", new NavigationEntry("申赎撤单", WinnerTradeWithdrawPage.class, null, 50,
				R.drawable.li_trade_che, SecuritiesPRWithdraw.class));
		// The reservation ids 23 to 26 are put before ids 9 to 22. Ids need be neither sequential
		// nor registered in order; only a repeated id is affected by order.
		pages.put("1-21-21-1-23", new NavigationEntry("预约认购", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_trade_rengou, SecuritiesSubscribeSubscription.class));
		pages.put("1-21-21-1-24", new NavigationEntry("预约申购", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_trade_shengou, SecuritiesSubscribePurchase.class));
		pages.put("1-21-21-1-25", new NavigationEntry("预约赎回", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_trade_shuhui, SecuritiesSubscribeRedeem.class));
		pages.put("1-21-21-1-26", new NavigationEntry("预约撤单", WinnerTradeWithdrawPage.class, null, 50,
				R.drawable.li_trade_che, SecuritiesSubscribeWithdraw.class));
		pages.put("1-21-21-1-9", new NavigationEntry("历史申赎委托查询", WinnerTradeHistroyPage.class, null, 50,
				R.drawable.li_trade_search, SecuritiesPREntrustHistroy.class));
		pages.put("1-21-21-1-10", new NavigationEntry("交易委托查询", WinnerTradeTablePage.class, null, 50,
				R.drawable.li_trade_search, SecuritiesTradeEntrust.class));
		pages.put("1-21-21-1-11", new NavigationEntry("历史交易委托查询", WinnerTradeHistroyPage.class, null, 50,
				R.drawable.li_trade_search, SecuritiesTradeEntrustHistroy.class));
		pages.put("1-21-21-1-12", new NavigationEntry("交易成交查询", WinnerTradeTablePage.class, null, 50,
				R.drawable.li_trade_search, SecuritiesTradeDeal.class));
		pages.put("1-21-21-1-13", new NavigationEntry("历史交易成交查询", WinnerTradeHistroyPage.class, null, 50,
				R.drawable.li_trade_search, SecuritiesTradeDealHistroy.class));
		pages.put("1-21-21-1-14", new NavigationEntry("历史交割流水查询", WinnerTradeHistroyPage.class,
				null, 50, R.drawable.li_trade_search, SecuritiesDeliveryHistroy.class));
		pages.put("1-21-21-1-15", new NavigationEntry("意向买入", 
				WinnerTradeEntrustPage.class, null, 50, R.drawable.li_trade_buy, SecuritiesIntentionBuy.class));
		pages.put("1-21-21-1-16", new NavigationEntry("意向卖出",
				WinnerTradeEntrustPage.class, null, 50, R.drawable.li_trade_sell, SecuritiesIntentionSale.class));
		pages.put("1-21-21-1-19", new NavigationEntry("定价买入", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_trade_sjmr, SecuritiesPriceBuy.class));
		pages.put("1-21-21-1-20", new NavigationEntry("定价卖出", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_trade_sjmc, SecuritiesPriceSale.class));
		pages.put("1-21-21-1-17", new NavigationEntry("确定买入", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_trade_quedingmairu, SecuritiesDefiniteBuy.class));
		pages.put("1-21-21-1-18", new NavigationEntry("确定卖出", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_trade_quedingmaichu, SecuritiesDefiniteSale.class));
		pages.put("1-21-21-1-21", new NavigationEntry("撤单", WinnerTradeWithdrawPage.class, null, 50,
				R.drawable.li_trade_che, SecuritiesWithdraw.class));
		// The agreement quote page uses WinnerTradeWithdrawPage as its page class, as do the bank
		// earmarked redeem 1-21-21-3-6, the quote-repurchase quote query 1-21-11-18 and the
		// product list 1-21-23-1. The page class is therefore not tied to withdrawal operations.
		pages.put("1-21-21-1-22", new NavigationEntry("协议行情", WinnerTradeWithdrawPage.class, null, 50,
				R.drawable.li_trade_search, SecuritiesQuote.class));

		// The affiance group repeats the securities pattern with Affiance business classes.
		// Product info uses the table page here, whereas the securities group uses
		// OTCSecuritiesInfo.
		pages.put("1-21-21-2-1", new NavigationEntry("开户", WinnerTradeEntrustPage.class, null, 50, R.drawable.li_otc_kaihu,
				AffianceOpen.class));
		pages.put("1-21-21-2-2", new NavigationEntry("产品信息", WinnerTradeTablePage.class, null, 50, R.drawable.li_otc_chanpinxinxi,
				AffianceInfo.class));
		pages.put("1-21-21-2-3", new NavigationEntry("预约认购", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_trade_rengou, AffianceSubscription.class));
		pages.put("1-21-21-2-4", new NavigationEntry("份额查询", WinnerTradeMoneyPage.class, null, 50,
				R.drawable.li_trade_search, AffianceShare.class));
		pages.put("1-21-21-2-5", new NavigationEntry("委托查询", WinnerTradeTablePage.class, null, 50,
				R.drawable.li_trade_search, AffianceEntrust.class));
		pages.put("1-21-21-2-6", new NavigationEntry("撤单", WinnerTradeWithdrawPage.class, null, 50,
				R.drawable.li_trade_che, AffianceWithdraw.class));
		pages.put("1-21-21-2-7", new NavigationEntry("历史委托查询", WinnerTradeHistroyPage.class, null, 50,
				R.drawable.li_trade_search, AffianceEntrustHistroy.class));
		pages.put("1-21-21-2-8", new NavigationEntry("交割流水查询", WinnerTradeTablePage.class, null, 50,
				R.drawable.li_trade_search, AffianceDelivery.class));

		// The bank product group also follows the pattern, but with no intention, fixed-price or
		// confirm trading. It adds an earmarked redeem, BankEarmarkRedeem, on the withdraw page.
		pages.put("1-21-21-3-1", new NavigationEntry("开户", WinnerTradeEntrustPage.class, null, 50, R.drawable.li_otc_kaihu,
				BankOpen.class));
		pages.put("1-21-21-3-2", new NavigationEntry("产品信息", WinnerTradeTablePage.class, null, 50, R.drawable.li_otc_chanpinxinxi,
				BankInfo.class));
		pages.put("1-21-21-3-3", new NavigationEntry("认购", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_trade_rengou, BankSubscription.class));
		pages.put("1-21-21-3-4", new NavigationEntry("申购", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_trade_shengou, BankPurchase.class));
		pages.put("1-21-21-3-5", new NavigationEntry("赎回", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_trade_shuhui, BankRedeem.class));
		pages.put("1-21-21-3-6", new NavigationEntry("指定赎回", WinnerTradeWithdrawPage.class, null, 50,
				R.drawable.li_trade_shuhui, BankEarmarkRedeem.class));
		pages.put("1-21-21-3-7", new NavigationEntry("份额查询", WinnerTradeMoneyPage.class, null, 50,
				R.drawable.li_trade_search, BankShare.class));
		pages.put("1-21-21-3-8", new NavigationEntry("申赎委托查询", WinnerTradeTablePage.class, null, 50,
				R.drawable.li_trade_search, BankPREntrust.class));
		pages.put("1-21-21-3-9", new NavigationEntry("申赎撤单", WinnerTradeWithdrawPage.class, null, 50,
				R.drawable.li_trade_che, BankPRWithdraw.class));
		pages.put("1-21-21-3-10", new NavigationEntry("历史申赎委托查询", WinnerTradeHistroyPage.class, null, 50,
				R.drawable.li_trade_search, BankPREntrustHistroy.class));
		pages.put("1-21-21-3-11", new NavigationEntry("交易委托查询", WinnerTradeTablePage.class, null, 50,
				R.drawable.li_trade_search, BankTradeEntrust.class));
		pages.put("1-21-21-3-12", new NavigationEntry("历史交易委托查询", WinnerTradeHistroyPage.class, null, 50,
				R.drawable.li_trade_search, BankTradeEntrustHistroy.class));
		pages.put("1-21-21-3-13", new NavigationEntry("历史交易成交查询", WinnerTradeHistroyPage.class, null, 50,
				R.drawable.li_trade_search, BankTradeDealHistroy.class));
		// This historical delivery flow query and the historical deal query 1-21-21-3-13 just
		// above both pair WinnerTradeHistroyPage with BankTradeDealHistroy and the search icon, so
		// the two ids differ only in title.
		pages.put("1-21-21-3-14", new NavigationEntry("历史交割流水查询", WinnerTradeHistroyPage.class, null, 50,
				R.drawable.li_trade_search, BankTradeDealHistroy.class));

		// The service-product group has three entries: purchase, withdraw and unsubscribe.
		// Withdraw 1-21-21-4-3 is put before unsubscribe 1-21-21-4-2, which has no effect because
		// each id appears once.
		pages.put("1-21-21-4-1", new NavigationEntry("购买", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_trade_buy, ServiceEntrust.class));
		pages.put("1-21-21-4-3", new NavigationEntry("撤单", WinnerTradeWithdrawPage.class, null, 50,
				R.drawable.li_trade_che, ServiceWithdraw.class));
		pages.put("1-21-21-4-2", new NavigationEntry("退订", WinnerTradeWithdrawPage.class, null, 50,
				R.drawable.li_trade_tuiding, ServiceUnsubscribe.class));

		// 转融通
		pages.put("1-21-22-1", new ActivityConfig("转融通出借业务", TradeMainActivity.class, null, 40,
				R.drawable.menu_selector_loan));
		// Of the lending entries, ids 1 to 4 are dedicated Loan screens and ids 5 to 11 are
		// NavigationEntry queries. Current-day queries use the table page and historical queries
		// the history page, each with a Loan business class.
		pages.put("1-21-22-1-1", new ActivityConfig("转融通出借交易", LoanActivity.class, null, 50, R.drawable.li_zrt_chujie));
		pages.put("1-21-22-1-2", new ActivityConfig("转融通出借提前索还", LoanAheadReturnActivity.class, null, 50,
				R.drawable.li_zrt_suohuan));
		pages.put("1-21-22-1-3", new ActivityConfig("转融通出借同意展期", LoanReferActivity.class, null, 50,
				R.drawable.li_zrt_tongyizhanqi));
		pages.put("1-21-22-1-4", new ActivityConfig("转融通出借可撤单委托查询", LoanWithdrawActivity.class,
				null, 50, R.drawable.li_trade_che));
		pages.put("1-21-22-1-5", new NavigationEntry("转融通出借合约查询", WinnerTradeTablePage.class, null, 50,
				R.drawable.li_trade_search, LoanContractBusiness.class));
		pages.put("1-21-22-1-6", new NavigationEntry("转融通当日出借委托查询", WinnerTradeTablePage.class,
				null, 50, R.drawable.li_trade_search, LoanTodayEntrustBusiness.class));
		pages.put("1-21-22-1-7", new NavigationEntry("转融通当日出借成交查询", WinnerTradeTablePage.class,
				null, 50, R.drawable.li_trade_search, LoanTodayDealBusiness.class));
		pages.put("1-21-22-1-8", new NavigationEntry("转融通历史出借合约查询",
				WinnerTradeHistroyPage.class, null, 50, R.drawable.li_trade_search, LoanHisContractBusiness.class));
		pages.put("1-21-22-1-9", new NavigationEntry("转融通历史出借委托查询",
				WinnerTradeHistroyPage.class, null, 50, R.drawable.li_trade_search, LoanHisEntrustBusiness.class));
		pages.put("1-21-22-1-10", new NavigationEntry("转融通历史出借成交查询",
				WinnerTradeHistroyPage.class, null, 50, R.drawable.li_trade_search, LoanHisDealBusiness.class));
		pages.put("1-21-22-1-11", new NavigationEntry("转融通出借人信息查询",
				WinnerTradeTablePage.class, null, 50, R.drawable.li_trade_search, LoanUserBusiness.class));

		// TradeMainActivity is the home class for 1-21-21, 1-21-22-1, this 1-21-22-2, 1-21-22-3
		// and 1-21-23. Those five entries differ in id, title and icon, and several of them share
		// the convention icon.
		pages.put("1-21-22-2", new ActivityConfig("转融通约定业务", TradeMainActivity.class, null, 40,
				R.drawable.menu_selector_convention));
		pages.put("1-21-22-2-1", new ActivityConfig("转融通约定融资", ConventionRzActivity.class, null, 50,
				R.drawable.li_zrt_yuedingrz));
		pages.put("1-21-22-2-2", new ActivityConfig("转融通约定融券", ConventionRqActivity.class, null, 50,
				R.drawable.li_zrt_yuedingrz));
		pages.put("1-21-22-2-3", new ActivityConfig("转融通约定委托查询",
				ConventionEntrustActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-22-2-4", new ActivityConfig("转融通约定撤销",
				ConventionWithdrawActivity.class, null, 50, R.drawable.li_trade_che));
		pages.put("1-21-22-2-5", new ActivityConfig("转融通约定展期", ConventionReferActivity.class, null, 50,
				R.drawable.li_zrt_yuedingzhanqi));
		pages.put("1-21-22-2-6", new ActivityConfig("转融通约定归还", ConventionReturnActivity.class, null, 50,
				R.drawable.li_zrt_yuedingguihuan));
		pages.put("1-21-22-2-7", new ActivityConfig("转融通头寸合约转换",
				ConventionExchangeActivity.class, null, 50, R.drawable.li_zrt_heyuezhuanhuan));
		pages.put("1-21-22-2-8", new ActivityConfig("转融通约定合约查询",
				ConventionContractActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-22-2-9", new ActivityConfig("转融通历史约定委托查询",
				ConventionHisEntrustActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-22-2-10", new ActivityConfig("转融通历史约定合约查询",
				ConventionHisContractActivity.class, null, 50, R.drawable.li_trade_search));

		// The special margin group has four dedicated Special screens under a TradeMainActivity
		// home. Its buy and sell icons are the same ones used for margin buy 1-21-9-2-1 and short
		// sell 1-21-9-3-1 further down.
		pages.put("1-21-22-3", new ActivityConfig("专项融资融券", TradeMainActivity.class, null, 40,
				R.drawable.menu_selector_convention));
		pages.put("1-21-22-3-1", new ActivityConfig("专项融资买入", SpecialMarginRZMRActivity.class, null, 50,
				R.drawable.li_rr_rzmr));
		pages.put("1-21-22-3-2", new ActivityConfig("专项融券卖出", SpecialMarginRQMCActivity.class, null, 50,
				R.drawable.li_rr_rqmc));
		pages.put("1-21-22-3-3", new ActivityConfig("专项头寸资金查询", SpecialMoneyQueryActivity.class,
				null, 50, R.drawable.li_trade_search));
		pages.put("1-21-22-3-4", new ActivityConfig("专项头寸股份查询", SpecialStockQueryActivity.class,
				null, 50, R.drawable.li_trade_search));

		pages.put("1-21-23", new ActivityConfig("天天利财", TradeMainActivity.class, null, 40,
				R.drawable.menu_selector_convention));
		// The buy step 1-21-23-1-1 uses 100, unlike its 天天利财 siblings at 50, and is put before the
		// product list 1-21-23-1. All the other children are NavigationEntry pairs built on SZBjhg
		// business classes.
		pages.put("1-21-23-1-1", new NavigationEntry("买入", WinnerTradeEntrustPage.class, null, 100,
				R.drawable.li_trade_buy, SZBjhgBuyBusiness.class));
		pages.put("1-21-23-1", new NavigationEntry("产品购买", WinnerTradeWithdrawPage.class, null, 50,
				R.drawable.li_trade_buy, SZBjhgBuyList.class));
		pages.put("1-21-23-2", new NavigationEntry("撤单", WinnerTradeWithdrawPage.class, null, 50,
				R.drawable.li_trade_che, SZBjhgWithdrawBusiness.class));
		pages.put("1-21-23-3", new NavigationEntry("委托查询", WinnerTradeTablePage.class, null, 50,
				R.drawable.li_trade_search, SZBjhgEntrustQueryBusiness.class));
		// Early termination and the large reserved termination 1-21-23-5 both pair
		// WinnerTradeEntrustPage with SZBjhgOrderBackBusiness and the same icon, so only the id
		// and title separate them.
		pages.put("1-21-23-4", new NavigationEntry("提前终止", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_zrt_suohuan, SZBjhgOrderBackBusiness.class));
		pages.put("1-21-23-5", new NavigationEntry("大额预约终止", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_zrt_suohuan, SZBjhgOrderBackBusiness.class));
		pages.put("1-21-23-6", new NavigationEntry("预约终止撤销", WinnerTradeWithdrawPage.class, null, 50,
				R.drawable.li_trade_che, SZBjhgOrderCancelBusiness.class));
		pages.put("1-21-23-7", new NavigationEntry("预约取款", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.ttlc_qukuan, SZBjhgCashOrderBusiness.class));
		pages.put("1-21-23-8", new NavigationEntry("预约取款撤销", WinnerTradeWithdrawPage.class, null,
				50, R.drawable.li_trade_che, SZBjhgCashCancelBusiness.class));
		pages.put("1-21-23-9", new NavigationEntry("未到期合约查询", WinnerTradeTablePage.class, null,
				50, R.drawable.li_trade_search, SZBjhgUnfinishQueryBusiness.class));
		pages.put("1-21-23-10", new NavigationEntry("历史委托查询 ", WinnerTradeHistroyPage.class,
				null, 50, R.drawable.li_trade_search, SZBjhgHisEntrustBusiness.class));
		pages.put("1-21-23-11", new NavigationEntry("历史产品查询", WinnerTradeHistroyPage.class,
				null, 50, R.drawable.li_trade_search, SZBjhgHisCodeBusiness.class));
		pages.put("1-21-23-12", new NavigationEntry("报价回购协议签署", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_zrt_xuyuetiaozhang, SZBjhgAgreementSignBusiness.class));
		pages.put("1-21-23-13", new NavigationEntry("余额自动委托开关", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_zrt_xuyuetiaozhang, SZBjhgAutomaticSignBusiness.class));

		// 个股期权
		pages.put("1-21-24", new ActivityConfig("个股期权", OptionTradeActivity.class, null, 15,
				R.drawable.menu_selector_etf));
		// 交易
		pages.put("1-21-24-1-6", new ActivityConfig("委托拆单确认", OptionSplitEntrustActivity.class, null, 50));
		// Option trade actions use the entrust or withdraw page with an option business class. The
		// split-entrust confirm 1-21-24-1-6, put just above, is a dedicated activity with no icon.
		// The option home 1-21-24 uses 15, like the margin home 1-21-9 and the futures home 2-6.
		pages.put("1-21-24-1-1", new NavigationEntry("买卖委托", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_trade_buy, OptionEntrust.class));
		pages.put("1-21-24-1-2", new NavigationEntry("期权行权", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_trade_qzxq, OptionExercise.class));
		pages.put("1-21-24-1-3", new NavigationEntry("备兑划转", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_trade_mb_zfzjhz, OptionCovered.class));
		pages.put("1-21-24-1-4", new NavigationEntry("委托撤单", WinnerTradeWithdrawPage.class, null, 50,
				R.drawable.li_trade_che, OptionWithdraw.class));
		pages.put("1-21-24-1-5", new NavigationEntry("非交易撤单", WinnerTradeWithdrawPage.class,
				null, 50, R.drawable.li_trade_che, OptionNotradeWithdraw.class));
		// 查询
		pages.put("1-21-24-2-1", new NavigationEntry("当日委托", WinnerTradeTablePage.class, null,
				50, R.drawable.li_trade_search, OptionTodayEntrust.class));
		// The option queries use the table page, except the funds query 1-21-24-2-5, which uses
		// WinnerTradeMoneyPage with OptionMoney.
		pages.put("1-21-24-2-2", new NavigationEntry("当日成交", WinnerTradeTablePage.class, null, 50,
				R.drawable.li_trade_search, OptionTodayDeal.class));
		pages.put("1-21-24-2-3", new NavigationEntry("合约持仓", WinnerTradeTablePage.class, null, 50,
				R.drawable.li_trade_search, OptionContractHold.class));
		pages.put("1-21-24-2-4", new NavigationEntry("备兑持仓", WinnerTradeTablePage.class, null, 50,
				R.drawable.li_trade_search, OptionCoveredHold.class));
		pages.put("1-21-24-2-5", new NavigationEntry("资金查询", WinnerTradeMoneyPage.class, null, 50,
				R.drawable.li_trade_search, OptionMoney.class));
		pages.put("1-21-24-2-6", new NavigationEntry("代码查询", WinnerTradeTablePage.class, null, 50,
				R.drawable.li_trade_search, OptionCode.class));

		// 报价回购业务申请
		pages.put("1-21-11-15", new NavigationEntry("报价回购业务申请", WinnerTradeEntrustPage.class, null, 50,
				R.drawable.li_quan_gou_tong, BjhgAgencyApplyBusiness.class));
		// 泉购通
		pages.put("1-21-11-12", new NavigationEntry("泉购通", BjhgAgencyPage.class, null, 50,
				R.drawable.li_quan_gou_tong, BjhgAgencyEntrustBusiness.class));
		// 泉银通
		pages.put("1-21-11-13", new NavigationEntry("泉银通", BjhgAgencyPage.class, null, 50,
				R.drawable.li_quan_yin_tong, BjhgAgencyTransferBusiness.class));
		// 泉银通历史查询
		pages.put("1-21-11-14", new NavigationEntry("泉银通历史查询 ", WinnerTradeHistroyPage.class,
				null, 50, R.drawable.li_trade_search, AgencyTransferHisQueryBusiness.class));

		// 资讯混合页面
		pages.put("1-24", new ActivityConfig("操盘", InfoHybridActivity.class, menuConfig.mainMenu, 20));
		// Five ids (1-24, 1-25, 1-33, 1-34 and 1-93) open InfoHybridActivity with the main menu
		// and 20. These entries differ only in id and title, so each id must be kept distinct when
		// adding another hybrid information page.
		pages.put("1-25", new ActivityConfig("研究", InfoHybridActivity.class, menuConfig.mainMenu, 20));
		pages.put("1-33", new ActivityConfig("我的信息", InfoHybridActivity.class, menuConfig.mainMenu, 20));
		pages.put("1-34", new ActivityConfig("产品中心", InfoHybridActivity.class, menuConfig.mainMenu, 20));
		pages.put("1-93", new ActivityConfig("数据", InfoHybridActivity.class, menuConfig.mainMenu, 20));
		// The plain web page uses 100 and no menu; the browser 1-26 that follows uses
		// HybridBrowserActivity with 50.
		pages.put("1-90", new ActivityConfig("单纯web页面", HtmlActivity.class, null, 100));
		// 浏览器
		pages.put("1-26", new ActivityConfig("浏览器", HybridBrowserActivity.class, null, 50));
		// 理财产品
		pages.put("1-50_1", new ActivityConfig("详情", DetailActivity.class, null, 30));
		// The product ids use an underscore, as in "1-50_1", rather than a dash. Keys are compared
		// exactly, so "1-50-1" would not find this entry.
		pages.put("1-50_2", new ActivityConfig("理财", InvestMoreListViewActivity.class, null, 20));
		pages.put("1-50_3", new ActivityConfig("理财", MultiFinanMoreListViewActivity.class, null, 20));
		// stock_query and stock_other both open StockOtherFunctionActivity with 30, differing only
		// in title.
		pages.put("stock_query", new ActivityConfig("查询", StockOtherFunctionActivity.class, null, 30));
		pages.put("stock_other", new ActivityConfig("其他", StockOtherFunctionActivity.class, null, 30));
		// 股东大会、网络投票
		pages.put("1-21-4-36", new ActivityConfig("股东大会", StockVoteMeeting.class, null, 50, R.drawable.li_stock_vote_meeting));
		pages.put("1-21-4-37", new ActivityConfig("网络投票", StockNetVote.class, null, 100, R.drawable.li_stock_vote_meeting));
		// 债券转股
		pages.put("1-21-4-39", new ActivityConfig("债券转股", DebtSwapActivity.class, null, 50, R.drawable.li_trade_zhuanhuan));
		// 股转回售
		pages.put("1-21-4-40", new ActivityConfig("股转回售", DebtSwapRequrchaseActivity.class, null, 50,
				R.drawable.li_trade_mb_zfzjhz));
		// 基金盘后撤单
		pages.put("1-21-4-41", new ActivityConfig("基金盘后撤单", FundPanHouWithdrawActivity.class, null, 50,
				R.drawable.li_trade_che));
		// 上证LOF
		pages.put("1-21-51", new ActivityConfig("上证LOF", LofFundMainActivity.class, null, 40, R.drawable.menu_loffund));
		// The Shanghai LOF children each open their own LofFund screen with 50, under the 1-21-51
		// home, which uses 40 and the menu_loffund icon; the block trade home 1-21-53 also uses
		// that icon.
		pages.put("1-21-51-1", new ActivityConfig("上证LOF基金认购", LofFundSubscribeActivity.class, null, 50,
				R.drawable.li_trade_rengou));
		pages.put("1-21-51-2", new ActivityConfig("上证LOF基金申购", LofFundPurchaseActivity.class, null, 50,
				R.drawable.li_trade_shengou));
		pages.put("1-21-51-3", new ActivityConfig("上证LOF基金赎回", LofFundRedeemActivity.class, null, 50,
				R.drawable.li_trade_shuhui));
		pages.put("1-21-51-4", new ActivityConfig("上证LOF基金转托管", LofFundZTGActivity.class, null, 50,
				R.drawable.li_trade_ztg));
		pages.put("1-21-51-5", new ActivityConfig("上证LOF母基金分拆", LofFundSplitActivity.class, null, 50,
				R.drawable.li_trade_split));
		pages.put("1-21-51-6", new ActivityConfig("上证LOF子基金合并", LofFundMergeActivity.class, null, 50,
				R.drawable.li_trade_merge));
		pages.put("1-21-51-11", new ActivityConfig("上证LOF撤单", LofFundWithdrawActivity.class, null, 50, R.drawable.li_trade_che));
		// This line and the next repeat the 1-21-4-36 and 1-21-4-37 puts made earlier with
		// identical arguments. The second put replaces the first with an equal entry, so lookups
		// return the same title, class, parameter and icon either way.
		pages.put("1-21-4-36", new ActivityConfig("股东大会", StockVoteMeeting.class, null, 50, R.drawable.li_stock_vote_meeting));
		pages.put("1-21-4-37", new ActivityConfig("网络投票", StockNetVote.class, null, 100, R.drawable.li_stock_vote_meeting));
		// The Shanghai and Shenzhen meeting and voting variants all reuse StockVoteMeeting or
		// StockNetVote. The Shanghai ids use 50 and the Shenzhen ids 100.
		pages.put("1-21-4-36-1", new ActivityConfig("上海股东大会", StockVoteMeeting.class, null, 50,
				R.drawable.li_stock_vote_meeting));
		pages.put("1-21-4-36-2", new ActivityConfig("深圳股东大会", StockVoteMeeting.class, null, 100,
				R.drawable.li_stock_vote_meeting));
		pages.put("1-21-4-37-1", new ActivityConfig("上海网络投票", StockNetVote.class, null, 50,
				R.drawable.li_stock_vote_meeting));
		pages.put("1-21-4-37-2", new ActivityConfig("深圳网络投票", StockNetVote.class, null, 100,
				R.drawable.li_stock_vote_meeting));
		// Uses the three-argument constructor (title, class, icon) with no menu or parameter, like
		// the 深港通 buy, sell and withdraw entries and the IPO lucky query 1-21-4-14-4.
		pages.put("1-21-68-3", new ActivityConfig("密码服务管理", VotePsdActivity.class, R.drawable.li_stock_vote_meeting));
		// 大宗交易
		pages.put("1-21-53", new ActivityConfig("大宗交易", BlockTradeMainActivity.class, null, 40, R.drawable.menu_loffund));
		// All six block trade intention ids, 1-21-53-1 to 1-21-53-6, open
		// BlockTradeIntentionActivity; they differ only in id, title and icon. Withdraw 1-21-53-7
		// has its own class.
		pages.put("1-21-53-1", new ActivityConfig("大宗交易意向买入", BlockTradeIntentionActivity.class, null, 50,
				R.drawable.li_trade_rengou));
		pages.put("1-21-53-2", new ActivityConfig("大宗交易意向卖出", BlockTradeIntentionActivity.class, null, 50,
				R.drawable.li_trade_shengou));
		pages.put("1-21-53-3", new ActivityConfig("大宗交易定价买入", BlockTradeIntentionActivity.class, null, 50,
				R.drawable.li_trade_shuhui));
		pages.put("1-21-53-4", new ActivityConfig("大宗交易定价卖出", BlockTradeIntentionActivity.class, null, 50,
				R.drawable.li_trade_ztg));
		pages.put("1-21-53-5", new ActivityConfig("大宗交易确认买入", BlockTradeIntentionActivity.class, null, 50,
				R.drawable.li_trade_split));
		pages.put("1-21-53-6", new ActivityConfig("大宗交易确认卖出", BlockTradeIntentionActivity.class, null, 50,
				R.drawable.li_trade_merge));
		pages.put("1-21-53-7", new ActivityConfig("大宗交易委托撤单", BlockTradeWithdrawActivity.class, null, 50,
				R.drawable.li_trade_che));
		// 新股
		pages.put("1-94", new ActivityConfig("新股日历", IPOCalendarActivity.class));
		// 1-21-4-14-7 is put here with IPOCalendarActivity and put again further down with
		// NewShareMineIpoActivity titled 我的申购. The later put replaces this value, so
		// getPage("1-21-4-14-7") returns the 我的申购 entry.
		pages.put("1-21-4-14-7", new ActivityConfig("今日申购", IPOCalendarActivity.class));
		pages.put("1-94-1", new ActivityConfig("申购详情", IPOStockDetailActivity.class));
		// Payment confirm and giving up a winning lot both open IPOPayActivity through the
		// two-argument constructor, with no menu, parameter or icon.
		pages.put("1-21-4-14-2", new ActivityConfig("支付确认", IPOPayActivity.class));
		pages.put("1-21-4-14-3", new ActivityConfig("放弃中签", IPOPayActivity.class));
		pages.put("1-21-4-14-4", new ActivityConfig("中签", IPOLuckyQueryActivity.class, R.drawable.li_trade_search));
		pages.put("1-21-4-14-5", new ActivityConfig("中签", IPOCalendarActivity.class, null, 50, R.drawable.ipo_rili));
		pages.put("1-94-2", new ActivityConfig("一键申购", PurchaseAllActivity.class));
		// 1-21-4-32-2 and the margin id 1-21-9-1-15 both open NewShareOneKeyPurchaseActivity,
		// while 1-94-2, titled the same, opens PurchaseAllActivity. Pick the id, not the title, to
		// choose the screen.
		pages.put("1-21-4-32-2", new ActivityConfig("一键申购", NewShareOneKeyPurchaseActivity.class, null, 50));
		pages.put("1-21-4-32-4", new ActivityConfig("打新锦囊", NewShareSilkBagActivity.class));
		pages.put("1-21-4-14-6", new ActivityConfig("新股当日委托", CurrenDayPurchaseSearch.class, null, 50,
				R.drawable.li_trade_search));
		pages.put("1-21-4-14-7", new ActivityConfig("我的申购", NewShareMineIpoActivity.class, null, 50));
		pages.put("1-21-4-14-8", new ActivityConfig("新股日历", NewShareIssueActivity.class, null, 50));
		pages.put("1-21-4-14-9", new ActivityConfig("新股申购委托", NewShareEntrustSearchActivity.class, null, 50));
		// The margin new-share queries mirror the stock ones: payment query on
		// IPOLuckyQueryActivity, today's entrust on CurrenDayPurchaseSearch, and lucky draw and
		// allotment numbers on the same screens as 1-21-4-14 and 1-21-4-13.
		pages.put("1-21-9-1-20", new ActivityConfig("缴款查询", IPOLuckyQueryActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-9-1-21", new ActivityConfig("新股当日委托", CurrenDayPurchaseSearch.class, null, 50,
				R.drawable.li_trade_search));
		pages.put("1-21-9-1-18", new ActivityConfig("中签", STZhongQianQueryActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-9-1-17", new ActivityConfig("配号", PeiHaoActivity.class, null, 50, R.drawable.li_trade_search));
		pages.put("1-21-9-1-19", new ActivityConfig("今日申购", IPOCalendarActivity.class));
		// 融资融券
		pages.put("3-1", new ActivityConfig(tradeTitle, FzTradeMainActivity.class, menuConfig.mainMenu, 50, R.drawable.menu_selector_zhengquan));
		pages.put("3-4", new ActivityConfig(tradeTitle, FzAssetsMainActivity.class, menuConfig.mainMenu, 50, R.drawable.menu_selector_zhengquan));
		pages.put("1-21-9-2-1", new ActivityConfig("融资买入", FzTradeMainActivity.class, null, 50, R.drawable.li_rr_rzmr));
		pages.put("1-21-9-3-1", new ActivityConfig("融券卖出", FzTradeMainActivity.class, null, 50, R.drawable.li_rr_rqmc));
		pages.put("3-5-1", new ActivityConfig("委托成交", FzTradeQueryActivity.class, null, 50, R.drawable.li_rr_rqmc));
		
		// Looks up the desktop function entry for 1-17 in the repository. When it exists, its name
		// becomes the FUND_MARKET menu title; when get returns null, the title is left as it was.
		// This changes MenuItems, not the 1-17 page, which applyMenuTitles renames later from the
		// same map.
		FunctionConfig.FunctionEntry functionEntry = WinnerApplication.getInstance().getDataRepository().getDesktopFunctions().get("1-17");
		if(functionEntry != null){
			String functionName = functionEntry.getName();
			MenuItems.FUND_MARKET.title = functionName;
		}
		// These MenuItems assignments sit between puts but do not read or write pages, so moving
		// them within this block does not change the table.
		MenuItems.OVERSEAS_MARKET.titleResId = R.string.mt_WaiPan_fzzq;
		// The trade login page gets 40 and no menu. It is registered late, but before
		// applyMenuTitles, so a function entry for 1-21-1 would still rename it.
		pages.put("1-21-1", new ActivityConfig("交易登录", TradeLoginActivity.class, null, 40));
		MenuItems.ZIXUN.titleResId = R.string.mt_ZiXun_fzzq;
		MenuItems.FUND_MARKET.titleResId = R.string.mt_JiJinHangQing_fzzq;
		// The ETF menu title is assigned exactly as read from the data cache under menu_etf_name.
		String etfName = WinnerApplication.getInstance().getDataCache().getValue("menu_etf_name");
		MenuItems.ETF.title = etfName;
		//账户设置
		pages.put("1-21-2", new ActivityConfig("密码", PasswordActivity.class, null, 40, R.drawable.menu_selector_mimaxiugai));
		pages.put("1-21-12", new ActivityConfig("密码", PasswordActivity.class, null, 40));
		// 盘后资金修改
		pages.put("1-21-9-6-1", new ActivityConfig("密码", PasswordActivity.class, null, 40));
		//盘后债券质押修改
		pages.put("1-21-9-6-2", new ActivityConfig("密码", PasswordActivity.class, null, 40));
		pages.put("1-21-16", new ActivityConfig("密码", PasswordActivity.class, null, 40));
		pages.put("1-21-9-6-3", new ActivityConfig("密码", PasswordActivity.class, null, 40));
		// Runs after every put except the last four, so 1-18-4, 1-18-5, ad_page and 1-21-55 keep
		// their built-in names even if the function configuration lists them. Pages added later by
		// addConfigItem or by the invest callback are not renamed either.
		applyMenuTitles();

		// Reads the 1-18 name after applyMenuTitles, so the ZIXUN menu title follows the function
		// configuration name when there is one, and otherwise the createPage default of 泉友会资讯 or
		// 综合资讯. getPage("1-18") is non-null here because createPage builds an entry for that id in
		// every mode.
		MenuItems.ZIXUN.title = this.getPage("1-18").getName();
		//综合资讯
		pages.put("1-18-4", new ActivityConfig("Acme综合资讯", HomePageNewsWebViewActivity.class, null, 20));
		// These two pages both use 20 and no menu. Being put after applyMenuTitles, they keep
		// their Acme titles.
		pages.put("1-18-5", new ActivityConfig("Acme综合资讯详情", InfoDetailActivity.class, null, 20));
		//广告页
		pages.put("ad_page", new ActivityConfig("广告页", AdActivity.class));
		//账号设置
		pages.put("1-21-55", new ActivityConfig("账号设置", SetAccountActivity.class));
	}

	/**
	 * Returns the single registry, building it on the first call. The outer null check skips the
	 * lock once the instance exists. The inner check, made while holding the class lock, stops a
	 * second thread that also saw null from running the constructor again. All later calls get the
	 * same object and the same table.
	 */
	public static PageRegistry getInstance() {
		if (instance == null) {
			// Locking on the class object serialises construction. The constructor's reads of
			// application state and its call to ModuleRegistry therefore happen at most once per
			// successful build.
			synchronized (PageRegistry.class) {
				if (instance == null)
					instance = new PageRegistry();
			}
		}
		return instance;
	}

	/**
	 * Returns an entry for the given id and mode, or null. Only "1-18" yields an entry. Mode 1
	 * gives 泉友会资讯 on HybridBrowserActivity with 20; any other mode, such as 0, 2 or -1, gives 综合资讯
	 * on InfoServiceMainActivity with 15. Both carry the main menu. Every other id, including
	 * 1-21-1, returns null.
	 */
	private ActivityConfig createPage(String natigatonId, int mode) {
		ActivityConfig wp = null;
		// Builds its own MenuConfig instead of sharing the constructor's, so the mainMenu on the
		// 1-18 entry comes from a separate buildMenuConfig call.
		MenuConfig menuConfig = MenuConfigManager.getInstance().buildMenuConfig();
		if ("1-18".equals(natigatonId)) {// 资讯栏目
			switch (mode) {
			case 1:
				wp = new ActivityConfig("泉友会资讯", HybridBrowserActivity.class, menuConfig.mainMenu, 20);
				break;
			default:
				wp = new ActivityConfig("综合资讯", InfoServiceMainActivity.class, menuConfig.mainMenu, 15);
				break;
			}
		} else if ("1-21-1".equals(natigatonId)) {

		}
		return wp;
	}

	/**
	 * 用功能配置中的名称更新已注册界面的名称
	 */
	private void applyMenuTitles() {
		// For each id in the desktop function map, renames the registered entry to that function's
		// name. Ids with no entry are skipped, and entries the map does not list keep their names.
		// For example, a function entry for 1-21-4 named X replaces tradeTitle on 1-21-4, while
		// 3-1 and 3-4 keep tradeTitle unless they are listed too.
		HashMap<String, FunctionConfig.FunctionEntry> entries = WinnerApplication.getInstance().getDataRepository().getDesktopFunctions();
		for (String id : entries.keySet()) {
			ActivityConfig wp = this.getPage(id);
			// getPage returns the stored object, so setName changes the entry in place, and every
			// later getPage for that id sees the new name.
			if (wp != null)
				wp.setName(entries.get(id).getName());
		}
	}

	/**
	 * Registers a trade-query page under the item's name, showing its caption, on
	 * HsTradeGeneralQueryActivity with 50 and the search icon. A null item, or one whose name or
	 * action is null, is ignored; the action is checked but not stored. A name equal to an
	 * existing id replaces that entry, and the new entry is never renamed, because applyMenuTitles
	 * runs only in the constructor.
	 */
	public void addConfigItem(final TradeSysConfig.TradeSysConfigItem tsci) {
		if (null != tsci && tsci.getName() != null && tsci.getAction() != null) {
			pages.put(tsci.getName(), new ActivityConfig(tsci.getCaption(), HsTradeGeneralQueryActivity.class, null, 50, R.drawable.li_trade_search));
		}
	}

	/**
	 * Returns the recorded flag for the id, or false when the id was never recorded, so ids never
	 * recorded do not unbox a missing value. Only "invest" is ever marked here, so every other id
	 * returns false.
	 */
	public boolean isFailed(String id) {
		return failedServices.containsKey(id) ? failedServices.get(id) : false;
	}

	/**
	 * 获得跳转信息
	 * 
	 * @param pageId
	 *            页面id
	 */
	public ActivityConfig getPage(String pageId) {
		// Whole-key, case-sensitive match on the id. Unregistered ids, and "invest" before or
		// without a matching service reply, return null. applyMenuTitles depends on this null to
		// skip configured ids that have no entry, and callers launching pages must check for it
		// too.
		if (pages.containsKey(pageId)) {
			return pages.get(pageId);
		}
		return null;
	}
}
