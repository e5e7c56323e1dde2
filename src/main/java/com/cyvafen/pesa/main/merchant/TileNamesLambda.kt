/*
 * Returns the visible menu items from the cached parameters, throwing NullPointerException if
 * either is null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object TileNamesLambda : (Services) -> List<String> {
    override fun invoke(services: Services): List<String> {
        return services.cachedParameters!!.visibleMenuItems!!
    }
}
