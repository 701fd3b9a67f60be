package com.cylelor.utilities.repo.adapter;

import com.cylelor.utilities.repo.handler.RepoHandler;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.parameter.RepoParameter;
import com.cylelor.utilities.repo.progress.ProgressListener;
import com.cylelor.utilities.repo.worker.HTTPWorker;
import com.cylelor.utilities.repo.worker.RepoWorker;

import java.util.List;

import okhttp3.Dns;
import okhttp3.Interceptor;

/**
 * Adapter of the HTTP repo type: the address is the parameter's base URL followed by its appended
 * path, and the request runs on an {@link HTTPWorker}.
 */
public class HttpAdapter extends RepoAdapter {

    public enum RequestMethod {
        GET,
        POST
    }

    @Override
    public RepoWorker createWorker(RepoParameter parameter, RepoHandler.ResponseType type,
                                   ProgressListener downloadListener, ProgressListener uploadListener,
                                   List<Interceptor> interceptors, Dns dns) {
        HttpParameter http = (HttpParameter) parameter;
        String url = http.getBaseURL() + (http.getAppendURL() == null ? "" : http.getAppendURL());
        return new HTTPWorker(type, url, http.getCallMethod(), http.getHeaders(), http.getBody(),
                http.getIsSecurity(), http.connTimeout(), http.readTimeout(), http.writeTimeout(),
                downloadListener, uploadListener, interceptors, dns);
    }
}
