/*
 * Supplies the fixed text used to describe a detected back press.
 */
package com.cyvafen.pesa.billpay

object BackPressIntentionMessage : (() -> String) {
    override fun invoke(): String {
        return "Backpress detected"
    }

}
