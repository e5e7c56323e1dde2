/*
 * Returns fixed text saying the filter dialog was not shown because there were no categories.
 */
package com.cyvafen.pesa.billpay

object NoCategoriesMessage : () -> String {

    override fun invoke() = "No categories can be shown for filtering - dialog not displayed"
}
