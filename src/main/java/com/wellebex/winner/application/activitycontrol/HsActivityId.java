/*
 * Declares a holder of string identifiers and nothing else: every member is a public static final
 * String, there are no methods, and no value is computed at run time. Most values are
 * dash-separated numeric paths in which a child repeats its parent's value and adds one segment,
 * so 1-21-4-9-1 nests under 1-21-4-9, 1-21-4, 1-21 and 1. Values starting with 1 carry stock-side
 * names, values starting with 2 carry futures names, and one value starts with 5. A few values
 * break the pattern with an underscore suffix or a plain lowercase word. Several distinct names
 * share one value, so code that compares these strings by value cannot tell such names apart.
 */
package com.wellebex.winner.application.activitycontrol;

/**
 * Each value is a compile-time constant, so the Java compiler copies it into every class that
 * reads it; after changing a value, recompile all users rather than replacing this class alone.
 * Because the fields are static and no constructor is declared, nothing needs an instance to read
 * them. Being constants, they can also serve as switch case labels, but two names with equal
 * values in the same switch will not compile.
 */
public class HsActivityId {

	/**
	 * 引导页
	 */
	public final static String GUIDE = "1";
	/**
	 * 闪屏页
	 **/
	public final static String STOCK_SPLASH = "1-2";
	/**
	 * 首页-->设置
	 */
	public final static String STOCK_SET = "1-20";
	/**
	 * 首页-->我的自选
	 */
	public final static String STOCK_MYSTOCK = "1-7";
	/**
	 * 股票-->我要开户
	 */
	public final static String STOCK_ACCOUNT_OPEN = "1-46";
	/**
	 * 首页-->公司介绍
	 */
	public final static String STOCK_ABOUT = "1-91";
	/**
	 * 公司介绍
	 **/
	public final static String STOCK_INFORMATION = "1-92";
	/**
	 * 首页
	 */
	public final static String STOCK_HOME = "1-4";
	/**
	 * 首页-->设置
	 */
	public final static String STOCK_HOME_SETTING = "1-4-1";
	/**
	 * 首页-->营业部
	 */
	public final static String STOCK_HOME_SALE_DEPARTMENT = "1-4-2";
	/**
	 * 选股
	 */
	public final static String STOCK_SORT = "1-9";
	/**
	 * 行情-->沪深行情
	 **/
	public final static String FUTURES_MARKET = "1-13";
	/**
	 * 行情-->港股行情
	 **/
	public final static String STOCK_HK_QUOTE = "1-14";
	/**
	 * 行情-->外盘行情
	 **/
	public final static String STOCK_OUTER_EXCHANGE = "1-16";
	/**
	 * 行情-->基金行情
	 **/
	public final static String STOCK_FUND_QUOTE = "1-17";
	/**
	 * 行情-->资讯
	 **/
	public final static String STOCK_INFO_MAIN = "1-18";
	/**
	 * 帮助
	 **/
	public final static String STOCK_HELP_MAIN = "1-19";
	/**
	 * 帮助-->操作说明
	 **/
	public final static String STOCK_HELP_OPERATE = "1-19-1";
	/**
	 * 帮助-->快捷键
	 **/
	public final static String STOCK_HELP_SHORTCUTKEYS = "1-19-2";
	/**
	 * 行情综合资讯
	 **/
	public final static String STOCK_INFO_LIST = "1-18-1";// InfoId=“1-18-1”
	/**
	 * 行情资讯详细
	 **/
	public final static String STOCK_INFO_DETAIL = "1-18-2";// InfoId=“1-18-2”
	/**
	 * 个人信息/消息中心
	 **/
	public final static String STOCK_USER_MESSAGE = "1-3-1";// InfoId=“1-3-1”
	/**
	 * 首页用户消息
	 */
	public final static String STOCK_MESSAGE_CENTER = "1-22";
	/**
	 * 个股行情
	 **/
	public final static String STOCK_MARKET = "1-6";
	/**
	 * 个股分时
	 **/
	public final static String STOCK_TREND = "1-6-2";
	/**
	 * 个股
	 **/
	public final static String STOCK_KLINE = "1-6-3";// InfoId=“1-6-3”
	/**
	 * 个股分笔
	 **/
	public final static String STOCK_TICK = "1-6-4";
	/**
	 * 个股所属板块
	 **/
	public final static String STOCK_WITH_BLOCK = "1-6-6";
	/**
	 * 我的资料
	 **/
	public final static String STOCK_MY_INFORMATION = "1-33";// InfoId=“1-33”
	/**
	 * 我的股票搜索添加
	 **/
	public final static String STOCK_EDITSTOCK = "1-7-1";// InfoId=“1-7-1”
	/**
	 * 交易-->账户管理
	 **/
	public final static String STOCK_TRADE = "1-21";// InfoId=1-21
	/**
	 * 交易/终端-->登录
	 **/
	public final static String STOCK_TRADE_LOGIN = "1-21-1";// InfoId=1-21-1
	/**
	 * 交易/终端-->交易密码/交易安全
	 **/
	public final static String STOCK_TRADE_PASSWORD = "1-21-2";// InfoId=1-21-2
	/**
	 * 交易-->退出登录
	 **/
	public final static String STOCK_TRADE_LOGINOUT = "1-21-3";// InfoId=1-21-3
	/**
	 * 股票交易大厅 Id
	 **/
	public final static String STOCK_TRADE_STOCKLIST = "1-21-4";
	/**
	 * 市价买入Id
	 **/
	public final static String STOCK_MARKET_BUY = "1-21-4-3";
	/**
	 * 市价卖出Id
	 **/
	public final static String STOCK_MARKET_SELL = "1-21-4-4";

	/**
	 * 质押式回购
	 */
	public final static String STOCK_BOND_REPURCHASE = "1-21-4-26";
	/**
	 * 质押式回购查询
	 */
	public final static String STOCK_BOND_QUERY = "1-21-4-26-1";
	/**
	 * 权证认购
	 */
	public final static String STOCK_WARRANT = "1-21-4-15";
	/**
	 * 配号
	 */
	public final static String STOCK_PEIHAO = "1-21-4-13";

	/**
	 * 配号详情
	 */
	public final static String STOCK_PEIHAO_DETAIL = "1-21-4-13-1";

	/**
	 * 当前持仓Id
	 **/
	public final static String STOCK_HOLD = "1-21-4-6";
	/**
	 * 当前持仓明细
	 **/
	public final static String STOCK_HOLD_DETAIL = "1-21-4-6-1";

	/**
	 * 资金查询
	 **/
	public final static String STOCK_TRADE_MONEY = "1-21-4-7";
	/**
	 * 资金流水
	 **/
	public final static String STOCK_MONEY_FLOW = "1-21-4-8";

	/**
	 * 资金流水详情
	 */
	public final static String STOCK_MONEYFLOW_DETAIL = "1-21-4-8-1";

	/**
	 * 买入
	 */
	public final static String STOCK_BUY = "1-21-4-1";
	/**
	 * 卖出
	 */
	public final static String STOCK_SELL = "1-21-4-2";

	/**
	 * 当日委托
	 **/
	public final static String STOCK_TODAY_ENTRUST = "1-21-4-9";
	/**
	 * 当日委托详情
	 **/
	public final static String STOCK_TODAY_ENTRUST_DETAIL = "1-21-4-9-1";
	/**
	 * 历史委托
	 **/
	public final static String STOCK_HIS_ENTRUST = "1-21-4-11";
	/**
	 * 历史委托详情
	 **/
	public final static String STOCK_HIS_ENTRUST_DETAIL = "1-21-4-11-1";
	/**
	 * 撤单
	 **/
	public final static String STOCK_WITHDRAW = "1-21-4-5";
	/**
	 * 撤单委托详情
	 **/
	public final static String STOCK_ENTRUST_DETAIL = "1-21-4-5-1";
	/**
	 * 撤单普通详情
	 **/
	public final static String STOCK_COMMON_DETAIL = "1-21-4-5-2";
	/**
	 * 当日成交
	 **/
	public final static String STOCK_TODAY_DEAL = "1-21-4-10";
	/**
	 * 当日成交详情
	 **/
	public final static String STOCK_TODAY_DEAL_DETAIL = "1-21-4-10-1";
	/**
	 * 历史成交
	 **/
	public final static String STOCK_HIS_DEAL = "1-21-4-12";
	/**
	 * 历史成交详情
	 **/
	public final static String STOCK_HIS_DEAL_DETAIL = "1-21-4-12-1";
	/**
	 * 操作界面--"1-21-31"'
	 */
	public final static String STOCK_FUNCTION_GUIDE_QUOTE = "1-21-31";

	/**
	 * Top-level child of root 1, a sibling of 1-92 and 1-94, even though it is declared among the
	 * 1-21 trade identifiers; where a constant sits in the file has no effect on its value or its
	 * nesting.
	 */
	public final static String STOCK_DATA = "1-93";

	/**
	 * 操作界面--"1-21-32"'
	 */
	public final static String STOCK_FUNCTION_GUIDE_TRADE = "1-21-32";
	/**
	 * 查询
	 */
	public final static String STOCK_QUERY = "stock_query";
	/**
	 * 其他
	 */
	public final static String STOCK_OTHER = "stock_other";
	/**
	 * 市价单撤单
	 */
	public final static String STOCK_OPTION_NOTRADE_WITHDRAW = "1-21-24-1-5";

	/**
	 * 股票沪港通
	 */
	// 交易
	public final static String GENERAL_HUGANGTONG_TRADE = "general_hugangtong_trade";
	// 查询
	public final static String GENERAL_HUGANGTONG_QUERY = "general_hugangtong_query";

	/**
	 * 新股申购
	 */
	public final static String STOCK_NEWSTOCKS_RATION = "1-21-4-32";
	/**
	 * 新股申购结果
	 */
	public final static String STOCK_NEWSTOCKS_RATION_QUERY = "1-21-4-33";

	/**
	 * 新股一键申购
	 */
	public final static String STOCK_NEW_SHARE_ONE_KEY_PURCHASE = "1-21-4-32-2";
	/**
	 * 新股首页
	 */
	public final static String STOCK_NEW_SHARE_HOME = "1-21-4-32-1";

	/**
	 * 新股锦囊
	 */
	public final static String STOCK_NEW_SHARE_SILK_BAG = "1-21-4-32-4";

	/**
	 * 既成交又撤销
	 */
	public final static String STOCK_HIS_DEL_COL = "1-21-4-30";

	/**
	 * 当日成交既成交又撤销
	 */
	public final static String STOCK_TODAY_DEL_COL = "1-21-4-31";

	/**
	 * 风险揭示
	 */
	public final static String STOCK_ADEQUACY = "1-21-4-27";

	/**
	 * 风险测评问卷
	 */
	public final static String STOCK_ADEQUACY_QUESTIONNAIRE = "1-21-4-27-1";

	/**
	 * 风险测评查询
	 */
	public final static String STOCK_ADEQUACY_QUERY = "1-21-4-27-2";

