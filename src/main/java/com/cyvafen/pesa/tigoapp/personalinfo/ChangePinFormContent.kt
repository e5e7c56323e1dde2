package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField
import unnamed.obfuscatePin

data class ChangePinFormContent(
    val oldPin: ValidatableField<String>,
    val newPin: ValidatableField<String>,
    val repeatPin: ValidatableField<String>,
    val validate: (ChangePinFormContent) -> ChangePinFormContent = { it }
) {
    val isValid get() = Valid.all(oldPin, newPin, repeatPin)

    // Runs the stored validator on this form; the default returns the form unchanged, so nothing
    // happens unless a validator is passed.
    fun validate() = validate.invoke(this)

    // anonymize sensitive form content
    override fun toString(): String =
        "ChangePinFormContent(oldPin=${oldPin.obfuscatePin()}, newPin=${newPin.obfuscatePin()}, repeatPin=${repeatPin.obfuscatePin()}, isValid=$isValid"
}
