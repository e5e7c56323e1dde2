/*
 * Turns a response string into a ChapChapViewState by handing it to the shared ParserProvider
 * instance together with a type reference naming the target type.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal object ChapChapViewStateParser : (String) -> ChapChapViewState {
    // region Methods

    override operator fun invoke(response: String) =
        ParserProvider.getInstance().readValue<ChapChapViewState>(response, ChapChapViewStateTypeReference())

    // endregion Methods
}
