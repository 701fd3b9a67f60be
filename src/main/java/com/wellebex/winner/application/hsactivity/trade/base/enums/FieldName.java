/*
 * Names the fields used by trade and query screens; the constants carry no values or methods, so
 * each is known only by its name and position.
 */
package com.wellebex.winner.application.hsactivity.trade.base.enums;

/**
 * values() and ordinal() follow declaration order, so inserting a constant shifts the ordinal of
 * each one after it.
 */
public enum FieldName {
    code,
    name,
    date,
    yield,
    amount,
    prodta_no,
    mAmountLabel,
    allot_no,
    available_sale_amount,
    available_buy_amount,
    // 可用资金
    available_funds,
    // 可用股份
    available_shares,
    // 价格
    price,
    term,
    // 席位
    seat,
    // 协议号
    protocol,
    // 股东帐户
    stockaccount,
    type,
    // 币种
    moneytype,
    rate,
    // 可用数量
    enableamount,
    // 委托编号
    entrustno,
    reason,
    oppno,
    flag,
    start_date,
    end_date,
    enable_balance,
    enable_row,
    rate_row,
    fundaccount,
    balance,
    limitunit,
    entrustunit,
    // 合约
    contract,
    // 买卖
    bs,
    // 开平
    oc,
    // 备兑
    covered,
    // 银行
    bank,
    account,
    prop,
    state,
    viewtab,
    /**
     * Three constants declared on one line still take consecutive ordinals in this order.
     */
    tranfer, bankno, bankpas,
    begindate,
    enddate,
    treport,
    maxcanlable,
    maxcanamount,
    purchaseamountlable,
    firstpurchaseamountlable,
    purchaseamount,
    onebutton,
    twobutton,
    threebutton,
    fourbutton,
    unit,
    protocol_content,
    fundpassword,
    econtract_flag,
    econtract_content,
    buytime,
    tip,
    prodrisk_level,
    intoAmount, relationName,
    relationTel,
    prod_type,
    prodspell_code,
    hope_date
}
