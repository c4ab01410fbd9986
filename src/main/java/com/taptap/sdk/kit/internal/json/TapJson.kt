/*
 * The one Json setting the SDK reads server replies with: fields the SDK does not know are skipped.
 */
package com.taptap.sdk.kit.internal.json

import kotlinx.serialization.json.Json

object TapJson {
    val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }
}
