/*
 * Returns the cached file-upload flag held by Services, passing null through.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object SummaryFieldsIsFileUpload : Function1<Services, Boolean?> {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsFileUpload
    }
}
