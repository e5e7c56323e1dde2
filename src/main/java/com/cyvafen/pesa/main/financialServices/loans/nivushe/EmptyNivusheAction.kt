/*
 * A no-argument action that does nothing, for callers that need some callback.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

object EmptyNivusheAction: () -> Unit {
    override fun invoke() {}
}
