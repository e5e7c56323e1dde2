/*
 * Another no-op action: invoking it has no effect and yields Unit.
 */
package com.cyvafen.pesa.billpay

internal object BillPayFragmentRenderEmptyAction2 : () -> Unit {
  override fun invoke() = Unit
}
