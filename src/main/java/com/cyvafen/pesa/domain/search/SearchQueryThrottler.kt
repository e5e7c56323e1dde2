package com.cyvafen.pesa.domain.search

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import java.util.concurrent.TimeUnit

/**
 * Search queries need debouncing but when search action is performed we don't want to initiate another action on timeout.
 */
class SearchQueryThrottler(
    private val timeoutMs: Int
) : ObservableTransformer<SearchQueryPhrase, String> {

    private val tag = Tag(Layer.UNSPECIFIED, this)

    override fun apply(upstream: Observable<SearchQueryPhrase>): ObservableSource<String> {
        // Submitted phrases pass at once, while typed ones wait for timeoutMs of quiet.
        // distinctUntilChanged drops the debounced copy of a phrase that was just submitted, so
        // one search never runs twice.
        return Observable.merge(
            // Search action, don't debounce.
            upstream.filter { it.submitted }.map { it.phrase },
            // Debounce for other cases.
            upstream.filter { !it.submitted }.debounce(timeoutMs.toLong(), TimeUnit.MILLISECONDS).map { it.phrase }
        )
            .distinctUntilChanged()
            .doOnNext { logDebug(tag) { "Submitting search phrase: '$it'" } }
    }
}
