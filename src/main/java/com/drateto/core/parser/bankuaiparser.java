/*
 * Reads a JSON array of objects into a BankuaisortingResponse, with one Bankuaisorting per element
 * in array order. Each key is read in its own try block, so a missing or mistyped key leaves only
 * that field unset. The rest of the element is still read. Most decimal values share one two-place
 * HALF_UP format, and some zero results are shortened to "0".
 */
package com.drateto.core.parser;

import com.drateto.core.response.Bankuaisorting;
import com.drateto.core.response.BankuaisortingResponse;
import com.drateto.core.util.FormatUtility;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class bankuaiparser {

    public static BankuaisortingResponse get(String message) {

        BankuaisortingResponse response = new BankuaisortingResponse();
        List<Bankuaisorting> list = new ArrayList<Bankuaisorting>();
        try {
            // The format gives at least one integer digit, exactly two decimals and no grouping.
            // For example, 5.678 becomes "5.68" and 0.004 becomes "0.00".
            DecimalFormat format = new DecimalFormat("######0.00");
            format.setRoundingMode(RoundingMode.HALF_UP);

            // If the message is not a JSON array, the JSONException is caught below and the
            // response carries an empty list.
            JSONArray jsonArray = new JSONArray(message);

            for (int i = 0; i < jsonArray.length(); i++) {

                Bankuaisorting bankuaisorting = new Bankuaisorting();
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                try {
                    bankuaisorting.s = jsonObject.getString("s");

                } catch (Exception e) {

                }
                try {

                    bankuaisorting.jzf = format.format(jsonObject.getDouble("jzf"));
                    // Only the exact text "0.00" is shortened, so 0.004 turns into "0" here. hsl
                    // and ggzfb below have no such step and keep "0.00".
                    if(bankuaisorting.jzf.equals("0.00")) {
                        bankuaisorting.jzf = "0";
                    }
                } catch (Exception e) {

                }

                try {
                    bankuaisorting.n = jsonObject.getString("n");
                } catch (Exception e) {
                }
                try {
                    bankuaisorting.zdjs = jsonObject.getString("zdjs");
                } catch (Exception e) {
                }
                try {

                    // A missing or non-numeric hsl leaves the field unset and does not stop the
                    // remaining keys.
                    bankuaisorting.hsl = format.format(jsonObject.getDouble("hsl"));
                } catch (Exception e) {
                }
                try {

                    bankuaisorting.qzf = format.format(jsonObject.getDouble("qzf"));
                    if(bankuaisorting.qzf.equals("0.00")) {
                        bankuaisorting.qzf = "0";
                    }
                } catch (Exception e) {
                }
                try {

                    bankuaisorting.lzg = jsonObject.getString("lzg");
                } catch (Exception e) {
                }
                try {
                    bankuaisorting.lzgn = jsonObject.getString("lzgn");

                } catch (Exception e) {
                }
                try {

                    // ggzf skips the shared format. 1.5 stays "1.5", and 0 gives "0.0", which is
                    // then shortened to "0".
                    bankuaisorting.ggzf = String.valueOf(jsonObject.getDouble("ggzf"));
                    if(bankuaisorting.ggzf.equals("0.0")) {
                        bankuaisorting.ggzf = "0";
                    }
                } catch (Exception e) {
                }
                try {
                    bankuaisorting.ggzfb = format.format(jsonObject.getDouble("ggzfb"));

                } catch (Exception e) {
                }
                try {
                    // zcje is read through getLong and stored as its decimal text, with no decimal
                    // places.
                    bankuaisorting.zcje = String.valueOf(jsonObject.getLong("zcje"));

                } catch (Exception e) {
                }

                try {
                    // lzgj, lzgsb and lzgex must all be present. If any of them is missing, lzgj
                    // stays unset.
                    String lzgj = jsonObject.getString("lzgj");
                    String lzgsb = jsonObject.getString("lzgsb");
                    lzgj = FormatUtility.formatPrice(lzgj, jsonObject.getString("lzgex"), lzgsb);
                    bankuaisorting.lzgj = lzgj;

                } catch (Exception e) {
                }

                // The element is added even when every field read failed, so the list length
                // always matches the array length.
                list.add(bankuaisorting);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // list is assigned even after a parse failure, so callers never receive a null list.
        response.list = list;
        return response;
    }
}
