/*
 * Thin wrappers that send update-module log lines through TapLogger under one shared tag.
 */
package com.taptap.sdk.update.internal

import com.taptap.sdk.kit.internal.TapLogger

const val LOGGER_TAG = "TapUpdateLog"

internal fun logInfo(msg: String) = TapLogger.logi(LOGGER_TAG, msg)

internal fun logDebug(msg: String) = TapLogger.logd(LOGGER_TAG, msg)

internal fun logError(msg: String?, t: Throwable) =
    TapLogger.loge(LOGGER_TAG, msg, t)
