/*
 * Fetches reminder information for a client from the feed reminder endpoint. getNoticeInfo builds
 * a GET request on the moment network API and attaches the client id together with a descriptor
 * string from encodeXua. It then runs the request through the SDK HTTP call with the default retry
 * policy. The response is decoded into NoticeInfo, and a missing or undecodable body yields a null
 * info instead of an exception.
 */
package com.taptap.sdk.moment.wrapper

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.http.call.TapHttpCall
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.moment.TapMomentApi
import com.taptap.sdk.moment.TapMomentInternal
import com.taptap.sdk.moment.legacy.entity.NoticeInfo
import kotlinx.serialization.json.decodeFromJsonElement
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale

internal class NoticeUtils private constructor() {
    companion object {
        // XUA拼装规则如下：
        // V=1&PN= 当前产品 & VN_CODE= SDK 大版本号 & VN= SDK 大版本 & LANG= 语言 & LOC= 地区
        @Throws(UnsupportedEncodingException::class)
        private fun encodeXua(): String {
            var xBuilder = "V=1"
            // Region type 0 picks one product name, and every other value picks the Intl variant.
            val pnString = if (TapMomentInternal.regionType == 0) "itkMoments" else "itkMomentsIntl"
            xBuilder += "&PN=$pnString"
            xBuilder += "&VN_CODE=405030000"
            xBuilder += "&VN=4.5.3"
            // Language and country come from the default locale at call time, so en and US give
            // LANG=en&LOC=US. The whole string is then URL-encoded once, which turns each & and =
            // into %26 and %3D.
            xBuilder += "&LANG=${Locale.getDefault().language}"
            xBuilder += "&LOC=${Locale.getDefault().country}"
            return URLEncoder.encode(xBuilder, "UTF-8")
        }

        suspend fun getNoticeInfo(clientId: String): Result<NoticeInfo> {
            var xua = ""
            try {
                // If encoding fails, xua stays empty and the request carries only the client id.
                xua = "&X-UA=${encodeXua()}"
            } catch (e: UnsupportedEncodingException) {
            }
            val query = mapOf(
                "client_id" to clientId +xua,
            )
            val header = mapOf<String, String>(
            )

            val param = TapMomentApi.netApi.get("/feed/v1/reminder-with-user")
            for ((key, value) in query) {
                param.addQuery(key, value)
            }
            for ((key, value) in header) {
                param.addHeader(key, value)
            }
            return TapHttpCall(
                param,
                TapHttpParser.SdkDefaultParser<NoticeInfo> { json ->
                    var info: NoticeInfo? = null
                    // A decode failure is logged and yields null, the same result as a null body.
                    if (json != null) {
                        try {
                            info = TapJson.json.decodeFromJsonElement<NoticeInfo>(json)
                        } catch (e: Exception) {
                            TapLogger.loge("TapJson", e = e)
                        }
                    }
                    info
                },
                TapHttpRetry.SdkDefault(param.backoffHandler)
            ).enqueueResult()
        }

    }
}
