/*
 * Holds one repo product row for the screen: its term label, exchange code, display name, rate
 * text, day count, category, status, quote key, yield, amount and usable date. The loader fills
 * these through setters, the screen reads them, and Android moves the object between components
 * through Parcelable. The constructor that reads a Parcel must read fields in the same order that
 * writeToParcel writes them. Ordering compares the day count before "天" in the term. Yield and
 * amount are turned into text with the number format that CodeTable picks for the quote.
 */
package com.cylelor.trade.state.bond.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylelor.trade.state.bond.trading.GznhgUsableDate;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.CodeTable;

/**
 * Comparable is used without a type argument, so compareTo casts its argument, and comparing
 * against any other type throws ClassCastException.
 */
public class GovernSecRepEntity implements Parcelable,Comparable {
    private String term;     //期限
    private String code;     //代码
    private String displayName;
    private String rate;     //利率
    private String maturity; //到期
    private String market;
    private String flag;
    private String category;

    private String status;

    public void setQuote(SecurityCode quote) {
        this.quote = quote;
    }

    private SecurityCode quote;

    public SecurityCode getQuote() {
        return quote;
    }

    /**
     * Stored as doubles but set through float setters, so values are widened; for example 0.1f is
     * kept as 0.10000000149011612.
     */
    private double yieldRate;
    private double amount;

    private GznhgUsableDate usableDate;

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getTerm() {
        return term;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayName(){return displayName;}

    public String getRate() {
        return rate;
    }

    public String getMaturity() {
        return maturity;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Compares the digits before "天". For example, this "7天期" against that "14天期" gives -1. Equal
     * terms give 0. A null term or a term without "天" throws.
     */
    public int compareByTerm(GovernSecRepEntity governSecRepEntity) {
        int target = 1;
        String thatTerm = governSecRepEntity.getTerm();
        String thatTerms = thatTerm.substring(0, thatTerm.indexOf("天"));
        String thisTerm = this.getTerm();
        String thisTerms = thisTerm.substring(0, thisTerm.indexOf("天"));
        if(Integer.parseInt(thatTerms)>Integer.parseInt(thisTerms)) {
            target = -1;
        } else if(Integer.parseInt(thatTerms)==Integer.parseInt(thisTerms)) {
            target = 0;
        }
        return target;
    }

    public void setStatus(String status){this.status = status;}

    public String getStatus(){return status;}

    public GznhgUsableDate getUsableDate() {
        return usableDate;
    }

    public void setUsableDate(GznhgUsableDate usableDate) {
        this.usableDate = usableDate;
    }

    public void setCategory(String category) {

        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDisplayName(String displayName){
        this.displayName = displayName;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setYieldRate(float yieldRate) {
        this.yieldRate = yieldRate;
    }

    public void setMaturity(String maturity) {
        this.maturity = maturity;
    }

    public GovernSecRepEntity(){

    }

    /**
     * Reads exactly the sequence writeToParcel writes. A field added to one method must go in the
     * same place in the other, or every later read takes the wrong value.
     */
    protected GovernSecRepEntity(Parcel in) {
        term = in.readString();
        code = in.readString();
        displayName = in.readString();
        rate = in.readString();
        maturity = in.readString();

        market = in.readString();
        flag = in.readString();
        category = in.readString();

        status = in.readString();

        // The quote travels through Java serialization instead of Parcelable, so it must come back
        // from readSerializable and be cast.
        quote = (SecurityCode) in.readSerializable();

        yieldRate= in.readDouble();
        amount = in.readDouble();
        // Gives readParcelable the class loader of GznhgUsableDate so that it can find that type's
        // CREATOR while unparcelling.
        usableDate = in.readParcelable(GznhgUsableDate.class.getClassLoader());
    }

    public static final Creator<GovernSecRepEntity> CREATOR = new Creator<GovernSecRepEntity>() {
        @Override
        public GovernSecRepEntity createFromParcel(Parcel in) {
            return new GovernSecRepEntity(in);
        }

        @Override
        public GovernSecRepEntity[] newArray(int size) {
            return new GovernSecRepEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(term);
        dest.writeString(code);
        dest.writeString(displayName);
        dest.writeString(rate);
        dest.writeString(maturity);

        dest.writeString(market);
        dest.writeString(flag);
        dest.writeString(category);

        dest.writeString(this.status);

        dest.writeSerializable(quote);
        dest.writeDouble(yieldRate);
        dest.writeDouble(amount);

        dest.writeParcelable(usableDate, flags);
    }

    /**
     * Returns empty text until setQuote has been called, so rows render before their quote is
     * known.
     */
    public String getAmountText() {
        return quote == null ? "" : CodeTable.getFormat(quote).format(amount);
    }

    /**
     * Drops the last two characters, so "14天期" gives "14". A null term throws
     * NullPointerException, and a term shorter than two characters throws
     * StringIndexOutOfBoundsException.
     */
    public String getTermDays(){
        String _term = getTerm();
        return _term.substring(0,_term.length()-2);
    }

    public String getYieldText() {
        return quote == null ? "" : CodeTable.getFormat(quote).format(yieldRate);
    }

    /**
     * Sorting a list of these therefore puts the shortest term first, for example 1天期 before 7天期
     * before 182天期.
     */
    @Override
    public int compareTo(Object o) {
        GovernSecRepEntity entity =((GovernSecRepEntity)o);
        return this.compareByTerm(entity);
    }
}
