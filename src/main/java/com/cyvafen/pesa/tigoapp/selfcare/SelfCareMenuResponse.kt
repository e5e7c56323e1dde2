/*
 * Builds a new SelfCareInterator from the services' api and preferences on every call.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object SelfCareMenuResponse: (Services)->SelfCareInterator {
    override fun invoke(services: Services) =
        SelfCareInterator(services.api, services.preferences)
}
