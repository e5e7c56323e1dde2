package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.BaseUrls

private object BaseUrlsSelector : (Services) -> BaseUrls {

    /**
     * Returns the base URLs from the cached parameters held on Services.
     */
    override fun invoke(service: Services): BaseUrls = service.getCachedParameters.baseUrls
}
