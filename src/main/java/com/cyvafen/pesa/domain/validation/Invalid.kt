/*
 * The failed result, listing the violated rules; it can be cut down to the first violation and
 * prints each rule's type.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.type

data class Invalid<T>(val violatedRules: List<ValidationRule<T>>): ValidationResult(false) {
    /**
     * An empty list stays empty, because take(1) does not throw.
     */
    fun withJustFirstViolation(): Invalid<T> {
        return copy(violatedRules = violatedRules.take(1))
    }

    override fun toString(): String = "Invalid(violatedRules=" + "${violatedRules.joinToString(prefix = "", postfix = "", separator = ", ") { it.type() } })"
}
