package com.cylelor.utilities.repo.task;

import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.parameter.HttpParameter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * What one HTTP request sends: address (url followed by path), verb, headers, parameters and how
 * the parameters travel. {@link com.cylelor.utilities.repo.request.HttpRequest} runs it.
 */
public class RequestTask {

    /**
     * How the parameters of a POST travel: a url-encoded form, or multipart with the File under
     * "file".
     */
    public enum BodyType {
        MAP,
        FILE
    }

    /**
     * The same choice as {@link BodyType}, under the name the xf requests use.
     */
    public enum ParamsType {
        MAP,
        FILE
    }

    /**
     * Content type of a file part.
     */
    public enum ContentType {
        BINARY,
        TEXT
    }

    /**
     * Form of the result; the handler's response type decides whether the body is read as text or
     * saved to a file.
     */
    public enum ResultType {
        MAP
    }

    private final String url;
    private final String path;
    private final RequestMethods.HttpMethod method;
    private final HashMap<String, String> headers;
    private final HashMap<String, Object> params;
    private final BodyType bodyType;
    private final ContentType contentType;
    private final Integer timeout;

    private RequestTask(DnsRequestBuilder builder) {
        url = builder.url;
        path = builder.path;
        method = builder.method;
        headers = builder.headers;
        params = builder.params;
        bodyType = builder.bodyType;
        contentType = builder.contentType;
        timeout = builder.timeout;
    }

    /**
     * The parameter the HTTP adapter sends: for GET the parameters go into the query string, for
     * POST into the form body (an empty form when there are none).
     */
    public HttpParameter toHttpParameter() {
        String address = (url == null ? "" : url) + (path == null ? "" : path);
        HttpParameter.Builder builder = new HttpParameter.Builder()
                .headers(headers)
                .callMethod(HttpAdapter.RequestMethod.valueOf(method.name()))
                .bodyType(HttpParameter.BodyType.valueOf(bodyType.name()))
                .mineType(HttpParameter.MimeType.valueOf(contentType.name()));
        if (timeout != null) {
            builder.timeout(timeout);
        }
        if (method == RequestMethods.HttpMethod.GET) {
            HttpUrl parsed = params == null || params.isEmpty() ? null : HttpUrl.parse(address);
            if (parsed != null) {
                HttpUrl.Builder query = parsed.newBuilder();
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    query.addQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue().toString());
                }
                address = query.build().toString();
            }
        } else {
            builder.bodies(params == null ? new HashMap<String, Object>() : params);
        }
        return builder.baseURL(address).Build();
    }

    public static class DnsRequestBuilder {
        private String url;
        private String path;
        private RequestMethods.HttpMethod method = RequestMethods.HttpMethod.POST;
        private HashMap<String, String> headers;
        private HashMap<String, Object> params;
        /**
         * Kept as given; the body is built from the parameters.
         */
        private String body;
        private BodyType bodyType = BodyType.MAP;
        private ContentType contentType = ContentType.BINARY;
        private ResultType resultType = ResultType.MAP;
        private Integer timeout;

        /**
         * The address the path is appended to (a whole URL when there is no path).
         */
        public DnsRequestBuilder url(String value) {
            url = value;
            return this;
        }

        public DnsRequestBuilder setUrl(String value) {
            return url(value);
        }

        public DnsRequestBuilder setBaseUrl(String value) {
            return url(value);
        }

        public DnsRequestBuilder host(String value) {
            return url(value);
        }

        public DnsRequestBuilder path(String value) {
            path = value;
            return this;
        }

        public DnsRequestBuilder setPath(String value) {
            return path(value);
        }

        /**
         * The path, under the name RequestParams gives it ("method" of the back end).
         */
        public DnsRequestBuilder method(String value) {
            return path(value);
        }

        public DnsRequestBuilder method(RequestMethods.HttpMethod value) {
            method = value;
            return this;
        }

        public DnsRequestBuilder setMethod(RequestMethods.HttpMethod value) {
            return method(value);
        }

        public DnsRequestBuilder httpMethod(RequestMethods.HttpMethod value) {
            return method(value);
        }

        /**
         * Adds the headers; entries with a null key or value are left out.
         */
        public DnsRequestBuilder headers(Map<String, String> value) {
            if (value != null) {
                for (Map.Entry<String, String> entry : value.entrySet()) {
                    addHeader(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public DnsRequestBuilder setHeaders(Map<String, String> value) {
            return headers(value);
        }

        public DnsRequestBuilder addHeader(String key, String value) {
            if (key != null && value != null) {
                if (headers == null) {
                    headers = new HashMap<>();
                }
                headers.put(key, value);
            }
            return this;
        }

        public DnsRequestBuilder params(HashMap<String, Object> value) {
            params = value;
            return this;
        }

        public DnsRequestBuilder setParams(HashMap<String, Object> value) {
            return params(value);
        }

        public DnsRequestBuilder setBody(String value) {
            body = value;
            return this;
        }

        public DnsRequestBuilder bodyType(BodyType value) {
            bodyType = value;
            return this;
        }

        public DnsRequestBuilder paramsType(ParamsType value) {
            return bodyType(BodyType.valueOf(value.name()));
        }

        public DnsRequestBuilder contentType(ContentType value) {
            contentType = value;
            return this;
        }

        public DnsRequestBuilder setResultType(ResultType value) {
            resultType = value;
            return this;
        }

        /**
         * Connect, read and write timeout in milliseconds (10000 when not set).
         */
        public DnsRequestBuilder timeout(int milliseconds) {
            timeout = milliseconds;
            return this;
        }

        public RequestTask build() {
            return new RequestTask(this);
        }
    }
}
