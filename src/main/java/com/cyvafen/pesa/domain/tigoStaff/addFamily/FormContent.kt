/*
 * Wraps the form's receiver number field and caches its validity at construction.
 */
package com.cyvafen.pesa.domain.tigoStaff.addFamily

import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField

open class FormContent(val receiverNumber: ValidatableField<String>) {
    /**
     * Computed once here; isValid returns this cached value unless a subclass overrides it.
     */
    private val valid: Boolean = Valid.all(receiverNumber)

    open fun isValid(): Boolean {
        return valid
    }

    override fun toString(): String {
        return type() +
                "(receiverNumber=$receiverNumber)"
    }

    companion object {
        /**
         * Empty, unvalidated starting form.
         */
        val BLANK = FormContent(UnvalidatedField(""))
    }
}
