/*
 * The login SDK's shared instance. Its request queue sends each request for real with
 * HttpURLConnection on a background thread and delivers the result on the main thread.
 * serverBase, when set (as "scheme://host:port", e.g. in tests "http://127.0.0.1:8080"), replaces
 * the scheme, host and port of every request address; it starts from the system property
 * "rich.auth.server".
 */
package com.rich.oauth.core;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rich.NetworkResponse;
import rich.ParsedResponse;
import rich.Request;
import rich.VolleyError;
import rich.VolleyRequest;
import support.RetryPolicy;

/**
 * A single RichAuth, made lazily by getInstance, owns the one RequestQueue. add hands each request
 * to a pool thread, where perform calls send again for as long as attempts time out and the retry
 * policy allows, and target rewrites the address from serverBase before each send. A 2xx reply is
 * parsed by the request itself, while any other status or an IOException becomes a VolleyError.
 * The outcome is then posted to the main looper, which checks the cancel flag before calling
 * deliverResponse or deliverError.
 */
public class RichAuth {
    /**
     * Volatile because target reads it on a request thread at every send, so a change made on any
     * thread is seen there; it is null when the property is absent, which leaves addresses
     * unchanged.
     */
    public static volatile String serverBase = System.getProperty("rich.auth.server");
    /**
     * Volatile so the double-checked locking in getInstance cannot give another thread a reference
     * before the constructor has finished.
     */
    private static volatile RichAuth instance;
    private final RequestQueue requestQueue = new RequestQueue();

    public static RichAuth getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from each making one.
        if (instance == null) {
            synchronized (RichAuth.class) {
                if (instance == null) {
                    instance = new RichAuth();
                }
            }
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static class RequestQueue {
        /**
         * A cached pool makes a new thread whenever none is idle, so requests run side by side
         * without a limit; daemon threads do not keep the process alive.
         */
        private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "RichAuth-request");
            t.setDaemon(true);
            return t;
        });

        public void add(Request request) {
            // The cast runs on the caller's thread, so a Request that is not a VolleyRequest fails
            // there with ClassCastException before anything is queued.
            final VolleyRequest r = (VolleyRequest) request;
            executor.execute(() -> {
                ParsedResponse parsed;
                try {
                    NetworkResponse response = perform(r);
                    // Only statuses 200 to 299 reach the request's parser; a 304 or a 404 becomes
                    // a VolleyError carrying the whole response.
                    parsed = (response.statusCode >= 200 && response.statusCode < 300)
                            ? r.parseNetworkResponse(response) : new ParsedResponse(new VolleyError(response));
                } catch (IOException e) {
                    parsed = new ParsedResponse(new VolleyError(e));
                }
                final ParsedResponse result = parsed;
                // Cancellation is checked on the main thread just before delivery, so a request
                // canceled while its network work ran gets no callback.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (r.isCanceled()) {
                        return;
                    }
                    if (result.error == null) {
                        r.deliverResponse(result.result);
                    } else {
                        r.deliverError(result.error);
                    }
                });
            });
        }

        /** Sends the request, trying again after a timeout as its retry policy allows. */
        private static NetworkResponse perform(VolleyRequest r) throws IOException {
            RetryPolicy policy = r.retryPolicy;
            int timeout = policy.timeoutMs;
            for (int attempt = 0; ; attempt++) {
                try {
                    return send(r, timeout);
                } catch (SocketTimeoutException e) {
                    if (attempt >= policy.retries) {
                        throw e;
                    }
                    // Only timeouts are retried, and the timeout grows by timeout times backoff,
                    // cut to an int. With timeoutMs 2500, retries 1 and backoff 1.0, the attempts
                    // wait 2500 then 5000 ms, and a second timeout is rethrown. Any other
                    // IOException leaves at once.
                    timeout += (int) (timeout * policy.backoff);
                }
            }
        }

        private static NetworkResponse send(VolleyRequest r, int timeout) throws IOException {
            long start = System.currentTimeMillis();
            HttpURLConnection c = (HttpURLConnection) new URL(target(r.url)).openConnection();
            try {
                c.setConnectTimeout(timeout);
                c.setReadTimeout(timeout);
                c.setUseCaches(false);
                // Method 1 goes out as POST; every other value goes out as GET with no body.
                c.setRequestMethod(r.method == 1 ? "POST" : "GET");
                byte[] body = r.method == 1 ? r.getBody() : null;
                if (body != null) {
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", r.getBodyContentType());
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(body);
                    }
                }
                int status = c.getResponseCode();
                // Case-insensitive keys let a lookup such as content-type match however the server
                // wrote it, and a repeated header's values are joined with a comma.
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet()) {
                    // HttpURLConnection lists the status line under a null key, which is not a
                    // header.
                    if (e.getKey() != null) {
                        headers.put(e.getKey(), String.join(", ", e.getValue()));
                    }
                }
                // From 400 up, getInputStream would throw, so the error stream is read instead; it
                // may be null, which gives an empty body.
                InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream is = in) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = is.read(buf)) != -1; ) {
                            data.write(buf, 0, n);
                        }
                    }
                }
                return new NetworkResponse(status, data.toByteArray(), headers, status == 304,
                        System.currentTimeMillis() - start);
            } finally {
                c.disconnect();
            }
        }

        private static String target(String url) throws IOException {
            String base = serverBase;
            if (base == null || base.isEmpty()) {
                return url;
            }
            return base + new URL(url).getFile();
        }
    }
}
