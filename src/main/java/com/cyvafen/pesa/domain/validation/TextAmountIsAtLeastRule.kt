/*
 * Parses the text as a number, checks it with AmountIsAtLeastRule against minimum, and exposes
 * minimum as the bound.
 */
package com.cyvafen.pesa.domain.validation

class TextAmountIsAtLeastRule(private val minimum: Int?) :
    ValidationRule<String?>(),
    BoundBasedRule {

    override val bound: Int?
        get() = minimum

    override fun isValid(value: String?): Boolean {
        val amount = value?.toDoubleOrNull()
        if (amount is Double) {
            return AmountIsAtLeastRule(minimum)
                .isValid(amount)
        }
        // Null or non-numeric text, such as "12a", passes this rule.
        return true
    }
}
