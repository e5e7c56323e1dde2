/*
 * Returns services.getCachedIsSpecialPackSelected as is; a null value reaches the caller
 * unchanged.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object SpecialPackSelectedSelector : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsSpecialPackSelected
    }

}
