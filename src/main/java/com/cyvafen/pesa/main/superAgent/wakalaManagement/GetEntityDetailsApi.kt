/*
 * Callable object returning the api property of Services, read afresh on each invocation.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.TigoApi

object GetEntityDetailsApi : (Services) -> TigoApi by {
    it.api
}
