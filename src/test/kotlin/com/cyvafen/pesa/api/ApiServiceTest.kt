/*
 * Exercises the networked API layer against local servers. Each test sets the pesa.backend.url
 * system property first and builds Services only after it. stopBackend clears the property so it
 * does not carry into other tests. One test reads a balance and checks the single request made.
 * One wraps the API in UserInteractiveApiService and feeds its error reactions by hand through a
 * PublishSubject. One uses a raw HttpServer whose reply lacks the balance entries, to see how the
 * client reports that.
 */
package com.cyvafen.pesa.api

import android.app.Application
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiSpecificError
import com.cyvafen.pesa.domain.api.errors.CancelOnApiError
import com.cyvafen.pesa.domain.api.errors.Error
import com.cyvafen.pesa.domain.api.errors.RetryOnApiError
import com.cyvafen.pesa.domain.api.requests.CheckBalanceRequestParameters
import com.cyvafen.pesa.stubs.StandInBackend
import com.sun.net.httpserver.HttpServer
import io.reactivex.subjects.PublishSubject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The API as the app wires it (Services.api: ApiService over RetrofitServicePool), talking to the
 * stand-in backend at the address the pesa.backend.url setting gives.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiServiceTest {

    private val backend = StandInBackend()
    private lateinit var services: Services
    private lateinit var token: String

    @Before
    fun startBackend() {
        System.setProperty("pesa.backend.url", backend.start())
        // The wallet's PIN is 1234; the retry test sends 9999 so the backend refuses it.
        val wallet = backend.ledger.openWallet("255712000001", "Asha", 5000.0, "1234")
        token = backend.ledger.openSession(wallet)
        services = Services(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopBackend() {
        backend.stop()
        System.clearProperty("pesa.backend.url")
    }

    @Test
    fun balanceComesBackFromTheBackend() {
        val response = services.api.checkBalance(CheckBalanceRequestParameters(sessionToken = token, pin = "1234"))
            .blockingFirst()

        assertEquals(5000.0, response.balance!![0].balance!!, 0.001)
        // Exactly one request was recorded, so the call made no extra round trip.
        assertEquals(listOf("POST /wallet/balance"), backend.requests)
    }

    @Test
    fun wrongPinIsOfferedForRetryThenCancelled() {
        // The token goes into the preferences the wrapper is built with, while the request below
        // carries an empty sessionToken.
        services.preferences.saveToken(token)
        val api = UserInteractiveApiService(services.api, services.preferences)
        val reactions = PublishSubject.create<com.cyvafen.pesa.domain.api.errors.ApiErrorReaction>()
        api.subscribeToApiErrorReactions(reactions)
        // Subscribed before the call so the first ErrorState is not missed.
        val errors = api.getApiStates.ofType(ErrorState::class.java).test()

        val balance = api.checkBalance(CheckBalanceRequestParameters(sessionToken = "", pin = "9999")).test()

        // The expected sequence is wrong PIN, first ErrorState, retry, a second request, second
        // ErrorState, then cancel. The balance stream ends with no value and no error, and the
        // backend saw two balance requests.
        errors.awaitCount(1)
        assertEquals(Error.INCORRECT_PIN_CODE, (errors.values()[0].apiError as ApiSpecificError).detail)
        api.awaitReactionAwaited()
        reactions.onNext(RetryOnApiError())
        errors.awaitCount(2)
        api.awaitReactionAwaited()
        reactions.onNext(CancelOnApiError())
        balance.awaitTerminalEvent(5, TimeUnit.SECONDS)

        balance.assertNoErrors().assertNoValues().assertComplete()
        assertEquals(2, backend.requests.count { it == "POST /wallet/balance" })
    }

    /**
     * The error state is signalled just before the retry logic starts to wait for the user's
     * reaction, and a reaction sent before that is lost: wait until it waits, as a user does.
     */
    private fun UserInteractiveApiService.awaitReactionAwaited() {
        // Reads the private apiErrorReactions subject by reflection. An observer on it is taken as
        // the sign that the retry logic is waiting for a reaction.
        val reactions = UserInteractiveApiService::class.java.getDeclaredField("apiErrorReactions")
            .apply { isAccessible = true }.get(this) as PublishSubject<*>
        val end = System.currentTimeMillis() + 5000
        // Polls every 5 ms for up to 5 seconds. On timeout it returns without failing, and the
        // assertions that follow report the lost reaction.
        while (!reactions.hasObservers() && System.currentTimeMillis() < end) Thread.sleep(5)
    }

    @Test
    fun responseWithoutItsRequiredFieldsIsAGeneralError() {
        // A server that answers the balance call without the balance list.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Every path gets the same 200 reply, so whatever URL the client builds for the balance
        // call lands here.
        server.createContext("/") { exchange ->
            val body = "{\"Balance\":[]}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            // The server was bound to port 0 so the system picks a free port, read back here for
            // the URL.
            System.setProperty("pesa.backend.url", "http://127.0.0.1:${server.address.port}/")
            val result = Services(RuntimeEnvironment.getApplication()).api
                .checkBalance(CheckBalanceRequestParameters(sessionToken = token, pin = "1234"))
                .test()

            result.awaitTerminalEvent(5, TimeUnit.SECONDS)
            // An empty Balance list surfaces as ApiSpecificError with Error.GENERAL, not as a
            // value.
            result.assertError { it is ApiSpecificError && it.detail == Error.GENERAL }
        } finally {
            server.stop(0)
        }
    }
}
