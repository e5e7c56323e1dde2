/*
 * The positive validation result; its all helpers report whether every given result or field is
 * valid.
 */
package com.cyvafen.pesa.domain.validation

class Valid : ValidationResult(true) {
    override fun toString(): String = "Valid"

    companion object {
        /**
         * A null validity counts as failing, and calling it with no arguments returns true.
         */
        fun all(vararg results: ValidationResult): Boolean = results.none {
            it.valid != true
        }

        fun all(vararg results: ValidatableField<*>): Boolean = all(*results.map {
            it.validationResult
        }
            .toTypedArray())
    }
}
