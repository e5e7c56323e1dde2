/*
 * Holds the phone number and PIN entered at login as validatable fields, and reports whether both
 * pass validation.
 */
package com.cyvafen.pesa.domain.onboarding

import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField
import unnamed.obfuscatePin

data class LoginCodes(val msisdn: ValidatableField<String>, val pin: ValidatableField<String>) {

    val valid get() = Valid.all(msisdn, pin)

    companion object {
        val EMPTY = LoginCodes(UnvalidatedField(""), UnvalidatedField(""))
    }

    override fun toString(): String {
        return "LoginCodes(pin=${pin.obfuscatePin()}, msisdn={'obfuscated', ${msisdn.validationResult}'})"
    }
}
