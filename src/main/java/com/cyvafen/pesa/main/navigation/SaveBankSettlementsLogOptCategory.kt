/*
 * Stores the fixed value "3" as the merchant activity log option category in Services preferences.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object SaveBankSettlementsLogOptCategory : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantActivityLogOptCategory("3")
    }
}
