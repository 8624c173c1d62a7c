/*
 * Builds Apache HttpClient instances that share one lazily created pooled connection manager,
 * route planner and hostname verifier, all held in static fields, and offers request helpers on
 * top of them. The overloads only fill in defaults, such as empty header maps, UTF-8 and 60-second
 * timeouts, and funnel into one full overload per helper family. That overload builds the request,
 * copies the headers, attaches the body and passes a newly built client and a
 * StringResponseHandler to handle. handle executes the request, logs IO failures and timing, and
 * returns the body as a String. Because the manager is marked shared, closing one client leaves
 * the pool open for the rest.
 */
package com.evmeto.util.http;

import java.io.IOException;
import java.net.ProxySelector;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContexts;
import org.apache.log4j.Logger;

/**
 * 封装了各类get/post/put.
 * <p>
 * https的post请求、get请求和服务器请求都使用平台默认的证书和服务器名校验。
 * <hr>
 * <p>
 * 若需要使用自有证书或其他服务器验证方式需自行设置{@link PoolingHttpClientConnectionManager}并调用
 * {@link HttpClients#custom()} 进行创建client
 * <hr>
 * <p>
 * 返回值都是字符串。
 * <hr>
 * <p>
 * 各client之间的connectionManager是共享的，因此创建时调用了{@link HttpClientBuilder#setConnectionManagerShared(boolean)}。
 */
public class HttpClientUtil {

	/**
	 * Used by handle for failure and timing messages.
	 */
	private static final Logger LOG = Logger.getLogger(HttpClientUtil.class);

	/**
	 * Created by defaultRoutePlanner on its first call and returned on each later call.
	 */
	private static SystemDefaultRoutePlanner ROUTE_PLANNER = null;
	/**
	 * Created by ignoreSSL on its first call and returned on each later call.
	 */
	private static HostnameVerifier VERIFIER = null;

	/**
	 * The one connection pool. The first defaultCM call creates it with the verifier passed at
	 * that time, and every client built by getHttpClient then leases connections from it.
	 */
	private static PoolingHttpClientConnectionManager CM = null;

	/**
	 * Default connect timeout of 60 000 ms, used wherever an overload takes no timeout arguments.
	 */
	private static final int CONNECTION_TIMEOUT_MILLS = 60 * 1000;
	/**
	 * Default socket (read) timeout, also 60 000 ms.
	 */
	private static final int SOCKET_TIMEOUT_MILLS = 60 * 1000;

	/**
	 * Pool-wide cap on open connections; a request beyond it waits for a connection to be
	 * released.
	 */
	private static final int MAX_CONNECTIONS = 200;
	/**
	 * Per-route cap (scheme, host, port and proxy), so one host can hold at most 20 of the 200
	 * connections.
	 */
	private static final int MAX_CONNECTIONS_PER_ROUTE = 20;

	/**
	 * Idle age in seconds, passed to closeIdleConnections when defaultCM creates the pool.
	 */
	private static final int IDLE_TIMEOUT_SECOND = 30;

	/**
	 * Client with the default timeouts and a fresh DefaultHostnameVerifier.
	 */
	public static CloseableHttpClient getHttpClient() {
		return getHttpClient(CONNECTION_TIMEOUT_MILLS, SOCKET_TIMEOUT_MILLS);

	}

	/**
	 * Same default timeouts, but with the verifier held by ignoreSSL.
	 */
	public static CloseableHttpClient getIgnoreSSLHttpClient() {
		return getIgnoreSSLHttpClient(CONNECTION_TIMEOUT_MILLS, SOCKET_TIMEOUT_MILLS);
	}

	/**
	 * Combines the shared route planner, a config with the given timeouts in milliseconds, and a
	 * fresh DefaultHostnameVerifier.
	 */
	public static CloseableHttpClient getHttpClient(int socketTimeoutMills, int connectTimeoutMills) {
		return getHttpClient(defaultRoutePlanner(), timeoutRequestConfig(socketTimeoutMills, connectTimeoutMills),
				new DefaultHostnameVerifier());
	}

