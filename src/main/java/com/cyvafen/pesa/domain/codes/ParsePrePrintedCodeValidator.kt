/*
 * A stateless validator over a Code that returns VALID for every code, whatever its fields hold.
 */
package com.cyvafen.pesa.domain.codes

import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidationResult

internal object ParsePrePrintedCodeValidator : (Code) -> ValidationResult {
    override fun invoke(code: Code) = VALID
}
