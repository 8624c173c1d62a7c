/*
 * Reports whether a response succeeded. The superclass throws HttpResponseException for status 300
 * or above, so a 2xx status returns true and a code below 200 returns false.
 */
package com.evmeto.util.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.AbstractResponseHandler;

public class HttpStatusResponseHandler extends AbstractResponseHandler<Boolean> {
	@Override
	public Boolean handleEntity(HttpEntity entity) throws IOException {
		return true;
	}

	@Override
	public Boolean handleResponse(HttpResponse response) throws IOException {
		super.handleResponse(response);

		int code = response.getStatusLine().getStatusCode();
		return code >= 200 && code < 300;
	}

}
