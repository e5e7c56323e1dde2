/*
 * Like InitilizeDataTabPositions, but sets tab position 3 and validity filter "testTest", and a
 * null offers, bundle or chapchap skips that assignment.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object InitilizeDataTestValidity : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getAllTigoBoomBuybundle.offers?.bundle?.tabposition = 3
        services.getAllTigoBoomBuybundle.offers?.chapchap?.filterValidity = "testTest"
    }

}
