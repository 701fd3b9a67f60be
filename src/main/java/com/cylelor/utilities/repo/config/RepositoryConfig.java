package com.cylelor.utilities.repo.config;

import java.util.HashMap;

/**
 * Headers that every request to the app's servers carries: the common ones put here (User-Agent)
 * and those the header provider answers at the time of the request (Op-Station).
 */
public class RepositoryConfig {

    /**
     * Answers the headers that depend on the moment of the request.
     */
    public interface HeaderProvider {
        HashMap<String, String> getHeaders();
    }

    private static RepositoryConfig instance;

    private final HashMap<String, String> commonHeaders = new HashMap<>();
    private HeaderProvider headerProvider;

    private RepositoryConfig() {
    }

    public static synchronized RepositoryConfig getInstance() {
        if (instance == null) {
            instance = new RepositoryConfig();
        }
        return instance;
    }

    public synchronized void put(String name, String value) {
        commonHeaders.put(name, value);
    }

    public void setHeaderProvider(HeaderProvider headerProvider) {
        this.headerProvider = headerProvider;
    }

    public synchronized HashMap<String, String> getCommonHeaders() {
        return new HashMap<>(commonHeaders);
    }

    /**
     * The common headers, then the provider's, which may override them.
     */
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = getCommonHeaders();
        if (headerProvider != null) {
            headers.putAll(headerProvider.getHeaders());
        }
        return headers;
    }
}