	/** 中签 */
	public final static String STOCK_ZQ = "1-21-4-14";
	/** 中签详情 */
	public final static String STOCK_ZQ_DETAIL = "1-21-4-14-1";
	/** 新股缴款 */
	public final static String STOCK_IPO_STOCK_PAY = "1-21-4-14-2";
	/** 新股放弃认购 */
	public final static String STOCK_IPO_STOCK_CANCEL = "1-21-4-14-3";
	/** 新股缴款查询 */
	public final static String STOCK_IPO_STOCK_PAY_QUERY = "1-21-4-14-4";
	/** 新股日历 */
	public final static String STOCK_IPO_STOCK_RILI = "1-21-4-14-5";
	/** 今日新股申购 */
	public final static String STOCK_IPO_CURRENT_TODAY_PURCHASE = "1-21-4-14-6";
	/** 新股日历（柜台） */
	public final static String STOCK_IPO_CALENDAR_GUITAI = "1-21-4-14-7";
	/** 当前中签 */
	public final static String STOCK_CURRENT_ZQ = "1-21-4-14-8";
	/** 历史中签 */
	public final static String STOCK_HISTORY_ZQ = "1-21-4-14-9";
	/** 融资融券当前中签 */
	public final static String MARGIN_CURRENT_ZQ = "1-21-4-14-10";
	/** 融资融券历史中签 */
	public final static String MARGIN_HISTORY_ZQ = "1-21-4-14-11";
	/** 对账单 */
	public final static String STOCK_BILL = "1-21-4-16";
	/** 对账单详情 */
	public final static String STOCK_BILL_DETAIL = "1-21-4-16-1";
	/** LOF申购 */
	public final static String STOCK_LOFT_SUBSCRIBE = "1-21-4-17";
	/** LOF赎回 */
	public final static String STOCK_LOFT_REDEEM = "1-21-4-18";
	/** 指定交易 */
	public final static String STOCK_ASSIGN_TRADE = "1-21-4-34";
	/** 股东大会 */
	public final static String STOCK_VOTE_MEETING = "1-21-4-36";
	/** 沪市股东大会 */
	public final static String STOCK_SH_VOTE_MEETING = "1-21-4-36-1";
	/** 深市股东大会 */
	public final static String STOCK_SZ_VOTE_MEETING = "1-21-4-36-2";
	/** 投票详情 */
	public final static String STOCK_VOTE_DETAILS = "1-21-4-37";
	/** 沪市投票详情 */
	public final static String STOCK_SH_VOTE_DETAILS = "1-21-4-37-1";
	/** 深市投票详情 */
	public final static String STOCK_SZ_VOTE_DETAILS = "1-21-4-37-2";
	/** 债券置换 */
	public final static String STOCK_DEBTSWAP = "1-21-4-39";
	/** 债券置换回购 */
	public final static String STOCK_DEBTSWAP_REPURCHASE = "1-21-4-40";

	/** 回购 */
	public final static String STOCK_BUYBACK = "1-21-11";// 回购
	/** 新开回购 */
	public final static String STOCK_BUYBACK_XKHG = "1-21-11-1";
	/** 提前购回 */
	public final static String STOCK_BUYBACK_TQGH = "1-21-11-2";
	/** 提前购回预约查询 */
	public final static String STOCK_BUYBACK_TQGHYYCX = "1-21-11-3";
	/** 提前购回预约信息取消 */
	public final static String STOCK_BUYBACK_TQGHYYCXCX = "1-21-11-4";
	/**
	 * Fifth child of STOCK_BUYBACK (1-21-11), numbered between the reservation-cancel entry
	 * 1-21-11-4 and the 1-21-11-6 entry that follows.
	 */
	public final static String STOCK_BUYBACK_ZQTZ = "1-21-11-5";
	/** 未到期回购 */
	public final static String STOCK_BUYBACK_WDQ = "1-21-11-6";
	/** 质押库 */
	public final static String STOCK_BUYBACK_ZYK = "1-21-11-7";
	/** 当日委托 */
	public final static String STOCK_BUYBACK_DRWT = "1-21-11-8";
	/** 历史委托 */
	public final static String STOCK_BUYBACK_LSWT = "1-21-11-9";
	/** 历史成交 */
	public final static String STOCK_BUYBACK_LSCJ = "1-21-11-10";
	/** 现金归还未成交信息 */
	public final static String STOCK_BUYBACK_CASH_UNFINISH = "1-21-11-11";
	/** 代理权限转让 */
	public final static String STOCK_BUYBACK_AGENCY_ENTRUST = "1-21-11-12";
	/** 代理权限转让返回 */
	public final static String STOCK_BUYBACK_AGENCY_TRANSFER = "1-21-11-13";
	/** 历史委托代理权限转让 */
	public final static String STOCK_BUYBACK_AGENCY_TRANSFER_HIS = "1-21-11-14";
	/** 代理权限申请委托查询 */
	public final static String STOCK_BUYBACK_AGENCY_APPLY = "1-21-11-15";
	/** 不再预约 */
	public final static String STOCK_BUYBACK_BUZAIYUYUE = "1-21-11-16";
	/** 提前购回合格票行情查询 */
	public final static String STOCK_BUYBACK_HQCX = "1-21-11-18";
	/** 基金密码 */
	public final static String STOCK_FUND_PASSWORD = "1-21-12";
	/** 基金认购 */
	public final static String STOCK_FUND_RG = "1-21-5-1";
	/** 基金申购 */
	public final static String STOCK_FUND_SUBSCRIBE = "1-21-5-2";
	/** 基金赎回 */
	public final static String STOCK_FUND_REDEEM = "1-21-5-3";
	/** 分红设置 */
	public final static String STOCK_FUND_FH = "1-21-5-4";
	/** 基金撤单 */
	public final static String STOCK_FUND_WITHDRAW = "1-21-5-5";
	/** 基金撤单明细 */
	public final static String STOCK_FUND_WITHDRAW_DETAIL = "1-21-5-5-1";
	/**
	 * Sixth child of STOCK_FUND (1-21-5). A plain startsWith test on a short path such as 1-21-5-1
	 * also matches 1-21-5-10 through 1-21-5-16, so any prefix check on these values needs the
	 * trailing dash to stay within one branch.
	 */
	public final static String STOCK_FUND_LOT = "1-21-5-6";
	/**
	 * Detail level under STOCK_FUND_LOT: its value is 1-21-5-6 with -1 added, so a prefix test on
	 * "1-21-5-6-" matches this entry but not its parent.
	 */
	public final static String STOCK_FUND_LOT_DETAIL = "1-21-5-6-1";
	/**
	 * Numbered 15 under 1-21-5 but declared between children 6 and 7, while 13, 14 and 16 appear
	 * further down; the order of declaration carries no meaning for these values.
	 */
	public final static String STOCK_FUND_MORE_ACCOUNT = "1-21-5-15"; // 基金
																		// 账户
																		// 更多
																		// 查询
	/** 基金当日委托 */
	public final static String STOCK_FUND_TODAY = "1-21-5-7";
	/**
	 * Detail child of STOCK_FUND_TODAY, formed as 1-21-5-7 plus -1, following the same pattern as
	 * the other fund detail entries.
	 */
	public final static String STOCK_FUND_TODAY_DETAIL = "1-21-5-7-1";
	/** 基金历史委托 */
	public final static String STOCK_FUND_HIS = "1-21-5-8";
	/**
	 * Detail child of STOCK_FUND_HIS, formed as 1-21-5-8 plus -1.
	 */
	public final static String STOCK_FUND_HIS_DETAIL = "1-21-5-8-1";
	/** 基金历史成交 */
	public final static String STOCK_FUND_HIS_DEAL = "1-21-5-9";
	/**
	 * Detail child of STOCK_FUND_HIS_DEAL, formed as 1-21-5-9 plus -1.
	 */
	public final static String STOCK_FUND_HIS_DEAL_DETAIL = "1-21-5-9-1";
	/** 基金持仓 */
	public final static String STOCK_FUND_ACCOUNT = "1-21-5-10";
	/** 基金持仓详情 */
	public final static String STOCK_FUND_ACCOUNT_DETAIL = "1-21-5-10-1";
	/** 基金当日委托消息 */
	public final static String STOCK_FUND_MESSAGE = "1-21-5-11";
	/**
	 * Detail child of STOCK_FUND_MESSAGE, formed as 1-21-5-11 plus -1; it is the last detail entry
	 * in the 1-21-5 branch.
	 */
	public final static String STOCK_FUND_MESSAGE_DETAIL = "1-21-5-11-1";
	/** 基金转换 */
	public final static String STOCK_FUND_CONVERT = "1-21-5-12";
	/** 基金新业务规则 */
	public final static String STOCK_FUND_NEW_RULE = "1-21-5-13";
	/** 基金最大赎回 */
	public final static String STOCK_FUND_MAX_REDEEM = "1-21-5-14";
	/** 基金风险测评 */
	public final static String STOCK_FUND_RISK_EVALUATION = "1-21-5-16";
	/** ETF 认赎申购 */
	public final static String STOCK_FUND_ETF = "1-21-13";
	/** 跨市场产品 */
	public final static String STOCK_FUND_ETF_CROSS_MARKET = "1-21-13-2";
	/** 跨市场产品，认购 */
	public final static String STOCK_FUND_ETF_CROSS_MARKET_RG = "1-21-13-2-1";
	/** 跨市场产品，申购 */
	public final static String STOCK_FUND_ETF_CROSS_MARKET_SUBSCRIBE = "1-21-13-2-2";
	/** 跨市场产品，赎回 */
	public final static String STOCK_FUND_ETF_CROSS_MARKET_REDEEM = "1-21-13-2-3";
	/** 跨市场产品，实时成份 */
	public final static String STOCK_FUND_ETF_CROSS_MARKET_SSCC = "1-21-13-2-4";

	/** 跨市场产品，股份换购 */
	public final static String STOCK_FUND_ETF_CROSS_MARKET_GFHG = "1-21-13-2-5";
	/** 跨市场产品，现金认购 */
	public final static String STOCK_FUND_ETF_CROSS_MARKET_XJRG = "1-21-13-2-6";
	/** 跨市场产品，换购撤单 */
	public final static String STOCK_FUND_ETF_CROSS_MARKET_HGCC = "1-21-13-2-7";
	/** 跨市场产品，认购撤单 */
	public final static String STOCK_FUND_ETF_CROSS_MARKET_RGCC = "1-21-13-2-8";
	/** 跨境ETF */
	public final static String STOCK_FUND_ETF_CROSS_BORDER = "1-21-13-3";
	/** 跨境ETF，申购 */
	public final static String STOCK_FUND_ETF_CROSS_BORDER_SUBSCRIBE = "1-21-13-3-1";
	/** 跨境ETF，赎回 */
	public final static String STOCK_FUND_ETF_CROSS_BORDER_REDEEM = "1-21-13-3-2";
	/** 跨境ETF，实时成份 */
	public final static String STOCK_FUND_ETF_CROSS_BORDER_SSCC = "1-21-13-3-3";
	/** 货币ETF */
	public final static String STOCK_FUND_ETF_MONETARY_FUND = "1-21-13-4";
	/** 货币ETF，申购 */
	public final static String STOCK_FUND_ETF_MONETARY_FUND_SUBSCRIBE = "1-21-13-4-1";
	/** 货币ETF，赎回 */
	public final static String STOCK_FUND_ETF_MONETARY_FUND_REDEEM = "1-21-13-4-2";
	/** 货币ETF，实时成份 */
	public final static String STOCK_FUND_ETF_MONETARY_FUND_SSCC = "1-21-13-4-3";
	/** 货币ETF，委托查询 */
	public final static String STOCK_FUND_ETF_ENTRUST_QUERY = "1-21-13-4-4";
	/** 货币ETF，成交查询 */
	public final static String STOCK_FUND_ETF_DEAL_QUERY = "1-21-13-4-5";
	/** 货币ETF，历史委托查询 */
	public final static String STOCK_FUND_ETF_HIS_ENTRUST_QUERY = "1-21-13-4-6";
	/** 货币ETF，申购 */
	public final static String STOCK_ETF_MONETARY_FUND_SUBSCRIBE = "1-21-13-4-7";
	/** 货币ETF，赎回 */
	public final static String STOCK_ETF_MONETARY_FUND_REDEEM = "1-21-13-4-8";
	/** 货币ETF，实时成份 */
	public final static String STOCK_ETF_MONETARY_FUND_SSCC = "1-21-13-4-9";
	/** 货币ETF，委托查询 */
	public final static String STOCK_ETF_MONETARY_FUND_ENTRUST_QUERY = "1-21-13-4-10";
	/** 货币ETF，成交查询 */
	public final static String STOCK_ETF_MONETARY_FUND_DEAL_QUERY = "1-21-13-4-11";
	/** 货币ETF，历史委托查询 */
	public final static String STOCK_ETF_MONETARY_FUND_HIS_ENTRUST_QUERY = "1-21-13-4-12";

