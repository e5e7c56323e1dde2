/*
 * Returns a callback that pushes each search phrase into the fragment's searchIntentions stream.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.domain.search.SearchQueryPhrase

internal fun ShareDataFragment.SearchQueryForwarder(): (SearchQueryPhrase) -> Unit = { searchIntentions.onNext(it) }
