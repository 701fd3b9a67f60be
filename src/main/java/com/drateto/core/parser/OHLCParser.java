/*
 * Decodes delimited K-line text into an OHLCResponse holding a list of OHLCItem rows. The public
 * parse picks a column layout from the chart type string. The private parse splits the text into
 * rows and fields, and parseColumn decodes each field with Base93 and stores it on the item by
 * column name. All eight layouts list the same nine columns in the same order, so the type string
 * only decides whether parsing happens at all.
 */
package com.drateto.core.parser;

import com.drateto.core.OHLCItem;
import com.drateto.core.response.OHLCResponse;
import com.drateto.util.Base93;

import java.util.ArrayList;

public class OHLCParser {
    private static String TAG = OHLCParser.class.getSimpleName();
    /**
     * Field positions map to these names in order. Position 1, "none", is stored in item.time, and
     * fields past the ninth are ignored.
     */
    private static final String[] COLUMN_DAY_K = {"datetime", "none", "openPrice", "highPrice", "lowPrice", "closePrice", "tradeVolume", "reference_price", "transaction_price"};
    private static final String[] COLUMN_WEEK_K = {"datetime", "none", "openPrice", "highPrice", "lowPrice", "closePrice", "tradeVolume", "reference_price", "transaction_price"};
    private static final String[] COLUMN_MONTH_K = {"datetime", "none", "openPrice", "highPrice", "lowPrice", "closePrice", "tradeVolume", "reference_price", "transaction_price"};
    private static final String[] COLUMN_FIVE_K = {"datetime", "none", "openPrice", "highPrice", "lowPrice", "closePrice", "tradeVolume", "reference_price", "transaction_price"};
    private static final String[] COLUMN_FIFTEEN_K = {"datetime", "none", "openPrice", "highPrice", "lowPrice", "closePrice", "tradeVolume", "reference_price", "transaction_price"};
    private static final String[] COLUMN_THIRTY_K = {"datetime", "none", "openPrice", "highPrice", "lowPrice", "closePrice", "tradeVolume", "reference_price", "transaction_price"};
    private static final String[] COLUMN_SIXTY_K = {"datetime", "none", "openPrice", "highPrice", "lowPrice", "closePrice", "tradeVolume", "reference_price", "transaction_price"};
    private static final String[] COLUMN_ONEHUNDEREDTWENTY_K = {"datetime", "none", "openPrice", "highPrice", "lowPrice", "closePrice", "tradeVolume", "reference_price", "transaction_price"};

    /**
     * Matching uses exact, case-sensitive equals, and a null ohlcType throws NullPointerException.
     * An unrecognized type returns a bare new OHLCResponse whose historyItems is not assigned
     * here. A recognized type with null or empty data returns an empty list.
     */
    public static OHLCResponse parse(String ohlcType, String rawData) {
        return ohlcType.equals("dayk ") ? parse(ohlcType, COLUMN_DAY_K, rawData) : (ohlcType.equals("weekk") ? parse(ohlcType, COLUMN_WEEK_K, rawData) : (ohlcType.equals("monthk") ? parse(ohlcType, COLUMN_MONTH_K, rawData) : (ohlcType.equals("m5") ? parse(ohlcType, COLUMN_FIVE_K, rawData) : (ohlcType.equals("m15") ? parse(ohlcType, COLUMN_FIFTEEN_K, rawData) : (ohlcType.equals("m30") ? parse(ohlcType, COLUMN_THIRTY_K, rawData) : (ohlcType.equals("m60") ? parse(ohlcType, COLUMN_SIXTY_K, rawData) : (ohlcType.equals("m120") ? parse(ohlcType, COLUMN_ONEHUNDEREDTWENTY_K, rawData) : new OHLCResponse())))))));
    }

    private static OHLCResponse parse(String ohlcType, String[] columnOHLC, String rawData) {
        OHLCResponse response = new OHLCResponse();
        response.historyItems = new ArrayList<>();
        if (rawData != null && rawData.length() != 0) {
            // Rows are separated by SplitType.SPLIT_0x03 and fields by SplitType.SPLIT_0x02.
            // String.split drops trailing empty strings, so a trailing row separator adds no extra
            // row.
            String[] rowArray = rawData.split(SplitType.SPLIT_0x03);
            if (rowArray.length > 0) {
                String[] rows = rowArray;
                int rowCount = rowArray.length;

                for(int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
                    String row = rows[rowIndex];
                    OHLCItem item = new OHLCItem();
                    String[] dataArray = row.split(SplitType.SPLIT_0x02);

                    // Field i maps to column i. A row with fewer than nine fields leaves the
                    // remaining item fields unset, and extra fields are skipped. Every row adds an
                    // item, even one whose text is empty.
                    for(int i = 0; i < dataArray.length; ++i) {
                        if (i < columnOHLC.length) {
                            parseColumn(ohlcType, columnOHLC[i], item, dataArray[i]);
                        }
                    }

                    response.historyItems.add(item);
                }
            }

            return response;
        } else {
            return response;
        }
    }

    private static void parseColumn(String ohlcType, String columnName, OHLCItem item, String rawData) {
        // Every field, whatever its column, is decoded through Base93.getDecodeNumber first, and
        // the decoded string is what gets stored.
        String decodeNumber = Base93.getDecodeNumber(rawData);
        if (columnName.equals("datetime")) {
            item.datetime = decodeNumber;
        } else if (columnName.equals("openPrice")) {
            item.openPrice = decodeNumber;
        } else if (columnName.equals("highPrice")) {
            item.highPrice = decodeNumber;
        } else if (columnName.equals("lowPrice")) {
            item.lowPrice = decodeNumber;
        } else if (columnName.equals("closePrice")) {
            item.closePrice = decodeNumber;
        } else if (columnName.equals("tradeVolume")) {
            item.tradeVolume = decodeNumber;
        } else if (columnName.equals("reference_price")) {
            item.reference_price = decodeNumber;
        } else if (columnName.equals("transaction_price")) {
            item.transaction_price = decodeNumber;
        } else if (columnName.equals("none")) {
            // pad five-digit times to six digits
            if (decodeNumber != null && decodeNumber.length() == 5) {
                // Example: a decoded "93000" becomes "093000". A null value or any other length is
                // stored as it is.
                item.time = "0" + decodeNumber;
            } else {
                item.time = decodeNumber;
            }
        }

    }
}
