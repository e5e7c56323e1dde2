/*
 * Builds a new SelfCareInterator from api and preferences, the same way SelfCareMenuResponse does.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object WhiteListDetails: (Services)->SelfCareInterator {
    override fun invoke(services: Services) = SelfCareInterator(services.api, services.preferences)
}
