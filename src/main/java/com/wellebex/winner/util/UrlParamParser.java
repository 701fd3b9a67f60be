/*
 * Splits the query part of a URI into a key-value map without URL decoding; a later duplicate key
 * overwrites an earlier one.
 */
package com.wellebex.winner.util;

import java.util.HashMap;
import java.util.Map;

public class UrlParamParser {
   public static Map<String, String> parseParams(String uri){

       Map<String, String> urlMap = new HashMap<String, String>();
       String params = extractQuery(uri);
       if(params != null){
           String[] strs = params.split("[&]");
           for (String s : strs) {
               // A limit of 2 keeps any further '=' in the value, so a=b=c maps a to b=c; a bare
               // key maps to an empty string, and empty segments are skipped.
               String[] cc = s.split("[=]", 2);
               if(cc.length > 1){
                   urlMap.put(cc[0], cc[1]);
               }else{
                   if(!"".equals(cc[0])){
                       urlMap.put(cc[0], "");
                   }
               }
           }
       }
       return urlMap;
   }

   /**
    * Returns only the text between the first and second '?', or null when there is none, so
    * x?a=1&b gives a=1&b and x? gives null.
    */
   private static String extractQuery(String uri){
       uri = uri.trim();
       String[] strs = uri.split("[?]");
       if(uri.length() > 1 && strs.length > 1){
           if(strs[1] != null){
               return strs[1];
           }
       }
       return null;
   }
}
