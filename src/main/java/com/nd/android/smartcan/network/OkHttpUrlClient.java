/*
 * Runs the same request pipeline as HttpUrlClient, but each instance opens its connections through
 * its own OkUrlFactory wrapping a new OkHttpClient.
 */
package com.nd.android.smartcan.network;

import com.nd.android.okhttp.OkHttpClient;
import com.nd.android.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class OkHttpUrlClient extends HttpUrlClient {

    private OkUrlFactory okHttpUrlFactory = new OkUrlFactory(new OkHttpClient());

    @Override
    protected HttpURLConnection openConnection(URL url) throws IOException {
        return okHttpUrlFactory.open(url);
    }
}
