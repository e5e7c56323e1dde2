/*
 * Passes only an explicit true; false and null both fail.
 */
package com.cyvafen.pesa.domain.validation

class TermsAndConditionsAreAcceptedRule :
    ValidationRule<Boolean?>() {

    override fun isValid(value: Boolean?): Boolean = value == true
}