	/**
	 * Like the overload above, but uses the verifier from ignoreSSL; every do* helper gets its
	 * client from here.
	 */
	public static CloseableHttpClient getIgnoreSSLHttpClient(int socketTimeoutMills, int connectTimeoutMills) {
		return getHttpClient(defaultRoutePlanner(), timeoutRequestConfig(socketTimeoutMills, connectTimeoutMills),
				ignoreSSL());
	}

	/**
	 * Null route, config or verifier arguments are skipped, so the builder keeps its own defaults
	 * for them, while the connection manager is always set. Each call returns a new client object,
	 * but all of them share the same pool.
	 */
	public static CloseableHttpClient getHttpClient(HttpRoutePlanner route, RequestConfig requestConfig,
			HostnameVerifier verifier) {

		HttpClientBuilder builder = HttpClients.custom();
		// defaultCM creates the pool only on its first call; later calls return that same pool
		// whatever verifier is passed.
		builder.setConnectionManager(defaultCM(verifier));

		if (route != null) {
			builder.setRoutePlanner(route);
		}

		if (requestConfig != null) {
			builder.setDefaultRequestConfig(requestConfig);
		}

		if (verifier != null) {
			builder.setSSLHostnameVerifier(verifier);
		}

		// Marks the pool as shared, so closing this client does not shut the pool down for the
		// other clients.
		builder.setConnectionManagerShared(true);

		return builder.build();
	}

	/**
	 * Runs req through httpClient and returns whatever handler produces. Any IOException is logged
	 * with the method and URL and then rethrown; this includes the HttpResponseException that
	 * BasicResponseHandler subclasses throw for status 300 or above. The finally block logs the
	 * duration at debug level whether the call succeeded or failed. The client is left open for
	 * the caller.
	 */
	public static <T> T handle(HttpClient httpClient, HttpUriRequest req, ResponseHandler<T> handler) throws Exception {
		T result = null;
		long start = System.currentTimeMillis();

		try {
			result = httpClient.execute(req, handler);
		} catch (IOException e) {
			LOG.error("IO Exception! [" + req.getMethod() + "] URL [" + req.getURI().toString() + "]" + e.getMessage());
			// Rethrown unchanged, so callers see the original exception type.
			throw e;
		} finally {
			long end = System.currentTimeMillis();
			if (LOG.isDebugEnabled()) {
				// Elapsed wall time; for example, start 1000 and end 1250 logs "cost 250 ms.".
				LOG.debug("[" + req.getMethod() + "] URL [" + req.getURI().toString() + "] cost " + (end - start)
						+ " ms.");
			}
		}

		// Null only if the handler itself returned null, for example for a response without an
		// entity.
		return result;
	}

	/**
	 * Builds a client, runs the request through handle, and closes the client in finally even when
	 * handle throws. Because the manager is shared, closing frees only the client, not the pool.
	 */
	public static <T> T handleWithoutVerifySSL(HttpUriRequest req, ResponseHandler<T> handler) throws Exception {
		HttpClient client = getIgnoreSSLHttpClient();
		try {
			return handle(client, req, handler);
		} finally {
			close(client);
		}
	}

	/**
	 * Same pattern as above, using the client from getHttpClient().
	 */
	public static <T> T handleWithVerifySSL(HttpUriRequest req, ResponseHandler<T> handler) throws Exception {
		HttpClient client = getHttpClient();

		try {
			return handle(client, req, handler);
		} finally {
			close(client);
		}
	}

	public static void close(HttpClient httpClient) {
		// Any IOException raised while closing is swallowed.
		HttpClientUtils.closeQuietly(httpClient);
	}

	/**
	 * Shortest GET: no headers or parameters, UTF-8 and the default timeouts; the overloads below
	 * likewise only supply defaults.
	 */
	public static String doGet(String url) throws Exception {
		return doGet(url, new HashMap<String, String>(), new HashMap<String, String>(), CONNECTION_TIMEOUT_MILLS,
				SOCKET_TIMEOUT_MILLS);
	}

