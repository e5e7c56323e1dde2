/*
 * Returns the cached file-upload flag from Services as is, with null passed through unchanged.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object SetCalculatedAmountAndFeeIsFileUpload : Function1<Services, Boolean?> {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsFileUpload
    }
}
