/*
 * Forwards each search query phrase it receives to the fragment's searchIntentions stream via
 * onNext, emitting it to that stream's observers.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.domain.search.SearchQueryPhrase

class SearchIntentionForwarder(private val fragment:PlanDetailWithContactFragment):(SearchQueryPhrase) -> Unit{


    override fun invoke(phrase: SearchQueryPhrase) {
        fragment.searchIntentions.onNext(phrase)
    }



}
