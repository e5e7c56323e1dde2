package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object TileNames : (Services) -> List<String> {
    override fun invoke(services: Services): List<String> {
        // Precondition: cachedParameters must be set, or the !! throws NullPointerException.
        return services.cachedParameters!!.visibleMenuItems
    }
}