	/** 保证券划转 */
	public final static String STOCK_BOND_PURCHASE = "1-21-4-28";
	/** 个股期权 */
	public final static String STOCK_OPTION = "1-21-24";
	/** 普通交易 */
	public final static String STOCK_OPTION_GENERAL = "1-21-24-1";
	/** 普通交易--委托 */
	public final static String STOCK_OPTION_GENERAL_ENTRUST = "1-21-24-1-1";
	/** 普通交易--行权 */
	public final static String STOCK_OPTION_GENERAL_EXERCISE = "1-21-24-1-2";
	/** 普通交易--转托管 */
	public final static String STOCK_OPTION_GENERAL_TRANSFER = "1-21-24-1-3";
	/** 普通交易--撤单 */
	public final static String STOCK_OPTION_GENERAL_WITHDRAW = "1-21-24-1-4";
	/** 查询 */
	public final static String STOCK_OPTION_QUERY = "1-21-24-2";
	/** 查询--全部期权合约 */
	public final static String STOCK_OPTION_QUERY_CODE = "1-21-24-2-6";
	/** 查询--当日委托 */
	public final static String STOCK_OPTION_QUERY_TODAY_ENTRUST = "1-21-24-2-1";
	/** 查询--当日成交 */
	public final static String STOCK_OPTION_QUERY_TODAY_DEAL = "1-21-24-2-2";
	/** 查询--合约持仓 */
	public final static String STOCK_OPTION_QUERY_CONTRACT_HOLD = "1-21-24-2-3";
	/** 查询--转换单元持仓 */
	public final static String STOCK_OPTION_QUERY_CONVERT_HOLD = "1-21-24-2-4";

	/** 查询--资金 */
	public final static String STOCK_OPTION_QUERY_MONEY = "1-21-24-2-5";

	/** 查询--历史委托 */
	public final static String STOCK_OPTION_QUERY_HISTORY_ENTRUST = "1-21-24-2-8";
	/** 查询--历史成交 */
	public final static String STOCK_OPTION_QUERY_HISTORY_DEAL = "1-21-24-2-9";
	/** 查询--行权指派 */
	public final static String STOCK_OPTION_QUERY_EXERCISE = "1-21-24-2-10";
	/** 期权行情 */
	public final static String STOCK_OPTION_QUOTE = "1-35";
	/** 期权行情明细 */
	public final static String STOCK_OPTION_QUOTE_DETAIL_LIST = "1-35-1";

	/** 现金宝 */
	public final static String STOCK_XJB_EARNING_RATE = "1-21-17-1";
	/**
	 * Second child of the 1-21-17 branch. The Javadoc above the previous field attaches to that
	 * field only, so this and the following entries up to STOCK_XJB carry no doc text.
	 */
	public final static String STOCK_XJB_POSITION_BENEFITS = "1-21-17-2";
	/**
	 * Third child of 1-21-17, numbered in step with its declaration order, as are the rest of this
	 * run.
	 */
	public final static String STOCK_XJB_HISTORY_EARNING = "1-21-17-3";
	/**
	 * Fourth child of 1-21-17.
	 */
	public final static String STOCK_XJB_ARREENMENT_STATUS = "1-21-17-4";
	/**
	 * Fifth child of 1-21-17.
	 */
	public final static String STOCK_XJB_RESERVE_WITHDRAW = "1-21-17-5";
	/**
	 * Sixth child of 1-21-17.
	 */
	public final static String STOCK_XJB_RESERVE_POSITON = "1-21-17-6";
	/**
	 * Seventh child of 1-21-17.
	 */
	public final static String STOCK_XJB_REGISTER = "1-21-17-7";
	/**
	 * Eighth child of 1-21-17.
	 */
	public final static String STOCK_XJB_QUERY = "1-21-17-8";
	/**
	 * Ninth and highest-numbered child of 1-21-17 declared here.
	 */
	public final static String STOCK_XJB_REDEEM = "1-21-17-9";
	/**
	 * Parent of 1-21-17-1 through 1-21-17-9, declared after all of them; constant String fields
	 * with literal values do not depend on declaration order, so each child's value is fixed
	 * however this line is placed.
	 */
	public final static String STOCK_XJB = "1-21-17";

	/** 日内交易 */
	public final static String STOCK_DAILYTRADER_MAIN = "1-24";
	/** 日内交易登录 */
	public final static String STOCK_DAILYTRADER_LOGIN = "1-91-1";

	/** 盘后撤单 */
	public final static String STOCK_FUND_PANHOU_WITHDRAW = "1-21-4-41";

	/** OTC 场外基金 */
	public final static String STOCK_OTC = "1-21-21";
	/** 证券基金 */
	public final static String STOCK_OTC_SECURITIES = "1-21-21-1";
	/** 证券基金开户 */
	public final static String STOCK_OTC_SECURITIES_OPEN = "1-21-21-1-1";
	/** 证券基金信息 */
	public final static String STOCK_OTC_SECURITIES_INFO = "1-21-21-1-2";
	/** 证券基金认购 */
	public final static String STOCK_OTC_SECURITIES_SUBSCRIPTION = "1-21-21-1-3";
	/** 证券基金申购 */
	public final static String STOCK_OTC_SECURITIES_PURCHASE = "1-21-21-1-4";
	/** 证券基金赎回 */
	public final static String STOCK_OTC_SECURITIES_REDEEM = "1-21-21-1-5";
	/** 证券基金资金管理 */
	public final static String STOCK_OTC_SECURITIES_MONEY = "1-21-21-1-6";
	/** 证券基金当日普通委 */
	public final static String STOCK_OTC_SECURITIES_PR_ENTRUST = "1-21-21-1-7";
	/** 证券基金普通撤单 */
	public final static String STOCK_OTC_SECURITIES_PR_WITHDRAW = "1-21-21-1-8";
	/** 证券基金当日普通历史委托 */
	public final static String STOCK_OTC_SECURITIES_PR_ENTRUST_HISTROY = "1-21-21-1-9";
	/** 证券基金当日交易委托 */
	public final static String STOCK_OTC_SECURITIES_TRADE_ENTRUST = "1-21-21-1-10";
	/** 证券基金历史交易委托 */
	public final static String STOCK_OTC_SECURITIES_TRADE_ENTRUST_HISTROY = "1-21-21-1-11";
	/** 证券基金交易成交 */
	public final static String STOCK_OTC_SECURITIES_TRADE_DEAL = "1-21-21-1-12";
	/** 证券基金历史交易成交 */
	public final static String STOCK_OTC_SECURITIES_TRADE_DEAL_HISTROY = "1-21-21-1-13";
	/** 证券基历史交割单查询 */
	public final static String STOCK_OTC_SECURITIES_DELIVERY_HISTROY = "1-21-21-1-14";
	/** 意向买入 */
	public final static String STOCK_OTC_SECURITIES_INTENTION_BUY = "1-21-21-1-15";
	/** 意向卖出 */
	public final static String STOCK_OTC_SECURITIES_INTENTION_SALE = "1-21-21-1-16";
	/** 定价买入 */
	public final static String STOCK_OTC_SECURITIES_DEFINITE_BUY = "1-21-21-1-17";
	/** 定价卖出 */
	public final static String STOCK_OTC_SECURITIES_DEFINITE_SALE = "1-21-21-1-18";
	/** 限定买入 */
	public final static String STOCK_OTC_SECURITIES_PRICE_BUY = "1-21-21-1-19";
	/** 限定卖出 */
	public final static String STOCK_OTC_SECURITIES_PRICE_SALE = "1-21-21-1-20";
	/** 撤单 */
	public final static String STOCK_OTC_SECURITIES_WITHDRAW = "1-21-21-1-21";
	/** 报价 */
	public final static String STOCK_OTC_SECURITIES_QUOTE = "1-21-21-1-22";
	/** 认购基金 */
	public final static String STOCK_OTC_SECURITIES_SUBSCRIBE_SUBSCRIPTION = "1-21-21-1-23";
	/** 申购基金 */
	public final static String STOCK_OTC_SECURITIES_SUBSCRIBE_PURCHASE = "1-21-21-1-24";
	/** 赎回基金 */
	public final static String STOCK_OTC_SECURITIES_SUBSCRIBE_REDEEM = "1-21-21-1-25";
	/** 基金撤单 */
	public final static String STOCK_OTC_SECURITIES_SUBSCRIBE_WITHDRAW = "1-21-21-1-26";
	/** 担保基金 */
	public final static String STOCK_OTC_AFFIANCE = "1-21-21-2";
	/** 担保基金-开户 */
	public final static String STOCK_OTC_AFFIANCE_OPEN = "1-21-21-2-1";
	/** 担保基金-开户，信息查询 */
	public final static String STOCK_OTC_AFFIANCE_INFO = "1-21-21-2-2";
	/** 担保基金-认购 */
	public final static String STOCK_OTC_AFFIANCE_SUBSCRIPTION = "1-21-21-2-3";
	/** 担保基金-份额 */
	public final static String STOCK_OTC_AFFIANCE_SHARE = "1-21-21-2-4";
	/** 担保基金-普通委托 */
	public final static String STOCK_OTC_AFFIANCE_ENTRUST = "1-21-21-2-5";
	/** 担保基金-普通撤单 */
	public final static String STOCK_OTC_AFFIANCE_WITHDRAW = "1-21-21-2-6";
	/** 担保基金-历史委托 */
	public final static String STOCK_OTC_AFFIANCE_ENTRUST_HISTROY = "1-21-21-2-7";
	/** 担保基金-分红方式*交收信息查询 */
	public final static String STOCK_OTC_AFFIANCE_DELIVERY = "1-21-21-2-8";
	/** 银行储蓄 */
	public final static String STOCK_OTC_BANK = "1-21-21-3";
	/** 银行储蓄-开户 */
	public final static String STOCK_OTC_BANK_OPEN = "1-21-21-3-1";
	/** 银行储蓄-开户，信息查询 */
	public final static String STOCK_OTC_BANK_INFO = "1-21-21-3-2";
	/** 银行储蓄-认购 */
	public final static String STOCK_OTC_BANK_SUBSCRIPTION = "1-21-21-3-3";
	/** 银行储蓄-申购 */
	public final static String STOCK_OTC_BANK_PURCHASE = "1-21-21-3-4";
	/** 银行储蓄-节假赎回 */
	public final static String STOCK_OTC_BANK_EARMARK_REDEEM = "1-21-21-3-6";
	/** 银行储蓄-普通赎回 */
	public final static String STOCK_OTC_BANK_REDEEM = "1-21-21-3-5";
	/** 银行储蓄额-份额 */
	public final static String STOCK_OTC_BANK_SHARE = "1-21-21-3-7";
	/** 银行储蓄-当日普通委托 */
	public final static String STOCK_OTC_BANK_PR_ENTRUST = "1-21-21-3-8";
	/** 银行储蓄-普通撤单 */
	public final static String STOCK_OTC_BANK_PR_WITHDRAW = "1-21-21-3-9";
	/** 银行储蓄-当日历史委托 */
	public final static String STOCK_OTC_BANK_PR_ENTRUST_HISTROY = "1-21-21-3-10";
	/** 银行-当日交易委托 */
	public final static String STOCK_OTC_BANK_TRADE_ENTRUST = "1-21-21-3-11";
	/** 银行-当日历史交易委托 */
	public final static String STOCK_OTC_BANK_TRADE_ENTRUST_HISTROY = "1-21-21-3-12";
	/** 银行-历史交易成交 */
	public final static String STOCK_OTC_BANK_TRADE_DEAL_HISTROY = "1-21-21-3-13";
	/** 银行-历史交割 */
	public final static String STOCK_OTC_BANK_DELIVERY_HISTROY = "1-21-21-3-14";
	/** 理财服务 */
	public final static String STOCK_OTC_SERVICE = "1-21-21-4";
	/** 理财服务-委托 */
	public final static String STOCK_OTC_SERVICE_ENTRUST = "1-21-21-4-1";
	/** 理财服务-撤销 */
	public final static String STOCK_OTC_SERVICE_CANCEL = "1-21-21-4-3";

