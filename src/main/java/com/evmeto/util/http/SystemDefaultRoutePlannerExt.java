/*
 * Decides for each request whether to use a proxy. Loopback names, plus the JVM's
 * http.nonProxyHosts or https.nonProxyHosts list chosen by the target's scheme, form one regex.
 * Hosts that match it connect directly, and any other host is left to the ProxySelector-based
 * superclass.
 */
package com.evmeto.util.http;

import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.protocol.HttpContext;

public class SystemDefaultRoutePlannerExt extends SystemDefaultRoutePlanner {

	public SystemDefaultRoutePlannerExt(ProxySelector proxySelector) {
		super(proxySelector);
	}

	@Override
	protected HttpHost determineProxy(final HttpHost target, final HttpRequest request, final HttpContext context)
			throws HttpException {

		URI uri;
		try {
			uri = new URI(target.toURI());
		} catch (final URISyntaxException ex) {
			throw new HttpException("Cannot convert host to URI: " + target, ex);
		}

		String scheme = uri.getScheme();
		// The target's own name, since URI gives no host for names it cannot parse, such as "a_b".
		String host = target.getHostName();
		// Regex of hosts that are always reached directly; IPv6 brackets are escaped to match literally
		StringBuilder nonProxyHost = new StringBuilder("localhost|127.*|\\[::1\\]|0.0.0.0|\\[::0\\]");

		if (scheme != null && scheme.toLowerCase().equals("http")) {
			String jvmNonProxyHost = System.getProperty("http.nonProxyHosts");
			if (jvmNonProxyHost != null && jvmNonProxyHost.trim().length() > 0) {
				for (String proxyHost : jvmNonProxyHost.split("[|]")) {
					// A leading * becomes .* so wildcard entries work as regex. For example,
					// "*.internal|db1" appends "|.*.internal|db1", which matches "svc.internal"
					// and "db1".
					nonProxyHost.append("|").append(proxyHost.replaceAll("^\\*", ".*"));
				}
			}
		}

		if (scheme != null && scheme.toLowerCase().equals("https")) {
			String jvmNonProxyHost = System.getProperty("https.nonProxyHosts");
			if (jvmNonProxyHost != null && jvmNonProxyHost.trim().length() > 0) {
				for (String proxyHost : jvmNonProxyHost.split("[|]")) {
					nonProxyHost.append("|").append(proxyHost.replaceAll("^\\*", ".*"));
				}
			}
		}

		// Pattern.matches requires the whole host to match; returning null makes the route go
		// direct.
		if (Pattern.matches(nonProxyHost.toString(), host)) {
			return null;
		}

		return super.determineProxy(target, request, context);
	}

}
