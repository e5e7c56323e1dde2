/*
 * Builds a message that embeds the scanned contents of a ZXing IntentResult, read when invoked
 * rather than at construction.
 */
package com.cyvafen.pesa.billpay

import com.google.zxing.integration.android.IntentResult

internal class ScanSucceededMessage(private val result: IntentResult) : () -> String {
        override fun invoke(): String = "QR code has been scanned successfully and will be processed further: ${result.contents}"
    }
