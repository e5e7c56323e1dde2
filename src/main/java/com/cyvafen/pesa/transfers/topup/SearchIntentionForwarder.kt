/*
 * Pushes each search query phrase it receives onto the fragment's searchIntentions stream through
 * onNext.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.domain.search.SearchQueryPhrase

internal class SearchIntentionForwarder(
    private val fragment: TopUpFragment
) : Function1<SearchQueryPhrase, Unit> {
    override fun invoke(it: SearchQueryPhrase) {
        fragment.searchIntentions.onNext(it)
    }
}
