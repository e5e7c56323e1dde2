/*
 * Maps the domain Logger's debug, warning and error calls to Log.d, Log.w and Log.e, using
 * tag.toString() as the Android tag; each message lambda is invoked once, as soon as the call is
 * made.
 */
package com.cyvafen.pesa.logging

import android.util.Log
import com.cyvafen.pesa.domain.logging.Logger
import com.cyvafen.pesa.domain.logging.Tag

/**
 * Writes log messages to Android's log under the tag's text.
 */
internal class AndroidLogger : Logger {
    override fun debug(tag: Tag, message: () -> String) {
        Log.d(tag.toString(), message())
    }

    override fun warning(tag: Tag, message: () -> String) {
        Log.w(tag.toString(), message())
    }

    override fun error(tag: Tag, message: () -> String) {
        Log.e(tag.toString(), message())
    }
}
