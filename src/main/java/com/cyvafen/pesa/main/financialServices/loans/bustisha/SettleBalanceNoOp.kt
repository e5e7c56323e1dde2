/*
 * A zero-argument function that does nothing when invoked and returns Unit.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

internal object SettleBalanceNoOp : () -> Unit {
    override fun invoke() {
    }

}