	public static String doGet(String url, int socketTimeoutMills, int connectTimeoutMills) throws Exception {
		return doGet(url, new HashMap<String, String>(), new HashMap<String, String>(), socketTimeoutMills,
				connectTimeoutMills);
	}

	public static String doGet(String url, Map<String, String> paras) throws Exception {
		return doGet(url, new HashMap<String, String>(), paras);
	}

	public static String doGet(String url, Map<String, String> paras, int socketTimeoutMills, int connectTimeoutMills)
			throws Exception {
		return doGet(url, new HashMap<String, String>(), paras, socketTimeoutMills, connectTimeoutMills);
	}

	public static String doGet(String url, Map<String, String> headers, Map<String, String> paras) throws Exception {
		return doGet(url, headers, paras, Consts.UTF_8);
	}

	public static String doGet(String url, Map<String, String> headers, Map<String, String> paras, int socketTimeoutMills,
			int connectTimeoutMills) throws Exception {
		return doGet(url, headers, paras, Consts.UTF_8, socketTimeoutMills, connectTimeoutMills);
	}

	public static String doGet(String url, Map<String, String> headers, Map<String, String> paras, Charset charset)
			throws Exception {
		return doGet(url, headers, paras, charset, CONNECTION_TIMEOUT_MILLS, SOCKET_TIMEOUT_MILLS);
	}

	public static String doGet(String url, Map<String, String> headers, Map<String, String> paras, Charset charset,
			int socketTimeoutMills, int connectTimeoutMills) throws Exception {
		String _url = new URIBuilder(url).setCharset(charset).addParameters(formMap(paras)).build().toString();
		HttpGet req = new HttpGet(_url);
		// setHeader replaces any earlier value with the same name, so each key yields exactly one
		// header.
		for (String k : headers.keySet()) {
			req.setHeader(k, headers.get(k));
		}
		// StringResponseHandler returns the body as text; a status of 300 or above surfaces as
		// HttpResponseException through handle.
		return handle(getIgnoreSSLHttpClient(socketTimeoutMills, connectTimeoutMills), req, new StringResponseHandler());
	}

	/**
	 * Form POST overloads that fill in an empty header map, UTF-8 and the default timeouts.
	 */
	public static String doFormPost(String url, Map<String, String> paras) throws Exception {
		return doFormPost(url, new HashMap<String, String>(), paras, CONNECTION_TIMEOUT_MILLS, SOCKET_TIMEOUT_MILLS);
	}

	public static String doFormPost(String url, Map<String, String> paras, int socketTimeoutMills, int connectTimeoutMills)
			throws Exception {
		return doFormPost(url, new HashMap<String, String>(), paras, socketTimeoutMills, connectTimeoutMills);
	}

	public static String doFormPost(String url, Map<String, String> headers, Map<String, String> paras) throws Exception {
		return doFormPost(url, headers, paras, Consts.UTF_8, CONNECTION_TIMEOUT_MILLS, SOCKET_TIMEOUT_MILLS);
	}

	public static String doFormPost(String url, Map<String, String> headers, Map<String, String> paras,
			int socketTimeoutMills, int connectTimeoutMills) throws Exception {
		return doFormPost(url, headers, paras, Consts.UTF_8, socketTimeoutMills, connectTimeoutMills);
	}

	public static String doFormPost(String url, Map<String, String> headers, Map<String, String> paras, Charset charset)
			throws Exception {
		return doFormPost(url, headers, paras, charset, CONNECTION_TIMEOUT_MILLS, SOCKET_TIMEOUT_MILLS);
	}

	/**
	 * Full form POST. paras become an application/x-www-form-urlencoded body in charset; for
	 * example {a: "1", b: "2"} gives "a=1&b=2", in the map's iteration order.
	 */
	public static String doFormPost(String url, Map<String, String> headers, Map<String, String> paras, Charset charset,
			int socketTimeoutMills, int connectTimeoutMills) throws Exception {
		HttpEntity entity = new UrlEncodedFormEntity(formMap(paras), charset);
		HttpPost post = new HttpPost(url);
		for (String k : headers.keySet()) {
			post.setHeader(k, headers.get(k));
		}
		post.setEntity(entity);

		return handle(getIgnoreSSLHttpClient(socketTimeoutMills, connectTimeoutMills), post, new StringResponseHandler());
	}

