/*
 * The failure an SDK call hands to TapTapCallback.onFail.
 */
package com.taptap.sdk.kit.internal.exception

class TapTapException(message: String?) : Exception(message)
