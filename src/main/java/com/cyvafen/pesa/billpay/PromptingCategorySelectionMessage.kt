/*
 * Supplies the same fixed text, "Prompting category selection", on every call.
 */
package com.cyvafen.pesa.billpay

private val PromptingCategorySelectionMessage: () -> String = {
    "Prompting category selection"
}
