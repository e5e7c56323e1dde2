/*
 * Reports whether the cached virtual card list has two or more entries; a null list throws at the
 * !! call.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object HasTwoOrMoreVirtualCards : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedVirtualCardList!!.size >= 2
    }
}
