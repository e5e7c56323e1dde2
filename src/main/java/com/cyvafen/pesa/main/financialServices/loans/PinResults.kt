/*
 * Holds the status text returned by a PIN check.
 */
package com.cyvafen.pesa.main.financialServices.loans

data class PinResults(
    val status: String
)
