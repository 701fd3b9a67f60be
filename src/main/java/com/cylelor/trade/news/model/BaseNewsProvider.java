/*
 * Builds a page URL from a base address, a path that each subclass supplies, and a query string of
 * key/value parameters. The constructor seeds four fixed parameters, and the protected setters add
 * or overwrite further ones through a single guarded put. getUrl joins the three pieces every time
 * it is called, so setter calls made after construction appear in the next URL.
 */
package com.cylelor.trade.news.model;

import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseNewsProvider implements INewsProvider {
    private String baseUrl;
    private Map<String, String> parameters;

    /**
     * Any null or empty key or value is dropped, so this can never remove or blank an entry that
     * is already in the map.
     */
    private void putParameter(String key, String value) {
        if (null != key && null != value && !"".equals(key) && !"".equals(value)) {
            parameters.put(key, value);
        }
    }

    public BaseNewsProvider() {
        this("https://minfo.gildata.com/mobileF10View/");
    }

    public BaseNewsProvider(String baseUrl) {
        // A null or empty argument falls back to the same default base address that the
        // no-argument constructor uses.
        baseUrl = null == baseUrl || "".equals(baseUrl) ? "https://minfo.gildata.com/mobileF10View/" : baseUrl;
        String deviceId = DtkConfig.getInstance().getClientUnique();

        this.baseUrl = baseUrl;
        this.parameters = new HashMap<String, String>();
        this.parameters.put("p", "HSJY_1016");
        // If no client id is available, a fixed placeholder is used in its place.
        this.parameters.put("u", null == deviceId ? "abc123" : deviceId);
        this.parameters.put("v", "1.0");
        this.parameters.put("n", "getDate()");
    }

    @Override
    public String getUrl() {
        return baseUrl + getPath() + getParametersString();
    }

    private String getParametersString() {
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;

        // HashMap iteration order is unspecified, so the order of parameters in the query is not
        // fixed, and only the first one gets the "?" prefix.
        for (String key : parameters.keySet()) {
            if (isFirst) {
                isFirst = false;
                sb.append("?");
            } else {
                sb.append("&");
            }
            sb.append(key);
            sb.append("=");
            sb.append(this.parameters.get(key));
        }
        return sb.toString();
    }

    protected void setSParam(String stockCodes) {
        putParameter("s", stockCodes);
    }

    protected void setHParam(boolean hParam) {
        putParameter("h", hParam ? "1" : "0");
    }

    protected void setTGParam(String tgParam) {
        putParameter("tg", tgParam);
    }

    protected void setBlackParam() {
        putParameter("t", "black");
    }

    protected void setPageBgParam(String color) {
        putParameter("pagebg", color);
    }

    protected void setPIDParam(String pidParam) {
        putParameter("pid", pidParam);
    }

    protected abstract String getPath();
}
