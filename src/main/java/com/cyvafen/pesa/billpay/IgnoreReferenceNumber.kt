/*
 * Receives a reference number string and does nothing with it.
 */
package com.cyvafen.pesa.billpay

internal object IgnoreReferenceNumber : Function1<String, Unit> {
    override fun invoke(referenceNumber: String) {}
}
