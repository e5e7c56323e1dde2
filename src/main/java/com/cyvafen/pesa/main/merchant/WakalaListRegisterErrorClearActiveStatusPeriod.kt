/*
 * Clears the stored merchant active-status period by saving an empty string through the services'
 * preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object WakalaListRegisterErrorClearActiveStatusPeriod : Lambda<Unit>(1),
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantActiveStatusPeriod("")
    }
}
