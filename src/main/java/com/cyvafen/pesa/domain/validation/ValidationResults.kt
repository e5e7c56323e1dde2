/*
 * VALID is what Validator.validate returns when no rule fails; INDETERMINATE is UnvalidatedField's
 * result.
 */
package com.cyvafen.pesa.domain.validation

val INDETERMINATE = Indeterminate()
val VALID = Valid()
