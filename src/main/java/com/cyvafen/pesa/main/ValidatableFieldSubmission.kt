/*
 * An input field that can show its own validation state. render sends the field's first violation
 * to an error list, marks the field with the validation result and writes the field's content as
 * text.
 */
package com.cyvafen.pesa.main

import androidx.annotation.StringRes
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.logWarning
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView

interface ValidatableFieldSubmission {

    val text: String

    fun setText(text: CharSequence)

    fun setError(validationResult: ValidationResult)

    fun render(
        field: ValidatableField<*>,
        errorMessages: ErrorMessagesView,
        @StringRes name: Int? = null,
        overwritePrevious: Boolean = true
    ) {
        // Only the first violation is shown, labelled with the optional string resource name.
        val validationErrorMessage = ErrorMessage.withJustFirstViolationOf(field).withFieldNameId(name)
        // When true, the errors already on screen are replaced; when false, the new error is added
        // to them.
        if (overwritePrevious) {
            errorMessages.render(validationErrorMessage)
        } else if (!overwritePrevious) {
            errorMessages.addErrors(validationErrorMessage)
        }
        setError(field.validationResult)
        // Double content is logged, and zero is not written into the text
        if(field.content is Double){
            logWarning(Tag(Layer.VIEW, this, "render")) { "Possibly malformed ${Double::class.java.simpleName} value set in a ${this.type()} layout: does '${field.content}' look correct? Zero will be skipped" }
            if(field.content == 0.0)
                return
            setText(field.content.toString())
        }else{
            setText(field.content.toString())
        }

    }
}
