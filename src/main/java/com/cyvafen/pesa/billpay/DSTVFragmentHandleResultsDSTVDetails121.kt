/*
 * Does nothing when invoked: it returns Unit and changes no state.
 */
package com.cyvafen.pesa.billpay

internal object DSTVFragmentHandleResultsDSTVDetails121 : () -> Unit {
    override fun invoke() = Unit
}
