/*
 * True when a retrieveIPOKYCSyncDate value exists in preferences, whatever its length.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object KycSyncDateCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveIPOKYCSyncDate() != null
}