	/**
	 * Raw POST overloads: the string body is sent as given, encoded with the named charset, which
	 * is UTF-8 unless one is passed.
	 */
	public static String doPost(String url, String httpEntity) throws Exception {
		return doPost(url, new HashMap<String, String>(), httpEntity, CONNECTION_TIMEOUT_MILLS, SOCKET_TIMEOUT_MILLS);
	}

	public static String doPost(String url, String httpEntity, int socketTimeoutMills, int connectTimeoutMills)
			throws Exception {
		return doPost(url, new HashMap<String, String>(), httpEntity, socketTimeoutMills, connectTimeoutMills);
	}

	public static String doPost(String url, Map<String, String> headers, String httpEntity) throws Exception {
		return doPost(url, headers, httpEntity, "UTF-8", CONNECTION_TIMEOUT_MILLS, SOCKET_TIMEOUT_MILLS);
	}

	public static String doPost(String url, Map<String, String> headers, String httpEntity, int socketTimeoutMills,
			int connectTimeoutMills) throws Exception {
		return doPost(url, headers, httpEntity, "UTF-8", socketTimeoutMills, connectTimeoutMills);
	}

	public static String doPost(String url, Map<String, String> headers, String httpEntity, String charset)
			throws Exception {
		return doPost(url, headers, httpEntity, charset, CONNECTION_TIMEOUT_MILLS, SOCKET_TIMEOUT_MILLS);
	}

	public static String doPost(String url, Map<String, String> headers, String httpEntity, String charset,
			int socketTimeoutMills, int connectTimeoutMills) throws Exception {

		HttpPost post = new HttpPost(url);

		for (String k : headers.keySet()) {
			post.setHeader(k, headers.get(k));
		}

		// The entity is typed text/plain with this charset, and an unknown charset name throws. A
		// Content-Type already set from headers takes precedence, because the entity's type is
		// only added when the request lacks one.
		post.setEntity(new StringEntity(httpEntity, charset));
		return handle(getIgnoreSSLHttpClient(socketTimeoutMills, connectTimeoutMills), post, new StringResponseHandler());
	}

	public static String doJsonPost(String url, String json) throws Exception {
		return doJsonPost(url, new HashMap<String, String>(), json, CONNECTION_TIMEOUT_MILLS, SOCKET_TIMEOUT_MILLS);
	}

	public static String doJsonPost(String url, String json, int socketTimeoutMills, int connectTimeoutMills)
			throws Exception {
		return doJsonPost(url, new HashMap<String, String>(), json, socketTimeoutMills, connectTimeoutMills);
	}

	public static String doJsonPost(String url, Map<String, String> headers, String json) throws Exception {
		return doJsonPost(url, headers, json, CONNECTION_TIMEOUT_MILLS, SOCKET_TIMEOUT_MILLS);
	}

	public static String doJsonPost(String url, Map<String, String> headers, String json, int socketTimeoutMills,
			int connectTimeoutMills) throws Exception {

		// Defaults go in first and the caller's headers second, so a caller's "Content-Type"
		// replaces application/json.
		Map<String, String> _headers = new HashMap<String, String>();
		_headers.put("Content-Type", "application/json");
		_headers.putAll(headers);

		HttpPost post = new HttpPost(url);

		for (String k : _headers.keySet()) {
			post.setHeader(k, _headers.get(k));
		}

		// The JSON body is always encoded as UTF-8.
		post.setEntity(new StringEntity(json, "UTF-8"));
		return handle(getIgnoreSSLHttpClient(socketTimeoutMills, connectTimeoutMills), post, new StringResponseHandler());
	}

	/**
	 * PUT overloads that take either no body or form parameters.
	 */
	public static String doPut(String url) throws Exception {
		return doPut(url, new HashMap<String, String>(), CONNECTION_TIMEOUT_MILLS, SOCKET_TIMEOUT_MILLS);
	}

