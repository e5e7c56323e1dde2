/*
 * Pairs a value with its result; validatedBy and validatedWith check the content and return a new
 * ValidatedField, leaving this one unchanged.
 */
package com.cyvafen.pesa.domain.validation

interface ValidatableField<out T> {
    val content: T
    val validationResult: ValidationResult

    fun validatedBy(validationFunction: (T) -> ValidationResult): ValidatedField<T> =
        ValidatedField.validatedBy(content, validationFunction)

    fun validatedWith(validator: Validator<@UnsafeVariance T>): ValidatedField<T> =
        ValidatedField.validatedWith(content, validator)
}
