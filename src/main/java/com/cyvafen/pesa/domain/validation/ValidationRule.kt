/*
 * Base for single checks; it is sealed, so every rule must live in this module and package.
 */
package com.cyvafen.pesa.domain.validation

sealed class ValidationRule<in T> {
    abstract fun isValid(value: T?): Boolean
}
