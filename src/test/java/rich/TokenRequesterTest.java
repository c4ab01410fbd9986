/*
 * Tests the token request against a local HTTP server. Each test sets the reply body and status,
 * then requestToken runs the requester and blocks until the success or failure callback fills a
 * one-slot result. The server handler records the request path and body so the test can check what
 * was sent. serverBase points the requester at this server during setup and is cleared afterwards.
 */
package rich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rich.oauth.callback.TokenResultCallback;
import com.rich.oauth.core.RichAuth;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenRequesterTest {
    private HttpServer server;
    /**
     * Volatile because the handler writes these on the server's thread while the test thread reads
     * them.
     */
    private volatile String reply;
    private volatile int status = 200;
    private volatile String path;
    private volatile String body;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().toString();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        RichAuth.serverBase = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        RichAuth.serverBase = null;
    }

    private String requestToken() throws Exception {
        String[] result = new String[1];
        CountDownLatch latch = new CountDownLatch(1);
        new TokenRequester().requestToken("app1", "key1", "task1", "1", new TokenResultCallback() {
            @Override
            public void getTokenSuccess(String token) {
                // The "token " prefix lets a single string tell a success apart from a failure
                // message.
                result[0] = "token " + token;
                latch.countDown();
            }

            @Override
            public void getTokenFailure(String failure) {
                result[0] = failure;
                latch.countDown();
            }
        });
        AuthManagerTest.await(latch);
        return result[0];
    }

    @Test
    public void signedRequestGetsToken() throws Exception {
        reply = "{\"status\":0,\"msg\":\"ok\",\"token\":\"tk-42\"}";
        assertEquals("token tk-42", requestToken());
        assertTrue(path, path.matches("/v5/rapidauth/querytoken\\?sdkappid=app1&random=\\d{10}"));
        JSONObject sent = new JSONObject(body);
        // Rebuilds the signed text with its keys in alphabetical order and the app id appended,
        // using the timeStamp the requester actually sent.
        String signed = "appId=app1&param=key1&serviceType=1&systemType=2&taskId=task1&timeStamp=" + sent.getString("timeStamp") + "app1";
        // %032x keeps leading zeros, so a digest whose first byte is small still gives 32 hex
        // characters.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8))));
        assertEquals(md5, sent.getString("sign"));
        // Compared with the int 2, so this also checks that systemType is sent as a JSON number,
        // not a string.
        assertEquals(2, sent.get("systemType"));
    }

    @Test
    public void failuresAreReported() throws Exception {
        reply = "{\"status\":1004,\"msg\":\"bad sign\"}";
        // An HTTP 200 reply with a non-zero status comes back as resultCode/resultDesc JSON.
        assertEquals("{\"resultCode\":1004,\"resultDesc\":\"bad sign\"}", requestToken());
        status = 502;
        reply = "Bad Gateway";
        assertEquals("{\"resultCode\":502,\"resultDesc\":\"Bad Gateway\"}", requestToken());
        server.stop(0);
        // With the server stopped the connection fails, and that failure is expected under code
        // 81010.
        assertTrue(requestToken().startsWith("{\"resultCode\":81010"));
    }
}
