/*
 * Turns quote data into rows of ItemInfo display cells: DdxQuery2 report rows through buildCells,
 * buildCellsVariant and buildRows, push records through buildCellsFromRecord, plus fixed layouts
 * for CurrencyInfo, StockIndexInfo and code lists. A column layout is a byte array of column
 * codes, and each code selects a switch case that reads raw fields, scales and formats them, and
 * colors them against a reference price. fillFieldsFromRecord copies push values into a DdxQuery2
 * under the field numbers buildCells reads, so the two can be chained. The static priceFormat and
 * priceScale are shared by every call: the builders set them and the scaling and difference
 * helpers read them, so those helpers rely on a builder having run for the current security.
 */
package com.wellebex.winner.util;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.StockInfo2;
import com.wellebex.armo.market.BitMasks;
import com.wellebex.armo.sdk.common.message.CurrencyInfo;
import com.wellebex.armo.sdk.common.message.StockIndexInfo;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.winner.account.Tag;
import com.wellebex.winner.application.hsactivity.base.adapter2.ItemInfo;
import com.wellebex.winner.application.hsactivity.quote.colligate.QuoteFormatter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the class needs no instance; colors and font sizes are resolved once
 * when the class loads.
 */
public class StockColumnBuilder {
    private static final String logTag = StockColumnBuilder.class.getSimpleName();
    /**
     * Price format of the security being built, starting as null. CodeTable.getFormat replaces it
     * at the start of buildCells and buildCellsVariant, and inside buildCellsFromRecord when its
     * packet holds the code; formatDiff, formatDiffOrDash, scaleCell and scaleCellAmount all
     * format with it.
     */
    static DecimalFormat priceFormat;
    /**
     * Divisor between raw integer-scaled prices and display prices, starting at 1000.
     * fillFieldsFromRecord and buildCellsFromRecord take it from StringUtils2.getPriceScale,
     * buildCells and buildCellsVariant from the code table's category; when the code table has no
     * entry or parsing failed, the value from the previous call stays in use.
     */
    static int priceScale = 1000;

    /**
     * Used in place of priceFormat for the category "股指期货" by formatDiff and by column 2 of
     * buildCellsFromRecord.
     */
    static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");

    /**
     * Both sizes are read from dimension resources and converted to sp once; smallFontSize serves
     * the name columns (codes 0 and 36) and the first child of pair cells, smallerFontSize the
     * other sized cells.
     */
    private static float smallFontSize = StringUtils2.pxToSp(StringUtils2.getDimension(R.dimen.font_small));
    private static float smallerFontSize = StringUtils2.pxToSp(StringUtils2.getDimension(R.dimen.font_smaller));

    /**
     * Looked up by key once at class load; redColor and greenColor mark positive and negative
     * values in signedCell, colorForChange and the price-to-book column, and blackColor marks zero
     * in colorForChange.
     */
    static int blackColor = ResourceManager.getColorValue("myStock_TextColor_BLACK");
    static int redColor = ResourceManager.getColorValue("myStock_TextColor_RED");
    static int greenColor = ResourceManager.getColorValue("myStock_TextColor_GREEN");

    public static int decimalDigits = 4;

    public static int columnCount = 16;


    /**
     * Reads the ratio used by column 66 of every row builder and column 12 of
     * buildCellsFromRecord: field 12 for kind 2, field 14 for other kinds, each staying 0 when the
     * field is absent.
     */
    private static float calcChangeRatio(DdxQuery2 data, SecurityCode stockCode) {
        float changeRatio = 0.0f;
        if (stockCode.getKind() == 2) {
            if (data.getString((byte) 12) != null) {
                changeRatio = Float.valueOf(data.getString((byte) 12));
            }
        } else {
            if (data.getString((byte) 14) != null) {
                changeRatio = Float.valueOf(data.getString((byte) 14));
            }
        }

        // When the code type uses the turnover ratio, field 8 times 100 replaces the value above
        // whatever the kind, so "0.035" becomes 3.5. Field 8 must then be present, since
        // Float.parseFloat throws on null.
        if (StringUtils2.usesTurnoverRatio(stockCode.getCodeType())) {
            changeRatio = Float.parseFloat(data.getString((byte) 8));
            changeRatio = changeRatio * 100;
        }
        return changeRatio;
    }

    /**
     * Dash cell for columns that have no value for the security, in the smaller font with the
     * color value -1.
     */
    private static ItemInfo placeholderCell() {
        return colorCell("--", smallerFontSize, -1);
    }

    /**
     * Keeps the field's text as is and colors it by comparing its parsed value with 0. The field
     * must hold a number: a null or non-numeric value makes Float.parseFloat throw, nothing here
     * catches it, and the whole row build stops.
     */
    public static ItemInfo cellFromField(DdxQuery2 data, byte fieldCode) {
        String sValue = data.getString(fieldCode);
        float fValue = Float.parseFloat(sValue);
        return colorOnlyCell(sValue, StockColors.getCompareColor(fValue, 0));
    }

    /**
     * Stacks two cells in one container, the first child in hiSize and the second in loSize, both
     * right-aligned. The two codes are column codes, not raw field numbers, because they go
     * through buildCells: column 42 passes 41 and 40 (text of field 116 over the code in field
     * 108) and column 48 passes 50 and 49 (text of field 119 over the code in field 109).
     */
    private static ItemInfo pairCells(DdxQuery2 data, byte hiCode, byte loCode, float hiSize, float loSize) {
        ItemInfo info = new ItemInfo();
        // Running buildCells again redoes its parse phase, setting priceFormat and priceScale anew
        // for the same entry. The caller has already checked the current entry, so an array comes
        // back, and each of the four codes passed here adds exactly one cell, filling indexes 0
        // and 1.
        ItemInfo[] cells = buildCells(data, new byte[]{hiCode, loCode});
        cells[0].setTextSize(hiSize);
        cells[1].setTextSize(loSize);
        cells[0].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        cells[1].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        info.setChildren(cells);
        return info;
    }

    /**
     * Trims surrounding whitespace from the field's text; an absent field gives a cell with null
     * text, which the null and "--" checks in scaleCell and the switch cases let through
     * unchanged.
     */
    protected static ItemInfo textCell(DdxQuery2 data, byte fieldCode, float textSize) {
        String s = data.getString(fieldCode);
        if (s != null) {
            s = s.trim();
        }
        return new ItemInfo(s, textSize);
    }

    protected static ItemInfo textCellWithColor(DdxQuery2 data, byte fieldCode, float textSize, int color) {
        ItemInfo itemInfo = textCell(data, fieldCode, textSize);
        itemInfo.setTextColor(color);
        return itemInfo;
    }

    protected static ItemInfo plainCell(String text) {
        return new ItemInfo(text);
    }

    protected static ItemInfo sizedCell(String text, float textSize) {
        return new ItemInfo(text, textSize);
    }

    /**
     * Sized cell whose text color is set after construction.
     */
    private static ItemInfo colorCell(String text, float textSize, int color) {
        ItemInfo itemInfo = sizedCell(text, textSize);
        itemInfo.setTextColor(color);
        return itemInfo;
    }

    /**
     * Builds a cell from text and a color with no explicit text size; cellFromField is its caller.
     */
    protected static ItemInfo colorOnlyCell(String text, int color) {
        return new ItemInfo(text, color);
    }

    /**
     * Gives the change from d to cur as a percentage of |d| with two decimals and a "%" suffix, or
     * "--" when either value is zero. Only the ratio matters, so both values just need the same
     * units: raw scaled prices in buildCells and display prices in buildCellsFromRecord give the
     * same text.
     */
    public static String formatPercent(float cur, float d) {
        if (StringUtils2.isZero(d) || StringUtils2.isZero(cur)) {
            return "--";
        }
        DecimalFormat fmt = new DecimalFormat("#0.00");
        // Example: cur 10250 and d 10000 give (250 × 100) / 10000 = 2.5, formatted as "2.50%";
        // dividing by |d| keeps the sign of cur - d when d is negative.
        float fl = (cur - d) * 100 / Math.abs(d);
        return fmt.format(fl) + "%";
    }

    /**
     * Gives price - refPrice, or "--" when either is zero. The category "股指期货" uses one decimal, so 3521.4
     * - 3500 gives "21.4". Other categories use priceFormat, which must already be set.
     */
    private static String formatDiff(String name, float price, float refPrice) {
        if (StringUtils2.isZero(refPrice) || StringUtils2.isZero(price)) {
            return "--";
        }
        if (name.equals("股指期货")) {
            return oneDecimalFormat.format(price - refPrice);
        }
        return priceFormat.format(price - refPrice);
    }

