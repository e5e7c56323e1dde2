package com.cyvafen.pesa

import android.content.ComponentCallbacks2
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logging.AndroidLogger

/**
 * App-layer logging: each message is built only when the logger writes it.
 */
private val appLogger = AndroidLogger()

internal fun logDebug(tag: Tag, message: () -> Any?) = appLogger.debug(tag) { message().toString() }

internal fun logWarning(tag: Tag, message: () -> Any?) = appLogger.warning(tag) { message().toString() }

internal fun logError(tag: Tag, message: () -> Any?) = appLogger.error(tag) { message().toString() }

@JvmName("logDebugOnTag")
internal infix fun Tag.logDebug(message: () -> Any?) = logDebug(this, message)

@JvmName("logWarningOnTag")
internal infix fun Tag.logWarning(message: () -> Any?) = logWarning(this, message)

@JvmName("logErrorOnTag")
internal infix fun Tag.logError(message: () -> Any?) = logError(this, message)

/**
 * The name of an onTrimMemory level, for the log.
 */
fun trimMemoryLevelName(level: Int): String = when (level) {
    ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> "COMPLETE"
    ComponentCallbacks2.TRIM_MEMORY_MODERATE -> "MODERATE"
    ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> "BACKGROUND"
    ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> "UI_HIDDEN"
    ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> "RUNNING_CRITICAL"
    ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> "RUNNING_LOW"
    ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> "RUNNING_MODERATE"
    else -> "UNKNOWN ($level)"
}
