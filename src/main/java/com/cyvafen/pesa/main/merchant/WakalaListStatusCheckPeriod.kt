/*
 * Reads the merchant status check period from the services' cached parameters; as an Int? it may
 * be null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object WakalaListStatusCheckPeriod : Lambda<Int?>(1),
    Function1<Services, Int?> {
    override fun invoke(services: Services): Int? {
        return services.getCachedParameters.merchantStatusCheckPeriod
    }
}
