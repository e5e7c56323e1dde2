/*
 * Returns the Parameters cached on Services as getCachedParameters, which may be null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

private object CachedParametersSelector : (Services) -> Parameters? by {
    it.getCachedParameters
}
