/*
 * Describes a server endpoint: its address, path, and extra headers and body fields.
 */
package com.cylelor.utilities.repo.parameter.model;

import java.util.HashMap;

public interface ServerApi {

    String getServerAddress();
    String getPath();
    HashMap<String, String> externalHeaders();
    HashMap<String, Object> externalBodies();

}
