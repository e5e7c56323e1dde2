/*
 * Sets the cachedCallFromIPO property of the given Services to false.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object OnResumeClearCachedCallFromIpo : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedCallFromIPO = false
    }
}
