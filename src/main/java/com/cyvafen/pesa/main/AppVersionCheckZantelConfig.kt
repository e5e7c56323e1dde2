/*
 * Returns the cached ZantelAppConfiguration as a nullable value and passes null through to the
 * caller.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ZantelAppConfiguration

internal object AppVersionCheckZantelConfig : (Services) -> ZantelAppConfiguration? {
    override fun invoke(services: Services) = services.getCachedParameters.zantelAppConfig
}
