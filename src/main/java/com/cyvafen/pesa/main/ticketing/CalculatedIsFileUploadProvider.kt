/*
 * Returns the nullable cached file-upload flag from Services, the same value
 * CachedIsFileUploadProvider returns.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

@PublishedApi
internal object CalculatedIsFileUploadProvider : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsFileUpload
    }
}
