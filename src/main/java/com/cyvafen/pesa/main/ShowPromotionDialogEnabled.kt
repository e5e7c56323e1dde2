/*
 * Reports whether the cached parameters turn on the offer pop-up. Missing parameters or a null
 * flag give false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ShowPromotionDialogEnabled : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.cachedParameters?.let {
            it.offerPopUp == true
        } ?: false
    }

}
