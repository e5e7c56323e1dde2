/*
 * Saves the called-from-shop flag through Services.preferences, and only ever passes true.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object SaveCalledFromTigoShop : (Services)->Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCalledFromTigoShop(true)
    }

}
