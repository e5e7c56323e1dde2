/*
 * Replaces any non-null value with one fixed placeholder and maps null to the text null.
 */
package com.cyvafen.pesa.preferences

internal object StandardLogObfuscator : (String?) -> String {
    override fun invoke(value: String?): String = if (value != null) "[obfuscated]" else "null"
}
