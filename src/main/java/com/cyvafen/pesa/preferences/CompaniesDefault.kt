/*
 * Zero-argument function object that yields an empty string as its default value.
 */
package com.cyvafen.pesa.preferences

internal object CompaniesDefault : () -> String {
    override fun invoke(): String = ""
}
