/*
 * A no-argument callback that does nothing when invoked.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

object EmptyBiometricFailure : () -> Unit {
    override fun invoke() {}
}
