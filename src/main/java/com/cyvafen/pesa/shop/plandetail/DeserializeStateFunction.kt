/*
 * Parses a JSON string into a PaybyTigoPesaViewState using the shared parser from ParserProvider.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaViewState

internal object DeserializeStateFunction : (String) -> PaybyTigoPesaViewState {
    override fun invoke(json: String): PaybyTigoPesaViewState {
        // The type reference tells the parser the exact target type to build.
        return ParserProvider.getInstance().readValue(
            json,
            PaybyTigoPesaViewStateTypeReference()
        )
    }
}
