/*
 * Zero-argument function object whose invoke does nothing when called.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
