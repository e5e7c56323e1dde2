/*
 * Returns the Parameters that Services exposes through getCachedParameters each time the object is
 * invoked.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

object PaybyTigoPesaPresenterInitialState : (Services) -> Parameters {
    override fun invoke(services: Services) = services.getCachedParameters
}
