/*
 * Parses a string into a ChapChapViewState through the parser from ParserProvider.getInstance,
 * passing a new type reference to fix the target type; parse errors reach the caller.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal object DeserializeStateChapChapViewState : Function1<String, ChapChapViewState> {
    override fun invoke(value: String) = ParserProvider.getInstance().readValue(value, ChapChapViewStateTypeReference())
}
