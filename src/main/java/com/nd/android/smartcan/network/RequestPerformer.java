/*
 * Contract for sending a RequestBuilder and returning an Apache HttpResponse, with failures
 * reported as PerformException.
 */
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.exception.PerformException;

import org.apache.http.HttpResponse;

public interface RequestPerformer {

    HttpResponse performRequest(RequestBuilder request) throws PerformException;

}
