/*
 * Open submitted-form type holding the receiver number as a plain string.
 */
package com.cyvafen.pesa.domain.tigoStaff.addFamily

import com.cyvafen.pesa.domain.type

open class SubmittedForm(val receiverNumber: String) {
    override fun toString(): String {
        return type() + "(receiverNumber='$receiverNumber')"
    }
}
