/*
 * Returns the M2M number from preferences, the same value HasSavedM2MNumber checks for emptiness.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

internal object RetrieveSavedM2MNumber : Function1<Services, String> {
    override fun invoke(services: Services): String = services.preferences.retrieveM2MNumber()
}
