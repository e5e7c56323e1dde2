/*
 * Deserializes a JSON string into a ChapChapViewState using the shared parser instance and a type
 * reference naming the target type.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal object ParseChapChapViewState : (String) -> ChapChapViewState {
    override fun invoke(json: String): ChapChapViewState {
        return ParserProvider.getInstance()
            .readValue(json, ChapChapViewStateTypeReference())
    }
}
