/*
 * Returns the same cached retention period as RetentionPeriodFromConfig and has the same non-null
 * config requirement.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object RetentionPeriodFromConfigAlt : (Services) -> Int? {
    override fun invoke(services: Services): Int? {
        return services.getCachedParameters.pushNotificationsConfig!!.retentionPeriod
    }
}
