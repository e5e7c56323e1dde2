/*
 * Holds the new and repeated email fields, derives form validity from both, and keeps their values
 * out of toString.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField

data class ChangeEmailFormContent(
    val newEmail: ValidatableField<String>,
    val repeatEmail: ValidatableField<String>
) {
    /**
     * Recomputed on every read, so it tracks the fields' current state.
     */
    val isValid get() = Valid.all(newEmail, repeatEmail)

    // anonymize sensitive form content
    override fun toString(): String {
        return "ChangeEmailFormContent(isValid=$isValid, [other sensitive data obfuscated])"
    }
}
