/*
 * Checks that a JSON post request sends its body as UTF-8 with a JSON content type, and that
 * replies are decoded with the charset named in Content-Type. It also checks that unparseable or
 * undecodable replies become RequestError results.
 */
package rich;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonRequestTest {
    /**
     * Wraps body in a 200 response whose Content-Type names charset; the final false and 0 are the
     * not-modified flag and the network time.
     */
    private static ParsedResponse parse(JsonRequest r, String charset, byte[] body) {
        return r.parseNetworkResponse(new NetworkResponse(200, body, Map.of("Content-Type", "application/json; charset=" + charset), false, 0));
    }

    @Test
    public void jsonGoesOutAndComesBack() throws Exception {
        JsonRequest r = new JsonPostRequest("http://localhost/", new JSONObject().put("name", "é"), null, null);
        // A non-null JSON body makes the method 1, while a null body gives 0 below.
        assertEquals(1, r.method);
        assertArrayEquals("{\"name\":\"é\"}".getBytes(UTF_8), r.getPostBody());
        assertEquals("application/json; charset=utf-8", r.getBodyContentType());
        // The reply is encoded as ISO-8859-1, where "é" is one byte, so it decodes correctly only
        // if the header charset is used.
        ParsedResponse ok = parse(r, "ISO-8859-1", "{\"name\":\"é\"}".getBytes(ISO_8859_1));
        assertEquals("é", ((JSONObject) ok.result).getString("name"));
        assertNull(ok.error);
    }

    @Test
    public void unreadableRepliesBecomeRequestErrors() {
        JsonRequest r = new JsonPostRequest("http://localhost/", null, null, null);
        assertEquals(0, r.method);
        assertNull(r.getBody());
        assertTrue(parse(r, "utf-8", "<html>".getBytes(UTF_8)).error instanceof RequestError);
        // An unknown charset name comes back as a RequestError instead of being thrown.
        assertTrue(parse(r, "no-such-charset", "{}".getBytes(UTF_8)).error instanceof RequestError);
    }
}
