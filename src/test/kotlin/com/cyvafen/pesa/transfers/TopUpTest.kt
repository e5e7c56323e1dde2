package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The mobile shop's Buy airtime tile (TopUpFragment), through the launcher activity as the app starts it. */
@RunWith(RobolectricTestRunner::class)
class TopUpTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private val ledger get() = app.backend.ledger

    /** 0712345678 holds 50,000 and logs in; 0713000001 is another registered number. */
    private fun logInAndOpenTopUp() {
        ledger.openWallet("0712345678", "Asha Juma", 50000.0)
        ledger.openWallet("0713000001", "Baraka Mushi", 0.0)
        app.register("0712345678")
        app.logIn("0712345678")
        assertTrue(app.activity.javaClass.name, app.activity is MainActivity)
        // The Buy airtime tile is on the mobile shop, which the money tab's banner button opens.
        app.click("Buy bundles")
        app.waitMillis(1000)
        app.click("topupmain")
    }

    private fun confirmWithPin(pin: String) {
        app.type("pin_transfer", pin)
        app.click("confirm_transaction_transfer")
        app.waitMillis(1500)
    }

    @Test
    fun topsUpAnotherNumberFromTheWallet() {
        logInAndOpenTopUp()
        app.type("phone_input", "0713000001")
        app.click("submit_recipient")
        app.waitMillis(1000)
        app.type("amount_autocomplete_input", "1000")
        app.click("next")
        app.waitMillis(1000)
        confirmWithPin("1357")
        assertEquals(49000.0, ledger.wallet("0712345678").balance, 0.0)
        assertEquals(1000.0, ledger.airtime[ledger.normalised("0713000001")] ?: 0.0, 0.0)
    }

    @Test
    fun topsUpTheOwnPhone() {
        logInAndOpenTopUp()
        app.click("top_up_to_my_phone")
        app.waitMillis(1000)
        app.type("amount_autocomplete_input", "2000")
        app.click("next")
        app.waitMillis(1000)
        confirmWithPin("1357")
        assertEquals(48000.0, ledger.wallet("0712345678").balance, 0.0)
        assertEquals(2000.0, ledger.airtime[ledger.normalised("0712345678")] ?: 0.0, 0.0)
    }

    /** A PIN the backend refuses leaves the confirm step open; the right PIN then completes the top-up. */
    @Test
    fun theRightPinAfterAWrongOneCompletesTheTopUp() {
        logInAndOpenTopUp()
        app.type("phone_input", "0713000001")
        app.click("submit_recipient")
        app.waitMillis(1000)
        app.type("amount_autocomplete_input", "1000")
        app.click("next")
        app.waitMillis(1000)
        confirmWithPin("2468")
        assertTrue("Incorrect PIN" in app.texts(app.topDialog()!!.window!!.decorView))
        app.click("OK")
        assertEquals(50000.0, ledger.wallet("0712345678").balance, 0.0)
        confirmWithPin("1357")
        assertEquals(49000.0, ledger.wallet("0712345678").balance, 0.0)
        assertEquals(1000.0, ledger.airtime[ledger.normalised("0713000001")] ?: 0.0, 0.0)
    }

    /**
     * The HBB top-up from the shop's home-internet screen: 0713000111 has the router 0715800900 mapped
     * (stubs/backend/hbb-numbers.txt); its Top up button opens the form for the chosen router, named by
     * the backend; the wallet pays and the router's airtime grows.
     */
    @Test
    fun topsUpTheHbbRouterFromTheWallet() {
        ledger.openWallet("0713000111", "Bill Payer", 50000.0)
        ledger.openWallet("0715800900", "Home router", 0.0)
        app.register("0713000111")
        app.logIn("0713000111")
        app.click("Buy bundles")
        app.waitMillis(1500)
        app.click("tp_hbb")
        app.waitMillis(2000)
        app.click("btn_topup")
        app.waitMillis(1000)
        assertTrue("Home router" in app.texts(app.activity.window.decorView))
        app.type("hbb_amount_autocomplete_input", "3000")
        app.click("submit_recipient_tigopesa")
        app.waitMillis(1000)
        confirmWithPin("1357")
        assertEquals(47000.0, ledger.wallet("0713000111").balance, 0.0)
        assertEquals(3000.0, ledger.airtime[ledger.normalised("0715800900")] ?: 0.0, 0.0)
    }
}
