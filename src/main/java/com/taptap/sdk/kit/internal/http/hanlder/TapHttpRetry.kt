/*
 * Decides whether a failed request is sent again, and after how long.
 */
package com.taptap.sdk.kit.internal.http.hanlder

import java.io.IOException

abstract class TapHttpRetry {
    /** Milliseconds to wait before retry number attempt after error, or null to give up. */
    abstract fun retryDelay(attempt: Int, error: Throwable): Long?

    /** Sends a request that did not reach the server twice more; a server's answer is final. */
    class SdkDefault(private val backoffHandler: TapHttpBackoffHandler) : TapHttpRetry() {
        override fun retryDelay(attempt: Int, error: Throwable): Long? =
            if (error is IOException && attempt <= 2) backoffHandler.delayMillis(attempt) else null
    }
}
