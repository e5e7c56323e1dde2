/*
 * Checks that an amount is present and not above an optional maximum; a null maximum accepts any
 * non-null amount.
 */
package com.cyvafen.pesa.domain.validation

class AmountIsAtMostRule(private val maximum: Int?) : ValidationRule<Double>(), BoundBasedRule {
    override val bound: Int?
        get() = maximum

    override fun isValid(value: Double?): Boolean {
        return value != null && when (maximum) {
            null -> true
            else -> value <= maximum
        }
    }
}
