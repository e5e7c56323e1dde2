/*
 * Supplies the fixed text of a category-selection prompt message.
 */
package com.cyvafen.pesa.billpay

private object PromptCategoryLog : () -> String {

    override fun invoke(): String = "Prompting category selection"
}
