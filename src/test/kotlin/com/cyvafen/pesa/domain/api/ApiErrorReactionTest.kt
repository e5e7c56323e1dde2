/*
 * Checks two parts of the API error layer. ApiError.fromCode turns backend code strings into typed
 * errors, which helper predicates test. UserInitiatedRetryBehavior is an Observable transformer
 * that, after a failure, waits on a stream of user reactions. The second test pushes RETRY and
 * CANCEL into a PublishSubject to drive a failing call.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.errors.ApiError
import com.cyvafen.pesa.domain.api.errors.ApiSpecificError
import com.cyvafen.pesa.domain.api.errors.ApiUnknownError
import com.cyvafen.pesa.domain.api.errors.CANCEL
import com.cyvafen.pesa.domain.api.errors.Error
import com.cyvafen.pesa.domain.api.errors.RETRY
import com.cyvafen.pesa.domain.api.errors.UserInitiatedRetryBehavior
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** Backend error codes become typed errors, and the user's reaction decides between retry and cancel. */
class ApiErrorReactionTest {

    @Test
    fun errorCodesMapToSpecificOrUnknownErrors() {
        val pin = ApiError.fromCode("12", "wrong PIN")
        // The known code "12" gives an ApiSpecificError whose detail is INCORRECT_PIN_CODE; the
        // cast throws if any other type comes back.
        assertEquals(Error.INCORRECT_PIN_CODE, (pin as ApiSpecificError).detail)
        assertTrue(ApiError.isInCorrectPinCodeError(pin))
        assertTrue(ApiError.isExpiredTokenError(ApiError.fromCode("14")))
        assertTrue(ApiError.isDeviceDeregisteredError(ApiError.fromCode("32")))

        val unknown = ApiError.fromCode("60", "blocked")
        // A code with no specific mapping becomes an ApiUnknownError that keeps the raw code
        // string.
        assertEquals("60", (unknown as ApiUnknownError).code)
        assertTrue(ApiError.isInCorrectPinCodeError(unknown))
        // Codes are matched exactly as given, so "0014" is not taken for "14".
        assertFalse(ApiError.isExpiredTokenError(ApiError.fromCode("0014")))
    }

    @Test
    fun retryResubscribesAndCancelCompletesWithoutError() {
        val reactions = PublishSubject.create<com.cyvafen.pesa.domain.api.errors.ApiErrorReaction>()
        val attempts = AtomicInteger()
        val call = Observable.fromCallable {
            // The call throws on attempts 1 and 2 and returns on attempt 3, so two RETRY reactions
            // are needed before "paid" arrives.
            if (attempts.incrementAndGet() < 3) throw ApiError.fromCode("99", "general") else "paid"
        }
        val observer = call.compose(UserInitiatedRetryBehavior(Schedulers.trampoline(), reactions)).test()

        reactions.onNext(RETRY)
        // A PublishSubject delivers only to its current subscribers, so the second RETRY waits for
        // the second failure to reach the behaviour.
        Thread.sleep(1500)
        reactions.onNext(RETRY)
        observer.awaitDone(5, TimeUnit.SECONDS).assertValue("paid").assertComplete()
        assertEquals(3, attempts.get())

        val cancelled = Observable.error<String>(ApiError.fromCode("22"))
            .compose(UserInitiatedRetryBehavior(Schedulers.trampoline(), reactions)).test()
        reactions.onNext(CANCEL)
        // CANCEL ends the stream with plain completion: no value and no error reach the observer.
        cancelled.awaitDone(5, TimeUnit.SECONDS).assertNoValues().assertNoErrors().assertComplete()
    }
}
