/*
 * Checks that a non-null amount, truncated to an integer, is a multiple of an optional step; e.g.
 * 150.75 becomes 150 and passes a step of 50.
 */
package com.cyvafen.pesa.domain.validation

class AmountIsMultiplesRule(private val multiples: Int?) : ValidationRule<Double>(), BoundBasedRule {
    override val bound: Int?
        get() = multiples

    override fun isValid(value: Double?): Boolean {
        return value != null && when (multiples) {
            null -> true
            // A zero step fails outright, because an integer remainder by zero would throw.
            0 -> false
            else -> value.toInt() % multiples == 0
        }
    }
}
