package com.cyvafen.pesa.billpay

/**
 * Returns the same fixed text on every call and takes no inputs.
 */
object BackPressDetectedMessage: Function0<String> {
    override fun invoke(): String {
        return "Backpress detected"
    }
}
