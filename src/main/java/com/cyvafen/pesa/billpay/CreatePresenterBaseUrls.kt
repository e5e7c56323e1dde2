/*
 * Returns the base URLs from the cached parameters on Services, read afresh on every call.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.BaseUrls

internal object CreatePresenterBaseUrls : (Services) -> BaseUrls {
    override fun invoke(services: Services) = services.getCachedParameters.baseUrls
}