	public static String doPut(String url, int socketTimeoutMills, int connectTimeoutMills) throws Exception {
		return doPut(url, new HashMap<String, String>(), socketTimeoutMills, connectTimeoutMills);
	}

	public static String doPut(String url, Map<String, String> params) throws Exception {
		return doPut(url, new HashMap<String, String>(), params, CONNECTION_TIMEOUT_MILLS, SOCKET_TIMEOUT_MILLS);
	}

	public static String doPut(String url, Map<String, String> params, int socketTimeoutMills, int connectTimeoutMills)
			throws Exception {
		return doPut(url, new HashMap<String, String>(), params, socketTimeoutMills, connectTimeoutMills);
	}

	public static String doPut(String url, Map<String, String> headers, Map<String, String> params) throws Exception {
		// A null params map stays a null list, so the PUT is sent without a body; otherwise each
		// entry becomes one name/value pair.
		List<NameValuePair> pairs = null;
		if (params != null) {
			pairs = params.entrySet().stream().map(entry -> new BasicNameValuePair(entry.getKey(), entry.getValue()))
					.collect(Collectors.toList());
		}
		return doPut(url, headers, pairs, CONNECTION_TIMEOUT_MILLS, SOCKET_TIMEOUT_MILLS);
	}

	public static String doPut(String url, Map<String, String> headers, Map<String, String> params, int socketTimeoutMills,
			int connectTimeoutMills) throws Exception {
		List<NameValuePair> pairs = null;
		if (params != null) {
			pairs = params.entrySet().stream().map(entry -> new BasicNameValuePair(entry.getKey(), entry.getValue()))
					.collect(Collectors.toList());
		}
		return doPut(url, headers, pairs, socketTimeoutMills, connectTimeoutMills);
	}

	public static String doPut(String url, Map<String, String> headers, List<NameValuePair> pairs) throws Exception {
		return doPut(url, headers, pairs, CONNECTION_TIMEOUT_MILLS, SOCKET_TIMEOUT_MILLS);
	}

	public static String doPut(String url, Map<String, String> headers, List<NameValuePair> pairs, int socketTimeoutMills,
			int connectTimeoutMills) throws Exception {
		HttpPut put = new HttpPut(url);

		// Null headers are tolerated here, unlike in the GET and POST helpers.
		if (headers != null) {
			for (String k : headers.keySet()) {
				put.setHeader(k, headers.get(k));
			}
		}

		if (pairs != null) {
			// Pairs are form-encoded as UTF-8; an empty list gives an empty form body rather than
			// no body.
			put.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		}

		return handle(getIgnoreSSLHttpClient(socketTimeoutMills, connectTimeoutMills), put, new StringResponseHandler());
	}

	/**
	 * JSON PUT overloads; those without json pass null, which sends no body.
	 */
	public static String doJsonPut(String url) throws Exception {
		return doJsonPut(url, new HashMap<String, String>(), null, CONNECTION_TIMEOUT_MILLS, SOCKET_TIMEOUT_MILLS);
	}

	public static String doJsonPut(String url, int socketTimeoutMills, int connectTimeoutMills) throws Exception {
		return doJsonPut(url, new HashMap<String, String>(), null, socketTimeoutMills, connectTimeoutMills);
	}

	public static String doJsonPut(String url, String json) throws Exception {
		return doJsonPut(url, new HashMap<String, String>(), json, CONNECTION_TIMEOUT_MILLS, SOCKET_TIMEOUT_MILLS);
	}

	public static String doJsonPut(String url, String json, int socketTimeoutMills, int connectTimeoutMills)
			throws Exception {
		return doJsonPut(url, new HashMap<String, String>(), json, socketTimeoutMills, connectTimeoutMills);
	}

	public static String doJsonPut(String url, Map<String, String> headers, String json) throws Exception {
		return doJsonPut(url, headers, json, CONNECTION_TIMEOUT_MILLS, SOCKET_TIMEOUT_MILLS);
	}

