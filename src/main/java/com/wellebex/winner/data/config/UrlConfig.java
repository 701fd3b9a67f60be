/*
 * Holds mutable static settings: a server host and port, a chart page URL template with
 * {full_stock_code} and {openid} placeholders, and an error message.
 */
package com.wellebex.winner.data.config;

public class UrlConfig {
    public static String serverAddress = "203.0.113.1:9325";
    public static String capitalPieChartUrl = "http://203.0.113.2/trade_example/stock/capital_pie_chart_app.html?stock_code={full_stock_code}&prod=tzyjhtml5&chnl=html5sample&user_impType=weixin&openid={openid}";
    public static String endTimeErrorMessage = "截止时间不能早于开始时间，请重新输入";
}
