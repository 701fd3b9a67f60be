/*
 * Holds one row of market data as strings (category counts and percentages, prices, volumes,
 * valuation figures and four lists of prices and volumes) and carries it across Android Parcel
 * boundaries. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * and each of the four lists is preceded by an int that is -1 when the list is null. CREATOR links
 * the two for the framework. The trailing constants are key strings and play no part in the parcel
 * layout.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Every value is kept as a String, so numeric fields stay unparsed and any of them may be null;
 * null strings survive the parcel round trip as null.
 */
public class RankingItem implements Parcelable {

	public String status; // 狀態
	public String bankid; // 類別別名
	public String bankname; // 類別名稱
	public String bankpercent; // 類別百分比
	public String bankup; // 上漲家數
	public String bankupname; // 上漲家數名稱
	public String bankupid; // 上漲家數標籤
	public String bankuuppercent; // 上漲家數百分比
	public String bankuup; // 上漲家數未知欄位

	public String datetime; // 時間戳
	public String pinyin; // 股票名稱拼音屬性
	public String market; // 交易所標籤
	public String subtype;

	public String lastPrice;
	public String highPrice;
	public String lowPrice;
	public String openPrice;
	public String preClosePrice;
	public String changeRate;
	public String volume;
	public String nowVolume;
	public String turnoverRate;
	public String limitUP;
	public String limitDown;
	public String averageValue;
	public String change;
	public String amount;
	public String volumeRatio;
	public String buyPrice;
	public String sellPrice;
	public String buyVolume;
	public String sellVolume;
	public String totalValue;
	public String flowValue;

	public String netAsset;
	public String pe;
	public String roe;
	public String capitalization;
	public String circulatingShares;
	public String upDownnFlag;

	/**
	 * Four lists of price and volume strings; each may be null, and the parcel format keeps a null
	 * list distinct from an empty one.
	 */
	public ArrayList<String> buyPrices;
	public ArrayList<String> sellPrices;
	public ArrayList<String> buyVolumes;
	public ArrayList<String> sellVolumes;

	/**
	 * These two are written after the four lists, so a field added here must take the same slot in
	 * both the Parcel constructor and writeToParcel.
	 */
	public String amplitudeRate;
	public String receipts;

	/**
	 * Leaves every field null; callers fill the public fields directly.
	 */
	public RankingItem() {

	}

	/**
	 * Rebuilds an item from data produced by writeToParcel, reading one value per field in the
	 * same order; inserting, removing or reordering a read on one side without the other shifts
	 * every later field.
	 */
	public RankingItem(Parcel in) {
		status = in.readString();
		bankid = in.readString();
		bankname = in.readString();
		bankpercent = in.readString();
		bankup = in.readString();
		bankupname = in.readString();
		bankupid = in.readString();
		bankuuppercent = in.readString();
		bankuup = in.readString();
		datetime = in.readString();
		pinyin = in.readString();
		market = in.readString();
		subtype = in.readString();
		lastPrice = in.readString();
		highPrice = in.readString();
		lowPrice = in.readString();
		openPrice = in.readString();
		preClosePrice = in.readString();
		changeRate = in.readString();
		volume = in.readString();
		nowVolume = in.readString();
		turnoverRate = in.readString();
		limitUP = in.readString();
		limitDown = in.readString();
		averageValue = in.readString();
		change = in.readString();
		amount = in.readString();
		volumeRatio = in.readString();
		buyPrice = in.readString();
		sellPrice = in.readString();
		buyVolume = in.readString();
		sellVolume = in.readString();
		totalValue = in.readString();
		flowValue = in.readString();
		netAsset = in.readString();
		pe = in.readString();
		roe = in.readString();
		capitalization = in.readString();
		circulatingShares = in.readString();
		upDownnFlag = in.readString();
		// The leading int only serves as a null flag here: -1 leaves the list null, and any other
		// value creates a fresh list that readStringList fills from the data that follows.
		if (in.readInt() == -1) {
			buyPrices = null;
		} else {
			buyPrices = new ArrayList<String>();
			in.readStringList(buyPrices);
		}
		if (in.readInt() == -1) {
			sellPrices = null;
		} else {
			sellPrices = new ArrayList<String>();
			in.readStringList(sellPrices);
		}
		if (in.readInt() == -1) {
			buyVolumes = null;
		} else {
			buyVolumes = new ArrayList<String>();
			in.readStringList(buyVolumes);
		}
		if (in.readInt() == -1) {
			sellVolumes = null;
		} else {
			sellVolumes = new ArrayList<String>();
			in.readStringList(sellVolumes);
		}
		// Read last because writeToParcel writes them after the lists.
		amplitudeRate = in.readString();
		receipts = in.readString();
	}

