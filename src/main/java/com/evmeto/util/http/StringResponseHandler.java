/*
 * Returns the body of a response with status below 300 as a String. It uses the response's
 * declared charset, or else the one given here (UTF-8 by default). A response with no entity
 * yields null.
 */
package com.evmeto.util.http;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.util.EntityUtils;

public class StringResponseHandler extends BasicResponseHandler {
	private Charset charset;

	public StringResponseHandler(Charset charset) {
		this.charset = charset;
	}

	public StringResponseHandler() {
		charset = Charset.forName("UTF-8");
	}

	@Override
	public String handleEntity(HttpEntity entity) throws IOException {
		return EntityUtils.toString(entity, charset);
	}
}
