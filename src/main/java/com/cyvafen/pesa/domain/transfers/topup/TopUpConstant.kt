/*
 * Keeps one number pattern, as text and precompiled, for reuse.
 */
package com.cyvafen.pesa.domain.transfers.topup

import kotlin.text.Regex

class TopUpConstant{
    companion object{
        /**
         * Accepts an optional + or 00/000 prefix, an optional 255, and an optional 0, followed by
         * a 3 and exactly eleven digits.
         */
        val M2MRegex = "^(?!\\s)([\\+]{1}|[0]{2,3})?(255)?([0]{1})?([3]{1})([0-9]{11})$"
        val m2mRegexMatcher = Regex(M2MRegex)
    }
}
