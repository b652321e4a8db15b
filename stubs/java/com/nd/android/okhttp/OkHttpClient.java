/*
 * Stand-in for the repackaged OkHttp 2.x client (com.nd.android.okhttp), which is not on Maven Central under this
 * package. It carries no engine of its own: OkUrlFactory opens the platform's HttpURLConnection.
 */
package com.nd.android.okhttp;

public class OkHttpClient {
}
