package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

internal object SubmitPaymentIsFileUpload : (Services) -> Boolean {
    /**
     * Returns the file-upload flag already held in the Services cache.
     */
    override fun invoke(it: Services): Boolean = it.getCachedIsFileUpload
}
