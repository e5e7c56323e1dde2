/*
 * Builds the log message that reports the code taken from the fragment arguments, using the code's
 * string form.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.domain.codes.Code

class PayWithCodeFragmentOnResumeLog(private val code: Code) : () -> String {
    override fun invoke() = "Retrieved code from arguments $code, passing it to presenter..."
}
