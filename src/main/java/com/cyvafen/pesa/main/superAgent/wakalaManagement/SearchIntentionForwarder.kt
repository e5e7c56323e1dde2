/*
 * Passes each search phrase to the fragment's searchIntentions through onNext, so code that takes
 * a plain function can feed that stream.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.domain.search.SearchQueryPhrase

class SearchIntentionForwarder(
    private val fragment: AddMFSAgentDetailsFragment
) : Function1<SearchQueryPhrase, Unit> {
    override fun invoke(searchQuery: SearchQueryPhrase) {
        fragment.searchIntentions.onNext(searchQuery)
    }
}
