/*
 * The moment module's state: regionType 0 is the mainland region, any other value the global one.
 */
package com.taptap.sdk.moment

object TapMomentInternal {
    @JvmStatic
    var regionType = 0
}
