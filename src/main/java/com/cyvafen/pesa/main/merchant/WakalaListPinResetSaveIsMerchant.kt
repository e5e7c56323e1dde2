/*
 * Stores true for the is-merchant flag in the services' preferences each time it is invoked.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object WakalaListPinResetSaveIsMerchant : Lambda<Unit>(1),
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveIsMerchant(true)
    }
}
