/*
 * Sets the in-memory cachedcallfromEngrafi flag on Services to false each time it is invoked.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object WakalaListEntityClearCallFromEngrafi : Lambda<Unit>(1),
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi = false
    }
}
