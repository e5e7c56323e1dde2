/*
 * Accepts a non-null pair only when both of its strings are exactly equal.
 */
package com.cyvafen.pesa.domain.validation

class FieldsEqualRule: ValidationRule<Pair<String, String>>() {
    override fun isValid(value: Pair<String, String>?): Boolean {
        return value != null && value.first == value.second
    }
}
