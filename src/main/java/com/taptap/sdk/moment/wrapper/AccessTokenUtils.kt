/*
 * Answers a web page's JavaScript bridge requests about the signed-in account. It reports the
 * current access token as JSON, starts a login when no token exists, and logs the user out when a
 * server reply carries a listed denial error. All three paths read the account from one lazily
 * fetched login service, so the first call is the one that resolves it. Failure replies are small
 * JSON objects with an err key and an optional msg key, built by the two private helpers. A
 * successful login also broadcasts the encoded token to local listeners.
 */
package com.taptap.sdk.moment.wrapper

import android.app.Activity
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.moment.legacy.utils.SimpleLocalBroadcastManager
import com.taptap.sdk.moment.legacy.widget.JavaScriptBridgeWebView.WebViewJavascriptBridgeResponseCallback
import com.taptap.sdk.servicemanager.ServiceManager
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONException
import org.json.JSONObject

internal class AccessTokenUtils private constructor() {
    companion object {
        /**
         * Looked up once, on first access, and shared by every method; a null or differently typed
         * lookup result makes the cast throw.
         */
        private val tapLoginService by lazy {
            ServiceManager.getService(LoginService::class.java) as LoginService
        }

        @JvmStatic
        fun getAccessToken(callback: WebViewJavascriptBridgeResponseCallback) {
            try {
                val account = tapLoginService.currentTapAccount
                val accessToken = account?.accessToken
                // A missing account and an account without a token both land here.
                if (accessToken == null) {
                    callback.onResult(errResponse2Json("failed", "empty access token"))
                } else {
                    // The token is serialized with kotlinx.serialization rather than sent as its
                    // raw value, and loginByTap uses the same encoding, so the page sees one
                    // format from both paths.
                    callback.onResult(
                        Json.encodeToString(
                            accessToken
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Logs out when a failed response carries one of the given error codes
        @JvmStatic
        @Throws(JSONException::class)
        fun authDenied(data: String, vararg errors: String) {
            val account = tapLoginService.currentTapAccount
            // Without a signed-in token there is nothing to log out, so data is not even parsed.
            if (null == account?.accessToken) return
            val resJson = JSONObject(data)
            val success = resJson.optBoolean("success", false)
            // A missing success key counts as failure. For example,
            // {"success":false,"data":{"error":"access_denied"}} with errors containing
            // "ACCESS_DENIED" logs out, because the comparison ignores case. getString throws
            // JSONException when data has no error key, and that exception reaches the caller.
            if (!success) {
                val errObj = resJson.optJSONObject("data") ?: return
                for (error in errors) {
                    if (error.equals(errObj.getString("error"), true)) {
                        tapLoginService.logout()
                        return
                    }
                }
            }
        }

        @JvmStatic
        fun loginByTap(activity: Activity, callback: WebViewJavascriptBridgeResponseCallback) {
            val account = tapLoginService.currentTapAccount
            val accessToken = account?.accessToken
            // A second login is refused while a token exists, and the reply carries only an err
            // field.
            if (accessToken != null) {
                callback.onResult(errResponse2Json("accessToken not empty"))
                return
            }
            tapLoginService.loginWithScopeInternal(activity, arrayOf("public_profile"),
                false, object : TapTapCallback<TapTapAccount> {
                    override fun onSuccess(result: TapTapAccount) {
                        val token = Json.encodeToString(result.accessToken)
                        callback.onResult(token)
                        // The broadcast happens after the page has been answered and carries the
                        // same encoded token string.
                        SimpleLocalBroadcastManager.getInstance().sendBroadcast(
                            "login_success.moment.taptap.action",
                            mapOf(
                                "token" to token
                            )
                        )
                    }

                    override fun onCancel() {
                        callback.onResult(errResponse2Json("login cancel"))
                    }

                    override fun onFail(exception: TapTapException) {
                        // A null exception message becomes an empty err value.
                        callback.onResult(errResponse2Json(exception.message ?: ""))
                    }
                })
        }

        private fun errResponse2Json(err: String, msg: String): String {
            return try {
                val obj = JSONObject()
                obj.put("err", err)
                obj.put("msg", msg)
                obj.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                "{}"
            }
        }

        private fun errResponse2Json(err: String): String {
            return try {
                val obj = JSONObject()
                obj.put("err", err)
                obj.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                "{}"
            }
        }
    }
}
