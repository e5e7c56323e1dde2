/*
 * Follows one cash-out from a refused empty amount to a paid receipt. The agent is a zero-balance
 * wallet stored in the ledger's agents map under a short code, and the user types that code as the
 * receiver. The customer's wallet starts at 10,000. The test checks the error border, that no
 * cash-out request was sent, the confirm screen's figures and both balances.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The money tab's Cash out tile: agent number, amount and PIN, through the app as it starts. */
@RunWith(RobolectricTestRunner::class)
class CashOutTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    @Test
    fun cashesOutAtAnAgentAfterThePinAndRefusesAnEmptyAmount() {
        app.backend.ledger.openWallet("0712345678", "Asha Juma", 10000.0)
        val agent = app.backend.ledger.openWallet("0714000001", "Duka la Juma", 0.0)
        // The code typed below is the key under which this wallet is stored as an agent.
        app.backend.ledger.agents["123456"] = agent
        app.register("0712345678")
        app.logIn("0712345678")
        app.click("Cash out")
        // An empty amount is refused by the form itself; nothing reaches the backend.
        app.type("receiver_number_input", "123456")
        app.click("next")
        // The field's background is compared by resource id through the Robolectric shadow; the
        // error border marks the refusal.
        assertEquals(R.drawable.border_error, shadowOf(app.find("amount_autocomplete_input").background).createdFromResId)
        assertTrue(app.backend.requests.none { "cashOut" in it })
        app.type("amount_autocomplete_input", "2000")
        app.click("next")
        app.waitMillis(1000)
        val confirm = app.texts(app.activity.window.decorView)
        // The amount of 2000 plus a fee of 40 gives a total of 2040.
        assertTrue(confirm.toString(), confirm.containsAll(listOf("Duka la Juma", "2000", "40", "2040")))
        app.type("pin_transfer", "1357")
        app.click("confirm_transaction_transfer")
        app.waitMillis(1500)
        assertTrue(app.texts(app.topDialog()!!.window!!.decorView).contains("TX00000001"))
        // The customer pays 10000 - 2040 = 7960. The agent receives the 2000 amount without the
        // fee.
        assertEquals(7960.0, app.backend.ledger.wallet("0712345678").balance, 0.0)
        assertEquals(2000.0, agent.balance, 0.0)
    }
}
