/*
 * Partial update that supplies the package name used in the reversal summary.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

data class UpdateRequiredparameters(val packageName: String) : PartialState()
