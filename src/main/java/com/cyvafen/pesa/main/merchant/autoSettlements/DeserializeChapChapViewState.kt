/*
 * Parses a JSON string into ChapChapViewState with the shared parser instance. The type token
 * tells Jackson the target type, and malformed input makes readValue throw.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal object DeserializeChapChapViewState : (String) -> ChapChapViewState {
    override fun invoke(json: String): ChapChapViewState {
        return ParserProvider.instance.readValue(json, ChapChapViewStateTypeReference())
    }
}
