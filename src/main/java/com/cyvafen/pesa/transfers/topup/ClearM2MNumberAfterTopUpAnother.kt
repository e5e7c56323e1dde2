/*
 * Replaces the stored M2M number with an empty string, the value HasSavedM2MNumber's emptiness
 * check counts as absent.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

internal object ClearM2MNumberAfterTopUpAnother : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveM2MNumber("")
    }
}
