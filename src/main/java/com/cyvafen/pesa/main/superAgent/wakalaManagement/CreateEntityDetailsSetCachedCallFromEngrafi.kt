/*
 * When invoked, sets the cachedcallfromEngrafi flag on the given Services to true.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

object CreateEntityDetailsSetCachedCallFromEngrafi : (Services) -> Unit by { services ->
    services.cachedcallfromEngrafi = true
}
