/*
 * Reads the visible menu item names from the cached parameters on the given services, and throws
 * if those cached parameters are null.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

private object ApiTileNamesLookup : (Services) -> List<String>? {
    override fun invoke(services: Services) = services.cachedParameters!!.visibleMenuItems
}
