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
import kotlin.Result;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeUtilsTest {
    private HttpServer server;
    private String query;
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
        System.setProperty(TapMomentApi.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After public void tearDown() {
        server.stop(0);
        System.clearProperty(TapMomentApi.BASE_URL_PROPERTY);
    }

    /** getNoticeInfo returns a Result, so Kotlin names it getNoticeInfo-<hash>; null when the Result is a failure. */
    private static Object noticeInfo(String clientId) throws Exception {
        Method get = Arrays.stream(NoticeUtils.Companion.getClass().getMethods())
                .filter(m -> m.getName().startsWith("getNoticeInfo")).findFirst().get();
        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> {
            try {
                return get.invoke(NoticeUtils.Companion, clientId, c);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        Object value = result instanceof Result ? Result.class.getMethod("unbox-impl").invoke(result) : result;
        return value instanceof Result.Failure ? null : value;
    }

    @Test public void getNoticeInfoSendsClientIdAndXuaAndDecodes() throws Exception {
        reply = "{\"success\":true,\"data\":{\"unread_count\":3,\"content\":\"new reply\",\"extra\":1}}";
        assertEquals(new NoticeInfo(3, "new reply"), noticeInfo("cid42"));
        String[] parts = query.split("&");
        assertEquals("client_id=cid42", parts[0]);
        assertTrue(parts[1].startsWith("X-UA="));
        String xua = URLDecoder.decode(parts[1].substring(5), "UTF-8");
        assertTrue(xua, xua.startsWith("V=1&PN=itkMoments&VN_CODE=405030000&VN=4.5.3&LANG="));
    }

    @Test public void replyThatDoesNotDecodeGivesNull() throws Exception {
        reply = "{\"success\":true,\"data\":{\"unread_count\":\"many\"}}";
        assertNull(noticeInfo("cid42"));
        assertTrue(query.startsWith("client_id=cid42&"));
    }
}