	public static String doJsonPut(String url, Map<String, String> headers, String json, int socketTimeoutMills,
			int connectTimeoutMills) throws Exception {
		HttpPut put = new HttpPut(url);

		if (headers != null) {
			for (String k : headers.keySet()) {
				put.setHeader(k, headers.get(k));
			}
		}

		// Set after the caller's headers, so this request's Content-Type is always
		// application/json, overriding any value the caller passed.
		put.setHeader("Content-Type", "application/json");

		// Both null and "" leave the PUT without an entity.
		if (json != null && json.length() > 0) {
			put.setEntity(new StringEntity(json, "UTF-8"));
		}

		return handle(getIgnoreSSLHttpClient(socketTimeoutMills, connectTimeoutMills), put, new StringResponseHandler());
	}

	/**
	 * Returns the shared pool, creating it on the first call. http uses plain sockets and https
	 * uses an SSL factory built from the default context and the given verifier, with 200
	 * connections in total and 20 per route.
	 */
	public static PoolingHttpClientConnectionManager defaultCM(HostnameVerifier verifier) {
		if (CM == null) {

			SSLContext sslContext = getSSLContext(verifier);
			// On https connections, the verifier checks the server name against the certificate.
			SSLConnectionSocketFactory sslConnectionFactory = new SSLConnectionSocketFactory(sslContext, verifier);

			// Only the "http" and "https" schemes get a socket factory.
			Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory> create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory())
					.register("https", sslConnectionFactory)
					.build();

			CM = new PoolingHttpClientConnectionManager(socketFactoryRegistry);

			CM.setMaxTotal(MAX_CONNECTIONS);
			CM.setDefaultMaxPerRoute(MAX_CONNECTIONS_PER_ROUTE);

			/*
			 * 关闭空闲时间超过IDLE_TIMEOUT_SECOND秒的连接。
			 */
			CM.closeIdleConnections(IDLE_TIMEOUT_SECOND, TimeUnit.SECONDS);
		}

		return CM;
	}

	public static SSLContext getSSLContext(HostnameVerifier verifier) {
		// Returns the platform's default SSL context, so server certificates are checked against
		// the JVM's default trust material.
		return SSLContexts.createDefault();
	}

	/**
	 * Same result as timeoutRequestConfig with both 60-second defaults.
	 */
	public static RequestConfig defaultRequestConfig() {
		return RequestConfig.custom().setSocketTimeout(SOCKET_TIMEOUT_MILLS).setConnectTimeout(CONNECTION_TIMEOUT_MILLS)
				.build();
	}

	/**
	 * Both values are in milliseconds; HttpClient treats 0 as no timeout and a negative value as
	 * the system default.
	 */
	public static RequestConfig timeoutRequestConfig(int socketTimeoutMills, int connectTimeoutMills) {
		return RequestConfig.custom().setSocketTimeout(socketTimeoutMills).setConnectTimeout(connectTimeoutMills).build();
	}

	/**
	 * Creates one DefaultHostnameVerifier on the first call and returns that same instance
	 * afterwards.
	 */
	public static HostnameVerifier ignoreSSL() {
		if (VERIFIER == null) {
			VERIFIER = new DefaultHostnameVerifier();
		}
		return VERIFIER;
	}

	/**
	 * Built once from the ProxySelector that is the JVM default at the first call.
	 */
	public static HttpRoutePlanner defaultRoutePlanner() {
		if (ROUTE_PLANNER == null) {
			ROUTE_PLANNER = new SystemDefaultRoutePlannerExt(ProxySelector.getDefault());
		}
		return ROUTE_PLANNER;
	}

	/**
	 * Turns each map entry into a BasicNameValuePair in the map's iteration order. An empty map
	 * gives an empty list, and a null map throws NullPointerException.
	 */
	public static List<NameValuePair> formMap(Map<String, String> map) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		for (String k : map.keySet()) {
			nameValuePairs.add(new BasicNameValuePair(k, map.get(k)));
		}
		return nameValuePairs;
	}

}
