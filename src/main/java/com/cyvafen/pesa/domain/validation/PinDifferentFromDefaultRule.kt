/*
 * Passes only a non-null PIN that differs from the default, "0000" unless another is given.
 */
package com.cyvafen.pesa.domain.validation

class PinDifferentFromDefaultRule(val defaultPin: String = "0000") :
    ValidationRule<String?>() {

    override fun isValid(value: String?): Boolean = value != null && value != defaultPin
}
