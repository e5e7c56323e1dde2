/*
 * Returns the retrieveisRedeemed flag from preferences, read afresh on each call.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object IsRedeemedCheck : Query<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveisRedeemed()
    }
}
