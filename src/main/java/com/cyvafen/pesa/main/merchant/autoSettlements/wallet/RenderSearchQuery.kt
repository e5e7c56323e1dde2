/*
 * Callable that pushes each SearchQueryPhrase it receives into the fragment's searchIntentions by
 * calling onNext, keeping no state of its own.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.domain.search.SearchQueryPhrase

internal class RenderSearchQuery(private val fragment: AutoSettlementLinkWalletFragment) : (SearchQueryPhrase) -> Unit {
    override fun invoke(phrase: SearchQueryPhrase) {
        fragment.searchIntentions.onNext(phrase)
    }
}
