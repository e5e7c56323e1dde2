/*
 * Turns a serialized string into a LendMeViewState with the shared ParserProvider instance,
 * passing a TypeReference so readValue targets that type.
 */
package com.cyvafen.pesa.main.lendMeServices

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.lendMeService.LendMeViewState

internal object LendMeViewStateDeserializer: (String) -> LendMeViewState {

    override fun invoke(viewState: String): LendMeViewState {
        return with(ParserProvider.getInstance()) {
            readValue(viewState, LendMeViewStateTypeReference())
        }
    }
}
