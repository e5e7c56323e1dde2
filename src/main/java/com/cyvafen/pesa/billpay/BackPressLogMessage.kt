/*
 * Supplies a fixed log message saying a back press was detected.
 */
package com.cyvafen.pesa.billpay

internal object BackPressLogMessage : () -> String {
    override fun invoke() = "Backpress detected"
}
