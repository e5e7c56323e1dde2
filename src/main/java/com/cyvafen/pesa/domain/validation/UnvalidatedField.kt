/*
 * Wraps a value that has not been checked yet; its result is always the shared INDETERMINATE.
 */
package com.cyvafen.pesa.domain.validation

class UnvalidatedField<out T>(private val value: T) : ValidatableField<T> {

    override val content: T
        get() = value

    override val validationResult: ValidationResult
        get() = INDETERMINATE

    override fun toString(): String = "UnvalidatedField(content=$content, validationResult=$validationResult)"
}
