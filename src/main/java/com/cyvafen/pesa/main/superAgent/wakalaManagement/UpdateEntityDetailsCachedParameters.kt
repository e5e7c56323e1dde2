/*
 * Callable object returning the cached Parameters that the given Services exposes.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

object UpdateEntityDetailsCachedParameters : (Services) -> Parameters by {
    it.getCachedParameters
}
