/*
 * Returns the stored retrieveIPOKYCSyncDate string, or null when none is kept.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object KycSyncDateGetter : (Services) -> String? {
    override fun invoke(services: Services): String? = services.preferences.retrieveIPOKYCSyncDate()
}
