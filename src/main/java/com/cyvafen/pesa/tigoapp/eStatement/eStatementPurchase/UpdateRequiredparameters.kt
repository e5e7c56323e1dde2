/*
 * Partial state that sets the package name shown in the summary.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

data class UpdateRequiredparameters(
    val packageName: String
) : PartialState()
