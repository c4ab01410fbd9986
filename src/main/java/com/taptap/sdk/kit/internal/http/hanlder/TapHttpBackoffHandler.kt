/*
 * How long to wait before a request's retry number attempt (1 for the first retry).
 */
package com.taptap.sdk.kit.internal.http.hanlder

fun interface TapHttpBackoffHandler {
    fun delayMillis(attempt: Int): Long
}
