/*
 * Returns whatever services.getCachedParameters holds, typed as a nullable Parameters, with no
 * further checks.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

object TigoIPOKYCFragmentOnViewCreated8PhoneNumber1: (Services) -> Parameters?
{
    override fun invoke(services: Services) = services.getCachedParameters
}
