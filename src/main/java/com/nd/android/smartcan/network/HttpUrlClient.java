/*
 * Runs a RequestBuilder over HttpURLConnection and converts the result into an Apache
 * HttpResponse. performRequest loops over executeRequest: a 2xx response is returned, a 408 is
 * retried once, and timeouts are passed to the request's RetryPolicy, which either throws or lets
 * the loop run again. executeRequest may rewrite plain-http URLs through the global UrlConverter
 * while keeping the original host in the Host header. createConnection applies timeouts and TLS
 * options, and applyMethodAndBody maps the integer method code to an HTTP verb and writes the
 * body. openConnection is the hook subclasses override to supply connections.
 */
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.body.TypedOutput;
import com.nd.android.smartcan.network.pool.ByteArrayPool;
import com.nd.android.smartcan.network.retry.RetryPolicy;

import com.nd.android.smartcan.network.exception.NetworkException;
import com.nd.android.smartcan.network.exception.NoConnectionException;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.exception.TimeoutException;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.util.EntityUtils;

public class HttpUrlClient implements RequestPerformer {

    protected final ByteArrayPool buffer;
    /**
     * When null, https connections keep the platform's default socket factory and hostname
     * verifier.
     */
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;

    public HttpUrlClient() {
        this(null, null);
    }

    public HttpUrlClient(SSLSocketFactory sslSocketFactory) {
        this(sslSocketFactory, null);
    }

    public HttpUrlClient(SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
        this.sslSocketFactory = sslSocketFactory;
        this.buffer = new ByteArrayPool(4096);
    }

