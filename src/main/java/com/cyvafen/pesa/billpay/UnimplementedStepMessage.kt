/*
 * Builds a message saying that the given BillPayStep has no handler, using the step's string form.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.billpay.BillPayStep

internal class UnimplementedStepMessage(private val step: BillPayStep) : () -> String {
    override fun invoke(): String = "Handling step '$step' is not implemented"
}
