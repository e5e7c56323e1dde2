/*
 * A result that passes null instead of true or false, standing for a value not yet validated.
 */
package com.cyvafen.pesa.domain.validation

class Indeterminate: ValidationResult(null){
    override fun toString(): String = "Indeterminate [NOT VALIDATED YET]"
}
