/*
 * Untyped F10 answer: one map, or a list of maps, from key to value.
 */
package com.drateto.core.response;

import java.util.HashMap;
import java.util.List;

public class F10V2Response extends F10Response {
    public HashMap<String, Object> info;
    public List<HashMap<String, Object>> infos;
}
