/*
 * Runs every rule against one value and collects the failures; plus combines the rules of two
 * validators into a new validator.
 */
package com.cyvafen.pesa.domain.validation

abstract class Validator<T>(vararg val rules: ValidationRule<T>) {

    /**
     * Every rule runs, with no stop at the first failure. No failures gives VALID; otherwise
     * Invalid is built from the list of failed rules.
     */
    open fun validate(value: T?): ValidationResult = rules.filterNot { it.isValid(value) }
        .let { if (it.isEmpty()) VALID else Invalid(it) }

    /**
     * Order is kept: this validator's rules come first, followed by the other's.
     */
    operator fun plus(otherValidator: Validator<T>): Validator<T> = object : Validator<T>(*join(rules, otherValidator.rules)) {}

    private fun join(firstRules: Array<out ValidationRule<T>>, secondRules: Array<out ValidationRule<T>>) =
        (firstRules.toList() + secondRules.toList()).toTypedArray()
}
