/*
 * Holds one quote snapshot for a security as strings, plus an int quantity and the SecurityCode it
 * belongs to, so it can be filled from a push or a trade result and then shown or passed between
 * components. Values are set one by one through setters. It crosses Android components by Parcel:
 * writeToParcel writes the fields in a fixed sequence, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence.
 */
package com.cylelor.trade.state.bond.trading;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.armo.message.SecurityCode;

public class GznhgBuyAndSellEntity implements Parcelable {
	
	private String stockName;
	
	private String stockCode;
	
	private String market;
	
	private String lastPrice;
	
	private String openPrice;	//开盘价|今开
	
	private String price;		//最新
	
	private String highPrice;	//最高
	
	private String lowPrice;	//最低
	
	private String preClose;	//昨收
	
	private String volume;		//成交量
	
	private String amount;
	
	private String buyPrice1;	//买一报价
	
	private String buyVolume1;	//买一数量
	
	private String sellPrice1;	//卖一报价
	
	private String sellVolume1;	//卖一数量
	
	private String buyPrice2;	//买二报价
	
	private String buyVolume2;	//买二数量
	
	private String sellPrice2;	//卖二报价
	
	private String sellVolume2;	//卖二数量
	
	private String buyPrice3;	//买三报价
	
	/**
	 * sellPrice3 is written only through setSellPrice3; buyVolume3, sellVolume3, limitUp,
	 * limitDown and tradeStatus have no setters here and get values only when read from a Parcel.
	 */
	private String sellPrice3;
	
	private String buyVolume3;
	
	private String sellVolume3;	//卖三数量

	private String limitUp;		//涨停价
	
	private String limitDown;	//跌停价
	
	private String tradeStatus;
	
	/**
	 * gainDate holds whatever text the caller passes; the trading screen stores its amount or
	 * yield text there. It is neither written to nor read from the Parcel, so it comes back null
	 * after a round trip.
	 */
	private String gainDate;
	
	/**
	 * quantity is the only int field; the push path fills it from the unit scale, and it is
	 * parcelled with writeInt and readInt.
	 */
	private int quantity;
	
	private SecurityCode quoteInfo;

	/**
	 * Android looks up this static CREATOR to rebuild the entity from a Parcel and to allocate
	 * typed arrays of it.
	 */
	public static final Parcelable.Creator<GznhgBuyAndSellEntity> CREATOR = new Creator<GznhgBuyAndSellEntity>() {

		public GznhgBuyAndSellEntity createFromParcel(Parcel source) {
			return new GznhgBuyAndSellEntity(source);
		}

		public GznhgBuyAndSellEntity[] newArray(int size) {
			return new GznhgBuyAndSellEntity[size];
		}
	};
	
