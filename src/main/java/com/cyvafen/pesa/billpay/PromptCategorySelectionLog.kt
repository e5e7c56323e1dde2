/*
 * Supplies a fixed message string saying category selection is being prompted.
 */
package com.cyvafen.pesa.billpay

val PromptCategorySelectionLog: () -> String = { "Prompting category selection" }