	/** 理财服务-解约 */
	public final static String STOCK_OTC_SERVICE_UNSUBSCRIBE = "1-21-21-4-2";
	/** 理财服务-持有查询 */
	public final static String STOCK_OTC_SERVICE_HOLDQUERY = "1-21-21-4-4";
	/** 买入流水查询 */
	public final static String STOCK_OTC_SERVICE_BUYFLOWQUERY = "1-21-21-4-5";
	/** 历史买入流水查询 */
	public final static String STOCK_OTC_SERVICE_HISTORY_BUYFLOWQUERY = "1-21-21-4-6";

	/** ETF基金 净值查询 */
	public final static String STOCK_ETF_QUERY = "1-21-4-22";
	/** 净值查询详情 */
	public final static String STOCK_ETF_QUERY_DETAIL = "1-21-4-22-1";

	/** ETF赎回 */
	public final static String STOCK_ETF_REDEEM = "1-21-4-20";
	/** ETF撤单 */
	public final static String STOCK_ETF_WITHDRAW = "1-21-4-21";

	/** 撤单详情 */
	public final static String STOCK_ETF_WITHDRAW_DETAIL = "1-21-4-21-1";

	/** ETF */
	public final static String STOCK_ETF = "1-21-4-19";
	/** ETF申购 */
	public final static String STOCK_ETF_SUBSCRIBE = "1-21-4-19";
	/** ETF历史查询 */
	public final static String STOCK_ETF_HIS_Q = "1-21-4-23";
	/** ETF历史查询详情 */
	public final static String STOCK_ETF_HIS_QD = "1-21-4-23-1";
	/** 基金分拆 */
	public final static String STOCK_FUND_SPLIT = "1-21-4-24";
	/** 基金合并 */
	public final static String STOCK_FUND_COMBINED = "1-21-4-25";
	/** 沪港通买入 */
	public final static String STOCK_HK_SH_TRADE_BUY = "1-21-39-1";
	/** 沪港通卖出 */
	public final static String STOCK_HK_SH_TRADE_SELL = "1-21-39-2";
	/** 股票交易沪港通主界面 */
	public final static String STOCK_HK_SH_TRADE = "1-21-39";
	/** 沪港通撤单 */
	public final static String STOCK_HK_SH_TRADE_WITHDRAW = "1-21-39-3";
	/** 沪港通投票申报 */
	public final static String STOCK_HK_SH_TRADE_VOTE_DECLARATION = "1-21-39-4";
	/** 沪港通公司行为申报 */
	public final static String STOCK_HK_SH_TRADE_COMAPNY_ACTION_DECLARATION = "1-21-39-5";
	/** 沪港通资金查询 */
	public final static String STOCK_HK_SH_TRADE_FUNDS_QUERY = "1-21-39-8";
	/** 沪港通额度查询 */
	public final static String STOCK_HK_SH_TRADE_AMOUNT_QUERY = "1-21-39-14";
	/** 沪港通汇率查询 */
	public final static String STOCK_HK_SH_TRADE_EXCHANGE_RATE_QUERY = "1-21-39-15";
	/** 沪港通零股卖出 */
	public final static String STOCK_HK_SH_TRADE_FRACTION_SELL = "1-21-39-21";
	/** 沪港通零股买入 */
	public final static String STOCK_HK_SH_TRADE_FRACTION_BUY = "1-21-39-22";
	/** 股票行情沪港通行情 */
	public final static String STOCK_HK_SH_QUOTE = "1-36";
	/** AH股 */
	public final static String STOCK_HK_AH = "1-14-1";
	/** 行情单列 */
	public final static String STOCK_QUOTE_LIST = "1-21-31_1";
	/** 融资融券入口 */
	public final static String STOCK_MARGIN = "1-21-9";

	/** 信用交易登入 */
	public final static String STOCK_MARGIN_PASSWORD_TRADE = "1-21-9-6-1";
	/** 资金密码登入 */
	public final static String STOCK_MARGIN_PASSWORD_FUND = "1-21-9-6-2";
	/** 通信密码 */
	public final static String STOCK_MARGIN_PASSWORD_COMMUN = "1-21-9-6-3";
	/** 融资业务 */
	public final static String STOCK_MARGIN_FINANCING = "1-21-9-2";
	/** 融资买入 */
	public final static String STOCK_MARGIN_FINANCING_BUY = "1-21-9-2-1";
	/** 卖券还款 */
	public final static String STOCK_MARGIN_FINANCING_SELL_PAYBACK = "1-21-9-2-2";
	/** 直接还款 */
	public final static String STOCK_MARGIN_FINANCING_MONEY_PAYBACK = "1-21-9-2-3";
	/** 可融标的 */
	public final static String STOCK_MARGIN_FINANCING_AVIL_TARGET = "1-21-9-2-4";
	/** 融资负债明细查询 */
	public final static String STOCK_MARGIN_FINANCING_DEBT_DETAIL_QUERY = "1-21-9-2-5";
	/** 融资负债总金额查询 */
	public final static String STOCK_MARGIN_FINANCING_DEBT_ALL_QUERY = "1-21-9-2-6";
	/** 融资负债总股份查询 */
	public final static String STOCK_MARGIN_FINANCING_DEBT_ALL_STOCKS_QUERY = "1-21-9-2-7";
	/** 融券业务 */
	public final static String STOCK_MARGIN_SECURITIES_LOAN = "1-21-9-3";
	/** 融券卖出 */
	public final static String STOCK_MARGIN_SECURITIES_LOAN_SELL = "1-21-9-3-1";
	/** 买券还券 */
	public final static String STOCK_MARGIN_SECURITIES_LOAN_BUY_BOND_PAYBACK = "1-21-9-3-2";
	/** 直接还券 */
	public final static String STOCK_MARGIN_SECURITIES_LOAN_NOW_BOND_PAYBACK = "1-21-9-3-3";

	/** 融券资金账户可融标的 */
	public final static String STOCK_MARGIN_SECURITIES_LOAN_AVIL_TARGET = "1-21-9-3-4";

	/** 融券负债明细查询 */
	public final static String STOCK_MARGIN_SECURITIES_LOAN_DEBT_DETAIL_QUERY = "1-21-9-3-5";

	/** 融券负债总金额查询 */
	public final static String STOCK_MARGIN_SECURITIES_LOAN_DEBT_ALL_QUERY = "1-21-9-3-6";

	/** 融券负债总股份查询 */
	public final static String STOCK_MARGIN_SECURITIES_LOAN_DEBT_ALL_STOCKS_QUERY = "1-21-9-3-7";
	/** 客户可融券标的 */
	public final static String STOCK_MARGIN_SECURITIES_LOAN_CLIENT_AVIL_TARGET = "1-21-9-3-8";
	/** 提取担保资产 */
	public final static String STOCK_MARGIN_COLLATERAL_TRANSACTIONS = "1-21-9-4";
	/** 提取担保资产提交 */
	public final static String STOCK_MARGIN_COLLATERAL_TRANSACTIONS_SUBMIT = "1-21-9-4-1";
	/** 提取担保资产目标担保证券查询 */
	public final static String STOCK_MARGIN_COLLATERAL_TRANSACTIONS_TARGET_QUERY = "1-21-9-4-4";
	/** 提取担保资产回退 */
	public final static String STOCK_MARGIN_COLLATERAL_TRANSACTIONS_BACK = "1-21-9-4-2";
	/** 提取担保资产撤单 */
	public final static String STOCK_MARGIN_COLLATERAL_TRANSACTIONS_WITHDRAW = "1-21-9-4-3";
	/** 非交易转入担保资产查询 */
	public final static String STOCK_MARGIN_COLLATERAL_TRANSACTIONS_NONE_TRADE_TRANSFER_QUERY = "1-21-9-4-5";
	/** 提取担保资产登入 */
	public final static String STOCK_MARGIN_COLLATERAL_TRANSACTIONS_LOGIN = "1-21-9-4-6";
	/** 其他查询 */
	public final static String STOCK_MARGIN_OTHER = "1-21-9-5";
	/** 客户信用资金变动流水查询 */
	public final static String STOCK_MARGIN_OTHER_CREDIT_DEBT_FLOW = "1-21-9-5-1";
	/** 客户信用合约综合信息查询 */
	public final static String STOCK_MARGIN_OTHER_CREDIT_CONTRACT_INFO = "1-21-9-5-2";
	/** 提前还款合同查询 */
	public final static String STOCK_MARGIN_OTHER_CREDIT_AGREEMENT_INFO = "1-21-9-5-3";
	/** 业务已了结合同查询 */
	public final static String STOCK_MARGIN_OTHER_ALLREADY_FINISH_AGREEMENT_QUERY = "1-21-9-5-4";
	/** 未了结合同明细查询 */
	public final static String STOCK_MARGIN_OTHER_UNFINISH_AGREEMENT_QUERY = "1-21-9-5-5";
	/** 客户负债总信息查询 */
	public final static String STOCK_MARGIN_OTHER_DEBT_ALL_INFO = "1-21-9-5-6";
	/** 账户担保资产现金抵补信息查询 */
	public final static String STOCK_MARGIN_OTHER_ACCOUNT_CASH_DEPOSIT_INFO = "1-21-9-5-7";
	/** 客户负债限额查询 */
	public final static String STOCK_MARGIN_OTHER_DEBT_UPPER_LIMIT_QUERY = "1-21-9-5-8";
	/** 客户负债总资产查询 */
	public final static String STOCK_MARGIN_OTHER_DEBT_ASSETS_QUERY = "1-21-9-5-9";
	/** 帐户现金待还查询 */
	public final static String STOCK_MARGIN_OTHER_CASH_WILL_PACKBACK_QUERY = "1-21-9-5-10";
	/** 利息计算基础信息查询 */
	public final static String STOCK_MARGIN_OTHER_INTEREST_INFO_QUERY = "1-21-9-5-11";
	/** 信用证券资金账户股东账户查询 */
	public final static String STOCK_MARGIN_OTHER_CREDIT_STOCKHOLDER_QUERY = "1-21-9-5-12";
	/** 信用证券资金账户担保证券查询 */
	public final static String STOCK_MARGIN_OTHER_CrEADIT_STOCK_QUERY = "1-21-9-5-13";
	/** 信用交易合同 */
	public final static String STOCK_MARGIN_OTHER_TODAY_CONTRACT = "1-21-9-5-14";
	/** 资金账户融资利率及信息查询 */
	public final static String STOCK_MARGIN_OTHER_RATE_MESSAGE = "1-21-9-5-15";
	/** 信用交易资金流向查询 */
	public final static String STOCK_MARGIN_OTHER_MONEY_FLOW = "1-21-9-5-16";
	/** 客户负债综合信息查询 */
	public final static String STOCK_MARGIN_OTHER_DEBT_COMPREHEN_QUERY = "1-21-9-5-17";

