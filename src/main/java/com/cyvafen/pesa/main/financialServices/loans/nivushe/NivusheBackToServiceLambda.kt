/*
 * Returns the fragment's flow to the service selection step when invoked, taking no arguments.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.domain.financialServices.loans.NivusheStep

internal class NivusheBackToServiceLambda(
    private val fragment: NivusheFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.goto(NivusheStep.SELECT_SERVICE)
    }
}
