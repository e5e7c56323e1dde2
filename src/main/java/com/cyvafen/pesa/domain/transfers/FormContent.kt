/*
 * Holds the three transfer form fields and derives overall validity from them; subclasses can
 * override validity and supply country and network fields, which otherwise default to blank
 * unvalidated values.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField

open class FormContent(
    val receiverNumber: ValidatableField<String>,
    val amount: ValidatableField<Double>,
    val description: ValidatableField<String>
) {
    /**
     * Computed once at construction from the three fields and never updated afterwards; a subclass
     * override replaces it.
     */
    open val isValid: Boolean = Valid.all(receiverNumber, amount, description)
    open val countryName: ValidatableField<String> = UnvalidatedField("")
    open val networkType: ValidatableField<String> = UnvalidatedField("")

    override fun toString(): String {
        return "${type()}(receiverNumber=$receiverNumber, amount=$amount, description='$description')"
    }

    companion object {
        /**
         * Starting form in which every field is unvalidated, the amount is zero and both texts are
         * empty.
         */
        val BLANK = FormContent(
            UnvalidatedField(""),
            UnvalidatedField(0.0),
            UnvalidatedField("")
        )
    }
}