	/** 普通交易 */
	public final static String STOCK_MARGIN_COMMON_TRADE = "1-21-9-1";
	/** 普通交易 限价买入 */
	public final static String STOCK_MARGIN_COMMON_TRADE_BUY = "1-21-9-1-1";
	/** 普通交易 限价卖出 */
	public final static String STOCK_MARGIN_COMMON_TRADE_SELL = "1-21-9-1-2";
	/** 普通交易 市价买入 */
	public final static String STOCK_MARGIN_COMMON_TRADE_MARKET_BUY = "1-21-9-1-3";
	/** 普通交易 市价卖出 */
	public final static String STOCK_MARGIN_COMMON_TRADE_MARKET_SELL = "1-21-9-1-4";
	/** 普通交易 撤单 */
	public final static String STOCK_MARGIN_COMMON_TRADE_WITHDRAW = "1-21-9-1-5";
	/** 普通交易 查询可用资金 */
	public final static String STOCK_MARGIN_COMMON_TRADE_FUNDS_QUERY = "1-21-9-1-6";
	/** 普通交易 查询持股持仓 */
	public final static String STOCK_MARGIN_COMMON_TRADE_STOCK_HODING = "1-21-9-1-7";
	/** 普通交易 当日委托 */
	public final static String STOCK_MARGIN_COMMON_TRADE_TODAY_ENTRUST = "1-21-9-1-8";
	/** 普通交易 当日委托 既成交又撤销 */
	public final static String STOCK_MARGIN_COMMON_TRADE_TODAY_DEAL_COL = "1-21-9-1-14";
	/** 普通交易 当日成交 */
	public final static String STOCK_MARGIN_COMMON_TRADE_TODAY_DEAL = "1-21-9-1-9";
	/** 普通交易 历史委托 */
	public final static String STOCK_MARGIN_COMMON_TRADE_HISTORY_ENTRUST = "1-21-9-1-10";
	/** 普通交易 历史委托 既成交又撤销*/
	public final static String STOCK_MARGIN_COMMON_TRADE_HISTORY_DEAL_COL = "1-21-9-1-13";
	/** 普通交易 历史成交 */
	public final static String STOCK_MARGIN_COMMON_TRADE_HISTORY_DEAL = "1-21-9-1-11";
	/** 普通交易 账单 */
	public final static String STOCK_MARGIN_COMMON_TRADE_BILL = "1-21-9-1-12";

	/** 新股业务 配号 */
	public final static String STOCK_MARGIN_NEWSTOCKS_PEIHAO = "1-21-9-1-17";

	/** 新股业务 新股申购 */
	public final static String STOCK_MARGIN_NEWSTOCKS_RATION = "1-21-9-1-15";
	/** 新股业务 新股申购查询 */
	public final static String STOCK_MARGIN_NEWSTOCKS_RATION_QUERY = "1-21-9-1-16";
	/** 新股业务 新股日历（柜台） */
	public final static String STOCK_MARGIN_NEWSTOCKS_GUITAI = "1-21-9-1-19";
	/** 新股业务 发行预缴款查询 */
	public final static String STOCK_MARGIN_NEWSTOCKS_PAY_QUERY = "1-21-9-1-20";
	/** 新股业务 中签 */
	public final static String STOCK_MARGIN_NEWSTOCKS_ZQ = "1-21-9-1-18";
	/** 新股业务 今日新股申购 */
	public final static String STOCK_MARGIN_NEWSTOCKS_TODAY_PURCHASE = "1-21-9-1-21";

	/**当期可申购新股*/
	public final static String  STOCK_NEW_TRADE_CURRENT_QUERY = "1-21-33-8";
	/**可申购新股数量*/
	public final static String   STOCK_NEW_TRADE_BIAO_QUERY = "1-21-33-10";
	/**历史新股申购*/
	public final static String  STOCK_NEW_TRADE_HISTORY_QUERY = "1-21-33-9";
	/**历史股权认购*/
	public final static String  STOCK_NEW_TRADE_RONGZI_QUERY = "1-21-33-11";
	/**担保品买入委托*/
	public final static String  STOCK_NEW_TRADE_ZHIYA = "1-21-33-1";
	/**担保品卖出委托*/
	public final static String  STOCK_NEW_TRADE_DAN = "1-21-33-2";
	/** 担保品还出委托*/
	public final static String  STOCK_NEW_TRADE_BACK = "1-21-33-3";
	/**融资买入委托*/
	public final static String  STOCK_NEW_TRADE_NEWBUY = "1-21-33-5";
	/**撤单*/
	public final static String  STOCK_NEW_TRADE_CHEDAN = "1-21-33-4";
	/**新股新债申购委托*/
	public final static String  STOCK_NEW_TRADE_NEW_QUERY = "1-21-33-6";
	/**担保品转入兑出*/
	public final static String  STOCK_NEW_TRADE_ZHIYA_QUERY = "1-21-33-7";

	/**担保品买入委托*/
	public final static String  STOCK_QUICK_TRADE_INIT = "1-21-34-1";
	/**融券卖出委托*/
	public final static String  STOCK_QUICK_TRADE_BUCHONG = "1-21-34-2";
	/**券商或包压委托*/
	public final static String  STOCK_QUICK_TRADE_BACK = "1-21-34-3";
	/**其他减压委托*/
	public final static String  STOCK_QUICK_TRADE_CHEDAN = "1-21-34-4";
	/**合约展期申请*/
	public final static String  STOCK_QUICK_TRADE_NEWBUY = "1-21-34-5";
	/**融资买入委托*/
	public final static String  STOCK_QUICK_TRADE_NEW_QUERY = "1-21-34-6";
	/**实时查询*/
	public final static String  STOCK_QUICK_TRADE_ZHIYA_QUERY = "1-21-34-7";

	/**可申购新股数量*/
	public final static String   STOCK_QUICK_TRADE_NOEND_QUERY = "1-21-34-8";
	/**新股新债申购查询*/
	public final static String  STOCK_QUICK_TRADE_END_QUERY = "1-21-34-9";
	/**历史新股申购*/
	public final static String  STOCK_QUICK_TRADE_BIAO_QUERY = "1-21-34-10";
	/**历史股权认购*/
	public final static String  STOCK_QUICK_TRADE_RONGZI_QUERY = "1-21-34-11";

	/**資金集合*/
	public final static String  STOCK_NEW_TRADE_AGGREMENT_VIEW = "1-21-33-0-1";
	/**資金問題*/
	public final static String  STOCK_NEW_TRADE_AGGREMENT_QUESTION = "1-21-33-0-0";

	/**資金集合*/
	public final static String  STOCK_QUICK_TRADE_AGGREMENT = "1-21-34-0";

	/** 新股首页 */
	public final static String STOCK_NEW_TRADE = "1-21-33";
	/**
	 * Child 0 of STOCK_NEW_TRADE (1-21-33). The agreement view and question entries above,
	 * 1-21-33-0-1 and 1-21-33-0-0, sit one level deeper under this value, so it is both a leaf
	 * name and a parent path.
	 */
	public final static String STOCK_NEW_TRADE_AGGREMENT = "1-21-33-0";

	/** 快速交易 */
	public final static String STOCK_QUICK_TRADE = "1-21-34";

	/* 融资融券业务 标识 */
	public final static String MARGIN = "margin";
	/* 普通业务 标识 */
	public final static String GENERAL = "general";
	/* 期权业务 标识 */
	public final static String OPTION = "option";
	/* 交易 标识 */
	public final static String TRADE = "trade";

	/**
	 * 基金首页
	 */
	public static final String STOCK_FUND = "1-21-5";

	/** ETF单市场交易 */
	public final static String STOCK_FUND_ETF_SINGLE_MARKET = "1-21-13-1";

	/** ETF单市场交易认申购 */
	public final static String STOCK_FUND_ETF_SUBSCRIBE = "1-21-13-1-3";
	/** ETF单市场交易赎回 */
	public final static String STOCK_FUND_ETF_REDEEM = "1-21-13-1-4";
	/** ETF单市场交易认购替代证券 */
	public final static String STOCK_FUND_ETF_RG = "1-21-13-1-2";
	/** ETF单市场交易现金差额 */
	public final static String STOCK_FUND_ETF_SSCC = "1-21-13-1-5";
	/** ETF单市场交易产品信息查询 */
	public final static String STOCK_FUND_ETF_CODE_STATE = "1-21-13-1-1";

	/** 金乐融入口 */
	public final static String STOCK_JIN_LE_RONG = "1-21-40-1";

	/** 三方存管 */
	public final static String STOCK_MULTIBANK_MAIN = "1-21-7";
	/**
	 * First child of STOCK_MULTIBANK_MAIN (1-21-7); it also has a detail child on the next line.
	 */
	public final static String STOCK_MULTIBANK_ACCOUNT = "1-21-7-1";
	/**
	 * Detail child of STOCK_MULTIBANK_ACCOUNT: 1-21-7-1 plus -1.
	 */
	public final static String STOCK_MULTIBANK_ACCOUNT_DETAIL = "1-21-7-1-1";
	/**
	 * Second child of 1-21-7; the IN and OUT pair take consecutive numbers 2 and 3.
	 */
	public final static String STOCK_MULTIBANK_IN = "1-21-7-2";
	/**
	 * Third child of 1-21-7, the partner of STOCK_MULTIBANK_IN.
	 */
	public final static String STOCK_MULTIBANK_OUT = "1-21-7-3";
	/**
	 * Fourth child of 1-21-7.
	 */
	public final static String STOCK_MULTIBANK_ZPHZ = "1-21-7-4";
	/**
	 * Fifth child of 1-21-7.
	 */
	public final static String STOCK_MULTIBANK_YJHJ = "1-21-7-5";
	/**
	 * Sixth child of 1-21-7, with a detail entry on the next line.
	 */
	public final static String STOCK_MULTIBANK_TODAY = "1-21-7-6";
	/**
	 * Detail child of STOCK_MULTIBANK_TODAY: 1-21-7-6 plus -1.
	 */
	public final static String STOCK_MULTIBANK_TODAY_DETAIL = "1-21-7-6-1";
	/**
	 * Seventh child of 1-21-7, with its own detail entry below.
	 */
	public final static String STOCK_MULTIBANK_TRANSFER = "1-21-7-7";
	/**
	 * Detail child of STOCK_MULTIBANK_TRANSFER: 1-21-7-7 plus -1.
	 */
	public final static String STOCK_MULTIBANK_TRANSFER_DETAIL = "1-21-7-7-1";
	/**
	 * Eighth and last child of 1-21-7. The STOCK_BANK entries further down form a separate branch
	 * under 1-21-6 and share no values with this one.
	 */
	public final static String STOCK_MULTIBANK_BALANCE = "1-21-7-8";

	/** 三板 */
	public final static String STOCK_THREE_MAIN = "1-21-8";
	/**
	 * First child of STOCK_THREE_MAIN (1-21-8). The buy and sell entries come in pairs, buy on the
	 * odd number and sell on the next even one, for children 1 through 6.
	 */
	public final static String STOCK_THREE_YBUY = "1-21-8-1";
	/**
	 * Second child of 1-21-8, the sell half of the first pair.
	 */
	public final static String STOCK_THREE_YSALE = "1-21-8-2";
	/**
	 * Third child of 1-21-8, opening the second buy/sell pair.
	 */
	public final static String STOCK_THREE_DBUY = "1-21-8-3";
	/**
	 * Fourth child of 1-21-8.
	 */
	public final static String STOCK_THREE_DSALE = "1-21-8-4";
	/**
	 * Fifth child of 1-21-8, opening the third buy/sell pair.
	 */
	public final static String STOCK_THREE_SBUY = "1-21-8-5";
	/**
	 * Sixth child of 1-21-8, closing the third pair.
	 */
	public final static String STOCK_THREE_SSALE = "1-21-8-6";
	/**
	 * Seventh child of 1-21-8; children 7, 8 and 9 each have a -1 detail entry directly after
	 * them.
	 */
	public final static String STOCK_THREE_ENTRUST = "1-21-8-7";
	/**
	 * Detail child of STOCK_THREE_ENTRUST: 1-21-8-7 plus -1.
	 */
	public final static String STOCK_THREE_ENTRUST_DETAIL = "1-21-8-7-1";
	/**
	 * Eighth child of 1-21-8.
	 */
	public final static String STOCK_THREE_QUOTE = "1-21-8-8";
	/**
	 * Detail child of STOCK_THREE_QUOTE: 1-21-8-8 plus -1.
	 */
	public final static String STOCK_THREE_QUOTE_DETAIL = "1-21-8-8-1";
	/**
	 * Ninth child of 1-21-8.
	 */
	public final static String STOCK_THREE_WITHDRAW = "1-21-8-9";
	/**
	 * Detail child of STOCK_THREE_WITHDRAW: 1-21-8-9 plus -1. The STOCK_SHARE branch under 1-21-30
	 * reuses child numbers 3 through 9 with the same names, but its values differ in the third
	 * segment.
	 */
	public final static String STOCK_THREE_WITHDRAW_DETAIL = "1-21-8-9-1";

