/*
 * Returns visibleMenuItems from cachedParameters, which must already be non-null when this is
 * called.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object TileNames : Query<Services, List<String>?> {
    override fun invoke(services: Services): List<String>? = services.cachedParameters!!.visibleMenuItems
}
