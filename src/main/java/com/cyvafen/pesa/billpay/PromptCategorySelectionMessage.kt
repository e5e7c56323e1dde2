/*
 * Supplies a fixed log message about prompting category selection, taking no input.
 */
package com.cyvafen.pesa.billpay

internal object PromptCategorySelectionMessage:  () -> String {
    override fun invoke() = "Prompting category selection"
}