    /**
     * Copies values from a push record into data so a later buildCells on data shows them: for
     * each column code in FIELD_CODES it writes the matching push value under the field number
     * buildCells reads for that column. Prices are multiplied by priceScale to match the raw
     * integer-scaled form that buildCells divides back; column codes without a case write nothing.
     */
    public static void fillFieldsFromRecord(DdxQuery2 data, MainPushData push, byte[] FIELD_CODES) {
        SecurityCode code = push.getCurrentSecurity();
        // Set before the loop so every price below uses the scale of the pushed security; this
        // also changes the shared value that later scaleCell calls read.
        priceScale = (int) StringUtils2.getPriceScale(code);
        for (byte fieldCode : FIELD_CODES) {
            String value;
            // fieldCode is the loop's own copy, so pointing it at the target field number in the
            // cases leaves FIELD_CODES unchanged.
            switch (fieldCode) {
                case 2: {
                    fieldCode = 49;
                    // Example: a new price of 10.25 with priceScale 1000 is stored in field 49 as
                    // 10250, which buildCells's column 2 parses and divides back to 10.25.
                    value = (push.getNewPrice() * priceScale) + "";
                    break;
                }
                case 6: {
                    value = push.getTotalVolume() + "";
                    fieldCode = 50;
                    break;
                }
                case 7: {
                    fieldCode = 51;
                    // The change rate is cast to long, so any fraction is dropped before it lands
                    // in field 51, which buildCells parses as turnover.
                    value = (long) push.getChangeRate() + "";
                    break;
                }
                // Columns 8 and 22 both write the high price to field 47, and 9 and 23 the low
                // price to field 48, the fields buildCells parses into highestPrice and
                // lowestPrice.
                case 8:
                case 22: {
                    fieldCode = 47;
                    value = (push.getHighPrice() * priceScale) + "";
                    break;
                }
                case 9:
                case 23: {
                    fieldCode = 48;
                    value = (push.getLowPrice() * priceScale) + "";
                    break;
                }
                case 14: {
                    // Field 72 gets the unit scale, multiplied by 100 for kind 0 outside market
                    // 8192; buildCells reads it as shares and also checks it to decide whether
                    // column 14 has data.
                    if (code.getKind() == 0 && code.getMarket() != 8192) {
                        data.setValue((byte) 72, (push.getUnitScale() * 100) + "");
                    } else {
                        data.setValue((byte) 72, push.getUnitScale() + "");
                    }
                    // The five buy volumes go to fields 53 to 61 and the five sell volumes to 63
                    // to 71, odd numbers only, which are the ten fields buildCells's column 14
                    // sums.
                    data.setValue((byte) 53, push.getBuyVolume1() + "");
                    data.setValue((byte) 55, push.getBuyVolume2() + "");
                    data.setValue((byte) 57, push.getBuyVolume3() + "");
                    data.setValue((byte) 59, push.getBuyVolume4() + "");
                    data.setValue((byte) 61, push.getBuyVolume5() + "");
                    data.setValue((byte) 63, push.getSellVolume1() + "");
                    data.setValue((byte) 65, push.getSellVolume2() + "");
                    data.setValue((byte) 67, push.getSellVolume3() + "");
                    data.setValue((byte) 69, push.getSellVolume4() + "");
                    // value is left null because every field of this column is written inline, so
                    // the closing setValue is skipped and this fieldCode assignment has no effect.
                    fieldCode = 71;
                    data.setValue((byte) 71, push.getSellVolume5() + "");
                    value = null;
                    break;
                }
                // Columns 6 and 18 both write field 50, so when both appear the one later in
                // FIELD_CODES wins: the raw total volume or its formatted text.
                case 18: {
                    value = push.formatTotalVolume() + "";
                    fieldCode = 50;
                    break;
                }
                case 19: {
                    fieldCode = 98;
                    value = push.getTotalBuyUnits() + "";
                    break;
                }
                case 20: {
                    fieldCode = 78;
                    value = (push.getBuyPrice1() * priceScale) + "";
                    break;
                }
                default: {
                    value = null;
                    break;
                }
            }
            // Column 14 and codes without a case arrive with value null and write nothing here.
            if (value != null) {
                data.setValue(fieldCode, value);
            }
        }
    }

    /**
     * Divides the cell's numeric text by the divisor and reformats it with priceFormat, so
     * "10250.0" with 1000 gives 10.25 in the security's format. Null text and "--" are left as
     * they are; other non-numeric text makes Float.valueOf throw.
     */
    private static void scaleCell(ItemInfo info, int decimlas) {
        if (info.getText() != null && !info.getText().equals("--")) {
            info.setText(priceFormat.format(Float.valueOf(info.getText()) / decimlas));
        }
    }

    /**
     * Multiplies the numeric text by the factor, formats it with priceFormat and passes it through
     * StringUtils2.formatNumber with 2; every call here uses factor 1, so it only reformats. Null
     * and "--" are skipped.
     */
    private static void scaleCellAmount(ItemInfo info, int decimlas) {
        if (info.getText() != null && !info.getText().equals("--")) {
            info.setText(StringUtils2.formatNumber(priceFormat.format(Double.valueOf(info.getText()) * decimlas), 2));
        }
    }

    /**
     * These three checks compare the market and kind of the code with fixed values; column 16 of
     * every row builder shows a dash cell when any of them holds.
     */
    private static boolean isSpecialMarket(SecurityCode stockCode) {
        return (stockCode.getMarket() == 4096 && stockCode.getKind() == 0);
    }

    private static boolean isIndexMarket(SecurityCode stockCode) {
        return (8192 == stockCode.getMarket() && stockCode.getKind() == 0);
    }

    private static boolean isBondMarket(SecurityCode stockCode) {
        if (16384 == stockCode.getMarket()) {
            int kind = stockCode.getKind();
            return 1 == kind || 4 == kind;
        }
        return false;
    }

    /**
     * Gives count dash cells in the smaller font, or an empty array when count is zero or less.
     */
    public static ItemInfo[] placeholderRow(int count) {
        ArrayList<ItemInfo> infos = new ArrayList<ItemInfo>();

        for (int i = 0; i < count; i++) {
            infos.add(sizedCell("--", smallerFontSize));
        }

        return infos.toArray(new ItemInfo[0]);
    }

