/*
 * Returns Services' cached file-upload flag unchanged, the same read
 * SetCalculatedAmountAndFeeIsFileUpload makes.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object SetCalculatedAmountAndFeeMapListIsFileUpload : Function1<Services, Boolean?> {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsFileUpload
    }
}
