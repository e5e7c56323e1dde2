/*
 * A no-argument action that does nothing when invoked and returns Unit.
 */
package com.cyvafen.pesa.billpay

internal object BillPayFragmentRenderEmptyAction1 : () -> Unit {
  override fun invoke() = Unit
}
