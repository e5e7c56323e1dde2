/*
 * Parses the text as a number, checks it with AmountIsAtMostRule against maximum, and exposes
 * maximum as the bound.
 */
package com.cyvafen.pesa.domain.validation

class TextAmountIsAtMostRule(private val maximum: Int?) :
    ValidationRule<String?>(),
    BoundBasedRule {

    override val bound: Int?
        get() = maximum

    override fun isValid(value: String?): Boolean {
        val amount = value?.toDoubleOrNull()
        if (amount is Double) {
            return AmountIsAtMostRule(maximum)
                .isValid(amount)
        }
        // Null or non-numeric text, such as "12a", passes this rule.
        return true
    }
}