	/**
	 * Returns 0 because the item holds only strings and string lists, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the 40 single strings, then each list as a flag-and-list pair, then amplitudeRate and
	 * receipts; the flags argument is not consulted.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(status);
		dest.writeString(bankid);
		dest.writeString(bankname);
		dest.writeString(bankpercent);
		dest.writeString(bankup);
		dest.writeString(bankupname);
		dest.writeString(bankupid);
		dest.writeString(bankuuppercent);
		dest.writeString(bankuup);
		dest.writeString(datetime);
		dest.writeString(pinyin);
		dest.writeString(market);
		dest.writeString(subtype);
		dest.writeString(lastPrice);
		dest.writeString(highPrice);
		dest.writeString(lowPrice);
		dest.writeString(openPrice);
		dest.writeString(preClosePrice);
		dest.writeString(changeRate);
		dest.writeString(volume);
		dest.writeString(nowVolume);
		dest.writeString(turnoverRate);
		dest.writeString(limitUP);
		dest.writeString(limitDown);
		dest.writeString(averageValue);
		dest.writeString(change);
		dest.writeString(amount);
		dest.writeString(volumeRatio);
		dest.writeString(buyPrice);
		dest.writeString(sellPrice);
		dest.writeString(buyVolume);
		dest.writeString(sellVolume);
		dest.writeString(totalValue);
		dest.writeString(flowValue);
		dest.writeString(netAsset);
		dest.writeString(pe);
		dest.writeString(roe);
		dest.writeString(capitalization);
		dest.writeString(circulatingShares);
		dest.writeString(upDownnFlag);
		// Example: a five-entry buyPrices writes 5 and then the list, a null one writes only -1,
		// and an empty one writes 0 and an empty list, which the reader restores as an empty list
		// rather than null.
		if (buyPrices == null) {
			dest.writeInt(-1);
		} else {
			dest.writeInt(buyPrices.size());
			dest.writeStringList(buyPrices);
		}
		if (sellPrices == null) {
			dest.writeInt(-1);
		} else {
			dest.writeInt(sellPrices.size());
			dest.writeStringList(sellPrices);
		}
		if (buyVolumes == null) {
			dest.writeInt(-1);
		} else {
			dest.writeInt(buyVolumes.size());
			dest.writeStringList(buyVolumes);
		}
		if (sellVolumes == null) {
			dest.writeInt(-1);
		} else {
			dest.writeInt(sellVolumes.size());
			dest.writeStringList(sellVolumes);
		}
		dest.writeString(amplitudeRate);
		dest.writeString(receipts);
	}

	/**
	 * Framework entry point for unparcelling: createFromParcel delegates to the Parcel
	 * constructor, and newArray allocates a typed array of nulls.
	 */
	public static final Parcelable.Creator<RankingItem> CREATOR = new Parcelable.Creator<RankingItem>() {
		public RankingItem createFromParcel(Parcel in) {
			return new RankingItem(in);
		}

		public RankingItem[] newArray(int size) {
			return new RankingItem[size];
		}
	};

	/**
	 * Key strings naming each value. Most equal their field's name, but several differ, such as
	 * BANKID, whose value is "BankID", and PE, whose value is "PE".
	 */
	public static final String MARKET = "market";
	public static final String SUBTYPE = "subtype";
	public static final String STATUS = "status";

	public static final String PINYIN = "pinyin";
	public static final String UP_DOWN_FLAG = "upDownnFlag";

	public static final String DATETIME = "datetime";
	public static final String LAST_PRICE = "lastPrice";
	public static final String OPEN_PRICE = "openPrice";
	public static final String HIGH_PRICE = "highPrice";
	public static final String LOW_PRICE = "lowPrice";
	public static final String CHANGE = "change";
	public static final String CHANGE_RATE = "changeRate";
	public static final String AMOUNT = "amount";
	public static final String RECEIPTS = "receipts";

	public static final String PRE_CLOSE_PRICE = "preClosePrice";
	public static final String AVERAGE_VALUE = "averageValue";
	public static final String VOLUME = "volume";
	public static final String NOW_VOLUME = "nowVolume";
	public static final String TURNOVER_RATE = "turnoverRate";
	public static final String AMPLITUDE_RATE = "amplitudeRate";
	public static final String VOLUME_RATIO = "volumeRatio";
	public static final String BUY_PRICE = "buyPrice";
	public static final String BUY_VOLUME = "buyVolume";
	public static final String SELL_PRICE = "sellPrice";
	public static final String SELL_VOLUME = "sellVolume";
	public static final String LIMIT_UP = "limitUp";
	public static final String LIMIT_DOWN = "limitDown";
	public static final String TOTAL_VALUE = "totalVolume";
	public static final String FLOW_VALUE = "flowVolume";
	public static final String PE = "PE";
	public static final String NET_ASSET = "netAsset";
	public static final String ROE = "ROE";
	public static final String CAPITALIZATION = "capitalization";
	public static final String CIRCULATING_SHARES = "circulatingShares";

	public static final String BUY_PRICES = "buyPrices";
	public static final String BUY_VOLUMES = "buyVolumes";
	public static final String SELL_PRICES = "sellPrices";
	public static final String SELL_VOLUMES = "sellVolumes";

	public static final String BANKID = "BankID";
	public static final String BANKNAME = "bankname";
	public static final String BANKPERCENT = "bankpercent";
	public static final String BANKUP = "bankup";
	public static final String BANKUPNAME = "bankupname";
	public static final String BANKUPID = "bankupid";
	public static final String BANKUUPPERCENT = "bankuuppercent";
	public static final String BANKUUP = "bankuup";

	public static final String UPPERCENT = "uppercent";
	public static final String JUNUP = "junup";
	public static final String QUNUP = "qunup";

}
