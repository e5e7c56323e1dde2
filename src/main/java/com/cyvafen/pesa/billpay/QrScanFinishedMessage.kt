/*
 * Supplies a fixed text reporting that an attempt to scan a QR code has ended.
 */
package com.cyvafen.pesa.billpay

internal object QrScanFinishedMessage : () -> String
{
    override fun invoke() = "Finished an attempt of scanning a QR code..."
}
