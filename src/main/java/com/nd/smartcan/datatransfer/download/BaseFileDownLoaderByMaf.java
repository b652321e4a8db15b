/*
 * Fetches a file through a DownUpClientResource instead of HttpURLConnection and returns the same
 * buffered, length-carrying stream as BaseFileDownLoader. getStream sends every URI to the network
 * path without checking the scheme. createConnection builds the client with the headers and
 * timeouts. getStreamFromNetwork gets the HttpResponse and sends any failure to the event
 * collector along with the headers and the client. A ResourceException is rethrown as it is. An
 * IOException while opening the body becomes a SelfIOException with response code -1.
 */
package com.nd.smartcan.datatransfer.download;

import android.content.Context;

import com.nd.android.smartcan.datacollection.EventUtil;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpResponse;

public class BaseFileDownLoaderByMaf implements IFileDownloader {

	public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 5 * 1000;
	public static final int DEFAULT_HTTP_READ_TIMEOUT = 20 * 1000;

	protected static final int MAX_REDIRECT_COUNT = 5;

	protected static final int BUFFER_SIZE = 32 * 1024; // 32 Kb

	protected static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

	private static final String ERROR_UNSUPPORTED_SCHEME = "UIL doesn't support scheme(protocol) by default [%s]. You should implement this support yourself (BaseFileDownLoader.getStreamFromOtherSource(...))";

	private final int connectTimeout;
	private final int readTimeout;

	private Context mContext;

	private static final String TAG = "BaseFileDownLoaderByMaf";

	public BaseFileDownLoaderByMaf() {
		this.connectTimeout = DEFAULT_HTTP_CONNECT_TIMEOUT;
		this.readTimeout = DEFAULT_HTTP_READ_TIMEOUT;
	}

	public BaseFileDownLoaderByMaf(Context context) {
		this.connectTimeout = DEFAULT_HTTP_CONNECT_TIMEOUT;
		this.readTimeout = DEFAULT_HTTP_READ_TIMEOUT;
		mContext = context;
	}

	@Override
	public ContentLengthInputStream getStream(String fileUri, Object extra, Map<String, Object> headers) throws ResourceException, IOException {
		// No scheme check here. getStreamFromOtherSource is reached only if a subclass calls it.
		return getStreamFromNetwork(fileUri, extra, headers);
	}

	protected ContentLengthInputStream getStreamFromOtherSource(String fileUri, Object extra) throws IOException {
		throw new UnsupportedOperationException(String.format(ERROR_UNSUPPORTED_SCHEME, fileUri));
	}

	protected ContentLengthInputStream getStreamFromNetwork(String fileUri, Object extra, Map<String, Object> headers) throws ResourceException, IOException {
		DownUpClientResource mClient = createConnection(fileUri, extra, headers);
		HttpResponse mHttpresponse = null;
		InputStream mInputStream = null;
		try {
			mHttpresponse = mClient.getDownFileHttpResponse();
		} catch (ResourceException e) {
			// The failure is logged with the request headers and client, then rethrown unchanged
			// to the caller.
			EventUtil.e(mContext, "appfactoryfile", TAG, headers, e, mClient);
			throw e;
		}
		try {
			mInputStream = mHttpresponse.getEntity().getContent();
			mHttpresponse.getStatusLine().getStatusCode();
		} catch (IOException ioException) {

			EventUtil.e(mContext, "appfactoryfile", TAG, headers, ioException, mClient);

			// The stream may still be null here if getContent itself failed.
			IoUtils.closeSilently(mInputStream);
			SelfIOException selfIOException = new SelfIOException(ioException.getMessage(), ioException.getCause());
			selfIOException.setResponseCode(-1);
			// The reason phrase is taken only when a response with a status line exists. Otherwise
			// the extended message stays null.
			String reasonPhrase = (mHttpresponse != null && mHttpresponse.getStatusLine() != null) ? mHttpresponse.getStatusLine().getReasonPhrase() : null;
			selfIOException.setExtendMessage(reasonPhrase);

			throw selfIOException;
		}

		// The entity's content length is negative when the response gives no length.
		return new ContentLengthInputStream(new BufferedInputStream(mInputStream, BUFFER_SIZE), mHttpresponse.getEntity().getContentLength());
	}

	protected DownUpClientResource createConnection(String url, Object extra, Map<String, Object> headers) throws IOException {
		DownUpClientResource mClient = new DownUpClientResource(url);
		if (headers != null && headers.size() > 0) {
			for (Map.Entry<String, Object> item : headers.entrySet()) {
				// String.valueOf lets any value type through, and a null value becomes the text
				// "null".
				mClient.addHeader(item.getKey(), String.valueOf(item.getValue()));
			}
		}

		mClient.setConnectionTimeout(connectTimeout);
		mClient.setReadTimeout(DEFAULT_HTTP_READ_TIMEOUT);
		return mClient;

	}

}
