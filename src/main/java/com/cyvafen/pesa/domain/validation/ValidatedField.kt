/*
 * Holds a value with a definite validation result, built through the companion factories, which
 * run a function or a Validator on the content. Construction logs the outcome at debug or warning
 * level.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logWarning
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

class ValidatedField<out T> internal constructor(
    private val value: T,
    private val result: ValidationResult
) : ValidatableField<T> {

    override val content: T
        get() = value

    override val validationResult: ValidationResult
        get() = result

    init {
        // An Indeterminate result is rejected with IllegalArgumentException; values that have not
        // been checked use UnvalidatedField instead.
        require(result !is Indeterminate) { "Result parameter can't be of Indeterminate type, yet it was" }

        val layerTag = Tag(Layer.UNSPECIFIED, this)

        // A null validity takes the warning branch, since only true is logged at debug level.
        if (result.valid == true) {
            logDebug(layerTag) { "Value [obfuscated] validated positively." }
        } else {
            logWarning(layerTag) { "Value [obfuscated] validated with the result:\n$result" }
        }
    }

    override fun toString(): String = "ValidatedField(content=$content, validationResult=$validationResult)"

    companion object {
        fun <T> validatedBy(content: T, validationFunction: (T) -> ValidationResult) =
            ValidatedField(content, validationFunction(content))

        /**
         * Delegates to validatedBy, so Validator.validate decides the result, including overrides
         * that sanitize the value first.
         */
        fun <T> validatedWith(content: T, validator: Validator<T>) =
            validatedBy(content) { validator.validate(it) }
    }
}
