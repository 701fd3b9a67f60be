/*
 * Maps each RepoTerm exchange code to its term length in days as text, for example "131801" to "7"
 * and "204182" to "182"; getDays returns null for any other code. getInstance lazily creates one
 * shared instance. The constructor is public, so separate instances can also be built, each with
 * its own full map.
 */
package com.cylelor.trade.state.bond.repoterm;

import java.util.HashMap;
import java.util.Map;

public class TermDaysMap {

    private static TermDaysMap instance;

    public TermDaysMap() {
        codeToDays.put("204001", "1");
        codeToDays.put("204002", "2");
        codeToDays.put("204003", "3");
        codeToDays.put("204004", "4");
        codeToDays.put("204007", "7");
        codeToDays.put("204014", "14");
        codeToDays.put("204028", "28");
        codeToDays.put("204091", "91");
        codeToDays.put("204182", "182");

        codeToDays.put("131810", "1");
        codeToDays.put("131811", "2");
        codeToDays.put("131800", "3");
        codeToDays.put("131809", "4");
        codeToDays.put("131801", "7");
        codeToDays.put("131802", "14");
        codeToDays.put("131803", "28");
        codeToDays.put("131805", "91");
        codeToDays.put("131806", "182");
    }

    public static TermDaysMap getInstance() {
        if (instance == null) {
            synchronized (TermDaysMap.class) {
                instance = new TermDaysMap();
            }
        }
        return instance;
    }

    /**
     * Field initializers run before the constructor body, so this map already exists when the
     * constructor's put calls run.
     */
    private Map<String, String> codeToDays = new HashMap<>();

    public String getDays(String code) {

        if (codeToDays.containsKey(code)) {
            return codeToDays.get(code);
        }

        return null;
    }
}
