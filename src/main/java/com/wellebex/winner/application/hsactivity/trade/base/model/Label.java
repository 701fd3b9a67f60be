package com.wellebex.winner.application.hsactivity.trade.base.model;

/**
 * 标签的entity，可在{@link android.widget.TextView#setTag(Object)}中使用。
 * 
 */
public enum Label {

	/**证券代码*/
	code, 
	/**证券名称*/
	name,
	/**日期 */
	date,
	/**年化收益率*/
	yield,
	/**金额*/
	amount,
	/**转让產品代碼*/
	prodta_no,
	/**活期理财金额或私募产品金额*/
	mAmountLabel,
	/**
	 * 配售编码
	 */
	allot_no,
	/**
	 * 可用卖出数量
	 */
	available_sale_amount,
	/**
	 * 可用申购金额
	 */
	available_buy_amount,
	/**
	 * 可用资金
	 */
	available_funds,
	/**
	 * 可用持仓数
	 */
	available_shares,
	/**
	 * 申购金额/卖出价格
	 */
	price,
	/**
	 * 产品期限
	 */
	term,
	/**
	 * 股东账号
	 */
	seat,
	/**
	 * 协议编号
	 */
	protocol,
	/**
	 * 	证券账号
	 */
	stockaccount, 
	/**
	 * 产品属性
	 */
	type, 
	/**
	 * 币种
	 */
	moneytype,
	/**
	 * 历史年化收益率
	 */
	rate,
	/**
	 * 可用份额
	 */
	enableamount, 
	/**
	 * 委托编号
	 */
	entrustno, 
	/**
	 * 废单原因
	 */
	reason,
	/**
	 * 产品账号
	 */
	oppno, 
	/**
	 * 委托属性代码
	 */
	flag, 
	/**
	 * 起息日
	 */
	start_date, 
	/**
	 * 到期日
	 */
	end_date, 
	/**
	 * Inserting or reordering constants shifts the ordinal() of every later constant, so any code
	 * that stores or compares ordinals must be checked with it.
	 */
	enable_balance,
	/**
	 * Like enable_balance and rate_row, this constant has no doc comment; the enum itself defines
	 * only its identity as a tag key.
	 */
	enable_row,
	rate_row, 
	/**
	 * 资金账号
	 */
	fundaccount,
	/**
	 * 余额
	 */
	balance,
	/**
	 * 申购/撤单份额或金额
	 */
	limitunit,
	/**
	 * 申购转让委托份额
	 */
	entrustunit,
	/**
	 * 保底型合同编号
	 */
	contract,
	/**
	 * 买卖类别
	 */
	bs,
	/**
	 * 开平仓方向
	 */
	oc,
	/**
	 * 备兑锁定
	 */
	covered, 
	/**
	 * 银行代码
	 */
	bank, 
	/**
	 * 转出账户
	 */
	account, 
	/**
	 * 银期属性
	 */
	prop, 
	/**
	 * 状态
	 */
	state,
	/**
	 * 查看转账报告
	 */
	viewtab, 
	/**
	 * 生成转账报告
	 */
	tranfer,
	/**
	 * 银行流水号 
	 */
	bankno, 
	/**
	 * 银行账号
	 */
	bankpas,
	/**
	 * 查询开始日期
	 */
	begindate, 
	/**
	 * 查询结束日期
	 */
	enddate,
	/**
	 * 风险测评按钮
	 */
	treport,
	/**
	 * 最高可赎回金额
	 */
	maxcanlable,
	/**
	 * 可申购数量label
	 */
	maxcanamount,
	/**
	 * 可申购数量
	 */
	purchaseamountlable,
	/**
	 * 首次申购数量
	 */
	firstpurchaseamountlable,
	/**
	 * 申购数量
	 */
	purchaseamount,
	/**
	 * 单按钮
	 */
	onebutton,
	/**
	 * 双按钮
	 */
	twobutton,
	/**
	 * 三按钮
	 */
	threebutton,
	/**
	 * 四按钮
	 */
	fourbutton,
	/**产品份额单位**/
	unit,
	/**协议内容**/
	protocol_content,
	/**资金密码**/
	fundpassword,
	/**电子合同标志**/
	econtract_flag,
	/**电子合同内容**/
	econtract_content,
	/**购买时间**/
	buytime,
	/**提示**/
	tip,
	
	/**
	 * Has no doc comment. Its meaning is set only by the code that uses it as a view tag, as with
	 * intoAmount below.
	 */
	prodrisk_level,
	
	intoAmount,
	/**关联人姓名*/
	relationName,
	/**关联人电话*/
	relationTel,
	/** 产品类别*/
	prod_type,
	/*产品拼音*/
	prodspell_code,
	/**预约日期*/
	hope_date
	
}
