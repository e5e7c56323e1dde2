/*
 * Partial update that sets only the package name used by the summary fields.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

data class UpdateRequiredparameters(
    val packageName: String
): PartialState()
