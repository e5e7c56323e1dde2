/*
 * Adapts LegacyLogger's injectable interface to the app's logDebug and logError helpers, tagging
 * every entry with the MIGRATION layer.
 */
package com.cyvafen.pesa.logging

import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.mfsapp.LegacyLogger

class AndroidLegacyLogger : LegacyLogger.InjectableInstance {
    override fun debug(message: String?) {
        if (message != null) {
            logDebug(Tag(Layer.MIGRATION, this)) { message }
        }
    }

    override fun error(message: String?, exception: Throwable?) {
        // If both parts are present the text is "message:\nexception"; if only one is present it
        // is used alone; if both are null nothing is logged.
        val logMessage = if (message != null && exception != null) {
            "$message:\n$exception"
        } else if (message == null && exception == null) {
            return
        } else {
            (message ?: "") + (exception?.toString() ?: "")
        }
        logError(Tag(Layer.MIGRATION, this)) { logMessage }
    }
}
