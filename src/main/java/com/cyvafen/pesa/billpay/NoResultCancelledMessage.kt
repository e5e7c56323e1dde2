/*
 * A fixed message for a QR scan that returned no result, treated as a cancellation.
 */
package com.cyvafen.pesa.billpay

internal object NoResultCancelledMessage : () -> String {
        override fun invoke(): String = "No result detected - apparently user cancelled scanning the QR code."
    }
