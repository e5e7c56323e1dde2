/*
 * Passes when the text parses as a Double, for example "12.5"; null fails.
 */
package com.cyvafen.pesa.domain.validation

class TextAmountIsNumericRule : ValidationRule<String?>() {

    override fun isValid(value: String?): Boolean = value
        ?.toDoubleOrNull() is Double
}
