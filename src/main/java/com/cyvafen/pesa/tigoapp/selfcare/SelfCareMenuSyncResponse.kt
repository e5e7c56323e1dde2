/*
 * Creates a new SelfCareInterator on each call, wired to the Services api and preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SelfCareMenuSyncResponse : (Services) -> SelfCareInterator {
    override fun invoke(services: Services): SelfCareInterator =
        SelfCareInterator(services.api, services.preferences)
}
