/*
 * Checks that an amount is present and not below an optional minimum; a null minimum accepts any
 * non-null amount.
 */
package com.cyvafen.pesa.domain.validation

class AmountIsAtLeastRule(private val minimum: Int?) : ValidationRule<Double>(), BoundBasedRule {
    override val bound: Int?
        get() = minimum

    override fun isValid(value: Double?): Boolean {
        return value != null && when (minimum) {
            null -> true
            else -> value >= minimum
        }
    }
}
