/*
 * Extension helpers that show a validation state through a view's background and render a
 * validated amount into an auto-complete field.
 */
@file:JvmName("ValidatableFieldSubmissionKt")

package com.cyvafen.pesa.main

import android.view.View
import android.widget.AutoCompleteTextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.validation.Invalid
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView

/**
 * Any result that is not Invalid, including a valid one, gives the normal border.
 */
fun View.setBackgroundError(validationResult: ValidationResult) = setBackgroundResource(
    if (validationResult !is Invalid<*>) R.drawable.border else R.drawable.border_error
)

/**
 * @param message If non-null error state will be set (to R.drawable.border_error), otherwise deletes it (if it was present), by setting the default (-> R.drawable.border).
 */
fun View.setBackgroundError(message: String? = null) = setBackgroundResource(
    if (message == null) R.drawable.border else R.drawable.border_error
)

/**
 * Errors are always appended, never replaced. A content of 0.0 returns after the error and
 * background steps, leaving the text as it was. Any other value is formatted, the cursor goes to
 * the end, and the suggestion dropdown is closed.
 */
fun AutoCompleteTextView.renderValidatedAmount(validationField: ValidatableField<Double>, errorMessagesView: ErrorMessagesView){
    errorMessagesView.addErrors(ErrorMessage.withJustFirstViolationOf(validationField).withFieldNameId(R.string.amount))
    setBackgroundError(validationResult = validationField.validationResult)
    if(validationField.content == 0.0)
        return
    setText(AmountFormatter().format(validationField.content))
    // Puts the cursor after the formatted amount so further typing appends to it.
    setSelection(text.length)
    dismissDropDown()
}
