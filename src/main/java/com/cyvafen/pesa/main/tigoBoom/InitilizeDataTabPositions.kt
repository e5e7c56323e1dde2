package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object InitilizeDataTabPositions: (Services) -> Unit {

    override fun invoke(s: Services) {
        // Each write is skipped without error if offers, bundle or chapchap is null.
        s.getAllTigoBoomBuybundle.offers?.bundle?.tabposition = 2
        s.getAllTigoBoomBuybundle.offers?.chapchap?.filterValidity ="30"
    }
}
