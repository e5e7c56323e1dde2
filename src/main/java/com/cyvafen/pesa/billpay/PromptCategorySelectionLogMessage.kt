/*
 * Supplies a fixed log message saying category selection is being prompted.
 */
package com.cyvafen.pesa.billpay

internal object PromptCategorySelectionLogMessage :
    () -> String {
    override fun invoke() = "Prompting category selection"
}
