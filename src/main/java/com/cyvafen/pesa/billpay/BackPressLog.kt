/*
 * Supplies a fixed back-press message string; the caller decides where it goes.
 */
package com.cyvafen.pesa.billpay

private object BackPressLog : () -> String {

    override fun invoke(): String = "Backpress detected"
}