    @Override
    public HttpResponse performRequest(RequestBuilder request) throws PerformException {
        // Only 408 responses increase this count; timeout retries are limited by the RetryPolicy
        // alone.
        int retryCount = 0;
        while (true) {
            HttpResponse response = null;
            try {
                response = executeRequest(request);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode >= 200 && statusCode <= 299) {
                    return response;
                }
                NetworkException networkException = new NetworkException(response);
                // A first 408 drains the entity so the connection can be reused and then loops
                // again. A second 408 is thrown like any other error status.
                if (statusCode == 408) {
                    if (retryCount < 1) {
                        EntityUtils.consume(response.getEntity());
                        retryCount += 1;
                        continue;
                    }
                }
                throw networkException;
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                // If the policy returns without throwing, the loop sends the request again from
                // the start.
                applyRetryPolicy(request, new TimeoutException());
            } catch (MalformedURLException e) {
                // A bad URL is turned into an unchecked exception rather than a PerformException.
                throw new RuntimeException("Bad URL " + request.getUrl(), e);
            } catch (IOException e) {
                // response is set only after executeRequest returns, so a non-null response means
                // the failure happened while draining a 408 body. Failures before any response are
                // reported as no connection.
                if (response != null)
                    throw new NetworkException(response, e);
                else
                    throw new NoConnectionException(e);
            }
        }
    }

    private boolean isHttpUrl(URL url) {
        // Only the "http" scheme is eligible, so https URLs are never rewritten.
        return url != null && "http".equals(url.getProtocol());
    }

    private BasicHttpResponse executeRequest(RequestBuilder request) throws IOException {
        boolean rewritten=false;
        String newUrl = request.getUrl();
        URL url = new URL(newUrl);
        String originalHost = url.getHost();
        int originalPort = url.getPort();
        if (UrlConverters.getUrlConverter() != null && request.isOptimizeDns() && isHttpUrl(url)) {
            newUrl = UrlConverters.getUrlConverter().convertUrl(newUrl);
            // A null from the converter becomes an IOException, which performRequest reports as
            // NoConnectionException because no response exists yet.
            if (newUrl == null) {
                throw new IOException("URL blocked by rewriter: " + request.getUrl());
            }
            url = new URL(newUrl);
            rewritten=true;
        }
        HttpURLConnection connection = createConnection(url, request);
        for (Header header : request.getHeaders()) {
            connection.addRequestProperty(header.getName(), header.getValue());
        }
        // This is set after the caller's headers and replaces any Host they supplied. Host always
        // names the pre-rewrite server, even when the connection goes to a converted address.
        connection.setRequestProperty("Host", originalPort < 0 ? originalHost : originalHost + ":" + originalPort);
        if (rewritten) {
            connection.setRequestProperty("FiddlerHost", originalPort < 0 ? originalHost : originalHost + ":" + originalPort);
            connection.setRequestProperty("x-online-host", originalPort < 0 ? originalHost : originalHost + ":" + originalPort);
        }


        applyMethodAndBody(connection,request);
        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
        // getResponseCode sends the request if it has not been sent yet. It returns -1 when the
        // reply is not valid HTTP.
        if (connection.getResponseCode() == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        // The protocol version is always reported as HTTP/1.1, whatever the server used.
        StatusLine responseStatus = new BasicStatusLine(protocolVersion, connection.getResponseCode(), connection.getResponseMessage());
        BasicHttpResponse response = new BasicHttpResponse(responseStatus);
        response.setEntity(toHttpEntity(connection));
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                // Only the first value of each header name is kept. The null key in
                // getHeaderFields is the status line, which is already in responseStatus.
                Header h = new BasicHeader(header.getKey(), header.getValue().get(0));
                response.addHeader(h);
            }
        }
        return response;
    }

    /**
     * A policy that throws ends the request with its exception unchanged; returning normally means
     * the caller should try again.
     */
    private static void applyRetryPolicy(RequestBuilder request, PerformException exception) throws PerformException {
        RetryPolicy retryPolicy = request.getRetryPolicy();
        try {
            retryPolicy.retry(exception);
        } catch (PerformException e) {
            throw e;
        }
    }

    /**
     * getInputStream throws for error statuses, so the error stream is used instead to keep error
     * bodies readable. The stream is not read here, so whoever receives the response must consume
     * or close it.
     */
    private static HttpEntity toHttpEntity(HttpURLConnection connection) {
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream;
        try {
            inputStream = connection.getInputStream();
        } catch (IOException ioe) {
            inputStream = connection.getErrorStream();
        }
        entity.setContent(inputStream);
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        return entity;
    }

    /**
     * Subclasses override this to supply connections; createConnection then applies the same
     * timeouts and TLS settings to whatever is returned.
     */
    protected HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    private HttpURLConnection createConnection(URL url, RequestBuilder request) throws IOException {
        HttpURLConnection connection = openConnection(url);
        connection.setConnectTimeout(request.getTimeoutMs());
        connection.setReadTimeout(request.getReadTimeoutMs());
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // The TLS settings are applied only when the protocol is https, where the connection is
        // cast to HttpsURLConnection.
        if ("https".equals(url.getProtocol())) {
            if (sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            if (hostnameVerifier != null) {
                ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
            }
        }
        return connection;
    }

    /**
     * getOutput never returns null because RequestBuilder creates an empty ParamsOutput on demand,
     * so output.length() can be called for every method.
     */
    static void applyMethodAndBody(HttpURLConnection connection, RequestBuilder request) throws IOException {
        TypedOutput output = request.getOutput();
        switch (request.getMethod()) {
            // Code -1 becomes a POST only when there is a body. With an empty body no method is
            // set, so the connection uses its GET default.
            case -1: {
                if (output.length() > 0) {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.addRequestProperty("Content-Type", request.getBodyContentType());
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    request.getOutput().writeTo(out);
                    out.close();
                }
                break;
            }
            case 0:
                // Not necessary to set the request method because connection defaults to GET but
                // being explicit here.
                connection.setRequestMethod("GET");
                break;
            case 3:
                connection.setRequestMethod("DELETE");
                break;
            // POST, PUT and PATCH go through writeBody, which sends neither a body nor a
            // Content-Type when the output is empty.
            case 1: {
                connection.setRequestMethod("POST");
                writeBody(connection, output);
                break;
            }
            case 2: {
                connection.setRequestMethod("PUT");
                writeBody(connection, output);
                break;
            }
            case 4:
                connection.setRequestMethod("HEAD");
                break;
            case 5:
                connection.setRequestMethod("OPTIONS");
                break;
            case 6:
                connection.setRequestMethod("TRACE");
                break;
            case 7: {
                connection.setRequestMethod("PATCH");
                writeBody(connection, output);
                break;
            }
            // This unchecked exception is not caught by performRequest's handlers, so it reaches
            // the caller directly.
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * setDoOutput and the header must be set before getOutputStream, which starts writing the
     * request.
     */
    private static void writeBody(HttpURLConnection connection, TypedOutput output) throws IOException {
        if (output.length() > 0) {
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", output.mimeType());
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            output.writeTo(out);
            out.close();
        }
    }
}
