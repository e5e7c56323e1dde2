package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object InitilizeDataTestValidity : (Services) -> Unit {
    override fun invoke(s: Services) {
        // Mutates the cached offers in place, like InitilizeDataTabPositions; skipped on nulls.
        s.getAllTigoBoomBuybundle.offers?.bundle?.tabposition = 3
        s.getAllTigoBoomBuybundle.offers?.chapchap?.filterValidity = "testTest"
    }

}
