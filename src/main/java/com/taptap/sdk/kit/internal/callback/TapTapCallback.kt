/*
 * The answer of an SDK call that the user can finish, cancel, or that can fail.
 */
package com.taptap.sdk.kit.internal.callback

import com.taptap.sdk.kit.internal.exception.TapTapException

interface TapTapCallback<T> {
    fun onSuccess(result: T)

    fun onCancel()

    fun onFail(exception: TapTapException)
}
