/*
 * Returns the cached list of visible selfcare items, and throws if cachedParameters is null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object VisibleSelfcareItemsGetter : (Services) -> List<String> {

    override fun invoke(services: Services): List<String> = services.cachedParameters!!.visibleSelfcareItems
}
