/*
 * How a queued request is retried: the first timeout, how many retries follow a timeout, and the
 * share by which the timeout grows on each retry.
 */
package support;

public class RetryPolicy {
    public final int timeoutMs;
    public final int retries;
    public final float backoff;

    public RetryPolicy(int timeoutMs, int retries, float backoff) {
        this.timeoutMs = timeoutMs;
        this.retries = retries;
        this.backoff = backoff;
    }
}
