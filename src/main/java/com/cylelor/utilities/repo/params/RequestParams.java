/*
 * Describes a request as URL, header map, method string and parameter map.
 */
package com.cylelor.utilities.repo.params;

import java.util.HashMap;

/**
 * <p>The request params.</p>
 */
public interface RequestParams {

    String getUrl();

    HashMap<String, String> getHeaders();

    String getMethod();

    HashMap<String, Object> getParams();
}
