/*
 * Accepts non-null, non-empty strings; whitespace-only strings still pass.
 */
package com.cyvafen.pesa.domain.validation

class NonEmptyStringRule : ValidationRule<String>() {
    override fun isValid(value: String?): Boolean {
        return value != null && value != ""
    }
}
