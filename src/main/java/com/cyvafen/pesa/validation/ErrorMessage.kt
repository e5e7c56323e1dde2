/*
 * Pairs a validation result with an optional field label for ErrorMessagesView to render. The
 * label is given either as a string resource id or as literal text, and never both.
 */
package com.cyvafen.pesa.validation

import com.cyvafen.pesa.domain.validation.Invalid
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.ValidationResult

data class ErrorMessage(
        val validationResult: ValidationResult,
        val fieldNameId: Int? = null,
        val fieldName: String? = null
) {
    init {
        // Data-class copy runs this check too, so withFieldNameId with a non-null id throws
        // IllegalArgumentException when fieldName is already set.
        require(fieldName == null || fieldNameId == null) {
            "Either fieldName ('$fieldName') or fieldNameId('$fieldNameId') must be null. " +
                    "These parameters are mutually exclusive."
        }
    }

    fun withFieldNameId(fieldNameId: Int?) = copy(fieldNameId = fieldNameId)

    companion object {
        // An Invalid result is narrowed with withJustFirstViolation, so only its first violation
        // is kept for display. Any other result is passed through unchanged.
        fun withJustFirstViolationOf(field: ValidatableField<*>): ErrorMessage = ErrorMessage(
                validationResult = field.validationResult.let { validationResult ->
                    (validationResult as? Invalid<*>)
                            ?.withJustFirstViolation()
                            ?: field.validationResult
                })
    }
}
