/*
 * Lists the cached visible menu items, or an empty list if there are none; cachedParameters must
 * be non-null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object ApiTileNames: (Services)->List<String> {
    override fun invoke(services: Services) =
        services.cachedParameters!!.visibleMenuItems ?: listOf()
}
