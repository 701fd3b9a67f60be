package com.drateto.core.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.drateto.core.SearchResultItem;
import com.drateto.core.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchParser {
    /**
     * Field order of one record: index 0 is stockID, 1 name, 2 pinyin, 3 subtype. Fields past
     * index 3 are ignored by the check in the loop below.
     */
    private static final String[] column = new String[]{"stockID", "name", "pinyin", "subtype"};

    public static SearchResponse parse(String responseWord) {
        SearchResponse result = new SearchResponse();
        result.results = new ArrayList<>();
        // Null or empty input yields a response whose results list is empty but never null.
        if (null != responseWord && responseWord.length() != 0) {
            String[] recordArray = responseWord.split(SplitType.SPLIT_0x03);
            if (recordArray.length > 0) {
                String[] records = recordArray;
                int recordCount = recordArray.length;

                for(int recordIndex = 0; recordIndex < recordCount; ++recordIndex) {
                    String record = records[recordIndex];
                    SearchResultItem item = new SearchResultItem();
                    String[] parts = record.split(SplitType.SPLIT_0x02);

                    for(int j = 0; j < parts.length; ++j) {
                        if (j < column.length) {
                            parseColumn(column[j], item, parts[j]);
                        }
                    }

                    result.results.add(item);
                }
            }
        }

        return result;
    }

    /**
     * The parameter s holds the field name taken from column, and the parameter named column holds
     * the raw value. A name with no case sets nothing.
     */
    private static void parseColumn(String s, SearchResultItem result, String column) {
        switch(s) {
            case "pinyin":
                result.pinyin = column;
                break;
            case "stockID":
                result.stockID = column;
                break;
            case "subtype":
                result.subtype = column;
                break;
            case "name":
                result.name = column;
        }

    }

    public static void saveDownloadTime(Context context, HashMap<String, String> headers) {
        // With null headers or no t entry, nothing is written and the value stored earlier is
        // kept. apply writes asynchronously.
        if (null != headers && null != headers.get("t")) {
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_searchTime", Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.putString("headers_t", headers.get("t"));
            editor.apply();
        }
    }

    public static String loadDownloadTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_searchTime", Context.MODE_PRIVATE);
        // Returns an empty string until saveDownloadTime has stored a value.
        return sp.getString("headers_t", "");
    }
}
