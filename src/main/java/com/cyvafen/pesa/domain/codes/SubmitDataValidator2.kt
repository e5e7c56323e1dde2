/*
 * A stateless text validator that returns VALID for every string, so it never rejects input.
 */
package com.cyvafen.pesa.domain.codes

import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidationResult

internal object SubmitDataValidator2 : (String) -> ValidationResult {
    override fun invoke(text: String) = VALID
}
