/*
 * Zero-argument function object that yields the fixed text NA, not an empty string.
 */
package com.cyvafen.pesa.preferences

internal object AppDeepLinkNavigationDefault : () -> String {
    override fun invoke(): String = "NA"
}
