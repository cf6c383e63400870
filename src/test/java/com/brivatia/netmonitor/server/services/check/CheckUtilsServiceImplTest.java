/*
 * Runs CheckUtilsServiceImpl.getJsonFromURL against an in-process HTTP server on a free local port
 * and compares the returned text. startServer builds three contexts that all tests share through
 * the static server and port, and stopServer stops the server and its thread pool after the last
 * test. Each test builds a JsonCheckTO with check and varies one setting at a time: port, request
 * type, credentials, charset flag, proxy or timeout. Failures come back as text starting with
 * "Error: " rather than as exceptions.
 */
package com.brivatia.netmonitor.server.services.check;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivatia.netmonitor.server.DbTestSupport;
import com.brivatia.netmonitor.shared.to.JsonCheckTO;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CheckUtilsServiceImplTest extends DbTestSupport {
    /**
     * Non-ASCII text, so its windows-1251 bytes differ from its UTF-8 bytes.
     */
    private static final String CYRILLIC_JSON = "{\"name\":\"Привет\"}";
    private static HttpServer server;
    private static int port;
    private final CheckUtilsServiceImpl service = new CheckUtilsServiceImpl();

    /**
     * /echo answers with what it received; a request in proxy form (absolute URI) needs a
     * Proxy-Authorization header. /cp1251 sends windows-1251 text, /slow answers after a second.
     */
    @BeforeAll
    static void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets /slow sleep without holding up other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/echo", exchange -> {
            String proxyAuth = Objects.toString(exchange.getRequestHeaders().getFirst("Proxy-Authorization"), "");
            // An absolute request URI means the client sent the request to this server as a proxy;
            // without Proxy-Authorization the server answers 407, as a proxy asking for
            // credentials would.
            if (exchange.getRequestURI().isAbsolute() && proxyAuth.isEmpty()) {
                exchange.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"proxy\"");
                respond(exchange, 407, "", StandardCharsets.UTF_8);
                return;
            }
            // Echoes the method, URI, body and both auth headers as JSON, so the tests see exactly
            // what the client sent.
            respond(exchange, 200, "{\"method\":\"" + exchange.getRequestMethod() + "\",\"uri\":\"" + exchange.getRequestURI()
                    + "\",\"body\":\"" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    + "\",\"auth\":\"" + Objects.toString(exchange.getRequestHeaders().getFirst("Authorization"), "")
                    + "\",\"proxyAuth\":\"" + proxyAuth + "\"}", StandardCharsets.UTF_8);
        });
        server.createContext("/cp1251", exchange -> respond(exchange, 200, CYRILLIC_JSON, Charset.forName("windows-1251")));
        server.createContext("/slow", exchange -> {
            try {
                // Sleeps one second, longer than the 200 ms timeout the failure test sets.
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
            respond(exchange, 200, "{}", StandardCharsets.UTF_8);
        });
        server.start();
        port = server.getAddress().getPort();
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }

    @Test
    void getAndPostReturnTheServersJson() {
        // the URL names no port, so the check's port applies
        assertEquals("{\"method\":\"GET\",\"uri\":\"/echo?x=1\",\"body\":\"\",\"auth\":\"\",\"proxyAuth\":\"\"}",
                service.getJsonFromURL(check("http://127.0.0.1/echo?x=1", port)));
        JsonCheckTO post = check("http://127.0.0.1/echo", port);
        post.setRequestType(1);
        post.setPostParams("a=1&b=two");
        assertEquals("{\"method\":\"POST\",\"uri\":\"/echo\",\"body\":\"a=1&b=two\",\"auth\":\"\",\"proxyAuth\":\"\"}",
                service.getJsonFromURL(post));
    }

    @Test
    void theChecksCredentialsReachTheServerOnlyWithAuthenticationOn() {
        // Here the URL carries the port, so the check's port 80 is not used.
        JsonCheckTO check = check("http://127.0.0.1:" + port + "/echo", 80);
        check.setUsername("json.user");
        // A non-ASCII letter and a colon in the password; the expected header encodes
        // user:password as UTF-8.
        check.setPassword("pä:ss");
        // With needAuth still false, the credentials are set but no Authorization header is sent.
        assertTrue(service.getJsonFromURL(check).contains("\"auth\":\"\""));
        check.setNeedAuth(true);
        assertTrue(service.getJsonFromURL(check).contains("\"auth\":\"Basic "
                + Base64.getEncoder().encodeToString("json.user:pä:ss".getBytes(StandardCharsets.UTF_8)) + "\""));
    }

    @Test
    void theUtfFlagChoosesBetweenUtf8AndTheCharsetOfTheResponse() {
        JsonCheckTO check = check("http://127.0.0.1:" + port + "/cp1251", 80);
        // By default the body is read as UTF-8, so the windows-1251 bytes do not match; with UTF
        // false the charset named in Content-Type is used.
        assertNotEquals(CYRILLIC_JSON, service.getJsonFromURL(check));
        check.setUTF(false);
        assertEquals(CYRILLIC_JSON, service.getJsonFromURL(check));
    }

    @Test
    void aProxyGetsTheRequestAndItsCredentials() {
        // The .invalid host cannot resolve, so an answer can only come through the proxy at
        // 127.0.0.1.
        JsonCheckTO check = check("http://json.example.invalid/echo", 80);
        check.setProxyEnable(true);
        check.setProxyAddr("127.0.0.1");
        check.setProxyPort(port);
        // Without proxy authentication enabled, the proxy's 407 comes back as "Error: HTTP 407".
        assertEquals("Error: HTTP 407", service.getJsonFromURL(check));
        check.setNeedProxyAuth(true);
        check.setProxyUsername("proxy.user");
        check.setProxyPassword("proxy.pw");
        // The proxy receives the absolute URI with the check's port 80 added.
        assertEquals("{\"method\":\"GET\",\"uri\":\"http://json.example.invalid:80/echo\",\"body\":\"\",\"auth\":\"\",\"proxyAuth\":\"Basic "
                + Base64.getEncoder().encodeToString("proxy.user:proxy.pw".getBytes(StandardCharsets.UTF_8)) + "\"}",
                service.getJsonFromURL(check));
    }

    @Test
    void failuresGiveAnErrorResult() throws IOException {
        int deadPort;
        // Binds a socket and closes it again to get a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            deadPort = socket.getLocalPort();
        }
        assertTrue(service.getJsonFromURL(check("http://127.0.0.1:" + deadPort + "/echo", 80)).startsWith("Error: java.net.ConnectException"));
        // An unknown context gives a 404 from the server, reported by its status.
        assertEquals("Error: HTTP 404", service.getJsonFromURL(check("http://127.0.0.1:" + port + "/none", 80)));
        JsonCheckTO slow = check("http://127.0.0.1:" + port + "/slow", 80);
        // 200 ms, well below the one-second delay of /slow.
        slow.setTimeOut(200);
        assertTrue(service.getJsonFromURL(slow).startsWith("Error: java.net.http.HttpTimeoutException"));
    }

    private static JsonCheckTO check(String url, int port) {
        JsonCheckTO check = new JsonCheckTO();
        check.setURL(url);
        check.setPort(port);
        return check;
    }

    private static void respond(HttpExchange exchange, int status, String body, Charset charset) throws IOException {
        byte[] bytes = body.getBytes(charset);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=" + charset.name());
        // A length of -1 tells HttpServer there is no body; 0 would mean chunked encoding.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
