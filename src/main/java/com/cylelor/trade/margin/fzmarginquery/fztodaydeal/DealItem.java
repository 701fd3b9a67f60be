/*
 * Holds one deal row as display strings: name, code, time, price, amount, direction, status and
 * balance. Every field starts as "--", so an unset field shows the placeholder. A setter given
 * null stores null, and DealListAdapter renders null as "--" as well.
 */
package com.cylelor.trade.margin.fzmarginquery.fztodaydeal;

public class DealItem {
	private String stockName = "--";
	private String stockCode ="--";
	private String time = "--";
	private String price = "--";
	private String amount = "--";
	private String direction = "--";
	private String status = "--";
	/**
	 * Filled by TodayDealTab with price times amount, not read directly from the reply.
	 */
	private String balance = "--";

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}



	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}



	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}



    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
}
