package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

/**
 * Returns true when the KYC sync date stored in the preferences has at least one character.
 */
private object KycDetailsSyncDateNotEmpty : (Services) -> Boolean {
    override fun invoke(services: Services) = services.preferences.retrieveIPOKYCSyncDate().isNotEmpty()
}
