/*
 * Returns the cached file-upload flag from Services unchanged, with null included.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object SubmitPaymentIsFileUpload : Function1<Services, Boolean?> {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsFileUpload
    }
}
