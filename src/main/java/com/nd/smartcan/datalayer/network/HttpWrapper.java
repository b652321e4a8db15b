package com.nd.smartcan.datalayer.network;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON request to a URL that may hold ${name} arguments, sent through {@link ClientResource}:
 * query fields, a JSON body of post fields, bound arguments. After sending it holds the HTTP
 * status, the response JSON (an object, or a list) and response headers. isError() tells a
 * request that got no HTTP answer; an HTTP error status is not an error here (the caller reads
 * the status).
 */
public class HttpWrapper {

    private static final String TAG = "HttpWrapper";

    private final String mUrl;
    private final boolean mPost;
    private final Map<String, String> mGetFields = new LinkedHashMap<String, String>();
    private final JSONObject mPostFields = new JSONObject();
    private final Map<String, Object> mBindArgs = new HashMap<String, Object>();

    private boolean mError;
    private int mHttpStatus;
    private Map<String, Object> mRetrievedJson;
    private List<Object> mlRetrievedJson;
    private HttpResponse mResponse;
    private Exception mLastException;

    public HttpWrapper(String url) {
        this(url, false);
    }

    /** @param post true: sendRequest() posts (with the post fields as JSON body) instead of GET */
    public HttpWrapper(String url, boolean post) {
        mUrl = url;
        mPost = post;
    }

    public void addGetField(String name, String value) {
        mGetFields.put(name, value == null ? "" : value);
    }

    public void addPostField(String name, Object value) throws JSONException {
        mPostFields.put(name, value);
    }

    public void addPostDictionary(Map<String, Object> fields) throws JSONException {
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            mPostFields.put(e.getKey(), JSONObject.wrap(e.getValue()));
        }
    }

    public void bindArgument(String key, Object value) {
        mBindArgs.put(key, value);
    }

    public void delBindArgument(String key) {
        mBindArgs.remove(key);
    }

    /** The URL with the bound arguments and query fields, as it is requested. */
    public String getUrl() {
        return resource(null).getURI();
    }

    /**
     * Key of this request for the cache: MD5 of the requested URL and post body, leaving out the
     * query and post fields named in exceptKeys.
     */
    public String uniqueIdentifier(List<String> exceptKeys) {
        StringBuilder key = new StringBuilder(resource(exceptKeys).getURI());
        if (mPostFields.length() > 0) {
            JSONObject body = new JSONObject();
            for (java.util.Iterator<String> it = mPostFields.keys(); it.hasNext(); ) {
                String name = it.next();
                if (exceptKeys == null || !exceptKeys.contains(name)) {
                    try {
                        body.put(name, mPostFields.opt(name));
                    } catch (JSONException e) {
                        Logger.w(TAG, e.getMessage());
                    }
                }
            }
            key.append('#').append(body.toString());
        }
        return StringUtils.getMD5(key.toString().getBytes());
    }

    private Resource resource(List<String> exceptKeys) {
        StringBuilder url = new StringBuilder(mUrl);
        char sep = mUrl.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> e : mGetFields.entrySet()) {
            if (exceptKeys != null && exceptKeys.contains(e.getKey())) {
                continue;
            }
            url.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            sep = '&';
        }
        Resource r = new Resource(url.toString());
        r.bindArgument(mBindArgs);
        return r;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Sends the request (GET, or POST for a wrapper made for posting); false when no HTTP answer came. */
    public boolean sendRequest() {
        return mPost ? post() : get();
    }

    public boolean post() {
        Resource r = resource(null);
        r.addField(mPostFields.toString());
        return perform(r, true);
    }

    private boolean get() {
        return perform(resource(null), false);
    }

    private boolean perform(Resource r, boolean post) {
        mError = false;
        mHttpStatus = 0;
        mRetrievedJson = null;
        mlRetrievedJson = null;
        mResponse = null;
        mLastException = null;
        String body;
        try {
            if (post) {
                body = r.post();
                mHttpStatus = 200;
            } else {
                mResponse = r.send();
                mHttpStatus = mResponse.getStatusLine().getStatusCode();
                body = ClientResourceUtils.readFromInputStream(mResponse);
            }
        } catch (ResourceException e) {
            mLastException = e;
            int code = e.getStatus() == null ? 0 : e.getStatus().getCode();
            if (code < 100 || code > 599) {
                mError = true;
                return false;
            }
            mHttpStatus = code;
            body = e.getExtraErrorInfo() == null ? null : e.getExtraErrorInfo().getJson();
        }
        parse(body);
        return true;
    }

    private void parse(String body) {
        if (body == null || body.trim().isEmpty()) {
            return;
        }
        try {
            if (body.trim().startsWith("[")) {
                mlRetrievedJson = Json2Std.getObectMapper().readValue(body, new TypeReference<List<Object>>() {
                });
            } else {
                mRetrievedJson = Json2Std.getObectMapper().readValue(body, new TypeReference<Map<String, Object>>() {
                });
            }
        } catch (Exception e) {
            Logger.w(TAG, "response is not JSON: " + e.getMessage());
            mLastException = e;
        }
    }

    public boolean isError() {
        return mError;
    }

    public int getHttpStatus() {
        return mHttpStatus;
    }

    /** The response object; null when the response was no JSON object. */
    public Map<String, Object> getRetrievedJson() {
        return mRetrievedJson;
    }

    /** The response list; null when the response was no JSON list. */
    public List<Object> getlRetrievedJson() {
        return mlRetrievedJson;
    }

    /** A header of the last GET response, null when absent. */
    public String getResponseHeader(String name) {
        Header h = mResponse == null ? null : mResponse.getFirstHeader(name);
        return h == null ? null : h.getValue();
    }

    public Exception getLastException() {
        return mLastException;
    }

    private static final class Resource extends ClientResource {
        Resource(String uri) {
            super(uri);
        }

        HttpResponse send() throws ResourceException {
            return handleRequest(0);
        }
    }
}
