/*
 * Accepts a non-null string whose length is at most the bound; null always fails.
 */
package com.cyvafen.pesa.domain.validation

class FieldLengthMaxRule(override val bound: Int) : ValidationRule<String>(), BoundBasedRule {
    override fun isValid(value: String?): Boolean {
        return value != null && value.length <= bound
    }
}
