package com.cylelor.utilities.theme;

/**
 * Every constant here needs a colour in both ThemeManager maps, or getColor throws when unboxing
 * the missing entry.
 */
public enum ThemeColor {

    BG_COLOR,//背景色
    FG_PEN,
    FG_MA5,//一级均线
    FG_MA10,//二级均线
    FG_MA30,//三级均线
    BORDER_COLOR,//框线
    LEFT_DATA_COLOR,
    LEFT_DATA_OPACITY_BG_COLOR,
    UP_COLOR,//红色
    DOWN_COLOR,//绿色
    FLAT_COLOR,//灰色白
    ZHIBIAO_COLOR_0,//指标
    ZHIBIAO_COLOR_1,//指标
    ZHIBIAO_COLOR_2,//指标
    ZHIBIAO_COLOR_3,//指标

    AMOUNT_COLOR,//成交
    DATE_COLOR,//日期
    CHAR_COLOR,

    BG_TREND_COLOR,
    TREND_AVERAGE_LINE_COLOR,//均价线
    TREND_PRE_PRICE_LINE_COLOR,//昨收线
    TREND_OVERLAY_LINE_COLOR,//叠加线
    TREND_PRICE_LINE_COLOR,//价格线
    TREND_PRICE_ALIVE_COLOR,//高亮色
    TREND_PRICE_FILL_COLOR,

    CROSS_LINE_COLOR,//十字线
    CROSS_LINE_CHAR_COLOR,
    VOLUMN_NOT_FOCUSED_COLOR,//不聚焦色

}
