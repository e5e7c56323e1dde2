/*
 * Lambda-taking debug, warning and error calls on one AndroidLogger, plus infix forms on Tag; a
 * null message is written as "null".
 */
package com.cyvafen.pesa

import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logging.AndroidLogger

/**
 * App-layer logging: each message is built only when the logger writes it.
 */
private val appLogger = AndroidLogger()

fun logDebug(tag: Tag, message: () -> Any?) = appLogger.debug(tag) { message().toString() }

fun logWarning(tag: Tag, message: () -> Any?) = appLogger.warning(tag) { message().toString() }

fun logError(tag: Tag, message: () -> Any?) = appLogger.error(tag) { message().toString() }

/**
 * An extension on Tag compiles to the same JVM signature as the top-level function with this name,
 * so JvmName is needed to keep them apart.
 */
@JvmName("logDebugOnTag")
infix fun Tag.logDebug(message: () -> Any?) = logDebug(this, message)

@JvmName("logWarningOnTag")
infix fun Tag.logWarning(message: () -> Any?) = logWarning(this, message)

@JvmName("logErrorOnTag")
infix fun Tag.logError(message: () -> Any?) = logError(this, message)
