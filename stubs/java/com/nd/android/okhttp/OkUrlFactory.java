/*
 * Stand-in for the repackaged OkHttp 2.x OkUrlFactory (com.nd.android.okhttp): opens the platform's
 * HttpURLConnection for the URL.
 */
package com.nd.android.okhttp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class OkUrlFactory {

    private final OkHttpClient client;

    public OkUrlFactory(OkHttpClient client) {
        this.client = client;
    }

    public HttpURLConnection open(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
}
