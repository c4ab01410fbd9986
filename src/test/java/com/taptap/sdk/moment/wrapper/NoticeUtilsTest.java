/*
 * Runs NoticeUtils.getNoticeInfo, a Kotlin suspend function, from Java against a local HttpServer.
 * A system property swaps in the server's address as the moment API base for the length of each
 * test. The handler stores the raw query of each request and answers with the reply the test set,
 * so tests can check both what was sent and how the answer decodes. noticeInfo bridges the
 * coroutine call: it finds the mangled method, passes a continuation and unwraps the Result.
 */
package com.taptap.sdk.moment.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.taptap.sdk.moment.TapMomentApi;
import com.taptap.sdk.moment.legacy.entity.NoticeInfo;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeUtilsTest {
    private HttpServer server;
    private String query;
    /**
     * Must be set before the call, since the handler reads it for every request.
     */
    private String reply;

    @Before public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feed/v1/reminder-with-user", ex -> {
            query = ex.getRequestURI().getRawQuery();
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Set after start so the port is known; tearDown clears it so that later tests don't see
        // it.
        System.setProperty(TapMomentApi.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After public void tearDown() {
        server.stop(0);
        System.clearProperty(TapMomentApi.BASE_URL_PROPERTY);
    }

    /**
     * getNoticeInfo returns a Result, so Kotlin names it getNoticeInfo-<hash>; null when the Result is a failure.
     * The value comes back directly, or through the continuation when the call suspends.
     */
    private static Object noticeInfo(String clientId) throws Exception {
        // Takes the first public method whose name starts with getNoticeInfo, which matches the
        // mangled name whatever its suffix.
        Method get = Arrays.stream(NoticeUtils.Companion.getClass().getMethods())
                .filter(m -> m.getName().startsWith("getNoticeInfo")).findFirst().get();
        CompletableFuture<Object> resumed = new CompletableFuture<>();
        // Receives the outcome if the call suspends; the future hands it over to the test thread.
        Continuation<Object> continuation = new Continuation<Object>() {
            @Override public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override public void resumeWith(Object result) {
                resumed.complete(result);
            }
        };
        // Kotlin compiles the continuation as an extra last parameter of a suspend function.
        Object result = get.invoke(NoticeUtils.Companion, clientId, continuation);
        // COROUTINE_SUSPENDED means the value will arrive through resumeWith, so the test waits up
        // to 10 s for it.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            result = resumed.get(10, TimeUnit.SECONDS);
        }
        // A value from resumeWith is a boxed Result and gets unboxed; a direct return is already
        // the raw value, which may itself be a Result.Failure.
        Object value = result instanceof Result ? Result.class.getMethod("unbox-impl").invoke(result) : result;
        return value instanceof Result.Failure ? null : value;
    }

    @Test public void getNoticeInfoSendsClientIdAndXuaAndDecodes() throws Exception {
        reply = "{\"success\":true,\"data\":{\"unread_count\":3,\"content\":\"new reply\",\"extra\":1}}";
        assertEquals(new NoticeInfo(3, "new reply"), noticeInfo("cid42"));
        // The query holds client_id, then X-UA, whose value is itself a set of URL-encoded pairs.
        String[] parts = query.split("&");
        assertEquals("client_id=cid42", parts[0]);
        assertTrue(parts[1].startsWith("X-UA="));
        // substring(5) drops the "X-UA=" before decoding.
        String xua = URLDecoder.decode(parts[1].substring(5), "UTF-8");
        assertTrue(xua, xua.startsWith("V=1&PN=itkMoments&VN_CODE=405030000&VN=4.5.3&LANG="));
    }

    @Test public void replyThatDoesNotDecodeGivesNull() throws Exception {
        // A string unread_count cannot decode into the count, so the Result is a failure and the
        // helper gives null, yet the request still went out.
        reply = "{\"success\":true,\"data\":{\"unread_count\":\"many\"}}";
        assertNull(noticeInfo("cid42"));
        assertTrue(query.startsWith("client_id=cid42&"));
    }
}
