/*
 * A no-argument callback whose invocation has no effect.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

object EmptyBiometricSuccess : () -> Unit {
    override fun invoke() {}
}
