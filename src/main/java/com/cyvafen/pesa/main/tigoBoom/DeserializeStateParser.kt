package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.buybundle.BuybundleViewState

object DeserializeStateParser: (String) -> BuybundleViewState {
    override fun invoke(p1: String): BuybundleViewState {

        // Turns a serialized string back into BuybundleViewState with the shared parser.
        return ParserProvider.instance.readValue(p1,  DeserializeStateBuybundleViewStateType())
     }
}
