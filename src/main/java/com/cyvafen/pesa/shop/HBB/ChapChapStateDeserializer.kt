/*
 * Turns the given string into a ChapChapViewState through ParserProvider's shared instance, using
 * ChapChapViewStateTypeRef to name the full target type.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal object ChapChapStateDeserializer : (String) -> ChapChapViewState {
    override fun invoke(string: String): ChapChapViewState =
        ParserProvider.getInstance().readValue(string, ChapChapViewStateTypeRef())
}
