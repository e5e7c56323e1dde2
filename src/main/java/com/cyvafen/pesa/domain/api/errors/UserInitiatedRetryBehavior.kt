package com.cyvafen.pesa.domain.api.errors

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

/**
 * Implements a API retry behavior.
 *
 * If a user reacts to error emitted from a network call, this action is passed
 * to the first subscriber and the retry is user-initiated.
 *
 * If a user does not react to show error, [ApiCancelledOperation] error is thrown from here,
 * and can (should) be tested for upstream.
 *
 */
class UserInitiatedRetryBehavior<T>(
    private val scheduler: Scheduler,
    private val userReactions: Observable<ApiErrorReaction>
) : ObservableTransformer<T, T> {

    private val tag = Tag(Layer.NETWORK, this)

    /**
     * Each upstream error waits for one user reaction. Retry resubscribes after a 1-second delay
     * on the default delay scheduler. Any other reaction throws ApiCancelledOperation, which ends
     * the retry loop.
     */
    override fun apply(upstream: Observable<T>) = upstream
        .retryWhen { errors ->
            errors
                .flatMap {
                    // take(1) takes only the next reaction for each error, so a single tap cannot
                    // trigger several retries.
                    userReactions
                        .take(1)
                        .doOnNext { logDebug(tag) { "User reaction detected and injected into retry logic: '$it'" } }
                }
                .map { reaction ->
                    when (reaction) {
                        is RetryOnApiError -> Observable.just(reaction)
                        else -> throw ApiCancelledOperation() //this could be moved to pass through onErrorResumeNext if we want to use 'reactive' approach
                    }
                }
                .delay(1, TimeUnit.SECONDS)
        }
        .onErrorResumeNext(Function {
            // A cancelled operation completes without an error, so subscribers see onComplete.
            // Every other error, including those from userReactions, still reaches onError.
            if (it is ApiCancelledOperation) Observable.empty()
            else Observable.error(it)
        })
        .subscribeOn(scheduler)
}
