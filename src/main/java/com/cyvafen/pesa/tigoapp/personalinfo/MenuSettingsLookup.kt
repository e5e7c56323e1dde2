/*
 * Returns the selfcare menu settings from the services object. The result may be null, so callers
 * must handle a missing value.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenuSettings

object MenuSettingsLookup : (Services) -> selfcareMenuSettings? {
    override fun invoke(services: Services) = services.getSelfcare.menuSettings
}