	/** 多账户 */
	public final static String STOCK_MULTIACCOUNT = "1-21-10";

	/** 场内基金签约 */
	public final static String STOCK_FUND_ETC_CONTRAT = "1-21-15";
	/**
	 * First child of STOCK_FUND_ETC_CONTRAT (1-21-15); this branch runs from 1 to 8 in declaration
	 * order.
	 */
	public final static String STOCK_FUND_ETC_CONTRAT_SIGN = "1-21-15-1";
	/**
	 * Second child of 1-21-15.
	 */
	public final static String STOCK_FUND_ETC_CONTRAT_SUPPLEMENT_SIGN = "1-21-15-2";
	/**
	 * Third child of 1-21-15.
	 */
	public final static String STOCK_FUND_ETC_CONTRAT_TODAY = "1-21-15-3";
	/**
	 * Fourth child of 1-21-15.
	 */
	public final static String STOCK_FUND_ETC_CONTRAT_HISTROY = "1-21-15-4";
	/**
	 * Fifth child of 1-21-15.
	 */
	public final static String STOCK_FUND_ETC_CONTRAT_RESERVE_CASH = "1-21-15-5";
	/**
	 * Sixth child of 1-21-15.
	 */
	public final static String STOCK_FUND_ETC_CONTRAT_UNSIGN = "1-21-15-6";
	/**
	 * Seventh child of 1-21-15.
	 */
	public final static String STOCK_FUND_ETC_ACCOUNT_OPEN = "1-21-15-7";
	/**
	 * Eighth and last child of 1-21-15.
	 */
	public final static String STOCK_FUND_ETC_AGREEMENT_SIGN = "1-21-15-8";

	/** 通讯密码 */
	public final static String STOCK_COMMUN_PASSWORD = "1-21-16";

	/** 统一认证 */
	public final static String UNIFIED_AUTHENTICATION = "1-21-20";
	/**
	 * First child of UNIFIED_AUTHENTICATION (1-21-20). These three names have no STOCK_ prefix,
	 * but their values still nest under the 1-21 trade path.
	 */
	public final static String LAST_ECHO_INFO = "1-21-20-1";
	/**
	 * Second child of 1-21-20.
	 */
	public final static String RESERVED_INFO_EDIT = "1-21-20-2";
	/**
	 * Third and last child of 1-21-20.
	 */
	public final static String DYNAMIC_PWD_SYN = "1-21-20-3";

	/** 转融通 */
	public final static String STOCK_REFINANCE = "1-21-22";
	/**
	 * First of three sub-branches under STOCK_REFINANCE (1-21-22); it parents the eleven
	 * five-segment entries that follow.
	 */
	public final static String STOCK_REFINANCE_LOAN = "1-21-22-1";
	/**
	 * Child 1 of 1-21-22-1.
	 */
	public final static String STOCK_REFINANCE_LOAN_TRADE = "1-21-22-1-1";
	/**
	 * Child 2 of 1-21-22-1.
	 */
	public final static String STOCK_REFINANCE_LOAN_AHEAD_RETURN = "1-21-22-1-2";
	/**
	 * Child 3 of 1-21-22-1.
	 */
	public final static String STOCK_REFINANCE_LOAN_AGREE_REFER = "1-21-22-1-3";
	/**
	 * Child 4 of 1-21-22-1.
	 */
	public final static String STOCK_REFINANCE_LOAN_WITHDRAW = "1-21-22-1-4";
	/**
	 * Child 5 of 1-21-22-1.
	 */
	public final static String STOCK_REFINANCE_LOAN_CONTRACT = "1-21-22-1-5";
	/**
	 * Child 6 of 1-21-22-1.
	 */
	public final static String STOCK_REFINANCE_LOAN_TODAY_ENTRUST = "1-21-22-1-6";
	/**
	 * Child 7 of 1-21-22-1.
	 */
	public final static String STOCK_REFINANCE_LOAN_TODAY_DEAL = "1-21-22-1-7";
	/**
	 * Child 8 of 1-21-22-1.
	 */
	public final static String STOCK_REFINANCE_LOAN_HIS_CONTRACT = "1-21-22-1-8";
	/**
	 * Child 9 of 1-21-22-1.
	 */
	public final static String STOCK_REFINANCE_LOAN_HIS_ENTRUST = "1-21-22-1-9";
	/**
	 * Child 10 of 1-21-22-1. As elsewhere, a startsWith test on "1-21-22-1-1" would also match
	 * this value and 1-21-22-1-11.
	 */
	public final static String STOCK_REFINANCE_LOAN_HIS_DEAL = "1-21-22-1-10";
	/**
	 * Child 11 and last of 1-21-22-1.
	 */
	public final static String STOCK_REFINANCE_LOAN_USER_MESSAGE = "1-21-22-1-11";
	/**
	 * Second sub-branch of 1-21-22, parent of the ten entries that follow.
	 */
	public final static String STOCK_REFINANCE_CONVENTION = "1-21-22-2";
	/**
	 * Child 1 of 1-21-22-2.
	 */
	public final static String STOCK_REFINANCE_CONVENTION_RZ = "1-21-22-2-1";
	/**
	 * Child 2 of 1-21-22-2.
	 */
	public final static String STOCK_REFINANCE_CONVENTION_RQ = "1-21-22-2-2";
	/**
	 * Child 3 of 1-21-22-2.
	 */
	public final static String STOCK_REFINANCE_CONVENTION_ENTRUST = "1-21-22-2-3";
	/**
	 * Child 4 of 1-21-22-2.
	 */
	public final static String STOCK_REFINANCE_CONVENTION_WITHDRAW = "1-21-22-2-4";
	/**
	 * Child 5 of 1-21-22-2.
	 */
	public final static String STOCK_REFINANCE_CONVENTION_REFER = "1-21-22-2-5";
	/**
	 * Child 6 of 1-21-22-2.
	 */
	public final static String STOCK_REFINANCE_CONVENTION_RETURN = "1-21-22-2-6";
	/**
	 * Child 7 of 1-21-22-2.
	 */
	public final static String STOCK_REFINANCE_CONVENTION_EXCHANGE = "1-21-22-2-7";
	/**
	 * Child 8 of 1-21-22-2.
	 */
	public final static String STOCK_REFINANCE_CONVENTION_CONTRACT = "1-21-22-2-8";
	/**
	 * Child 9 of 1-21-22-2.
	 */
	public final static String STOCK_REFINANCE_CONVENTION_HIS_ENTRUST = "1-21-22-2-9";
	/**
	 * Child 10 and last of 1-21-22-2.
	 */
	public final static String STOCK_REFINANCE_CONVENTION_HIS_CONTRACT = "1-21-22-2-10";
	/**
	 * Third sub-branch of 1-21-22, with four children.
	 */
	public final static String STOCK_REFINANCE_SPECIAL = "1-21-22-3";
	/**
	 * Child 1 of 1-21-22-3.
	 */
	public final static String STOCK_REFINANCE_SPECIAL_BUY = "1-21-22-3-1";
	/**
	 * Child 2 of 1-21-22-3.
	 */
	public final static String STOCK_REFINANCE_SPECIAL_SELL = "1-21-22-3-2";
	/**
	 * Child 3 of 1-21-22-3.
	 */
	public final static String STOCK_REFINANCE_SPECIAL_MONEY_QUERY = "1-21-22-3-3";
	/**
	 * Child 4 and last of 1-21-22-3.
	 */
	public final static String STOCK_REFINANCE_SPECIAL_STOCK_QUERY = "1-21-22-3-4";

	/** 每日理财 */
	public final static String STOCK_MONEY_EVERYDAY = "1-21-23";
	/**
	 * First child of STOCK_MONEY_EVERYDAY (1-21-23), and the only one in this branch with a detail
	 * entry.
	 */
	public final static String STOCK_MONEY_EVERYDAY_BUY = "1-21-23-1";
	/**
	 * Detail child of STOCK_MONEY_EVERYDAY_BUY: 1-21-23-1 plus -1.
	 */
	public final static String STOCK_MONEY_EVERYDAY_BUY_DETAIL = "1-21-23-1-1";
	/**
	 * Second child of 1-21-23.
	 */
	public final static String STOCK_MONEY_EVERYDAY_WITHDRAW = "1-21-23-2";
	/**
	 * Third child of 1-21-23.
	 */
	public final static String STOCK_MONEY_EVERYDAY_ENTRUST_QUERY = "1-21-23-3";
	/**
	 * Fourth child of 1-21-23.
	 */
	public final static String STOCK_MONEY_EVERYDAY_EARLY_STOP = "1-21-23-4";
	/**
	 * Fifth child of 1-21-23.
	 */
	public final static String STOCK_MONEY_EVERYDAY_ORDER_STOP = "1-21-23-5";
	/**
	 * Sixth child of 1-21-23.
	 */
	public final static String STOCK_MONEY_EVERYDAY_ORDER_CANCEL = "1-21-23-6";
	/**
	 * Seventh child of 1-21-23.
	 */
	public final static String STOCK_MONEY_EVERYDAY_CASH_ORDER = "1-21-23-7";
	/**
	 * Eighth child of 1-21-23.
	 */
	public final static String STOCK_MONEY_EVERYDAY_CASH_CANCEL = "1-21-23-8";
	/**
	 * Ninth child of 1-21-23.
	 */
	public final static String STOCK_MONEY_EVERYDAY_UNFINISH_CONTRACT = "1-21-23-9";
	/**
	 * Tenth child of 1-21-23.
	 */
	public final static String STOCK_MONEY_EVERYDAY_HIS_ENTRUST_QUERY = "1-21-23-10";
	/**
	 * Eleventh child of 1-21-23.
	 */
	public final static String STOCK_MONEY_EVERYDAY_HIS_PRODUCT_QUERY = "1-21-23-11";
	/**
	 * Twelfth child of 1-21-23.
	 */
	public final static String STOCK_MONEY_EVERYDAY_AGREEMENT_SIGN = "1-21-23-12";
	/**
	 * Thirteenth and last child of 1-21-23.
	 */
	public final static String STOCK_MONEY_EVERYDAY_AUTOMATIC_SIGN = "1-21-23-13";

