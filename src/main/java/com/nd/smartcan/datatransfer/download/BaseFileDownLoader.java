/*
 * Opens an HTTP or HTTPS file URI with HttpURLConnection and returns the body as a buffered stream
 * carrying the reported content length. getStream chooses the path by scheme. Any other scheme
 * goes to getStreamFromOtherSource, which throws unless a subclass overrides it. createConnection
 * encodes the URL and applies the headers and timeouts on every hop, including redirects. If
 * opening the body fails, the URL and response headers are sent to the event collector. The error
 * is then rethrown as a SelfIOException with response code -1.
 */
package com.nd.smartcan.datatransfer.download;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.nd.android.smartcan.datacollection.EventUtil;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class BaseFileDownLoader implements IFileDownloader {

	protected static final int MAX_REDIRECT_COUNT = 5;

	public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 5 * 1000;
	public static final int DEFAULT_HTTP_READ_TIMEOUT = 20 * 1000;

	protected static final int BUFFER_SIZE = 32 * 1024; // 32 Kb

	/**
	 * Uri.encode leaves these characters as they are, so URL delimiters survive while others, such
	 * as spaces, are percent-encoded.
	 */
	protected static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

	private static final String ERROR_UNSUPPORTED_SCHEME = "UIL doesn't support scheme(protocol) by default [%s]. You should implement this support yourself (BaseFileDownLoader.getStreamFromOtherSource(...))";

	private final int connectTimeout;
	private final int readTimeout;
	private Context mContext;
	private static final String TAG = "BaseFileDownLoader";

	public BaseFileDownLoader() {
		this.connectTimeout = DEFAULT_HTTP_CONNECT_TIMEOUT;
		this.readTimeout = DEFAULT_HTTP_READ_TIMEOUT;
	}

	public BaseFileDownLoader(Context context) {
		this.connectTimeout = DEFAULT_HTTP_CONNECT_TIMEOUT;
		this.readTimeout = DEFAULT_HTTP_READ_TIMEOUT;
		mContext = context;
	}

	@Override
	public ContentLengthInputStream getStream(String fileUri, Object extra, Map<String, Object> headers) throws IOException {

		switch (IFileDownloader.Scheme.ofUri(fileUri)) {
		case HTTP:
		case HTTPS:
			return getStreamFromNetwork(fileUri, extra, headers);
		default:
			return getStreamFromOtherSource(fileUri, extra);
		}
	}

	protected ContentLengthInputStream getStreamFromOtherSource(String fileUri, Object extra) throws IOException {
		throw new UnsupportedOperationException(String.format(ERROR_UNSUPPORTED_SCHEME, fileUri));
	}

	protected ContentLengthInputStream getStreamFromNetwork(String fileUri, Object extra, Map<String, Object> headers) throws IOException {
		HttpURLConnection conn = createConnection(fileUri, extra, headers);

		int redirectCount = 0;
		// Follows at most five 3xx responses. For example, with six redirects in a row, the loop
		// stops after the fifth, and the sixth response is read below as it is.
		while (conn.getResponseCode() / 100 == 3 && redirectCount < MAX_REDIRECT_COUNT) {
			String location = conn.getHeaderField("Location");
			// Reads and closes the redirect body before the next connection is opened to the
			// Location target.
			IoUtils.readAndCloseStream(conn.getInputStream());
			conn.disconnect();
			conn = createConnection(location, extra, headers);
			redirectCount++;
		}

		InputStream fileStream = null;

		try {

			// HttpURLConnection throws here for statuses of 400 and above as well as for network
			// errors, so both take the catch branch.
			fileStream = conn.getInputStream();
			int status = conn.getResponseCode();

		} catch (IOException e) {
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, Object> childMap = new HashMap<String, Object>();
			childMap.put("url", fileUri);
			childMap.put("headers", conn.getHeaderFields());
			map.put("request", childMap);
			map.put("error", Log.getStackTraceString(e));

			EventUtil.e(mContext, "appfactoryfile", TAG, map);
			IoUtils.readAndCloseStream(conn.getErrorStream());
			SelfIOException selfIOException = new SelfIOException(e.getMessage(), e.getCause());
			// -1 records that no status code was kept. The server's reason phrase goes into the
			// extended message instead.
			selfIOException.setResponseCode(-1);
			String reasonPhrase = conn != null ? conn.getResponseMessage() : null;
			selfIOException.setExtendMessage(reasonPhrase);
			throw selfIOException;
		}

		// getContentLength gives -1 when the server sends no length.
		return new ContentLengthInputStream(new BufferedInputStream(fileStream, BUFFER_SIZE), conn.getContentLength());
	}

	protected HttpURLConnection createConnection(String url, Object extra, Map<String, Object> headers) throws IOException {

		String encodedUrl = Uri.encode(url, ALLOWED_URI_CHARS);
		HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
		if (headers != null && headers.size() > 0) {
			for (Map.Entry<String, Object> item : headers.entrySet()) {
				// Values are cast to String, so a header map holding a non-String value throws
				// ClassCastException here.
				conn.setRequestProperty(item.getKey(), (String) item.getValue());
			}
		}
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		return conn;
	}
}
