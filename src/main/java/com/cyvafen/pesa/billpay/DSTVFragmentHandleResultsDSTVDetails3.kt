/*
 * Nothing happens when this runs: it returns Unit and keeps no state.
 */
package com.cyvafen.pesa.billpay

internal object DSTVFragmentHandleResultsDSTVDetails3 : () -> Unit {
    override fun invoke() = Unit
}