	/** 股转 */
	public final static String STOCK_SHARE_MAIN = "1-21-30";
	/**
	 * Child 3 of STOCK_SHARE_MAIN (1-21-30); numbering here starts at 3, matching the same-named
	 * entries of the 1-21-8 branch.
	 */
	public final static String STOCK_SHARE_DBUY = "1-21-30-3";
	/**
	 * Child 4 of 1-21-30.
	 */
	public final static String STOCK_SHARE_DSALE = "1-21-30-4";
	/**
	 * Child 5 of 1-21-30.
	 */
	public final static String STOCK_SHARE_SBUY = "1-21-30-5";
	/**
	 * Child 6 of 1-21-30.
	 */
	public final static String STOCK_SHARE_SSALE = "1-21-30-6";
	/**
	 * Child 7 of 1-21-30, followed by its -1 detail entry.
	 */
	public final static String STOCK_SHARE_ENTRUST = "1-21-30-7";
	/**
	 * Detail child of STOCK_SHARE_ENTRUST: 1-21-30-7 plus -1.
	 */
	public final static String STOCK_SHARE_ENTRUST_DETAIL = "1-21-30-7-1";
	/**
	 * Child 8 of 1-21-30.
	 */
	public final static String STOCK_SHARE_QUOTE = "1-21-30-8";
	/**
	 * Detail child of STOCK_SHARE_QUOTE: 1-21-30-8 plus -1.
	 */
	public final static String STOCK_SHARE_QUOTE_DETAIL = "1-21-30-8-1";
	/**
	 * Child 9 of 1-21-30.
	 */
	public final static String STOCK_SHARE_WITHDRAW = "1-21-30-9";
	/**
	 * Detail child of STOCK_SHARE_WITHDRAW: 1-21-30-9 plus -1.
	 */
	public final static String STOCK_SHARE_WITHDRAW_DETAIL = "1-21-30-9-1";
	/**
	 * Child 10 of 1-21-30; the 10 to 13 entries go beyond the child numbers used under 1-21-8.
	 */
	public final static String STOCK_SHARE_LIMIT_BUY = "1-21-30-10";
	/**
	 * Child 11 of 1-21-30.
	 */
	public final static String STOCK_SHARE_LIMIT_SELL = "1-21-30-11";
	/**
	 * Child 12 of 1-21-30.
	 */
	public final static String STOCK_SHARE_EACH_BUY = "1-21-30-12";
	/**
	 * Child 13 and last of 1-21-30. STOCK_SHARE_TRANSFER_SORT below is 1-48, a top-level path, not
	 * part of this branch.
	 */
	public final static String STOCK_SHARE_EACH_SELL = "1-21-30-13";
	/** 股转排行 */
	public final static String STOCK_SHARE_TRANSFER_SORT = "1-48";

	/** LOF基金 */
	public final static String STOCK_LOF_FUND = "1-21-51";
	/**
	 * First child of STOCK_LOF_FUND (1-21-51). STOCK_LOFT_SUBSCRIBE and STOCK_LOFT_REDEEM earlier
	 * sit under 1-21-4 instead and share no values with this branch.
	 */
	public final static String STOCK_LOF_FUND_SUBSCRIBE = "1-21-51-1";
	/**
	 * Second child of 1-21-51.
	 */
	public final static String STOCK_LOF_FUND_PURCHASE = "1-21-51-2";
	/**
	 * Third child of 1-21-51.
	 */
	public final static String STOCK_LOF_FUND_REDEEM = "1-21-51-3";
	/**
	 * Fourth child of 1-21-51.
	 */
	public final static String STOCK_LOF_FUND_ZTG = "1-21-51-4";
	/**
	 * Fifth child of 1-21-51.
	 */
	public final static String STOCK_LOF_FUND_SPLIT = "1-21-51-5";
	/**
	 * Sixth child of 1-21-51.
	 */
	public final static String STOCK_LOF_FUND_MERGE = "1-21-51-6";
	/**
	 * Seventh child of 1-21-51.
	 */
	public final static String STOCK_LOF_FUND_QUERY = "1-21-51-7";
	/**
	 * Eighth child of 1-21-51.
	 */
	public final static String STOCK_LOF_FUND_DEAL_QUERY = "1-21-51-8";
	/**
	 * Ninth child of 1-21-51.
	 */
	public final static String STOCK_LOF_FUND_HIS_QUERY = "1-21-51-9";
	/**
	 * Tenth child of 1-21-51.
	 */
	public final static String STOCK_LOF_FUND_HIS_DEAL_QUERY = "1-21-51-10";
	/**
	 * Eleventh and last child of 1-21-51.
	 */
	public final static String STOCK_LOF_FUND_WITHDRAW = "1-21-51-11";

	/** 大宗交易 */
	public final static String STOCK_BLOCK_TRADE = "1-21-53";
	/**
	 * First child of STOCK_BLOCK_TRADE (1-21-53). STOCK_BLOCK further down is 1-10, so the two
	 * BLOCK names lie in unrelated branches.
	 */
	public final static String STOCK_BLOCK_TRADE_INTENTION_BUY = "1-21-53-1";
	/**
	 * Second child of 1-21-53; entries 1 to 6 alternate buy then sell.
	 */
	public final static String STOCK_BLOCK_TRADE_INTENTION_SELL = "1-21-53-2";
	/**
	 * Third child of 1-21-53.
	 */
	public final static String STOCK_BLOCK_TRADE_PRICE_BUY = "1-21-53-3";
	/**
	 * Fourth child of 1-21-53.
	 */
	public final static String STOCK_BLOCK_TRADE_PRICE_SELL = "1-21-53-4";
	/**
	 * Fifth child of 1-21-53.
	 */
	public final static String STOCK_BLOCK_TRADE_CONFIRM_BUY = "1-21-53-5";
	/**
	 * Sixth child of 1-21-53.
	 */
	public final static String STOCK_BLOCK_TRADE_CONFIRM_SELL = "1-21-53-6";
	/**
	 * Seventh child of 1-21-53.
	 */
	public final static String STOCK_BLOCK_TRADE_WITHDRAW = "1-21-53-7";
	/**
	 * Eighth child of 1-21-53.
	 */
	public final static String STOCK_BLOCK_TRADE_QUERY = "1-21-53-8";
	/**
	 * Ninth child of 1-21-53.
	 */
	public final static String STOCK_BLOCK_TRADE_DEAL_QUERY = "1-21-53-9";
	/**
	 * Tenth child of 1-21-53.
	 */
	public final static String STOCK_BLOCK_TRADE_HIS_QUERY = "1-21-53-10";
	/**
	 * Eleventh child of 1-21-53.
	 */
	public final static String STOCK_BLOCK_TRADE_HIS_DEAL_QUERY = "1-21-53-11";
	/**
	 * Twelfth and last child of 1-21-53.
	 */
	public final static String STOCK_BLOCK_TRADE_QUOTE = "1-21-53-12";

	/**
	 * 用户反馈
	 */
	public static final String Feed_Back_Activity = "1-5-1";
	/**
	 * 搜索
	 */
	public static final String STOCK_SERACH = "1-5";
	/**
	 * 板块
	 */
	public static final String STOCK_BLOCK = "1-10";
	/**
	 * 板块详情
	 */
	public static final String STOCK_BLOCK_DETAIL = "1-10-1";
	/**
	 * DDE列表
	 */
	public static final String QUOTE_DDE_LIST = "1-23";
	/**
	 * 资讯研究
	 */
	public static final String STOCK_INFORESEARCH_MAIN = "1-25";
	/**
	 * 混合浏览器
	 */
	public static final String BROWSER_HYBIRD = "1-26";
	/**
	 * 产品中心
	 */
	public static final String STOCK_PRODUCT_CENTER = "1-34";
	/**
	 * 客户服务
	 */
	public static final String STOCK_CLIENT_SERVER = "1-43";
	/**
	 * 实时资讯
	 */
	public static final String STOCK_REALTIME_INFO = "1-44";
	/**
	 * 自选股资讯
	 */
	public static final String STOCK_MYSTOCK_INFO = "1-45";
	/**
	 * 网页
	 */
	public static final String STOCK_WEB_VIEW = "1-90";
	/**
	 * 新股日历
	 */
	public static final String STOCK_IPO_CALENDAR = "1-94";
	/**
	 * First child of STOCK_IPO_CALENDAR (1-94). It is unrelated by value to STOCK_IPO_STOCK_RILI
	 * and the other 1-21-4-14 entries, despite their similar names.
	 */
	public static final String STOCK_IPO_STOCK_DETAIL = "1-94-1";
	/**
	 * Second child of 1-94.
	 */
	public static final String STOCK_IPO_STOCK_PURCASE_ALL = "1-94-2";
	/**
	 * 金融--永悦
	 */
	public final static String STOCK_PRODUCT = "1-50";
	/**
	 * 金融--永悦详情页面
	 */
	public final static String STOCK_PRODUCT_DETAIL = "1-50_1";
	/**
	 * 金融更多界面
	 */
	public final static String STOCK_PRODUCT_MORE_LIST = "1-50_2";

	/**
	 * 金融更多界面
	 */
	public final static String STOCK_MULTIFINAN_PRODUCT_MORE_LIST = "1-50_3";
	/**
	 * 股票回购交易—bcg
	 */
	public static final String STOCK_REPURCHASE = "1-51";
	/**
	 * 股票优惠交易—-优惠
	 */
	public static final String STOCK_QUANYOUHUI = "1-52";
	/**
	 * 新股
	 */
	public static final String STOCK_NEWSTOCK = "1-21-52";
	/***
	 * 场内基金配置-TAB
	 */
	public static final String STOCK_FUTRUES_QUOTE = "1-13";
	/***
	 * 场内基金index
	 */
	public static final String STOCK_FUTRUES_LIST = "1-13-1";
	/**
	 * 全景理财跳转
	 */
	public static final String STOCK_QUANSHANGLICAI = "1-29";
	/**
	 * 行情--外盘行情
	 */
	public static final String STOCK_OUTER_PLATE = "1-15";
	/**
	 * 外盘行情详情
	 */
	public static final String STOCK_OUTER_PLATE_DETAIL = "1-15-1";
	/**
	 * 行情--全球指数
	 */
	public static final String GLOBAL_INDEX = "1-32";
	/**
	 * Child 43 of 1-21. It does not nest under CULTURAL_DELIVERY_APPLICATION (1-21-40); that
	 * prefix is shared by STOCK_JIN_LE_RONG (1-21-40-1).
	 */
	public static final String CULTURAL_TRADE_BUY = "1-21-43";
	/**
	 * Child 44 of 1-21, the sibling right after CULTURAL_TRADE_BUY.
	 */
	public static final String CULTURAL_TRADE_SELL = "1-21-44";

	/**
	 * 银证转账
	 */
	public static final String STOCK_BANK_MAIN = "1-21-6";
	/**
	 * First child of STOCK_BANK_MAIN (1-21-6).
	 */
	public static final String STOCK_BANK_IN = "1-21-6-1";
	/**
	 * Second child of 1-21-6.
	 */
	public static final String STOCK_BANK_OUT = "1-21-6-2";
	/**
	 * Fourth child of 1-21-6, declared before child 3; the order of declaration does not change
	 * any value.
	 */
	public static final String STOCK_BANK_BALANCE = "1-21-6-4";
	/**
	 * Third child of 1-21-6.
	 */
	public static final String STOCK_BANK_TODAY_FLOW = "1-21-6-3";
	/**
	 * Fifth and last child of 1-21-6.
	 */
	public static final String STOCK_BANK_HIS_FLOW = "1-21-6-5";

	/**
	 * 股票-->资讯
	 */
	public static final String STOCK_INFO_TITLE_LIST = "1-18-3";
	/**
	 * Fourth child of STOCK_INFO_MAIN (1-18), after the list, detail and title-list entries 1-18-1
	 * to 1-18-3.
	 */
	public static final String STOCK_INFO_FZ = "1-18-4";
	/**
	 * Fifth child of 1-18, paired by name with STOCK_INFO_FZ.
	 */
	public static final String STOCK_INFO_DETAIL_FZ = "1-18-5";

	/**
	 * First child of STOCK_MARKET (1-6), filling the slot before STOCK_TREND at 1-6-2.
	 */
	public static final String STOCK_MULTISCREEN = "1-6-1";

	/**
	 * Top-level path 1-8, which parents the next entry.
	 */
	public static final String STOCK_INDEX = "1-8";
	/**
	 * Child of STOCK_INDEX: 1-8 plus -1, the same shape as STOCK_MULTISCREEN under 1-6.
	 */
	public static final String STOCK_INDEX_MULTISCREEN = "1-8-1";
	/**
	 * Top-level path 1-11.
	 */
	public static final String STOCK_CUSTOM_PLATE = "1-11";

