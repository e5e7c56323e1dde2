/*
 * Bundles the old, new and repeated PIN fields with a replaceable validator function; validate()
 * applies it to this form, and isValid checks all three fields through Valid.all.
 */
package com.cyvafen.pesa.domain.settings

import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField
import unnamed.obfuscatePin

data class ChangePinFormContent(
    val oldPin: ValidatableField<String>,
    val newPin: ValidatableField<String>,
    val repeatPin: ValidatableField<String>,
    // Leaves the form unchanged unless a validator is supplied
    val validate: (ChangePinFormContent) -> ChangePinFormContent = { it }
) {

    val isValid: Boolean
        get() = Valid.all(oldPin, newPin, repeatPin)

    // With the default validator this returns this same instance unchanged.
    fun validate(): ChangePinFormContent = validate.invoke(this)

    override fun toString(): String {
        return "ChangePinFormContent(" +
            "oldPin="  + obfuscatePin(oldPin) +
            ", newPin=" + obfuscatePin(newPin) +
            ", repeatPin=" + obfuscatePin(repeatPin) +
            ", isValid=" + isValid
    }
}
