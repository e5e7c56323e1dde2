/*
 * Returns the cached parameters held by Services; the result type allows null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object DSTVFragmentCachedParameters : (Services) -> Parameters? {
    override fun invoke(services: Services) = services.getCachedParameters
}
