package com.nd.smartcan.datatransfer.download;

import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;

import java.util.Locale;
import java.util.Map;

public interface IFileDownloader {

	
	/**
	 * Retrieves stream of a file by URI.
	 * 
	 * @param fileUri
	 *            file URI
	 * @param extra
	 *            Auxiliary object; can be null
	 * @param headerMap
	 *            request headers; can be null
	 * @return {@link ContentLengthInputStream Stream} of the file
	 * @throws Exception 
	 */
	ContentLengthInputStream getStream(String fileUri, Object extra, Map<String, Object> headerMap) throws Exception;

	/**
	 * Represents supported schemes(protocols) of URI. Provides convenient methods for work with schemes and URIs.
	 */
	enum Scheme {
		/**
		 * UNKNOWN is what ofUri returns when neither http nor https matches, and also for a null
		 * URI.
		 */
		HTTP("http"), HTTPS("https"),  UNKNOWN("");

		String scheme;
		String uriPrefix;

		Scheme(String scheme) {
			this.scheme = scheme;
			uriPrefix = scheme + "://";
		}

		/**
		 * Defines scheme of incoming URI
		 * 
		 * @param uri
		 *            URI for scheme detection
		 * @return Scheme of incoming URI
		 */
		public static Scheme ofUri(String uri) {
			if (uri != null) {
				for (Scheme s : values()) {
					if (s.belongsTo(uri)) {
						return s;
					}
				}
			}
			return UNKNOWN;
		}

		private boolean belongsTo(String uri) {
			return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
		}

		/**
		 * Appends scheme to incoming path
		 */
		public String wrap(String path) {
			return uriPrefix + path;
		}

	}
}
