/*
 * Invoking it has no effect beyond returning Unit, and it keeps no state.
 */
package com.cyvafen.pesa.billpay

internal object DSTVFragmentHandleResultsDSTVDetails2 : () -> Unit {
    override fun invoke() = Unit
}
