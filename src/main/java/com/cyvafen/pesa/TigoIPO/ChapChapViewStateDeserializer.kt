/*
 * Parses a string into a ChapChapViewState with the shared ParserProvider parser, passing a type
 * reference for the target type.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

object ChapChapViewStateDeserializer: (String) -> ChapChapViewState {
    override fun invoke(it: String): ChapChapViewState {
        return ParserProvider.getInstance().readValue(it, ChapChapViewStateTypeReference())
    }
}
