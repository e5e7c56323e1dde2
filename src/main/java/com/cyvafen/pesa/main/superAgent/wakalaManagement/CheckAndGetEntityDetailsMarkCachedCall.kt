/*
 * Marks Services by setting its shared cachedcallfromEngrafi flag to true each time it runs.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object CheckAndGetEntityDetailsMarkCachedCall: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi = true
    }
}
