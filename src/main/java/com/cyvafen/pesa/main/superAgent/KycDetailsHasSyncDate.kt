package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

/**
 * Returns true when the preferences hold a KYC sync date that is not null.
 */
private object KycDetailsHasSyncDate : (Services) -> Boolean {
    override fun invoke(services: Services) = services.preferences.retrieveIPOKYCSyncDate() != null
}
