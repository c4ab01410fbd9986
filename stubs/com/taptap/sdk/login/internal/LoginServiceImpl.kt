/*
 * Stand-in for the TapTap sign-in service (the TapTap client's login behind LoginService):
 * a sign-in makes a new account with a new access token; logout forgets it.
 */
package com.taptap.sdk.login.internal

import android.app.Activity
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.api.LoginService
import java.util.UUID

class LoginServiceImpl : LoginService {
    override var currentTapAccount: TapTapAccount? = null
        private set

    override fun logout() {
        currentTapAccount = null
    }

    override fun loginWithScopeInternal(
        activity: Activity,
        scopes: Array<String>,
        fromWebView: Boolean,
        callback: TapTapCallback<TapTapAccount>,
    ) {
        val token = AccessToken(UUID.randomUUID().toString().replace("-", ""))
        val account = TapTapAccount(token)
        currentTapAccount = account
        callback.onSuccess(account)
    }
}
