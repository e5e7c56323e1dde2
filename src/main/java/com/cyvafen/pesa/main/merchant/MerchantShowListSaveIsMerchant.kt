/*
 * Records in preferences that the user is a merchant by always storing true.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object MerchantShowListSaveIsMerchant : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveIsMerchant(true)
    }
}
