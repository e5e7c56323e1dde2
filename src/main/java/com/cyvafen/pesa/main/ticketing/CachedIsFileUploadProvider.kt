/*
 * Returns the nullable cached file-upload flag from Services as is, so a null value reaches the
 * caller.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

@PublishedApi
internal object CachedIsFileUploadProvider : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsFileUpload
    }
}
