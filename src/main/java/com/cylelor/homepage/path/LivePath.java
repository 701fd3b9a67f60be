/*
 * Home-page endpoint whose path resolves to news/home-page/live-list, returning a fresh empty map
 * as extra body on each call.
 */
package com.cylelor.homepage.path;

import com.cylelor.homepage.http.HomepageServer;

import java.util.HashMap;

public class LivePath extends HomepageServer{
    @Override
    protected String getSubPath() {
        return "live-list";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        return new HashMap<>();
    }
}
