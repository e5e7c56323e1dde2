/*
 * Saves a new active promotion expiry date, built by getCurrentDateAndTime from the alternate sync
 * time read through the fragment, or from "05:00:00" when that time is null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getCurrentDateAndTime

class ActivePromotionFromFragment(private val fragment: MoneyFragment) : Action<Services> {
    override fun invoke(services: Services) {
        services.preferences.saveActivePromotionExpiryDate(
            getCurrentDateAndTime(
                fragment.fromServices(SyncTimeForAlternate) ?: "05:00:00", 1
            )
        )
    }
}
