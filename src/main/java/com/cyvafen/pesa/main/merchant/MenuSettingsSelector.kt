/*
 * Returns the self-care menu settings from Services, throwing NullPointerException when they are
 * absent.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenuSettings

object MenuSettingsSelector : (Services) -> selfcareMenuSettings{
    override fun invoke(services: Services) : selfcareMenuSettings{
        return services.getSelfcare.menuSettings!!
    }
}
