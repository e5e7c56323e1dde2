/*
 * Takes a selection category from the government pay fragment and ignores it.
 */
package com.cyvafen.pesa.billpay

internal object EGovernmentManualPaymentSetupCategorySelection2 : (GovernmentPayFragment.SelectionCategory) -> Unit {
  override fun invoke(setup: GovernmentPayFragment.SelectionCategory) {}
}
