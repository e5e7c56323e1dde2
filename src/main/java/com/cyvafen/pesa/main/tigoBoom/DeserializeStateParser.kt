/*
 * Parses a JSON string into a BuybundleViewState through the shared ParserProvider instance,
 * passing a fresh type token on each call.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.buybundle.BuybundleViewState

object DeserializeStateParser: (String) -> BuybundleViewState {
    override fun invoke(json: String): BuybundleViewState {

        return ParserProvider.instance.readValue(json,  DeserializeStateBuybundleViewStateType())
     }
}