    /**
     * Lays out four cells from getLocalCurrencyName, getLocalCurrency and getEnNewPrice, then one
     * container holding getBaseCurrencyName and getBaseCurrency as two children. The first two
     * cells are left-aligned, the rest right-aligned and vertically centered.
     */
    public static ItemInfo[] buildPriceRow(CurrencyInfo currencyInfo) {
        ArrayList<ItemInfo> infos = new ArrayList<ItemInfo>();

        infos.add(sizedCell(currencyInfo.getLocalCurrencyName(), smallerFontSize));
        infos.add(sizedCell(currencyInfo.getLocalCurrency(), smallerFontSize));
        infos.add(sizedCell(currencyInfo.getEnNewPrice(), smallerFontSize));
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.setChildren(new ItemInfo[]{sizedCell(currencyInfo.getBaseCurrencyName(), smallerFontSize), sizedCell(currencyInfo.getBaseCurrency(), smallerFontSize)});
        infos.add(itemInfo);

        for (int i = 0; i < 2; i++) {
            ItemInfo item = infos.get(i);
            item.setGravity(Gravity.LEFT);
        }

        for (int i = 2; i < infos.size(); i++) {
            ItemInfo item = infos.get(i);

            ItemInfo[] children = item.getChildren();

            // The container's own gravity is not set; its two children get it instead, so both sit
            // right-aligned.
            if (children != null) {
                for (ItemInfo child : children) {
                    child.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
            } else {
                item.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        }

        return infos.toArray(new ItemInfo[0]);
    }

    /**
     * Builds sixteen cells for an index entry, the first two left-aligned and the rest
     * right-aligned. getEnClose, getEnPriceUp and the growth cell share one color from the sign of
     * growth, max and min are colored against close, and base, balance, market value and weighted
     * average use yellow.
     */
    public static ItemInfo[] buildDetailRow(StockIndexInfo stockInfo) {
        ArrayList<ItemInfo> infos = new ArrayList<ItemInfo>();
        float enClose = 0, enMax = 0, enMin = 0;
        int yellow = StockColors.getColor(R.color.yellow);
        int enPriceGrowthColor = -1;
        // The four values are parsed in order and any failure ends the block, so the failing value
        // and all after it keep their defaults: 0 for the prices and -1 for the growth color,
        // which the first three colored cells then use.
        try {
            enClose = Float.valueOf(stockInfo.getEnClose());
            enMax = Float.valueOf(stockInfo.getEnMax());
            enMin = Float.valueOf(stockInfo.getEnMin());
            enPriceGrowthColor = StockColors.getCompareColor(Float.valueOf(stockInfo.getEnPriceGrowth()), 0);
        } catch (Exception e) {
        }

        infos.add(sizedCell(stockInfo.getVcSimpleName(), smallerFontSize));
        infos.add(sizedCell(stockInfo.getVcCode(), smallerFontSize));
        infos.add(colorCell(stockInfo.getEnClose(), smallerFontSize, enPriceGrowthColor));
        infos.add(colorCell(stockInfo.getEnPriceUp(), smallerFontSize, enPriceGrowthColor));
        infos.add(colorCell(stockInfo.getEnPriceGrowth() + "%", smallerFontSize, enPriceGrowthColor));
        infos.add(colorCell(stockInfo.getEnIndexbase(), smallerFontSize, yellow));
        infos.add(sizedCell(stockInfo.getLIndexbaseDate(), smallerFontSize));
        infos.add(colorCell(stockInfo.getEnBalance(), smallerFontSize, yellow));

        infos.add(sizedCell(stockInfo.getEnOpen(), smallerFontSize));
        infos.add(colorCell(stockInfo.getEnMax(), smallerFontSize, StockColors.getCompareColor(enMax, enClose)));
        infos.add(colorCell(stockInfo.getEnMin(), smallerFontSize, StockColors.getCompareColor(enMin, enClose)));
        infos.add(colorCell(stockInfo.getEnMarketValue(), smallerFontSize, yellow));
        infos.add(colorCell(stockInfo.getEnWeightedAverage(), smallerFontSize, yellow));
        infos.add(sizedCell(stockInfo.getLEndDate(), smallerFontSize));
        infos.add(sizedCell(stockInfo.getVcSimplePinyin(), smallerFontSize));
        infos.add(sizedCell(stockInfo.getVcRegion(), smallerFontSize));

        // Indexes 0 and 1 are the name and code cells; the loop that follows aligns every later
        // cell to the right.
        for (int i = 0; i < 2; i++) {
            ItemInfo item = infos.get(i);
            item.setGravity(Gravity.LEFT);
        }

        for (int i = 2; i < infos.size(); i++) {
            ItemInfo item = infos.get(i);

            item.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        }

        return infos.toArray(new ItemInfo[0]);
    }

    /**
     * Builds one row with buildCells for each entry of data, in order, so a list can show them all.
     */
    public static List<ItemInfo[]> buildRows(DdxQuery2 data, byte[] FIELD_CODES) {
        List<ItemInfo[]> rows = new ArrayList<ItemInfo[]>();
        for (int i = 0; i < data.getRowCount(); i++) {
            // seek must come before buildCells, which reads the current entry and its fields
            // through data's cursor. A row whose entry is null comes back as null and is added as
            // is.
            data.seek(i);
            rows.add(buildCells(data, FIELD_CODES));
        }
        return rows;
    }

    /**
     * Builds one row of cells for data's current entry, one per column code in FIELD_CODES. A
     * first phase parses the raw integer-scaled values the columns share (price from field 49,
     * reference from field 2, base from field 77, high 47, low 48, volume 50, turnover 51, shares
     * 72) and looks up priceScale; the loop then formats each column from them. Returns null when
     * data, FIELD_CODES or the current entry is null.
     */
    public static ItemInfo[] buildCells(DdxQuery2 data, byte[] FIELD_CODES) {
        if (data == null || FIELD_CODES == null)
            return null;

        // The entry under data's cursor; callers such as buildRows seek to the row first.
        SecurityCode stockCode = data.getCurrentEntry();

        if (stockCode == null)
            return null;
        // refPrice is the reference price for color and change, and basePrice is the base price from field
        // 77. All start at 0, so fields not reached before a parse failure stay 0.
        float cur = 0, refPrice = 0f, basePrice = 0;
        float highestPrice = 0, lowestPrice = 0, totalLongVol = 0;
        int shares = 1;
        double turnover = 0.0;
        ArrayList<ItemInfo> infos = new ArrayList<ItemInfo>();

        // 解析失败时昨收价清零，且不再查询代码表
        try {
            try {
                // priceFormat is set before any parsing, so a later parse failure still leaves
                // this entry's format in place for the cells.
                priceFormat = CodeTable.getFormat(stockCode);
                String s = data.getString((byte) 49);
                if (s != null)
                    cur = Float.valueOf(s);
                s = data.getString((byte) 2);
                if (s != null)
                    refPrice = Float.valueOf(s);
                s = data.getString((byte) 77);
                if (s != null)
                    basePrice = Float.valueOf(s);
                if (data.getString((byte) 47) != null) {
                    highestPrice = Float.valueOf(data.getString((byte) 47));
                }
                if (data.getString((byte) 48) != null) {
                    lowestPrice = Float.valueOf(data.getString((byte) 48));
                }

                s = data.getString((byte) 50);

                // shares comes from field 72 unless the market is 8192 with a code type other than
                // 9729; a value of 0 or less becomes 1, and kind 0 multiplies it by 100. Example:
                // "5" gives 5, or 500 for kind 0; "0" gives 1, or 100 for kind 0.
                if ((stockCode.getMarket() != 8192 || stockCode.getCodeType() == 9729) && data.getString((byte) 72) != null) {
                    shares = Integer.valueOf(data.getString((byte) 72));
                    shares = shares > 0 ? shares : 1;
                    if (stockCode.getKind() == 0) {
                        shares = shares * 100;
                    }
                }

                // The volume is multiplied by 100 for kind 0 outside market 8192, so "1234"
                // becomes 123400; columns 6 and 13 divide it by shares again.
                if (s != null) {
                    totalLongVol = Float.valueOf(nullToZero(data.getString((byte) 50)));
                    if (stockCode.getKind() == 0 && stockCode.getMarket() != 8192) {
                        totalLongVol = totalLongVol * 100;
                    }
                }

                // Turnover is multiplied by 100 only for kind 0 in market 4096.
                if (data.getString((byte) 51) != null) {
                    turnover = Double.valueOf(nullToZero(data.getString((byte) 51)));
                    if (stockCode.getKind() == 0 && stockCode.getMarket() == 4096) {
                        turnover = turnover * 100;
                    }
                }
                // From here on refPrice is basePrice for these entries, so every column that
                // colors or computes a change against refPrice uses the base price; column 5 still
                // reads field 2 directly.
                if (StringUtils2.hasBasePrice(stockCode) || StringUtils2.hasBasePrice(stockCode) || StringUtils2.usesBasePrice(stockCode.getCodeType())) {
                    refPrice = basePrice;
                }
            } catch (Exception e) {
                // Rethrowing sends control to the outer catch, which logs and skips the code-table
                // lookup, so priceScale keeps the value from the previous call.
                refPrice = 0;
                throw e;
            }

            // The code table's category becomes the divisor for every scaled column below; with no
            // entry for the code type the shared priceScale is left unchanged.
            StockLevel codeInfo = CodeTable.getInstance().getCodeInfo(stockCode.getCodeType());
            if (codeInfo != null) {
                priceScale = codeInfo.category;
            }
        } catch (Exception e) {
            Log.e(logTag, e.getMessage() == null ? "" : e.getMessage(), e);
        }

        StockInfo2 stockInfo2 = null;
        // Field 117 is read only for code types that use a base price; otherwise stockInfo2 stays
        // null and columns 46 and 47 show "--".
        if (StringUtils2.usesBasePrice(stockCode.getCodeType())) {
            stockInfo2 = (StockInfo2) data.getValue((byte) 117);
        }

        // 未处理的字段沿用上一列的单元格
        ItemInfo item = null;

        // Because a code without a case leaves item unchanged, the previous cell object is added a
        // second time; a first code without a case adds nothing, making the row shorter than
        // FIELD_CODES.
        for (int colIdx = 0; colIdx < FIELD_CODES.length; colIdx++) {
            switch (FIELD_CODES[colIdx]) {
                // -1 gives an empty spacer cell, which the step after the switch right-aligns.
                case -1:
                    item = new ItemInfo("");
                    break;
                // Name from field 1, cleaned by StringUtils2.formatStockName and trimmed; an
                // absent name stays null. The left alignment survives because codes 0, 1, 36 and
                // 37 skip the right alignment after the switch.
                case 0: {
                    String name = data.getString((byte) 1);
                    if (name != null) {
                        name = StringUtils2.formatStockName(name).trim();
                    }
                    item = new ItemInfo(name, smallFontSize);
                    item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    item.setTextColor(StockColors.getColor(R.color.stock_name_color));
                    break;
                }
                // Shows the code of the current entry itself rather than a field value.
                case 1: {
                    item = sizedCell(data.getCurrentEntry().getCode(), smallerFontSize);
                    item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    item.setTextColor(StockColors.getColor(R.color.stock_code_color));
                    break;
                }
                // cur is colored against refPrice while still raw, then divided by priceScale.
                // Example: cur 10250, refPrice 10000 and scale 1000 show 10.25 in priceFormat with
                // the color getCompareColor gives for 10250 against 10000; a zero cur shows "--".
                case 2: {
                    item = colorCell("" + cur, smallerFontSize, StockColors.getCompareColor(cur, refPrice));
                    if (StringUtils2.isZero(cur)) {
                        item.setText("--");
                    } else {
                        scaleCell(item, priceScale);
                    }
                    break;
                }
                case 3: {
                    // formatDiffOrDash formats the stored difference and scaleCell then divides
                    // it: cur 10250, refPrice 10000 and scale 1000 give 0.25.
                    item = colorCell(formatDiffOrDash(cur, refPrice), smallerFontSize, StockColors.getCompareColor(cur, refPrice));
                    scaleCell(item, priceScale);
                    break;
                }
                // formatPercent works on the raw values since the scale cancels; a "+" goes before
                // the text when the comparison color equals 0xFFD8001A and the text is not "--",
                // so 10250 against 10000 can read "+2.50%".
                case 4: {
                    item = colorCell(formatPercent(cur, refPrice), smallerFontSize, StockColors.getCompareColor(cur, refPrice));
                    if (item.getTextColor() == 0xFFD8001A && !item.getText().equals("--")) {
                        item.setText("+" + item.getText());
                    }
                    break;
                }
                // Shows field 2 itself, scaled, not refPrice, so entries that compare against the
                // base price still show this field here.
                case 5: {
                    item = textCell(data, (byte) 2, smallerFontSize);
                    scaleCell(item, priceScale);
                    item.setTextColor(StockColors.dragItemNormalColor);
                    break;
                }
                // Volume in display units: totalLongVol divided by shares, with shares reset to 1
                // when the masked market of the code type is 8192. The reset changes the method's
                // shares, so column 13 later in the same row also divides by 1. Example: 123400
                // over 100 gives 1234 before StringUtils2.formatNumber.
                case 6: {
                    if (BitMasks.maskMarket(stockCode.getCodeType()) == 8192) {
                        shares = 1;
                    }
                    item = colorCell(StringUtils2.formatNumber("" + new BigDecimal(totalLongVol / shares), 2), smallerFontSize, StockColors.dragItemNormalColor);
                    break;
                }
                // Turnover is formatted with priceFormat, then reparsed and reformatted by
                // scaleCellAmount with factor 1.
                case 7: {
                    item = colorCell(priceFormat.format(turnover), smallerFontSize, StockColors.dragItemNormalColor);
                    scaleCellAmount(item, 1);
                    break;
                }
                // High and low show "--" in black when cur is zero; otherwise the raw value is
                // colored against refPrice and then scaled like column 2.
                case 8:
                case 22: {
                    if (StringUtils2.isZero(cur)) {
                        item = plainCell("--");
                        item.setTextColor(StockColors.blackColor);
                    } else {
                        item = colorCell(highestPrice + "", smallerFontSize, StockColors.getCompareColor(highestPrice, refPrice));
                        scaleCell(item, priceScale);
                    }
                    break;
                }
                case 9:
                case 23: {
                    if (StringUtils2.isZero(cur)) {
                        item = plainCell("--");
                        item.setTextColor(StockColors.blackColor);
                    } else {
                        item = colorCell(lowestPrice + "", smallerFontSize, StockColors.getCompareColor(lowestPrice, refPrice));
                        scaleCell(item, priceScale);
                    }
                    break;
                }
                // The percentage comes from PercentUtils.calcPercent on the raw reference, high
                // and low values and is formatted with StringUtils2.getPercentFormat; a zero cur
                // shows "--".
                case 10: {
                    if (StringUtils2.isZero(cur)) {
                        item = plainCell("--");
                    } else {
                        float changePercent = PercentUtils.calcPercent(refPrice, highestPrice, lowestPrice);
                        DecimalFormat percentFormatter = StringUtils2.getPercentFormat();
                        item = colorCell(percentFormatter.format(changePercent) + "%", smallerFontSize, StockColors.dragItemNormalColor);
                    }
                    break;
                }
                // signedCell colors field 106 by its sign and keeps its raw text, to which "%" is
                // appended.
                case 11: {
                    item = signedCell(data, (byte) 106, smallerFontSize);
                    if (item != null) {
                        item.setText(item.getText() + "%");
                    }
                    break;
                }
                // Same sources as calcChangeRatio in a different order: kind 2 takes field 12 even
                // when the code type uses the turnover ratio. The ratio times 10000 goes with the
                // volume to PercentUtils.createPercentInfo, so a field-14 value of 0.5 is passed
                // as 5000.
                case 12: {
                    float changeRatio = 0f;
                    if (stockCode.getKind() == 2) {
                        if (data.getString((byte) 12) != null) {
                            changeRatio = Float.valueOf(data.getString((byte) 12));
                        }
                    } else if (StringUtils2.usesTurnoverRatio(stockCode.getCodeType())) {
                        changeRatio = Float.parseFloat(data.getString((byte) 8)) * 100;
                    } else if (data.getString((byte) 14) != null) {
                        changeRatio = Float.valueOf(data.getString((byte) 14));
                    }
                    item = colorCell(PercentUtils.createPercentInfo(totalLongVol, changeRatio * 10000).label, smallerFontSize, StockColors.dragItemNormalColor);
                    break;
                }
                // Fields 3 and 93 are parsed separately; each stays 0 when empty or unparsable,
                // with the error logged, so one bad field does not stop the cell. The volume is
                // divided by shares, reset to 1 for the masked market 8192 as in column 6.
                case 13: {
                    String strESTRate = data.getString((byte) 3);
                    float estRate;
                    estRate = 0f;
                    int anbolNum = 0;
                    String strAnbolNum = data.getString((byte) 93);
                    if (!TextUtils.isEmpty(strESTRate)) {
                        try {
                            estRate = Float.valueOf(strESTRate);
                        } catch (NumberFormatException e) {
                            Log.e(logTag, e.getMessage(), e);
                        }
                    }
                    if (!TextUtils.isEmpty(strAnbolNum)) {
                        try {
                            anbolNum = Integer.valueOf(strAnbolNum);
                        } catch (NumberFormatException e) {
                            Log.e(logTag, e.getMessage(), e);
                        }
                    }

                    if (BitMasks.maskMarket(stockCode.getCodeType()) == 8192) {
                        shares = 1;
                    }

                    item = colorCell(PercentUtils.createEstimateInfo(estRate, totalLongVol / shares, anbolNum, stockCode).label, smallerFontSize, StockColors.dragItemNormalColor);
                    break;
                }
                // Without field 72 the column shows a dash cell; with it, the five buy volumes
                // (odd fields 53 to 61) and five sell volumes (63 to 71) are summed for
                // PercentUtils.createDiffPercentInfo, whose label becomes the text and whose count
                // the color. All ten must parse as integers or the row build throws.
                case 14: {
                    if (data.getString((byte) 72) == null) {
                        item = placeholderCell();
                    } else {
                        Tag info = PercentUtils.createDiffPercentInfo(Integer.parseInt(data.getString((byte) 53)) + Integer.parseInt(data.getString((byte) 55)) + Integer.parseInt(data.getString((byte) 57)) + Integer.parseInt(data.getString((byte) 59)) + Integer.parseInt(data.getString((byte) 61)), Integer.parseInt(data.getString((byte) 63)) + Integer.parseInt(data.getString((byte) 65)) + Integer.parseInt(data.getString((byte) 67)) + Integer.parseInt(data.getString((byte) 69)) + Integer.parseInt(data.getString((byte) 71)));
                        item = colorCell(info.label, smallerFontSize, info.count);
                    }
                    break;
                }
                // PE is cur over priceScale over field 40. In market 4096 it is multiplied by
                // field 7 divided by 4, and becomes -1 for kind 3 or when field 40 times field 7
                // is zero. Example: cur 10250, scale 1000 and field 40 of 0.5 give 20.50. Fields
                // 40 and 7 are parsed without a null check, so both must be present.
                case 15: {
                    // 市盈率
                    float enEarningPershare = Float.parseFloat(data.getString((byte) 40));
                    float totalShares = Float.parseFloat(data.getString((byte) 7));
                    float pe;
                    if (enEarningPershare != 0.0f) {
                        pe = cur / priceScale / enEarningPershare;
                        if (stockCode.getMarket() == 4096) {
                            pe *= totalShares / 4.0f;
                            if ((stockCode.getKind() == 3)
                                    || (0.0f == enEarningPershare * totalShares)) {
                                pe = -1.0f;
                            }
                        }

                        item = colorCell(new DecimalFormat("0.00").format(pe), smallerFontSize,
                                StockColors.dragItemNormalColor);
                    } else {// 每股收益为0的时候 市盈率显示为--
                        item = colorCell("--", smallerFontSize, StockColors.dragItemNormalColor);
                    }
                    break;
                }
                // PB is cur over field 41 over priceScale, green below zero, red above and black
                // at zero. Float division by a zero field 41 gives an infinite or NaN value
                // without throwing, and that case is replaced by the dash cell below, as are the
                // three market checks. Example: cur 12000, field 41 of 4 and scale 1000 give 3.0
                // before NumberFormatter.formatTwoDecimals.
                case 16: {
                    // 市净率=当前价格/每股净资产
                    float enNetassetPershare = Float.parseFloat(data.getString((byte) 41));
                    float pbRate = cur / enNetassetPershare / priceScale;

                    int resId = ResourceManager.getColorValue("myStock_TextColor_BLACK");

                    if (pbRate < 0.0f) {
                        resId = greenColor;
                    } else if (pbRate > 0.0f) {
                        resId = redColor;
                    }

                    if (isSpecialMarket(stockCode) || isBondMarket(stockCode) || isIndexMarket(stockCode) || enNetassetPershare == 0) {
                        item = placeholderCell();
                    } else {
                        item = colorCell(NumberFormatter.formatTwoDecimals(pbRate), smallerFontSize, resId);
                    }
                    break;
                }
                // Field 98 minus field 84 as integers, passed to StringUtils2.formatNumber with 2;
                // both fields must hold integers. Example: 500 and 320 give "180" before
                // formatting.
                case 17: {
                    item = colorCell(StringUtils2.formatNumber(String.valueOf(Integer.parseInt(data.getString((byte) 98)) - Integer.parseInt(data.getString((byte) 84))), 2), smallerFontSize, StockColors.dragItemNormalColor);
                    break;
                }
                // Columns 18 and 19 show the raw text of fields 50 and 98, the fields
                // fillFieldsFromRecord fills for those same column codes.
                case 18: {
                    item = textCellWithColor(data, (byte) 50, smallerFontSize, StockColors.dragItemNormalColor);
                    break;
                }
                case 19: {
                    item = textCellWithColor(data, (byte) 98, smallerFontSize, StockColors.dragItemNormalColor);
                    break;
                }
                // Field 78 holds a raw price, as fillFieldsFromRecord's column 20 writes it, so it
                // is scaled like column 2.
                case 20: {
                    item = textCellWithColor(data, (byte) 78, smallerFontSize, StockColumnBuilder.blackColor);
                    scaleCell(item, priceScale);
                    break;
                }
                case 21: {
                    // The cell starts with the high price's color. When the field holds a number,
                    // its own value against refPrice replaces that color, and the text is scaled
                    // afterwards.
                    item = textCellWithColor(data, (byte) 46, smallerFontSize, StockColors.getCompareColor(highestPrice, refPrice));
                    if (item.getText() != null && !item.getText().equals("--")) {
                        item.setTextColor(StockColors.getCompareColor(Float.valueOf(item.getText()), refPrice));
                    }
                    scaleCell(item, priceScale);
                    break;
                }
                // basePrice is shown even when it is 0: "0.0" scales to zero in priceFormat rather
                // than "--".
                case 24: {
                    item = plainCell("" + basePrice);
                    item.setTextColor(StockColors.dragItemNormalColor);
                    scaleCell(item, priceScale);
                    break;
                }
                // Columns 29 to 32 show fields 102 to 105 colored by sign through cellFromField.
                case 29: {
                    item = cellFromField(data, (byte) 102);
                    break;
                }
                case 30: {
                    item = cellFromField(data, (byte) 103);
                    break;
                }
                case 31: {
                    item = cellFromField(data, (byte) 104);
                    break;
                }
                case 32: {
                    item = cellFromField(data, (byte) 105);
                    break;
                }
                // Columns 33 and 34 show fields 94 and 95 with redColor and greenColor fixed,
                // whatever their values.
                case 33: {
                    item = textCellWithColor(data, (byte) 94, smallerFontSize, redColor);
                    break;
                }
                case 34: {
                    item = textCellWithColor(data, (byte) 95, smallerFontSize, greenColor);
                    break;
                }
                // signedCell fixes the color from the raw sign first; the text is then multiplied
                // by 100 with two decimals and "%", so "0.0123" becomes "1.23%". An absent field
                // keeps null text.
                case 35: {
                    item = signedCell(data, (byte) 112, smallerFontSize);
                    if (item.getText() != null && !item.getText().equals("--")) {
                        item.setText((new DecimalFormat("#0.00")).format(Float.parseFloat(item.getText()) * 100) + "%");
                    }
                    break;
                }
                // Columns 36 and 37 are left-aligned text from fields 113 and 114, styled like the
                // name and code columns; the right alignment after the switch skips them.
                case 36: {
                    item = textCell(data, (byte) 113, smallFontSize);
                    item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    item.setTextColor(StockColors.getColor(R.color.stock_name_color));
                    break;
                }
                case 37: {
                    item = textCell(data, (byte) 114, smallerFontSize);
                    item.setTextColor(StockColors.getColor(R.color.stock_code_color));
                    item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    break;
                }
                // Field 110 is read as a whole number of tenths, so "125" becomes "12.50%". Since
                // the cell was created with redColor, the "+" below is added in every case.
                case 38: {
                    item = textCellWithColor(data, (byte) 110, smallerFontSize, redColor);
                    if (item.getText() != null && !item.getText().equals("--")) {
                        item.setText((new DecimalFormat("#0.00")).format(Long.parseLong(item.getText()) / 10.0f) + "%");
                    }
                    if (item.getTextColor() == redColor) {
                        item.setText("+" + item.getText());
                    }
                    break;
                }
                // Field 111 gets the same tenths formatting as column 38, with greenColor and no
                // sign prefix.
                case 39: {
                    item = textCellWithColor(data, (byte) 111, smallerFontSize, greenColor);
                    if (item.getText() != null && !item.getText().equals("--")) {
                        item.setText((new DecimalFormat("#0.00")).format(Long.parseLong(item.getText()) / 10.0f) + "%");
                    }
                    break;
                }
                // Columns 40 and 49 show the code of the SecurityCode stored in fields 108 and
                // 109, or null text when that field is empty.
                case 40: {
                    item = codeCell(data, (byte) 108, smallerFontSize);
                    item.setTextColor(StockColors.blackColor);
                    break;
                }
                case 41: {
                    item = textCell(data, (byte) 116, smallerFontSize);
                    item.setTextColor(StockColors.blackColor);
                    break;
                }
                // Columns 42 and 48 hold two stacked cells built by re-entering buildCells through
                // pairCells.
                case 42: {
                    item = pairCells(data, (byte) 41, (byte) 40, smallFontSize, smallerFontSize);
                    item.setTextColor(StockColors.blackColor);
                    break;
                }
                // The session id of the StockInfo2 value from field 117, or "--" when that value
                // was not read.
                case 46: {
                    if (stockInfo2 != null) {
                        item = sizedCell(stockInfo2.getSessionId() + "", smallerFontSize);
                    } else {
                        item = new ItemInfo("--");
                    }
                    break;
                }
                // The StockInfo2 volume is colored against basePrice and then divided by
                // priceScale like a price.
                case 47: {
                    if (stockInfo2 != null) {
                        int sellVolume = stockInfo2.getVolume();
                        item = colorCell(sellVolume + "", smallerFontSize, StockColors.getCompareColor(sellVolume, basePrice));
                        scaleCell(item, priceScale);
                    } else {
                        item = new ItemInfo("--");
                    }
                    break;
                }
                case 48: {
                    item = pairCells(data, (byte) 50, (byte) 49, smallFontSize, smallerFontSize);
                    item.setTextColor(StockColors.blackColor);
                    break;
                }
                case 49: {
                    item = codeCell(data, (byte) 109, smallerFontSize);
                    item.setTextColor(StockColors.blackColor);
                    break;
                }
                case 50: {
                    item = textCell(data, (byte) 119, smallerFontSize);
                    item.setTextColor(StockColors.blackColor);
                    break;
                }
                // Columns 52, 53, 62 and 63 show the field with the same number; 52 and 62 are
                // divided by priceScale, 53 and 63 are shown raw.
                case 52: {
                    item = textCellWithColor(data, (byte) 52, smallerFontSize, StockColumnBuilder.blackColor);
                    scaleCell(item, priceScale);
                    break;
                }
                case 53: {
                    item = textCellWithColor(data, (byte) 53, smallerFontSize, StockColumnBuilder.blackColor);
                    break;
                }
                case 62: {
                    item = textCellWithColor(data, (byte) 62, smallerFontSize, StockColumnBuilder.blackColor);
                    scaleCell(item, priceScale);
                    break;
                }
                case 63: {
                    item = textCellWithColor(data, (byte) 63, smallerFontSize, StockColumnBuilder.blackColor);
                    break;
                }
                // calcChangeRatio times 10 times the raw cur, passed to
                // QuoteFormatter.formatAmount; cur is not divided by priceScale here.
                case 66: {
                    item = colorCell(QuoteFormatter.formatAmount(calcChangeRatio(data, stockCode) * 10 * cur), smallerFontSize,
                            StockColors.dragItemNormalColor);
                    break;
                }
                // Field 8 times 10, times a further 100 in market 8192, multiplied by the raw cur
                // and formatted with QuoteFormatter.formatAmount; field 8 must be present or
                // Float.valueOf throws.
                case 67: {
                    float totalShare = 10 * Float.valueOf(data.getString((byte) 8));
                    if (stockCode.getMarket() == 8192) {
                        totalShare = totalShare * 100;
                    }
                    item = colorCell(QuoteFormatter.formatAmount(totalShare * cur), smallerFontSize,
                            StockColors.dragItemNormalColor);
                    break;
                }
                // Shows the numeric code type of the entry as text.
                case 110: {
                    item = new ItemInfo("" + stockCode.getCodeType());
                    break;
                }
                default: {
                    break;
                }
            }
            // Every cell except codes 0, 1, 36 and 37 is right-aligned and vertically centered
            // here, replacing any gravity its case set.
            if (item != null) {
                if (FIELD_CODES[colIdx] != 1 && FIELD_CODES[colIdx] != 0 && FIELD_CODES[colIdx] != 37 && FIELD_CODES[colIdx] != 36) {
                    item.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
                infos.add(item);
            }
        }

        return infos.toArray(new ItemInfo[0]);
    }


    /**
     * Same two-phase build as buildCells for the same column codes, differing in a few columns: 7,
     * 12 and 13 show "--" when cur is zero, 38 and 39 color fields 110 and 111 by their sign
     * through signedCell, and 41 and 50 use StockColors.dragItemNormalColor instead of black. The
     * parse phase, the shared priceFormat and priceScale updates and the reuse of the previous
     * cell behave as in buildCells.
     */
    public static ItemInfo[] buildCellsVariant(DdxQuery2 data, byte[] FIELD_CODES) {
        if (data == null || FIELD_CODES == null)
            return null;

        SecurityCode stockCode = data.getCurrentEntry();
        if (stockCode == null){
            return null;
        }
        float cur = 0, refPrice = 0f, basePrice = 0;
        float highestPrice = 0, lowestPrice = 0, totalLongVol = 0;
        int shares = 1;
        double turnover = 0.0;
        ArrayList<ItemInfo> infos = new ArrayList<ItemInfo>();

        // 解析失败时昨收价清零，且不再查询代码表
        try {
            try {
                priceFormat = CodeTable.getFormat(stockCode);
                String s = data.getString((byte) 49);
                if (s != null) {
                    cur = Float.valueOf(s);
                }
                s = data.getString((byte) 2);
                if (s != null) {
                    refPrice = Float.valueOf(s);
                }
                s = data.getString((byte) 77);
                if (s != null) {
                    basePrice = Float.valueOf(s);
                }

                if (data.getString((byte) 47) != null) {
                    highestPrice = Float.valueOf(data.getString((byte) 47));
                }
                if (data.getString((byte) 48) != null) {
                    lowestPrice = Float.valueOf(data.getString((byte) 48));
                }

                s = data.getString((byte) 50);

                if ((stockCode.getMarket() != 8192 || stockCode.getCodeType() == 9729) && data.getString((byte) 72) != null) {
                    shares = Integer.valueOf(data.getString((byte) 72));
                    shares = shares > 0 ? shares : 1;
                    if (stockCode.getKind() == 0) {
                        shares = shares * 100;
                    }
                }

                if (s != null) {
                    totalLongVol = Float.valueOf(nullToZero(data.getString((byte) 50)));
                    if (stockCode.getKind() == 0 && stockCode.getMarket() != 8192) {
                        totalLongVol = totalLongVol * 100;
                    }
                }

                if (data.getString((byte) 51) != null) {
                    turnover = Double.valueOf(nullToZero(data.getString((byte) 51)));
                    if (stockCode.getKind() == 0 && stockCode.getMarket() == 4096) {
                        turnover = turnover * 100;
                    }
                }

                if (StringUtils2.hasBasePrice(stockCode) || StringUtils2.hasBasePrice(stockCode) || StringUtils2.usesBasePrice(stockCode.getCodeType())) {
                    refPrice = basePrice;
                }
            } catch (Exception e) {
                refPrice = 0;
                throw e;
            }

            StockLevel codeInfo = CodeTable.getInstance().getCodeInfo(stockCode.getCodeType());
            if (codeInfo != null) {
                priceScale = codeInfo.category;
            }

        } catch (Exception e) {
            Log.e(logTag, e.getMessage() == null ? "" : e.getMessage(), e);
        }

        StockInfo2 stockInfo2 = null;
        if (StringUtils2.usesBasePrice(stockCode.getCodeType())) {
            stockInfo2 = (StockInfo2) data.getValue((byte) 117);
        }

        // 未处理的字段沿用上一列的单元格
        ItemInfo item = null;

        for (int colIdx = 0; colIdx < FIELD_CODES.length; colIdx++) {
            switch (FIELD_CODES[colIdx]) {

                // -1 时加个空节点
                case -1:
                    item = new ItemInfo("");
                    break;

                case 0: {
                    String name = data.getString((byte) 1);
                    if (name != null) {
                        name = StringUtils2.formatStockName(name).trim();
                    }
                    item = new ItemInfo(name, smallFontSize);
                    item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    item.setTextColor(StockColors.getColor(R.color.stock_name_color));
                    break;
                }
                case 1: {
                    item = sizedCell(data.getCurrentEntry().getCode(), smallerFontSize);
                    item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    item.setTextColor(StockColors.getColor(R.color.stock_code_color));
                    break;
                }
                case 2: {
                    item = colorCell("" + cur, smallerFontSize, StockColors.getCompareColor(cur, refPrice));
                    if (StringUtils2.isZero(cur)) {
                        item.setText("--");
                    } else {
                        scaleCell(item, priceScale);
                    }
                    break;
                }
                case 3: {
                    item = colorCell(formatDiffOrDash(cur, refPrice), smallerFontSize, StockColors.getCompareColor(cur, refPrice));
                    scaleCell(item, priceScale);
                    break;

                }
                case 4: {
                    item = colorCell(formatPercent(cur, refPrice), smallerFontSize, StockColors.getCompareColor(cur, refPrice));
                    if (item.getTextColor() == 0xFFD8001A && !item.getText().equals("--")) {
                        item.setText("+" + item.getText());
                    }
                    break;
                }
                case 5: {
                    item = textCell(data, (byte) 2, smallerFontSize);
                    scaleCell(item, priceScale);
                    item.setTextColor(StockColors.dragItemNormalColor);
                    break;
                }
                case 6: {
                    if (BitMasks.maskMarket(stockCode.getCodeType()) == 8192) {
                        shares = 1;
                    }
                    item = colorCell(StringUtils2.formatNumber("" + new BigDecimal(totalLongVol / shares), 2), smallerFontSize, StockColors.dragItemNormalColor);
                    break;
                }
                case 7: {
                    item = colorCell(priceFormat.format(turnover), smallerFontSize, StockColors.dragItemNormalColor);
                    scaleCellAmount(item, 1);
                    // Unlike buildCells, the turnover text is replaced by "--" when cur is zero.
                    if (StringUtils2.isZero(cur)) {
                        item.setText("--");
                    }
                    break;
                }
                case 8:
                case 22: {
                    if (StringUtils2.isZero(cur)) {
                        item = plainCell("--");
                        item.setTextColor(StockColors.blackColor);
                    } else {
                        item = colorCell(highestPrice + "", smallerFontSize, StockColors.getCompareColor(highestPrice, refPrice));
                        scaleCell(item, priceScale);
                    }
                    break;
                }
                case 9:
                case 23: {
                    if (StringUtils2.isZero(cur)) {
                        item = plainCell("--");
                        item.setTextColor(StockColors.blackColor);
                    } else {
                        item = colorCell(lowestPrice + "", smallerFontSize, StockColors.getCompareColor(lowestPrice, refPrice));
                        scaleCell(item, priceScale);
                    }
                    break;
                }
                case 10: {
                    if (StringUtils2.isZero(cur)) {
                        item = plainCell("--");
                    } else {
                        float changePercent = PercentUtils.calcPercent(refPrice, highestPrice, lowestPrice);
                        DecimalFormat percentFormatter = StringUtils2.getPercentFormat();
                        item = colorCell(percentFormatter.format(changePercent) + "%", smallerFontSize, StockColors.dragItemNormalColor);
                    }
                    break;
                }
                case 11: {
                    item = signedCell(data, (byte) 106, smallerFontSize);
                    if (item != null) {
                        item.setText(item.getText() + "%");
                    }
                    break;
                }
                case 12: {
                    float changeRatio = 0f;
                    if (stockCode.getKind() == 2) {
                        if (data.getString((byte) 12) != null) {
                            changeRatio = Float.valueOf(data.getString((byte) 12));
                        }
                    } else if (StringUtils2.usesTurnoverRatio(stockCode.getCodeType())) {
                        changeRatio = Float.parseFloat(data.getString((byte) 8)) * 100;
                    } else if (data.getString((byte) 14) != null) {
                        changeRatio = Float.valueOf(data.getString((byte) 14));
                    }
                    item = colorCell(PercentUtils.createPercentInfo(totalLongVol, changeRatio * 10000).label, smallerFontSize, StockColors.dragItemNormalColor);
                    // The dash replaces the label only after PercentUtils.createPercentInfo has
                    // run, so the cell keeps its color and size.
                    if (StringUtils2.isZero(cur)) {
                        item.setText("--");
                    }
                    break;
                }
                case 13: {
                    String strESTRate = data.getString((byte) 3);
                    float estRate = 0f;
                    int anbolNum = 0;
                    String strAnbolNum = data.getString((byte) 93);
                    if (!TextUtils.isEmpty(strESTRate)) {
                        try {
                            estRate = Float.valueOf(strESTRate);
                        } catch (NumberFormatException e) {
                            Log.e(logTag, e.getMessage(), e);
                        }
                    }
                    if (!TextUtils.isEmpty(strAnbolNum)) {
                        try {
                            anbolNum = Integer.valueOf(strAnbolNum);
                        } catch (NumberFormatException e) {
                            Log.e(logTag, e.getMessage(), e);
                        }
                    }
                    if (BitMasks.maskMarket(stockCode.getCodeType()) == 8192) {
                        shares = 1;
                    }

                    item = colorCell(PercentUtils.createEstimateInfo(estRate, totalLongVol / shares, anbolNum, stockCode).label, smallerFontSize, StockColors.dragItemNormalColor);
                    // As in column 12, a zero cur replaces the estimate label with "--".
                    if (StringUtils2.isZero(cur)) {
                        item.setText("--");
                    }
                    break;
                }
                case 14: {
                    if (data.getString((byte) 72) == null) {
                        item = placeholderCell();
                    } else {
                        Tag info = PercentUtils.createDiffPercentInfo(Integer.parseInt(data.getString((byte) 53)) + Integer.parseInt(data.getString((byte) 55)) + Integer.parseInt(data.getString((byte) 57)) + Integer.parseInt(data.getString((byte) 59)) + Integer.parseInt(data.getString((byte) 61)), Integer.parseInt(data.getString((byte) 63)) + Integer.parseInt(data.getString((byte) 65)) + Integer.parseInt(data.getString((byte) 67)) + Integer.parseInt(data.getString((byte) 69)) + Integer.parseInt(data.getString((byte) 71)));
                        item = colorCell(info.label, smallerFontSize, info.count);
                    }
                    break;
                }
                case 15: {
                    // 市盈率
                    float enEarningPershare = Float.parseFloat(data.getString((byte) 40));
                    float totalShares = Float.parseFloat(data.getString((byte) 7));
                    float pe;
                    if (enEarningPershare != 0.0f) {
                        pe = cur / priceScale / enEarningPershare;
                        if (stockCode.getMarket() == 4096) {
                            pe *= totalShares / 4.0f;
                            if ((stockCode.getKind() == 3)
                                    || (0.0f == enEarningPershare * totalShares)) {
                                pe = -1.0f;
                            }
                        }
                        item = colorCell(new DecimalFormat("0.00").format(pe), smallerFontSize,
                                StockColors.dragItemNormalColor);
                    } else {// 每股收益为0的时候 市盈率显示为--
                        item = colorCell("--", smallerFontSize, StockColors.dragItemNormalColor);
                    }
                    break;
                }
                case 16: {
                    // 市净率=当前价格/每股净资产
                    float enNetassetPershare = Float.parseFloat(data.getString((byte) 41));
                    float pbRate = cur / enNetassetPershare / priceScale;

                    int resId = ResourceManager.getColorValue("myStock_TextColor_BLACK");

                    if (pbRate < 0.0f) {
                        resId = greenColor;
                    } else if (pbRate > 0.0f) {
                        resId = redColor;
                    }

                    if (isSpecialMarket(stockCode) || isBondMarket(stockCode) || isIndexMarket(stockCode) || enNetassetPershare == 0) {
                        item = placeholderCell();
                    } else {
                        item = colorCell(NumberFormatter.formatTwoDecimals(pbRate), smallerFontSize, resId);
                    }
                    break;
                }
                case 17: {
                    item = colorCell(StringUtils2.formatNumber(String.valueOf(Integer.parseInt(data.getString((byte) 98)) - Integer.parseInt(data.getString((byte) 84))), 2), smallerFontSize, StockColors.dragItemNormalColor);
                    break;
                }
                case 18: {
                    item = textCellWithColor(data, (byte) 50, smallerFontSize, StockColors.dragItemNormalColor);
                    break;
                }
                case 19: {
                    item = textCellWithColor(data, (byte) 98, smallerFontSize, StockColors.dragItemNormalColor);
                    break;
                }
                case 20: {
                    item = textCellWithColor(data, (byte) 78, smallerFontSize, StockColumnBuilder.blackColor);
                    scaleCell(item, priceScale);
                    break;
                }
                case 21: {
                    item = textCellWithColor(data, (byte) 46, smallerFontSize, StockColors.getCompareColor(highestPrice, refPrice));
                    if (item.getText() != null && !item.getText().equals("--")) {
                        item.setTextColor(StockColors.getCompareColor(Float.valueOf(item.getText()), refPrice));
                    }
                    scaleCell(item, priceScale);
                    break;
                }
                case 24: {
                    item = plainCell("" + basePrice);
                    item.setTextColor(StockColors.dragItemNormalColor);
                    scaleCell(item, priceScale);
                    break;
                }
                case 29: {
                    item = cellFromField(data, (byte) 102);
                    break;
                }
                case 30: {
                    item = cellFromField(data, (byte) 103);
                    break;
                }
                case 31: {
                    item = cellFromField(data, (byte) 104);
                    break;
                }
                case 32: {
                    item = cellFromField(data, (byte) 105);
                    break;
                }
                case 33: {
                    item = textCellWithColor(data, (byte) 94, smallerFontSize, redColor);
                    break;
                }
                case 34: {
                    item = textCellWithColor(data, (byte) 95, smallerFontSize, greenColor);
                    break;
                }
                case 35: {
                    item = signedCell(data, (byte) 112, smallerFontSize);
                    if (item.getText() != null && !item.getText().equals("--")) {
                        item.setText((new DecimalFormat("#0.00")).format(Float.parseFloat(item.getText()) * 100) + "%");
                    }
                    break;
                }
                case 36: {
                    item = textCell(data, (byte) 113, smallFontSize);
                    item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    item.setTextColor(StockColors.getColor(R.color.stock_name_color));
                    break;
                }
                case 37: {
                    item = textCell(data, (byte) 114, smallerFontSize);
                    item.setTextColor(StockColors.getColor(R.color.stock_code_color));
                    item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    break;
                }
                case 38: {
                    // signedCell colors field 110 by the sign of its raw value before the text
                    // becomes tenths with "%", so only a positive value gets the "+" below: "125"
                    // gives "+12.50%", "-30" gives "-3.00%".
                    item = signedCell(data, (byte) 110, smallerFontSize);
                    if (item.getText() != null && !item.getText().equals("--")) {
                        item.setText((new DecimalFormat("#0.00")).format(Long.parseLong(item.getText()) / 10.0f) + "%");
                    }
                    if (item.getTextColor() == redColor) {
                        item.setText("+" + item.getText());
                    }
                    break;
                }
                case 39: {
                    // Field 111 is colored by its sign here instead of always green, and gets no
                    // "+" prefix.
                    item = signedCell(data, (byte) 111, smallerFontSize);
                    if (item.getText() != null && !item.getText().equals("--")) {
                        item.setText((new DecimalFormat("#0.00")).format(Long.parseLong(item.getText()) / 10.0f) + "%");
                    }
                    break;
                }
                case 40: {
                    item = codeCell(data, (byte) 108, smallerFontSize);
                    item.setTextColor(StockColors.blackColor);
                    break;
                }
                case 41: {
                    item = textCell(data, (byte) 116, smallerFontSize);
                    // Columns 41 and 50 use StockColors.dragItemNormalColor here where buildCells
                    // uses black.
                    item.setTextColor(StockColors.dragItemNormalColor);
                    break;
                }
                case 42: {
                    item = pairCells(data, (byte) 41, (byte) 40, smallFontSize, smallerFontSize);
                    item.setTextColor(StockColors.blackColor);
                    break;
                }
                case 46: {
                    if (stockInfo2 != null) {
                        item = sizedCell(stockInfo2.getSessionId() + "", smallerFontSize);
                    } else {
                        item = new ItemInfo("--");
                    }
                    break;
                }
                case 47: {
                    if (stockInfo2 != null) {
                        int sellVolume = stockInfo2.getVolume();
                        item = colorCell(sellVolume + "", smallerFontSize, StockColors.getCompareColor(sellVolume, basePrice));
                        scaleCell(item, priceScale);
                    } else {
                        item = new ItemInfo("--");
                    }
                    break;
                }
                case 48: {
                    item = pairCells(data, (byte) 50, (byte) 49, smallFontSize, smallerFontSize);
                    item.setTextColor(StockColors.blackColor);
                    break;
                }
                case 49: {
                    item = codeCell(data, (byte) 109, smallerFontSize);
                    item.setTextColor(StockColors.blackColor);
                    break;
                }
                case 50: {
                    item = textCell(data, (byte) 119, smallerFontSize);
                    item.setTextColor(StockColors.dragItemNormalColor);
                    break;
                }
                case 52: {
                    item = textCellWithColor(data, (byte) 52, smallerFontSize, StockColumnBuilder.blackColor);
                    scaleCell(item, priceScale);
                    break;
                }
                case 53: {
                    item = textCellWithColor(data, (byte) 53, smallerFontSize, StockColumnBuilder.blackColor);
                    break;
                }
                case 62: {
                    item = textCellWithColor(data, (byte) 62, smallerFontSize, StockColumnBuilder.blackColor);
                    scaleCell(item, priceScale);
                    break;
                }
                case 63: {
                    item = textCellWithColor(data, (byte) 63, smallerFontSize, StockColumnBuilder.blackColor);
                    break;
                }
                case 66: {
                    item = colorCell(QuoteFormatter.formatAmount(calcChangeRatio(data, stockCode) * 10 * cur), smallerFontSize,
                            StockColors.dragItemNormalColor);
                    break;
                }
                case 67: {
                    float totalShare = 10 * Float.valueOf(data.getString((byte) 8));
                    if (stockCode.getMarket() == 8192) {
                        totalShare = totalShare * 100;
                    }
                    item = colorCell(QuoteFormatter.formatAmount(totalShare * cur), smallerFontSize,
                            StockColors.dragItemNormalColor);
                    break;
                }
                case 110: {
                    item = new ItemInfo("" + stockCode.getCodeType());
                    break;
                }

                default: {
                    break;
                }
            }
            if (item != null) {
                if (FIELD_CODES[colIdx] != 1 && FIELD_CODES[colIdx] != 0 && FIELD_CODES[colIdx] != 37 && FIELD_CODES[colIdx] != 36) {
                    item.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
                infos.add(item);
            }
        }

        return infos.toArray(new ItemInfo[0]);
    }

    /**
     * Builds a row for pushData's current security, taking price, volume and ratios from the push
     * record and the name, reference prices and other fields from data. Push prices are used in
     * display units, so fields 2 and 77 are divided by priceScale before any comparison. Returns
     * null when there is no current security or parsing fails, and an empty array when the push
     * packet is absent or does not hold the code.
     */
    public static ItemInfo[] buildCellsFromRecord(String categoryName, DdxQuery2 data, MainPushData pushData, byte[] FIELD_CODES) {

        ArrayList<ItemInfo> infos = new ArrayList<ItemInfo>();
        ItemInfo item = null;
        // Declared outside the loop, so once column 6 sets it to 1 it stays 1 for the rest of the
        // row; only column 6 reads it.
        int scalePerShare = 100;

        SecurityCode stockCode = pushData.getCurrentSecurity();
        if (stockCode == null)
            return null;
        // An empty code is only logged under the tag "Test"; the row is still built.
        if (stockCode.getCode().equals("")) {
            Log.e("Test", "Code:" + stockCode.getCode() + "CodeType:" + stockCode.getCodeType());
        }
        // Both checks guard the whole row: if the packet is null or lacks this code, no cells are
        // made and the result is an empty array.
        if (pushData.getPacket() != null && pushData.containsCode(stockCode)) {
            priceFormat = CodeTable.getFormat(stockCode);
            // Unlike buildCells, priceScale comes from StringUtils2.getPriceScale here, the same
            // source fillFieldsFromRecord uses.
            priceScale = (int) StringUtils2.getPriceScale(stockCode);

            float preClosePrice = 0f;
            float basePrice = 0;
            float cur;
            long totalLongVol;
            // 涨跌比较的参考价
            float refPrice;
            try {
                cur = pushData.getNewPrice();
                String preClose = data.getString((byte) 2);
                String baseF2 = data.getString((byte) 77);
                if (preClose != null) {
                    // Field 2 is raw, so dividing by priceScale brings it to the push price's
                    // units: "10000" with scale 1000 gives 10.0, comparable with a new price of
                    // 10.25.
                    preClosePrice = Float.valueOf(preClose) / priceScale;
                }
                if (baseF2 != null) {
                    basePrice = Float.valueOf(baseF2) / priceScale;
                }

                totalLongVol = pushData.getTotalVolume();

                // refPrice is basePrice for entries priced against a base price, else preClosePrice. Every color
                // and change in this row compares against it, while case 5 still shows preClosePrice.
                if (StringUtils2.hasBasePrice(stockCode) || StringUtils2.hasBasePrice(stockCode) || StringUtils2.usesBasePrice(stockCode.getCodeType())) {
                    refPrice = basePrice;
                } else {
                    refPrice = preClosePrice;
                }
            } catch (Exception e) {
                // A parse failure of field 2 or 77 abandons the row with null rather than showing
                // partial values.
                return null;
            }

            // 未处理的字段沿用上一列的单元格
            for (int i = 0; i < FIELD_CODES.length; i++) {
                switch (FIELD_CODES[i]) {
                    // Name and code are shown as given, without the formatStockName cleanup,
                    // trimming and explicit font sizes that buildCells applies.
                    case 0:
                        item = plainCell(data.getString((byte) 1));
                        item.setTextColor(StockColors.getColor(R.color.stock_name_color));
                        break;

                    case 1:
                        item = plainCell(stockCode.getCode());
                        item.setTextColor(StockColors.getColor(R.color.stock_code_color));
                        break;

                    // The price is already in display units, so it is formatted directly;
                    // categoryName must not be null when cur is nonzero. A zero price still gets
                    // the comparison color on its "--".
                    case 2: {
                        if (StringUtils2.isZero(cur)) {
                            item = new ItemInfo("--");
                        } else {
                            if (categoryName.equals("股指期货")) {
                                item = plainCell(oneDecimalFormat.format(cur));
                            } else {
                                item = plainCell(priceFormat.format(cur));
                            }
                        }
                        item.setTextColor(StockColors.getCompareColor(cur, refPrice));
                        break;
                    }
                    // formatDiff works in display units here, so no scaleCell follows;
                    // categoryName must not be null when both prices are nonzero.
                    case 3:
                        item = plainCell(formatDiff(categoryName, cur, refPrice) + "");
                        item.setTextColor(StockColors.getCompareColor(cur, refPrice));
                        break;

                    // Same percentage as buildCells's column 4, on display values; the sign rule
                    // here tests only the color.
                    case 4:
                        item = plainCell(formatPercent(cur, refPrice) + "");
                        item.setTextColor(StockColors.getCompareColor(cur, refPrice));
                        if (item.getTextColor() == 0xFFD8001A) item.setText("+" + item.getText());
                        break;

                    // Shows the previous close from field 2 even when refPrice is the base price.
                    case 5: {
                        item = plainCell("" + priceFormat.format(preClosePrice));
                        item.setTextColor(StockColors.dragItemNormalColor);
                        break;
                    }
                    // The divisor is 100 except for kind 0 or the masked market 8192, where it is
                    // 1. totalLongVol is a long and scalePerShare an int, so the division
                    // truncates: 12345 over 100 gives 123.
                    case 6: {
                        if (stockCode.getKind() == 0 || BitMasks.maskMarket(stockCode.getCodeType()) == 8192) {
                            scalePerShare = 1;
                        }
                        item = plainCell(StringUtils2.formatNumber((new BigDecimal(totalLongVol / scalePerShare)) + "", 2));
                        item.setTextColor(StockColors.dragItemNormalColor);
                        break;
                    }
                    // The change rate is cast to long before formatting, dropping any fraction.
                    case 7: {
                        item = plainCell(StringUtils2.formatNumber((long) pushData.getChangeRate() + "", 2));
                        item.setTextColor(StockColors.dragItemNormalColor);
                        break;
                    }
                    // High and low come from the push record in display units and are colored
                    // against refPrice; a zero cur shows "--" with no color set.
                    case 8:
                    case 22: {
                        if (StringUtils2.isZero(cur)) {
                            item = plainCell("--");
                        } else {
                            float highest = pushData.getHighPrice();
                            item = plainCell(priceFormat.format(highest));
                            int compareColor = StockColors.getCompareColor(highest, refPrice);
                            item.setTextColor(compareColor);
                        }
                        break;
                    }
                    case 9:
                    case 23: {
                        if (StringUtils2.isZero(cur)) {
                            item = plainCell("--");
                        } else {
                            float lowest = pushData.getLowPrice();
                            item = plainCell(priceFormat.format(lowest));
                            int compareColor = StockColors.getCompareColor(lowest, refPrice);
                            item.setTextColor(compareColor);
                        }
                        break;
                    }
                    // The ratio text comes from pushData.formatDiffRatio with refPrice, followed
                    // by "%".
                    case 10:
                        if (StringUtils2.isZero(cur)) {
                            item = plainCell("--");
                        } else {
                            item = plainCell(pushData.formatDiffRatio(refPrice) + "%");
                            item.setTextColor(StockColors.dragItemNormalColor);
                        }
                        break;

                    // calcChangeRatio reads data's fields; its result times 10000 is formatted by
                    // pushData.formatTurnoverRatio.
                    case 12: {
                        float changeRate = calcChangeRatio(data, stockCode) * 10000;
                        item = plainCell(pushData.formatTurnoverRatio(changeRate));
                        item.setTextColor(StockColors.dragItemNormalColor);
                        break;
                    }
                    // An empty or unparsable field 3 counts as 0, and the value is truncated to
                    // long before pushData.formatCostPerShare.
                    case 13: {
                        String strESTRate = data.getString((byte) 3);
                        float estRate = 0f;
                        if (!TextUtils.isEmpty(strESTRate)) {
                            try {
                                estRate = Float.valueOf(strESTRate);
                            } catch (NumberFormatException e) {
                                // 解析失败按 0 处理
                            }
                        }
                        item = plainCell(pushData.formatCostPerShare((long) estRate));
                        item.setTextColor(StockColors.dragItemNormalColor);
                        break;
                    }
                    // Shows "--" when StringUtils2.hidesEntrustRatio holds for the code, otherwise
                    // pushData.formatBalanceRatio; colorForChange then picks the color from that
                    // text.
                    case 14: {
                        String worth = "--";
                        if (!StringUtils2.hidesEntrustRatio(stockCode)) {
                            if (stockCode == null)
                                worth = "--";
                            else
                                worth = pushData.formatBalanceRatio();
                        }
                        item = plainCell(worth);

                        int changeColor = colorForChange(worth);

                        item.setTextColor(changeColor);
                        break;
                    }
                    // Same PE rule as buildCells but with the push price in display units, so
                    // there is no division by priceScale, and the result is formatted with
                    // priceFormat instead of "0.00".
                    case 15: // 市盈率
                    {
                        float enEarningPershare = Float.parseFloat(data.getString((byte) 40));
                        float totalShares = Float.parseFloat(data.getString((byte) 7));
                        float pe;
                        if (enEarningPershare != 0.0f) {
                            pe = pushData.getNewPrice() / enEarningPershare;
                            if (stockCode.getMarket() == 4096) {
                                pe *= totalShares / 4.0f;
                                if ((stockCode.getKind() == 3)
                                        || (0.0f == enEarningPershare * totalShares)) {
                                    pe = -1.0f;
                                }
                            }
                            item = plainCell("" + priceFormat.format(pe));
                        } else {// 每股收益为0的时候 市盈率显示为--
                            item = plainCell("--");
                        }
                        item.setTextColor(StockColors.dragItemNormalColor);
                        break;
                    }
                    // PB uses cur in display units without priceScale; the sign color is set only
                    // when the market checks and the field-41 check pass, otherwise the dash cell
                    // is used.
                    case 16: // 市净率
                    {
                        float enNetassetPershare = Float.parseFloat(data.getString((byte) 41));
                        float pbRate = cur / enNetassetPershare;

                        if (!isSpecialMarket(stockCode) && !isBondMarket(stockCode) && !isIndexMarket(stockCode) && enNetassetPershare != 0) {
                            int resId = ResourceManager.getColorValue("myStock_TextColor_BLACK");

                            if (pbRate < 0.0f) {
                                resId = greenColor;
                            } else if (pbRate > 0.0f) {
                                resId = redColor;
                            }
                            item = plainCell(NumberFormatter.formatTwoDecimals(pbRate));
                            item.setTextColor(resId);
                        } else {
                            item = placeholderCell();
                        }
                        break;
                    }
                    case 17: {
                        int buyNum = Integer.parseInt(data.getString((byte) 98));
                        int sellNum = Integer.parseInt(data.getString((byte) 84));
                        String temp = String.valueOf(buyNum - sellNum);
                        temp = StringUtils2.formatNumber(temp, 2);
                        item = colorCell(temp, smallerFontSize, StockColors.dragItemNormalColor);
                        break;
                    }
                    case 18: {
                        item = colorCell(pushData.formatTotalVolume(), smallerFontSize, StockColors.dragItemNormalColor);
                        break;
                    }
                    case 19: {
                        item = colorCell(pushData.getTotalBuyUnits() + "", smallerFontSize, StockColors.dragItemNormalColor);
                        break;
                    }
                    // Buy price 1 from the push record, already in display units, formatted with
                    // priceFormat.
                    case 20: {
                        item = colorCell(priceFormat.format(pushData.getBuyPrice1()), smallerFontSize, StockColors.dragItemNormalColor);
                        break;
                    }
                    case 21: {
                        item = textCellWithColor(data, (byte) 46, smallerFontSize, 0xFFD8001A);
                        if (item.getText() != null && !item.getText().equals("--")) {
                            // Field 46 is raw, so it is divided by priceScale before comparing
                            // with refPrice in display units; when the text is null or "--" the
                            // initial color 0xFFD8001A stays.
                            item.setTextColor(StockColors.getCompareColor(Float.valueOf(item.getText()) / priceScale, refPrice));
                        }
                        scaleCell(item, priceScale);
                        break;
                    }
                    case 24: {
                        item = plainCell(priceFormat.format(basePrice));
                        item.setTextColor(StockColors.dragItemNormalColor);
                        break;
                    }
                    // cur is in display units here, so multiplying by priceScale restores the raw
                    // price and gives the same product as buildCells's column 66: 10.25 with scale
                    // 1000 becomes 10250.
                    case 66:
                        item = plainCell(QuoteFormatter.formatAmount(calcChangeRatio(data, stockCode) * 10 * cur * priceScale));
                        item.setTextColor(StockColors.dragItemNormalColor);
                        break;
                    // Column 67 likewise multiplies by priceScale to work on the raw price,
                    // matching buildCells.
                    case 67: {
                        float totalShare = 10 * Float.valueOf(data.getString((byte) 8));
                        if (stockCode.getMarket() == 8192) {
                            totalShare = totalShare * 100;
                        }
                        item = plainCell(QuoteFormatter.formatAmount(totalShare * cur * priceScale));
                        item.setTextColor(StockColors.dragItemNormalColor);
                        break;
                    }
                    default:
                        break;
                }

                // Cells are added without setting gravity, unlike buildCells.
                if (item != null)
                    infos.add(item);
            }
        }

        return infos.toArray(new ItemInfo[0]);
    }

    /**
     * Two cells: a fixed "--" on the left and, on the right, the code of the stock at index, or
     * "--" when index is past the end. A negative index is not checked and makes stocks.get throw.
     */
    public static ItemInfo[] buildPairRow(ArrayList<SecurityCode> stocks, int index) {
        ArrayList<ItemInfo> infos = new ArrayList<ItemInfo>();

        ItemInfo leftItem = sizedCell("--", smallerFontSize);
        infos.add(leftItem);

        if (index < stocks.size()) {
            SecurityCode stockCode = stocks.get(index);
            ItemInfo rightItem = sizedCell(stockCode.getCode(), smallerFontSize);
            infos.add(rightItem);
        } else {
            ItemInfo rightItem = sizedCell("--", smallerFontSize);
            infos.add(rightItem);
        }

        return infos.toArray(new ItemInfo[0]);
    }

    /**
     * Reads the field as a SecurityCode and shows its code; an absent value gives null text.
     */
    protected static ItemInfo codeCell(DdxQuery2 data, byte fieldCode, float textSize) {
        SecurityCode code = (SecurityCode) data.getValue(fieldCode);
        return new ItemInfo(code == null ? null : code.getCode(), textSize);
    }

    /**
     * Works like formatDiff without the category rule; the result is in the same units as cur and
     * refPrice.
     */
    private static String formatDiffOrDash(float cur, float refPrice) {
        if (StringUtils2.isZero(refPrice) || StringUtils2.isZero(cur)) {
            return "--";
        }
        return priceFormat.format(cur - refPrice);
    }

    /**
     * Gives "0.0" for null so Float.valueOf and Double.valueOf in the parse phase get a number.
     */
    private static String nullToZero(String s) {
        if (s == null) {
            return "0.0";
        }
        return s;
    }

    /**
     * Picks a color from a percentage text such as pushData.formatBalanceRatio gives. Null, empty
     * text and the "--" literal set in buildCellsFromRecord's column 14 give blackColor; otherwise
     * the last character is cut off and the rest parsed, so "1.25%" gives redColor, "-0.50%"
     * greenColor and "0.00%" blackColor.
     */
    private static int colorForChange(String s) {
        int changeColor = StockColumnBuilder.blackColor;
        if (s == null || "".equals(s)) {
            changeColor = StockColumnBuilder.blackColor;
        } else if (s == "--") {
            changeColor = StockColumnBuilder.blackColor;
        } else {
            float c = Float.parseFloat(s.trim().substring(0, s.length() - 1));
            if (0.0f > c)
                changeColor = greenColor;
            else if (0.0f < c)
                changeColor = redColor;
            else
                changeColor = StockColumnBuilder.blackColor;
        }
        return changeColor;
    }

    /**
     * Colors a field by the sign of its value: redColor above zero, greenColor below, and
     * StockColors.blackColor at zero or when the field is absent, which parses as "0". The text
     * stays the raw field, null when absent; non-numeric text makes Float.parseFloat throw.
     */
    protected static ItemInfo signedCell(DdxQuery2 data, byte fieldCode, float textSize) {
        String s = data.getString(fieldCode);
        Float value = Float.parseFloat(s == null ? "0" : s);
        int color = StockColors.blackColor;
        if (!StringUtils2.isZero(value))
            color = value > 0 ? StockColumnBuilder.redColor : StockColumnBuilder.greenColor;
        return new ItemInfo(data.getString(fieldCode), textSize, color);
    }
}
