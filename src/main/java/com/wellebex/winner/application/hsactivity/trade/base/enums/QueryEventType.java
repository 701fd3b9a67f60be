package com.wellebex.winner.application.hsactivity.trade.base.enums;

/**
 * Kinds of events a trade page reacts to, from queries to view changes and data arrival.
 */
public enum QueryEventType {
    // 查询代码
    QUERY_CODE,
    // 查询可用资金
    QUERY_AVAILABLE_FUNDS,
    // 查询可用股数
    QUERY_AVAILABLE_SALE_AMOUNT,
    // 查询可买入股数
    QUERY_AVAILABLE_BUY_AMOUNT,
    // 交易类型变化
    CONVENTION_TYPE_CHANGE,
    // 日期变化
    CONVENTION_DATE_CHANGE,
    // 代码框失去焦点
    CODE_LOST_FOCUS,
    // 重置界面
    ENTRUST_RESET,
    // 界面初始化
    VIEW_INIT,
    SPINNER_SELECT,
    PAGE_JUMP,
    VIEW_TAB_CHANGED,
    // 查询合约
    QUERY_CONTRACT,
    // 数据已取到
    DATA_GET
}
