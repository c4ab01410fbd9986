/*
 * The moment server's API. Its base address is a setting: the system property
 * taptap.moment.baseUrl (tests point it at a server on this machine), else a placeholder address.
 */
package com.taptap.sdk.moment

import com.taptap.sdk.kit.internal.http.TapNetApi

object TapMomentApi {
    const val BASE_URL_PROPERTY = "taptap.moment.baseUrl"

    val netApi = TapNetApi {
        System.getProperty(BASE_URL_PROPERTY) ?: "https://moment.example"
    }
}
