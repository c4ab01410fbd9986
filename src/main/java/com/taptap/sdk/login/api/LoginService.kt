/*
 * The TapTap sign-in as the other modules reach it through ServiceManager.
 */
package com.taptap.sdk.login.api

import android.app.Activity
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.login.TapTapAccount

interface LoginService {
    /** The signed-in account, or null when no one is signed in. */
    val currentTapAccount: TapTapAccount?

    fun logout()

    /** Signs in asking for the given scopes; the callback gets the new account. */
    fun loginWithScopeInternal(
        activity: Activity,
        scopes: Array<String>,
        fromWebView: Boolean,
        callback: TapTapCallback<TapTapAccount>,
    )
}
