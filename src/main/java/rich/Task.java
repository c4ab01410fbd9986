/*
 * Base of the gateway tasks TaskRunner runs: the context and the request they work on.
 */
package rich;

import android.content.Context;

import q3.RequestBuilder;

public abstract class Task implements Runnable {
    public final Context context;
    public final RequestBuilder builder;

    public Task(Context context, RequestBuilder builder) {
        this.context = context;
        this.builder = builder;
    }
}
