/*
 * Reports whether the stored retrieveIPOKYCSyncDate value has at least one character.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object KycSyncDateNotEmptyCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveIPOKYCSyncDate().isNotEmpty()
}
