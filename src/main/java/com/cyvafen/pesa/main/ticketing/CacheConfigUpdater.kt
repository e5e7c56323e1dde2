/*
 * Stores the given ticketing configuration data in the services cache each time it is invoked.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

class CacheConfigUpdater(
    private val configData: TicketingYamlConfigData
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedTicketingConfig(configData)
    }
}
