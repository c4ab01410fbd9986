/*
 * How the moment page is shown.
 */
package com.taptap.sdk.moment.model

enum class Orientation {
    PORTRAIT,
    LANDSCAPE,
}
