/*
 * Accepts any non-null amount except zero, so negative amounts pass.
 */
package com.cyvafen.pesa.domain.validation

class NonNullOrZeroDoubleRule : ValidationRule<Double>() {
    override fun isValid(value: Double?): Boolean {
        return value != null && value != 0.0
    }
}
