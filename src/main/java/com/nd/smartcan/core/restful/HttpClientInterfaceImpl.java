/*
 * Adapts ClientResource to IHttpClientInterface. Callers set a method name and an optional body,
 * then sendRequest dispatches to the matching ClientResource call and records whether it failed,
 * which isError reports until the next send.
 */
package com.nd.smartcan.core.restful;

public class HttpClientInterfaceImpl extends ClientResource implements
		IHttpClientInterface {

	private static final String TAG = "HttpClientInterfaceImpl";

	private String mMethod = "GET";

	private Object mRequestEntity;
	
	private boolean mHasError = false;

	public HttpClientInterfaceImpl(String uri) {
		super(uri);
	}

	@Override
	public final String getFinalUrl() {
		return this.getURI();
	}

	@Override
	public final String getMethodString() {
		return mMethod;
	}

	@Override
	public final void setMethod(String method) {
		mMethod = method;
	}

	@Override
	public final String getPostFields() {

		// A null body gives "", a String is sent as is, and any other object is serialized to
		// JSON; a serialization failure also gives "".
		if (mRequestEntity == null) {
			return "";
		} else if (mRequestEntity instanceof String) {
			return (String) mRequestEntity;
		} else {
			try {
				return new JsonConverter().toString(mRequestEntity);
			} catch (ResourceException e) {
				LogHandler.w(TAG, "getPostFields() ResourceException "
						+ e.getMessage());
			}
		}
		return "";
	}

	public final void setPostFields(Object entity) {
		mRequestEntity = entity;
	}

	@Override
	public final boolean sendRequest() {
		mHasError = false;
		try {
			// Method names match case-sensitively; POST, PUT and PATCH attach the body first, and
			// any unrecognized name counts as an error without sending.
			if (mMethod.equals("GET")) {
				get();
			} else if (mMethod.equals("POST")) {
				addField(mRequestEntity);
				post();
			} else if (mMethod.equals("PUT")) {
				addField(mRequestEntity);
				put();
			} else if (mMethod.equals("DELETE")) {
				delete();
			} else if (mMethod.equals("PATCH")) {
				addField(mRequestEntity);
				patch();
			}else{
				mHasError = true;
			}
		} catch (ResourceException e) {
			mHasError = true;
		}
		return !mHasError;
	}
	@Override
	public final boolean isError(){
		return mHasError;
	}
}
