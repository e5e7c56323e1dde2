/*
 * Takes a string argument and discards it without any effect.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

object IgnoreString: (String)->Unit {
    override fun invoke(it: String) { }
}
