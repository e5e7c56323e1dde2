/*
 * Clears the stored merchant-info check period by saving an empty string through the services'
 * preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object WakalaListPinResetErrorClearCheckPeriod : Lambda<Unit>(1),
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantInfoCheckPeriod("")
    }
}