	public int getQuantity() {
		return quantity;
	}


	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}


	public void setQuoteInfo(SecurityCode quoteInfo) {
		this.quoteInfo = quoteInfo;
	}


	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	
	public String getStockCode() {
		return stockCode;
	}
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
	
	public String getStockName() {
		return stockName;
	}
	
	public void setMarket(String market) {
		this.market = market;
	}
	
	public String getMarket() {
		return market;
	}
	
	public void setLastPrice(String lastPrice) {
		this.lastPrice = lastPrice;
	}
	
	public String getLastPrice() {
		return lastPrice;
	}
	
	public void setOpenPrice(String openPrice) {
		this.openPrice = openPrice;
	}
	
	public String getOpenPrice() {
		return openPrice;
	}
	
	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getPrice() {
		return price;
	}
	
	public void setHighPrice(String highPrice) {
		this.highPrice = highPrice;
	}
	
	public String getHighPrice() {
		return highPrice;
	}
	
	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}
	
	public String getLowPrice() {
		return lowPrice;
	}
	
	public void setPreClose(String preClose) {
		this.preClose = preClose;
	}
	
	public String getPreClose() {
		return preClose;
	}
	
	public void setVolume(String volume) {
		this.volume = volume;
	}
	
	public String getVolume() {
		return volume;
	}
	
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	public String getAmount() {
		return amount;
	}
	
	public void setBuyPrice1(String buyPrice1) {
		this.buyPrice1 = buyPrice1;
	}
	
	public String getBuyPrice1() {
		return buyPrice1;
	}
	
	public void setBuyVolume1(String buyVolume1) {
		this.buyVolume1 = buyVolume1;
	}
	
	public String getBuyVolume1() {
		return buyVolume1;
	}
	
	public void setSellPrice1(String sellPrice1) {
		this.sellPrice1 = sellPrice1;
	}
	
	public String getSellPrice1() {
		return sellPrice1;
	}
	
	public void setSellVolume1(String sellVolume1) {
		this.sellVolume1 = sellVolume1;
	}
	
	public String getSellVolume1() {
		return sellVolume1;
	}
	
	public void setBuyPrice2(String buyPrice2) {
		this.buyPrice2 = buyPrice2;
	}
	
	public String getBuyPrice2() {
		return buyPrice2;
	}
	
	public void setBuyVolume2(String buyVolume2) {
		this.buyVolume2 = buyVolume2;
	}
	
	public String getBuyVolume2() {
		return buyVolume2;
	}
	
	public void setSellPrice2(String sellPrice2) {
		this.sellPrice2 = sellPrice2;
	}
	
	public String getSellPrice2() {
		return sellPrice2;
	}
	
	public void setSellVolume2(String sellVolume2) {
		this.sellVolume2 = sellVolume2;
	}
	
	public String getSellVolume2() {
		return sellVolume2;
	}
	
	public void setBuyPrice3(String buyPrice3) {
		this.buyPrice3 = buyPrice3;
	}
	
	public String getBuyPrice3() {
		return buyPrice3;
	}
	
	public void setSellPrice3(String buyVolume3) {
		this.sellPrice3 = buyVolume3;
	}
	
	public String getGainDate() {
		return gainDate;
	}


	public void setGainDate(String gainDate) {
		this.gainDate = gainDate;
	}


	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This order is the contract with the Parcel constructor: quantity sits between tradeStatus
	 * and limitUp, and sellVolume3 comes before buyVolume3. Any field that is added or moved must
	 * change both methods at the same position, or every later field is read into the wrong slot.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(stockCode);
		dest.writeString(stockName);
		dest.writeString(market);
		dest.writeString(lastPrice);
		dest.writeString(openPrice);
		dest.writeString(price);
		dest.writeString(highPrice);
		dest.writeString(lowPrice);
		dest.writeString(preClose);
		dest.writeString(volume);
		dest.writeString(amount);
		dest.writeString(buyPrice1);
		dest.writeString(buyVolume1);
		dest.writeString(sellPrice1);
		dest.writeString(sellVolume1);
		dest.writeString(buyPrice2);
		dest.writeString(buyVolume2);
		dest.writeString(sellPrice2);
		dest.writeString(sellVolume2);
		dest.writeString(buyPrice3);
		dest.writeString(sellPrice3);
		dest.writeString(sellVolume3);
		dest.writeString(buyVolume3);
		dest.writeString(tradeStatus);
		dest.writeInt(quantity);
		dest.writeString(limitUp);
		dest.writeString(limitDown);
		// quoteInfo goes through Java serialization rather than as a Parcelable; readSerializable
		// in the constructor returns a Serializable, hence the cast back to SecurityCode.
		dest.writeSerializable(quoteInfo);
	}
	
	/**
	 * Used by CREATOR; reads the fields in exactly the sequence writeToParcel wrote them, and
	 * gainDate is left null.
	 */
	protected GznhgBuyAndSellEntity(Parcel source) {
		stockCode = source.readString();
		stockName = source.readString();
		market = source.readString();
		lastPrice = source.readString();
		openPrice = source.readString();
		price = source.readString();
		highPrice = source.readString();
		lowPrice = source.readString();
		preClose = source.readString();
		volume = source.readString();		
		amount = source.readString();
		buyPrice1 = source.readString();	
		buyVolume1 = source.readString();	
		sellPrice1 = source.readString();	
		sellVolume1 = source.readString();
		buyPrice2 = source.readString();	
		buyVolume2 = source.readString();
		sellPrice2 = source.readString();	
		sellVolume2 = source.readString();
		buyPrice3 = source.readString();
		sellPrice3 = source.readString();	
		sellVolume3 = source.readString();
		buyVolume3 = source.readString();
		tradeStatus = source.readString();
		quantity = source.readInt();
		limitUp = source.readString();
		limitDown = source.readString();
		quoteInfo = (SecurityCode) source.readSerializable();
	}
	
	/**
	 * Creates an empty entity with every string null and quantity 0; callers fill it through the
	 * setters.
	 */
	public GznhgBuyAndSellEntity() {
		super();
	}	
}
