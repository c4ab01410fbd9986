/*
 * Turns a reply body into the caller's result.
 */
package com.taptap.sdk.kit.internal.http.hanlder

import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

abstract class TapHttpParser<T> {
    /** The result, or null when the reply holds none; throws when the reply reports a failure. */
    abstract fun parse(body: String): T?

    /**
     * The SDK servers answer {"success":true,"data":{...}}: block gets data (null when absent).
     * {"success":false,"data":{"error":"..."}} fails with that error.
     */
    class SdkDefaultParser<T>(private val block: (JsonElement?) -> T?) : TapHttpParser<T>() {
        override fun parse(body: String): T? {
            val root = TapJson.json.parseToJsonElement(body) as? JsonObject
            if (root?.get("success")?.jsonPrimitive?.booleanOrNull == false) {
                val error = (root["data"] as? JsonObject)?.get("error")?.jsonPrimitive?.contentOrNull
                throw TapTapException(error ?: "request failed")
            }
            return block(root?.get("data"))
        }
    }
}
