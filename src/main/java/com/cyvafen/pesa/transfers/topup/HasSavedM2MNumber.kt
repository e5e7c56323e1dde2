/*
 * True only when the M2M number read from preferences has at least one character.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

internal object HasSavedM2MNumber : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean =
            services.preferences.retrieveM2MNumber().isNotEmpty()
}
