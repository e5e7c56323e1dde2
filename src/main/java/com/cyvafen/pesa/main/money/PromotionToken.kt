/*
 * Returns the value of preferences.retrieveToken, a different getter from the notification token.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object PromotionToken : Query<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveToken()
    }
}
