/*
 * Zero-argument function object that yields an empty string as its default value.
 */
package com.cyvafen.pesa.preferences

internal object CustomerTypeDefault : () -> String {
    override fun invoke(): String = ""
}
