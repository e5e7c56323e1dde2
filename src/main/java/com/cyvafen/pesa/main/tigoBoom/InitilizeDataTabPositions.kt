/*
 * Sets the bundle tab position to 2 and the chapchap validity filter to "30", and each assignment
 * is skipped when its path holds a null.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object InitilizeDataTabPositions: (Services) -> Unit {

    override fun invoke(services: Services) {
        services.getAllTigoBoomBuybundle.offers?.bundle?.tabposition = 2
        services.getAllTigoBoomBuybundle.offers?.chapchap?.filterValidity ="30"
    }
}
