package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Stores the category as the string "3", not as a number.
 */
internal object NavigatorGoTo2Lambda57 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantActivityLogOptCategory("3")
    }
}
