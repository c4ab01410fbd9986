/*
 * The reminder the moment server holds for the signed-in user.
 */
package com.taptap.sdk.moment.legacy.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NoticeInfo(
    @SerialName("unread_count") val unreadCount: Int = 0,
    val content: String? = null,
)
