/*
 * Saves an empty M2M number to preferences, so the isNotEmpty check in HasSavedM2MNumber sees no
 * number.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

internal object ClearM2MNumberAfterTopUpMyPhone : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveM2MNumber("")
    }
}
