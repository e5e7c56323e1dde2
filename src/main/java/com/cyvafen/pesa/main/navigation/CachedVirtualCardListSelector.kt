/*
 * Returns the virtual card list cached in Services; a null list is returned as null, not replaced.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.VirtualCardDetails

internal object CachedVirtualCardListSelector : (Services) -> List<VirtualCardDetails>? {
    override fun invoke(services: Services): List<VirtualCardDetails>? {
    return services.getCachedVirtualCardList
    }
}
