/*
 * Runs HttpClientUtil against an in-process JDK HttpServer that echoes each request, so assertions
 * can see the method, query, content type, custom header and body that were sent. The server
 * starts once on a free loopback port before the tests and stops after them, and url points at its
 * /echo path. The route-planner test needs no server: it drives SystemDefaultRoutePlannerExt with
 * a fixed ProxySelector.
 */
package com.evmeto.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpHost;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.HttpClientContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpClientUtilTest {
    private static HttpServer server;
    private static String url;

    /** Echoes "METHOD path?query|Content-Type|X-Test|body"; /missing answers 404. */
    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 leaves the queue length at
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            // A missing query or header is concatenated as the text "null", so the expected
            // strings contain pieces like "/echo?null|".
            String echo = exchange.getRequestMethod() + " " + uri.getPath() + "?" + uri.getQuery() + "|"
                    + exchange.getRequestHeaders().getFirst("Content-Type") + "|"
                    + exchange.getRequestHeaders().getFirst("X-Test") + "|"
                    + IOUtils.toString(exchange.getRequestBody(), "UTF-8");
            byte[] body = echo.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            // The body length is sent up front, so the response has a fixed Content-Length; the
            // /missing path answers 404 so the error path can be tested.
            exchange.sendResponseHeaders(uri.getPath().equals("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void sendsEachKindOfRequest() throws Exception {
        Map<String, String> header = Collections.singletonMap("X-Test", "h");
        Map<String, String> form = Collections.singletonMap("q", "中 文");
        // GET puts the form into the query string. URI.getQuery decodes percent escapes but not
        // '+', so "中+文" shows that the space was sent as '+'.
        assertEquals("GET /echo?q=中+文|null|h|", HttpClientUtil.doGet(url, header, form));
        // Form POST and PUT send url-encoded UTF-8 bodies and name that charset in the
        // Content-Type. doPost sends plain text, the JSON variants send application/json, and the
        // X-Test header appears only where a header map is passed.
        assertEquals("POST /echo?null|application/x-www-form-urlencoded; charset=UTF-8|null|q=%E4%B8%AD+%E6%96%87",
                HttpClientUtil.doFormPost(url, form));
        assertEquals("POST /echo?null|text/plain; charset=UTF-8|null|文本", HttpClientUtil.doPost(url, "文本"));
        assertEquals("POST /echo?null|application/json|h|{\"a\":1}",
                HttpClientUtil.doJsonPost(url, header, "{\"a\":1}"));
        assertEquals("PUT /echo?null|application/x-www-form-urlencoded; charset=UTF-8|null|q=%E4%B8%AD+%E6%96%87",
                HttpClientUtil.doPut(url, form));
        assertEquals("PUT /echo?null|application/json|null|[1]", HttpClientUtil.doJsonPut(url, "[1]"));
    }

    @Test
    public void errorStatusRaisesAndHandlersReadTheResponse() throws Exception {
        try {
            // A non-2xx status must come back as an HttpResponseException that carries the status
            // code, not as a returned body.
            HttpClientUtil.doGet(url.replace("echo", "missing"));
            fail("404 must raise");
        } catch (HttpResponseException e) {
            assertEquals(404, e.getStatusCode());
        }
        // Both handler entry points run against the same plain-http URL. The status handler is
        // expected to report true for the 200 answer, and the string handler to return the echo.
        assertTrue(HttpClientUtil.handleWithVerifySSL(new HttpGet(url), new HttpStatusResponseHandler()));
        assertEquals("GET /echo?null|null|null|",
                HttpClientUtil.handleWithoutVerifySSL(new HttpGet(url), new StringResponseHandler()));
    }

    @Test
    public void routePlannerSkipsTheProxyForLocalAndNonProxyHosts() throws Exception {
        // The selector answers every URI with this unresolved proxy, so any direct route has to
        // come from the planner's own exclusion rules.
        Proxy proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy.test", 3128));
        SystemDefaultRoutePlannerExt planner = new SystemDefaultRoutePlannerExt(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(proxy);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        // The property is JVM-wide, so the finally block clears it. No proxy is expected for
        // localhost, the loopback address, or hosts matching the *.corp wildcard, including one
        // whose name contains an underscore.
        System.setProperty("http.nonProxyHosts", "*.corp");
        try {
            for (String host : new String[] {"localhost", "127.0.0.1", "a.corp", "a_b.corp"}) {
                assertNull(host, planner.determineRoute(new HttpHost(host, 80), new HttpGet("/"),
                        HttpClientContext.create()).getProxyHost());
            }
            // A host outside those rules must get the selector's proxy.
            assertEquals("proxy.test", planner.determineRoute(new HttpHost("example.test", 80), new HttpGet("/"),
                    HttpClientContext.create()).getProxyHost().getHostName());
        } finally {
            System.clearProperty("http.nonProxyHosts");
        }
    }
}