	/**
	 * Top-level path 1-12.
	 */
	public static final String STOCK_HISTORY = "1-12"; // 更多历史足迹以及点击头条

	/**
	 * Futures values start with 2 instead of 1. This one is a child of FUTURES_SPLASH (2-1), which
	 * is declared on the next line. FUTURES_MARKET near the top of the class is 1-13, the same
	 * value as STOCK_FUTRUES_QUOTE.
	 */
	public static final String FUTURES_LOADING = "2-1-1";// 期货初始化界面
	/**
	 * Top-level futures path 2-1, parent of FUTURES_LOADING.
	 */
	public static final String FUTURES_SPLASH = "2-1";// 期货广告页
	/**
	 * Plain word with no path structure, like the other lowercase identifiers in this class.
	 */
	public static final String FUTURES = "futures";
	/**
	 * Top-level futures path 2-2; its children 2-2-2 and 2-2-3 follow.
	 */
	public static final String FUTURES_LOGIN = "2-2";// 期货登陆页面
	/**
	 * Child 2 of 2-2.
	 */
	public final static String FUTURES_ACTIVATE = "2-2-2";// 期货激活页面
	/**
	 * Child 3 of 2-2; the stock-side counterpart by name is STOCK_USER_MESSAGE at 1-3-1.
	 */
	public final static String FUTURES_USER_MESSAGE = "2-2-3";// 消息中心
	/**
	 * Equal to FUTURES_SET_MAIN (2-3) declared below, so a check by value matches both names, and
	 * both cannot be case labels in one switch.
	 */
	public static final String FUTURES_HOME = "2-3";// 期货首页
	/**
	 * Equal to FUTURES_MYSTOCK_LIST on the next line; both are 2-4-1 under FUTURES_KEYBOARD (2-4).
	 */
	public static final String FUTURES_MYSTOCK = "2-4-1";// 期货自选
	/**
	 * Shares 2-4-1 with FUTURES_MYSTOCK.
	 */
	public static final String FUTURES_MYSTOCK_LIST = "2-4-1";// 期货首页-自选列表
	/**
	 * Child 2 of 2-4; entries 2 to 5 follow in order.
	 */
	public static final String FUTURES_MARKET_ZZ = "2-4-2";// 期货首页-郑州行情
	/**
	 * Child 3 of 2-4.
	 */
	public static final String FUTURES_MARKET_DL = "2-4-3";// 期货首页-大连行情
	/**
	 * Child 4 of 2-4.
	 */
	public static final String FUTURES_MARKET_ZJ = "2-4-4";// 期货首页-中金行情
	/**
	 * Child 5 and last declared child of 2-4.
	 */
	public static final String FUTURES_MARKET_SH = "2-4-5";// 期货首页-上海行情
	/**
	 * Parent path of the 2-4-1 to 2-4-5 entries above, declared after them.
	 */
	public static final String FUTURES_KEYBOARD = "2-4";// 键盘
	/**
	 * Child 1 of 2-3, so it nests under both FUTURES_HOME and FUTURES_SET_MAIN, which share that
	 * value.
	 */
	public static final String FUTURES_HOME_MAIN = "2-3-1";// 期货首页主界面
	/**
	 * Top-level futures path 2-10; its children declared here start at 3.
	 */
	public static final String FUTURES_SET_HELP = "2-10";// 设置-帮助首页
	/**
	 * Child 3 of 2-10.
	 */
	public static final String FUTURES_HELP_MAIN = "2-10-3";// 设置-帮助--使用帮助
	/**
	 * Child 4 of 2-10.
	 */
	public static final String FUTURES_HELP_SERVICE = "2-10-4";// 设置-帮助--隐私声明
	/**
	 * Child 5 of 2-10.
	 */
	public static final String FUTURES_HELP_MZ = "2-10-5";// 设置-帮助--免责申明
	/**
	 * Child 6 and last declared child of 2-10.
	 */
	public static final String FUTURES_HELP_ABOUT = "2-10-6";// 设置-帮助--关于我们
	/**
	 * Same value as FUTURES_HOME above.
	 */
	public static final String FUTURES_SET_MAIN = "2-3";// 期货设置页面
	/**
	 * Two-level child under 2-5.
	 */
	public final static String FUTURES_MYSTOCK_EDIT = "2-5-2";// 期货自选股编辑页面
	/**
	 * Shares 2-6 with FUTURES_TRADE_LIST and FUTURES_TRADE, so three names compare equal here.
	 */
	public final static String FUTURES_QUOTE = "2-6";// 期货行情页
	/**
	 * Same 2-6 value as FUTURES_QUOTE and FUTURES_TRADE.
	 */
	public final static String FUTURES_TRADE_LIST = "2-6";// 期货行情页-点击买入按钮--期货交易列表页
	/**
	 * Child 1 of 2-6; children 1 to 4 run in order.
	 */
	public final static String FUTURES_QUOTE_TREND = "2-6-1";// 期货行情页-分时界面
	/**
	 * Child 2 of 2-6.
	 */
	public final static String FUTURES_QUOTE_KLINE = "2-6-2";// 期货行情页-K线界面
	/**
	 * Child 3 of 2-6.
	 */
	public final static String FUTURES_QUOTE_PRICE = "2-6-3";// 期货行情页-五档买卖界面
	/**
	 * Child 4 of 2-6.
	 */
	public final static String FUTURES_QUOTE_TICK = "2-6-4";// 期货行情页-分笔界面
	/**
	 * Third name for the value 2-6, with FUTURES_QUOTE and FUTURES_TRADE_LIST.
	 */
	public final static String FUTURES_TRADE = "2-6";// 期货交易列表
	/**
	 * Child 1 of 2-8; the 2-8 children below are declared out of numeric order from 11 to 14.
	 */
	public final static String FUTURES_TRADE_LOGIN = "2-8-1";// 期货登录页
	/**
	 * Child 3 of 2-8.
	 */
	public final static String FUTURES_TRADE_ENTRUST = "2-8-3";// 期货交易列表--交易委托界面
	/**
	 * Child 4 of 2-8.
	 */
	public final static String FUTURES_TRADE_WITHDRAW = "2-8-4";// 期货交易列表--交易撤单界面
	/**
	 * Child 5 of 2-8.
	 */
	public final static String FUTURES_TRADE_TODAY_ENTRUST = "2-8-5";// 期货交易列表--交易当日委托界面
	/**
	 * Child 6 of 2-8.
	 */
	public final static String FUTURES_TRADE_TODAY_DEAL = "2-8-6";// 期货交易列表--交易当日成交界面
	/**
	 * Child 7 of 2-8.
	 */
	public final static String FUTURES_TRADE_MONEY = "2-8-7";// 期货交易列表--交易资金界面
	/**
	 * Child 8 of 2-8.
	 */
	public final static String FUTURES_TRADE_HOLD = "2-8-8";// 期货交易列表-持仓查询
	/**
	 * Child 9 of 2-8.
	 */
	public final static String FUTURES_TRADE_HIS_ENTRUST = "2-8-9";// 期货交易列表-历史委托
	/**
	 * Child 10 of 2-8.
	 */
	public final static String FUTURES_TRADE_HIS_DEAL = "2-8-10";// 期货交易列表-历史成交
	/**
	 * Child 14 of 2-8, declared before 13, 12 and 11.
	 */
	public final static String FUTURES_PASSWORD = "2-8-14";// 期货交易列表-密码修改
	/**
	 * Child 13 of 2-8.
	 */
	public final static String FUTURES_BANK_BANLANCE = "2-8-13";// 期货交易列表--查询余额
	/**
	 * Child 12 of 2-8.
	 */
	public final static String FUTURES_BANK_FLOW = "2-8-12";// 期货交易列表--流水
	/**
	 * Child 11 of 2-8.
	 */
	public final static String FUTURES_BANK_MAIN = "2-8-11";// 期货交易列表--主界面
	/**
	 * Child 1 of FUTURES_INFO_MAIN (2-9), which is declared two lines below.
	 */
	public final static String FUTURES_INFO_LIST = "2-9-1";// 期货资讯列表
	/**
	 * Child 2 of 2-9.
	 */
	public final static String FUTURES_INFO_DETAIL = "2-9-2";// 期货资讯详情
	/**
	 * Parent path of the two entries above.
	 */
	public final static String FUTURES_INFO_MAIN = "2-9";// 期货资讯入口
	/**
	 * Top-level futures path 2-7.
	 */
	public final static String FUTURES_HELP_LIST = "2-7";// 更多竖版帮助列表
	/**
	 * Top-level futures path 2-11, the highest second segment among the futures entries.
	 */
	public final static String FUTURES_STOCK_MARKET = "2-11";// 期货行情和收益及股票行情

	/**
	 * Plain word built as GENERAL's value, an underscore and STOCK_QUERY's value, in the same
	 * shape as GENERAL_HUGANGTONG_QUERY.
	 */
	public static final String GENERAL_STOCK_QUERY = "general_stock_query";
	/**
	 * Plain word built as GENERAL's value, an underscore and STOCK_OTHER's value.
	 */
	public static final String GENERAL_STOCK_OTHER = "general_stock_other";
	// 首页上的按钮埋点
	public static final String HOME_TOP_BTN_WEB = "2-15";

	/**
	 * Top-level path 1-27.
	 */
	public static final String DELIST_BLOCK = "1-27";// 退市股
	/**
	 * Plain word with no path structure.
	 */
	public static final String MESSAGE = "message";
	/**
	 * Top-level path 1-28.
	 */
	public static final String FRIEND_RECOMMEND = "1-28";// 好友推荐

	/**
	 * Top-level path 1-1, the lowest-numbered child of root 1.
	 */
	public static final String STOCK_SITE = "1-1";

	/**
	 * Top-level path 1-3, parent by value of STOCK_USER_MESSAGE (1-3-1).
	 */
	public static final String STOCK_REGISTER = "1-3";// "注册”

	/**
	 * Top-level path 1-31, parent of the three entries that follow.
	 */
	public static final String STOCK_SAFE = "1-31";// 安全
	/**
	 * Child 1 of 1-31.
	 */
	public static final String STOCK_SAFE_SCANNER_QUICK = "1-31-1";// 手机快速清理
	/**
	 * Child 2 of 1-31.
	 */
	public static final String STOCK_SAFE_SCANNER_ALL = "1-31-2";// 手机全能扫描
	/**
	 * Child 3 and last of 1-31.
	 */
	public static final String STOCK_SAFE_UPDATER = "1-31-3";// 软件升级

	/** 基金公司 */
	public static final String STOCK_FUND_COMPANY = "1-17-1";

	/** 按键锁 */
	public final static String TRADE_LOCK = "5-1";

	/** 文化交易 */
	public static final String CULTURAL_DELIVERY_APPLICATION = "1-21-40";
	/**
	 * Child 41 of 1-21, a sibling of CULTURAL_DELIVERY_APPLICATION (1-21-40) and not nested under
	 * it.
	 */
	public static final String CULTURAL_DELIVERY_APPLICATION_QUERY = "1-21-41";

	/**
	 * Camel-case word, like openAccount below. In the plain-word group that follows,
	 * Open_Margin_View has the same value as MARGIN, so the two names compare equal.
	 */
	public static final String XIAN_JIN_GANG_DETAIL = "xianJinGangDetail";

	/** 开户 */
	public static final String Open_Account_Activity = "openAccount";
	/** 理财 */
	public static final String Open_Financial_Activity = "financial";
	/** 投资 */
	public static final String Open_Invest_Activity = "invest";
	/** 融资融券 */
	public static final String Open_Margin_View = "margin";
	/** 成交量 */
	public static final String Open_Volume_View = "volume";

}
