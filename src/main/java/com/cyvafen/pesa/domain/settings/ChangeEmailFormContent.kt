/*
 * Holds the new and repeated email fields; the form counts as valid only when Valid.all accepts
 * both.
 */
package com.cyvafen.pesa.domain.settings

import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField

data class ChangeEmailFormContent(
    val newEmail: ValidatableField<String>,
    val repeatEmail: ValidatableField<String>
) {
    val isValid: Boolean
        get() = Valid.all(newEmail, repeatEmail)

    /**
     * Prints only validity so the email values never reach the string form.
     */
    override fun toString(): String {
        return "ChangeEmailFormContent(isValid=$isValid, [other sensitive data obfuscated])"
    }
}
