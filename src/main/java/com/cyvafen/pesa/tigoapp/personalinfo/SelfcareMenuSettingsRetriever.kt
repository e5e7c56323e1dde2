/*
 * Returns the menuSettings from the selfcare data on Services, which may be null and must be
 * handled by the caller.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenuSettings

internal object SelfcareMenuSettingsRetriever : (Services) -> selfcareMenuSettings? {
    override fun invoke(services: Services): selfcareMenuSettings? {
        return services.getSelfcare.menuSettings
    }
}
