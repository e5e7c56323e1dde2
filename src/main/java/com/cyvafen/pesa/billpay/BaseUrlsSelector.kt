/*
 * Reads the base URLs from the cached parameters held by Services on each call.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.BaseUrls

internal object BaseUrlsSelector : (Services) -> BaseUrls {
    override fun invoke(services: Services): BaseUrls = services.getCachedParameters.baseUrls
}
