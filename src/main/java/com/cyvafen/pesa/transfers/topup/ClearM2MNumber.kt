/*
 * Overwrites the saved M2M number with an empty string, which HasSavedM2MNumber's isNotEmpty check
 * treats as no number.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

internal object ClearM2MNumber : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveM2MNumber("")
    }
}
