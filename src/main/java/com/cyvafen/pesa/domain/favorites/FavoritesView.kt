/*
 * The favorites screen renders FavoritesViewState and exposes streams of search text and of pay
 * and edit events, both requested and handled, each carrying a String.
 */
package com.cyvafen.pesa.domain.favorites

import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import io.reactivex.Observable

interface FavoritesView : RenderingView<FavoritesViewState> {
    fun searchIntentions(): Observable<SearchQueryPhrase>
    fun payRequestedIntentions(): Observable<String>
    fun payHandledIntentions(): Observable<String>
    fun editRequestedIntentions(): Observable<String>
    fun editHandledIntentions(): Observable<String>
}
