/*
 * Rebuilds a ChapChapViewState from its persisted string, using the parser from ParserProvider.
 */
package com.cyvafen.pesa.main.merchant

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

/**
 * Transform a persisted ChapChap view state into an instance.
 */
internal object ChapChapViewStateParser : (String) -> ChapChapViewState {
    override fun invoke(it: String): ChapChapViewState {
        // The anonymous subclass keeps the generic target type available to the parser.
        val typeReference: TypeReference<ChapChapViewState> = object : TypeReference<ChapChapViewState>() {}

        // A null parse result throws here.
        return ParserProvider.getInstance().readValue(it, typeReference)!!
    }
}
