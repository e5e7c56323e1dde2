/*
 * Stores an empty string as the IPO KYC sync date in preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object ClearIPOKYCSyncDate : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveIPOKYCSyncDate("")
}
