package com.cyvafen.pesa.main

/**
 * Takes the string and does nothing with it.
 */
private object FcmTokenLogger : Function1<String, Unit> {
    override fun invoke(it: String) {
    }
}
