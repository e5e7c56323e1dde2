/*
 * Accepts a selection category and does nothing with it.
 */
package com.cyvafen.pesa.billpay

internal object SetupCategorySelectionNoop : (GovernmentPayFragment.SelectionCategory) -> Unit {

    override fun invoke(category: GovernmentPayFragment.SelectionCategory) {
    }

}
