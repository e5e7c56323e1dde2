package com.cyvafen.pesa.activitylog

import com.cyvafen.pesa.AppDriver
import com.cyvafen.pesa.stubs.TransfersEndpoints
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The money tab's My activities tile: the PIN, then the transfers the wallet made. */
@RunWith(RobolectricTestRunner::class)
class ActivityLogTest {

    private val app = AppDriver()

    @After
    fun stop() = app.close()

    @Test
    fun theLogAsksForThePinThenListsTheTransfersMade() {
        app.backend.ledger.openWallet("0712345678", "Asha Juma", 50000.0)
        app.backend.ledger.openWallet("0713000001", "Baraka Mushi", 0.0)
        app.register("0712345678")
        app.logIn("0712345678")
        app.click("Send money")
        app.type("receiver_number_input", "0713000001")
        app.type("amount_autocomplete_input", "1000")
        app.click("next")
        app.waitMillis(1000)
        app.type("pin_transfer", "1357")
        app.click("confirm_transaction_transfer")
        app.waitMillis(1500)
        app.click("No, thanks")

        app.click("My activities")
        // A wrong PIN is refused by the backend; the log is asked for again with the right one.
        app.type("pinSubmission", "2468")
        app.click("Confirm")
        app.waitMillis(1500)
        assertTrue("Incorrect PIN" in app.texts(app.topDialog()!!.window!!.decorView))
        app.click("OK")
        app.click("My activities")
        app.type("pinSubmission", "1357")
        app.click("Confirm")
        app.waitMillis(1500)
        app.click("Self care")
        val log = app.texts(app.activity.window.decorView)
        assertTrue(log.toString(), log.containsAll(listOf("Send money", "Amount: 1000.0", "Transaction ID: TX00000001")))
        // The wrong PIN, the right one, and the next page that the list's last row asks for (empty;
        // the row bound again before that page answers asks once more).
        val asked = app.backend.requests.count { it == "POST /log/activityLog" }
        assertTrue("$asked requests", asked >= 3)
    }

    @Test
    fun theLastRowOfAPageLoadsTheNextPage() {
        val wallet = app.backend.ledger.openWallet("0712345678", "Asha Juma", 50000.0)
        // Twelve transfers: the first page holds the ten newest, the second the two oldest.
        (1..12).forEach { TransfersEndpoints.record(wallet, "SendMoney", "Amount" to 100 * it, "TransactionId" to "TX$it") }
        app.register("0712345678")
        app.logIn("0712345678")
        app.click("My activities")
        app.type("pinSubmission", "1357")
        app.click("Confirm")
        app.waitMillis(1500)
        app.click("Self care")
        // Scrolled down to the oldest transfer, which only the second page brings.
        app.find("Transaction ID: TX1", scrolls = 20)
        assertTrue("Transaction ID: TX1" in app.texts(app.activity.window.decorView))
    }
}
