/*
 * The update module's state, set once by UpdateInitializeTask from the SDK options. The region
 * picks which TapTap client BizExt looks for (1: global).
 */
package com.taptap.sdk.update.internal

import android.content.Context

object TapUpdateInternal {
    var context: Context? = null
        private set
    var clientId: String? = null
        private set
    var clientToken: String? = null
        private set
    private var regionType = 0

    fun init(context: Context, clientId: String, clientToken: String, region: Int) {
        this.context = context.applicationContext
        this.clientId = clientId
        this.clientToken = clientToken
        regionType = region
        logInfo("init clientId=$clientId region=$region")
    }

    fun getRegionType(): Int = regionType
}
