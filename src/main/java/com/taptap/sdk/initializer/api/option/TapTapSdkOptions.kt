/*
 * What the game hands the SDK at start: its client id and token, and the region (0 mainland).
 */
package com.taptap.sdk.initializer.api.option

class TapTapSdkOptions @JvmOverloads constructor(
    val clientId: String,
    val clientToken: String,
    val region: Int = 0,
)
