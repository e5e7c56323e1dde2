/*
 * Supplies the names of the visible menu tiles from the API parameters and sends tile selections
 * to the navigator.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.main.Navigator

class TiledInteractor(
    private val navigator: Navigator,
    private val parameters: Parameters
) : com.cyvafen.pesa.domain.main.TiledInteractor {

    /**
     * Null lists count as empty, and distinct keeps the first occurrence of each name, so [A, B]
     * plus [B, C] gives [A, B, C].
     */
    override fun getVisibleTiles() =
        (parameters.visibleMenuItems.orEmpty() + parameters.visibleMenuItemsForBasic.orEmpty()).distinct()

    override fun navigateTo(apiResponseName: String) {
        navigator.goTo(apiResponseName, null)
    }
}
