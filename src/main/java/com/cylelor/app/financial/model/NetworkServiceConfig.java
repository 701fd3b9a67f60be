package com.cylelor.app.financial.model;

import com.google.gson.n;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

@lombok.Data
public class NetworkServiceConfig {
    private long updateTime;
    private String buildVersion;
    private HashMap<String, ArrayList<String>> dnsData;
    private n baseConfig;
    private n myAccountConfig;
    private n systemSetConfig;
    private n homePageConfig;


    public static Type getClassType() {
        // The anonymous subclass captures the generic type at runtime; the trailing {} is
        // required.
        return new TypeToken<NetworkServiceConfig>(){}.getType();
    }
}
