/*
 * Function object that takes no arguments and does nothing; it fits wherever a no-argument
 * callback is required.
 */
package com.cyvafen.pesa.main.financialServices.Savings

internal object BiometricAuthenticationNoOp : (() -> Unit) {
    override fun invoke() {}
}
