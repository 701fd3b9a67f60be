/*
 * Holds shared mutable static strings: a host-and-port entry, a page URL template with
 * {full_stock_code} and {openid} placeholders, and a date-range error message.
 */
package com.wellebex.winner.data.constant;

public class ConstantValue {

	// 白名单地址
	public static String whiteListUrl="203.0.113.10:9325";
	// 资金图表
	public static String capitalPieChart="http://203.0.113.11/trade_dbzq/stock/capital_pie_chart_app.html?stock_code={full_stock_code}&prod=tzyjhtml5&chnl=html5fzzq&user_impType=weixin&openid={openid}";
	
	// 截止时间早于开始时间时的提示
	public static String TYPETIMEILLEGALTIP = "截止时间不能早于开始时间，请重新输入";
}
