/*
 * Describes one HTTP request. The nested Builder collects base URL, path suffix, method, headers,
 * body entries and timeouts, and Build hands it to the private constructor, which copies those
 * values and turns the body map into an OkHttp RequestBody that the getters then expose.
 */
package com.cylelor.utilities.repo.parameter;

import com.cylelor.utilities.repo.adapter.HttpAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import lombok.NonNull;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpParameter extends RepoParameter {
    private @NonNull String baseURL;
    private  String appendURL;
    private  boolean isSecurity;
    private  HttpAdapter.RequestMethod callMethod;
    private  HashMap<String, String> headers;
    private  MimeType mimeType;
    private RequestBody body;
    private  BodyType bodyType;
    /**
     * Each timeout defaults to 10000 in the Builder, and timeout() sets all three together.
     */
    Integer m_readTimeout;
    Integer m_connTimeout;
    Integer m_writeTimeout;

    private HttpParameter(Builder builder) {
        this.baseURL = builder.baseURL;
        this.appendURL = builder.appendURL;
        this.isSecurity = builder.isSecurity;
        this.callMethod = builder.callMethod;
        // The header map is the Builder's own instance, not a copy, so header() or headers() calls
        // on the same Builder after Build also change this parameter's headers; it is null when no
        // header was added.
        this.headers = builder.headers;
        this.withoutPool = builder.withoutPool;
        this.m_readTimeout = builder.m_readTimeout;
        this.m_connTimeout = builder.m_connTimeout;
        this.m_writeTimeout = builder.m_writeTimeout;
        this.bodyType = builder.bodyType;
        this.mimeType = builder.mimeType;
        // Must stay after the bodyType and mimeType assignments, because createBody switches on
        // both and switching on a null enum throws NullPointerException.
        this.body = createBody(builder.body);
    }
    public enum BodyType{MAP, STRING, STREAM, FILE, FORM, MULTIPART}
    public enum MimeType{BINARY, TEXT}

    /**
     * FILE bodies become multipart form data, every other body type a url-encoded form;
     * returns null when there are no params
     */
    private RequestBody createBody(HashMap<String, Object> bodyParams) {
        RequestBody body = null;
        // When no usable body entry was ever added the map is null, and so is the resulting
        // RequestBody.
        if(bodyParams != null) {
            // Only FILE gets multipart handling; MAP, STRING, STREAM, FORM and MULTIPART all fall
            // to the default url-encoded form.
            switch (bodyType) {
                case FILE: {
                    String mimeTypeStr = "application/octet-stream";
                    // mimeType only picks the content type of the file part: BINARY keeps
                    // application/octet-stream, TEXT gives text/plain.
                    switch (mimeType) {
                        case TEXT:
                            mimeTypeStr = "text/plain";
                            break;
                    }
                    MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(
                            MultipartBody.FORM);
                    for (Map.Entry<String, Object> param : bodyParams.entrySet()) {
                        // Only an entry keyed exactly file whose value is a File becomes a file
                        // part named after that file; a File under key doc is sent as its toString
                        // text instead.
                        if (param.getKey().equals("file") && param.getValue() instanceof File) {
                            File file = (File) param.getValue();
                            multipartBodyBuilder.addFormDataPart("file", file.getName(),
                                    RequestBody.create(MediaType.parse(mimeTypeStr), file));
                        } else {
                            // Every other entry becomes a text part with no filename built from
                            // toString, so a null value throws NullPointerException here.
                            multipartBodyBuilder.addFormDataPart(param.getKey(), null,
                                    RequestBody.create(MediaType.parse("text/plain"),
                                            param.getValue().toString()));
                        }
                    }
                    body = multipartBodyBuilder.build();
                    break;
                }
                default: {
                    FormBody.Builder formBodyBuilder = new FormBody.Builder();
                    for (Map.Entry<String, Object> param : bodyParams.entrySet()) {
                        // Values are flattened with toString, e.g. Integer 5 becomes "5"; a null
                        // value throws NullPointerException, and an empty map gives an empty form
                        // body.
                        formBodyBuilder.add(param.getKey(), param.getValue().toString());
                    }
                    body = formBodyBuilder.build();
                    break;
                }
            }
        }

        return body;
    }

	public String getBaseURL() {
		return baseURL;
	}

	public String getAppendURL() {
		return appendURL;
	}

	public boolean getIsSecurity() {
		return isSecurity;
	}

	public HttpAdapter.RequestMethod getCallMethod() {
		return callMethod;
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

    public RequestBody getBody() {
        return body;
    }

    public Integer readTimeout() {
        return m_readTimeout;
    }

    public Integer writeTimeout() {
        return m_writeTimeout;
    }

    public Integer connTimeout() {
        return m_connTimeout;
    }


    /* Builder */
	public static final class Builder {
		private String baseURL;
		private String appendURL = "";
		private boolean isSecurity = false;
		private HttpAdapter.RequestMethod callMethod = HttpAdapter.RequestMethod.GET;
		private HashMap<String, String> headers = null;
		private HashMap<String, Object> body = null;
		private boolean withoutPool = false;
		private Integer m_connTimeout = 10000;
		private Integer m_readTimeout = 10000;
		private Integer m_writeTimeout = 10000;
		private BodyType bodyType = BodyType.MAP;
        private MimeType mimeType = MimeType.BINARY;

		public Builder baseURL(String val) {
			baseURL = val;
			return this;
		}

		/**
		 * Sets connect, read and write timeouts to one value; e.g. timeout(5000) replaces all
		 * three 10000 defaults.
		 */
		public Builder timeout(Integer timeout) {
			m_connTimeout = timeout;
			m_readTimeout = timeout;
			m_writeTimeout = timeout;
			return this;
		}

		public Builder appendURL(String val) {
			appendURL = val;
			return this;
		}

		public Builder callMethod(HttpAdapter.RequestMethod val) {
			callMethod = val;
			return this;
		}

		/**
		 * Pairs with a null key or value are skipped; the map is created on first use, and a
		 * repeated key replaces the earlier value.
		 */
		public Builder header(String key, String val) {
			if (key != null && val != null) {
				if (headers == null) {
					headers = new HashMap<>();
				}
				headers.put(key, val);
			}
			return this;
		}

		/**
		 * Merges into headers already set rather than replacing them; a null or empty map is
		 * ignored and entries with a null key or value are skipped.
		 */
		public Builder headers(HashMap<String, String> map) {
			if (map != null && !map.isEmpty()) {
				if (headers == null) {
					headers = new HashMap<>();
				}
				for (Map.Entry<String, String> item : map.entrySet()) {
					if (item.getKey() != null && item.getValue() != null) {
						headers.put(item.getKey(), item.getValue());
					}
				}
			}
			return this;
		}

		public Builder bodyType(BodyType val) {
			bodyType = val;
			return this;
		}

        /**
         * The value matters only for a File under key file when bodyType is FILE.
         */
        public Builder mineType(MimeType val) {
            mimeType = val;
            return this;
        }

		/**
		 * Body entries become a RequestBody at this moment, so body() calls made after Build do
		 * not reach the returned parameter, unlike header changes.
		 */
		public HttpParameter Build() {
			return new HttpParameter(this);
		}

		/**
		 * One body field; a null key is dropped and a repeated key replaces the earlier value.
		 */
		public Builder body(String key, Object val) {
			if (key != null) {
				if (body == null) {
					body = new HashMap<>();
				}
				body.put(key, val);
			}
			return this;
		}

		/**
		 * Copies the entries into the builder's own map, so later edits to the argument do not
		 * reach it; unlike body(), a null key in the argument is kept.
		 */
		public Builder bodies(HashMap<String, Object> bodies) {
			if (bodies != null) {
				if (body == null) {
					body = new HashMap<>();
				}
				body.putAll(bodies);
			}
			return this;
		}
	}
}
