package com.cyvafen.pesa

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
