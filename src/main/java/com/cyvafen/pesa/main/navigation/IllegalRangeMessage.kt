/*
 * Builds a warning message lazily by appending a crash notice to the given text.
 */
package com.cyvafen.pesa.main.navigation

internal class IllegalRangeMessage(private val message: String) : () -> String {
    override fun invoke(): String = "$message - about to crash!"
}
