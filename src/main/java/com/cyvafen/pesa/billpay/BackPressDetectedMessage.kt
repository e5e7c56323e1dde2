/*
 * Supplies a fixed message string reporting that a back press occurred.
 */
package com.cyvafen.pesa.billpay

internal object BackPressDetectedMessage : () -> String {
    override fun invoke(): String = "Backpress detected"
}
